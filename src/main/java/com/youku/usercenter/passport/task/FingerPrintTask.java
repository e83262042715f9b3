/*
 * Logs in with a stored fingerprint token. invokeLoginRpc hands off to loginByFingerprintToken,
 * which builds one fingerprintLogin mtop request from the login parameters, the app and device
 * identifiers, the current fingerprint login info and risk-control data. It then passes the
 * request to the RpcService along with the caller's callback. An after-filter on the request
 * receives the response. It resets and then updates the same fingerprint info object, and reports
 * the outcome to app monitoring and user tracking.
 */
package com.youku.usercenter.passport.task;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.model.FingerprintLoginInfo;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.login.service.impl.UserLoginServiceImpl;
import com.ali.user.mobile.login.tasks.BaseLoginTask;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.filter.IAfterFilter;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.rpc.login.model.TokenLoginRequest;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.youku.usercenter.passport.view.AccountLoginType;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FingerPrintTask extends BaseLoginTask {
    @Override
    protected void invokeLoginRpc(LoginParam loginParam, RpcRequestCallback<LoginReturnData> rpcRequestCallback) {
        // Every login this task runs goes through the fingerprint-token request. The untyped
        // overload receives the typed callback unchanged.
        loginByFingerprintToken(loginParam, rpcRequestCallback);
    }

    @Override
    protected String getLoginType() {
        return AccountLoginType.LOGIN_TYPE_FINGER.loginType;
    }

    public void loginByFingerprintToken(LoginParam loginParam, RpcRequestCallback rpcRequestCallback) {
        RpcRequest rpcRequest = new RpcRequest();
        TokenLoginRequest tokenLoginRequest = new TokenLoginRequest();
        // A null externParams becomes an empty map, so "ext" is always serialized as a JSON object
        // ("{}") and never as null.
        Map externParams = loginParam.externParams == null ? new HashMap() : loginParam.externParams;
        rpcRequest.API_NAME = "mtop.taobao.login.mLoginUnitService.fingerprintLogin";
        rpcRequest.VERSION = "1.0";
        rpcRequest.addParam("ext", JSON.toJSONString(externParams));
        rpcRequest.requestSite = loginParam.loginSite;
        tokenLoginRequest.site = loginParam.loginSite;
        tokenLoginRequest.appName = DataProviderFactory.getDataProvider().getAppkey();
        tokenLoginRequest.sdkVersion = AppInfo.getInstance().getSdkVersion();
        tokenLoginRequest.ttid = DataProviderFactory.getDataProvider().getTTID();
        tokenLoginRequest.utdid = AppInfo.getInstance().getUtdid();
        tokenLoginRequest.deviceId = DataProviderFactory.getDataProvider().getDeviceId();
        // The token and user id sent are read from the fingerprint service's stored info at call
        // time. The filter below also captures this same object.
        FingerprintLoginInfo fingerprintLoginInfo = FingerprintLoginServiceImpl.getInstance().getFingerprintLoginInfo();
        tokenLoginRequest.token = fingerprintLoginInfo.token;
        // buildExt runs only after the site, app, device and token fields are filled, so it sees
        // the complete request.
        UserLoginServiceImpl.buildExt(tokenLoginRequest);
        // The fingerprint user id travels as its own "hid" parameter, separate from the serialized
        // token info.
        rpcRequest.addParam("hid", fingerprintLoginInfo.userId);
        rpcRequest.addParam("tokenInfo", JSON.toJSONString(tokenLoginRequest));
        rpcRequest.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        // The filter runs reset before update, both on the captured info object, and only then
        // records statistics for the response it was given.
        rpcRequest.addAfter(new IAfterFilter() {
            @Override
            public String doAfter(RpcResponse rpcResponse) {
                FingerprintLoginServiceImpl.getInstance().resetFingerprintInfo(fingerprintLoginInfo);
                FingerprintLoginServiceImpl.getInstance().updateFingerprintInfo(fingerprintLoginInfo);
                fingerprintLoginUT(rpcResponse);
                return null;
            }
        });
        ((RpcService) ServiceFactory.getService(RpcService.class)).remoteBusiness(rpcRequest, DefaultLoginResponseData.class, String.valueOf(loginParam.havanaId), rpcRequestCallback);
    }

    /**
     * Sorts the response into four outcomes. A null response or null actionType counts as a
     * network failure. "SUCCESS" counts as a success. "H5" records nothing. Any other actionType
     * records a failure carrying the server message. A Throwable thrown while reporting is caught
     * and committed as a network failure, so statistics never escape the filter.
     */
    private void fingerprintLoginUT(RpcResponse loginReturnData) {
        try {
            Properties properties = new Properties();
            properties.setProperty("monitor", "T");
            if (loginReturnData == null || loginReturnData.actionType == null) {
                AppMonitorAdapter.commitFail("Page_Member_Login", "Login_Fingerprint", "0", "NetworkFailure");
                UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_failure", "0", "bioLogin", properties);
            } else if ("SUCCESS".equals(loginReturnData.actionType)) {
                UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_success", "", "bioLogin", properties);
                AppMonitorAdapter.commitSuccess("Page_Member_Login", "Login_Fingerprint");
            } else if (!"H5".equals(loginReturnData.actionType)) {
                UserTrackAdapter.sendUT("Page_Account_Extend", "single_login_failure", "0", "bioLogin", properties);
                AppMonitorAdapter.commitFail("Page_Member_Login", "Login_Fingerprint", "0", loginReturnData.message);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            AppMonitorAdapter.commitFail("Page_Member_Login", "Login_Fingerprint", "0", "NetworkFailure");
        }
    }
}
