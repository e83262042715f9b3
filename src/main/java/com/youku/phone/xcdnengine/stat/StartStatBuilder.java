/*
 * Builds the "start" record, which declares bizId as the measure and url, version and domain as
 * dimensions. Each gets a default before register(), and the setters return this for chaining.
 */
package com.youku.phone.xcdnengine.stat;

public class StartStatBuilder extends BaseStat {
    public StartStatBuilder() {
        putMeasure(StatKeys.BIZ_ID, 0);
        putDimension(StatKeys.URL, "");
        putDimension(StatKeys.VERSION, "");
        putDimension(StatKeys.DOMAIN, "");
        register();
    }

    public StartStatBuilder setBizId(int bizId) {
        putMeasure(StatKeys.BIZ_ID, bizId);
        return this;
    }

    public StartStatBuilder setVersion(String version) {
        if (version != null)
            putDimension(StatKeys.VERSION, version);
        return this;
    }

    public StartStatBuilder setUrl(String url) {
        // Null and empty urls are both ignored, so the previous url stays.
        if (url != null && url.length() > 0)
            putDimension(StatKeys.URL, url);
        return this;
    }

    public StartStatBuilder setDomain(String domain) {
        putDimension(StatKeys.DOMAIN, domain);
        return this;
    }

    @Override
    public String getStatType() {
        return "start";
    }
}
