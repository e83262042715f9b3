/*
 * Drives AI playback speed for one player. When the real video starts, it loads the video's
 * ai_speed text into AISpeedManager, skipping the load when both the text hash and the play URL
 * are unchanged from the last load. On each position change, it either records usage of the
 * current play speed or, with AI speed on, looks up the segment speed for the current second and
 * language. It then announces that speed and submits applySpeedTask, which applies the latest
 * targetSpeed. When a play ends, it updates the stored recommendation before resetting the
 * manager. The aiSpeedEnabled flag is set only through the set_ai_speed_status event.
 */
package com.youku.player.plugins.aispeed;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.sr.eyeprotect.EyeProtectManager;
import com.youku.vpm.BasePlayerTrackListener;
import com.youku.vpm.IPlayerTrack;
import com.youku.vpm.ITrack;

import java.util.HashMap;
import java.util.Map;

public class AISpeedPlugin extends BasePlayerTrackListener {
    private static transient IpChange $ipChange;
    private EventBus mEventBus;
    private PlayerContext mPlayerContext;
    private IPlayerService mPlayer;
    private boolean aiSpeedEnabled;
    /**
     * Holds the hash of the last ai_speed text that was loaded, with -1 for none or empty.
     * Together with lastSpeedSource, it decides whether onPlayerRealStart reloads the segments.
     */
    private int lastSpeedHash = -1;
    private String lastSpeedSource = null;

    static {
        TaskManager.initTaskGroup("AISpeedPluginCore", 1);
    }

    /**
     * Registers on the given bus and on the player context's bus; the isRegistered check avoids a
     * double registration when both are the same bus. It also adds itself as a track listener so
     * that onMonitorPoint is called.
     */
    public AISpeedPlugin(PlayerContext playerContext, IPlayerService iPlayerService, EventBus eventBus, IPlayerTrack iPlayerTrack) {
        this.mPlayer = iPlayerService;
        this.mPlayerContext = playerContext;
        this.mEventBus = eventBus;
        this.mEventBus.register(this);
        if (!this.mPlayerContext.getEventBus().isRegistered(this)) {
            this.mPlayerContext.getEventBus().register(this);
        }
        iPlayerTrack.addPlayerTrackListener(this);
    }

