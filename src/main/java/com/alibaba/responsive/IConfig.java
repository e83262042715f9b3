/*
 * Supplies the responsive layout's settings: on/off switches, pad and fold hits, standard widths
 * in dp and the screen size in inches.
 */
package com.alibaba.responsive;

/**
 * Implemented by com.youku.responsive.adapter.ResponsiveConfigAdapter.
 */
public interface IConfig {
    boolean isOpenResponsiveSwitch();

    boolean hitPad();

    boolean hitFold();

    int getPhoneStandardWidthDp();

    int getSplitScreenStandardWidthDp();

    double getPhoneScreenInches();

    boolean isUsePadOpt();
}
