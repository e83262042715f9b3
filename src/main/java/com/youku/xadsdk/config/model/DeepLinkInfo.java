/*
 * Describes deep link support parsed from the deeplink JSON object. It holds three int flags,
 * which become booleans by comparing with 1, and two scheme lists, one for automatic launching and
 * one for click launching.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class DeepLinkInfo implements Serializable {
    @JSONField(name = "directSupport")
    private int mDirectSupport; // 0 不支持，1 支持，默认为0

    @JSONField(name = "webAutoSupport")
    private int mWebAutoSupport; // 0 不支持，1 支持，默认为0

    @JSONField(name = "webClickSupport")
    private int mWebClickSupport; // 0 不支持，1 支持，默认为0

    @JSONField(name = "autoWhiteScheme")
    private ArrayList<String> mAutoWhiteScheme; // DeepLink自动拉起支持列表

    @JSONField(name = "clickWhiteScheme")
    private ArrayList<String> mClickWhiteScheme; // DeepLink点击支持列表

    /**
     * Only 1 counts as support. The default 0 and any other value, such as 2, give false.
     */
    public boolean isDirectSupport() {
        return mDirectSupport == 1;
    }

    public void setDirectSupport(int directSupport) {
        mDirectSupport = directSupport;
    }

    public boolean isWebAutoSupport() {
        return mWebAutoSupport == 1;
    }

    public void setWebAutoSupport(int webAutoSupport) {
        mWebAutoSupport = webAutoSupport;
    }

    public boolean isWebClickSupport() {
        return mWebClickSupport == 1;
    }

    public void setWebClickSupport(int webClickSupport) {
        mWebClickSupport = webClickSupport;
    }

    /**
     * The scheme lists have no default, so these getters return null when a key is absent. The
     * stored ArrayList itself is returned, so changes made by callers change this object.
     */
    public ArrayList<String> getAutoWhiteScheme() {
        return mAutoWhiteScheme;
    }

    public void setAutoWhiteScheme(ArrayList<String> autoWhiteScheme) {
        mAutoWhiteScheme = autoWhiteScheme;
    }

    public ArrayList<String> getClickWhiteScheme() {
        return mClickWhiteScheme;
    }

    public void setClickWhiteScheme(ArrayList<String> clickWhiteScheme) {
        mClickWhiteScheme = clickWhiteScheme;
    }
}
