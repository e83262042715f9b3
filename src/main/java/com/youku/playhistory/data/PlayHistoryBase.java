/*
 * Base fields for a history record; fastjson maps lastUpdate by that name, and extras starts
 * empty.
 */
package com.youku.playhistory.data;

import com.alibaba.fastjson.annotation.JSONField;

import org.json.JSONObject;

public class PlayHistoryBase {
    @JSONField(name = "lastUpdate")
    public long lastUpdate;

    public JSONObject extras = new JSONObject();

}
