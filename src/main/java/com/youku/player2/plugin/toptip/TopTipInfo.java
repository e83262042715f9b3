package com.youku.player2.plugin.toptip;

/**
 * One top tip as the tip manager caches it by key.
 */
public class TopTipInfo {
}
