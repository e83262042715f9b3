package com.youku.playerservice.axp.cache;

/**
 * Where the quick-get request of a cache key stands.
 */
public enum QGetState {
    RUNNING,
    FINISH,
    EXCEPTION,
    REMOVED,
    /** Asked again within the time in which no second request may go out. */
    SENTINEL,
    /** The request had no spm. */
    PARAMS_ERROR,
    /** The spm may not ask now. */
    SPM_LIMIT
}
