/*
 * Implements the library's configuration interface by passing each call to the matching static
 * getter in ResponsiveSettings. hitPad and hitFold reread their device whitelist on every call,
 * while the other getters answer from cached preference values.
 */
package com.youku.responsive.adapter;

import com.alibaba.responsive.IConfig;

public class ResponsiveConfigAdapter implements IConfig {
    @Override
    public boolean isOpenResponsiveSwitch() {
        return ResponsiveSettings.isOpenResponsiveSwitch();
    }

    @Override
    public boolean hitPad() {
        return ResponsiveSettings.hitPad();
    }

    @Override
    public boolean hitFold() {
        return ResponsiveSettings.hitFold();
    }

    @Override
    public int getPhoneStandardWidthDp() {
        return ResponsiveSettings.getPhoneStandardWidthDp();
    }

    @Override
    public int getSplitScreenStandardWidthDp() {
        return ResponsiveSettings.getSplitScreenStandardWidthDp();
    }

    @Override
    public double getPhoneScreenInches() {
        return ResponsiveSettings.getPhoneScreenInches();
    }

    @Override
    public boolean isUsePadOpt() {
        return ResponsiveSettings.isUsePadOpt();
    }
}
