/*
 * Supplies the play time that the language plugin records for each language switch.
 */
package com.youku.oneplayerbase.plugin.playertracker;

public interface IPlayerTrackerPlugin {
    long getCurrentPlayTime();
}
