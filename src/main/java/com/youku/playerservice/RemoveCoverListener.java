package com.youku.playerservice;

/**
 * Callback interface with one method; implementers decide what removeCover does.
 */
public interface RemoveCoverListener {
    void removeCover();
}
