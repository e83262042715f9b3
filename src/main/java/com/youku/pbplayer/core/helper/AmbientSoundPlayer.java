package com.youku.pbplayer.core.helper;

import android.content.Context;

/**
 * Player of a picture book's ambient sound; it loops nothing by itself and follows the app to the
 * background and back like the other sound players.
 */
public class AmbientSoundPlayer extends PlaybackController {

    public AmbientSoundPlayer(Context context) {
        super(context, null);
    }
}
