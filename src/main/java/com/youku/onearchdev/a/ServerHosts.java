/*
 * Two fixed host lists with exact-match lookups that tell whether a host name is in the acs group
 * or the ups group. Matching is case-sensitive and the host must not include a port. A null host
 * throws NullPointerException.
 */
package com.youku.onearchdev.a;

public class ServerHosts {

    private static String[] acsHosts = new String[] {
            "acs.video.example",
            "pre-acs.video.example",
            "daily-acs.video.example",
            "acs.wapa.shop.example",
            "acs.m.shop.example",
            "acs.waptest.shop.example"
    };

    private static String[] upsHosts = new String[] {
            "ups.video.example",
            "ups-pre.video.example"
    };

    public static boolean isAcsHost(String host) {
        for (String acsHost : acsHosts) {
            if (host.equals(acsHost)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUpsHost(String host) {
        for (String upsHost : upsHosts) {
            if (host.equals(upsHost)) {
                return true;
            }
        }
        return false;
    }
}
