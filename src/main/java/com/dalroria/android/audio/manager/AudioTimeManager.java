/*
 * Runs a sleep timer for audio playback in one of two modes: stop after a set number of completed
 * plays (timingMode 0) or after a countdown of milliseconds (timingMode 1), with -1 meaning no
 * timer. After register(), its subscriber methods receive events from the full-screen player's
 * event bus, and most of those events call reset(). It reports back on the same bus with tick,
 * finish-by-time, finish-by-count and reset events. leftTime persists across pause and continue,
 * so a paused countdown resumes from its last recorded value instead of starting over.
 */
package com.dalroria.android.audio.manager;

import android.app.Activity;
import android.os.CountDownTimer;

import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.util.ChildPlayerUtil;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.dalroria.android.audio.ChildAudioPlayerActivity;

public class AudioTimeManager {

    private static final String TAG = "AudioTimeManager";
    private static AudioTimeManager instance;

    /**
     * Picks the denominator in the count display: 1, 2 or 3. Any other value leaves the text
     * unchanged.
     */
    public int currentTimeType = 0;
    /**
     * -1 means no timer, 0 means counting completed plays, 1 means counting down time.
     */
    public int timingMode = -1;
    public int completedNum = 0;
    /**
     * Left at -1 when no count is set; completedNum starts at 0 and only goes up, so it never
     * equals -1.
     */
    public int targetNum = -1;

    /**
     * Remaining milliseconds as of the last tick, or -1 after the countdown finishes. reset() does
     * not clear it.
     */
    private long leftTime = -1;

    private CountDownTimer countDownTimer;

    private PlayerInstance playerInstance;

