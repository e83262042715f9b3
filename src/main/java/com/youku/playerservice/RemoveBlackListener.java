package com.youku.playerservice;

/**
 * Callback interface with one method; implementers decide what removeBlackCover does.
 */
public interface RemoveBlackListener {
    void removeBlackCover();
}
