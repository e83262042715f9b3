/*
 * Holds a token, which defaults to a JSON text with miniProgramType 0, and an optional extInfo
 * string.
 */
package com.youku.android.paysdk.payWays.entity;

import android.text.TextUtils;

public class PayScoreEntity {
    private String token = "{\"miniProgramType\": 0}";
    private String extInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        // Null or empty input is ignored, so any extInfo set earlier is kept.
        if (!TextUtils.isEmpty(extInfo)) {
            this.extInfo = extInfo;
        }
    }
}
