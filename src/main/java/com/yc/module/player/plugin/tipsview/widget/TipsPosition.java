/*
 * Lists where tips can be placed; only left-bottom exists.
 */
package com.yc.module.player.plugin.tipsview.widget;

/**
 * Tips 显示位置
 */
public enum TipsPosition {
    LEFT_BOTTOM
}
