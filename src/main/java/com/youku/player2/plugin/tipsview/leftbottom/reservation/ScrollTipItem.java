/*
 * Holds the text of one entry in the scrolling tip list.
 */
package com.youku.player2.plugin.tipsview.leftbottom.reservation;

public class ScrollTipItem {
    public String content;
}
