// Stand-in for the Alibaba login SDK's SMS sign-in page contract, which the app's SMS sign-in dialog implements
// (outside code, not served by any registry).
package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.rpc.RpcResponse;

public interface UserMobileLoginView extends BaseLoginView {

    String getCountryCode();

    String getPhoneCode();

    void onSendSMSSuccess(long countdown, boolean voice);

    void onSMSSendFail(RpcResponse response);

    void onSMSOverLimit(RpcResponse response);

    void onCheckCodeError();
}
