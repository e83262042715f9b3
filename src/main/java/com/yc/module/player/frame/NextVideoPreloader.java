/*
 * Watches playback position events and, once the time left in the playing item drops below a
 * margin, asks the preload holder to fetch play data for the current video's id, tagged as a
 * next-cache load. Cache mode, a missing event map, player or video info stops the check early.
 * The constructor subscribes to the player's event bus, and destroy must be called to unsubscribe.
 * The last requested id is remembered, so the many position events fired near the end lead to one
 * request per id.
 */
package com.yc.module.player.frame;

import android.text.TextUtils;

import com.yc.module.player.data.ups.UpsDataPreloadHolder;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.playerservice.Player;

import java.util.Map;

/**
 * 当前视频接近播放结束时，预加载下一个视频
 */
public class NextVideoPreloader {

    /**
     * With a 600000 ms duration, preloading starts once the position passes 585000 ms.
     */
    public static int preloadMarginMs = 15 * 1000;

    private PlayerInstance playerInstance;
    private String nextVid;

    public NextVideoPreloader(PlayerInstance playerInstance) {
        this.playerInstance = playerInstance;
        playerInstance.playerHolder.getEventBus().register(this);
    }

    public void destroy() {
        playerInstance.playerHolder.getEventBus().unregister(this);
    }

    @Subscribe(eventType = "kubus://player/notification/on_current_position_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCurrentPositionUpdate(Event event) {
        //缓存播放模式不生效
        if (playerInstance.isCacheMode()) {
            return;
        }

        Map map = (Map) event.data;
        if (map == null) {
            return;
        }
        // The event map must hold an Integer under this key for the cast and unboxing to succeed.
        int currentTimeMs = (int) map.get("currentPosition");

        Player player = playerInstance.getPlayer();
        if (player == null || player.getVideoInfo() == null) {
            return;
        }

        if (player.getVideoInfo().getDuration() - currentTimeMs < preloadMarginMs) {
            ChildVideoDTO current = playerInstance.getCurrentVideo();
            if (current != null) {
                String vid = current.videoId;
                if (!TextUtils.isEmpty(vid)) {
                    preloadNext(current, vid);
                }
            }


        }
    }

    private void preloadNext(ChildVideoDTO current, String vid) {
        if (vid.equals(nextVid)) {
            return;
        }
        nextVid = vid;
        UpsDataPreloadHolder.getInstance().getVideoIdPreload().loadPlayVideo(vid, "NEXT_CACHE", current.title);
    }
}
