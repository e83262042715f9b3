/*
 * Wraps a DownloadInfo as a list item of view type 2, so it can be told apart from the type-1 item
 * that holds the same data.
 */
package com.dalroria.android.Donwload.bean;

import com.eltevel.download.sdk.DownloadInfo;
import com.dalroria.android.Adapter.BaseItemInfo;

/**
 * 正在下载的视频对象
 */
public class DownloadIngInfoItem extends BaseItemInfo<DownloadInfo> {
    @Override
    public int getViewType() {
        return 2;
    }
}
