/*
 * Runs a slide-gesture splash ad that shows an interaction image and can then play a muted effect
 * video before passing the end of the interaction to the parent template. prepare preloads the
 * locally cached creative into animDrawable, falling back to a built-in default image, and builds
 * an AXP player when the device check returns false and an effect video file is cached.
 * bindInteraction shows the preloaded drawable or, if none is ready, loads one straight into
 * creativeImage, recording progress in displayState. onInteractionEnd plays the video only from
 * state 2 with a live player; the video's completion or error and the non-video branch all reach
 * endInteraction. pause, resume and dispose forward to the player while it exists.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.CreativeItem;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.business.splashad.SplashAdCacheManager;
import com.taobao.phenix.animate.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.arch.util.ImageLoader2;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.util2.DeviceUtils;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.view.component.SlideTouchTraceView;
import com.youku.xadsdk.bootad.view.component.SlidingLayout;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.ui.AdAXPMediaPlayer;
import com.youku.xadsdk.ui.AdMediaPlayer;
import com.dalroria.android.R;

/**
 * 滑动交互开屏模板：先展示apng动画，交互结束后在本地素材展示成功时播放效果视频。
 */
public class SlideInteractionAnimationTemplate extends SlideInteractionTemplate {
    private static final String TAG = "SlideInteractionAnimationTemplate";

    /**
     * Receives the player's container view at index 0; shown when the effect video starts and
     * hidden again by onComplete and endInteraction.
     */
    protected FrameLayout videoContainer;

    /**
     * Drawable from whichever preload succeeded; bindInteraction shows it directly when it is
     * non-null.
     */
    protected Drawable animDrawable;
    protected String localCreativePath;
    /**
     * Tri-state: null while the load is pending or was never started, true on success, false on
     * failure. bindInteraction treats both flags being non-null with no drawable as both loads
     * having failed.
     */
    protected Boolean localAssetReady;
    protected Boolean defaultAssetReady;

    /**
     * Created only in prepareEffectVideo and set back to null by onComplete and dispose; being
     * non-null is one condition for playing the video.
     */
    private AdAXPMediaPlayer mAXPMediaPlayer;
    /** Told when the effect video starts playing; nothing in this app hands one in yet. */
    private EffectVideoListener playerInstance;

    interface EffectVideoListener {
        void onEffectVideoStart();
    }
    /**
     * Cached effect video path later passed to setDataSource in onInteractionEnd.
     */
    protected String filePath;

    /**
     * True from the player's onStart until onComplete or onError.
     */
    protected boolean videoPlaying = false;
    /**
     * Makes endInteraction forward to super.onInteractionEnd at most once, even if completion,
     * error and a direct end overlap.
     */
    private boolean interactionEnded = false;

    // 1 本地素材加载中, 2 本地素材展示成功, 3 本地素材失败后加载默认素材,
    // 4 默认素材加载中, 5 默认素材展示成功, 6 无可用素材
    protected int displayState;

    /**
     * 是否正在播放效果视频
     */
    public boolean isVideoPlaying() {
        return videoPlaying;
    }

    public SlideInteractionAnimationTemplate(@NonNull BaseAdRenderer baseAdRenderer,
                                             @NonNull Context context, @NonNull ViewGroup adContainerView,
                                             @NonNull BidInfo bidInfo) {
        super(baseAdRenderer, context, adContainerView, bidInfo);
    }

    @Override
    protected void initView() {
        // The shared view fields are assigned before super.initView runs.
        creativeImage = mRootView.findViewById(R.id.splash_ad_slide_img);
        touchTraceView = mRootView.findViewById(R.id.splash_ad_touch_trace_view);
        interactionImage = mRootView.findViewById(R.id.splash_ad_interaction_img);

        videoContainer = mRootView.findViewById(R.id.splash_ad_interaction_container);
        super.initView();
        // Returns early while the player is still null; prepareEffectVideo calls it again after
        // building the player, so the container is attached whichever of the two runs second.
        attachVideoContainer();
    }

