/*
 * Data holder that fastjson fills for both the lock-status and sign-in requests: a code and status
 * plus a nested SignIn carrying the sign description, sign count, user id and a list of theme ids.
 * Fields are public and have no accessors.
 */
package com.dalroria.android.theme;

import java.util.ArrayList;

/**
 * 签到、解锁主题
 */
public class ThemeSignResult {

    public String code;
    public String status;
    public SignIn data;

    public static class SignIn {

        public String sign_desc;
        public int sign_times;
        public String user_id;
        /**
         * Null when the response has no theme_ids key; callers must check before reading it.
         */
        public ArrayList<Integer> theme_ids;

        @Override
        public String toString() {
            return "SignIn{" +
                   "sign_desc='" + sign_desc + '\'' +
                   ", sign_times=" + sign_times +
                   ", user_id='" + user_id + '\'' +
                   ", theme_ids=" + theme_ids +
                   '}';
        }
    }

    @Override
    public String toString() {
        return "ThemeSignResult{" +
               "code='" + code + '\'' +
               ", status='" + status + '\'' +
               ", data='" + data + '\'' +
               '}';
    }
}
