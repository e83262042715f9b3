/*
 * Answers connectivity and CDN-host questions from static state; connectivity is read once on
 * first use and not refreshed here.
 */
package com.dalroria.android.playback.download.v2;

import com.yc.foundation.util.DeviceUtil;

import java.net.URL;

public class NetworkPolicy {

    protected volatile static boolean wifi = true;
    protected volatile static boolean cellular = true;
    private volatile static boolean initialized;
    
    protected volatile static String cdnHost = "video-cdn.example";
    
    static void setup(){
        if(initialized) return;
        wifi = DeviceUtil.isWifi();
        // Cellular counts only when Wi-Fi is off, so setup never makes wifi and cellular both
        // true.
        cellular = !wifi && DeviceUtil.hasInternet();
        initialized = true;
    }

    public static boolean isWifi(){
        setup();
        return wifi;
    }

    public static boolean hasInternet(){
        setup();
        return wifi || cellular;
    }

    public static boolean isCdnHost(String  url){
        try {
            // The host must match exactly; a malformed URL returns false.
            return cdnHost.equals(new URL(url).getHost());
        } catch (Exception e) {
            return false;
        }
    }

    public static void setCdnHost(String cdn){
        try {
            // Only the host part is stored; a malformed URL leaves the previous host in place.
            cdnHost = new URL(cdn).getHost();
        } catch (Exception e) {
        }
    }
}
