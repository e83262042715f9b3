package com.youku.phone.boot;

/** Switches of the boot sequence. */
public enum BootConfig {
    instance;

    /**
     * Whether the welcome page intercepts the window itself; then APM's activity callback is not
     * whitelisted and the welcome page is not replayed to it. Off by default.
     */
    public boolean welInterceptWindow() {
        return false;
    }
}
