package com.youku.skinmanager;

/**
 * Told when installing a skin (or restoring the default one) has finished.
 */
public interface ILoadSkinListener {
    void onSuccess();

    void onFailure(String reason);
}
