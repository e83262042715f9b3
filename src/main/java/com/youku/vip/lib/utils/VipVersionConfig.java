/*
 * Holds the VIP version string that click events report as vip_version; the field is public and
 * not final.
 */
package com.youku.vip.lib.utils;

public class VipVersionConfig {
    public static String vipVersion = "8.1.6";
}
