package com.yc.sdk.screen.impl;

/**
 * Stand-in for the notch support of one vendor ROM on API 26 and 27 (a device's own notch API,
 * which this host does not have): it answers as a device without a notch.
 */
public class NotchSupportVariantB extends DefaultNotchSupport {
}
