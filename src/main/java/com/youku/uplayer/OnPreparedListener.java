package com.youku.uplayer;

/**
 * Told when the media player is prepared to play.
 */
public interface OnPreparedListener {

    void onPrepared(MediaPlayerProxy mp);
}
