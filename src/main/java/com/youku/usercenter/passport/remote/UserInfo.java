/*
 * parseFrom copies one JSON key into each public field, so a UserInfo built from a service
 * response holds exactly what that response named.
 */
package com.youku.usercenter.passport.remote;

import org.json.JSONObject;

/**
 * The signed-in user's profile as the passport service hands it to other processes.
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

    /**
     * optString gives "" for a missing key, so no field stays null after parsing, while json
     * itself must not be null. mYoukuUid comes from the key "ytid", not from "uid".
     */
    public void parseFrom(JSONObject json) {
        mUserName = json.optString("username");
        mUid = json.optString("uid");
        mYoukuUid = json.optString("ytid");
        mYid = json.optString("yid");
        mNickName = json.optString("nickname");
        mEmail = json.optString("email");
        mRegion = json.optString("region");
        mMobile = json.optString("mobile");
        mAvatarUrl = json.optString("avatarUrl");
        mDyAvatarUrl = json.optString("dyAvatarUrl");
        mDyAvatarBgColor = json.optString("dyAvatarBgColor");
    }
}
