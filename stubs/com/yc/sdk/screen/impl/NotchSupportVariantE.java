package com.yc.sdk.screen.impl;

/**
 * Stand-in for the notch support of one vendor ROM on API 28 and up: that ROM's own notch API is
 * not on this host, so the display cutout of the window answers, as on other devices.
 */
public class NotchSupportVariantE extends NotchSupportVariantF {
}
