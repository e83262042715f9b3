/*
 * Shows a short-lived tip about mobile data use on top of the player, driven by event-bus
 * notifications. A show request displays the tip at once if the player is playing. Otherwise it
 * sets a pending flag, which the next real video start consumes and a new playback request clears.
 * Each display picks its text from free-flow tryout state or an estimate of the data left to load
 * for the current stream, records an analytics event, and schedules a main-thread hide three
 * seconds later. Screen-mode changes move a visible tip between its small and fullscreen offsets.
 */
package com.youku.player2.plugin.player3gTip;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;

import com.youku.analytics.AnalyticsTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.phone.freeflow.FreeFlowTryOutStatus;
import com.youku.player.util.PlayerLogger;
import com.youku.player2.plugin.cellular.data.CellularDataProvider;
import com.youku.playerservice.Player;

import java.util.HashMap;

public class Play3gDataTipPlugin extends AbsPlugin {

    private Tip3gDataView tipView;
    private Player mPlayer;
    /**
     * Set when a show request arrives while the player is not playing; read and cleared by
     * onRealVideoStart, and cleared by onNewRequest.
     */
    private boolean showTipPending = false;
    /**
     * Bound to the main looper so the delayed hide runs on the UI thread; tryShowTip clears all
     * its callbacks, so at most one hide is queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public Play3gDataTipPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        // The view is built here but inflates its layout only on the first showTipText.
        tipView = new Tip3gDataView(mPlayerContext.getContext(),mPlayerContext.getLayerManager(),mLayerId);
        tipView.setPlugin(this);
        mPlayer = mPlayerContext.getPlayer();
        // Registered in the constructor, so the subscriber methods below receive events as soon as
        // the plugin exists.
        mPlayerContext.getEventBus().register(this);
        mAttachToParent = true;
    }


    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event){
        // Dropping the flag keeps a tip requested for the previous video from appearing when the
        // new one starts.
        showTipPending = false;
        if (tipView!=null){
            tipView.hide();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event){
        if (showTipPending){
            PlayerLogger.d("Play3gDataTipPlugin", "show3gDataTip");
            tryShowTip();
            // Cleared after the attempt, so one request gives at most one display even if
            // tryShowTip returns early.
            showTipPending = false;
        }
    }

    @Subscribe(eventType = {"kubus://flow/request/show_3g_data_tip"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void show3gDataTip(Event event){
        PlayerLogger.d("Play3gDataTipPlugin", "tend to show3gDataTip");
        // A null player also takes the pending path.
        if (mPlayer != null && mPlayer.isPlaying()){
            tryShowTip();
        }else{
            showTipPending = true;
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event){
        // Mode 0 selects the small-player offset and 1 or 2 the fullscreen offset; other values
        // are ignored. Non-Integer data would throw ClassCastException.
        Integer screenMode = (Integer)event.data;
        if (screenMode != null){
            switch (screenMode){
                case 0:
                    // show to small
                    if (tipView.getView().getVisibility() == View.VISIBLE){
                        tipView.setFullScreenOffset(false);
                    }
                    break;
                case 1:
                case 2:
                    // show to full
                    if (tipView.getView().getVisibility() == View.VISIBLE){
                        tipView.setFullScreenOffset(true);
                    }
                    break;
            }
        }
    }

    private void tryShowTip() {
        if (Player3gTipUtil2.isCellularNetwork(getPlayerContext())) {
            return;
        }
        // Per isChangeQualityTipShowing, the data tip stays hidden while the change-quality tip is
        // on screen when the quality is 99.
        if (mPlayer.getInfoProxy().getCurrentQuality() == 99 && isChangeQualityTipShowing()){
            return;
        }
        int currentQuality = mPlayer.getInfoProxy().getCurrentQuality();
        int progress = mPlayer.getInfoProxy().getProgress();
        int duration = mPlayer.getInfoProxy().getDuration();

        long sizeCurrent = 0;
        // With no bit stream the size stays 0, so the estimate is 0 and the plain text without a
        // figure is chosen.
        if (mPlayer.getInfoProxy().getCurrentBitStream() != null){
            sizeCurrent = mPlayer.getInfoProxy().getCurrentBitStream().getSize();
        }
        PlayerLogger.d("Play3gDataTipPlugin", "show3gDataTip currentQuality="+currentQuality+" progress="+progress+" duration="+duration+" sizeCurrent="+sizeCurrent);
        // Scales the stream size by the unplayed fraction and converts to MiB; e.g. size
        // 104857600, duration 600000, progress 150000 gives 104857600*450000/600000/1048576 = 75.
        float useTraffic = sizeCurrent*(duration-progress)*1.0f/duration/1024/1024;
        CharSequence tip = buildTipText(ModeManager.isFullScreen(mPlayerContext), useTraffic);
        tipView.showTipText(tip, ModeManager.isFullScreen(mPlayerContext));
        // Every call replaces any pending hide with its own, after 3 seconds.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipView.hide();
            }
        }, 3000);
    }

    private CharSequence buildTipText(boolean isFullScreen, float useTraffic){
        CharSequence tip;
        // During a free-flow tryout the text comes from CellularDataProvider and the estimate is
        // ignored: orient tryout tips for the ORIENT type, otherwise the interrupt info's
        // middle-top text.
        if (FreeFlowTryOutStatus.isTryingOut()){
            if (FreeFlowTryOutStatus.getTryoutType() == FreeFlowTryOutStatus.TryoutType.ORIENT){
                tip = CellularDataProvider.getOrientTryout().getTips();
            }else{
                tip = CellularDataProvider.getInterruptInfo().getMiddleTopText();
            }
        }else {
            if (useTraffic > 0) {
                if (isFullScreen) {
                    tip = Html.fromHtml("<big>正在使用移动流量," + "当前视频消耗<font color=#2692ff>" + Player3gTipUtil2.formatTraffic(useTraffic) + "M</font></big>");
                } else {
                    tip = Html.fromHtml("正在使用移动流量," + "当前视频消耗<font color=#2692ff>" + Player3gTipUtil2.formatTraffic(useTraffic) + "M</font>");
                }
            }else{
                tip = Html.fromHtml("正在使用移动流量观看");
            }
        }
        // Tracking happens while the text is built, so each call reports one show event with the
        // tip as plain text, without its markup.
        if (isFullScreen) {
            trackTipShow("a2h08.8165823.fullplayer.cellular_toast", "ShowContent", tip.toString());
        } else {
            trackTipShow("a2h08.8165823.smallplayer.cellular_toast", "ShowContent", tip.toString());
        }
        return tip;
    }

    private void trackTipShow(String spm, String arg1, String arg2) {
        if (mPlayer != null) {
            HashMap<String, String> track = new HashMap<>();
            track.put("spm", spm);
            track.put("object_case", arg2);
            track.put("vid", mPlayer.getInfoProxy().getVid());
            track.put("showid", mPlayer.getInfoProxy().getShowId());
            // Sent only when a player exists; arg1 becomes the event argument and arg2 the
            // object_case value.
            AnalyticsTracker.utCustomEvent("page_playpage", 2201, arg1, "", "", track);
        }
    }

    /**
     * 判断清晰度变更提示是否正在显示,如果是,需要避免显示流量提示.
     */
    public boolean isChangeQualityTipShowing(){
        Event requestEvent = new Event("kubus://audio/request/is_showing_change_quality_tip");
        try {
            // Synchronous request. A non-200 code, or any exception such as a null response or a
            // null or non-boolean body, ends in false, so the data tip is not suppressed.
            Response response = mPlayerContext.getEventBus().request(requestEvent,null);
            if (response.code == 200){
                return (boolean)response.body;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
