package com.youku.phone;

/** What the home page has done so far in this process: its ad closed, its data refreshed. */
public class HomePageState {
    private static final HomePageState INSTANCE = new HomePageState();

    private volatile boolean adClosed;
    private volatile boolean dataRefresh;

    public static HomePageState getInstance() {
        return INSTANCE;
    }

    public boolean hasAdClosed() {
        return adClosed;
    }

    public boolean hasDataRefresh() {
        return dataRefresh;
    }
}
