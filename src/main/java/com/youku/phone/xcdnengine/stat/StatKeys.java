/*
 * Holds the key strings shared by the builders, used both as AppMonitor dimension or measure names
 * and as trace tag names on commit.
 */
package com.youku.phone.xcdnengine.stat;

public final class StatKeys {
    public static String BIZ_ID = "bizId";
    public static String URL = "url";
    public static String VERSION = "version";
    public static String DOMAIN = "domain";
    public static String COST = "cost";
    public static String ERR_CODE = "errCode";

    public static String T1 = "t1";
    /**
     * Among these builders, the _1 variants, t4 to t7, t9 and rid are used only by the traffic
     * record; the end record uses t1, t2, t3 and t8.
     */
    public static String T1_1 = "t1_1";
    public static String T2 = "t2";
    public static String T3 = "t3";
    public static String T3_1 = "t3_1";
    public static String T4 = "t4";
    public static String T5 = "t5";
    public static String T6 = "t6";
    public static String T7 = "t7";
    public static String T8 = "t8";
    public static String T8_1 = "t8_1";
    public static String T9 = "t9";

    public static String SIZE = "size";
    public static String SPEED = "speed";

    public static String NAME = "name";

    public static String RID = "rid";
}