    @Override
    public void prepare() {
        super.prepare();
        // Without interaction info neither the image preload nor the effect video is set up,
        // leaving every state flag null.
        if (mInteractionInfo == null) {
            return;
        }
        loadInteractionImage();
        prepareEffectVideo();
    }

    private void prepareEffectVideo() {
        // The effect video is prepared only when the device check returns false; a config read
        // that throws also makes it return true and skip.
        if (isDeviceLevelSufficient()) {
            return;
        }
        if (mInteractionInfo.getCreativeInfo() == null
                || mInteractionInfo.getCreativeInfo().getEffectVideoCreativeInfo() == null) {
            return;
        }
        CreativeItem creativeItem = mBidInfo.getInteractionInfo().getCreativeInfo().getEffectVideoCreativeInfo();
        // The cache file is looked up by the effect video creative's name.
        String sdkCacheFile = SplashAdCacheManager.getSplashCacheFile(mContext,
                creativeItem.getName(), mBidInfo);
        // filePath is stored even when empty. In that case no player is created, so
        // onInteractionEnd takes the plain end path.
        filePath = sdkCacheFile;
        if (TextUtils.isEmpty(sdkCacheFile)) {
            return;
        }
        mAXPMediaPlayer = new AdAXPMediaPlayer();
        mAXPMediaPlayer.initContext(mContext);
        // initPlayer and the attach step run only when initContext has not already left the player
        // initialised.
        if (!mAXPMediaPlayer.isInited()) {
            mAXPMediaPlayer.initPlayer("34");
            attachVideoContainer();
        }
    }

