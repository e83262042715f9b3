package com.youku.alixplayer;

import android.content.Context;

/**
 * Stand-in for the engine's player over the platform media player; it behaves as the stand-in
 * AlixPlayer does.
 */
public class AndroidXPlayer extends AlixPlayer {

    public AndroidXPlayer(Context context) {
        super(context);
    }
}
