/*
 * Process-wide statistics switches held as mutable statics; only session tracking starts enabled,
 * and the other three start disabled.
 */
package com.youku.service.statics;

public class StatisticsFlags extends StatisticsBase
{

    public static boolean debugLogEnabled = false;
    public static boolean uploadEnabled = false;
    public static boolean crashReportEnabled = false;
    public static boolean sessionTrackingEnabled = true;

    public StatisticsFlags()
    {
    }
}
