package com.youku.upsplayer.module;

/**
 * Why a VIP is needed, and where to become one.
 */
public class Vip {
    public String link;
    public DescAd desc_ad;

    /** The text shown and the option offered. */
    public static class DescAd {
        public String desc;
        public String opt;
    }
}
