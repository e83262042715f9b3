package com.youku.usercenter.passport.remote;

/**
 * Server environment an app asks the passport service to use.
 */
public enum Domain {
    DOMAIN_ONLINE,
    DOMAIN_PRE,
    DOMAIN_TEST,
    DOMAIN_TRUNK
}
