/*
 * Shows one audio track in an album list, with its duration, a click that opens the audio player
 * and a download button whose icon and click behaviour depend on the track's download rights. On
 * each bind, checkCanDownload looks the track up in the album activity's video list and records a
 * rights code in downloadVideoInfo. If the track may be downloaded, checkItemDownLoadState records
 * a local download state in downLoadState. The two click listeners read these fields later. A tap
 * on download passes through the pay check, then the rights code, then the local state, and only
 * then reaches confirmDownload. The hosting context must be a ChildAlbumActivity, because several
 * methods cast getContext() to it.
 */
package com.dalroria.android.audio.album.vh;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DateUtil;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.data.VideoItemDTO;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.frame.ShowDetailState;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildTextView;
import com.youku.oneplayer.PlayerContext;
import com.dalroria.android.R;
import com.dalroria.android.audio.AudioRouteParams;
import com.dalroria.android.audio.album.ChildAlbumActivity;
import com.dalroria.android.audio.utils.AudioDownloadUtil;
import com.dalroria.android.audio.vh.AudioListItemViewHolder;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.download.util.DownloadUtils;
import com.dalroria.android.utils.PermissionSettings;

/**
 * 专辑列表view
 */
public class AlbumListItemViewHolder extends AudioListItemViewHolder {
    /**
     * 下载视频item图标
     */
    private ImageView albumDownloadItem;
    /**
     * Duration label for the track, filled in bindView from the item's seconds.
     */
    private ChildTextView albumItemDuation;
    /**
     * 正在下载旋转动画
     */
    private Animation downloadingAnim;
    /**
     * Rights code set by checkCanDownload: 1 means only VIP users may download, 2 means the item's
     * limit is 0, 3 means any other limit, and 4 means the track is not in the video list. It
     * stays at its earlier value when the activity has no video list.
     */
    private int downloadVideoInfo = 0;
    /**
     * Local download state: 1 means already downloaded, 2 means downloading, 3 means not
     * downloaded or not allowed. downloadAudio only starts a download in state 3.
     */
    private int downLoadState = 0;
    /**
     * Trial time from getTime, read once when the view is created.
     */
    private int tryTime = 0;

