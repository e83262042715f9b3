package com.youku.player.plugins.playercore.sei;

/**
 * The JSON a stream carries in a SEI message; sd holds the JSON array of business entries.
 */
public class SeiDataModel {
    public String sd;
}
