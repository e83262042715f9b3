/*
 * Binds the JSON reply for a login-status request. TvHelperManager.isLoggedIn counts a non-empty
 * results.string list as logged in, and counts any null level as logged out.
 */
package com.dalroria.android.TvHelper;

import java.util.List;

public class KuBaoUserLoginStatusResult {
    public response yunos_tv_tvchild_getloginstatus_response;
    public class response {
        public String request_id;
        public Result result;
        public class Result {
            public boolean success;
            public Status results;
            public class Status {
                public List<String> string;
            }
        }
    }

}
