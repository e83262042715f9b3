/*
 * Holds the signed-in user's cached UserInfo and the IVip object given at construction. Lookups
 * gate on SdkServiceLocator.isLogin: getNickName falls back to the IAccount service when no
 * UserInfo is cached, while getUid reads only the cached UserInfo.
 */
package com.yc.sdk.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.user.IVip;
import com.youku.usercenter.passport.remote.UserInfo;

public class UserSession {
    private static transient IpChange $ipChange;
    public UserInfo userInfo;
    public IVip vip;

    public UserSession(IVip vip) {
        this.vip = vip;
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1014")){
            ipChange.ipc$dispatch("1014",new Object[]{ this });
            return;
        }
        userInfo = null;
        // Clears cached user data and also resets the vip object, which must be non-null since the
        // constructor does not check it.
        vip.reset();
    }

    public void setUserInfo(UserInfo userInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"1016")){
            ipChange.ipc$dispatch("1016",new Object[]{ this, userInfo });
            return;
        }
        this.userInfo = userInfo;
    }

    public String getNickName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"962")){
            return (String) ipChange.ipc$dispatch("962",new Object[]{ this });
        }
        if (SdkServiceLocator.isLogin()) {
            if (userInfo != null) {
                return userInfo.mNickName;
            }
            // Logged in with no cached UserInfo, the nickname comes from the IAccount service
            // instead.
            return ServiceManager.getService(IAccount.class).getUserInfoNick();
        }
        return null;
    }

    public String getUid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"972")){
            return (String) ipChange.ipc$dispatch("972",new Object[]{ this });
        }
        // No service fallback here: a logged-in session without setUserInfo still yields null.
        if (SdkServiceLocator.isLogin() && userInfo != null) {
            return userInfo.mUid;
        }
        return null;
    }
}
