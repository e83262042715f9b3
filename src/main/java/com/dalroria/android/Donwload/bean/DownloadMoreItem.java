/*
 * List item of view type 3 that carries a String rather than a DownloadInfo.
 */
package com.dalroria.android.Donwload.bean;

import com.dalroria.android.Adapter.BaseItemInfo;

public class DownloadMoreItem extends BaseItemInfo<String> {
    @Override
    public int getViewType() {
        return 3;
    }
}
