package com.youku.arch.analysis.net;

import com.youku.arch.netinfo.NetInfoManager;

/** The network's current score, 0 to 100, from a fresh measure of the net info probes. */
public class ScoreCalculator {
    private static final ScoreCalculator INSTANCE = new ScoreCalculator();

    public static ScoreCalculator getInstance() {
        return INSTANCE;
    }

    public int CalcScore() {
        return NetInfoManager.getInstance().measure().getScore();
    }
}
