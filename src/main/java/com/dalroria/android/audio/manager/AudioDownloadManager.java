/*
 * Drives the audio player's download button, which shows whether the current track is downloaded,
 * downloading or downloadable and starts a download when tapped. The constructor registers a
 * listener with the IDownload service, and onDestroy removes it. initView must run before reset,
 * onVideoListChanged or any click, because they all use the button and derive the activity from
 * it. refreshDownloadState sorts the full-screen player's current track into downloadVideoInfo.
 * updateDownloadIcon then sets the icon and downloadStatus, and onClick uses downloadStatus to
 * pick an action.
 */
package com.dalroria.android.audio.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ViewUtils;
import com.yc.module.player.data.VideoItemDTO;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.frame.AudioPlayer;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.plugin.pay.PayUtil;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.dalroria.android.R;
import com.dalroria.android.audio.ChildAudioPlayerActivity;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.download.util.DownloadUtils;
import com.dalroria.android.utils.PermissionSettings;

/**
 * 亲子播放页下载按钮逻辑管理器。
 */

public class AudioDownloadManager implements View.OnClickListener {
    private static final String TAG = "AudioDownloadManager";

    private ImageView imageView;//下载按钮

    /**
     * Loaded in initView and started by showDownloadingIcon; the other icon states clear it from
     * the button.
     */
    private Animation downloadingAnim;//下载中动画

    /**
     * 1 means downloaded, 2 downloading and 3 neither; the show methods and updateDownloadIcon set
     * it, and onClick reads it. While it is still 0, a click on a known item does nothing.
     */
    private int downloadStatus; //下载状态
    /**
     * 1 means VIP-only, 2 means limit is 0, 3 means any other limit and 4 means the track is not
     * in the list; only 3 and 4 give the disabled icon.
     */
    private int downloadVideoInfo;

    /**
     * Stops refreshDownloadState from recomputing once it has succeeded; reset clears it.
     */
    private boolean downloadInfoLoaded;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this manager, so
     * posted work runs there.
     */
    private Handler handler = new Handler();

    private IDownload.OnChangeListener mDownloadListener = new IDownload.OnChangeListener() {
        @Override
        public void onChanged(DownloadInfo download) {
            // Progress is only logged; the icon changes only when a download starts or finishes.
            Logger2.debug(TAG, "progress " + (int) download.progress);
        }

        @Override
        public void onFinish(final DownloadInfo download) {
            Logger2.debug(TAG, "onFinish ");
            // The view update is posted to the handler so it runs on the constructing thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ChildVideoDTO dto = getCurrentVideo();
                    // A finished download of some other track leaves the icon unchanged.
                    if (dto != null && download.videoid.equals(dto.videoId)) {
                        showDownloaded();
                    }
                }
            });
        }
    };


    public AudioDownloadManager() {
        // Registering here means each instance must be paired with an onDestroy call to
        // unregister.
        registerDownloadListener();
    }

    public void setButtonVisibility(int visibility) {
        // Cache mode or a restricted config hides the button whatever visibility the caller asks
        // for.
        if (PlayerInstanceManager.getFullScreenInstance().isCacheMode()
                || ChildConfig.isRestricted()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(visibility);
        }
    }

    public void registerDownloadListener() {
        // Without an IDownload service no listener is registered, so onFinish never fires.
        if (ServiceManager.getService(IDownload.class) != null)
            ServiceManager.getService(IDownload.class).registerOnChangedListener(mDownloadListener);
    }

    public void initView(Activity activity) {
        imageView = activity.findViewById(R.id.audio_player_download);
        imageView.setOnClickListener(this);
        downloadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.audio_downloading);
        LinearInterpolator interpolator = new LinearInterpolator();
        // Overrides any interpolator from the animation resource so the animation advances at a
        // constant rate.
        downloadingAnim.setInterpolator(interpolator);
    }

    private ChildVideoDTO getCurrentVideo() {
        return PlayerInstanceManager.getFullScreenInstance().currentVideo;
    }


