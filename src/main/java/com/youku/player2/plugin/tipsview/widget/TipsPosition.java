package com.youku.player2.plugin.tipsview.widget;

/**
 * Where on the player a tip shows.
 */
public enum TipsPosition {
    LEFT_BOTTOM
}
