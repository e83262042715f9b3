/*
 * Turns the NetworkStatus enum into a short label string; NO becomes "noNetwork", and any status
 * without a case keeps "NONE".
 */
package com.youku.vpm.params;

import anet.channel.status.NetworkStatusHelper;

public class NetworkUtils2 {
    public static String getNetworkType() {
        String vpmCurrentNetwork = "NONE";
        NetworkStatusHelper.NetworkStatus networkStatus = NetworkStatusHelper.a();
        // A null status would throw NullPointerException at this switch.
        switch (networkStatus) {
            case NO:
                vpmCurrentNetwork = "noNetwork";
                break;
            case G4:
                vpmCurrentNetwork = "4G";
                break;
            case WIFI:
                vpmCurrentNetwork = "WiFi";
                break;
            case G3:
                vpmCurrentNetwork = "3G";
                break;
            case G2:
                vpmCurrentNetwork = "2G";
                break;
            default:
        }
        return vpmCurrentNetwork;
    }


}
