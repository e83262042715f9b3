/*
 * Process-wide download settings kept in static fields: an on/off switch, a task count limit and a
 * retry limit. The retry limit has no setter, so it stays at 6.
 */
package com.youku.pbplayer.base.crypto;

public class PbConfig {

    private static int maxTaskCount = 30;
    private static int maxRetryCount = 6;
    private static boolean downloadEnabled = true;


    public static void setDownloadEnabled(boolean isEnabled){

        downloadEnabled = isEnabled;
    }

    public static boolean isDownloadEnabled(){

        return downloadEnabled;
    }

    public static void setMaxTaskCount(int count){
        maxTaskCount = count;
    }


    public static int getMaxTaskCount(){
        return maxTaskCount;
    }

    public static int getMaxRetryCount() {
        return maxRetryCount;
    }
}
