/*
 * Public profile fields of the signed-in user, set and read directly with no logic; each string
 * stays null until assigned.
 */
package com.youku.usercenter.passport.result;

/**
 * Profile of the signed-in user.
 */
public class UserInfo {

    public String mUserName;
    public String mUid;
    public String mYoukuUid;
    public String mYid;
    public String mNickName;
    public String mEmail;
    public String mRegion;
    public String mMobile;
    public String mAvatarUrl;
    public String mDyAvatarUrl;
    public String mDyAvatarBgColor;
}
