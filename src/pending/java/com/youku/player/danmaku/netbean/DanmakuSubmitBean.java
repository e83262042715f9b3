/*
 * Describes a POST that submits one danmaku to the add endpoint. The item codes, play position,
 * properties and content travel in the URL suffix after a signed path, not through getParams.
 * Parsing does not read the body; it records the request URL, and a non-empty response counts as
 * success.
 */
package com.youku.player.danmaku.netbean;

import android.text.TextUtils;

import com.youku.ChildPlayerBean;
import com.youku.player.util.URLContainer;

public class DanmakuSubmitBean extends ChildPlayerBean {
    private String item_codes;
    private String playat;
    private String propertis;
    private String content;

    public DanmakuSubmitBean(String item_codes, String playat, String propertis, String content) {
        this.item_codes = item_codes;
        this.playat = playat;
        this.propertis = propertis;
        this.content = content;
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
        return "POST";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String response) {
        boolean flag = false;
        // The result, carrying the request URL, is assigned before the emptiness check, so callers
        // can see the URL even when the method returns false.
        DanmakuSubmitResult resultBean = new DanmakuSubmitResult();
        resultBean.url = getUrl();
        this.result = resultBean;
        if (!TextUtils.isEmpty(response)) {
            flag = true;
        }
        return flag;
    }

    @Override
    public String getSuffix() {
        // The whole query string is built here, so this suffix changes with every submission's
        // values.
        return getLongSuffix(item_codes, playat, propertis, content);
    }

    private String getLongSuffix(String item_codes, String playat, String propertis, String content) {
        // The path is signed for POST on the add endpoint before any parameters are appended. Only
        // content goes through urlEncode; the other values are inserted unchanged, so they must
        // already be URL-safe. The common parameters close the query.
        return URLContainer.getSignedPath("POST", "/v4_5/danmu/add") + "&item_codes=" + item_codes
                + "&playat=" + playat
                + "&propertis=" + propertis
                + "&content=" + URLContainer.urlEncode(content)
                + URLContainer.getCommonParams();
    }
}
