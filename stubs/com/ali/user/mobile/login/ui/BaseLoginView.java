// Stand-in for the Alibaba login SDK's sign-in page contract, which the app's sign-in pages implement
// (outside code, not served by any registry).
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;

import java.util.List;

public interface BaseLoginView {

    Activity getBaseActivity();

    boolean isActive();

    int getLoginSite();

    void setLoginAccountInfo(String account);

    void showLoading();

    void dismissLoading();

    void alert(String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener,
               String negativeText, DialogInterface.OnClickListener negativeListener);

    void alertList(String[] items, DialogInterface.OnClickListener listener, boolean cancelable);

    void onGetRegion(List<RegionInfo> regions);

    void dismissAlertDialog();

    void toast(String message, int duration);

    HistoryAccount getHistoryAccount();

    boolean loginFailHandler(RpcResponse response);

    String getPageSpm();

    boolean isHistoryMode();

    String getPageName();
}
