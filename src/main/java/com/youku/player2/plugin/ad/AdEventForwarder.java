/*
 * Turns ad SDK callbacks into player actions and event-bus posts on the player context. For ad
 * type 8, onDataPrepared loads a Period built from the AdInfo into the player and prepares it, and
 * onReadyToShow later confirms playback. For type 2008 it posts pop-ad ready and finish events,
 * type 10 failures post a pause-push request, and type 7 ad events are relayed as notifications.
 * Any other type is ignored by every callback.
 */
package com.youku.player2.plugin.ad;

import com.alimm.xadsdk.base.model.AdInfo;
import com.youku.alixplayer.model.Period;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.util.AdPeriodUtils;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.Player;
import com.youku.xadsdk.playerad.interfaces.OnAdEventListener;
import com.youku.xadsdk.playerad.model.AdEvent;

public class AdEventForwarder implements OnAdEventListener {
    /**
     * Read once from the context at construction and not re-read in any callback.
     */
    private Player mPlayer;
    private PlayerContext mPlayerContext;

    public AdEventForwarder(PlayerContext playerContext) {
        mPlayerContext = playerContext;
        mPlayer = playerContext.getPlayer();
    }


    @Override
    public void onDataPrepared(int adType, AdInfo adInfo) {
        if (adType == 8) {
            Period adPeriod = AdPeriodUtils.createPeriod(adInfo);
            // The data source is set before prepareMidAD is called; when createPeriod returns
            // null, the callback does nothing.
            if (adPeriod != null) {
                mPlayer.setMidADDataSource(adPeriod);
                mPlayer.prepareMidAD();
            }
        } else if (2008 == adType) {
            //通知播放页 pop数据ready构造pop容器
            Event event = new Event("kubus://player/ad/notify_player_pop_ad_ready");
            // Defaults to 0, and any exception leaves it at 0: a null or empty bid list, a missing
            // "priority" extend (parseInt of null), or non-numeric text. For example, an extend of
            // "3" posts data 3.
            int priority = 0;
            try {
                priority = Integer.parseInt(adInfo.getBidInfoList().get(0).getExtend("priority"));
            } catch (Exception e) {
            }
            event.data = priority;
            mPlayerContext.getEventBus().post(event);
            PlayerLog2.loge("half_pop_ad", "通知播放页 pop数据ready构造pop容器");
        }

    }

    @Override
    public void onReadyToShow(int adType, AdInfo adInfo) {
        // Only type 8 reacts; ready-to-show for other types is ignored here.
        if (adType == 8) {
            mPlayer.playMidADConfirm(0, 0);
        }
    }

    @Override
    public void onReadyToClose(int adType, AdInfo adInfo) {
        // Same finish event as onFail for 2008, so listeners see one signal whether the pop ad
        // closed normally or failed.
        if (2008 == adType) {
            mPlayerContext.getEventBus().post(new Event("kubus://player/ad/notify_player_pop_ad_finish"));
        }
    }

    @Override
    public void onFail(int adType, AdInfo adInfo) {
        if (adType == 10) {
            //暂停push广告
            mPlayerContext.getEventBus().post(new Event("kubus://player/request/pause_push_ad_show"));
        } else if (2008 == adType) {
            mPlayerContext.getEventBus().post(new Event("kubus://player/ad/notify_player_pop_ad_finish"));
        }
    }

    @Override
    public void onAdEvent(int adType, AdEvent adEvent) {
        // Only type 7 is relayed. Event type 1002 posts show_half_screen_view and 1001 posts
        // on_vertical_video_show, each carrying the AdEvent param unchanged; other event types
        // fall through with no default.
        if (adType == 7) {
            final int type = adEvent.getType();
            switch (type) {
                case 1002:
                    Event event1003 = new Event("kubus://player/notification/show_half_screen_view");
                    event1003.data = adEvent.getParam();
                    mPlayerContext.getEventBus().post(event1003);
                    break;
                case 1001:
                    Event event1004 = new Event("kubus://player/notification/on_vertical_video_show");
                    event1004.data = adEvent.getParam();
                    mPlayerContext.getEventBus().post(event1004);
                    break;
            }
        }
    }
}
