package com.youku.uplayer;

/**
 * Asks whether the player may download through P2P.
 */
public interface OnPlayerP2PListener {

    boolean isUseP2P();
}
