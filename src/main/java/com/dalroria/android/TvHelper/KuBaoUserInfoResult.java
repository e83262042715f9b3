/*
 * Mirrors the nested JSON reply for a user-info request so it can be bound with JSON.parseObject.
 * A top-level response holds request_id and a result, and that result pairs a success flag with
 * the inner UserInfoResult profile and settings fields.
 */
package com.dalroria.android.TvHelper;

public class KuBaoUserInfoResult {
    public response yunos_tv_tvchild_smallyouku_getuserinfo_response;
    public class response {
        public String request_id;
        public Result result;
        public class Result {
            public boolean success;
            public UserInfoResult result;
            public class UserInfoResult {
                public String avatar;
                public String birthday;
                public int child_lock_switch;
                public int daily_duration;
                public int eye_protection_switch;
                public int gender;
                public String name;
                public int single_duration;
                public long timestamp;
                public long user_id;
            }
        }

    }
}
