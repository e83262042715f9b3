/*
 * Describes the GET request for a slice of danmaku: the list endpoint on the danmaku host, with
 * item_code, minute_at and minute_count appended to the base parameters. It does not decode the
 * response; a non-empty body is wrapped whole into a DanmukuResult with fixed flags.
 */
package com.youku.player.danmaku.netbean;

import android.text.TextUtils;

import com.draralor.netBeanLoader.NameValuePair;
import com.youku.ChildPlayerBean;

import java.util.List;

public class DanmakuBean extends ChildPlayerBean {
    private String item_code;
    private int minute_at;
    private int minute_count;

    public DanmakuBean(String item_code , int minute_at, int minute_count) {
        this.item_code = item_code;
        this.minute_at = minute_at;
        this.minute_count = minute_count;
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
        // A null or empty response returns false and leaves result unassigned, which
        // NewGetDanmakuManager then reports as empty.
        boolean flag = false;
        if (!TextUtils.isEmpty(response)) {
            // the raw response is kept as the danmaku info
            DanmukuResult resultBean = new DanmukuResult();
            resultBean.danmakuInfo = response;
            // These values are constants, not read from the response: enabled is true, shut-up is
            // false, and no star ids are set.
            resultBean.danmakuEnable = true;
            resultBean.isUserShutUp = false;
            resultBean.starUids = null;
            this.result = resultBean;
            flag = true;
        }
        return flag;
    }

    @Override
    public String getSuffix() {
        return "/v4_5/danmu/list";
    }

    @Override
    public String getCacheFileName() {
        return null;
    }

    @Override
    public List<NameValuePair> getParams() {
        // Entries are added after those from ChildPlayerBean.getParams, so the shared parameters
        // come first; for example, item "v1", 0 and 5 add item_code=v1, minute_at=0 and
        // minute_count=5.
        List<NameValuePair> list = super.getParams();
        list.add(new NameValuePair("item_code", item_code));
        list.add(new NameValuePair("minute_at", String.valueOf(minute_at)));
        list.add(new NameValuePair("minute_count", String.valueOf(minute_count)));
        return list;
    }
}
