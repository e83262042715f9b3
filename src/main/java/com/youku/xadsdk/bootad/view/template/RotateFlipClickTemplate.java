/*
 * Shows a rocking 3D rotation on a creative image, layered over the flip-click splash template it
 * extends. prepare loads the creative source into that image. Once the image reports success, it
 * reveals the tips panel and starts a looping rotation. bindInteraction and resume also start the
 * rotation, while pause and dispose clear it. startRotationAnimation keeps one animation in
 * flipAnimation and returns early while the view still runs it, so repeated start calls do not
 * restart the motion. The flip-template checks read mCreativeType instead of the parent's template
 * id.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.oneadsdk.base.anim.Rotate3dAnimation;
import com.youku.oneadsdk.utils.AdViewUtils;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.dalroria.android.R;

public class RotateFlipClickTemplate extends SlideFlipClickTemplate {

    protected ViewGroup tipsPanel;
    /**
     * Stays null when the creative source is empty; pause, resume and dispose then skip the
     * animation, and startRotationAnimation returns at once.
     */
    protected TUrlImageView creativeImage;

    public RotateFlipClickTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context,
                                   @NonNull ViewGroup container, @NonNull BidInfo bidInfo) {

        super(adRenderer, context, container, bidInfo);
    }

    @Override
    protected int getStubId() {
        return R.id.xadsdk_splash_ad_stub_slide_flip_click_taobao;
    }

    @Override
    protected boolean isSensorFlipTemplate() {
        // Both flip checks make the parent's bindInteraction register the gyroscope; only this one
        // also wires up the touch trace view there, since isStaticTemplate is false here.
        return mCreativeType == 1001;
    }

    @Override
    protected boolean isImageFlipTemplate() {

        return mCreativeType == 1000;
    }

    @Override
    protected void bindInteraction(@NonNull ViewGroup bottomContainer, @NonNull InteractionInfo interactionInfo) {
        super.bindInteraction(bottomContainer, interactionInfo);
        // This call and the one in the image success callback can both run; whichever comes second
        // finds flipAnimation still attached and returns early.
        startRotationAnimation(creativeImage, 30);
    }

    @Override
    public void prepare() {
        super.prepare();

        String imgUrl = getCreativeSource();

        if (LogUtils.DEBUG) {
            LogUtils.d("SlideFlipClick", "prepare: " + imgUrl);
        }

        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        creativeImage = mRootView.findViewById(R.id.splash_ad_bottom_container_interact_creative);
        creativeImage.setPhenixOptions(new com.taobao.uikit.extend.feature.features.b_2().a(4).b(34).c(android.view.Gravity.CENTER));
        creativeImage.setImageUrl(imgUrl);
        creativeImage.succListener(new IPhenixListener<com.taobao.phenix.intf.event.e_2>() {
            @Override
            public boolean onHappen(com.taobao.phenix.intf.event.e_2 event) {

                Log.d("SlideFlipClick", "onHappen: ");
                // The tips panel is looked up and shown only after the creative image has loaded.
                tipsPanel = mRootView.findViewById(R.id.splash_ad_tips_panel);
                AdViewUtils.setViewVisible(true, tipsPanel);
                startRotationAnimation(creativeImage, 30);

                return false;
            }
        });
    }

    @Override
    protected String getImageUrl() {
        // The interaction's creative URL and path are ignored; with isStaticTemplate false, the
        // parent's default depends only on whether mCreativeType marks an image flip.
        return getDefaultImageUrl();
    }

    @Override
    public void pause() {
        super.pause();
        if (creativeImage != null) {
            creativeImage.clearAnimation();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (creativeImage != null) {

            // pause called clearAnimation, so the view no longer holds flipAnimation and a fresh
            // animation is built.
            startRotationAnimation(creativeImage, 30);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (creativeImage != null) {
            creativeImage.clearAnimation();
        }
    }

    protected Rotate3dAnimation flipAnimation;

    /**
     * Builds a looping swing of the view from keyframes scaled by angle. For 30 the twelve
     * keyframes are 0, 30, 15, 30, 0, 0, 0, -30, -15, -30, 0, 0, and one cycle lasts 12 × 300 =
     * 3600 ms.
     */
    public void startRotationAnimation(View imageView, float angle) {
        if (imageView == null) {
            return;
        }
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // After clearAnimation the view's animation is null, so this check passes again after a
        // pause.
        if (flipAnimation != null && flipAnimation == imageView.getAnimation()) {
            Log.d("SlideFlipClick", "startRotationAnimation: started ");
            return;
        }
        float[] keyframes = new float[]{
                0, angle, angle / 2, angle, 0, 0, 0,
                -angle, -angle / 2, -angle, 0, 0
        };
        // The earlier animation is cancelled before the field is replaced, leaving only the newest
        // one running.
        if (null != this.flipAnimation) {
            this.flipAnimation.cancel();// 中途停止
        }
        // Pivot at the view's centre; both values are 0 if the view has not been measured yet.
        float centerX = imageView.getMeasuredWidth() / 2f;
        float centerY = imageView.getMeasuredHeight() / 2f;
        Log.d("SlideFlipClick", "startRotationAnimation: " + centerX + ", " + centerY);
        // 使用自定义的3dAnim类去实现平面围绕xyz轴的旋转
        this.flipAnimation = new Rotate3dAnimation(mContext,
                centerX, centerY, 1.0f, true);
        this.flipAnimation.setKeyframes(keyframes);
        this.flipAnimation.setDuration(keyframes.length * 300);
        // -1 equals Animation.INFINITE; with RESTART each cycle begins again at the first
        // keyframe.
        this.flipAnimation.setRepeatCount(-1);
        this.flipAnimation.setRepeatMode(Animation.RESTART);
        imageView.startAnimation(flipAnimation);
    }

    @Override
    protected void refreshTitle() {
        super.refreshTitle();
        if (LogUtils.DEBUG) {
            LogUtils.d("SlideFlipClick", "setTitle: ");
        }
    }

    @Override
    protected boolean isStaticTemplate() {
        return false;
    }
}
