/*
 * Static helpers that give the player the current account state: login flag, user id, cookie and
 * VIP flag. Each method first asks the instant runtime whether a replacement is registered for its
 * key and, if so, returns the dispatched result; otherwise it reads Passport or VipUserService
 * directly. Nothing is cached, so every call reflects the services' state at that moment.
 */
package com.youku.player.account;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.remote.UserInfo;
import com.youku.vip.info.VipUserService;

public class UserAuth {
    private static transient IpChange $ipChange;

    public static boolean isLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12659")) {
            return ((Boolean) ipChange.ipc$dispatch("12659", new Object[0])).booleanValue();
        }
        return Passport.isLogin();
    }

    public static String getUid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12656")) {
            return (String) ipChange.ipc$dispatch("12656", new Object[0]);
        }
        UserInfo u = Passport.getUserInfo();
        // A null user info gives an empty string rather than null, so callers get a non-null uid
        // whenever the fallback path runs.
        return u == null ? "" : u.mUid;
    }

    public static String getCookie() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12645")) {
            return (String) ipChange.ipc$dispatch("12645", new Object[0]);
        }
        return Passport.getCookie();
    }

    public static boolean isVip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12664")) {
            return ((Boolean) ipChange.ipc$dispatch("12664", new Object[0])).booleanValue();
        }
        // VIP state comes from the VipUserService singleton, not from Passport, so it can differ
        // from the login state above.
        return VipUserService.getInstance().isVip();
    }
}
