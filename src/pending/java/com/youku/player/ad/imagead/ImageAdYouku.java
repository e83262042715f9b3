/*
 * Shows a full-screen image ad. show reads the image URL, the click URL and the countdown seconds
 * from the ad data, then loads the image through Universal Image Loader. If the load succeeds and
 * the ad control allows an image ad, the bitmap is set, clicks are wired, the ad is reported as
 * presented, and a countdown starts after a short delay. If no usable bitmap arrives within ten
 * seconds, the video is resumed instead. A click either hands the URL to the ad control or, for a
 * download ad off Wi-Fi, opens the base-class confirmation dialog. The countdown's end, a plain
 * click or a Wi-Fi download click dismisses the ad through the callback.
 */
package com.youku.player.ad.imagead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralor.image.ImageLoaderManager;
import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.android.player.R;
import com.youku.uplayer.LogTag;
import com.youku.player.apiservice.IPlayerAdControl;
import com.youku.player.apiservice.IPlayerUiControl;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.Profile;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.util.AdUtil;
import com.youku.player.util.DisposableStatsUtils;

/**
 * 图片广告的具体实现，如优酷合作广告 业务比较简单，可以直接绑定action，不需要经主控制交互
 */

public class ImageAdYouku extends ImageAd {
    /**
     * Taken from ImageLoaderManager on the first load and kept for later loads.
     */
    private ImageLoader imageLoader = null;
    /**
     * Null while no countdown runs; each start replaces it with a new timer.
     */
    private AdCountDownTimer countDownTimer;

    private View closeButton;
    private ImageView adImage;
    private TextView countText;
    private LinearLayout timerWrap;

    /**
     * Copied from the ad data in show; a blank clickUrl leaves the image unclickable.
     */
    private String imageUrl, clickUrl;

    /**
     * Set to true only by a non-download click or by setClicked, and cleared at each show.
     */
    private boolean clicked = false;

    public ImageAdYouku(Activity activity, MediaPlayerDelegate playerDel, IPlayerUiControl uiControl,
            IPlayerAdControl adControl) {
        super(activity, playerDel, uiControl, adControl);
        // Profile.playerType chooses between the two layouts; both must contain the views that
        // bindViews looks up.
        if (Profile.playerType == 10001) {
            adView = inflater.inflate(R.layout.yp_player_ad_image_youku_container, null);
        } else {
            adView = inflater.inflate(R.layout.yp_player_ad_image_tudou_container, null);
        }

        bindViews();
    }

