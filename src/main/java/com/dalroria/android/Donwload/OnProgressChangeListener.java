/*
 * Callback that receives the Room filled in by DownloadManager.queryStorage.
 */
package com.dalroria.android.Donwload;

import com.eltevel.download.sdk.Room;

public interface OnProgressChangeListener {
    public void onProgressChange(Room room);
}
