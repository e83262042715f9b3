/*
 * Stops playback of interactive-video chapters unless ads or a paid trial let them through, as one
 * step in the player's interceptor chain. getInstance keeps one interceptor per Player in a static
 * weak map, and each instance holds its player only weakly. intercept reads the ad count, the
 * draft flag and the pay state from the player. It then either calls chain.proceed to pass control
 * on or returns without calling it.
 */
package com.youku.player2.util;

import com.alimm.xadsdk.base.model.AdInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.player2.PlayerImpl;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.Pay;
import com.youku.upsplayer.module.VideoInfo;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class InteractiveVideoInterceptor implements Interceptor<Void> {

    private static transient IpChange $ipChange;

    public static InteractiveVideoInterceptor getInstance(Player player) {
        if (AndroidInstantRuntime.support($ipChange, "31516")) {
            return (InteractiveVideoInterceptor) $ipChange.ipc$dispatch("31516", new Object[]{player});
        }
        // The lock guards the shared WeakHashMap, which has no locking of its own, so two threads
        // asking for the same player get the same instance.
        synchronized (instances) {
            InteractiveVideoInterceptor instance = instances.get(player);
            if (instance == null) {
                instance = new InteractiveVideoInterceptor(player);
                instances.put(player, instance);
            }
            return instance;
        }
    }

    // private

    private static final WeakHashMap<Player, InteractiveVideoInterceptor> instances = new WeakHashMap<>();
    /**
     * Weak because the interceptor is stored as a map value; a strong reference would keep its key
     * player reachable and stop the map entry from ever being cleared.
     */
    private final WeakReference<Player> playerRef;

    private InteractiveVideoInterceptor(Player player) {
        this.playerRef = new WeakReference<>(player);
    }

    // implement Interceptor

    @Override
    public void intercept(Chain<Void> chain) {
        if (AndroidInstantRuntime.support($ipChange, "31518")) {
            $ipChange.ipc$dispatch("31518", new Object[]{this, chain});
            return;
        }

        final Player player = playerRef.get();
        if (player == null) {
            // if NULL, let the next interceptor to handle.
            chain.proceed();
            return;
        }

        final SdkVideoInfo video = player.getVideoInfo();
        int adCount = 0;
        try {
            // A player that is not a PlayerImpl throws ClassCastException here; the catch then
            // leaves adCount at 0, the same result as having no ad info.
            PlayerImpl playerimpl = (PlayerImpl) player;
            YoukuVideoInfo youkuVideoInfo = playerimpl.getYoukuVideoInfo();
            if (youkuVideoInfo != null) {
                AdInfo adInfo = youkuVideoInfo.getAdInfo();
                if (adInfo != null) {
                    adCount = adInfo.getAdCount();
                }
            }

        } catch (Exception e) {
            LogUtils2.e("IE>>>IVInterceptor", e);
            adCount = 0;
        }

        PlayVideoInfo ivInfo = player.getPlayVideoInfo();
        boolean isDraft = false;
        if(ivInfo!=null) {
            // The draft flag defaults to false when the play info lacks it, and stays false when
            // the play info is null.
            isDraft = ivInfo.getBoolean("INTERACTIVE_VIDEO_IS_DRAFT", false);
        }

        boolean isIvTrial = false;
        VideoInfo videoInfo;
        if (video != null && (videoInfo = video.getVideoInfo()) != null) {
            final Pay pay = videoInfo.getPay();
            // Trial means the pay block says the user cannot play; a missing video, video info or
            // pay block all count as not trial.
            isIvTrial = (pay != null ? !pay.can_play : false);
        }
        boolean isIvChapter = PlayerUtil.isInteractiveChapterInfo(video);
        // Example: a chapter with adCount 0, not a draft and pay.can_play true aborts, while the
        // same chapter with adCount 2 proceeds. A draft chapter aborts even with ads, and any
        // trial or non-chapter video always proceeds.
        if (((adCount <= 0) || isDraft) && !isIvTrial && isIvChapter) {
            LogUtils2.d("IE>>>IVInterceptor", "intercept() - abort playback");
            // Returning without chain.proceed means this call does not hand control to the next
            // interceptor.
            return;
        }

        LogUtils2.d("IE>>>IVInterceptor", "intercept() - continue playback, isIvTrial:" + isIvTrial + " adCount:" + adCount+" isDraft:"+isDraft+" isIvChapter:"+isIvChapter);
        chain.proceed();
    }

}
