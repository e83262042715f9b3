/*
 * Plays a video splash ad and then hands off to an animated image of the same ad. The constructor
 * chooses one of two playback paths from a cached config switch: an AXP player whose container
 * view is added directly, or a config-selected video view that reports its surface back through
 * onSurfaceReady, paired with a separate media player. On the AXP path doStart starts playback at
 * once; on the other path playback waits for the surface plus a cold-start delay. Player start,
 * complete, error and position events feed the exposer's effect points and the ad callback.
 * startAnimation shows the image creative and hides the video after a configured delay, and
 * dispose or onSurfaceDestroy mute and release whichever player was created.
 */
package com.youku.xadsdk.bootad.view;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.CreativeItem;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.business.splashad.SplashAdCacheManager;
import com.youku.noveladsdk.util.DisplayUtil;
import com.youku.oneadsdk.utils.BitmapUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.preview.PreviewUtils;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.bootad.BootAdController;
import com.youku.xadsdk.bootad.SplashAdUtils;
import com.youku.xadsdk.bootad.view.component.AdAnimatableImageView;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.SplashConfig;
import com.youku.xadsdk.ui.AdAXPMediaPlayer;
import com.youku.xadsdk.ui.AdMediaPlayer;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏广告视频组件
 */
public class SplashAdVideoRenderer extends BaseAdRenderer implements VideoViewProvider.SurfaceCallback {

    private static final String TAG = "SplashAdVideoRenderer";

    private View mVideoView;

    private Surface mSurface;
    private View bgView;
    private AdMediaPlayer adMediaPlayer;
    private AdAXPMediaPlayer mAXPMediaPlayer;
    /**
     * Null until enableAxpPlayer first reads the switch; after that the cached value keeps every
     * later call on the same path the constructor chose.
     */
    private Boolean axpEnabled;
    /**
     * Stays empty until doStart resolves a path; onSurfaceReady treats an empty path as error 1.
     */
    private String videoPath = "";
    /**
     * Set by resume() only when a player exists; afterwards the players' onStart callbacks return
     * early, so showAdView and the play_start report run once per ad.
     */
    private boolean resumed = false;
    /**
     * Defaults to muted; playVideo applies it to the new player and setMute updates it.
     */
    private boolean isMute = true;
    /**
     * Taken at the top of playVideo and used only in onVideoStarted's debug log to show how long
     * playback took to start.
     */
    private long startElapsedTime2;
    /**
     * Read from splash config on the non-AXP path; type 0 also gets a placeholder background view
     * that showAdView removes.
     */
    private int mVideoViewType;

    /**
     * 延迟播放时间
     */
    private int delayShowTime;

    /**
     * Together with mTargetPosition this makes play_effect fire at most once per start; -1 means
     * no target, so nothing is reported until onVideoStarted reads one from the exposer.
     */
    private boolean effectReported = false;
    private int mTargetPosition = -1;

