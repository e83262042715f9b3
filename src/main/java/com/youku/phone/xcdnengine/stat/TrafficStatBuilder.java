/*
 * Builds the "traffic" record: bizId as the measure, and version, domain, rid, name and twelve
 * t-values as dimensions. All of them are given defaults before register(), so each is declared.
 * Unlike the other builders, it has no url dimension. Setters return this for chaining, and
 * setTrafficDetail updates the t-values in one call.
 */
package com.youku.phone.xcdnengine.stat;

public class TrafficStatBuilder extends BaseStat {
    public TrafficStatBuilder() {
        putMeasure(StatKeys.BIZ_ID, 0);
        putDimension(StatKeys.VERSION, "");
        putDimension(StatKeys.DOMAIN, "");
        putDimension(StatKeys.RID, "");
        // All twelve t-values default to "0", so any left unset by setTrafficDetail are committed
        // as "0".
        putDimension(StatKeys.T1, "0"); // t1
        putDimension(StatKeys.T1_1, "0"); // t1_1
        putDimension(StatKeys.T2, "0"); //t2
        putDimension(StatKeys.T3, "0"); // t3
        putDimension(StatKeys.T3_1, "0"); // t3_1
        putDimension(StatKeys.T4, "0"); // t4
        putDimension(StatKeys.T5, "0"); //t5
        putDimension(StatKeys.T6, "0"); //t6
        putDimension(StatKeys.T7, "0"); //t7
        putDimension(StatKeys.T8, "0"); //t8
        putDimension(StatKeys.T8_1, "0"); //t8_1
        putDimension(StatKeys.T9, "0"); //t9

        putDimension(StatKeys.NAME, "");
        register();
    }

    public TrafficStatBuilder setBizId(int bizId) {
        // The int is widened to double, since measures are stored as Double.
        putMeasure(StatKeys.BIZ_ID, bizId);
        return this;
    }

    public TrafficStatBuilder setVersion(String version) {
        putDimension(StatKeys.VERSION, version);
        return this;
    }

    public TrafficStatBuilder setDomain(String domain) {
        putDimension(StatKeys.DOMAIN, domain);
        return this;
    }

    public TrafficStatBuilder setRid(String rid) {
        putDimension(StatKeys.RID, rid);
        return this;
    }

    public TrafficStatBuilder setTrafficDetail(String t1, String t1_1,
                                              String t2,
                                              String t3, String t3_1,
                                              String t4, String t5, String t6, String t7, String t8, String t8_1,
                                              String t9) {
        // Each argument is checked separately, and a null leaves that key's current value. Passing
        // only t1 and t9 with the rest null updates just those two and keeps the others at "0" or
        // their earlier values.
        if(t1 != null)
            putDimension(StatKeys.T1, t1);
        if(t1_1 != null)
            putDimension(StatKeys.T1_1, t1_1);
        if(t2 != null)
            putDimension(StatKeys.T2, t2);
        if(t3 != null)
            putDimension(StatKeys.T3, t3);
        if(t3_1 != null)
            putDimension(StatKeys.T3_1, t3_1);
        if(t4 != null)
            putDimension(StatKeys.T4, t4);
        if(t5 != null)
            putDimension(StatKeys.T5, t5);
        if(t6!= null)
            putDimension(StatKeys.T6, t6);
        if(t7!= null)
            putDimension(StatKeys.T7, t7);
        if(t8!= null)
            putDimension(StatKeys.T8, t8);
        if(t8_1!= null)
            putDimension(StatKeys.T8_1, t8_1);
        if(t9!= null)
            putDimension(StatKeys.T9, t9);

        return this;
    }

    public TrafficStatBuilder setName(String name) {
        putDimension(StatKeys.NAME, name);
        return this;
    }

    @Override
    public String getStatType() {
        // Names the AppMonitor point and the trace span suffix, giving the span name
        // "YKDownloader_traffic".
        return "traffic";
    }
}
