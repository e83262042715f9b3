/*
 * Holds the string parameters that ClickInfo nests under its PARAMS key: URL, API, VERSION, ENAME,
 * ASAC, EXTRA, PROMOTION and SCENE. Each is bound by fastjson through the same key on its field,
 * getter and setter. No value is parsed or checked; each is stored as given and is null when
 * absent.
 */
package com.youku.oneadsdk.model.point;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

public class ParamsInfo implements BaseInfo {

    @JSONField(name = "URL")
    private String url;

    @JSONField(name = "API")
    private String api;

    @JSONField(name = "VERSION")
    private String version;

    @JSONField(name = "ENAME")
    private String ename;

    @JSONField(name = "ASAC")
    private String asac;

    @JSONField(name = "EXTRA")
    private String extra;

    @JSONField(name = "PROMOTION")
    private String promotion;

    @JSONField(name = "SCENE")
    private String scene;

    @JSONField(name = "URL")
    public void setUrl(String url) {
        this.url = url;
    }

    @JSONField(name = "URL")
    public String getUrl() {
        return url;
    }

    @JSONField(name = "API")
    public void setApi(String api) {
        this.api = api;
    }

    @JSONField(name = "API")
    public String getApi() {
        return api;
    }

    @JSONField(name = "VERSION")
    public void setVersion(String version) {
        this.version = version;
    }

    @JSONField(name = "VERSION")
    public String getVersion() {
        return version;
    }

    @JSONField(name = "ENAME")
    public void setEname(String ename) {
        this.ename = ename;
    }

    @JSONField(name = "ENAME")
    public String getEname() {
        return ename;
    }

    @JSONField(name = "ASAC")
    public void setAsac(String asac) {
        this.asac = asac;
    }

    @JSONField(name = "ASAC")
    public String getAsac() {
        return asac;
    }

    @JSONField(name = "EXTRA")
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @JSONField(name = "EXTRA")
    public String getExtra() {
        return extra;
    }

    @JSONField(name = "PROMOTION")
    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    @JSONField(name = "PROMOTION")
    public String getPromotion() {
        return promotion;
    }

    @JSONField(name = "SCENE")
    public void setScene(String scene) {
        this.scene = scene;
    }

    @JSONField(name = "SCENE")
    public String getScene() {
        return scene;
    }

    /**
     * Shows only url and api, each wrapped in single quotes, so a missing value prints as 'null'
     * inside the quotes. For example, url a and api b with the rest unset give ParamsInfo{url='a',
     * api='b'}. The other six values never appear, so two entries that differ only in them log
     * identically.
     */
    @Override
    public String toString() {
        return "ParamsInfo{" +
                "url='" + url + '\'' +
                ", api='" + api + '\'' +
                '}';
    }
}