    @Override
    protected int itemViewId() {
        return R.layout.album_list_item;
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        albumItemDuation = (ChildTextView) findById(R.id.audio_duration);
        albumDownloadItem = (ImageView) findById(R.id.item_download);
        tryTime = getTime();
        // The loaded animation is started on the download icon only while the track is
        // downloading.
        downloadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.audio_downloading);
        LinearInterpolator interpolator = new LinearInterpolator();
        downloadingAnim.setInterpolator(interpolator);
    }

    @Override
    protected void bindView(final ChildVideoDTO data, final CommonAdapter adapter) {
        super.bindView(data, adapter);
        final ChildAlbumActivity activity = (ChildAlbumActivity) getContext();

        // Seconds are scaled to milliseconds before formatting, so 90.5 seconds becomes 90500.
        albumItemDuation.setText(DateUtil.formatDuration((long) (data.seconds.doubleValue() * 1000)));

        itemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.reportClick("click_audio_" + getViewPosition());
                int currentNum = activity.getCurrentNum();

                Logger2.debug("AlbumListItemViewHolder");
                // Position of this track in the adapter, or -1 if the track is not there.
                int currentNum2 = adapter.getItems().indexOf(data);
                // Both the row the activity holds as current and the clicked row are rebound, so
                // that each one redraws with the new state.
                adapter.notifyItemChanged(currentNum);
                adapter.notifyItemChanged(currentNum2);

                goAudioPlayer(activity, data.videoId);
            }
        });

        albumDownloadItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.reportClick("click_download_" + getViewPosition());
                // Pay-gated shows refuse every download here, before the rights code is read.
                if (isNeedPay()) {
                    ChildUtils.showTipsFromResId(AppInfo2.getApplication(),R.string.album_can_not_download_by_version);
                    return;
                }

                // Code 1 needs a logged-in VIP. Otherwise AudioDownloadUtil handles the VIP check
                // and calls back into downloadAudio. Code 0, which is left when no video list was
                // found, does nothing.
                if (1 == downloadVideoInfo) {
                    IAccount accountService = ServiceManager.getService(IAccount.class);
                    if (!SdkServiceLocator.isLogin() || !accountService.isVIP()) {

                        AudioDownloadUtil.checkVipAndDownload(new AudioDownloadUtil.HandleDownLoadCallBack() {

                            @Override
                            public void doDownload() {
                                downloadAudio(data);
                            }
                        }, (Activity) getContext());
                        return;
                    } else {
                        // 可以下载
                        downloadAudio(data);
                    }
                } else if (3 == downloadVideoInfo || 4 == downloadVideoInfo) {
                    ChildUtils.showTipsFromResId(AppInfo2.getApplication(),R.string.album_can_not_download_by_version);
                } else if (2 == downloadVideoInfo) {
                    downloadAudio(data);
                }
            }
        });

        // Runs on every bind because the holder is reused for other tracks, so the icon and both
        // state fields must be recomputed each time.
        checkCanDownload(data);

        // In restricted mode the download button is hidden, but its state is still computed.
        if (ChildConfig.isRestricted()) {
            albumDownloadItem.setVisibility(View.GONE);
        }
    }

    private void checkCanDownload(ChildVideoDTO vo) {
        VideoListDTO videoList = getVideoList();
        if (null != videoList) {
            VideoItemDTO video = DownloadUtils.findVideoItem(videoList, vo.videoId);
            if (null == video) {
                downloadVideoInfo = 4;
            } else {

                // The VIP-only test comes before the limit test, so a VIP-only track gets code 1
                // whatever its limit is.
                if (video.onlyVipDownload()) {
                    //付费，仅会员可下载
                    downloadVideoInfo = 1;
                } else if (0 == video.limit) {
                    downloadVideoInfo = 2;
                } else {
                    downloadVideoInfo = 3;
                }

            }

            // A null video is passed on as well, and isCanDownload returns false for it.
            if (isCanDownload(video)) {
                // 可下载
                albumDownloadItem.setImageResource(R.drawable.audio_album_download_item);
                checkItemDownLoadState(vo);
            } else {
                // A track that cannot be downloaded gets state 3 and a disabled icon, and any
                // running animation is cleared.
                downLoadState = 3;
                albumDownloadItem.setImageResource(R.drawable.audio_album_download_item_disable);
                albumDownloadItem.clearAnimation();
            }
        }
    }

    /**
     * 是否可以下载
     */
    private boolean isCanDownload(VideoItemDTO video) {
        // The show-level pay check wins over any per-track setting.
        if (isNeedPay()) {
            return false;
        }

        if (null != video) {
            //非版权受限
            if (0 == video.limit) {
                return true;
            } else if (video.onlyVipDownload()) {
                //付费,仅VIP下载
                IAccount accountService = ServiceManager.getService(IAccount.class);

                if (SdkServiceLocator.isLogin()) {
                    return accountService.isVIP();
                } else {
                    return false;
                }

            }

        }

        // Reached for a null video and for a nonzero limit on a track that is not VIP-only.
        return false;
    }

    private boolean isNeedPay() {
        // Prefers the pay state of the full-screen player's show data. Falls back to the album
        // activity's detail data when the player has no show data yet.
        ShowDetailState wordWidget = PlayerInstanceManager.getFullScreenInstance().showData;
        if (wordWidget != null) {
            return wordWidget.isNeedPay();
        } else {
            return ((ChildAlbumActivity) getContext()).playerDetailDTO.show.paid;
        }
    }

    private void checkItemDownLoadState(ChildVideoDTO vo) {
        String videoId = vo.videoId;
        // Downloaded is checked before downloading, so a track reported as both shows the
        // downloaded icon.
        if (DownloadUtils.isDownloaded(videoId)) {
            // 已经下载
            albumDownloadItem.setImageResource(R.drawable.album_item_downloaded);
            albumDownloadItem.clearAnimation();
            downLoadState = 1;
        } else if (DownloadUtils.isDownloading(videoId)) {
            // 正在下载
            albumDownloadItem.setImageResource(R.drawable.audio_player_downloading);
            albumDownloadItem.startAnimation(downloadingAnim);
            downLoadState = 2;
        } else {
            // 没有下载
            albumDownloadItem.setImageResource(R.drawable.audio_album_download_item);
            albumDownloadItem.clearAnimation();
            downLoadState = 3;
        }
    }

    public int getTime() {
        // Walks player, video info and trial, and keeps "0" whenever one of them is missing.
        PlayerContext player = PlayerInstanceManager.getFullScreenInstance().getPlayerContext();
        String result = "0";
        if (player != null && player.getPlayer() != null) {
            if (player.getPlayer().getVideoInfo() != null) {

                if (player.getPlayer().getVideoInfo().getTrial() != null) {
                    result = player.getPlayer().getVideoInfo().getTrial().time;
                }
            }

        }

        // An empty or null trial time gives 0.
        if (!TextUtils.isEmpty(result)) {
            return Integer.parseInt(result);
        }
        return 0;
    }


    private void goAudioPlayer(ChildAlbumActivity activity, String vid) {
        // No route is opened until the activity's player data holds a show id.
        if (activity.playerGod != null && activity.playerGod.coreData != null) {
            RouterUtils.openRoute(activity, AudioRouteParams.buildUri(activity.playerGod.coreData.showId, false, vid, false, -1));
        }
    }

    /**
     * 处理下载
     */
    private void downloadAudio(final ChildVideoDTO vo) {
        // States 1 and 2 only show a tip. State 3 starts a download, going through a network
        // confirmation first when the device is not on Wi-Fi.
        if (downLoadState == 3) {
            // 没有下载
            if (!DeviceUtil.isWifi()) {
                AudioDownloadUtil.checkNetworkAndDownload(new AudioDownloadUtil.HandleDownLoadCallBack() {
                    @Override
                    public void doDownload() {
                        confirmDownload(vo);
                    }
                }, (Activity) getContext());
            } else {
                confirmDownload(vo);
            }
        } else if (downLoadState == 2) {
            // 正在下载
            showAudioDownloadToast(R.string.audio_downloading_bbk, R.string.audio_downloading);
        } else if (downLoadState == 1) {
            // 已下载
            showAudioDownloadToast(R.string.audio_has_downloaded_bbk, R.string.audio_has_downloaded);
        }
    }

    private void showAudioDownloadToast(int bbkStringResId, int normalStringResId) {
        // Picks between the two string resources according to ChildConfig.isSpecialPidOne.
        if (ChildConfig.isSpecialPidOne()) {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), bbkStringResId);
        } else {
            ChildUtils.showTipsFromResId(AppInfo2.getApplication(), normalStringResId);
        }
    }

    private void confirmDownload(ChildVideoDTO vo) {
        IDownload downloadService = ServiceManager.getService(IDownload.class);
        // Returns silently when there is no download service or no storage permission, so
        // downLoadState stays 3 and a later tap can try again.
        if (downloadService == null) {
            return;
        }

        boolean bRet = PermissionSettings.hasStoragePermissions(context);
        if (!bRet) {
            return;
        }
        ServiceManager.getService(IDownload.class).createDownload(vo.videoId, vo.title, null, true, PlayerInstanceManager.getFullScreenInstance().getThumbUrl());
        // Marks the track as downloading at once, so another tap shows the downloading tip instead
        // of creating a second download.
        downLoadState = 2;
        showAudioDownloadToast(R.string.audio_downloading_bbk, R.string.audio_downloading);
    }

    @Override
    protected boolean hasPaid() {
        // Same source order as isNeedPay: the player's show data first, then the activity's
        // purchaseStatus.
        ShowDetailState wordWidget = PlayerInstanceManager.getFullScreenInstance().showData;
        if (wordWidget != null) {
            return wordWidget.isPaid();
        } else {
            return ((ChildAlbumActivity) getContext()).purchaseStatus;
        }

    }

    @Override
    protected int getCurrentNum() {
        return ((ChildAlbumActivity) getContext()).getCurrentNum();
    }

    protected VideoListDTO getVideoList() {
        return ((ChildAlbumActivity) getContext()).videoList;
    }

    @Override
    protected void setLock() {
        // A logged-out user always sees the lock. A logged-in user sees it unlocked only when
        // hasPaid is true.
        if (!SdkServiceLocator.isLogin()) {
            setItemLockState(R.drawable.audio_album_lock);
        } else {
            if (hasPaid()) {
                setItemLockState(R.drawable.audio_album_unlock);
            } else {
                setItemLockState(R.drawable.audio_album_lock);
            }
        }
    }


}
