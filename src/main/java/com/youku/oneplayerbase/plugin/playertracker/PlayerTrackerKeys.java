/*
 * Holds the string codes that tracker plugins use as keys in VV arguments; each field's value is
 * its own number written as text.
 */
package com.youku.oneplayerbase.plugin.playertracker;

/**
 * VV 上报参数使用的 key 编号
 */
public class PlayerTrackerKeys {
    /**
     * The innovate plugin uses trackCode2 and trackCode3 as keys for screen-status positions.
     */
    public static String trackCode1 = "1",
            trackCode2 = "2",
            trackCode3 = "3",
            trackCode4 = "4",
            trackCode5 = "5",
            trackCode6 = "6",
            trackCode7 = "7",
            trackCode8 = "8",
            trackCode9 = "9",
            trackCode10 = "10",
            trackCode11 = "11",
            trackCode12 = "12",
            trackCode13 = "13",
            trackCode14 = "14",
            trackCode15 = "15",
            trackCode18 = "18",
            trackCode19 = "19",
            trackCode20 = "20",
            trackCode21 = "21";
}
