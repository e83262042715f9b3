/*
 * Holds the refreshed profile next to the inherited code and message; the profile stays null until
 * setUserInfo is called.
 */
package com.youku.usercenter.passport.api.result;

import com.youku.usercenter.passport.remote.UserInfo;

/**
 * Result carrying the user's refreshed profile.
 */
public class UserInfoResult extends Result {

    private UserInfo mUserInfo;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
