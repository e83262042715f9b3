/*
 * Creates the live player, attaches it to the shared player context and drives it from event-bus
 * notifications. The constructor builds the overlay controller first, then initializes the player
 * from the player view and config, then registers for events, so every handler can rely on the
 * player, view and controllers being set. Later notifications bind the player after all plugins
 * exist, show or release the overlay, pass headset and audio state to the player, switch video cut
 * mode, and release the manager's player map.
 */
package com.youku.player2.live.plugin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.player.p2p.DataUsageAnalysisManager;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.PlayerAudioFocusManager;
import com.youku.player2.PlayerImpl;
import com.youku.player2.PlayerManager;
import com.youku.player2.detect.NetworkQualityMonitor;
import com.youku.player2.plugin.bitstream.BitStreamInfo;
import com.youku.player2.plugin.baseplayer.FeedsOverlayController;
import com.youku.player2.plugin.resize.ResizeController;
import com.youku.player2.util.PlayerUtil;
import com.youku.player2.view.PlayerView;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.util.PlayerServiceLog;

import com.draralor.utils.LogUtils2;

import java.util.Map;

public class LivePlayerCorePlugin extends AbsPlugin{

    private PlayerView playerView;
    private PlayerImpl player;
    private PlayerAudioFocusManager controller;
    private FeedsOverlayController viewHelper;
    private ResizeController videoCutController; // 视频裁剪模式

    //检测P2P流量开关
    private boolean p2pChecked = false;

    public LivePlayerCorePlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        viewHelper = new FeedsOverlayController(playerContext.getContext(), mPlayerContext.getLayerManager(), mLayerId);
        mAttachToParent = true;
        // Must run after the overlay controller exists, because it reads the player view from it.
        initPlayer();
        // Registered last so no notification reaches a handler before the player is created.
        mPlayerContext.getEventBus().register(this);
    }

    private void initPlayer(){
        LogUtils2.d("LivePlayerCorePlugin", "initPlayer start");
        playerView  = viewHelper.getPlayerView();
        // The holder view is that same player view, so isAttached reports whether it has a parent.
        mHolderView = viewHelper.getPlayerView();

        //网络质量监听
        NetworkQualityMonitor detector = new NetworkQualityMonitor(mPlayerContext);

        PlayerConfig playerConfig = mPlayerContext.getPlayerConfig();
        // The cast assumes the view returns the concrete player implementation; the context then
        // exposes it to other plugins.
        player = (PlayerImpl) playerView.initialize(playerConfig, mPlayerContext.getContext());
        mPlayerContext.setPlayer(player);//设置播放器
        player.addPlayEventListener(mPlayerContext.getEventPoster());//播放监听器
        player.addPlayStatisticListener(mPlayerContext.getEventPoster());//统计监听器

        PlayerServiceLog.setEnable(true);


        mPlayerContext.setVideoView(playerView.getVideoView());
        videoCutController = new ResizeController(mPlayerContext, playerView.getVideoView());
        controller = new PlayerAudioFocusManager(mPlayerContext);
        LogUtils2.d("LivePlayerCorePlugin", "initPlayer end");
        BitStreamInfo bitStreamInfo=new BitStreamInfo(mPlayerContext);

    }

    @Override
    public boolean isAttached(){
        return mHolderView.getParent() != null ? true : false;
    }

    @Subscribe(eventType = "kubus://player/notification/notify_change_video_cut_mode", priority = 1, threadMode = ThreadMode.MAIN)
    public void onCutModeChange(Event event) {
        Map param = (Map) event.data;
        // Expects event data to be a Map with an Integer under "value"; a missing value fails on
        // unboxing.
        int mode = (Integer) param.get("value");
        videoCutController.setVideoCutMode(mode);
    }

    @Subscribe(eventType = "kubus://player/notification/on_plugins_create_finish", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPluginCreated(Event event) {
        // Binding waits for this notification, which is sent once plugin creation has finished.
        player.setPluginCreated(true);
        player.bind(mPlayerContext);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        PlayerManager.getInstance().releasePlayerMap();
    }

    @Subscribe(eventType = "kubus://player/notification/on_ad_play_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onAdStart(Event event) {
        // Ad starts run the same overlay, headset and audio-info steps as the real video start.
        viewHelper.onPlayStart();
        //通知播放器
        player.onHeadSetConnected();
        updateAudioInfo();
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onVideoStart(Event event) {
        viewHelper.onPlayStart();
        playerView.setBackgroundColor(0xFF000000);
        //通知播放器
        player.onHeadSetConnected();

        // Runs at most once per plugin instance: the flag is set whether or not data usage
        // reporting is enabled, so a later start never re-checks it.
        if(!p2pChecked) {
            if(PlayerUtil.isDataUsageReportEnabled()) {
                new DataUsageAnalysisManager(mPlayerContext);
            }

            p2pChecked = true;
        }
        updateAudioInfo();

        // When the player info overlay is enabled, it is labelled according to the player config
        // in use and then refreshed.
        if (GoPlayHelper.shouldShowPlayerInfo(mContext)) {
            viewHelper.setPlayerCoreName(player.getPlayerConfig().isNewAlixPlayer() ? "NewAlix" : "Alix");
            viewHelper.updateInfo();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_release", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRelease(Event event) {
        viewHelper.onPlayRelease();
        // Pairs with the connected notice sent on each start.
        player.onHeadSetDisconnected();
    }

    /**
     * 把音频输出延迟和蓝牙耳机连接状态传给播放器
     */
    private void updateAudioInfo() {
        Bundle bundle = new Bundle();
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Stays -1 when the reflective call fails, so the player then receives -1 as latency.
        int latency = -1;
        try {
            // getOutputLatency is called by reflection with the music stream type; a missing
            // method or an invocation error falls into the catch below.
            latency = (Integer) mAudioManager.getClass().getMethod("getOutputLatency", int.class).invoke(mAudioManager, AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            PlayerLog2.playLog("device not find getOutputLatency!");
        }
        PlayerLog2.playLog("checkAudioInfo latency=" + latency);
        bundle.putInt("latency", latency);
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Without a Bluetooth adapter the bundle carries no "mode" key; otherwise mode is 1
            // for a connected headset profile and 0 for any other state.
            if (bluetoothAdapter != null) {
                if (BluetoothProfile.STATE_CONNECTED == bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    //蓝牙耳机已连接
                    PlayerLog2.playLog("BluetoothProfile.STATE_CONNECTED setBluethMode true");
                    bundle.putInt("mode", 1);
                } else {
                    //蓝牙耳机已断开
                    PlayerLog2.playLog("BluetoothProfile.STATE_DISCONNECTED setBluethMode false");
                    bundle.putInt("mode", 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always sent, even when both lookups failed, carrying only what was gathered.
        player.doAction("setAudioInfo", bundle);
    }
}
