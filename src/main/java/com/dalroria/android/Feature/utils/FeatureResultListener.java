/*
 * Callback for loading a feature page: title, list height and row items arrive separately, plus a
 * reset on failure.
 */
package com.dalroria.android.Feature.utils;

import com.dalroria.android.Adapter.BaseItemInfo;

import java.util.List;

public interface FeatureResultListener {
    void onTitleReady(String title);

    void onHeightReady(int height);

    void onItemsReady(List<BaseItemInfo> items);

    void onItemsReset(List<BaseItemInfo> items);
}
