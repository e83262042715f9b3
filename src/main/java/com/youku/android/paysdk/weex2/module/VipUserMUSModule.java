/*
 * A Weex module that lets scripts open the login dialog and log out, and turns Passport login and
 * logout events into YKEventLogin and YKEventLogout global events on its instance. The constructor
 * registers the listener field either through PassportListenerRegistry, where it is held weakly,
 * or directly with Passport, depending on a remote config switch. On login it first asks
 * VipUserService for the newest VIP info, so the login event carries VIP fields on success and an
 * error string on failure. getVipLevel reads a stored grade JSON for the account map.
 */
package com.youku.android.paysdk.weex2.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.youku.usercenter.passport.api.IPassportListener;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.remote.UserInfo;
import com.youku.vip.info.IUserInfoListener;
import com.youku.vip.info.VipUserService;
import com.youku.vip.info.entity.Response;
import com.youku.vip.info.entity.VipUserInfo;

import java.util.HashMap;

public class VipUserMUSModule extends MUSModule {


    public VipUserMUSModule(String unique, MUSDKInstance instance) {
        super(unique, instance);
        // Runs once for each module created. On the registry path only the mIPassportListener
        // field keeps the listener alive, so events stop once this module is collected.
        setLoginListener();
    }

    @MUSMethod(uiThread = false)
    public void pullLoginDialog(String loginKey){
        try {
            // Any exception from Passport is printed and swallowed, and the script gets no signal
            // of the failure.
            Passport.pullLoginDialog(loginKey);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @MUSMethod(uiThread = false)
    public void logout(JSCallback jsCallback){
        // The callback reports result "1" as soon as Passport.logout returns, whatever it did.
        // Separately, the listener's onUserLogout fires YKEventLogout when Passport reports the
        // logout.
        Passport.logout();
        JSONObject resData = new JSONObject();
        resData.put("result", "1");
        resData.put("message", "User Logout");
        if (null != jsCallback) {
            jsCallback.invoke(resData);
        }
    }



    private HashMap<String, Object> getUserLoginByMap() {
        HashMap<String, Object> accountMap = new HashMap<String, Object>();
        UserInfo userInfo = Passport.getUserInfo();
        // When the user is not logged in or has no user info, the map comes back empty. isLogin
        // and isLogined always hold the same flag.
        if (Passport.isLogin() && userInfo != null) {
            accountMap.put("uid", userInfo.mUid);
            accountMap.put("accessToken", Passport.getSToken());
            accountMap.put("nickName", userInfo.mNickName);
            accountMap.put("avatarUrl", userInfo.mAvatarUrl);
            accountMap.put("userName", userInfo.mUserName);
            accountMap.put("isLogin", Passport.isLogin());
            accountMap.put("isLogined", Passport.isLogin());
            accountMap.put("userId", userInfo.mUid);

            // These four lookups share one try block, so if one throws, the keys after it are
            // missing. For example, if getYtid throws, isVip and vipGrade are absent but
            // userNumberId stays.
            try{
                accountMap.put("userNumberId", YoukuInfoClient.getUserNumberId());
                accountMap.put("ytid", YoukuInfoClient.getYtid());
                accountMap.put("isVip", VipUserService.getInstance().isVip());
                accountMap.put("vipGrade", getVipLevel());
            }catch(Throwable t){
                t.printStackTrace();
            }

            // userIcon repeats avatarUrl and is set outside the try, so it is present even when
            // the lookups above fail.
            accountMap.put("userIcon", userInfo.mAvatarUrl);
        }
        return accountMap;
    }

    private String getVipLevel(){
        String gradeObj = null;
        try{
            // Returns vip_level as a string, or null when the preference is missing or empty, has
            // no vip_level key, or fails to parse.
            gradeObj = AppInfoProvider2.getApplication().getSharedPreferences("youku_vip_pref",Context.MODE_PRIVATE).getString("gradeData",null);
            if(!TextUtils.isEmpty(gradeObj)){
                JSONObject js = JSON.parseObject(gradeObj);
                if(js != null && js.containsKey("vip_level")){
                    return js.getString("vip_level");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Kept as a field so it stays strongly reachable for the module's lifetime, because
     * PassportListenerRegistry holds only a weak reference to it.
     */
    private IPassportListener mIPassportListener = new IPassportListener() {
        @Override
        public void onUserLogin() {
            if (getInstance() != null) {
                IUserInfoListener listener = new IUserInfoListener() {
                    @Override
                    public void onSuccess(final VipUserInfo result) {
                        // The VIP result arrives through a callback, so the instance is checked
                        // again here. A null result fires no event.
                        if (result == null || getInstance() == null) {
                            return;
                        }

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        UserInfo userInfo = Passport.getUserInfo();
                        // result is a Boolean true here, while the logout payloads and the logout
                        // callback use the string "1".
                        map.put("result", true);
                        map.put("message", "Success");
                        if (userInfo != null) {
                            map.put("uid", userInfo.mUid);
                            map.put("accessToken", Passport.getSToken());
                            map.put("nickName", userInfo.mNickName);
                            map.put("avatarUrl", userInfo.mAvatarUrl);
                        }
                        map.put("resultStatus", 1);
                        map.put("loginFrom", "purchase");
                        map.put("isVip", result.isVip());
                        map.put("vipLevelType", result.levelType);
                        ((MUSDKInstance) getInstance()).fireGlobalEvent("YKEventLogin", map);
                    }

                    @Override
                    public void onFailure(Response badResult) {
                        // The failure path still reports result true and message Success, so the
                        // page treats the user as logged in. It only adds an error field and has
                        // no isVip or vipLevelType.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        UserInfo userInfo = Passport.getUserInfo();
                        map.put("result", true);
                        map.put("resultStatus", 1);
                        map.put("loginFrom", "purchase");
                        map.put("message", "Success");
                        if (userInfo != null) {
                            map.put("uid", userInfo.mUid);
                            map.put("accessToken", Passport.getSToken());
                            map.put("nickName", userInfo.mNickName);
                            map.put("avatarUrl", userInfo.mAvatarUrl);
                        }
                        map.put("error", "获取vip信息失败");
                        ((MUSDKInstance)getInstance()).fireGlobalEvent("YKEventLogin", map);
                    }
                };
                VipUserService.getInstance().getUserInfoNewest(listener);
            }
        }

        // Token and cookie refreshes are ignored by this module.
        @Override
        public void onTokenRefreshed(String token) {

        }

        @Override
        public void onCookieRefreshed(String token) {

        }

        @Override
        public void onUserLogout() {
            if (getInstance() != null) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("result", "1");
                map.put("message", "User Logout");
                ((MUSDKInstance)getInstance()).fireGlobalEvent("YKEventLogout", map);
            }

        }

        @Override
        public void onExpireLogout() {
            // Expiry fires exactly the same YKEventLogout payload as a normal logout, so the page
            // cannot tell the two apart.
            if (getInstance() != null) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("result", "1");
                map.put("message", "User Logout");
                ((MUSDKInstance)getInstance()).fireGlobalEvent("YKEventLogout", map);
            }

        }
    };

    private void setLoginListener(){
        if(enableOOMOpt()){
            PassportListenerRegistry.getInstance().registerListener(mIPassportListener);
        }else{
            Passport.registerListener(mIPassportListener);
        }
    }

    private boolean enableOOMOpt(){
        // The default value is "1", so the registry path is used unless remote config sets some
        // other value. The comparison ignores case.
        return "1".equalsIgnoreCase(ConfigProvider.getConfig(
                "weex_bug_fix", "enable_user_module_oom_opt", "1"
        ));
    }
}
