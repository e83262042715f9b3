/*
 * Fades the player volume with a float ValueAnimator that sets the volume on every animation
 * frame.
 */
package com.youku.ykadbiz.banner_video_card;

import android.animation.ValueAnimator;

import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.Player;

/**
 * 广告视频播放器工具.
 */
public class PlayerUtils {

    /**
     * Moves the player's volume from start to end over the duration (ms). Call on the main thread.
     */
    public static void fadeVolumeChange(PlayerContext playerContext, float startVolume, float endVolume, long duration) {
        // A null context or a context without a player makes the call a no-op.
        final Player player = playerContext != null ? playerContext.getPlayer() : null;
        if (player == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(startVolume, endVolume);
        // A negative duration is clamped to 0, which ValueAnimator would otherwise reject with an
        // exception.
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat animates boxed Float values, hence the cast before setting the volume.
                player.setVolume((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
