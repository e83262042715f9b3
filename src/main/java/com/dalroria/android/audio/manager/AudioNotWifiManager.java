/*
 * Estimates how many megabytes are left to stream for the current track, from its size and
 * playback progress. It shows that figure either as a tip or on an intercept view whose button
 * starts playback. Both public methods are synchronized on the instance and return quietly when no
 * estimate can be made.
 */
package com.dalroria.android.audio.manager;

import android.view.View;
import android.view.ViewGroup;

import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.util.ChildUtils;
import com.youku.playerservice.Player;
import com.dalroria.android.R;
import com.dalroria.android.audio.ChildAudioPlayerActivity;
import com.dalroria.android.audio.InterceptViewHelper;
import com.dalroria.android.utils.AudioUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 亲子音乐非wifi网络时的提醒。
 */

public class AudioNotWifiManager {
    private static final String TAG = "AudioNotWifiManager";

    /**
     * Values of 1 or more are cut to whole numbers, so 12.9 becomes "12". Smaller values keep one
     * decimal, rounded half up, so 0.46 becomes "0.5".
     */
    private static String formatSizeMb(float sizeMb){
        if(sizeMb >= 1){
            return (int) sizeMb + "";
        }
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(sizeMb);
    }

    private static String getRemainingSizeText(ChildAudioPlayerActivity context, PlayerInstance playerInstance) {
        String sizeText = null;
        if (playerInstance != null) {
            if (playerInstance.playerHolder != null) {
                Player player = playerInstance.playerHolder.getPlayer();
                if(null != player && null != player.getVideoInfo()) {
                    int currentPosition = player
                            .getVideoInfo()
                            .getProgress();
                    int duration = player
                            .getVideoInfo()
                            .getDuration();
                    long fileSize = player.getVideoInfo().getCurrentBitStream() != null ? player.getVideoInfo().getCurrentBitStream().getSize() : 0L;
                    // Scales the size, read as bytes, by the unplayed fraction. For example,
                    // 10485760 bytes with duration 200 and progress 50 gives
                    // 10485760*150/200/1024/1024 = 7.5, shown as "7". A duration of 0 gives 0,
                    // shown as "0.0".
                    float remaidSize = duration > 0 ? fileSize * (duration - currentPosition) * 1f / duration / 1024 / 1024 : 0f;
                    sizeText = formatSizeMb(remaidSize);
                }
            }
        }
        return sizeText;
    }

    /**
     * 展示非wifi提醒。
     */
    public synchronized void showNotWifiTip(ChildAudioPlayerActivity context, PlayerInstance playerInstance){
        String sizeText = getRemainingSizeText(context, playerInstance);
        // Null means there was no player or no video info, so no tip is shown.
        if(sizeText == null){
            return ;
        }
        ChildUtils.showTips(String.format(context.getString(R.string.audio_not_wifi_play), sizeText));
    }

    /**
     * 展示非wifi提醒
     * 加载视频时先显示提醒弹窗、点击确认再播放
     */
    public synchronized void showInterceptView(final ChildAudioPlayerActivity context, final PlayerInstance playerInstance) {
        final String sizeText = getRemainingSizeText(context, playerInstance);
        if(sizeText == null){
            return;
        }

        String btnText = String.format(context.getString(R.string.audio_click_play), sizeText);
        ChildPlayerUtil.logAudioPlayer(TAG, "setNotWiFiView.showInterceptView");
        context.reportExposure("exp_traffic_inter");
        InterceptViewHelper.showInterceptWithButton(context, context.getString(R.string.audio_player_not_wifi), btnText, new AudioUtils.InterceptClick() {
            @Override
            public void onClickBtn(View view, ViewGroup interceptLayout) {
                context.reportClick("click_traffic_inter_play");
                // The activity leaves the intercept state before playback starts. Afterwards the
                // 4G-intercept flag is cleared on the full-screen instance, not on the passed
                // playerInstance.
                context.intercept2Play();
                //真正播放
                playerInstance.start();

                ChildUtils.showTips(String.format(context.getString(R.string.audio_not_wifi_play), sizeText));
                PlayerInstanceManager.getFullScreenInstance().setNeed4gIntercept(false);
            }
        });
    }
}
