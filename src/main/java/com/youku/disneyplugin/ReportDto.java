package com.youku.disneyplugin;

/**
 * The "result" of the game report call: coins won by this game and the user's coin total.
 */
public class ReportDto {
    public int coinCount;
    public int totalCoin;
}
