// Stand-in for the captcha verification SDK (sign-in service: never passes) (outside code, not served by any registry).
package com.alibaba.verificationsdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