    @Override
    public void onMonitorPoint(ITrack iTrack, String monitorPoint, MonitorData monitorData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "609")) {
            ipChange.ipc$dispatch("609", new Object[]{this, iTrack, monitorPoint, monitorData});
        } else if ("onePlay".equals(monitorPoint) && "end".equals(monitorData.getValue("playType"))) {
            if (AppInfoProvider2.isDebuggable()) {
                Log.d("AISpeedPluginCore", "onMonitorPoint: VV END!");
            }
            // This must run before reset, because the recommendation is computed from the usage
            // counters that reset clears.
            onPlayComplete();
            AISpeedManager.getInstance().reset();
        }
    }

    @Subscribe(eventType = "kubus://player/request/set_ai_speed_status", priority = 1, threadMode = ThreadMode.POSTING)
    public void setAISpeedStatus(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "680")) {
            ipChange.ipc$dispatch("680", new Object[]{this, event});
        } else if (event != null && event.data != null) {
            // event.data must be a Boolean, or the cast throws ClassCastException.
            boolean booleanValue = ((Boolean) event.data).booleanValue();
            if (AppInfoProvider2.isDebuggable()) {
                Log.d("AISpeedPluginCore", "setAISpeedStatus open : " + booleanValue);
            }

            updateLabSpeedParam(booleanValue);
            if (booleanValue) {
                AxpLog.loge("ai_speed", "middleware modifyAISpeedStatus 1");
                startAISpeed();
            } else {
                AxpLog.loge("ai_speed", "middleware modifyAISpeedStatus 0");
                closeAISpeed();
            }
        }
    }

    private void updateLabSpeedParam(boolean b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "742")) {
            ipChange.ipc$dispatch("742", new Object[]{this, b});
        } else if (Build.VERSION.SDK_INT >= 21) {
            // On API levels below 21 this parameter is not written at all.
            Map extParams = EyeProtectManager.getInstance().getExtParams();
            if (extParams != null) {
                extParams.put("lab_speed_status", b ? "1" : "0");
            }
        }
    }

    /**
     * Turns AI speed on only if the current video has a non-empty ai_speed. Otherwise
     * aiSpeedEnabled keeps its previous value. The segments themselves are loaded in
     * onPlayerRealStart, not here.
     */
    private void startAISpeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "692")) {
            ipChange.ipc$dispatch("692", new Object[]{this});
        } else if (mPlayer.getPlayInfo() != null && mPlayer.getPlayInfo().getPlayInfo() != null && mPlayer.getPlayInfo().getPlayInfo().getVideoPlayInfo() != null && mPlayer.getPlayInfo().getPlayInfo().getVideoPlayInfo().getVideoInfo() != null && mPlayer.getPlayInfo().getPlayInfo().getVideoPlayInfo().getVideoInfo().getVideo() != null) {
            String aiSpeed = mPlayer.getPlayInfo().getPlayInfo().getVideoPlayInfo().getVideoInfo().getVideo().ai_speed;
            if (AppInfoProvider2.isDebuggable()) {
                Log.d("AISpeedPluginCore", "startAISpeed aiSpeed : " + aiSpeed);
            }

            if (TextUtils.isEmpty(aiSpeed)) {
                return;
            }
            this.aiSpeedEnabled = true;
        }
    }

    private void closeAISpeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "520")) {
            ipChange.ipc$dispatch("520", new Object[]{this});
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("AISpeedPluginCore", "closeAISpeed ... ");
        }
        this.aiSpeedEnabled = false;
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_position_change", threadMode = ThreadMode.POSTING)
    public void onPlayerPositionChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "644")) {
            ipChange.ipc$dispatch("644", new Object[]{this, event});
        } else if (mPlayer != null && mPlayer.getPlayInfo() != null && mPlayer.getPlayInfo().getPlayItem() != null) {
            PlayInfo playInfo = mPlayer.getPlayInfo();
            AISpeedManager instance = AISpeedManager.getInstance();
            double playSpeed = mPlayer.getPlaySpeed();
            if (!this.aiSpeedEnabled) {
                // With AI speed off, time is recorded under the actual speed's string, for example
                // "1.0" or "1.5", which are the keys computeRecommendSpeed filters on.
                instance.recordSpeedPosition(String.valueOf(playSpeed), playInfo.getProgress());
                return;
            }
            int realPositionFlagged = playInfo.getRealPositionFlagged(false, playInfo.getProgress());
            String langCode = mPlayer.getPlayInfo().getPlayItem().getLangCode();
            // With AI speed on, all time is recorded under "ai" whatever the actual speed, so
            // computeRecommendSpeed leaves it out.
            instance.recordSpeedPosition("ai", realPositionFlagged);
            // getSpeed takes seconds, so the position is divided by 1000; for example, 95400 gives
            // 95.
            int i = realPositionFlagged / 1000;
            double speed = instance.getSpeed(i, langCode);
            // A speed of -1 means no segment covers this second. Skipping a speed equal to the
            // current one avoids re-applying it on every position event.
            if (speed > 0.0d && speed != playSpeed) {
                sendSpeedChanged(speed);
                // The field is set before submitting because the shared runnable reads it when it
                // runs. A newer value written before then replaces the older one.
                this.targetSpeed = speed;
                // The logged costTime covers only submitting the task, not the speed change
                // itself.
                long currentTimeMillis = System.currentTimeMillis();
                TaskManager.runTask("TaskRunner", "setPlaySpeed", TaskType.CPU, Priority.NORMAL, this.applySpeedTask);
                if (AppInfoProvider2.isDebuggable()) {
                    Log.d("AISpeedPluginCore", "position : " + i + " setPlaySpeed " + " currentPlaySpeed : " + playSpeed + " , targetPlaySpeed : " + speed + " ，costTime : " + (System.currentTimeMillis() - currentTimeMillis));
                }
            }
        }
    }

    private double targetSpeed;
    /**
     * A single runnable reused for every submission. The > 0 check skips it when no target has
     * been set yet, since targetSpeed starts at 0.
     */
    private Runnable applySpeedTask = new Runnable() {
        private static transient IpChange $ipChange;

        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "512")) {
                ipChange.ipc$dispatch("512", new Object[]{this});
                return;
            }
            if (AISpeedPlugin.this.targetSpeed > 0.0d) {
                AxpLog.loge("ai_speed", "target speed: " + targetSpeed);
                AISpeedPlugin.this.mPlayer.setPlaySpeed(AISpeedPlugin.this.targetSpeed);
            }
        }
    };

    /**
     * notify ai speed changed
     *
     * @param newSpeed The Speed to Play
     */
    private void sendSpeedChanged(double newSpeed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "659")) {
            ipChange.ipc$dispatch("659", new Object[]{this, Double.valueOf(newSpeed)});
        } else if (this.mPlayer != null && this.mPlayer.getPlayInfo() != null && this.mPlayer.getPlayInfo().getPlayItem() != null && newSpeed > 0.0d) {
            Map<String, Object> hashMap = new HashMap();
            hashMap.put("ai_speed_new_speed", Double.valueOf(newSpeed));
            if (AppInfoProvider2.isDebuggable()) {
                Log.d("AISpeedPluginCore", "sendSpeedChanged new ai speed: " + newSpeed);
            }

            Event event = new Event("kubus://player/notification/on_ai_speed_changed");
            event.data = hashMap;
            this.mPlayerContext.getEventBus().post(event);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", threadMode = ThreadMode.POSTING)
    public void onPlayerRealStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "652")) {
            ipChange.ipc$dispatch("652", new Object[]{this, event});
            return;
        }
        try {
            if (mPlayer.getPlayInfo() != null && mPlayer.getPlayInfo().getPlayInfo() != null && mPlayer.getPlayInfo().getPlayInfo().getVideoPlayInfo() != null && mPlayer.getPlayInfo().getPlayInfo().getVideoPlayInfo().getVideoInfo() != null && mPlayer.getPlayInfo().getPlayInfo().getVideoPlayInfo().getVideoInfo().getVideo() != null) {
                // Announces the current speed at start, so listeners have a value before any AI
                // change.
                sendSpeedChanged(mPlayer.getPlaySpeed());
                String aiSpeed = mPlayer.getPlayInfo().getPlayInfo().getVideoPlayInfo().getVideoInfo().getVideo().ai_speed;
                // An empty or missing ai_speed hashes to -1, which matches the initial
                // lastSpeedHash, so nothing is loaded for it.
                int hashCode = !TextUtils.isEmpty(aiSpeed) ? aiSpeed.hashCode() : -1;
                String playUrl2 = mPlayer.getPlayInfo().getPlayUrl2();
                // Reloads only when the text hash differs, the play URL is non-empty, and the URL
                // differs from the last loaded source. Replaying the same URL with the same text
                // therefore keeps the current segments and usage counters.
                if (!(hashCode == lastSpeedHash || TextUtils.isEmpty(playUrl2) || playUrl2.equals(lastSpeedSource))) {
                    lastSpeedSource = playUrl2;
                    lastSpeedHash = hashCode;
                    AISpeedManager.getInstance().loadSpeedInfo(aiSpeed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends this play's recommended speed to the stored list, then stores the list's average
     * when it is non-empty. Exceptions, such as one caused by a malformed stored list, are printed
     * and swallowed.
     */
    private void onPlayComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "569")) {
            ipChange.ipc$dispatch("569", new Object[]{this});
            return;
        }
        try {
            AISpeedManager instance = AISpeedManager.getInstance();
            if (!instance.enabled) {
                return;
            }
            instance.updateRecommendList();
            String computeRealRecommendSpeed = instance.computeRealRecommendSpeed();
            if (AppInfoProvider2.isDebuggable()) {
                Log.d("AISpeedPluginCore", "onPlayerComplete: recommendSpeed:" + computeRealRecommendSpeed);
            }
            if (!TextUtils.isEmpty(computeRealRecommendSpeed)) {
                instance.putRealRecommendSpeed(computeRealRecommendSpeed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Usage counters live in the shared manager, so this reflects every player that has recorded
     * since the last reset.
     */
    public String getSpeedUsageJson() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "547") ? (String) ipChange.ipc$dispatch("547", new Object[]{this}) : AISpeedManager.getInstance().getSpeedUsageJson();
    }
}
