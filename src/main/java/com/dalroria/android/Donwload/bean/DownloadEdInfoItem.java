/*
 * Wraps a DownloadInfo as a list item of view type 1, distinct from the types 2 and 3 used by the
 * sibling item classes.
 */
package com.dalroria.android.Donwload.bean;

import com.eltevel.download.sdk.DownloadInfo;
import com.dalroria.android.Adapter.BaseItemInfo;

/**
 * 下载过的视频list对象
 */
public class DownloadEdInfoItem extends BaseItemInfo<DownloadInfo> {
    @Override
    public int getViewType() {
        return 1;
    }
}
