/*
 * Notifies a listener when the download service binds or unbinds.
 */
package com.dalroria.android.theme;

public interface ThemeDownloadServiceCallBack {
    void onServiceConnected();

    void onServiceDisconnected();
}
