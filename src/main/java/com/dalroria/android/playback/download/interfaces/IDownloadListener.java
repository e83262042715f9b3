/*
 * Declares argument-free callbacks for download events, from init and waiting through progress,
 * pause, cancel and finish.
 */
package com.dalroria.android.playback.download.interfaces;

public interface IDownloadListener {
    void onCancel();

    void onException();

    void onFinish();

    void onInit();

    void onPause();

    void onProgressChange();

    void onProhibited();

    void onStart();

    void onWaiting();
}
