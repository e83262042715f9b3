package com.youku.phone.boot;

/**
 * The start type of this launch. No boot step in the app tells a user start from others, so the
 * type stays unknown, and readers treat the launch as one they need not wait for.
 */
public enum LaunchStatus {
    instance;

    private final AppStartType startType = AppStartType.APP_START_TYPE_UN_KNOW;

    public AppStartType startType() {
        return startType;
    }
}
