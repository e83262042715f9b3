package com.youku.player.plugins.playercore.sei;

/**
 * One business entry of a SEI message: b names the business ("l2p", "interact"), d is its data.
 */
public class SeiBusinessData {
    public String b;
    public String d;
}