    private void attachVideoContainer() {
        if (videoContainer == null || mAXPMediaPlayer == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        ViewGroup containerView = mAXPMediaPlayer.getPlayerContext().getPlayerContainerView();
        // Index 0 places the player view below any other children of videoContainer.
        videoContainer.addView(containerView, 0, layoutParams);
    }

    private void loadInteractionImage() {
        // The URL is only checked for emptiness; the local path is what actually gets loaded.
        if (mInteractionInfo == null || TextUtils.isEmpty(mInteractionInfo.getCreativeUrl())
                || TextUtils.isEmpty(mInteractionInfo.getCreativePath())) {
            loadDefaultImage();
            return;
        }
        // Saved before loading so bindInteraction can load this path itself if the preload has not
        // finished by then.
        localCreativePath = mInteractionInfo.getCreativePath();
        ImageLoader2.loadImage(mInteractionInfo.getCreativePath(), new
                ImageLoader2.DrawableCallback() {

                    @Override
                    public void onDrawableReady(BitmapDrawable bitmapDrawable) {
                        Log.d(TAG, "onResourceReady: slide ");
                        animDrawable = bitmapDrawable;
                        // For b_2 drawables bf(1000) and pause are called here; bindInteraction
                        // calls start on the same drawable when it shows it.
                        if (animDrawable instanceof b_2) {
                            ((b_2) animDrawable).bf(1000);
                            ((b_2) animDrawable).pause();
                        }
                        localAssetReady = true;
                    }
                }
                , new ImageLoader2.LoadCallback() {
                    @Override
                    public void onResult(a_2 event) {
                        Log.d(TAG, "onFail: slide ");
                        super.onResult(event);
                        // A local failure always starts the default load, so localAssetReady false
                        // implies defaultAssetReady will be set too.
                        localAssetReady = false;
                        loadDefaultImage();
                    }
                });
    }

    private void loadDefaultImage() {
        String
                defaultStaticPicUrl = "https://img.alicdn.com/imgextra/i4/O1CN01kSa91s1V78WcdngiR_!!6000000002605-54-tps-750-422.apng";
        // Type 42 selects the second default image, the same mapping bindInteraction uses for
        // slideDirection 2.
        if ((mInteractionInfo.getType() == 42 ? 2 : 1) == 2) {
            defaultStaticPicUrl = "https://img.alicdn.com/imgextra/i1/O1CN01qZEZOx26cPLlSuRd7_!!6000000007682-54-tps-750-422"
                    + "" + ".apng";
        }
        ImageLoader2.loadImage(defaultStaticPicUrl, new
                ImageLoader2.DrawableCallback() {

                    @Override
                    public void onDrawableReady(BitmapDrawable bitmapDrawable) {
                        super.onDrawableReady(bitmapDrawable);
                        Log.d(TAG, "onResourceReady: slide default");
                        animDrawable = bitmapDrawable;
                        if (animDrawable instanceof b_2) {
                            ((b_2) animDrawable).bf(1000);
                            ((b_2) animDrawable).pause();
                        }
                        defaultAssetReady = true;
                    }
                }
                , new ImageLoader2.LoadCallback() {
                    @Override
                    public void onResult(a_2 event) {
                        super.onResult(event);
                        Log.d(TAG, "onFail: slide default");
                        defaultAssetReady = false;
                    }
                });
    }

    @Override
    protected void bindInteraction(@NonNull ViewGroup interactionContainer,
                                   @NonNull InteractionInfo interactionCreativeInfo) {
        try {
            touchTraceView.setTouchInteractionCallBack(mTouchInteractionCallBack);
            AdCreativeInfo adCreativeInfo = mBidInfo.getCreativeInfo();
            // Click-zone settings change only when the ad is clickable and has creative info;
            // otherwise they are left as they were.
            if (adCreativeInfo != null && mAdClickable) {
                boolean serverClickZoneEnable = AdConfigManager.getInstance().getOrangeConfig()
                        .getSplashConfig().isServerClickZoneEnabled();
                // Full-screen clicks need both the server switch and click zone "1"; any other
                // case clears the root touch listener and limits clicks on both views.
                if (serverClickZoneEnable && TextUtils.equals(adCreativeInfo.getClickZone(),
                        "1")) {
                    ((SlidingLayout) bottomContainer).setFullScreenClickAble(true);
                    touchTraceView.setFullScreenClickAble(true);
                } else {
                    mRootView.setOnTouchListener(null);
                    ((SlidingLayout) bottomContainer).setFullScreenClickAble(false);
                    touchTraceView.setFullScreenClickAble(false);
                }
            }
            creativeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            creativeImage.setSkipAutoSize(true);
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "addInteractionView: url = " + mInteractionInfo
                        .getCreativePath());
            }
            // Type 42 maps to direction 2 and every other type to 1.
            int slideDirection = (mInteractionInfo.getType() == 42 ? 2 : 1);
            touchTraceView.setSlideDirection(slideDirection);


            ViewGroup.LayoutParams layoutParams = createLayoutParams(interactionContainer, interactionCreativeInfo);
            creativeImage.setLayoutParams(layoutParams);
            if (animDrawable != null) {
                // A successful local preload gives state 2; otherwise the drawable came from the
                // default load, giving 5. Example: local fails, default succeeds, localAssetReady
                // is false, so state 5.
                displayState = Boolean.TRUE.equals(localAssetReady) ? 2 : 5;
                creativeImage.setImageDrawable(animDrawable);
                creativeImage.setVisibility(View.VISIBLE);
                if (animDrawable instanceof b_2) {
                    ((b_2) animDrawable).start();
                    ((b_2) animDrawable).bf(1000);
                }
                onInteractionViewShow(null);
                touchTraceView.setVisibility(View.VISIBLE);
            } else {
                // Reached with no drawable and both loads finished, so the local load failed and
                // the default one did too: state 6, trace view hidden and a loss reported.
                if (localAssetReady != null && defaultAssetReady != null) {//均加载失败，无需重复加载
                    displayState = 6;
                    touchTraceView.setVisibility(View.GONE);
                    onInteractionLoss("no_local_asset", null);
                } else {
                    String
                            defaultStaticPicUrl = "https://img.alicdn.com/imgextra/i4/O1CN01kSa91s1V78WcdngiR_!!6000000002605-54-tps-750-422.apng";
                    if (slideDirection == 2) {
                        defaultStaticPicUrl = "https://img.alicdn.com/imgextra/i1/O1CN01qZEZOx26cPLlSuRd7_!!6000000007682-54-tps-750-422.apng";
                    }
                    String imageUrl;
                    //若本地图片没有预加载完成时，且localCreativePath不为空，则直接加载本地图片，否则加载默认图片
                    if (localAssetReady == null && !TextUtils.isEmpty(localCreativePath)) {
                        imageUrl = localCreativePath;
                        displayState = 1;
                    } else {
                        displayState = 4;
                        imageUrl = defaultStaticPicUrl;
                    }
                    // Despite the name this holds the default image URL, which the fail listener
                    // loads when the local path fails.
                    String originLocalCreativePath = defaultStaticPicUrl;
                    creativeImage.succListener(new IPhenixListener<e_2>() {
                        @Override
                        public boolean onHappen(e_2 succEvent) {
                            if (creativeImage != null) {
                                creativeImage.setVisibility(View.VISIBLE);
                                creativeImage.succListener(null);
                                onInteractionViewShow(null);
                                touchTraceView.setVisibility(View.VISIBLE);
                            }
                            // Success moves 1 to 2; from 4, or from 3 after the fallback, it moves
                            // to 5.
                            displayState = (displayState == 1 ? 2 : 5);
                            return false;
                        }
                    }).failListener(new IPhenixListener<a_2>() {
                        @Override
                        public boolean onHappen(a_2 failEvent) {
                            if (creativeImage != null) {
                                creativeImage.setVisibility(View.VISIBLE);
                                // The listeners stay attached across the retry, so a local failure
                                // moves to state 3 and reloads the default image; a second failure
                                // arrives in state 3 and ends at 6. onInteractionLoss runs on
                                // every failure, including the one that triggers the retry.
                                if (displayState == 1) {
                                    displayState = 3;
                                    creativeImage.setImageUrl(originLocalCreativePath);
                                } else {
                                    displayState = 6;
                                    touchTraceView.setVisibility(View.GONE);
                                }
                            }
                            onInteractionLoss("no_cached_asset", null);
                            return false;
                        }
                    });
                    creativeImage.setImageUrl(imageUrl);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Overridden with an empty body, so the superclass handling does not run when the countdown
     * finishes.
     */
    @Override
    protected void onCountDownFinished() {
    }

    @Override
    protected void onInteractionEnd(boolean userAction, int action, boolean throughAppLink) {
        try {
            // Without bid or interaction info it returns without calling endInteraction, so the
            // superclass is not told the interaction ended.
            if (mBidInfo == null || mBidInfo.getInteractionInfo() == null) {
                return;
            }
            // 本地素材展示成功且效果视频已准备时播放效果视频
            if (!isDeviceLevelSufficient() && displayState == 2 && mAXPMediaPlayer != null) {
                if (playerInstance != null) {
                    playerInstance.onEffectVideoStart();
                }
                // The static image is hidden and the layout ratio adjusted before the container is
                // shown, so the video appears in its place.
                creativeImage.setVisibility(View.GONE);

                adjustAspectRatio();
                videoContainer.setVisibility(View.VISIBLE);

                mAXPMediaPlayer.setDataSource(filePath);
                // 静音播放
                mAXPMediaPlayer.setMuted(true);

                mAXPMediaPlayer.setAdType(12);
                mAXPMediaPlayer.addReportParams(BidReporter.buildBidParams(mBidInfo));
                mAXPMediaPlayer.setOnPlayEventListener(new AdMediaPlayer.OnPlayEventListener() {
                    @Override
                    public void onPrepared() {

                    }

                    @Override
                    public void onStart() {
                        if (DebugConfig.debugLog) {
                            LogUtils.d(TAG, "onRealVideoStart");
                        }
                        videoPlaying = true;
                    }

                    @Override
                    public void onPositionChange(int position) {

                    }

                    @Override
                    public void onComplete() {
                        // Releasing and nulling the player here makes pause, resume and dispose
                        // skip it afterwards; the interaction ends only once playback completes.
                        if (mAXPMediaPlayer != null) {
                            mAXPMediaPlayer.release();
                            mAXPMediaPlayer = null;
                        }
                        if (videoContainer != null) {
                            videoContainer.setVisibility(View.GONE);
                        }
                        videoPlaying = false;
                        endInteraction(userAction, action, throughAppLink);
                        if (DebugConfig.debugLog) {
                            LogUtils.d(TAG, "onCompletion");
                        }
                    }

                    @Override
                    public void onError(int what, int extra) {
                        if (DebugConfig.debugLog) {
                            LogUtils.d(TAG, "onError: what  = " + what + ", extra = " + extra);
                        }
                        videoPlaying = false;
                        // On error the loss is reported and the interaction ends while the player
                        // is kept; dispose releases it later.
                        onInteractionLoss("no_cached_asset", null);
                        endInteraction(userAction, action, throughAppLink);
                    }
                });
                mAXPMediaPlayer.start();
            } else {
                endInteraction(userAction, action, throughAppLink);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Adjusts the interaction image's dimension ratio in the stub ConstraintLayout to the effect
     * video's size. Example: 1080x1920 gives 0.5625, equal to 9/16, so nothing changes; 1080x1080
     * sets "1080:1080".
     */
    private void adjustAspectRatio() {
        if (mInteractionInfo == null || mInteractionInfo.getCreativeInfo() == null
            || mInteractionInfo.getCreativeInfo().getEffectVideoCreativeInfo() == null) {
            return;
        }
        int width = mInteractionInfo.getCreativeInfo().getEffectVideoCreativeInfo().getWidth();
        int height = mInteractionInfo.getCreativeInfo().getEffectVideoCreativeInfo().getHeight();

        // Zero or negative sizes leave the layout unchanged and also avoid dividing by zero.
        if (width  <= 0 || height <= 0) {
            return;
        }

        // Multiplying by 1.0f forces float division; integer division would give 0 for any
        // portrait size.
        float actualRatio = width / (height * 1.0f);
        float defaultRatio = 9 / 16f;
        if (Math.abs(actualRatio - defaultRatio) <= 0.000001f) {
            return;
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) mRootView.findViewById(R.id.splash_ad_stub_view);
        if (constraintLayout == null) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.setDimensionRatio(R.id.splash_ad_interaction_img, String.format("%d:%d",
                width, height));
        constraintSet.applyTo(constraintLayout);
    }

    private boolean isDeviceLevelSufficient() {
        try {
            // True when the device level is at or above the configured slide level; on that result
            // callers skip the effect video.
            return DeviceUtils.getDeviceLevel() >= AdConfigManager.getInstance().getOrangeConfig()
                    .getSplashConfig().getSlideDeviceLevel();
        } catch (Exception e) {
            return true;
        }
    }

    private void endInteraction(boolean userAction, int action, boolean throughAppLink) {
        if (interactionEnded) {
            return;
        }
        // 交互结束只处理一次
        if (videoContainer != null) {
            videoContainer.setVisibility(View.GONE);
        }
        if (interactionImage != null) {
            interactionImage.setVisibility(View.GONE);
        }
        // The flag is set before the superclass call, so a re-entrant end during that call returns
        // at the guard.
        interactionEnded = true;
        super.onInteractionEnd(userAction, action, throughAppLink);

    }

    @Override
    public void pause() {
        super.pause();
        // Forwards only while the player exists, i.e. before onComplete or dispose nulls it.
        if (mAXPMediaPlayer != null) {
            mAXPMediaPlayer.pause();
        }

    }

    @Override
    public void resume() {
        super.resume();
        if (mAXPMediaPlayer != null) {
            mAXPMediaPlayer.resume();
        }

    }

    @Override
    public void dispose() {
        super.dispose();
        if (mAXPMediaPlayer != null) {
            // The player is muted before release and then nulled so later pause or resume calls
            // skip it.
            mAXPMediaPlayer.setMuted(true);
            mAXPMediaPlayer.release();
            mAXPMediaPlayer = null;
        }
    }
}
