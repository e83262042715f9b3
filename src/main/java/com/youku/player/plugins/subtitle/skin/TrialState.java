package com.youku.player.plugins.subtitle.skin;

/**
 * States of a trial of a paid feature, as the common trial request reports them.
 */
public enum TrialState {
    ING(1),
    PAUSE(2);

    private final int value;

    TrialState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
