/*
 * Callback for a tap on a cache row, given the bound item and its position.
 */
package com.dalroria.android.Donwload;

import android.view.View;

import com.eltevel.download.sdk.DownloadInfo;

public interface OnCacheItemClickListener {

    public void onItemClick(View view, DownloadInfo item, int position);
}
