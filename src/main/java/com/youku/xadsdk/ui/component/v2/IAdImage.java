/*
 * Declares URL image loading for a view in two overloads, which differ only by a trailing b_2
 * argument, plus a getter for the loaded image URL.
 */
package com.youku.xadsdk.ui.component.v2;

import com.taobao.uikit.extend.feature.features.b_2;

public interface IAdImage {
    void setImageWithUrl(final String url, final int placeholder, final boolean changed,
                         final com.youku.xadsdk.ui.component.AdImageView.ImageLoadCallback callback, b_2 borderDrawable);

    void setImageWithUrl(String url, int placeholder, boolean changed, com.youku.xadsdk.ui.component.AdImageView.ImageLoadCallback callback);

    String getLoadedImageUrl();
}
