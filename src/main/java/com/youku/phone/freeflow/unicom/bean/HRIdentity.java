/*
 * Holds the JSON response of the identity request. getIdentity pulls the identity out of raw JSON
 * and returns null if parsing fails, the result is null, or any throwable occurs, such as a
 * missing data object.
 */
package com.youku.phone.freeflow.unicom.bean;

import com.youku.phone.freeflow.utils.JsonParser;

import java.io.Serializable;

public class HRIdentity implements Serializable {
    public String errCode;
    public String errMsg;
    public String success;
    public String cost;
    public HRData data;

    public static class HRData implements Serializable {
        public String identity;
        public String url;
    }

    /**
     * Every failure is swallowed, so callers can only tell success from failure by a null result;
     * an empty identity is returned as-is.
     */
    public static String getIdentity(String json) {
        try {
            HRIdentity identity = JsonParser.parseObject(json, HRIdentity.class);
            if (identity != null) {
                return identity.data.identity;
            }
        } catch (Throwable e) {
        }

        return null;
    }
}
