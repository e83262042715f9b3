/*
 * Immersive splash template that inflates its view from the effect stub. After the base prepare,
 * it makes the splash image center-crop. It also sets the root layout's bottom margin to the
 * bottom-logo dimension. When the root view or either child view is missing, prepare returns and
 * leaves the layout unchanged.
 */
package com.youku.xadsdk.bootad.view.template.effect;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.noveladsdk.util.DisplayUtil;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.view.component.AdAnimatableImageView;
import com.youku.xadsdk.bootad.view.template.ImmersiveSplashTemplate;
import com.dalroria.android.R;

public class EffectTemplate extends ImmersiveSplashTemplate {

    private AdAnimatableImageView imageView;
    private FrameLayout rootLayout;

    public EffectTemplate(@NonNull BaseAdRenderer renderer, @NonNull Context context,
                          @NonNull ViewGroup container, @NonNull BidInfo bidInfo) {
        super(renderer, context, container, bidInfo);
    }

    @Override
    protected int getStubId() {
        // Chooses which ViewStub the base template inflates for this variant.
        return R.id.xadsdk_splash_ad_stub_effect;
    }

    @Override
    public void prepare() {
        // mRootView is read only after the base prepare, so it must be set up by then.
        super.prepare();
        android.util.Log.d("CSJEffectTemplate", "prepare: ");
        // Without a root view there is nothing to adjust, so it logs and returns.
        if (mRootView == null) {
            android.util.Log.w("CSJEffectTemplate", "prepare: ");
            return;
        }
        imageView = mRootView.findViewById(R.id.xadsdk_splash_ad_image_view);
        rootLayout = mRootView.findViewById(R.id.xadsdk_splash_ad_root_view);
        // If either view is missing from the inflated layout, scale type and margin are left
        // unchanged.
        if (imageView == null || rootLayout == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (rootLayout.getLayoutParams() != null) {
            // The cast assumes the root layout's parent is a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.bottomMargin = DisplayUtil.getDimenSize(R.dimen.xadsdk_splash_ad_bottom_logo);
            android.util.Log.d("CSJEffectTemplate", "prepare: setlayout");
            // The params are re-applied so that the changed bottom margin triggers a new layout
            // pass.
            rootLayout.setLayoutParams(params);
        }
    }
}
