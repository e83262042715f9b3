package com.youku.uplayer;

import android.os.Message;

import com.youku.mediaplayer.IMediaPlayer;

/**
 * Told of a player error; true when the listener has handled it.
 */
public interface OnErrorListener {

    boolean onError(IMediaPlayer mp, Message msg);
}
