/*
 * Implements the ad SDK's player interface on top of a PlayerContext. Status queries read the
 * Player, ModeManager or a synchronous event-bus request. User actions from the ad UI become
 * screen-mode changes or bus posts, and a VIP view is built through VipPayNavigator. Events travel
 * the other way through forwardKubusEvent to the single listener the SDK registered. Layer
 * enabling is delegated to the AdPlugin given at construction.
 */
package com.youku.player2.plugin.ad;

import android.content.Context;
import android.view.View;

import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.player2.util.EventBusHelper;
import com.youku.playerservice.Player;
import com.youku.vip.lib.api.VipParams;
import com.youku.vip.lib.api.VipPayNavigator;
import com.youku.xadsdk.playerad.interfaces.IAdPlayerInterface;
import com.youku.xadsdk.playerad.interfaces.IPlayerKubusEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 类说明: 广告播放器适配
 */
public class AdPlayerAdapter implements IAdPlayerInterface {
    private Context mContext;
    private PlayerContext mPlayerContext;
    private Player mPlayer;
    /**
     * Public flag set to true by every enableVoice call, whether it enables or disables voice;
     * nothing here resets it.
     */
    public boolean voiceEnabled = false;
    /**
     * Holds one listener only; a second registration replaces the first.
     */
    private IPlayerKubusEventListener kubusListener;
    private AdPlugin adLayerController;

    /**
     * 构造函数
     *
     * @param mPlayerContext 播放器PlayerContext
     * @param adLayerController 广告操作接口
     */
    public AdPlayerAdapter(PlayerContext mPlayerContext, AdPlugin adLayerController) {
        this.mPlayerContext = mPlayerContext;
        this.mPlayer = mPlayerContext.getPlayer();
        this.mContext = this.mPlayerContext.getContext();
        this.adLayerController = adLayerController;
    }

    @Override
    public boolean isMuted() {
        // A voice status of 0 counts as muted and any other value as unmuted, matching
        // enableVoice, which passes 0 to disable.
        if (this.mPlayer.getVoiceStatus() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isFullscreen() {
        // Either horizontal or vertical full screen counts as full screen.
        return ModeManager.isFullScreen(this.mPlayerContext) || ModeManager.isVerticalFullScreen(this.mPlayerContext) ? true : false;
    }

    @Override
    public boolean isPictureInPictureMode() {
        return ModeManager.isPictureInPicture(this.mPlayerContext);
    }

    @Override
    public boolean isInMultiScreenMode() {
        return ModeManager.isInMultiScreenMode(this.mPlayerContext);
    }


    @Override
    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return this.mPlayer.isPlaying();
    }

    @Override
    public boolean isPlayingAudio() {
        Event event = new Event("kubus://audio/request/is_playing_audio");
        try {
            // Synchronous request. A non-200 code yields false, and so does any exception: a null
            // response, a null body (unboxing), a non-boolean body (cast), or a failure inside
            // request itself.
            final Response response = mPlayerContext.getEventBus().request(event, null);
            if (response.code == 200) {
                return (boolean) response.body;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void skipAllAd() {
        this.mPlayer.skipAllAd();
    }

    @Override
    public void skipCurrentAd() {
        this.mPlayer.skipCurPreAd();
    }

    @Override
    public void onClickBackButton() {
        final Event event = new Event("kubus://player/notification/on_player_back_click");
        final Map<String, Object> dataMap = new HashMap<>();
        // Marks the back click as user-initiated in the posted map.
        dataMap.put("from_user", true);
        event.data = dataMap;
        mPlayerContext.getEventBus().post(event);
    }

    @Override
    public void onClickSwitchButton(boolean isCurrentFull) {
        // The current state picks the target mode value: 0 when currently full, 1 otherwise.
        if (isCurrentFull) {
            ModeManager.changeScreenMode(mPlayerContext, 0);
        } else {
            ModeManager.changeScreenMode(mPlayerContext, 1);
        }
    }

    @Override
    public void onMultiScreenClicked() {
        // The flag is stored as the string "true" inside a Properties object, and the post is
        // skipped when there is no player context.
        final Properties properties = new Properties();
        properties.setProperty("from_ad", "true");
        Event event = new Event("kubus://dlna/notification/request_dlna_show_fullscreen");
        event.data = properties;//这样传值，才能被处理
        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().post(event);
        }
    }


    @Override
    public void enableVoice(boolean enable) {
        mPlayer.enableVoice(enable ? 1 : 0);
        voiceEnabled = true;
    }

    @Override
    public View getVipView(Map<String, String> map) {
        // Missing keys become null values in the params map; the map argument itself must not be
        // null.
        String vipService = map.get("VIP_SERVIC_DATA");
        String extr = map.get("EXTR");

        Map<VipParams, Object> paramsMap = new HashMap<>();
        paramsMap.put(VipParams.EXTR, extr);
        paramsMap.put(VipParams.VIP_SERVIC_DATA, vipService);
        View vipView = VipPayNavigator.createVipView(mContext, paramsMap);
        return vipView;
    }


    @Override
    public void setAdLayerEnabled(int layerType, boolean enabled) {
        // Pure delegation to the AdPlugin passed to the constructor.
        adLayerController.setAdLayerEnabled(layerType, enabled);
    }

    @Override
    public boolean isHalfScreenShowing() {
        return EventBusHelper.requestBooleanByName(mPlayerContext, "kubus://detailplayer/request/is_hard_screen_showing");
    }

    @Override
    public void postPlayerKubusEvent(String eventName, Object data) {
        Event event = new Event(eventName);
        event.data = data;
        // If the context or its bus is missing, the event is silently dropped instead of throwing.
        if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            mPlayerContext.getEventBus().post(event);
        }
    }

    @Override
    public void postPlayerKubusStickyEvent(String eventName, Object data) {
        Event event = new Event(eventName);
        event.data = data;
        if (mPlayerContext != null && mPlayerContext.getEventBus() != null) {
            // Same guard as the plain post, but uses postSticky.
            mPlayerContext.getEventBus().postSticky(event);
        }
    }

    @Override
    public void registerPlayerKubusListener(IPlayerKubusEventListener listener) {
        this.kubusListener = listener;
    }

    /* 分发kubus事件*/
    public void forwardKubusEvent(Event event) {
        // Events arriving before registerPlayerKubusListener is called are dropped. Type and data
        // are passed to the listener separately, not as an Event.
        if (kubusListener != null) {
            kubusListener.onEventResponse(event.type, event.data);
        }
    }

    @Override
    public boolean isPanorama() {
        // Always reports a non-panorama player.
        return false;
    }


}
