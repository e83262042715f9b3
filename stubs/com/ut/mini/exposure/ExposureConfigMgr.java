// Stand-in for the analytics SDK's exposure settings (outside code, not served by any registry).
package com.ut.mini.exposure;

public class ExposureConfigMgr {

    /** Share of a view that must be on screen to count as seen. */
    public static double dimThreshold = 0.5d;
}
