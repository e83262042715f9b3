/*
 * Builds the "end" record: bizId as a measure, plus url, version, domain, cost, error code, t1,
 * t2, t3, t8, size, speed and name as dimensions. Every one gets a default before register(), so
 * all of them are declared. Setters return this for chaining and ignore a null argument, keeping
 * the prior value.
 */
package com.youku.phone.xcdnengine.stat;

public class EndStatBuilder extends BaseStat {

    public EndStatBuilder() {
        // An int bizId is widened to double, here and in setBizId, so 7 is stored as 7.0.
        putMeasure(StatKeys.BIZ_ID, 0);
        putDimension(StatKeys.URL, "");
        putDimension(StatKeys.VERSION, "");
        putDimension(StatKeys.DOMAIN, "");
        // Cost and error code default to "-1", while the traffic, size and speed values default to
        // "0". A record committed without any setters still has every declared dimension filled.
        putDimension(StatKeys.COST, "-1");  // cost
        putDimension(StatKeys.ERR_CODE, "-1"); // errCode
        putDimension(StatKeys.T1, "0");   // t1
        putDimension(StatKeys.T2, "0");   // t2
        putDimension(StatKeys.T3, "0");   // t3
        putDimension(StatKeys.T8, "0");   // t8
        putDimension(StatKeys.SIZE, "0");   // size
        putDimension(StatKeys.SPEED, "0");   // speed

        putDimension(StatKeys.NAME, "");
        register();
    }

    public EndStatBuilder setBizId(int bizId) {
        putMeasure(StatKeys.BIZ_ID, bizId);
        return this;
    }

    public EndStatBuilder setUrl(String url) {
        // An empty url is skipped as well as null, so the url set earlier stays in place.
        if (url != null && url.length() > 0)
            putDimension(StatKeys.URL, url);
        return this;
    }

    public EndStatBuilder setVersion(String version) {
        if (version != null)
            putDimension(StatKeys.VERSION, version);
        return this;
    }

    public EndStatBuilder setDomain(String domain) {
        if (domain != null)
            putDimension(StatKeys.DOMAIN, domain);
        return this;
    }

    public EndStatBuilder setCost(String cost) {
        if(cost != null)
        putDimension(StatKeys.COST, cost);
        return this;
    }

    public EndStatBuilder setErrCode(String errCode) {
        if(errCode != null)
        putDimension(StatKeys.ERR_CODE, errCode);
        return this;
    }

    public EndStatBuilder setSpeed(String speed) {
        if(speed != null)
        putDimension(StatKeys.SPEED, speed);
        return this;
    }

    public EndStatBuilder setTraffic(String t1, String t2, String t3, String t8) {
        if(t1 != null)
            putDimension(StatKeys.T1, t1);
        if(t2 != null)
            putDimension(StatKeys.T2, t2);
        if(t3 != null)
            putDimension(StatKeys.T3, t3);
        if(t8 != null)
            putDimension(StatKeys.T8, t8);

        return this;
    }

    public EndStatBuilder setNameAndSize(String name, String size) {
        if(name != null)
            putDimension(StatKeys.NAME, name);
        if(size != null)
            putDimension(StatKeys.SIZE, size);
        return this;
    }

    @Override
    public String getStatType() {
        return "end";
    }
}