    /**
     * 绑定点击事件
     */
    private void bindViews() {
        closeButton = adView.findViewById(R.id.btn_close);
        adImage = (ImageView) adView.findViewById(R.id.plugin_full_ad_image);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close works only after show has set a callback; reset stops the timer and
                // removes any dialog before the callback runs.
                if (callback != null) {
                    ImageAdYouku.this.reset();
                    callback.onAdClose(); // 点击关闭，直接播放片子
                }
            }
        });

        // The image stays unclickable until onAdReady wires it for a loaded ad.
        adImage.setOnClickListener(null);

        timerWrap = (LinearLayout) adView.findViewById(R.id.image_ad_timer_wrap);
        countText = (TextView) adView.findViewById(R.id.image_ad_count);
    }

    /**
     * 载入图片
     */
    @Override
    public void show(AdvInfo advInfo, IImageAdCallback callback) {
        this.advInfo = advInfo;
        this.callback = callback;
        // The countdown is in seconds: an AL of 5 shows 5 and later runs a 5000 ms timer; zero or
        // less hides the timer area, and no countdown starts.
        imageUrl = this.advInfo.RS;
        clickUrl = this.advInfo.CU;
        countdown = this.advInfo.AL;
        countText.setText(String.valueOf(countdown));
        if (countdown > 0) {
            timerWrap.setVisibility(View.VISIBLE);
        } else {
            timerWrap.setVisibility(View.GONE);
        }

        // Cleared before loading so that a click on an earlier ad does not carry over.
        clicked = false;
        loadImage();
    }

    @Override
    public void release() {
        // Same as reset, but it also drops the ad data.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog = null;
        }

        countdown = 0;
        advInfo = null;
    }

    @Override
    public void reset() {
        // Stops the countdown and removes any download dialog; leaving countdown at 0 means
        // startCountdown does nothing until show sets it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog = null;
        }
        countdown = 0;
    }

    /**
     * 下载图片
     */
    private void loadImage() {
        if (imageLoader == null) {
            imageLoader = ImageLoaderManager.getInstance();
        }
        if (imageLoader != null) {
            imageLoader.loadImage(imageUrl, new SimpleImageLoadingListener() {
                // Per-load flags shared by the timeout and the completion callback: the timeout
                // acts only while loaded is false, and a completed load is used only while
                // timedOut is false.
                private boolean loaded = false;
                private boolean timedOut = false;

                @Override
                public void onLoadingStarted(String uri, View view) {
                    // 最长等待时间
                    ImageAd.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!loaded) {
                                timedOut = true;

                                // 图片加载超时，直接进入播放
                                setMuted(false);

                                // A paused player is left alone; for a local play type the
                                // controls are shown and then hidden on the UI thread before the
                                // video resumes.
                                if (playerDelegate != null && !playerDelegate.isPaused) {
                                    // 开始播放视频
                                    if ("local".equals(playerDelegate.playInfo.getPlayType())
                                            && playerDelegate.playerControl != null && activity != null) {
                                        // 刷新一下ActionBar
                                        if (activity != null) {
                                            activity.runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    playerDelegate.playerControl.showControls();
                                                    playerDelegate.playerControl.hideControls();
                                                }
                                            });
                                        }
                                    }

                                    playerDelegate.resumeVideo();
                                }

                                // Reports step 4 whenever the timeout acts, whether or not the
                                // video was resumed.
                                reportStat(4);
                            }
                        }
                    }, 10 * 1000);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A null bitmap, or one that arrives after the timeout, is ignored; a refused
                    // ad reports step 3 and is never shown.
                    if (loadedImage != null && !timedOut) {
                        boolean canShow = (adControl != null && adControl.canShowImageAd());
                        if (canShow) {
                            loaded = true;
                            Logger.d(LogTag.TAG, "\u5168\u5c4f\u5e7f\u544a\u52a0\u8f7d\u6210\u529f");

                            hideUiControls();

                            // load successfully
                            adImage.setImageBitmap(loadedImage);
                            onAdReady();
                        } else {
                            reportStat(3);
                        }
                    }
                }

            });
        }
    }

    /**
     * Wires clicks and refreshes the local-play controls, then either reports step 3 for a
     * finishing activity or announces the ad and starts the countdown 400 ms later.
     */
    private void onAdReady() {
        // 全屏广告只要有clickUrl，都是跳转
        if (clickUrl != null && TextUtils.getTrimmedLength(clickUrl) > 0) {
            adImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 优酷广告点击
                    Logger.d(LogTag.TAG, "\u70b9\u51fb:" + clickUrl);
                    // The click stat is sent before the branch, so every click is counted.
                    DisposableStatsUtils.sendClickStat(activity.getApplicationContext(), advInfo);
                    // A non-download URL, or a missing player instance, takes the plain path: the
                    // ad is dismissed and the URL is handed to the ad control.
                    if (!AdUtil.isDownloadAd(advInfo, clickUrl) || MediaPlayerDelegate.instance == null
                            || playerDelegate == null) {
                        // 不是下载广点
                        if (playerDelegate != null) {
                            clicked = true;
                            if (callback != null) {
                                callback.onAdDismiss();
                            }
                            // A CUF of 2 keeps the video playing; any other value pauses it.
                            if (ImageAdYouku.this.advInfo.CUF != 2) {
                                playerDelegate.playerControl.pauseVideo();
                            }

                            if (adControl != null) {
                                adControl.onAdClick(clickUrl, advInfo);
                            }
                        }
                        return;
                    } else {
                        // 下载广点
                        if (Util.isWifi()) {
                            if (adControl != null) {
                                adControl.onAdClick(clickUrl, advInfo);
                            }

                            if (callback != null) {
                                callback.onAdDismiss();
                            }
                            if (playerDelegate != null) {
                                playerDelegate.playerControl.onAdFinished();
                                playerDelegate.resumeVideo();
                            }
                        } else {
                            showDownloadDialog(activity, Util.isWifi(), clickUrl);
                        }
                    }
                }
            });
        } else {
            adImage.setOnClickListener(null);
        }

        // 刷新一下ActionBar
        if (playerDelegate != null && "local".equals(playerDelegate.playInfo.getPlayType())
                && playerDelegate.playerControl != null) {
            playerDelegate.playerControl.showControls();
            playerDelegate.playerControl.hideControls();
        }
        if (activity.isFinishing()) {
            reportStat(3);
        } else {
            if (callback != null) {
                callback.onAdPresent();
            }
            // startCountdown also requires the ad control to report that the image ad is showing,
            // so the delayed start does nothing if the ad has gone.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startCountdown();
                }
            }, 400);
        }
    }

    @Override
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void startCountdown() {
        // The new timer runs from the current countdown, so a restart after the dialog continues
        // from the seconds left: with 3 left, a 3000 ms timer starts.
        if (countdown > 0 && this.adControl.isImageAdShowing()) {
            countDownTimer = new AdCountDownTimer(countdown * 1000, 100);
            countDownTimer.start();
        }
    }

    /**
     * Ticks every 100 ms and keeps countdown in step with the label, so that a restart resumes
     * from the seconds left.
     */
    private class AdCountDownTimer extends CountDownTimer {

        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Stores the whole seconds of the duration back into countdown.
            countdown = (int) millisInFuture / 1000;
        }

        @Override
        public void onFinish() {
            // When time runs out, the ad is dismissed and the video is resumed through the player
            // control.
            callback.onAdDismiss();
            if (playerDelegate != null) {
                playerDelegate.playerControl.onAdFinished();
                playerDelegate.resumeVideo();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            synchronized (countText) {
                // Rounds to the nearest second: 2450 ms left gives 2 and 2600 ms gives 3; the
                // label changes only when the second changes and never shows 0, because onFinish
                // ends the ad.
                int countdownNew = Math.round(millisUntilFinished / 1000.0f);
                if (countdown != countdownNew && countdownNew > 0) {
                    countdown = countdownNew;
                    countText.setText(String.valueOf(countdown));
                }
            }
        }
    }

    @Override
    public boolean isSkippable() {
        // The close button is always offered.
        return true;
    }

    @Override
    public boolean hasClickedAd() {
        // 判断是否还可以弹出对话框，如下载对话框
        return clicked && canShowDialog();
    }

    @Override
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    @Override
    public boolean isAutoHide() {
        // This ad always hides itself once it ends.
        return true;
    }
}
