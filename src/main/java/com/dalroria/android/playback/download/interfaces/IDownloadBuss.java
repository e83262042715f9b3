/*
 * Declares 3G and language settings, checks against downloaded and downloading entries, and an
 * init step.
 */
package com.dalroria.android.playback.download.interfaces;

public interface IDownloadBuss {
    boolean canUse3GDownload();

    boolean downloadedContain(String key);

    boolean downloadingContain(String key);

    void init();

    void setCanUse3GDownload(boolean canUse);

    void setDownloadLanguage(int language);
}
