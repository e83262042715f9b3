package com.youku.arch.solid;

/**
 * The state of a native library or library group that is fetched on demand.
 */
public enum Status {
    /** Not known to the manager. */
    UN_KNOW,
    WAIT_TO_DOWNLOAD,
    DOWNLOADED,
    DOWNLOAD_FAIL
}
