package com.youku.usercenter.passport;

/**
 * Server environment the passport talks to.
 */
public enum Domain {
    DOMAIN_ONLINE,
    DOMAIN_PRE,
    DOMAIN_TEST,
    DOMAIN_TRUNK
}
