/*
 * Callback pair with two no-argument hooks, doDownload and doSomeThing.
 */
package com.dalroria.android.playback.download;

public interface DownloadLoginListener {
    void doDownload();

    void doSomeThing();
}
