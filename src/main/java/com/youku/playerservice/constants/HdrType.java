/*
 * Integer codes for HDR variants, with 0 meaning no HDR.
 */
package com.youku.playerservice.constants;

public interface HdrType {
    public static final int HDR_10 = 3;
    public static final int NO_HDR = 0;
    public static final int PW_HDR = 2;
    public static final int YK_HDR = 1;
}
