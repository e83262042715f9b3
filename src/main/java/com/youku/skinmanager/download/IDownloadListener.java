package com.youku.skinmanager.download;

/**
 * Told when downloading a skin's resources has finished, with the folder they stand in.
 */
public interface IDownloadListener {
    void onSuccess(String skinPath);

    void onFailure(String reason);
}
