package com.ali.user.mobile.register.ui;

import com.ali.user.mobile.data.model.SmsApplyResult;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.RpcResponse;

import java.util.List;

/**
 * What a registration page hears from its presenter: regions, the SMS code step, the outcome of the
 * registration and the switch to the web registration page.
 */
public interface RegisterFormView {

    void onGetRegion(List<RegionInfo> regionInfoList);

    void onSendSMSSuccess(long reCount, SmsApplyResult result);

    void onSMSSendFail(RpcResponse rpcResponse);

    void onRegisterSuccess(String token);

    void onRegisterFail(int requestCode, String errMsg);

    void onNumAuthRegisterFail(RpcResponse rpcResponse);

    void onH5(String url);

    String getPageName();

    String getRegType();
}
