package com.youku.alixplayer;

/**
 * One period of a playlist: a video, or an ad before, in or after it.
 */
public interface IPeriod {

    int getType();
}
