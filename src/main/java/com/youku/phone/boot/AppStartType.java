package com.youku.phone.boot;

/** How the app was started: by the user from the launcher, or not (yet) known. */
public enum AppStartType {
    APP_START_TYPE_UN_KNOW,
    APP_START_TYPE_USER
}
