/*
 * Runs fingerprint login for the passport screens and refreshes the stored fingerprint login
 * token. login() records the entrance, hands a clone of the presenter's login parameters and a
 * freshly built tracking model to the login API, and its callback only dismisses the loading state
 * or reports a failure on a still-active view. applyFingerprintLoginToken() is static and needs no
 * presenter. It checks that fingerprint login is available, switched on and allowed for the stored
 * entrance, posts an apply-token RPC, and then saves either the returned token data or a reset
 * state through the fingerprint login service.
 */
package com.youku.usercenter.passport.ucc;

import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.LoginTasksCallback;
import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.login.LoginApi;
import com.ali.user.mobile.login.model.FingerprintLoginInfo;
import com.ali.user.mobile.login.presenter.BaseLoginPresenter;
import com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.TrackingModel;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.rpc.login.model.TokenLoginRequest;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.constants.LoginStatus;
import com.youku.usercenter.passport.view.AccountLoginType;

import java.util.HashMap;

public class FingerPrintLoginPresenter extends BaseLoginPresenter {
    public FingerPrintLoginPresenter(BaseLoginView viewer, LoginParam param) {
        super(viewer, param);
    }

    @Override
    public void login() {
        // The entrance is set before the view check, so it is recorded even when the login is then
        // abandoned.
        LoginStatus.loginEntrance = AccountLoginType.LOGIN_TYPE_FINGER.loginType;
        // Both the tracking model and the callbacks read mViewer, so nothing starts without an
        // active view.
        if (mViewer == null || !mViewer.isActive()) {
            return;
        }
        // The login API gets a clone, while the failure branch passes the presenter's own
        // mLoginParam to onReceiveAlert.
        LoginParam loginParam = mLoginParam.clone();

        LoginApi.getInstance().login(LoginApi.LoginApiKey.fingerLogin, loginParam, buildTrackingModel(), mViewer, new LoginTasksCallback<LoginReturnData>() {

            @Override
            public void onSuccess(RpcResponse<LoginReturnData> rpcResponse) {
                dismissLoading();
            }

            @Override
            public void onFail(LoginException<LoginReturnData> exception) {
                // The result can arrive after the view has closed, so the check is repeated here
                // before touching the UI; onSuccess and onCancel dismiss loading without it.
                if (mViewer == null || !mViewer.isActive()) {
                    return;
                }
                dismissLoading();

                // Code 700 goes to alert handling with the raw response; any other failure code
                // only shows the exception message as a short toast.
                if (exception.getCode() == 700) {
                    onReceiveAlert(mLoginParam, exception.getOrinResponse());
                } else {
                    mViewer.toast(exception.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onCancel() {
                dismissLoading();
            }
        });
    }

    private TrackingModel buildTrackingModel() {
        TrackingModel trackingModel = new TrackingModel();
        trackingModel.pageName = mViewer.getPageName();
        trackingModel.pageSpm = mViewer.getPageSpm();
        trackingModel.loginType = AccountLoginType.LOGIN_TYPE_FINGER.loginType;
        // The trace id is derived from the login type and page name, so both fields must be filled
        // before this line.
        trackingModel.traceId = ApiReferer.generateTraceId(trackingModel.loginType, trackingModel.pageName);
        return trackingModel;
    }

    public static void applyFingerprintLoginToken() {
        FingerprintLoginInfo fpInfo = null;
        try {
            if (!FingerprintLoginServiceImpl.getInstance().isFingerprintLoginAvailable()) {
                return;
            }
            fpInfo = FingerprintLoginServiceImpl.getInstance().getFingerprintLoginInfo();
            // Fingerprint login must be open and its stored entrance supported; otherwise it
            // returns before any RPC, and the stored info is left as it was.
            if (!fpInfo.open || !FingerprintLoginServiceImpl.getInstance().isSupportedLoginEntrance(fpInfo.loginEntrance)) {
                return;
            }
            RpcRequest request = new RpcRequest();
            request.API_NAME = "mtop.taobao.login.mLoginUnitService.fingerprintLoginApplyToken";
            request.VERSION = "1.0";
            request.NEED_ECODE = true;
            request.NEED_SESSION = true;
            request.preDomain = DataProviderFactory.getDataProvider().getSessionPreDomain();
            request.onlineDomain = DataProviderFactory.getDataProvider().getSessionOnlineDomain();

            TokenLoginRequest tokenLoginRequest = new TokenLoginRequest();
            tokenLoginRequest.appName = DataProviderFactory.getDataProvider().getAppkey();
            // Request timestamp in milliseconds at build time.
            tokenLoginRequest.t = System.currentTimeMillis();
            tokenLoginRequest.appVersion = AppInfo.getInstance().getAndroidAppVersion();
            tokenLoginRequest.sdkVersion = AppInfo.getInstance().getSdkVersion();

            request.addParam("tokenInfo", JSON.toJSONString(tokenLoginRequest));
            request.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
            request.addParam("ext", JSON.toJSONString(new HashMap<String, String>()));
            RpcResponse response = ServiceFactory.getService(RpcService.class).post(request, RpcResponse.class);
            // Success requires both code 3000 and a non-null return value; any other response
            // resets the stored fingerprint info.
            if (response.code == 3000 && response.returnValue != null) {
                // The cast expects the RPC layer to deliver the return value as a fastjson
                // JSONObject; anything else throws and lands in the catch branch.
                JSONObject json = (JSONObject) response.returnValue;
                fpInfo.token = json.getString("fingerprintLoginToken");
                long currentTime = System.currentTimeMillis();
                long expireTime = json.getLongValue("fingerprintLoginToken_expire_in");
                // The expiry is taken as seconds from now. For example, 3600 returned at time T
                // gives T + 3,600,000 ms. A missing key reads as 0, so the token expires at the
                // moment it is stored.
                fpInfo.tokenExpireTime = currentTime + expireTime * 1000;
                fpInfo.showLoginId = json.getString("showLoginId");
                fpInfo.userId = json.getLongValue("havanaId");
            } else {
                FingerprintLoginServiceImpl.getInstance().resetFingerprintInfo(fpInfo);
            }
        } catch (Exception e) {
            TLogAdapter.e(TAG, "applyFingerprintLoginToken error", e);
            FingerprintLoginServiceImpl.getInstance().resetFingerprintInfo(fpInfo);
        }
        // The success, failure and exception paths all reach this line; only the two early returns
        // skip saving.
        FingerprintLoginServiceImpl.getInstance().updateFingerprintInfo(fpInfo);
    }
}
