/*
 * Holds a list of social-site bind records. Each item copies six string fields to and from JSON
 * under the same keys; mCreateTime and mShareSet are neither read nor written by that conversion.
 */
package com.youku.usercenter.passport.api.result;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Api：查询SNS绑定列表
 */
public class SNSBindInfos extends Result {

    public static final String TLSITE_TAOBAO = "taobao";

    public static class SNSBindItem {
        /**
         * tlsite
         */
        public String  mTlsite;
        /**
         * 优酷账号ID
         */
        public String  mYtid;
        /**
         * tuid
         */
        public String  mTuid;
        /**
         * 头像URL
         */
        public String  mPortrait;
        /**
         * 用户昵称
         */
        public String  mNickName;
        /**
         * token
         */
        public String  mAccessToken;
        /**
         * token创建时间
         */
        public long    mCreateTime;
        /**
         * 分享设置
         */
        public int     mShareSet;

        /**
         * optString yields an empty string for an absent key, so a missing field becomes "" rather
         * than null. Malformed JSON makes the JSONObject constructor throw before any assignment,
         * which leaves every field unchanged.
         */
        public void parseFrom(String json) {
            try {
                JSONObject root = new JSONObject(json);
                mTlsite = root.optString("tlsite");
                mYtid = root.optString("ytid");
                mTuid = root.optString("tuid");
                mPortrait = root.optString("portrait");
                mNickName = root.optString("nickname");
                mAccessToken = root.optString("access_token");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * JSONObject.put with a null value leaves the key out. A null field therefore comes back
         * as "" after a round trip through parseFrom.
         */
        JSONObject toJson() {
            JSONObject root = null;
            try {
                root = new JSONObject();
                root.put("tlsite", mTlsite);
                root.put("ytid", mYtid);
                root.put("tuid", mTuid);
                root.put("portrait", mPortrait);
                root.put("nickname", mNickName);
                root.put("access_token", mAccessToken);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return root;
        }
    }

    /**
     * Starts as an empty list, so callers can iterate it without a null check.
     */
    public ArrayList<SNSBindItem> mBindInfos = new ArrayList<>();

}
