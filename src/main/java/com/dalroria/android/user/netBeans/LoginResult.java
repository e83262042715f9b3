/*
 * Maps the JSON reply of login, registration and openid login into status, code, desc and a nested
 * Result of account details.
 */
package com.dalroria.android.User.netBeans;

public class LoginResult {
    public String status;
    /**
     * Keeps 0 when the reply has no code key.
     */
    public int code = 0;
    public Result results;
    public String desc;

    public LoginResult() {

    }

    @Override
    public String toString() {
        // Any failure while building the text, such as results being null, is swallowed, and this
        // empty string is returned.
        String text = "";
        try {
            text = "LoginResult{" +
                    "status='" + status + '\'' +
                    ", code=" + code +
                    ", results=" + results.toString() +
                    ", desc='" + desc + '\'' +
                    '}';
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing LoginResult.
     */
    public class Result {
        public String username;
        public String uid;
        public String userid;
        public String qr_url;
        public String icon_large;
        public String icon;
        public String ytid;


        public Result() {
        }

        @Override
        public String toString() {
            return "Result{" +
                    "username='" + username + '\'' +
                    ", uid='" + uid + '\'' +
                    ", userid='" + userid + '\'' +
                    ", qr_url='" + qr_url + '\'' +
                    ", icon_large='" + icon_large + '\'' +
                    ", icon='" + icon + '\'' +
                    ", ytid='" + ytid + '\'' +
                    '}';
        }
    }
}
