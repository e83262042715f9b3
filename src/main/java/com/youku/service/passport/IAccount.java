package com.youku.service.passport;

/**
 * The app's account service: whether the signed-in user's tags ask to skip the ad tip.
 */
public interface IAccount {
    void setSkipAdTip();

    boolean isSetSkipAdTip();
}
