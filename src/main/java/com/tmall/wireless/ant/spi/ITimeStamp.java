package com.tmall.wireless.ant.spi;

/**
 * This class determines the current timestamp.
 */
public interface ITimeStamp {
    /**
     * Returns the current time.
     */
    long getTimeStamp();
}