    public SplashAdVideoRenderer(IRenderCallback callback, Activity activity, ViewGroup adRootView, BidInfo bidInfo,
                                 boolean isColdStart) {
        super(callback, activity, adRootView, bidInfo, isColdStart);
        // params1 is the same object as params2 unless aspect is 3, so the bottom margin set for
        // new-effect ads changes the full-screen params in place.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams params1 = params2;
        // Aspect 3 sizes the video to the display area, offset by the top and left padding,
        // instead of filling the parent.
        if (aspect == 3) {
            params1 = new FrameLayout.LayoutParams(displayWidth, displayHeight);
            params1.topMargin = topPadding;
            params1.leftMargin = leftPadding;
        }
        if (bidInfo != null && bidInfo.isNewEffect() && activity != null && aspect == 1) {// 新效果时，底部预留logo区域
            params1.bottomMargin = DisplayUtil.getDimenSize(R.dimen.xadsdk_splash_ad_bottom_logo);
        }

        SplashConfig splashConfig = AdConfigManager.getInstance().getOrangeConfig().getSplashConfig();
        if (!enableAxpPlayer()) {
            mVideoViewType = splashConfig.getVideoViewType();
            mVideoView = new VideoViewProvider().createPlayerView(mVideoViewType, activity, this);
            // Index 1 places the video just above the root's first child.
            rootView.addView(mVideoView, 1, params1);
            // Appended after the video, the background view covers it until showAdView removes it
            // when playback actually starts.
            if (mVideoViewType == 0) {
                bgView = new View(activity);
                bgView.setBackgroundResource(R.drawable.welcome_bg);
                rootView.addView(bgView, params1);
            }
        } else {
            mAXPMediaPlayer = new AdAXPMediaPlayer();
            mAXPMediaPlayer.initContext(activity);
            // When the AXP player reports itself already initialised, neither its container nor
            // the background view is added here.
            if (!mAXPMediaPlayer.isInited()) {
                mAXPMediaPlayer.initPlayer("33");
                ViewGroup playerContainerView = mAXPMediaPlayer.getPlayerContext().getPlayerContainerView();
                rootView.addView(playerContainerView, 1, params1);
                bgView = new View(activity);
                bgView.setBackgroundResource(R.drawable.welcome_bg);
                rootView.addView(bgView, params1);
            }
        }

        // Gravity 1 is used for aspect 2 and 0 for aspect 3; other aspects keep the player's own
        // default.
        if (aspect == 2 && mAXPMediaPlayer != null) {
            mAXPMediaPlayer.setGravity(1);
        }
        if (aspect == 3 && mAXPMediaPlayer != null) {
            mAXPMediaPlayer.setGravity(0);
        }
        // Only one of the two players is ever created, matching the path chosen above; the other
        // stays null for the object's life.
        if (!enableAxpPlayer()) {
            adMediaPlayer = new AdMediaPlayer(activity);
        }

        if (mIsColdStart) { // 如果是热启动，则不延迟启动。
            delayShowTime = splashConfig.getVideoAdDelayTime();
        }

        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, TAG + ":" + ", mDelayShowTime = " + delayShowTime);
        }
    }

    /**
     * True only when the switch value equals "1" ignoring case; a missing value falls back to "0",
     * which disables AXP.
     */
    public boolean enableAxpPlayer() {
        if (axpEnabled == null) {
            axpEnabled = "1".equalsIgnoreCase(AdConfigManager.getInstance().getAxpSwitchValue(mContext, "enableAXPPlayerForSplash", "0"));
        }
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "enableAxpPlayer: " + axpEnabled);
        }
        return axpEnabled;
    }

    @Override
    protected void doStart() {
        try {
            // Resets the base timer; onVideoStarted's log uses startElapsedTime2 instead.
            startElapsedTime = SystemClock.elapsedRealtime();
            videoPath = mBidInfo.getCreativePath();
            // For a preview of ad type 12 the creative path is replaced by the preview file named
            // after the creative.
            if (PreviewUtils.isPreviewAd(12)) {
                videoPath = PreviewUtils.getPreviewFilePath(mBidInfo.getCreativeName());
            }
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "doStart: mVideoPath = " + videoPath);
            }

            // An empty path ends the ad with error 4 before any player is touched, which also
            // makes a later onSurfaceReady fail with error 1.
            if (TextUtils.isEmpty(videoPath)) {
                adCallback.onAdShowError(mIsColdStart, mBidInfo, 4);
                return;
            }

            // Only the AXP path plays here; the other path waits for onSurfaceReady to supply a
            // surface.
            if (enableAxpPlayer()) {
                playVideo();
            }
        } catch (Exception e) {
            // Exceptions here are reported as a bid loss with code 110 and through adCallback.
            Map<String, String> errorMsgMap = new HashMap<>(16);
            errorMsgMap.put("message", e.toString());
            errorMsgMap.put("type", "video");
            BidReporter.reportBidLoss(mBidInfo, 12,
                    String.valueOf(110), errorMsgMap, "");
            adCallback.onAdShowError(mIsColdStart, mBidInfo, 6);
        }
    }

    /**
     * Runs from onVideoStarted when the first frame starts, so the placeholder stays visible until
     * real video is on screen; any failure here ends the ad with error 7.
     */
    private void showAdView() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "showAdView");
        }
        try {
            // The placeholder only exists on the AXP path or for view type 0; clearing the field
            // makes a second call do nothing.
            if ((enableAxpPlayer() || mVideoViewType == 0) && bgView != null) {
                rootView.removeView(bgView);
                bgView = null;
            }

            // For aspect 3 the image creative is shown in the back image view, around the inset
            // video area.
            if (aspect == 3) {
                prepareBitmap2();
                splashAdImageViewBack.setImageBitmap(mBitmap);
                splashAdImageViewBack.setVisibility(View.VISIBLE);
            }

            onContentShowStart();
        } catch (Throwable e) {
            LogUtils.e(TAG, "showAdView: exception happened: mIsStopped = "
                    + stopped + ", context = " + mContext, e);
            adCallback.onAdShowError(mIsColdStart, mBidInfo, 7);
        }

    }

    /**
     * Releases only the player belonging to the cached path, muting it first so no sound leaks
     * during release.
     */
    @Override
    public void dispose() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "dispose");
        }
        super.dispose();

        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.setMuted(true);
                mAXPMediaPlayer.release();
                mAXPMediaPlayer = null;
            }
        } else {
            if (adMediaPlayer != null) {
                adMediaPlayer.setMuted(true);
                adMediaPlayer.release();
                adMediaPlayer = null;
            }
        }
        // mBitmap may be the same object as mergedBitmap, in which case that bitmap is recycled
        // here as well.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
            if (splashAdImageView != null) {
                splashAdImageView.setImageBitmap(null);
            }
        }
    }

    /**
     * 视频播放开始
     */
    private void onVideoStarted() {
        if (DebugConfig.debugLog) {
            LogUtils.v(TAG, "onVideoStarted: time = " + (SystemClock.elapsedRealtime() - startElapsedTime2) + ",useAxp:" + enableAxpPlayer());
        }
        showAdView();
        // 视频开始播放
        if (exposer != null) {
            exposer.reportEffectPoint("play_start", mBidInfo, false);
            effectReported = false;
            mTargetPosition = exposer.getEffectiveTime(mBidInfo);
        }
        adCallback.onAdStarted(mIsColdStart, mBidInfo);
    }

    /**
     * 视频播放结束
     */
    private void onVideoCompleted() {
        // 视频播放完成
        if (exposer != null) {
            exposer.reportEffectPoint("play_end", mBidInfo, false);
        }
        // Completion of the video hands control back to the base class, which decides what comes
        // next, for example startAnimation.
        onContentShowComplete();
    }

    /**
     * 视频播放出错
     */
    private void onVideoError() {
        // Playback errors end the ad with error 5, distinct from the 6 used when starting the
        // player throws.
        adCallback.onAdShowError(mIsColdStart, mBidInfo, 5);
    }

    /**
     * The target is in seconds and the position is multiplied against it by 1000; with a target of
     * 3, a position of 3000 does nothing, 3001 reports play_effect, and later positions are
     * ignored because the flag is set.
     */
    private void reportPlayEffect(int position) {
        if (mTargetPosition > 0 && position > (mTargetPosition * 1000)
                && !effectReported && exposer != null) {
            exposer.reportEffectPoint("play_effect", mBidInfo, false);
            effectReported = true;
        }
    }

    /**
     * 播放视频广告
     */
    private void playVideo() {
        // Marks the start of this playback attempt for the first-frame timing log.
        startElapsedTime2 = SystemClock.elapsedRealtime();
        if (enableAxpPlayer()) {
            // A null AXP player here is only logged; no error reaches the callback on this path.
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.setDataSource(videoPath);
                mAXPMediaPlayer.setMuted(isMute);
                mAXPMediaPlayer.setAdType(12);
                mAXPMediaPlayer.addReportParams(BidReporter.buildBidParams(mBidInfo));
                mAXPMediaPlayer.setOnPlayEventListener(new AdMediaPlayer.OnPlayEventListener() {

                    // Preparation needs no handling; all reporting is driven by onStart.
                    @Override
                    public void onPrepared() {

                    }

                    @Override
                    public void onStart() {
                        if (DebugConfig.debugLog) {
                            LogUtils.d(TAG, "onRealVideoStart");
                        }

                        // 恢复播放时不再处理开始事件
                        if (resumed) {
                            return;
                        }
                        onVideoStarted();
                    }

                    @Override
                    public void onComplete() {
                        if (DebugConfig.debugLog) {
                            LogUtils.d(TAG, "onCompletion");
                        }

                        onVideoCompleted();
                    }

                    @Override
                    public void onError(int what, int extra) {
                        if (DebugConfig.debugLog) {
                            LogUtils.d(TAG, "onError: what  = " + what + ", extra = " + extra);
                        }
                        onVideoError();
                    }

                    @Override
                    public void onPositionChange(int position) {
                        if (DebugConfig.debugLog) {
                            LogUtils.d(TAG, "onPositionChange,current position = " + position);
                        }

                        reportPlayEffect(position);
                    }
                });
                mAXPMediaPlayer.start();
            } else {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "PlayVideoError:axpMediaPlayer=null");
                }
            }
        } else {
            try {
                // mSurface must already hold the surface from onSurfaceReady, since the delayed
                // task sets it just before calling this method.
                if (adMediaPlayer != null) {
                    adMediaPlayer.setUseHardwareDecode(AdConfigManager.getInstance().getOrangeConfig()
                            .getSplashConfig().useHardwareDecode());
                    adMediaPlayer.setSurface(mSurface);
                    adMediaPlayer.setDataSource(videoPath);
                    adMediaPlayer.setMuted(isMute);
                    adMediaPlayer.setAdType(12);
                    adMediaPlayer.addTrackParams(BidReporter.buildBidParams(mBidInfo));
                    adMediaPlayer.setOnPlayEventListener(new AdMediaPlayer.OnPlayEventListener() {

                        @Override
                        public void onPrepared() {

                        }

                        @Override
                        public void onStart() {
                            if (DebugConfig.debugLog) {
                                LogUtils.d(TAG, "onRealVideoStart");
                            }

                            // 恢复播放时不再处理开始事件
                            if (resumed) {
                                return;
                            }
                            onVideoStarted();
                        }

                        @Override
                        public void onComplete() {
                            if (DebugConfig.debugLog) {
                                LogUtils.d(TAG, "onCompletion");
                            }

                            onVideoCompleted();
                        }

                        @Override
                        public void onError(int what, int extra) {
                            if (DebugConfig.debugLog) {
                                LogUtils.d(TAG, "onError: what  = " + what + ", extra = " + extra);
                            }
                            onVideoError();
                        }

                        @Override
                        public void onPositionChange(int position) {
                            if (DebugConfig.debugLog) {
                                LogUtils.d(TAG, "onPositionChange,current position = " + position);
                            }

                            reportPlayEffect(position);
                        }
                    });
                    adMediaPlayer.start();
                }
            } catch (Throwable e) {
                LogUtils.e(TAG, "playVideo exception happened: mIsStopped = "
                        + stopped + ", mAdMediaPlayer = " + adMediaPlayer, e);
                adCallback.onAdShowError(mIsColdStart, mBidInfo, 6);
            }
        }
        // The boot-time report runs after either branch, including when the player was null or
        // threw.
        if (mIsColdStart) {
            // 从开机到开始播放的时间
            long bootTime = SystemClock.elapsedRealtime() - BootAdController.getInstance().getLastShowTimestamp();
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "playVideo: bootTime = " + bootTime);
            }
            SplashAdUtils.reportSplashTime(bootTime, mBidInfo);
        }
    }

    @Override
    public void pause() {
        // Pauses the base class first, then only the player belonging to the cached path.
        super.pause();
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.pause();
            }
        } else {
            if (adMediaPlayer != null) {
                adMediaPlayer.pause();
            }
        }
    }

    /**
     * Marks the renderer as resumed before resuming, so the onStart fired by the resumed player is
     * ignored.
     */
    @Override
    public void resume() {
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                resumed = true;
                mAXPMediaPlayer.resume();
            }
        } else {
            if (adMediaPlayer != null) {
                resumed = true;
                adMediaPlayer.resume();
            }
        }
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        // Loads the image creative into splashAdImageView; when no usable bitmap results, the ad
        // finishes immediately instead of animating.
        prepareBitmap2();
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "startAnimation: hasBitmap = " + (mBitmap != null));
        }
        if (mBitmap == null || mBitmap.isRecycled()) {
            notifyAdFinished();
        } else {
            // The front image view takes over and the back copy used for aspect 3 is hidden so the
            // two do not overlap during the animation.
            splashAdImageView.setVisibility(View.VISIBLE);
            splashAdImageViewBack.setVisibility(View.INVISIBLE);
            if (enableAxpPlayer()) {
                // The video is hidden only after the configured delay, letting the image appear
                // over it first.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DebugConfig.debugLog) {
                            LogUtils.d(TAG, "startAnimation: set video view GONE.");
                        }
                        // The player may have been released by dispose or onSurfaceDestroy before
                        // this delayed task runs.
                        if (mAXPMediaPlayer == null || mAXPMediaPlayer.getPlayerContext() == null) {
                            return;
                        }
                        View videoView = mAXPMediaPlayer.getPlayerContext().getPlayerContainerView();
                        if (videoView != null) {
                            videoView.setVisibility(View.GONE);
                        }
                    }
                }, AdConfigManager.getInstance().getOrangeConfig().getSplashConfig().getVideoHideDelay());
            } else {
                if (mVideoView != null) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (DebugConfig.debugLog) {
                                LogUtils.d(TAG, "startAnimation: set video view GONE.");
                            }
                            // dispose does not clear mVideoView, but the check keeps the task from
                            // failing if the field is null when the delay ends.
                            if (mVideoView == null) {
                                return;
                            }
                            mVideoView.setVisibility(View.GONE);
                        }
                    }, AdConfigManager.getInstance().getOrangeConfig().getSplashConfig().getVideoHideDelay());
                }
            }

            // The ad finishes only when the image animation ends, not when the video stops.
            splashAdImageView.addAnimationEndListener(new AdAnimatableImageView.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    if (DebugConfig.debugLog) {
                        LogUtils.d(TAG, "onAnimationEnd");
                    }
                    notifyAdFinished();
                }
            });

            // Starts the animation 50 ms later, after the visibility changes above have been
            // posted.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashAdImageView.startAnimation();
                }
            }, 50);
        }
    }

    /**
     * Leaves mBitmap unchanged when the bid has no image creative or the cache path is empty;
     * otherwise it reuses a live mergedBitmap before decoding the cached file.
     */
    private void prepareBitmap2() {
        if (mBidInfo == null || mBidInfo.getCreativeInfo() == null || mBidInfo.getCreativeInfo()
                .getImageCreativeInfo() == null) {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "prepareBitmap: no image.");
            }
            return;
        }
        CreativeItem item = mBidInfo.getCreativeInfo().getImageCreativeInfo();
        String bitmapFilePath = SplashAdCacheManager.getSplashCacheFile(mContext, item.getName(), mBidInfo);
        if (TextUtils.isEmpty(bitmapFilePath)) {
            return;
        }
        if (mergedBitmap != null && !mergedBitmap.isRecycled()) {
            mBitmap = mergedBitmap;
        } else {
            mBitmap = BitmapUtils.decodeBitmap(mBidInfo, bitmapFilePath);
        }
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "prepareBitmap: bitmapFile = " + bitmapFilePath + ", mBitmap = " + mBitmap);
        }
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        // Prepares the bitmap for drawing before it is attached, so the later animation has it
        // ready.
        mBitmap.prepareToDraw();
        splashAdImageView.setImageBitmap(mBitmap);
    }

    /**
     * Rejects the surface with error 1 when doStart has not produced a path, the player is missing
     * (for example after onSurfaceDestroy), or it is already playing.
     */
    @Override
    public void onSurfaceReady(final Surface surface) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onSurfaceReady: surface = " + surface);
        }

        boolean playerIsNull = false;
        boolean playerIsPlaying = false;
        boolean axpEnabled = enableAxpPlayer();
        if (axpEnabled) {
            playerIsNull = mAXPMediaPlayer == null;
            playerIsPlaying = (mAXPMediaPlayer != null && mAXPMediaPlayer.isPlaying());
        } else {
            playerIsNull = adMediaPlayer == null;
            playerIsPlaying = (adMediaPlayer != null && adMediaPlayer.isPlaying());
        }
        if (TextUtils.isEmpty(videoPath) || playerIsNull || playerIsPlaying) {
            adCallback.onAdShowError(mIsColdStart, mBidInfo, 1);
            return;
        }
        // On a cold start playback waits delayShowTime ms from config; on a warm start the delay
        // is 0. The surface is stored only when the task runs.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mSurface = surface;
                playVideo();
            }
        }, delayShowTime);
    }

    /**
     * After this the player field is null, so any later onSurfaceReady ends the ad with error 1
     * instead of replaying.
     */
    @Override
    public void onSurfaceDestroy() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onSurfaceDestroyed: mSurface = " + mSurface);
        }

        // 静音并释放播放器
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.setMuted(true);
                mAXPMediaPlayer.release();
                mAXPMediaPlayer = null;
            }
        } else {
            if (adMediaPlayer != null) {
                adMediaPlayer.setMuted(true);
                adMediaPlayer.release();
                adMediaPlayer = null;
            }
        }
        // Cleared so a later playVideo cannot hand the destroyed surface to a player.
        mSurface = null;
    }

    /**
     * Keeps the value for a player created later by playVideo and applies it to the current player
     * of the cached path if one exists.
     */
    public void setMute(boolean isMute) {
        this.isMute = isMute;
        if (enableAxpPlayer()) {
            if (mAXPMediaPlayer != null) {
                mAXPMediaPlayer.setMuted(isMute);
            }
        } else {
            if (adMediaPlayer != null) {
                adMediaPlayer.setMuted(isMute);
            }
        }
    }
}