    public static AudioTimeManager getInstance() {

        if (instance == null) {
            synchronized (AudioTimeManager.class) {
                if (instance == null) {
                    instance = new AudioTimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * The full-screen instance is read once here, and every later call uses this same captured
     * instance.
     */
    public AudioTimeManager() {
        playerInstance = PlayerInstanceManager.getFullScreenInstance();
    }

    public void register() {
        EventBus eventBus = playerInstance.playerHolder.getEventBus();

        // Both checks make repeated calls harmless: a second call while registered does nothing,
        // and nothing happens while the player is not running.
        if (playerInstance.isRunning() && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Only detaches from the bus; timer state is kept.
     */
    @Subscribe(eventType = "kubus://child/notification/audio/cnt_release", threadMode = ThreadMode.POSTING)
    public void release(Event event) {
        unregister();
    }

    public void unregister() {
        EventBus eventBus = playerInstance.playerHolder.getEventBus();

        if (playerInstance.isRunning()
                && eventBus.isRegistered(this)) {

            playerInstance.playerHolder.getEventBus().unregister(this);
        }
    }

    //暂停记时
    public void pauseCountDown() {
        // leftTime is left as is so continueCountDown() can pick up from it. It only changes on
        // ticks, which come once a minute, so time that ran after the last tick is not kept.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            Logger2.debug("pauseCountDownTime leftTime: " + leftTime);
        }
    }

    //继续记时
    public void continueCountDown() {
        Logger2.debug("continueCountDownTime leftTime: " + leftTime);
        // With leftTime at -1 the new timer runs the 10-minute default.
        createCountDownTimer(leftTime).start();
    }

    //创建记时
    public CountDownTimer createCountDownTimer(final long totalTime) {
        // Stops any running timer first so that two timers never count down together.
        cancelCountDown();
        // A zero or negative total falls back to 600000 ms, for example when continuing after a
        // finish has set leftTime to -1.
        long time = totalTime > 0 ? totalTime : 10 * 60 * 1000;
        // Ticks every 60000 ms, so leftTime and the tick event move in one-minute steps.
        countDownTimer = new CountDownTimer(time, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftTime = millisUntilFinished;
                Logger2.debug("onTick leftTime: " + leftTime);

                // Events are posted only while the player runs; leftTime is still updated
                // otherwise.
                if (playerInstance.isRunning()) {
                    Event event = new Event("kubus://child/notification/audio/cnt_tick_by_time");
                    event.data = leftTime;
                    playerInstance.playerHolder.getEventBus().post(event);
                }
            }

            @Override
            public void onFinish() {

                if (playerInstance.isRunning()) {
                    playerInstance.pauseWithReason(2);
                    playerInstance.playerHolder.getEventBus().post(
                        new Event("kubus://child/notification/audio/cnt_down_by_time"));
                }

                // leftTime is cleared before reset(), which posts the reset event and sets the
                // mode back to -1.
                leftTime = -1;
                reset();
            }
        };

        return countDownTimer;
    }

    //取消记时
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only affects time mode. While playing, each call builds a fresh timer from leftTime;
     * otherwise the running timer is cancelled.
     */
    public void pauseOrResumeCountDown() {
        if (playerInstance.isRunning() && playerInstance.isPlaying()) {
            if (timingMode == 1) {
                continueCountDown();
            }
        } else {
            if (timingMode == 1) {
                pauseCountDown();
            }
        }
    }


    @Subscribe(eventType = "kubus://player/notification/on_player_completion", priority = 2, threadMode = ThreadMode.POSTING)
    public void onAudioPlayComplete(Event event) {

        if (!playerInstance.isRunning()) return;

        // Only count mode counts. For example, with targetNum 3 the third completion makes
        // completedNum 3, which pauses playback, cancels this completion event on the bus, posts
        // the count-finished event and resets.
        if (timingMode == 0) {
            completedNum += 1;
            ChildPlayerUtil.logAudioPlayer(TAG,
                "onAudioPlayComplete, timeNum:" + completedNum
                    + " targetNum:" + targetNum);

            // Strict equality, so the check never matches if completedNum has already passed
            // targetNum.
            if (completedNum == targetNum) {
                int currentPosition = playerInstance.getPlayer().getCurrentPosition();
                int duration = playerInstance.getPlayer().getDuration();
                ChildPlayerUtil.logAudioPlayer(TAG,
                    "onAudioPlayComplete, currentPosition:" + currentPosition
                        + " duration:" + duration);

                playerInstance.pauseWithReason(2);

                playerInstance.playerHolder.getEventBus().cancelEvent(event);
                playerInstance.playerHolder.getEventBus().post(
                    new Event("kubus://child/notification/audio/cnt_down_by_num"));

                reset();
            }
        }
    }

    /**
     * Refreshes the timing label when the activity is attached, so it shows the current count or
     * minutes.
     */
    public void attachActivity(ChildAudioPlayerActivity audioPlayerActivity) {
        updateTimingText(audioPlayerActivity);
    }

    public void resumeActivity(ChildAudioPlayerActivity audioPlayerActivity) {
        updateTimingText(audioPlayerActivity);
    }

    /**
     * Count mode shows, for example, "2/3" for two plays done of three. Time mode shows whole
     * minutes: leftTime 540000 gives 540000/1000/60 = 9, so "9'", while -1 truncates to "0'".
     */
    private void updateTimingText(ChildAudioPlayerActivity audioPlayerActivity) {
        if (audioPlayerActivity.audioTimingText != null) {

            if (timingMode == 0) {
                switch (currentTimeType) {
                    case 1:
                        String text1 = completedNum + "/1";
                        audioPlayerActivity.audioTimingText.setText(text1);
                        break;
                    case 2:
                        String text2 = completedNum + "/2";
                        audioPlayerActivity.audioTimingText.setText(text2);
                        break;
                    case 3:
                        String text3 = completedNum + "/3";
                        audioPlayerActivity.audioTimingText.setText(text3);
                        break;
                }
            } else if (timingMode == 1) {
                String leftTimeText = leftTime / 1000 / 60 + "\'";
                audioPlayerActivity.audioTimingText.setText(leftTimeText);
            }
        }
    }

    /**
     * True in either the count mode or the time mode.
     */
    public boolean isTimingActive() {
        return timingMode != -1;
    }


    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 2, threadMode = ThreadMode.MAIN)
    public void onPlayerRealVideoStart(Event event) {
        // Resets only when the device is on a non-Wi-Fi network with internet access, the player
        // is not in cache mode, and autoplay is disabled for the request.
        if (!DeviceUtil.isWifi() && DeviceUtil.hasInternet()
            && !playerInstance.isCacheMode()
            && playerInstance.requestConfig.autoPlayDisabled) {
            ChildPlayerUtil.logAudioPlayer(TAG,
                    "AudioTimeManagerReset onNeed4GIntercept ");
            reset();
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_error", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerError(Event event) {
        ChildPlayerUtil.logAudioPlayer(TAG,
                "AudioTimeManagerReset onPlayerError");
        reset();
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_video_info_failed", priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(Event event) {
        ChildPlayerUtil.logAudioPlayer(TAG,
                "AudioTimeManagerReset onGetVideoInfoFailed");
        reset();
    }

    @Subscribe(eventType = "kubus://child/notification/get_video_info_failed/show_fail/net", priority = 5, threadMode = ThreadMode.MAIN)
    public void onVideoInfoFailedShowFailAsNet(Event event) {
        ChildPlayerUtil.logAudioPlayer(TAG,
                "AudioTimeManagerReset onVideoInfoFailedShowFailAsNet");
        reset();
    }

    @Subscribe(eventType = "kubus://child/notification/get_video_info_failed/show_fail/error", priority = 5, threadMode = ThreadMode.MAIN)
    public void onVideoInfoFailedShowFailAsError(Event event) {
        ChildPlayerUtil.logAudioPlayer(TAG,
                "AudioTimeManagerReset onVideoInfoFailedShowFailAsError");
        reset();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerDestory(Event event) {
        ChildPlayerUtil.logAudioPlayer(TAG,
                "AudioTimeManagerReset onPlayerDestroy");
        reset();
        unregister();
    }

    @Subscribe(eventType = "kubus://pay/request/pay_page_show", priority = 1, threadMode = ThreadMode.POSTING)
    public void showPayPage(Event event) {
        ChildPlayerUtil.logAudioPlayer(TAG,
                "AudioTimeManagerReset onShowPayPage");
        reset();
    }

    @Subscribe(eventType = "kubus://child/notification/audio/show_4g_intercept", priority = 1, threadMode = ThreadMode.POSTING)
    public void onShow4GInterCept(Event event) {
        ChildPlayerUtil.logAudioPlayer(TAG,
                "AudioTimeManagerReset onShow4GIntercept ");
        reset();
    }

    /**
     * Clears the mode, count and target but not leftTime. The reset event is posted only while the
     * player runs.
     */
    public void reset() {
        cancelCountDown();

        currentTimeType = 0;
        timingMode = -1;
        completedNum = 0;
        targetNum = -1;
        if (playerInstance.isRunning()) {
            playerInstance.playerHolder.getEventBus()
                .post(
                    new Event("kubus://child/notification/audio/cnt_reset"));
        }
    }

    public void handleResume(Activity activity) {

        // A null activity is ignored and nothing is reset.
        if (activity == null) return;
        // player 状态为空或空闲时才重置
        if (playerInstance.playerState == null || playerInstance.isPlayerStateIdle()) {
            reset();
        }
    }

    public interface NumFinishCallback {
        void onNumFinish();
    }

    public interface TimeFinishCallback {
        void onTimeFinish();
    }

    public interface TimeTickCallback {
        void onTimeTick(long leftTime);
    }

    public interface ReSetTimeCallback {
        void onReSetTime();
    }
}
