/*
 * Queues audio items for download and gates downloads behind VIP, network and parental-lock
 * checks, reporting each outcome with tips and dialogs. downloadAudios filters out items already
 * downloaded or in progress, hands the rest to the IDownload service, and picks a tip from how
 * many were queued. checkVipAndDownload and checkNetworkAndDownload take a HandleDownLoadCallBack
 * and run it only when their gate passes; otherwise they show a tip or a dialog. When the VIP gate
 * fails, confirming the VIP dialog opens the ILock verification dialog, and passing verification
 * launches the cashier for the full-screen player instance.
 */
package com.dalroria.android.audio.utils;

import android.app.Activity;
import android.app.Dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.plugin.pay.PayUtil;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.download.interfaces.IDownloadBuss;
import com.dalroria.android.playback.download.util.DownloadUtils;
import com.dalroria.android.utils.PermissionSettings;

import java.util.ArrayList;
import java.util.List;

public class AudioDownloadUtil {
    /**
     * Shared by every static method here: when AndroidInstantRuntime.support reports a handler for
     * a method's key, the method forwards its arguments to this object and returns without running
     * its own body. Value-returning methods return the dispatch result instead.
     */
    private static transient IpChange $ipChange;

    /**
     * 下载音乐
     */
    public static void downloadAudios(Activity activity, List<ChildVideoDTO> childVideoDTOs) {
        if (AndroidInstantRuntime.support($ipChange, "19293")) {
            $ipChange.ipc$dispatch("19293", new Object[]{activity, childVideoDTOs});
            return;
        }

        // Nothing happens, with no tip shown, when no IDownload service is registered or storage
        // permission is missing.
        if (ServiceManager.getService(IDownload.class) == null) {
            return;
        }

        if (!PermissionSettings.hasStoragePermissions(activity)) {
            return;
        }

        // An empty list queues nothing and shows no tip at all.
        if (childVideoDTOs.size() > 0) {
            List<String> videoIds = new ArrayList<>();
            List<String> videoNames = new ArrayList<>();

            for (int i = 0; i < childVideoDTOs.size(); i++) {
                ChildVideoDTO dto = childVideoDTOs.get(i);
                // Items already downloaded or still downloading are skipped so they are not queued
                // twice. Ids and titles are added together, so index i of both arrays describes
                // the same item.
                if (DownloadUtils.isDownloaded(dto.videoId)
                        || DownloadUtils.isDownloading(dto.videoId)) {
                    continue;
                }

                videoIds.add(dto.videoId);
                videoNames.add(dto.title);
            }
            // This runs even when every item was skipped, passing empty arrays. It requires a
            // non-null full-screen player instance for the thumbnail URL.
            ServiceManager.getService(IDownload.class).createDownload(
                    videoIds.toArray(new String[videoIds.size()]),
                    videoNames.toArray(new String[videoNames.size()]),
                    null, true,
                    PlayerInstanceManager.getFullScreenInstance().getThumbUrl());

            // The tip depends on how many of the input items were queued. For 5 items with 0
            // skipped, the "to user center" tip is shown. With 2 skipped (3 queued), the "add
            // download" tip is shown. With all 5 skipped (0 queued), the "is downloading" tip is
            // shown, even when those items had already finished downloading.
            if (videoIds.size() == childVideoDTOs.size()) {
                showAudioDownloadToast(R.string.audio_download_to_user_center_bbk,
                        R.string.audio_download_to_user_center);
            } else if (videoIds.size() == 0) {
                ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.audio_is_downloading));
            } else {
                showAudioDownloadToast(R.string.audio_add_download_bbk, R.string.audio_add_download);
            }
        }
    }

    /**
     * Each tip has two string resources: bbkID is used when ChildConfig.isSpecialPidOne() is true,
     * and defaultID is used otherwise.
     */
    private static void showAudioDownloadToast(int bbkID, int defaultID) {
        if (AndroidInstantRuntime.support($ipChange, "19304")) {
            $ipChange.ipc$dispatch("19304", new Object[]{bbkID, defaultID});
            return;
        }

        if (ChildConfig.isSpecialPidOne()) {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), bbkID);
        } else {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), defaultID);
        }
    }

    /**
     * The actual download action. The check methods below call doDownload only after their gate
     * passes.
     */
    public static interface HandleDownLoadCallBack {
        void doDownload();
    }

    public static void checkVipAndDownload(final HandleDownLoadCallBack back, final Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "19301")) {
            $ipChange.ipc$dispatch("19301", new Object[]{back, activity});
            return;
        }

        // Because of short-circuit evaluation, the IAccount service is asked about VIP status only
        // when a user is logged in. A logged-out user always gets the VIP dialog.
        if (SdkServiceLocator.isLogin() && ServiceManager.getService(IAccount.class).isVIP()) {
            back.doDownload();
        } else {
            showVipDialog(activity);
        }
    }

    public static void checkNetworkAndDownload(final HandleDownLoadCallBack back, final Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "19297")) {
            $ipChange.ipc$dispatch("19297", new Object[]{back, activity});
            return;
        }

        // There are three outcomes. With no internet, a tip is shown by resource id. When the
        // IDownloadBuss service exists and allows cellular downloads, a confirmation dialog is
        // shown. In every other case, a tip tells the user to turn on cellular downloads in the
        // parent center, and nothing is downloaded.
        if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTips(2131755648);
        } else if (ServiceManager.getService(IDownloadBuss.class) != null
                && ServiceManager.getService(IDownloadBuss.class).canUse3GDownload()) {
            //在3g ,4g 等流量情况下弹窗提醒
            showNotWifiDialog(back, activity);
        } else {
            ChildUtils.showTips("请前往家长中心开启流量下载吧");
        }
    }

    private static void showNotWifiDialog(final HandleDownLoadCallBack back, final Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "19313")) {
            $ipChange.ipc$dispatch("19313", new Object[]{back, activity});
            return;
        }

        // The left button is cancel and the right is OK. Only OK runs the download callback.
        DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.audio_download_not_wifi))
                .setContentText(activity.getString(R.string.audio_confirm_download))
                .setTitleResIds(R.string.child_alert_dialog_cancel, R.string.child_alert_dialog_ok)
                .setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "19331")) {
                            $ipChange.ipc$dispatch("19331", new Object[]{this, dialog});
                            return;
                        }

                        // Cancel closes the dialog without downloading.
                        dialog.cancel();
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "19339")) {
                            $ipChange.ipc$dispatch("19339", new Object[]{this, dialog});
                            return;
                        }

                        // Confirm starts the download through the caller's callback. This handler
                        // does not cancel the dialog itself.
                        back.doDownload();
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        // Close has no behaviour beyond the handler dispatch.
                        if (AndroidInstantRuntime.support($ipChange, "19335")) {
                            $ipChange.ipc$dispatch("19335", new Object[]{this, dialog});
                        }
                    }
                }).show();
    }

    public static void showVipDialog(final Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "19312")) {
            $ipChange.ipc$dispatch("19312", new Object[]{activity});
            return;
        }

        // A spoken prompt saying VIP membership is needed to download plays before the dialog
        // appears.
        TtsManager.getInstance().playTTS("开通VIP会员即可下载本音乐");
        DialogBuilder.create(activity)
                .setTitle(activity.getString(R.string.friendly_tips_title))
                .setContentText(activity.getString(R.string.child_vip_audio))
                .setTitleResIds(R.string.child_alert_dialog_cancel, R.string.child_login_vip)
                .setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "19233")) {
                            $ipChange.ipc$dispatch("19233", new Object[]{this, dialog});
                            return;
                        }

                        dialog.cancel();
                    }

                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "19241")) {
                            $ipChange.ipc$dispatch("19241", new Object[]{this, dialog});
                            return;
                        }

                        // The VIP dialog is cancelled before the lock dialog opens, so the two are
                        // never shown together.
                        dialog.cancel();
                        showLockDialog(activity);
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "19236")) {
                            $ipChange.ipc$dispatch("19236", new Object[]{this, dialog});
                        }
                    }
                })
                .show();
    }

    private static void showLockDialog(final Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "19289")) {
            $ipChange.ipc$dispatch("19289", new Object[]{activity});
            return;
        }

        ILock lock = ServiceManager.getService(ILock.class);
        // When no ILock service is registered or the activity is null, nothing is shown and the
        // purchase flow ends here.
        if (lock != null && activity != null) {
            DialogDisplay.showImmersive(lock.createLockDialog(activity, new ILock.IVertifyCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess() {
                    if (AndroidInstantRuntime.support($ipChange, "19354")) {
                        $ipChange.ipc$dispatch("19354", new Object[]{this});
                        return;
                    }

                    // Passing the lock verification opens the cashier for the full-screen player
                    // instance with request code 1123. Failing or closing the lock dialog does
                    // nothing beyond the handler dispatch.
                    PayUtil.launchCashierFor(activity,
                            PlayerInstanceManager.getFullScreenInstance(),
                            1123);
                }

                @Override
                public void onFail() {
                    if (AndroidInstantRuntime.support($ipChange, "19351")) {
                        $ipChange.ipc$dispatch("19351", new Object[]{this});
                    }
                }

                @Override
                public void onClose() {
                    if (AndroidInstantRuntime.support($ipChange, "19349")) {
                        $ipChange.ipc$dispatch("19349", new Object[]{this});
                    }
                }
            }), activity);
        }
    }
}
