package com.youku.alixplayer;

/**
 * One media url of a period.
 */
public interface ISource {

    String getUrl();
}
