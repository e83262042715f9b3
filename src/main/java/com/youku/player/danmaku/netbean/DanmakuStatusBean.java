/*
 * Describes the GET request for a video's danmaku profile and parses its JSON reply into a
 * DanmakuStatusResult. The request sends item_code and cid on top of the base parameters. Parsing
 * reads the "data" object for the status text, two flags and a list of star ids. A body that is
 * not valid JSON yields false. Any valid JSON object yields a result, even when "data" is missing.
 */
package com.youku.player.danmaku.netbean;

import android.text.TextUtils;

import com.draralor.netBeanLoader.NameValuePair;
import com.youku.ChildPlayerBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuStatusBean extends ChildPlayerBean {
    private String item_code;
    private int cid;

    public DanmakuStatusBean(String item_code, int cid) {
        this.item_code = item_code;
        this.cid = cid;
    }

    @Override
    public String getNoramlServerHost() {
        return "http://danmaku-api.example";
    }

    @Override
    public String getTestServerHost() {
        return "http://danmaku-test.example";
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String response) {
        boolean flag = false;
        // A null or empty body skips parsing entirely and returns false with no result set.
        if (!TextUtils.isEmpty(response)) {
            DanmakuStatusResult resultBean = new DanmakuStatusResult();
            try {
                JSONObject object = new JSONObject(response);
                // When "data" is absent or not an object, the result keeps its field defaults:
                // status null, both flags false, and an empty id list. These differ from the opt
                // defaults used below.
                if (object.has("data")) {
                    JSONObject jsonObject = object.optJSONObject("data");
                    if (jsonObject != null) {
                        // A missing m_points becomes an empty string, and a missing danmu_enable
                        // counts as enabled (true).
                        resultBean.danmakuStatus = jsonObject.optString("m_points", "");
                        resultBean.danmakuEnable = jsonObject.optBoolean("danmu_enable", true);
                        resultBean.isUserShutUp = jsonObject.optBoolean("user_shut_up", false);
                        // Array entries that are not objects, or that lack "id", are skipped; for
                        // example, [{"id":"a"},{"x":1}] gives ["a"].
                        JSONArray array = jsonObject.optJSONArray("style_uidcodes");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                if (object1 != null && object1.has("id")) {
                                    // This can add directly because DanmakuStatusResult creates
                                    // starUids as an empty list.
                                    resultBean.starUids.add(object1.optString("id"));
                                }
                            }
                        }
                    }
                }
                // This is reached for any parsable JSON object, so the method returns true even
                // without a "data" block.
                this.result = resultBean;
                flag = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    @Override
    public String getSuffix() {
        return "/v4_5/danmu/profile";
    }

    @Override
    public String getCacheFileName() {
        return null;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> list = super.getParams();
        list.add(new NameValuePair("item_code", item_code));
        // cid carries the showId value passed to fetchDanmakuStatus.
        list.add(new NameValuePair("cid", String.valueOf(cid)));
        return list;
    }
}
