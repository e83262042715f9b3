/*
 * Holds mtop API names for the passport module. Public constants give the havana cookie,
 * login-type, nickname, logout and account-upgrade names, plus a common version string. A single
 * lazily created MtopApi supplies the sdkservice and ottservice names through the IPassportApi
 * interface. Callers get that instance from create and ask it for the name of the call they need.
 */
package com.youku.usercenter.passport;

public final class ApiGenerator {
    public static final String HAVANA_VERIFY_COOKIE = "mtop.taobao.havana.mlogin.youkuLegacy.verifyCookie";
    public static final String HAVANA_REFRESH_COOKIE = "mtop.taobao.havana.mlogin.youkuLegacy.refreshCookie";
    public static final String API_VERSION_COMMON = "1.0.0";
    public static final String HAVANA_RECOMMEND_TYPE = "mtop.taobao.login.getRecommendLoginType";
    public static final String HAVANA_GET_PHRASE = "mtop.taobao.mpc.usernick.generateEmotionNick";
    public static final String HAVANA_CHANGE_NICK = "mtop.taobao.mpc.usernick.changeSiteNickname";
    public static final String HAVANA_LOGOUT = "mtop.taobao.havana.mlogin.youku.logout";

    public static final String UCC_UPGRADE = "mtop.alibaba.ucc.split.account.andlogin";

    /**
     * Created on the first create call and returned unchanged on every later call.
     */
    private static IPassportApi sMtopApi = null;

    /**
     * Returns the same MtopApi instance whether isNewMode is true or false, so both modes get the
     * same API names.
     */
    public static IPassportApi create(boolean isNewMode) {
        if (sMtopApi == null) {
            sMtopApi = new MtopApi();
        }
        return sMtopApi;
    }
	
    /**
     * Package-private, so only code in this package can use the interface type; each method
     * returns an API name string and makes no request itself.
     */
    interface IPassportApi {
        public String getSendSMSApi();

        public String getLoginApi();

        public String getLoginTypeApi();

        public String getAuthCodeApi();

        public String getAuthCodeLoginApi();

        public String getUnionToken();

        public String getBindTmallGenieApi();

        public String verifyAuthSign();

        String getSNSDeleteBindApi();
    }

    /**
     * Each method returns a fixed constant; method names and constant names don't always match,
     * for example getBindTmallGenieApi returns the checkBindConflict API.
     */
    private static class MtopApi implements IPassportApi {
        private static final String API_SENDSMS = "mtop.youku.sdkservice.sendMobileCode";
        private static final String API_LOGIN = "mtop.youku.sdkservice.userLogin";
        private static final String API_GET_LOGIN_TYPE = "mtop.youku.sdkservice.getRecommendLoginType";
        private static final String API_AUTH_CODE = "mtop.youku.sdkservice.genAuthCode";
        private static final String API_AUTH_CODE_LOGIN = "mtop.youku.sdkservice.loginByAuthCode";
        private static final String API_GET_UNION_TOKEN = "mtop.youku.sdkservice.genUnionToken";
        private static final String SMALL_YOUKU_BIND_TAMLL = "mtop.youku.passport.ottservice.checkBindConflict";
        private static final String API_GET_VERIFY_AUTH_SIGN = "mtop.youku.sdkservice.verifyAuthSign";
        private static final String API_SNS_DELETE = "mtop.youku.sdkservice.deleteThirdPart";

        @Override
        public String getSendSMSApi() {
            return API_SENDSMS;
        }

        @Override
        public String getLoginApi() {
            return API_LOGIN;
        }

        @Override
        public String getLoginTypeApi() {
            return API_GET_LOGIN_TYPE;
        }

        @Override
        public String getAuthCodeApi() {
            return API_AUTH_CODE;
        }

        @Override
        public String getAuthCodeLoginApi() {
            return API_AUTH_CODE_LOGIN;
        }

        @Override
        public String getUnionToken() {
            return API_GET_UNION_TOKEN;
        }

        @Override
        public String getBindTmallGenieApi() {
            return SMALL_YOUKU_BIND_TAMLL;
        }

        @Override
        public String verifyAuthSign() {
            return API_GET_VERIFY_AUTH_SIGN;
        }

        @Override
        public String getSNSDeleteBindApi() {
            return API_SNS_DELETE;
        }
    }
}
