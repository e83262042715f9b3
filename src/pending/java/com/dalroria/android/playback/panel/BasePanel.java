/*
 * A FrameLayout base for the playback panels that forwards playback decisions to its
 * PlaybackActivity. Every constructor casts its context to that activity, so the panel must be
 * created in one. When the current video is marked paid, playFirstVideo either replays it or
 * switches to the list's first video, and otherwise shows a placeholder. A VIP dialog's callbacks
 * either act at once or set pendingVipPlay, which resumePendingPlay resolves later. The panel also
 * feeds position deltas to UTAnalyticsPlayerAction and shows trial toasts for non-VIP users.
 */
package com.dalroria.android.playback.panel;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.youku.player.base.YoukuPlayer;
import com.youku.player.module.VideoUrlInfo;
import com.youku.statistics.UTAnalyticsPlayerAction;
import com.dalroria.android.CustomUI.VipDialog;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.PlaybackModel;
import com.dalroria.android.playback.vo.Video;
import com.dalroria.android.playback.vo.VideoList;
import com.dalroria.android.playback.widget.SettingMorePanel;

public class BasePanel extends FrameLayout implements PlaybackModel.OnVideoPlayListener{
    protected FrameLayout overlayContainer = null;
    protected boolean videoStarted = false;
    /**
     * -1 means no position has been reported yet.
     */
    private long lastPosition = -1;
    protected SeekBar seekBar = null;
    protected TextView infoText = null;
    YoukuPlayer player;
    public VideoList videoList;
    protected SettingMorePanel settingPanel;
    protected boolean isVideoReady = false;
    public PlaybackActivity activity;
    /**
     * Set by the dialog's type 2 action and cleared by resumePendingPlay.
     */
    public boolean pendingVipPlay = false;
    protected View placeholderView;

    public BasePanel(Context context) {
        super(context);
        activity = (PlaybackActivity) context;
    }

