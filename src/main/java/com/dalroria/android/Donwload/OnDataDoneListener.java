/*
 * Callback that receives a list of DownloadInfo items once they are ready.
 */
package com.dalroria.android.Donwload;

import com.eltevel.download.sdk.DownloadInfo;

import java.util.ArrayList;

public interface OnDataDoneListener {

    public void onDataDone(ArrayList<DownloadInfo> data);
}
