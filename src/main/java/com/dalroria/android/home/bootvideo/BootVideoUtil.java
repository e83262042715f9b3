/*
 * Decides whether to play a locally stored startup video over the home screen, and separately
 * keeps that video file up to date. showBootVideo checks the SDK level, a skin preference, whether
 * the video already played today and whether the file exists; only then does playVideo inflate an
 * overlay, play the file and report back through OnFinishListener on completion or error.
 * downloadBootVideo picks a tablet or phone URL from preferences and downloads it only when it
 * differs from the last URL whose download finished. The static completed flag is shared by all
 * these paths and ends true only after a full playback.
 */
package com.dalroria.android.home.bootvideo;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.util.UtTracker;
import com.dalroria.android.R;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.resource.ResourcePaths;
import com.dalroria.android.utils.ClickThrottleUtils;

public class BootVideoUtil {
    /**
     * When AndroidInstantRuntime reports support for a method's id, that method forwards its
     * arguments to this object through ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "BootVideoUtil";
    /**
     * Reset to false at the start of showBootVideo and on every early exit or error; only the
     * completion listener sets it to true, so it reads true only once a playback has run to its
     * end.
     */
    public static boolean completed = false;

    /**
     * Tells the caller that the overlay is gone or was never shown; it is not called when
     * playVideo gets a null activity or the layout has no video view.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * 播放开屏
     */
    public static void showBootVideo(ViewGroup rootLayout, Activity activity, OnFinishListener finishListener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "10214")) {
            ipChange$.ipc$dispatch("10214", new Object[]{rootLayout, activity, finishListener});
            return;
        }
        // Every skip condition below calls the listener at once, so the caller can go on as if the
        // video had ended.
        String videoPath = ResourcePaths.getBootVideoPath();
        completed = false;
        // Any one true condition skips playback; the file check runs last, after the preference
        // and date checks.
        if (isLowDevice() || isAdDisabled() || wasShownToday() || !FileUtils2.isFileExist(videoPath)) {
            //结束
            if (finishListener != null) {
                finishListener.onFinish();
            }
            completed = false;
            return;
        }
        // Startup timing is told that the video starts only when playback is actually attempted.
        AppInitializer.getInstance().getInitTimer().onBootVideoStart();
        playVideo(videoPath, rootLayout, activity, finishListener);
    }

    private static boolean isLowDevice() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "10266")) {
            return ((Boolean) ipChange$.ipc$dispatch("10266", new Object[0])).booleanValue();
        }
        // Devices below API level 24 count as low and never play the video.
        return Build.VERSION.SDK_INT < 24;
    }

    private static boolean isAdDisabled() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "10228")) {
            return ((Boolean) ipChange$.ipc$dispatch("10228", new Object[0])).booleanValue();
        }
        // Playback is skipped while this skin preference reports true.
        return AppPreferences.isSkinOverBootVideo();
    }

    private static boolean wasShownToday() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "10248")) {
            return ((Boolean) ipChange$.ipc$dispatch("10248", new Object[0])).booleanValue();
        }
        // -1 marks that no show time was ever stored. Otherwise the stored time is compared with
        // now by calendar day, e.g. a time stored this morning makes this true and the video is
        // skipped until the next day.
        long showTime = AppPreferences.getBootVideoShownTime();
        if (showTime != -1) {
            return ClickThrottleUtils.isSameDay(showTime, System.currentTimeMillis());
        }
        return false;
    }

    private static void playVideo(String videoPath, ViewGroup rootLayout, Activity activity, final OnFinishListener finishListener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "10224")) {
            ipChange$.ipc$dispatch("10224", new Object[]{videoPath, rootLayout, activity, finishListener});
            return;
        }
        // With no activity there is nothing to inflate from; this returns without calling the
        // listener.
        if (activity == null) {
            completed = false;
            return;
        }
        if (rootLayout == null) {
            //结束
            if (finishListener != null) {
                finishListener.onFinish();
            }
            completed = false;
            return;
        }
        // Inflated with attachToRoot false so both listeners are set up before the overlay is
        // added further down.
        final View bootView = LayoutInflater.from(activity).inflate(R.layout.home_boot_video, rootLayout, false);
        bootView.setId(R.id.home_boot_video_root_layout);
        String skinBootVideoBgColor = AppPreferences.getSkinBootVideoBgColor();
        // A skin background colour is applied only when one is stored; a value parseColorOrDefault
        // cannot parse falls back to the fixed colour given here.
        if (!TextUtils.isEmpty(skinBootVideoBgColor)) {
            bootView.setBackgroundColor(ColorUtil.parseColorOrDefault(skinBootVideoBgColor, Color.parseColor("#FFD761")));
        }

        VideoView videoView = bootView.findViewById(R.id.vvBootVideo);
        if (videoView != null) {
            videoView.setVideoPath(videoPath);
            // Places the video surface above the rest of the window so it is drawn over the
            // overlay's background.
            videoView.setZOrderOnTop(true);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onCompletion(MediaPlayer mp) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "10095")) {
                        ipChange$.ipc$dispatch("10095", new Object[]{this, mp});
                        return;
                    }
                    //移除
                    removeFromParent(bootView);
                    //结束
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                    // Set after the listener runs, so code called from onFinish still sees false.
                    completed = true;
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "10197")) {
                        return ((Boolean) ipChange$.ipc$dispatch("10197", new Object[]{this, mp, Integer.valueOf(what), Integer.valueOf(extra)})).booleanValue();
                    }
                    //移除
                    removeFromParent(bootView);
                    //异常处理回调
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                    completed = false;
                    // Returning false reports the error as not handled by this listener.
                    return false;
                }
            });
            // The overlay is added and played only when the layout has the video view; otherwise
            // nothing is shown, no show time is stored and the listener is not called.
            rootLayout.addView(bootView);
            videoView.start();
            // Stored right after start, so wasShownToday blocks another play for the rest of this
            // day even if playback then fails.
            AppPreferences.setBootVideoShownTime(System.currentTimeMillis());
        }
        // The exposure event is sent whether or not a video view was found.
        UtTracker.sendExposureWithSpm("page_kid_open", "showcontent",
                "a2h19.b72228380.page_kid_open_spmc.page_kid_open_spmd");
    }

    /**
     * Checking the parent first makes a call on an already removed view do nothing, so both the
     * completion and error paths can remove the same overlay.
     */
    private static void removeFromParent(View child) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "10286")) {
            ipChange$.ipc$dispatch("10286", new Object[]{child});
        } else if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    /**
     * Reports a change only for a non-empty URL that differs from the one saved under
     * boot_video_url, so an empty URL never starts a download. That key is written only on a
     * finished download, so after a failed one the same URL still counts as changed and is fetched
     * again on the next call.
     */
    private static boolean isUrlChanged(String currentUrl) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "10281")) {
            return ((Boolean) ipChange$.ipc$dispatch("10281", new Object[]{currentUrl})).booleanValue();
        } else if (TextUtils.isEmpty(currentUrl)) {
            return false;
        } else {
            return !currentUrl.equals(AppPreferences.getPrefs().getString("boot_video_url", null));
        }
    }

    /**
     * The skin preference is read with the built-in URL as its default, and if it still comes back
     * empty the built-in URL is used; the tablet and phone branches differ only in the preference
     * and default URL.
     */
    private static String getVideoUrl(boolean isTabletDevice) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "10233")) {
            return (String) ipChange$.ipc$dispatch("10233", new Object[]{Boolean.valueOf(isTabletDevice)});
        } else if (isTabletDevice) {
            return !TextUtils.isEmpty(AppPreferences.getSkinNewBootVideoPadUrl("https://media.example/kids/img/app/splash_pad_4.8.1.mp4")) ? AppPreferences.getSkinNewBootVideoPadUrl("https://media.example/kids/img/app/splash_pad_4.8.1.mp4") : "https://media.example/kids/img/app/splash_pad_4.8.1.mp4";
        } else {
            return !TextUtils.isEmpty(AppPreferences.getSkinNewBootVideoUrl("https://media.example/kids/img/app/splash_4.8.1.mp4")) ? AppPreferences.getSkinNewBootVideoUrl("https://media.example/kids/img/app/splash_4.8.1.mp4") : "https://media.example/kids/img/app/splash_4.8.1.mp4";
        }
    }

    public static void downloadBootVideo(boolean isTabletDevice) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "10230")) {
            ipChange$.ipc$dispatch("10230", new Object[]{Boolean.valueOf(isTabletDevice)});
            return;
        }
        final String bootVideoUrl = getVideoUrl(isTabletDevice);
        if (isUrlChanged(bootVideoUrl)) {
            // The folder is created before the request so the downloader has somewhere to store
            // the file.
            String resourceFolder = ResourcePaths.getResourceDir();
            FileUtils2.createDirectory(resourceFolder);
            DownloadRequest downloadRequest = new DownloadRequest();
            downloadRequest.downloadParam.fileStorePath = resourceFolder;
            downloadRequest.downloadParam.priority = 10;
            Item itemDo = new Item(bootVideoUrl);
            // Named bootVideo, the same name the error handler joins to the folder path when
            // deleting the file.
            itemDo.name = "bootVideo";
            downloadRequest.downloadList.add(itemDo);
            downloadRequest.downloadParam.bizId = "ykkids";
            // Only the error and per-item finish callbacks do work here; the other overrides have
            // empty bodies.
            Downloader.getInstance().download(downloadRequest, new DefaultDownloadListener() {
                private static transient IpChange $ipChange;

                @Override // com.taobao.downloader.request.DefaultDownloadListener
                public void onDownloadError(String url, int errorCode, String errorMsg) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "10097")) {
                        ipChange$.ipc$dispatch("10097", new Object[]{this, url, Integer.valueOf(errorCode), errorMsg});
                        return;
                    }
                    Logger2.debug(BootVideoUtil.TAG, "onDownloadError: " + url + "  " + errorMsg + " " + errorCode);
                    // Removes the file stored under that name; boot_video_url stays unchanged, so
                    // the next call tries the download again.
                    FileUtils2.deleteFile(resourceFolder + "bootVideo");
                }

                @Override // com.taobao.downloader.request.DefaultDownloadListener
                public void onDownloadProgress(int percent) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "10105")) {
                        ipChange$.ipc$dispatch("10105", new Object[]{this, Integer.valueOf(percent)});
                    }
                }

                @Override // com.taobao.downloader.request.DefaultDownloadListener
                public void onFinish(boolean allSuccess) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "10113")) {
                        ipChange$.ipc$dispatch("10113", new Object[]{this, Boolean.valueOf(allSuccess)});
                    }
                }

                @Override // com.taobao.downloader.request.DefaultDownloadListener
                public void onNetworkLimit(int errorCode, Param param, DownloadListener.NetworkLimitCallback networkLimitCallback) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "10115")) {
                        ipChange$.ipc$dispatch("10115", new Object[]{this, Integer.valueOf(errorCode), param, networkLimitCallback});
                    }
                }

                @Override // com.taobao.downloader.request.DefaultDownloadListener
                public void onDownloadFinish(String url, String aFilePath) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "10102")) {
                        ipChange$.ipc$dispatch("10102", new Object[]{this, url, aFilePath});
                        return;
                    }
                    Logger2.debug(BootVideoUtil.TAG, "onDownloadFinish url:" + url + " aFilePath:" + aFilePath);
                    // Saving the URL only here marks this version as fetched, so later calls with
                    // the same URL skip the download.
                    AppPreferences.getPrefs().putString("boot_video_url", bootVideoUrl);
                }

                @Override // com.taobao.downloader.request.DefaultDownloadListener
                public void onDownloadStateChange(String url, boolean pause) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "10108")) {
                        ipChange$.ipc$dispatch("10108", new Object[]{this, url, Boolean.valueOf(pause)});
                    }
                }
            });
        }
    }
}
