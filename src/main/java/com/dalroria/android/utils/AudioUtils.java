/*
 * Static helpers for the audio player screen. They release a shared MediaPlayer and play list,
 * compare a routing request with the full-screen player instance, size a popup from the screen's
 * short side, show play and network errors as intercept views, and choose a square thumbnail.
 * getPlaybackState can also write into its argument: when the request gave only an index, it fills
 * params.videoId from the player's video list. The network error view's button retries playback on
 * the full-screen player once the device has internet again.
 */
package com.dalroria.android.utils;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.data.ShowVideoList;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.util.ChildUtils;
import com.youku.playerservice.Player;
import com.dalroria.android.R;
import com.dalroria.android.audio.AudioRouteParams;
import com.dalroria.android.audio.ChildAudioPlayerActivity;
import com.dalroria.android.audio.InterceptViewHelper;

import java.util.ArrayList;
import java.util.List;

public class AudioUtils {
    private static transient IpChange $ipChange = null;
    private static String TAG = "AUDIO_MANAGE";
    private static MediaPlayer mediaPlayer;
    private static List<Object> playList = new ArrayList();
    public static boolean isInterrupted = false;

    public interface InterceptClick {
        void onClickBtn(View view, ViewGroup viewGroup);
    }

    public interface onComplete {
        void onComplete();
    }

    public static void releasePlayer() {
        if (AndroidInstantRuntime.support($ipChange, "21333")) {
            $ipChange.ipc$dispatch("21333", new Object[0]);
            return;
        }
        try {
            // The player is stopped and released only when it exists and is playing. Any exception
            // is printed, and the play list is cleared afterwards in every case.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (playList != null) {
            playList.clear();
        }
    }

    /**
     * Result of getPlaybackState. Both flags stay false when the request, its show id or the
     * instance's core data is missing.
     */
    public static class PlaybackState {
        public boolean sameShow;
        public boolean videoChanged;

        public PlaybackState() {
        }
    }

    public static PlaybackState getPlaybackState(AudioRouteParams params) {
        if (AndroidInstantRuntime.support($ipChange, "21318")) {
            return (PlaybackState) $ipChange.ipc$dispatch("21318", new Object[]{params});
        }
        PlayerInstance playerInstance = PlayerInstanceManager.getFullScreenInstance();
        PlaybackState state = new PlaybackState();
        if (params != null && params.showId != null && playerInstance.coreData != null) {
            // sameShow needs the same cache mode as well as the same show id, so a cached and an
            // online copy of one show count as different.
            state.sameShow = params.isCache == playerInstance.isCacheMode() && params.showId.equals(playerInstance.coreData.showId);
            // Video ids are compared when both are non-empty. Otherwise the index is looked up in
            // the instance's video list and compared by reference with currentVideo, and its id is
            // written back into params. For example, index 2 in a 5-item list picks the third
            // video, while index 5 or -1 leaves videoChanged false.
            if (!TextUtils.isEmpty(params.videoId) && !TextUtils.isEmpty(playerInstance.currentVideo.videoId)) {
                state.videoChanged = !params.videoId.equals(playerInstance.currentVideo.videoId);
            } else if (playerInstance.coreData.videoList != null && params.index >= 0 && params.index < playerInstance.coreData.videoList.size()) {
                ChildVideoDTO videoData = playerInstance.coreData.videoList.get(params.index);
                state.videoChanged = videoData != playerInstance.currentVideo;
                if (videoData != null) {
                    params.videoId = videoData.videoId;
                }
            }
        }
        return state;
    }

    public static int getLeftMargin(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "21299")) {
            return ((Integer) $ipChange.ipc$dispatch("21299", new Object[]{activity})).intValue();
        }
        // Half of what is left of the short side after a 365 dp block. If dip2px turns 365 dp into
        // 1095 px (density 3), a 1440 px short side gives (1440 - 1095) / 2 = 172, and a 1080 px
        // side gives -7.
        return (ScreenUtils.getShortSide(activity) - ScreenUtils.dip2px(365.0f)) / 2;
    }

    public static int getPopupHeight(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "21292")) {
            return ((Integer) $ipChange.ipc$dispatch("21292", new Object[]{activity})).intValue();
        }
        int leftMargin = getLeftMargin(activity);
        // Height is 230 dp plus the margin when the margin is positive; otherwise it is a fixed
        // 215 dp.
        if (leftMargin > 0) {
            return ScreenUtils.dip2px(230.0f) + leftMargin;
        }
        return ScreenUtils.dip2px(215.0f);
    }

    public static void showPlayError(ChildAudioPlayerActivity activity, int what, int extra) {
        if (AndroidInstantRuntime.support($ipChange, "21326")) {
            $ipChange.ipc$dispatch("21326", new Object[]{activity, Integer.valueOf(what), Integer.valueOf(extra)});
            return;
        }
        ChildPlayerUtil.logAudioPlayer("AudioUtils", "showError what=" + what + " extra=" + extra);
        // The codes are joined as what.extra, so what 1 and extra -1004 give "1.-1004", which is
        // filled into the audio_play_error format.
        InterceptViewHelper.showInterceptHint(activity, String.format(activity.getString(R.string.audio_play_error), "" + what + "." + extra));
    }

    public static void showNetDisconnectError(final ChildAudioPlayerActivity activity) {
        if (AndroidInstantRuntime.support($ipChange, "21332")) {
            $ipChange.ipc$dispatch("21332", new Object[]{activity});
            return;
        }
        ChildPlayerUtil.logAudioPlayer("AudioUtils", "showNetDisconnectError ");
        // Without internet, tapping the button only shows a tip and leaves the error view in
        // place. With internet, it makes the activity content visible, removes the error view and
        // resumes playback.
        InterceptViewHelper.showInterceptWithButton(activity, "网络失联\n请检查网络设置", "刷新", new InterceptClick() {
            private static transient IpChange $ipChange;

            @Override
            public void onClickBtn(View btn, ViewGroup viewGroup) {
                if (AndroidInstantRuntime.support($ipChange, "22201")) {
                    $ipChange.ipc$dispatch("22201", new Object[]{this, btn, viewGroup});
                } else if (DeviceUtil.hasInternet()) {
                    activity.changeVisible(0);
                    activity.root.removeView(viewGroup);
                    Player player = PlayerInstanceManager.getFullScreenInstance().getPlayer();
                    // Playback restarts from the play video info when there is no current vid,
                    // when the state is 3, or when the video is local; in all other cases start()
                    // is called on the existing player.
                    if (TextUtils.isEmpty(player.getVideoInfo().getVid()) || player.getCurrentState() == 3) {
                        player.playVideo(player.getPlayVideoInfo());
                    } else if (ChildPlayerUtil.isLocalVideo(player.getVideoInfo())) {
                        player.playVideo(player.getPlayVideoInfo());
                    } else {
                        player.start();
                    }
                } else {
                    ChildUtils.showTips(R.string.audio_play_next_net_fail);
                }
            }
        });
    }

    public static String getThumbUrl(ChildVideoDTO videoBean, ShowVideoList showData) {
        if (AndroidInstantRuntime.support($ipChange, "21312")) {
            return (String) $ipChange.ipc$dispatch("21312", new Object[]{videoBean, showData});
        }
        // Uses the video's square thumbnail, or the show's square thumbnail when the video's URL
        // is empty.
        return TextUtils.isEmpty(videoBean.videoW1H1ThumbUrl) ? showData.showW1H1ThumbUrl : videoBean.videoW1H1ThumbUrl;
    }
}
