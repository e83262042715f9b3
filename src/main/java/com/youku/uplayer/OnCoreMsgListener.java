package com.youku.uplayer;

import android.os.Message;

/**
 * Receives the player core's messages as they are, with the time they were sent.
 */
public interface OnCoreMsgListener {

    void onMsg(Message msg, long time);
}
