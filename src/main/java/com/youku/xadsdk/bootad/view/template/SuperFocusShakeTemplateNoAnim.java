/*
 * Variant of the shake template whose shouldSkipTemplate always returns false, so
 * onContentShowComplete notifies the ad finished instead of starting the renderer animation.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;

public class SuperFocusShakeTemplateNoAnim extends SuperFocusShakeTemplate {
    public SuperFocusShakeTemplateNoAnim(@NonNull BaseAdRenderer adRenderer, @NonNull Context context, @NonNull ViewGroup container, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, container, bidInfo);
    }

    @Override
    public boolean shouldSkipTemplate() {
        LogUtils.d("SuperFocusShakeTemplateNoAnim", "shouldShowAnimation false");
        return false;
    }
}
