/*
 * Reply of the favourite status check, with an outer status and code plus a nested data part.
 */
package com.dalroria.android.PlayHistory.NetBeans;

public class CheckCollectdResult {
    public String status;
    public String code;
    public Data data;

    public class Data {
        public String desc;
        public int code;
    }
}
