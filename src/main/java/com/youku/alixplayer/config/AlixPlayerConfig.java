package com.youku.alixplayer.config;

/**
 * The player's switches that the play helpers read. Free flow is on: whether a play is free of
 * data charges is then the free-flow service's answer.
 */
public class AlixPlayerConfig {

    private static final AlixPlayerConfig INSTANCE = new AlixPlayerConfig();

    public static AlixPlayerConfig getInstance() {
        return INSTANCE;
    }

    public boolean isFreeFlowEnabled() {
        return true;
    }
}
