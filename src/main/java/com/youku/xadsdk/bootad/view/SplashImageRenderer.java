/*
 * Renders a static image splash ad. doStart picks a creative file path, using the preview path
 * when preview mode 12 is active. It loads a bitmap, either by reusing mergedBitmap or by decoding
 * the file, and then hands it to splashAdImageView. Each failure reaches adCallback.onAdShowError
 * with its own code. A pre-draw listener defers the show-start and show-complete hooks and the
 * exposer countdown until the image is about to draw. dispose releases both this bitmap and the
 * cached bitmap, and startAnimation ends the ad when the view's animation finishes.
 */
package com.youku.xadsdk.bootad.view;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.utils.BitmapUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.bootad.BootAdController;
import com.youku.xadsdk.bootad.SplashAdUtils;
import com.youku.xadsdk.bootad.precache.SplashBitmapCache;
import com.youku.xadsdk.bootad.view.component.AdAnimatableImageView;
import com.youku.xadsdk.preview.PreviewUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashImageRenderer extends BaseAdRenderer {

    private static final String TAG = "SplashAdImageRenderer";

    public SplashImageRenderer(IRenderCallback callback, Activity activity, ViewGroup adViewContainer, BidInfo bidInfo,
                               boolean isColdStart) {
        super(callback, activity, adViewContainer, bidInfo, isColdStart);
        // The view stays hidden until showAdView has set a bitmap, so an empty view is never
        // shown.
        splashAdImageView.setVisibility(View.INVISIBLE);
        // Only when aspect equals 2 is the image cropped to fill the view; otherwise the view
        // keeps its current scale type.
        if (aspect == 2) {
            splashAdImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void doStart() {
        try {
            // 开始显示广告的时间
            startElapsedTime = SystemClock.elapsedRealtime();

            String bitmapsFile = mBidInfo.getCreativePath();
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "0830_splash: 进入图片render doStart mBidInfo.getCreativePath(): bitmapsFile = " + bitmapsFile);
            }
            // In preview mode the creative path is replaced outright, so the path logged above is
            // never loaded.
            if (PreviewUtils.isPreviewAd(12)) {
                bitmapsFile = PreviewUtils.getPreviewFilePath(mBidInfo.getCreativeName());
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "0830_splash: 进入图片render doStart PreviewUtils.getPreviewCacheFile: bitmapsFile = " + bitmapsFile);
                }
            }

            // A null or empty path from either source fails with code 2 before any decode is
            // tried.
            if (TextUtils.isEmpty(bitmapsFile)) { // 渲染失败
                adCallback.onAdShowError(mIsColdStart, mBidInfo, 2);
                return;
            }

            // 解码广告图片
            loadSplashBitmap(bitmapsFile);
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "0830_splash: 进入图片render doStart: bitmapsFile = " + bitmapsFile + ", mBitmap = " + mBitmap);
            }
            // 显示广告
            if (mBitmap != null && !mBitmap.isRecycled()) {
                // Builds the bitmap's drawing caches ahead of its first draw on the view.
                mBitmap.prepareToDraw();
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "0830_splash: prepareToDraw: bitmapsFile = " + bitmapsFile + ", mBitmap = " + mBitmap);
                }
                showAdView();
            } else { // 渲染失败
                // Separates a load that produced nothing (111, which includes the out-of-memory
                // case) from a bitmap that was already recycled (3).
                adCallback.onAdShowError(mIsColdStart, mBidInfo, mBitmap == null ? 111 : 3);
            }
        } catch (Exception e) {
            // Exceptions go out as bid error 110 and reach adCallback as onAdShowError with 110.
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "0830_splash: doStart: Exception = " + e.toString());
            }
            Map<String, String> extra = new HashMap<>(16);
            extra.put("message", e.toString());
            extra.put("type", "image");
            BidReporter.reportBidError(mBidInfo, 12, String.valueOf(110), extra);
            adCallback.onAdShowError(mIsColdStart, mBidInfo, 110);
        }
    }

    private void loadSplashBitmap(String url) {
        LogUtils.d(TAG, "0830_splash: ======= getSplashAdBitmap ======" + System.currentTimeMillis());
        try {
            // Reusing mergedBitmap makes mBitmap point at that same object, so recycling in
            // dispose also affects it.
            if (null != mergedBitmap && !mergedBitmap.isRecycled()) {
                mBitmap = mergedBitmap;
            } else {
                mBitmap = BitmapUtils.decodeBitmap(mBidInfo, url);
            }
        } catch (OutOfMemoryError error) {
            mBitmap = null;
            LogUtils.d(TAG, "0830_splash: ======= getSplashAdBitmap ====== OutOfMemory" + System.currentTimeMillis());
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Nulling mBitmap after recycling makes a repeated dispose skip this block. The view is
        // cleared so it no longer holds a recycled bitmap.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
            if (splashAdImageView != null) {
                splashAdImageView.setImageBitmap(null);
            }
        }
        // 释放由预缓存的Bitmap
        SplashBitmapCache.getInstance().recycleBitmap();
    }

    private void showAdView() {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "0830_splash:  showAdView: mBitmap = " + mBitmap);
        }
        splashAdImageView.setImageBitmap(mBitmap);
        splashAdImageView.setVisibility(View.VISIBLE);
        // Because the listener removes itself on its first pre-draw, the show hooks and the
        // countdown run once for each showAdView call. onAdStarted below fires before that
        // pre-draw happens.
        splashAdImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "0830_splash: onPreDraw: 图片加载完成，曝光上报 time = "
                            + (SystemClock.elapsedRealtime() - BootAdController.getInstance().getLastShowTimestamp()));
                }
                onContentShowStart();
                onContentShowComplete();
                // 移除监听
                splashAdImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (exposer != null) {
                    exposer.startCountdown(splashAdImageView, mBidInfo);
                }
                // Returning true lets the pending draw go ahead rather than cancelling it.
                return true;
            }
        });
        // 通知广告已开始展示
        adCallback.onAdStarted(mIsColdStart, mBidInfo);
        // 启动耗时统计
        if (mIsColdStart) {
            // Elapsed time since the controller's last-show timestamp. For example, a timestamp of
            // 1000 ms with a current time of 1850 ms reports 850.
            long bootTime = SystemClock.elapsedRealtime() - BootAdController.getInstance().getLastShowTimestamp();
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "0830_splash: showAdView: bootTime = " + bootTime);
            }
            SplashAdUtils.reportSplashTime(bootTime, mBidInfo);
        }
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        // 播放动画
        splashAdImageView.addAnimationEndListener(new AdAnimatableImageView.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "onAnimationEnd");
                }
                notifyAdFinished();
            }
        });
        // The end listener is registered before the animation starts, and its callback calls
        // notifyAdFinished to close the ad.
        splashAdImageView.startAnimation();
    }
}