    public BasePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (PlaybackActivity) context;
    }

    public BasePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (PlaybackActivity) context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasePanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        activity = (PlaybackActivity) context;
    }

    @Override
    public final void onVideoPlay(final String vid, final String showId) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.playVideo(vid, showId, PlaybackActivity.PLAYFROM.NET, activity.currentVideoInfo.isNotForbbiden);
                }
            });
        }
    }

    /**
     * When the real video starts or stops, enables or disables lock and sleep in the settings
     * panel if it is showing. For video panels, a start also sizes the seek bar to the current
     * video's duration, and any exception from the player is ignored.
     */
    public void setRealVideoStarted(boolean b) {
        if (settingPanel != null && settingPanel.isShowing()) {
            settingPanel.setLockAndSleepEnabled(b);
        }
        if (b && isVideoPanel()) {
            try {
                if (seekBar != null && player != null && player.getPlaybackController().currentVideoInfo != null) {
                    seekBar.setMax(player.getPlaybackController().currentVideoInfo.getDurationMills());
                }
            } catch (Exception e) {
            }
        }
    }

    private boolean isVideoPanel() {
        return this instanceof PlaybackVideoPanel;
    }

    protected void checkNetwork() {
        if (!Util.isNetworkConnected()) {
            Utils.showToastRes(R.string.none_network);
        }
    }

    protected void reportPosition(long position) {
        // Adds the gap between consecutive positions only when it is at most 1000; larger gaps,
        // such as after a seek, add 0. Example: 5000 then 5800 adds 800, then 9000 adds 0.
        if (lastPosition != -1 && Math.abs(position - lastPosition) <= 1000) {
            UTAnalyticsPlayerAction.addAirplayTime(Math.abs(position - lastPosition));
        } else {
            UTAnalyticsPlayerAction.addAirplayTime(0);
        }
        lastPosition = position;
    }

    /**
     * Does nothing without a video list. If the current video is marked paid and the URL info
     * reports isVipVideoByTime, the current video is replayed. Otherwise, if the list's first
     * video differs from the current one, it is played with autoPlay on, as VIDEO when its stream
     * type is "video" and MUSIC otherwise. Every remaining case shows the placeholder: an unpaid
     * video, an empty list, the first video already current, or an exception.
     */
    public void playFirstVideo() {
        if (videoList != null) {
            Video videoById = videoList.getVideoByVideoId(activity.getCurrentVid());
            if (videoById != null && videoById.paid == 1) {
                VideoUrlInfo videoUrlInfo = activity.getVideoUrlInfo();
                if (videoUrlInfo != null && videoUrlInfo.isVipVideoByTime()) {
                    activity.replayCurrent();
                    return;
                }
                try {
                    if (videoList.mVideos.size() > 0) {
                        player.getPlaybackController().autoPlay = true;
                        String vid = videoList.get(0).mVid;
                        PlaybackActivity.PLAYFROM playfrom = videoList.get(0).mFrom;
                        if (!vid.equals(activity.currentVideoInfo.vid)) {
                            activity.playVideoWithLanguage(vid, videoList.getShowId(), playfrom, null,
                                    "video".equalsIgnoreCase(videoList.get(0).mStreamType) ? PlaybackActivity.PLAYTYPE.VIDEO :
                                            PlaybackActivity.PLAYTYPE.MUSIC, true);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (placeholderView != null) {
                placeholderView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Resolves a choice the dialog deferred: VIP users replay the current video, others fall back
     * to playFirstVideo, and the dialog is dismissed. The flag is cleared even when nothing was
     * pending.
     */
    public void resumePendingPlay() {
        if (pendingVipPlay) {
            if (UserUtil.getInstance().isVip()) {//升级为vip，重播
                activity.replayCurrent();
            } else {
                playFirstVideo();
            }
            dismissVipDialog();
        }
        pendingVipPlay = false;
    }

    /**
     * Created lazily by showVipDialog and nulled on dismiss, so a later show builds a fresh
     * dialog.
     */
    VipDialog vipDialog;

    public void showVipDialog() {
        if (vipDialog == null) {
            vipDialog = new VipDialog(getContext(), new VipDialog.LoginCallBack() {
                @Override
                public void onDialogAction(int type) {
                    if (type == 3) {
                        playFirstVideo();
                    } else if (type == 1) {
                        if (UserUtil.getInstance().isVip()) {
                            activity.replayCurrent();
                        } else {
                            playFirstVideo();
                        }
                    } else if (type == 2) {
                        pendingVipPlay = true;
                    }
                }
            }, VipDialog.DialogType.TYPE_PLAY, "page_xxykdetail", "a2h19.8261756");
        }
        if (!vipDialog.isShowing()) {
            vipDialog.show();
        }
    }

    public void dismissVipDialog() {
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
    }

    public boolean isVipDialogShowing() {
        return vipDialog != null ? vipDialog.isShowing() : false;
    }

    /**
     * Shows a toast at the activity's center point, only for a non-VIP user on a show marked VIP,
     * and only when the video is found in the list. A paid video with isVipVideoByTime shows the
     * trial time divided by 60 in integer division, so "330" shows 5. Any other video shows its
     * stage number.
     */
    public void showTrialTip() {
        VideoUrlInfo videoUrlInfo = activity.getVideoUrlInfo();
        if (UserUtil.getInstance().isVip() || videoUrlInfo == null || videoList == null || videoList.mYoukuShowAllBaseRBO == null) {
            return;
        }
        if (videoList.mYoukuShowAllBaseRBO.isVipShow()) {
            Video videoById = videoList.getVideoByVideoId(videoUrlInfo.getVid());
            if (videoById != null) {
                int[] centerPoint = activity.getCenterPoint();
                if (videoById.paid == 1 && videoUrlInfo.isVipVideoByTime()) {
                    Utils.showToastAtTouch(getContext(), String.format(getContext().getString(R.string.vip_show_try_time), String.valueOf(Long
                            .valueOf(videoUrlInfo.getTrial_time()) / 60)), centerPoint);
                } else {
                    Utils.showToastAtTouch(getContext(), String.format(getContext().getString(R.string.vip_show_try_episodes), String.valueOf
                            (videoById.mVideoStage)), centerPoint);
                }
            }
        }
    }

    /**
     * No-op while overlayContainer is null.
     */
    public void setContainerVisibility(int visibility) {
        if (overlayContainer != null) {
            overlayContainer.setVisibility(visibility);
        }
    }
}
