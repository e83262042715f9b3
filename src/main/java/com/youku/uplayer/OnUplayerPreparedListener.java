package com.youku.uplayer;

/**
 * Told when the player core is prepared.
 */
public interface OnUplayerPreparedListener {

    void OnUplayerPrepared();
}
