package com.youku.resource.utils;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 图片加载工具.
 */
public class ImageLoadUtils {

    /** Loads url into the view; nothing happens without a view. */
    public static void loadImage(TUrlImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        imageView.setImageUrl(url);
    }
}
