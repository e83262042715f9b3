/*
 * Mtop response body whose getData returns the JSONObject last passed to setData, or null before
 * any call.
 */
package com.tmall.wireless.ant.mock;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONObject;

public class MtopTmallAntApiPullResponse extends BaseOutDo {
    private JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
