/*
 * Sends a token-login RPC to the mtop topTokenLogin API, version 1.0, through the shared
 * RpcService. authTaobao packs the app key, SDK version, ttid, utdid, device id and the caller's
 * token and token type into a TokenLoginRequest. It serializes that request to JSON under
 * "tokenInfo" and adds security risk-control data under "riskControlInfo". It returns whatever
 * RpcService parses into DefaultLoginResponseData. One instance is shared through getInstance.
 */
package com.taobao.android.sns4android;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.TokenLoginRequest;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSON;

public class SSOMtopServiceImpl {

    private static final String TAG = "Login." + SSOMtopServiceImpl.class.getSimpleName();

    private static SSOMtopServiceImpl ssoMtopServiceImpl;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the private
     * constructor blocks any other construction.
     */
    public static SSOMtopServiceImpl getInstance() {
        if (ssoMtopServiceImpl == null) {
            ssoMtopServiceImpl = new SSOMtopServiceImpl();
        }
        return ssoMtopServiceImpl;
    }

    private SSOMtopServiceImpl() {
    }

    /**
     * 登录
     */
    public DefaultLoginResponseData authTaobao(LoginParam loginParam) {
        RpcRequest rpcRequest = new RpcRequest();
        rpcRequest.API_NAME = "com.taobao.mtop.mloginService.topTokenLogin";
        rpcRequest.VERSION = "1.0";
        TokenLoginRequest tokenLoginRequest = new TokenLoginRequest();
        tokenLoginRequest.appName = DataProviderFactory.getDataProvider().getAppkey();
        tokenLoginRequest.sdkVersion = AppInfo.getInstance().getSdkVersion();
        tokenLoginRequest.ttid = DataProviderFactory.getDataProvider().getTTID();
        tokenLoginRequest.utdid = AppInfo.getInstance().getUtdid();
        tokenLoginRequest.deviceId = DataProviderFactory.getDataProvider().getDeviceId();
        // loginParam must be non-null; its token and tokenType are copied as-is, with no check for
        // empty values.
        tokenLoginRequest.token = loginParam.token;
        tokenLoginRequest.tokenType = loginParam.tokenType;
        rpcRequest.addParam("tokenInfo", JSON.toJSONString(tokenLoginRequest));
        // Risk-control data is collected fresh on each call, so every request carries the current
        // security payload.
        rpcRequest.addParam("riskControlInfo", JSON.toJSONString(SecurityGuardManagerWraper.buildWSecurityData()));
        return ServiceFactory.getService(RpcService.class).post(rpcRequest, DefaultLoginResponseData.class);
    }
}
