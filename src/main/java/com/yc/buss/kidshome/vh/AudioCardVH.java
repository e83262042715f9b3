/*
 * Sizes an audio home card and its record background by the component's view type before the
 * shared HomeCardVH binding runs. Type 1108 uses the large set of sizes and type 1109 the small
 * one. Both sets come from LayoutDimens card sizes converted from dp to pixels.
 */
package com.yc.buss.kidshome.vh;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.common.R;
import com.yc.sdk.base.LayoutDimens;

public class AudioCardVH extends HomeCardVH {

    private ImageView recordBgView;
    private FrameLayout audioCardRootView;

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        recordBgView = findById(R.id.home_audio_record_bg);
        audioCardRootView = findById(R.id.audio_card_rootView);
    }

    @Override
    public void bindViewInner(ItemDO item, Object posDesc) {
        // Both parameter objects are changed in place and are not reassigned. A view type other
        // than 1108 or 1109 keeps whatever sizes a recycled view was given by an earlier bind.
        ViewGroup.LayoutParams layoutParams = audioCardRootView.getLayoutParams();
        FrameLayout.LayoutParams recordBgParams = (FrameLayout.LayoutParams) recordBgView.getLayoutParams();
        // For 1108, the root takes the 1108 card size (width at index 0, height at index 1), the
        // inner view size comes from subtype 1111, and the record background is 40 by 228 dp. For
        // 1109, the same steps use 1109, 1112, and 20 by 107 dp.
        if (item.componentDO.getNormalViewType() == 1108) {
            layoutParams.width = dip2px(getAudioViewSizeWithRecord1()[0]);
            layoutParams.height = dip2px(getAudioViewSizeWithRecord1()[1]);
            this.setViewSize(getAudioViewSize(1111));
            recordBgParams.width = dip2px(40f);
            recordBgParams.height = dip2px(228f);
        } else if (item.componentDO.getNormalViewType() == 1109) {
            layoutParams.width = dip2px(getAudioViewSizeWithRecord2()[0]);
            layoutParams.height = dip2px(getAudioViewSizeWithRecord2()[1]);
            this.setViewSize(getAudioViewSize(1112));
            recordBgParams.width = dip2px(20f);
            recordBgParams.height = dip2px(107f);
        }
        // The base binding runs after all sizes are set, so it sees the view size chosen above.
        super.bindViewInner(item, posDesc);
    }

    public int dip2px(float dip) {
        return ScreenUtils.dip2px(dip);
    }

    private float[] getAudioViewSizeWithRecord1() {
        return getAudioViewSize(1108);
    }

    private float[] getAudioViewSizeWithRecord2() {
        return getAudioViewSize(1109);
    }

    /**
     * The returned array is read as width at index 0 and height at index 1, in dp, because callers
     * pass both values through dip2px.
     */
    private float[] getAudioViewSize(int subType) {
        return LayoutDimens.getCardSize(subType);
    }

    @Override
    public int itemViewId() {
        return R.layout.child_home_audio_card;
    }
}
