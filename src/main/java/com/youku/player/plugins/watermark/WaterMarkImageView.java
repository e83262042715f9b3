/*
 * Image view that, when constructed, loads the given watermark item's rsUrl through
 * TUrlImageView's setImageUrl.
 */
package com.youku.player.plugins.watermark;

import android.content.Context;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class WaterMarkImageView extends TUrlImageView {
    public WaterMarkImageView(Context context, WaterMarkItem waterMarkItem) {
        super(context);
        setImageUrl(waterMarkItem.rsUrl);
    }
}
