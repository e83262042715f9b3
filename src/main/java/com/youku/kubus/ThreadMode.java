package com.youku.kubus;

/**
 * The thread a subscriber method is called on.
 */
public enum ThreadMode {
    /** The thread that posts the event. */
    POSTING,
    /** The main thread; called at once when posted from it. */
    MAIN,
    /** A bus thread when posted from the main thread, else the posting thread. */
    BACKGROUND,
    /** Always a bus thread. */
    ASYNC
}
