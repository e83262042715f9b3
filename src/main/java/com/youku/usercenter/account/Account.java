package com.youku.usercenter.account;

import android.content.Context;
import android.text.TextUtils;

import com.youku.usercenter.passport.result.UserInfo;

/**
 * The session of the signed-in user. Sign-in itself (the account servers) is not part of this
 * build, so no session is ever handed in: an account made by create() holds no token and
 * answers that nobody is logged in.
 */
public class Account {

    public String mYtid;
    public String yktk;
    public long mLoginTime;
    public boolean boundMobile;
    public String mNickName;
    public String mMaskMobile;
    public String mAvatarUrl;

    private String mSToken;
    private String mCookie;
    private UserInfo mUserInfo;

    /** The account name of the last sign-in; nobody ever signs in in this build, so there is none. */
    public static String getLastLoginAccount(Context context) {
        return null;
    }

    /** The masked mobile number of the last sign-in; none, as above. */
    public static String getMaskMobile(Context context) {
        return null;
    }

    /** The avatar URL of the last signed-in user; none, as above. */
    public static String getHeadImageUrl(Context context) {
        return null;
    }

    public static Account create(Context context) {
        return new Account();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(mSToken) && !TextUtils.isEmpty(mYtid);
    }

    public String getSToken() {
        return mSToken;
    }

    public String getCookie() {
        return mCookie;
    }

    public UserInfo getUserInfo() {
        return mUserInfo != null ? mUserInfo : new UserInfo();
    }

    /**
     * A new token can only come from the account servers; without a session there is nothing
     * to refresh.
     */
    public void refreshSToken() {
    }
}
