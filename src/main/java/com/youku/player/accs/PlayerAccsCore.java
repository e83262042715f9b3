/*
 * Holds the last accepted command sid, starting at "0", and a player-info envelope.
 */
package com.youku.player.accs;

public class PlayerAccsCore {
    public static String sid = "0";

    public static class AccsPlayerInfo {
        public PlayerAccsData data = new PlayerAccsData();
        public int stype = 0;
    }
}
