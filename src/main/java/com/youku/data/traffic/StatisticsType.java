package com.youku.data.traffic;

/** What used the data counted by DataTrafficStatistics. */
public enum StatisticsType {
    PLAYER_ON_DEMAND
}
