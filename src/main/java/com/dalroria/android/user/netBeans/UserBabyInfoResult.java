/*
 * Carries the baby-profile reply and also serves as the input of UserBabyInfoUpdateBean.
 */
package com.dalroria.android.User.netBeans;

import android.text.TextUtils;

public class UserBabyInfoResult {
    public String status;
    public String msg;
    public int code;
    public String nick;
    public String upload_time;
    public String avatar;
    public String birth;
    public String gender;

    public boolean isEmpty() {
        // Looks only at nick, upload_time, birth and gender, with null and empty treated alike; a
        // record with just an avatar, or with only status and code set, still counts as empty.
        if (TextUtils.isEmpty(nick) && TextUtils.isEmpty(upload_time) &&
                TextUtils.isEmpty(birth) && TextUtils.isEmpty(gender)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "UserBabyInfoResult{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", nick='" + nick + '\'' +
                ", upload_time='" + upload_time + '\'' +
                ", avatar='" + avatar + '\'' +
                ", birth='" + birth + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }
}
