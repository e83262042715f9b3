/*
 * Reports whether the device is on Wi-Fi or on mobile data by asking NetworkStatusHelper. Any
 * exception from that lookup is printed and turned into false.
 */
package org.android.spdy;

import anet.channel.status.NetworkStatusHelper;

class NetworkStatusUtil {

    static boolean isWifi(){
        boolean result = false;
        try {
            result = NetworkStatusHelper.a().isWifi();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    static boolean isMobile(){
        boolean result = false;
        try {
            result = NetworkStatusHelper.a().isMobile();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

}
