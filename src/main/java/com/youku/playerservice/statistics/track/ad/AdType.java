/*
 * Integer ad type codes. AdPlayReport sends an adType as its decimal string, so TYPE_MID goes out
 * as "2".
 */
package com.youku.playerservice.statistics.track.ad;

public interface AdType {
    public static final int NONE = 0;
    public static final int TYPE_MID = 2;
    public static final int TYPE_POST = 3;
    public static final int TYPE_PRE = 1;
    public static final int TYPE_STREAM = 4;
}
