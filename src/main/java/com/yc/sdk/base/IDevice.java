package com.yc.sdk.base;

/**
 * Device capability contract: a low-end flag, a level and a score.
 */
public interface IDevice {

    boolean isLow();


    int getDeviceLevel();

    int getDeviceScore();

}
