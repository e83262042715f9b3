/*
 * Declares every call a client process makes on the passport service, plus the Stub base that the
 * service extends. Calls that finish later take an ICallback and report through it with code 0 for
 * success; the getters return their value directly. Every method declares RemoteException, as
 * binder calls do. Stub registers itself under its descriptor, so asInterface can hand back the
 * local object.
 */
package com.youku.usercenter.passport.remote;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the passport service (PassportService); every process reaches the one
 * login state through it.
 */
public interface IPassportService extends IInterface {

    /**
     * Two ways to set up: init with the config alone, or initWithCallback when the caller wants
     * the outcome reported through ICallback.
     */
    void init(PassportConfig config) throws RemoteException;
    void initWithCallback(ICallback callback, PassportConfig config) throws RemoteException;
    void validatePassport(String site, String sid) throws RemoteException;
    boolean isLogin() throws RemoteException;
    String getSToken() throws RemoteException;
    String getYktk() throws RemoteException;
    String getEncryptedYtId() throws RemoteException;
    String getCookie() throws RemoteException;
    void logout() throws RemoteException;
    UserInfo getUserInfo() throws RemoteException;
    void onActivityResult(int requestCode, int resultCode, Intent data) throws RemoteException;
    /**
     * SNSAuth gives no result back, while SNSLogin reports its outcome through the callback.
     */
    void SNSAuth(String type, String token) throws RemoteException;
    void SNSLogin(ICallback callback, String type, String token) throws RemoteException;
    void handleMMAuth(String code) throws RemoteException;
    void getSNSBindInfos(ICallback callback) throws RemoteException;
    void SNSAddBind(ICallback callback, String type) throws RemoteException;
    void SNSDeleteBind(ICallback callback, String type) throws RemoteException;
    void bindSNS(ICallback callback, String snsTpa, String snsName, boolean sinaFriend, boolean showUserScreen) throws RemoteException;
    void unbindSNS(ICallback callback, String snsTpa, String snsName) throws RemoteException;
    boolean shouldOverrideUrlLoading(String url) throws RemoteException;
    void h5ToNativeLogin(ICallback callback) throws RemoteException;
    void refreshSToken() throws RemoteException;
    boolean handleCookieError(int resultCode, long logoutTime) throws RemoteException;
    boolean isLogining() throws RemoteException;
    boolean isBoundMobile() throws RemoteException;
    void bindMobile(String mobile, String vCode, ICallback callback) throws RemoteException;
    void verifyMobile(String dmobile, String smobile, String code, ICallback callback) throws RemoteException;
    void pullNicknameModify(String ytid, String nickname, ICallback callback) throws RemoteException;
    void addRelation(ICallback callback) throws RemoteException;
    /**
     * Both returns a string and takes a callback, so the caller can get a result either way.
     */
    String getSNSBindInfoSync(ICallback callback, String snsTpa, boolean sinaFriend, boolean showUserScreen) throws RemoteException;
    /**
     * Hands the service an ISNSRegisterProvider that takes over registering new third-party
     * accounts.
     */
    void setSnsRegisterProvider(ISNSRegisterProvider provider) throws RemoteException;
    void getSNSBindInfo(ICallback callback, String snsTpa) throws RemoteException;
    void getMCAuthLoginInfo(ICallback callback, String unionid, String mcSite, String lastLoginSite, String brand) throws RemoteException;
    void pullRelation(ICallback callback, String unionId, String brand) throws RemoteException;
    void getUserTags(ICallback callback, String sinceId, String count, String format) throws RemoteException;
    void getUpdatedUserInfo(ICallback callback) throws RemoteException;
    void handleMMAuthFail() throws RemoteException;
    void snsBind(ICallback callback, String snsTpa) throws RemoteException;
    void snsBindAndAuthorize(ICallback callback, String snsTpa, String scope) throws RemoteException;
    void loginAndAuthorize(ICallback callback, String scope) throws RemoteException;
    boolean isQuickLoginAvailable() throws RemoteException;
    void sendLoginInvitation(ICallback callback, String relationInString) throws RemoteException;
    boolean firstLogin() throws RemoteException;
    boolean handleSchema(String url) throws RemoteException;
    void isHuaweiLogin(ICallback callback) throws RemoteException;
    void queryDeviceUserInfo(ICallback callback, String deviceId) throws RemoteException;
    void openAuthManagerPage(ICallback callback) throws RemoteException;
    String getSecurityUrl() throws RemoteException;
    boolean isFingerprintAvailable() throws RemoteException;
    boolean isFingerprintAuthEnabled() throws RemoteException;
    void setFingerprintAuthEnabled(boolean enabled) throws RemoteException;
    void pullLoginDialog(String statMsg) throws RemoteException;
    String getLoginRecord() throws RemoteException;
    void getUnionToken(ICallback callback, String userId) throws RemoteException;
    void checkAndLoginTaobao(ICallback callback, boolean refresh, boolean autologin, boolean loginUi) throws RemoteException;
    void getUnionTokenByUnit(ICallback callback, String userId, String product) throws RemoteException;

    /**
     * The service implements the declared methods by extending this Binder subclass.
     */
    abstract class Stub extends Binder implements IPassportService {

        /**
         * The same constant is attached in the constructor and queried in asInterface; if the two
         * differed, asInterface would always return null.
         */
        private static final String DESCRIPTOR = "com.youku.usercenter.passport.remote.IPassportService";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service runs in the caller's process here, so the binder is the stub itself; a binder
         * from another process gives null and the caller keeps waiting for a connection.
         */
        public static IPassportService asInterface(IBinder obj) {
            // A null binder, for example from a failed connection, gives null rather than
            // throwing.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // The local object is returned only when it really implements IPassportService;
            // anything else gives null.
            return local instanceof IPassportService ? (IPassportService) local : null;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself a Binder, so it is its own binder.
            return this;
        }
    }
}
