/*
 * Turns kubus bus events for player, activity and pay notifications into overridable hooks for
 * child player plugins. Each @Subscribe handler unpacks event.data and calls a hook whose base
 * body is empty, except onError, which returns false, so subclasses override only what they need.
 * Every method first asks AndroidInstantRuntime whether the static $ipChange supports that
 * method's key; if so, it passes this and the arguments to ipc$dispatch and skips its own body.
 * The destroy handler leaves the bus before onPlayerDestroy runs. Tracking helpers build spm and
 * scm strings from the page hooks and send them through the IUTBase service.
 */
package com.yc.module.player.plugin;

import android.media.MediaPlayer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.business.service.IUTBase;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;

import java.util.HashMap;
import java.util.Map;

public abstract class ChildAbsPlugin extends AbsPlugin {
    /**
     * Static, so one value serves every plugin instance and every method's dispatch check.
     */
    private static transient IpChange $ipChange;
    /**
     * Protected and kept after construction; the constructor reads it once to decide whether to
     * touch mAttachToParent.
     */
    protected boolean attachOnCreate;
    /**
     * Captured once at construction and not reassigned in this class, unlike getVideoParams, which
     * reads the player from the context on each call.
     */
    protected Player mPlayer;

    /**
     * Passes true for attachOnCreate, so mAttachToParent stays as AbsPlugin left it.
     */
    public ChildAbsPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        this(playerContext, pluginConfig, true);

    }

    public ChildAbsPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig, boolean attachOnCreate) {
        super(playerContext, pluginConfig);
        // Runs only after super has been called, reading the inherited mPlayerContext.
        mPlayer = mPlayerContext.getPlayer();
        this.attachOnCreate = attachOnCreate;
        // Only a false attachOnCreate changes the inherited mAttachToParent, setting it to true.
        if (!this.attachOnCreate) {
            mAttachToParent = true;
        }
    }

    /**************************** player event *******************************/
    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(final Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7922")) {
			ipChange.ipc$dispatch("7922", new Object[]{this, event});
			return;
		}
        // event.data is cast to a Map whose play_video_info entry is cast to PlayVideoInfo; if the
        // key is absent the hook receives null.
        onNewRequest((PlayVideoInfo) ((Map) event.data).get("play_video_info"));
    }

    @Subscribe(eventType = "kubus://player/notification/on_current_position_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCurrentPositionUpdate(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7911")) {
			ipChange.ipc$dispatch("7911", new Object[]{this, event});
			return;
		}
        // A null data map skips the hook; otherwise the two entries are unboxed, for example
        // currentPosition 1500 and buffer 1 becomes onCurrentPositionUpdate(1500, 1).
        Map<String, Integer> map = (Map<String, Integer>) event.data;
        if (map != null) {
            onCurrentPositionUpdate(map.get("currentPosition").intValue(), map.get("buffer").intValue());
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7935")) {
			ipChange.ipc$dispatch("7935", new Object[]{this, event});
			return;
		}
        onRealVideoStart();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_seek_complete", priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekComplete(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7944")) {
			ipChange.ipc$dispatch("7944", new Object[]{this, event});
			return;
		}
        Map<String, Integer> map = (Map<String, Integer>) event.data;
        onSeekComplete();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7947")) {
			ipChange.ipc$dispatch("7947", new Object[]{this, event});
			return;
		}
        onStart();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_pause", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPause(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7926")) {
			ipChange.ipc$dispatch("7926", new Object[]{this, event});
			return;
		}
        onPause();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void onError(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7918")) {
			ipChange.ipc$dispatch("7918", new Object[]{this, event});
			return;
		}
        // The bus event carries no MediaPlayer, so the hook gets null for it, with what and extra
        // taken from the data map.
        Map<String, Integer> map = (Map<String, Integer>) event.data;
        Integer what = map.get("what");
        Integer extra = map.get("extra");
        // The hook's boolean result is discarded here, so overriding onError to return true has no
        // effect on bus delivery.
        onError(null, what, extra);
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7941")) {
			ipChange.ipc$dispatch("7941", new Object[]{this, event});
			return;
		}
        // Only a non-null Integer reaches onScreenModeChanged, whose parameter is a primitive int.
        Integer screenMode = (Integer) event.data;
        if (screenMode != null)
            onScreenModeChanged(screenMode);
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenLockStateChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7940")) {
			ipChange.ipc$dispatch("7940", new Object[]{this, event});
			return;
		}
        Boolean isLockScreenState = (Boolean) event.data;
        // The Boolean from event.data is unboxed into the hook's primitive parameter.
        onScreenLockStateChanged(isLockScreenState);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_quality_change_success"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7931")) {
			ipChange.ipc$dispatch("7931", new Object[]{this, event});
			return;
		}
        onQualityChangeSuccess();
    }

    // Both the control and the bottom control visibility events are handled here
    @Subscribe(eventType = {"kubus://player/notification/notify_control_show_change", "kubus://player/notification/notify_control_bottom_show_change"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlShowChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7906")) {
			ipChange.ipc$dispatch("7906", new Object[]{this, event});
			return;
		}
        Boolean controlShow = (Boolean) event.data;
        // Both subscribed event types reach the same hook with only the Boolean, so a subclass
        // cannot tell which one fired.
        onControlShowChanged(controlShow);
    }

    /**
     * Subscribed as sticky, like the pay page and activity destroy handlers, while the other
     * player events here are not.
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7913")) {
			ipChange.ipc$dispatch("7913", new Object[]{this, event});
			return;
		}
        // Unregistering before the hook means this plugin is off the bus once the player is
        // destroyed; with a null context only the hook runs.
        if (mPlayerContext != null)
            mPlayerContext.getEventBus().unregister(this);
        onPlayerDestroy();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_replay", priority = 1, threadMode = ThreadMode.POSTING)
    public void onReplay(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7938")) {
			ipChange.ipc$dispatch("7938", new Object[]{this, event});
			return;
		}
        // event.data is not read; subclasses react in handleReplay.
        handleReplay();
    }

    @Subscribe(eventType = "kubus://pay/request/pay_page_show", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void ShowPayPage(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7869")) {
			ipChange.ipc$dispatch("7869", new Object[]{this, event});
			return;
		}
        // Unlike the other handlers, the whole Event is forwarded, so an override reads the pay
        // data itself.
        onPayPageShow(event);
    }
    /****************************** player event *******************************/

    protected void onPayPageShow(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7945")) {
			ipChange.ipc$dispatch("7945", new Object[]{this, event});
			return;
		}

    }

    /**
     * Fed by onScreenLockStateChange; like every hook here except onError, the base body does
     * nothing after the dispatch check.
     */
    public void onScreenLockStateChanged(boolean isLock) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7939")) {
			ipChange.ipc$dispatch("7939", new Object[]{this, isLock});
			return;
		}

    }

    /**
     * Called for both control visibility event types with the shown state.
     */
    public void onControlShowChanged(boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7903")) {
			ipChange.ipc$dispatch("7903", new Object[]{this, show});
			return;
		}

    }

    /**
     * Receives only screen modes that were non-null in the event.
     */
    protected void onScreenModeChanged(int screenMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7942")) {
			ipChange.ipc$dispatch("7942", new Object[]{this, screenMode});
			return;
		}

    }

    /**
     * Base of every scm value built by utControlClick(key) and utSendExposure; an override changes
     * all of them.
     */
    public String getScmPrefix() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7878")) {
			return (String) ipChange.ipc$dispatch("7878", new Object[]{this});
		}
        return "20140670.api.Xkid_Playdetail";
    }

    /**
     * Sent as the page argument of both key-based tracking calls.
     */
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7874")) {
			return (String) ipChange.ipc$dispatch("7874", new Object[]{this});
		}
        return "Page_Xkid_Playdetail";
    }

    /**
     * Reached from the sticky activity destroy handler, a separate path from onPlayerDestroy that
     * does not unregister from the bus.
     */
    public void onActivityDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7888")) {
			ipChange.ipc$dispatch("7888", new Object[]{this});
			return;
		}
    }

    /**
     * msec is the currentPosition entry and isBufferComplete the buffer entry of the position
     * event.
     */
    protected void onCurrentPositionUpdate(int msec, int isBufferComplete) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7908")) {
			ipChange.ipc$dispatch("7908", new Object[]{this, msec, isBufferComplete});
			return;
		}

    }

    /**
     * Returns false by default; the bus handler ignores the result, so the value only matters to
     * direct callers.
     */
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7915")) {
			return ((Boolean) ipChange.ipc$dispatch("7915", new Object[]{this, mediaPlayer, what, extra})).booleanValue();
		}
        return false;
    }

    /**
     * May receive null when the request event has no play_video_info entry.
     */
    protected void onNewRequest(PlayVideoInfo playVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7919")) {
			ipChange.ipc$dispatch("7919", new Object[]{this, playVideoInfo});
			return;
		}

    }


    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7923")) {
			ipChange.ipc$dispatch("7923", new Object[]{this});
			return;
		}

    }

    /**
     * Runs after this plugin has left the bus, so an override will see no further events through
     * this class's handlers.
     */
    protected void onPlayerDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7928")) {
			ipChange.ipc$dispatch("7928", new Object[]{this});
			return;
		}

    }

    public void onQualityChangeSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7930")) {
			ipChange.ipc$dispatch("7930", new Object[]{this});
			return;
		}
    }

    public void onRealVideoStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7933")) {
			ipChange.ipc$dispatch("7933", new Object[]{this});
			return;
		}

    }

    public void onSeekComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7943")) {
			ipChange.ipc$dispatch("7943", new Object[]{this});
			return;
		}
    }

    /**
     * Overrides AbsPlugin's onStart; the on_player_start handler calls it with no arguments.
     */
    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7946")) {
			ipChange.ipc$dispatch("7946", new Object[]{this});
			return;
		}
    }

    /**
     * Called by the on_player_replay handler.
     */
    protected void handleReplay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7937")) {
			ipChange.ipc$dispatch("7937", new Object[]{this});
            return;
        }

    }

    //==================UT基础属性获取和常见操作
    public HashMap<String, String> getVideoParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7873")) {
			return (HashMap<String, String>) ipChange.ipc$dispatch("7873", new Object[]{this});
		}
        // A new map per call lets the key-based helpers add spm and scm without those keys
        // reaching other callers.
        HashMap<String, String> params = new HashMap<>();
        // vid and showid are added only when context, player and video info are all non-null;
        // otherwise callers get an empty map.
        if (mPlayerContext != null && mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getVideoInfo() != null) {
            params.put("vid", mPlayerContext.getPlayer().getVideoInfo().getVid());//VId
            params.put("showid", mPlayerContext.getPlayer().getVideoInfo().getShowId());//showId
        }
        return params;
    }

    /**
     * Passes the caller's event id, arg1 and map to IUTBase unchanged, without the spm, scm or
     * video ids the key-based overload adds.
     */
    public void utControlClick(String eventId, String arg1, HashMap<String, String> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7948")) {
			ipChange.ipc$dispatch("7948", new Object[]{this, eventId, arg1, args});
			return;
		}
        // The IUTBase service is fetched from ServiceManager on every call rather than kept in a
        // field.
        ServiceManager.getService(IUTBase.class).utControlClick(eventId, arg1, args);
    }

    public void utControlClick(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7949")) {
			ipChange.ipc$dispatch("7949", new Object[]{this, key});
			return;
		}
        HashMap<String, String> params = getVideoParams();
        // For key play, spm becomes getPageSpm() + ".play" and scm becomes
        // "20140670.api.Xkid_Playdetail.play", then IUTBase gets page Page_Xkid_Playdetail, arg1
        // play and these params.
        params.put("spm", getPageSpm() + "." + key);//spm
        params.put("scm", getScmPrefix() + "." + key);//scm
        ServiceManager.getService(IUTBase.class).utControlClick(getPageName(), key, params);
    }

    public void utSendExposure(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7951")) {
			ipChange.ipc$dispatch("7951", new Object[]{this, key});
			return;
		}
        HashMap<String, String> params = getVideoParams();
        params.put("spm", getPageSpm() + "." + key);//spm
        params.put("scm", getScmPrefix() + "." + key);//scm
        // Unlike utControlClick(key), the key only shapes spm and scm; the name sent is always
        // showcontent.
        ServiceManager.getService(IUTBase.class).utSendExposure(getPageName(), "showcontent", params);
    }

    /**
     * Defaults to PlayDetailTracker.pagePlayDetail and prefixes spm in both key-based tracking
     * calls.
     */
    public String getPageSpm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7882")) {
			return (String) ipChange.ipc$dispatch("7882", new Object[]{this});
		}
        return PlayDetailTracker.pagePlayDetail;
    }


    /**
     * Sticky subscription that forwards to onActivityDestroy without touching the bus
     * registration.
     */
    @Subscribe(eventType = "kubus://activity/notification/on_activity_destroy", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onActivityDestroyEvent(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7891")) {
			ipChange.ipc$dispatch("7891", new Object[]{this, event});
			return;
		}
        onActivityDestroy();
    }

    public PlayerInstance getPlayerInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7884")) {
			return (PlayerInstance) ipChange.ipc$dispatch("7884", new Object[]{this});
		}
        // A null context or instance is only logged: the context still goes to
        // PlayerInstanceManager and its result, possibly null, is returned.
        PlayerContext context = getPlayerContext();
        if (context == null) {
            Logger2.e("ChildAbsPlugin", "playerContext == null");
        }
        PlayerInstance instance = PlayerInstanceManager.getInstance(context);
        if (instance == null) {
            Logger2.e("ChildAbsPlugin", "playerInstance == null");
        }
        return instance;
    }

    /**
     * Returns the instance only when it is a ChildVideoPlayer; any other type, or null, gives
     * null.
     */
    public ChildVideoPlayer getNormalPlayerInstance(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7885")) {
			return (ChildVideoPlayer) ipChange.ipc$dispatch("7885", new Object[]{this});
		}
        PlayerInstance instance = getPlayerInstance();
        if(instance instanceof ChildVideoPlayer){
            return (ChildVideoPlayer) instance;
        }
        
        return null;
    }
}
