package com.tmall.wireless.ant.spi;

/**
 * Supplies the configuration needed by the Ant SDK.
 */
public interface AntConfigFetcher {

    /**
     * Fetches the configuration.
     */
    String fetchConfig(long timeStamp,long timeout);


}
