/*
 * Turns the player's audio enhancement (stereo effect) on and off from the headset state and a
 * saved user preference, and keeps a stereo button in step with it. The constructor registers the
 * plugin on the player event bus. A real-video-start event registers a headset-plug receiver and
 * applies the current state, and player destroy unregisters both. Headset broadcasts and button
 * clicks both end in setAudioEnhance on the player and in a button-state event that carries
 * visibility and enabled flags. The user's choice is stored in SharedPreferences and cached in a
 * static field, and a per-instance flag tells isStereoEnabled when to read storage again.
 */
package com.youku.oneplayerbase.plugin.stereo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player.account.UserAuth;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.util.UtTracker;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;

import java.util.HashMap;
import java.util.Map;

public class StereoManagerPlugin extends AbsPlugin implements StereoContract.Presenter {

    /**
     * Every method starts by checking this field: when the handler it holds supports the method's
     * id, the call is forwarded with the receiver and arguments, and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private Activity mActivity;
    /**
     * True means stereoEnabled must be reloaded from preferences on the next isStereoEnabled call.
     * It starts true, so the first read goes to storage, and saveStereoSwitch sets it again.
     */
    private boolean stereoCacheStale = true;
    private Player mPlayer;
    private boolean headsetReceiverRegistered = false;
    /**
     * Whether a headset is taken to be plugged in, as reported by the last plug broadcast. It
     * starts false, so until a broadcast arrives the effect is treated as off and the button as
     * hidden.
     */
    public boolean audioEnhanceOn = false;
    /**
     * Static, so the cached preference is shared by every instance of this plugin, while each
     * instance keeps its own stale flag.
     */
    private static boolean stereoEnabled;
    /**
     * Runs on each headset plug broadcast after registerHeadsetReceiver and updates both
     * audioEnhanceOn and the button.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "10702")) {
                ipChange.ipc$dispatch("10702", new Object[]{this, context, intent});
                return;
            }
            String action = intent.getAction();
            LogUtils.d("StereoManagerPlugin", "fullScreenScreenHeadSetBroadcast");
            // The button update at the end runs even when the state extra is missing, and reads it
            // as 0, which turns the effect off and hides the button.
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                LogUtils.d("StereoManagerPlugin", "fullScreenScreenHeadSetBroadcast action : android.intent.action.HEADSET_PLUG");
                // State 0 means unplugged and 1 means plugged. Any other value leaves
                // audioEnhanceOn unchanged, and the button update then does nothing.
                if (intent.hasExtra("state")) {
                    // 拔耳机
                    if (intent.getIntExtra("state", 0) == 0) {
                        setAudioEnhance(false);
                        audioEnhanceOn = false;
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        // 插耳机
                        audioEnhanceOn = true;
                        // When a headset is plugged in and the preference is on, the effect is
                        // enabled here and again inside updateHeadsetButton(1), which also shows
                        // the button as selected.
                        if (isStereoEnabled(mActivity)) {
                            setAudioEnhance(true);
                        }
                    }
                }

                // HeadsetButton变化
                updateHeadsetButton(intent.getIntExtra("state", 0));
            }
        }
    };

    public StereoManagerPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        LogUtils.d("StereoManagerPlugin", "new StereoManagerPlugin()");

        mAttachToParent = true;
        mPlayer = mPlayerContext.getPlayer();
        mActivity = mPlayerContext.getActivity();

        // Registration is what routes the @Subscribe methods below, and onPlayerDestroy undoes it.
        mPlayerContext.getEventBus().register(this);
    }

    @Override
    public boolean isStereoEnabled(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10806")) {
            return (Boolean) ipChange.ipc$dispatch("10806", new Object[]{this, context});
        }
        // Storage is read only when the stale flag is set, and a missing key counts as off. Later
        // calls return the cached static value until saveStereoSwitch marks it stale again.
        if (stereoCacheStale) {
            SharedPreferences preferences = context.getSharedPreferences("stereo_switch", Context.MODE_PRIVATE);
            stereoEnabled = preferences.getBoolean("stereo_switch", false); //默认是没有打开
            LogUtils.d("StereoManagerPlugin", "读取缓存文件中保存用户当前设置的音频特效功能getStereoSwitch:" + stereoEnabled);
            stereoCacheStale = false;
        } else {
            LogUtils.d("StereoManagerPlugin", "读取内存中的isStereoEnabled:" + stereoEnabled);
        }
        return stereoEnabled;
    }

    @Override
    public void saveStereoSwitch(Context context, boolean on) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10976")) {
            ipChange.ipc$dispatch("10976", new Object[]{this, context, on});
            return;
        }
        // The static cache gets the new value at once, so code reading stereoEnabled directly sees
        // it before any reload.
        stereoEnabled = on;
        LogUtils.d("StereoManagerPlugin", "保存用户当前设置的音频特效功能saveStereoSwitch:" + stereoEnabled);
        SharedPreferences preferences = context.getSharedPreferences("stereo_switch", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("stereo_switch", on).apply();
        // Marking the cache stale forces the next isStereoEnabled to read storage. apply() updates
        // the in-memory preferences right away, so that read already sees the new value.
        stereoCacheStale = true;
    }

    @Override
    public void setAudioEnhance(boolean enhance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10983")) {
            ipChange.ipc$dispatch("10983", new Object[]{this, enhance});
            return;
        }
        // Without a player there is nothing to switch, and the request is dropped.
        if (mPlayer != null) {
            mPlayer.setAudioEnhance(enhance);
        }
    }

    /**
     * The receiver is registered at most once, then the state is applied. On the first start
     * audioEnhanceOn is still false, so the effect goes off and the button is hidden. The headset
     * plug broadcast is sticky, so the receiver soon reports the real plug state and corrects
     * both.
     */
    public void onRealVideoStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10823")) {
            ipChange.ipc$dispatch("10823", new Object[]{this});
            return;
        }

        //注册音频事件
        registerHeadsetReceiver();

        applyAudioEnhanceState();
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10827")) {
            ipChange.ipc$dispatch("10827", new Object[]{this, event});
            return;
        }
        onRealVideoStart();
    }

    public void onPlayerDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10809")) {
            ipChange.ipc$dispatch("10809", new Object[]{this});
            return;
        }
        // The receiver is released before the bus registration, and both steps are guarded, so a
        // second destroy does no harm.
        unregisterHeadsetReceiver();

        if (mPlayerContext != null) {
            mPlayerContext.getEventBus().unregister(this);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerDestroy(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10811")) {
            ipChange.ipc$dispatch("10811", new Object[]{this, event});
            return;
        }
        onPlayerDestroy();
    }

    public void applyAudioEnhanceState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10720")) {
            ipChange.ipc$dispatch("10720", new Object[]{this});
            return;
        }
        // The second branch only runs when the first does not. With false, the effect is turned
        // off and updateHeadsetButton(0) hides the button. With true, the effect is enabled only
        // if the preference is on, and updateHeadsetButton(1) shows the button, selected only in
        // that case.
        if (!audioEnhanceOn) {
            setAudioEnhance(false);
            audioEnhanceOn = false;
        } else if (audioEnhanceOn) {
            audioEnhanceOn = true;
            if (isStereoEnabled(mActivity)) {
                setAudioEnhance(true);
            }
        }

        // HeadsetButton变化
        updateHeadsetButton(audioEnhanceOn ? 1 : 0);
    }

    public void updateHeadsetButton(int headsetState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10841")) {
            ipChange.ipc$dispatch("10841", new Object[]{this, headsetState});
            return;
        }
        //dlna连接，不显示音频特效按钮
        if (ModeManager.isDlna(getPlayerContext())) {
            LogUtils.d("StereoManagerPlugin", "DLNA连接,不显示音频特效按钮");
            postStereoButtonState(false, false);
            return;
        }

        // Any value other than 0 or 1 changes nothing after the DLNA check.
        if (headsetState == 1) {
            // 插耳机
            LogUtils.d("StereoManagerPlugin", "当前插入耳机,正片开始时显示音频特效按钮开启并做功能提示1");
            if (isStereoEnabled(mContext)) {
                LogUtils.d("StereoManagerPlugin", "音频特效按钮更新为选中状态,且调用音频增强接口,开启音频特效");
                postStereoButtonState(true, true);
                setAudioEnhance(true);
            } else {
                postStereoButtonState(true, false);
            }
        } else if (headsetState == 0) {
            // 拔耳机
            LogUtils.d("StereoManagerPlugin", "没插耳机,正片开始时不显示音频特效按钮");
            setAudioEnhance(false);
            postStereoButtonState(false, false);
        }
    }

    public void postStereoButtonState(boolean visiable, boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11058")) {
            ipChange.ipc$dispatch("11058", new Object[]{this, visiable, enable});
            return;
        }
        // Subscribers receive a map with view_visibility and view_enable. For example, a plugged
        // headset with the preference off gives visibility true and enable false, so the button is
        // shown but not selected.
        Event uiEvent = new Event("kubus://stereo/notification/stereo_channel_btn_state_update");
        HashMap<String, Object> data = new HashMap<>();
        data.put("view_visibility", visiable);
        data.put("view_enable", enable);
        uiEvent.data = data;
        mPlayerContext.getEventBus().postSticky(uiEvent);
    }

    private void registerHeadsetReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10846")) {
            ipChange.ipc$dispatch("10846", new Object[]{this});
            return;
        }
        // The flag stops a second registration of the same receiver and makes
        // unregisterHeadsetReceiver skip the call when nothing is registered.
        if (!headsetReceiverRegistered) {
            IntentFilter headsetFilter = new IntentFilter();
            headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            // From API 34 an explicit export flag is passed. RECEIVER_NOT_EXPORTED keeps other
            // apps from sending to this receiver, while system broadcasts such as headset plug
            // still arrive.
            if (Build.VERSION.SDK_INT >= 34) {
                mActivity.registerReceiver(headsetReceiver, headsetFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(headsetReceiver, headsetFilter);
            }
            headsetReceiverRegistered = true;
        }
    }

    private void unregisterHeadsetReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11050")) {
            ipChange.ipc$dispatch("11050", new Object[]{this});
            return;
        }
        if (headsetReceiverRegistered) {
            mActivity.unregisterReceiver(headsetReceiver);
            headsetReceiverRegistered = false;
        }
    }

    public void onQualityChangeSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10816")) {
            ipChange.ipc$dispatch("10816", new Object[]{this});
            return;
        }
        // This only switches the effect back on, and only with a headset plugged in and the
        // preference on. Otherwise nothing is sent to the player.
        if (audioEnhanceOn && isStereoEnabled(mActivity)) {
            setAudioEnhance(true);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success", priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSuccess(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10820")) {
            ipChange.ipc$dispatch("10820", new Object[]{this, event});
            return;
        }
        onQualityChangeSuccess();
    }

    private boolean queryContentAd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10723")) {
            return (Boolean) ipChange.ipc$dispatch("10723", new Object[]{this});
        }
        // Asks the ad module over the bus, then returns contentAdPlaying, which only isContentAd
        // updates. If no answer is delivered during the post, the previous answer is returned, and
        // it starts as false.
        mPlayerContext.getEventBus().post(new Event("kubus://advertisement/request/is_content_ad"));
        return contentAdPlaying;
    }

    private boolean contentAdPlaying = false;

    @Subscribe(eventType = "kubus://advertisement/request/is_content_ad_result", priority = 1, threadMode = ThreadMode.POSTING)
    public void isContentAd(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10738")) {
            ipChange.ipc$dispatch("10738", new Object[]{this, event});
            return;
        }
        // A missing result keeps the previous value of contentAdPlaying.
        Boolean hasAd = (Boolean) ((Map) event.data).get("result");
        if (hasAd != null) {
            contentAdPlaying = hasAd;
        }
    }

    /***广告事件:播放中贴***/
    @Subscribe(eventType = "kubus://player/notification/on_mid_ad_play_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onStartPlayMidAD(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10831")) {
            ipChange.ipc$dispatch("10831", new Object[]{this, event});
            return;
        }
        Map<String, Object> data = (Map<String, Object>) event.data;
        onStartPlayMidAD(((Integer) data.get("index")).intValue());
    }

    public boolean onStartPlayMidAD(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10834")) {
            return (Boolean) ipChange.ipc$dispatch("10834", new Object[]{this, index});
        }
        // For VIP users with no content ad reported, the log file is uploaded under the VIP
        // mid-roll tag. The log line posts the query a second time. The method returns false in
        // every case.
        if (UserAuth.isVip() && !queryContentAd()) {
            LogUtils.d("StereoManagerPlugin", "isContentAd():" + queryContentAd());
            PlayerLog2.uploadTlogFile("会员播中插");
        }
        return false;
    }

    @Subscribe(eventType = "kubus://stereo/notification/on_click_stereo_channel_btn_state", priority = 1, threadMode = ThreadMode.POSTING)
    public void doClickStereoChannelBtn(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10715")) {
            ipChange.ipc$dispatch("10715", new Object[]{this, event});
            return;
        }
        // The payload is the new switch state. Both branches keep the button visible and change
        // only its selected flag, then store the choice and send a click event for it.
        boolean isStereoOn = (Boolean) event.data;
        if (isStereoOn) {
            setAudioEnhance(true);
            postStereoButtonState(true, true);
            LogUtils.d("StereoManagerPlugin", "用户主动打开了音频特效功能");
            saveStereoSwitch(mContext, true);
            StereoManagerPlugin.trackStereoState(true, mPlayer.getVideoInfo());
        } else {
            setAudioEnhance(false);
            postStereoButtonState(true, false);
            LogUtils.d("StereoManagerPlugin", "用户主动关闭了音频特效功能");
            saveStereoSwitch(mContext, false);
            StereoManagerPlugin.trackStereoState(false, mPlayer.getVideoInfo());
        }
    }

    public static void trackStereoState(boolean isStereoOn, SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10990")) {
            ipChange.ipc$dispatch("10990", new Object[]{Boolean.valueOf(isStereoOn), videoInfo});
            return;
        }
        LogUtils.d("StereoManagerPlugin", "trackStereo " + isStereoOn);
        HashMap<String, String> params = new HashMap<>();
        // For example, switching on a video with vid "v1" and show id "s1" sends state=on, vid=v1
        // and sid=s1 under the playerstereo_voice click.
        params.put("state", isStereoOn ? "on" : "off");
        fillVideoInfo(params, videoInfo);

        UtTracker.trackClick("playerstereo_voice", params, "fullplayer.playerstereo_voice");
    }

    public static void fillVideoInfo(HashMap<String, String> params, SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10711")) {
            ipChange.ipc$dispatch("10711", new Object[]{params, videoInfo});
            return;
        }
        // If params or videoInfo is null, params is left as it is. An empty vid or show id is left
        // out, so a video that has a vid but no show id adds only vid.
        if (params == null || videoInfo == null)
            return;
        String vid = videoInfo.getVid();
        String showId = videoInfo.getShowId();
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }
        if (!TextUtils.isEmpty(showId)) {
            params.put("sid", showId);
        }
    }

}
