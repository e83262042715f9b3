/*
 * Abstract base for a full-screen image ad shown over the video player. Subclasses inflate adView
 * and implement show and the timer and click-state methods. This base holds the player, UI and ad
 * controls passed to the constructor, and it supplies view attachment, muting, stat reporting and
 * a download confirmation dialog. The dialog and the countdown work together: showing the dialog
 * cancels the subclass timer through cancelTimer, and closing it by cancel or Back restarts the
 * countdown through startCountdown. resumeCountdown and canShowDialog both read the dialog field,
 * so callers can avoid restarting the timer while the dialog is up.
 */
package com.youku.player.ad.imagead;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.utils.Util;
import com.youku.ToastHelper;
import com.youku.android.player.R;
import com.youku.player.apiservice.IPlayerAdControl;
import com.youku.player.apiservice.IPlayerUiControl;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.ui.widget.YpYoukuDialog;
import com.youku.player.util.DisposableStatsUtils;
import com.youku.player.util.SessionUnitil;

/**
 * 图片广告的抽象类
 * 
 */

public abstract class ImageAd {
    /**
     * Static, so one Handler is shared by every ad instance; the no-argument constructor binds it
     * to the looper of the thread that first initialises this class.
     */
    protected static Handler handler = new Handler();

    /**
     * 显示广告
     * 
     * @param data
     *            广告返回数据
     * @param callback
     *            回调接口
     */
    public abstract void show(AdvInfo data, IImageAdCallback callback);

    // 释放资源
    public abstract void release();

    // 点击广告
    public abstract void setClicked(boolean clicked);

    // 关闭按钮是否可见
    public abstract boolean isSkippable();

    // 重置状态
    public abstract void reset();

    // 是否点击
    public abstract boolean hasClickedAd();

    // 取消定时器
    public abstract void cancelTimer();

    // 自动隐藏
    public abstract boolean isAutoHide();

    // 开始倒计时
    public abstract void startCountdown();

    protected LayoutInflater inflater;
    protected ViewGroup.LayoutParams layoutParams;
    protected View adView; // 图片广告的视图
    protected IImageAdCallback callback; // 广告的回调接口
    protected Activity activity;
    protected IPlayerUiControl uiControl;
    protected IPlayerAdControl adControl;
    protected MediaPlayerDelegate playerDelegate;
    /**
     * Set by the subclass in show; the dialog buttons pass it to onAdClick and
     * onDownloadDialogShow, so it must be set before the dialog is used.
     */
    protected AdvInfo advInfo;
    /**
     * Seconds left in the countdown; subclasses keep it current and read it whenever they start a
     * new timer.
     */
    protected int countdown;

    /**
     * Only stores the collaborators and prepares an inflater; adView is not set here, so each
     * subclass must inflate it in its own constructor.
     */
    public ImageAd(Activity activity, MediaPlayerDelegate playerDelegate, IPlayerUiControl uiControl,
            IPlayerAdControl adControl) {
        this.activity = activity;
        this.playerDelegate = playerDelegate;
        this.uiControl = uiControl;
        this.adControl = adControl;

        inflater = LayoutInflater.from(activity);
    }

    /**
     * Null until showDownloadDialog first shows a dialog; each later showing replaces it with a
     * new instance.
     */
    protected YpYoukuDialog dialog = null;

    /**
     * 更新广告类型统计
     */
    protected void reportStat(int step) {
        // The step number is chosen by the subclass and is sent together with the current session
        // id.
        DisposableStatsUtils.sendAdStat(activity, step, SessionUnitil.sessionId, "mp");
    }

    /**
     * 把广告布局加载到指定容器中
     */
    public void attachView(ViewGroup container) {
        // A null container is ignored; otherwise all existing children are removed first, so the
        // ad view becomes the only child.
        if (container != null) {
            container.removeAllViews();
            container.addView(adView, getLayoutParams());
        }
    }

    /**
     * 设置广告大小的LayoutParams 默认全屏
     */
    protected ViewGroup.LayoutParams getLayoutParams() {
        // Created lazily once and then cached, so every attach reuses the same full-size params
        // unless a subclass overrides this method.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return layoutParams;
    }

    protected void setMuted(boolean muted) {
        if (adControl != null) {
            adControl.setMuted(muted);
        }
    }

    protected void hideUiControls() {
        if (uiControl != null) {
            // The state value is passed through unchanged; with no UI control nothing is hidden.
            uiControl.setState(5);
        }
    }

    /**
     * True when no dialog exists or the last one is no longer showing; subclasses use this to tell
     * whether a download dialog could still appear.
     */
    protected boolean canShowDialog() {
        return (dialog == null || !dialog.isShowing());
    }

    /**
     * Restarts the countdown only while no download dialog is on screen, so the timer stays
     * stopped while the user decides.
     */
    public void resumeCountdown() {
        if (dialog == null || !dialog.isShowing()) {
            startCountdown();
        }
    }

    /**
     * 显示二次确认下载框
     */
    protected void showDownloadDialog(final Activity activity, final boolean isWifi, final String url) {
        // A dialog that is already showing blocks a second one; otherwise a fresh dialog replaces
        // the old reference.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new YpYoukuDialog(activity);
            dialog.setNegativeButton(R.string.youku_ad_dialog_selectdownload_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel restarts the countdown that was stopped when the dialog appeared.
                    startCountdown();
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton(R.string.youku_ad_dialog_selectdownload_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection only a toast is shown, but the ad is still dismissed
                    // and the video resumed below, so confirm always ends the ad.
                    boolean hasInternet = Util.hasInternet();

                    if (!hasInternet) {
                        ToastHelper.showToast("\u5f53\u524d\u65e0\u7f51\u7edc\u8fde\u63a5");
                    } else {
                        // 调页面,开始下载
                        if (adControl != null) {
                            adControl.onAdClick(url, advInfo);
                        }
                    }
                    if (callback != null) {
                        callback.onAdDismiss();
                    }
                    if (playerDelegate != null) {
                        playerDelegate.playerControl.onAdFinished();
                        playerDelegate.resumeVideo();
                    }
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Uses the outer field because the listener parameter shadows the name dialog.
                    startCountdown();
                    ImageAd.this.dialog.dismiss();
                }
            });

            // The isWifi flag from the caller picks which message is shown.
            dialog.setMessage(isWifi ? R.string.youku_ad_dialog_selectdownload_message_wifi
                    : R.string.youku_ad_dialog_selectdownload_message_3g);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes every key; only Back on key down closes the dialog
                    // and restarts the countdown, so the default Back handling does not also run.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        startCountdown();
                        ImageAd.this.dialog.dismiss();
                    }
                    return true;
                }
            });

            // Touching outside does not close the dialog; it closes only through its buttons,
            // Back, or a cancel.
            dialog.setCanceledOnTouchOutside(false);
            // Nothing is shown for a finishing activity; once shown, the ad control is told and
            // the running timer is cancelled, so the ad cannot end while the dialog is open.
            if (!activity.isFinishing()) {
                dialog.show();
                adControl.onDownloadDialogShow(advInfo);
                cancelTimer();
            }
        }
    }
}
