package com.alibaba.wireless.aliprivacy;

/**
 * What the system says about a permission: granted; denied once (the system would explain why it is
 * asked); not granted and either never asked or denied for good (the system no longer tells these
 * apart); or unknown when no permission could be checked.
 */
public enum AuthStatus {
    GRANTED,
    DENIED,
    FIRST_TIME_OR_NEVER_AGAIN,
    UNKNOWN
}