//获取专辑的下载信息
    public void reset() {
        // Clearing the flag makes the next refresh recompute the state for the new track.
        downloadInfoLoaded = false;
        refreshDownloadState();
    }


    private void refreshDownloadState() {
        ChildVideoDTO dto = getCurrentVideo();
        // After one successful load, later calls such as onVideoListChanged do nothing until
        // reset.
        if (downloadInfoLoaded) {
            return;
        }

        VideoListDTO videoListDTO = null;

        AudioPlayer audioPlayer = PlayerInstanceManager.getFullScreenInstance();
        if (audioPlayer.showData != null && audioPlayer.showData.getVideoList() != null) {
            videoListDTO = audioPlayer.showData.getVideoList();
        }

        // If the list or the track is missing outside cache mode, the flag stays false, so a later
        // onVideoListChanged can retry.
        if (videoListDTO != null && dto != null) {
            VideoItemDTO videoDetailInfo = DownloadUtils.findVideoItem(videoListDTO, dto.videoId);

            // The checks run in order, so an item with onlyVipDownload true gets 1 even when its
            // limit is 0.
            if (null == videoDetailInfo) {
                downloadVideoInfo = 4;
            } else if (videoDetailInfo.onlyVipDownload()) {
                downloadVideoInfo = 1;
            } else if (0 == videoDetailInfo.limit) {
                downloadVideoInfo = 2;
            } else {
                downloadVideoInfo = 3;
            }
            updateDownloadIcon();
            downloadInfoLoaded = true;
        } else if (PlayerInstanceManager.getFullScreenInstance().isCacheMode()) {
            updateDownloadIcon();
            downloadInfoLoaded = true;
        }

    }


    private void updateDownloadIcon() {
        if (PlayerInstanceManager.getFullScreenInstance().isCacheMode() || ChildConfig.isRestricted()) {
            imageView.setVisibility(View.GONE);
            return;
        }
        String videoId = getCurrentVideo().videoId;
        imageView.setVisibility(View.VISIBLE);

        // A finished download wins over an active one for the same id.
        if (DownloadUtils.isDownloaded(videoId)) {
            showDownloaded();
        } else if (DownloadUtils.isDownloading(videoId)) {
            showDownloadingIcon();
        } else {
            imageView.clearAnimation();
            boolean isNeedPay = PlayerInstanceManager.getFullScreenInstance().showData.isNeedPay();
            // Status 3 lets onClick run the VIP and limit checks.
            downloadStatus = 3;
            // VIP-only tracks (1) keep the enabled icon, because tapping them leads to the VIP
            // dialog rather than a refusal.
            if ((3 == downloadVideoInfo) || (4 == downloadVideoInfo) || isNeedPay) {
                imageView.setImageResource(R.drawable.audio_download_disable);
            } else {
                imageView.setImageResource(R.drawable.audio_download_enable);
            }
        }
    }

    private void showDownloaded() {
        downloadStatus = 1;
        imageView.setImageResource(R.drawable.audio_download_finish);
        imageView.clearAnimation();
    }


    /**
     * The argument is unused; the list is read again from showData.
     */
    public void onVideoListChanged(VideoListDTO videoListDTO) {
        refreshDownloadState();
    }

    public void onDestroy() {
        if (ServiceManager.getService(IDownload.class) != null)
            ServiceManager.getService(IDownload.class).unregisterOnChangeListener(mDownloadListener);
    }


    @Override
    public void onClick(View v) {
        ((ChildAudioPlayerActivity) getActivity()).reportClick("click_download");
        ChildVideoDTO childVideoDTO = getCurrentVideo();
        if (null == childVideoDTO) {
            ChildPlayerUtil.logAudioPlayer(TAG, "onClick childVideoDTO=null");
            return;
        }

        if (PlayerInstanceManager.getFullScreenInstance().showData != null
                && PlayerInstanceManager.getFullScreenInstance().showData.isNeedPay()) {
            ChildUtils.showTips("因版权方要求，该专辑暂时不可下载");
            return;
        }

        VideoListDTO videoListDTO = null;
        AudioPlayer audioPlayer = PlayerInstanceManager.getFullScreenInstance();
        if (audioPlayer.showData != null && audioPlayer.showData.getVideoList() != null) {
            videoListDTO = audioPlayer.showData.getVideoList();
        }
        // If showData or its list is null, videoListDTO stays null and is passed on as is; a null
        // result only shows the "getting info" tip.
        VideoItemDTO videoItemDTO = DownloadUtils.findVideoItem(videoListDTO, childVideoDTO.videoId);

        if (videoItemDTO != null) {
            if (downloadStatus == 3) {
                if (videoItemDTO.onlyVipDownload()) {
                    // A VIP-only track downloads only for a logged-in VIP account; everyone else
                    // gets the VIP dialog.
                    if (!SdkServiceLocator.isLogin()) {
                        showVipDialog();
                    } else {
                        IAccount account = ServiceManager.getService(IAccount.class);
                        if (!account.isVIP()) {
                            showVipDialog();
                        } else {
                            showDownloadingTips();
                            startDownloadWithNetworkCheck();
                        }
                    }
                } else if (0 == videoItemDTO.limit) {
                    showDownloadingTips();
                    startDownloadWithNetworkCheck();
                } else {
                    ChildUtils.showTips("因版权方要求，该专辑暂时不可下载");
                }
            } else if (downloadStatus == 2) {
                showDownloadingTips();
            } else if (downloadStatus == 1) {
                showAlreadyDownloadedTips();
            }
        } else {
            ChildUtils.showTips("正在获取下载信息");
        }
    }


    private void showAlreadyDownloadedTips() {
        if (ChildConfig.isSpecialPidOne()) {
            ChildUtils.showTips(R.string.bbk_built_in_downloaded_tips);
        } else {
            ChildUtils.showTips(R.string.audio_has_downloaded);
        }
    }

    private void showDownloadingTips() {
        if (ChildConfig.isSpecialPidOne()) {
            ChildUtils.showTips(R.string.bbk_built_in_downloading_tips);
        } else {
            ChildUtils.showTips(R.string.audio_downloading);
        }
    }

    private void showVipDialog() {
        // The prompt is spoken aloud before the dialog appears.
        TtsManager.getInstance().playTTS("开通VIP会员即可下载本音乐");

        DialogBuilder.create(getActivity())
                .setTitle(getString(R.string.friendly_tips_title))
                .setContentText(getString(R.string.child_vip_audio))
                .setTitleResIds(R.string.child_alert_dialog_cancel, R.string.child_login_vip)
                .setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Confirming does not go straight to payment: it opens the lock dialog,
                        // and only that dialog's onSuccess launches the cashier.
                        showLockDialog();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                    }
                })
                .show();

    }

    private void showLockDialog() {
        ILock iLock = ServiceManager.getService(ILock.class);
        Activity activity = getActivity();
        if (iLock != null && activity != null) {
            Dialog lockDialog = iLock.createLockDialog(activity, new ILock.IVertifyCallback() {
                @Override
                public void onSuccess() {
                    PayUtil.launchCashierFor(getActivity(), PlayerInstanceManager.getFullScreenInstance(), -1);
                }

                @Override
                public void onFail() {

                }

                @Override
                public void onClose() {

                }
            });
            DialogDisplay.showImmersive(lockDialog, activity);
        }
    }

    private String getString(int resId) {
        return getActivity().getString(resId);
    }

    private Activity getActivity() {
        // The activity comes from the button's view, so it is only available after initView.
        return ViewUtils.getActivity(imageView);
    }


    private void startDownloadWithNetworkCheck() {
        // On Wi-Fi the download starts at once; otherwise it starts only after the user confirms
        // the not-Wi-Fi dialog.
        if (DeviceUtil.isWifi()) { // wifi可直接下载
            doDownload();
        } else {
            DownloadUtils.showNotWifiDialog(getActivity(), new DownloadUtils.NotWifiDownloadCallback() {
                @Override
                public void onConfirm() {
                    doDownload();
                }
            });
        }
    }

    private void doDownload() {
        // Without the service or storage permission this returns quietly, leaving downloadStatus
        // and the icon unchanged.
        if (ServiceManager.getService(IDownload.class) == null) {
            return;
        }
        if (!PermissionSettings.hasStoragePermissions(getActivity())) {
            return;
        }
        ChildVideoDTO dto = getCurrentVideo();
        // 保存
        ServiceManager.getService(IDownload.class).createDownload(dto.videoId, dto.title,
                                     null, true, PlayerInstanceManager.getFullScreenInstance().getThumbUrl());

        // The icon switches to downloading right after createDownload is called, and the
        // listener's onFinish later switches it to downloaded.
        showDownloadingIcon();
        showDownloadingTips();
    }


    private void showDownloadingIcon() {
        downloadStatus = 2;
        imageView.setImageResource(R.drawable.audio_player_downloading);
        imageView.startAnimation(downloadingAnim);
    }


}
