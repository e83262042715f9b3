/*
 * Tracks child usage time with a LimitTimer kept in a SparseArray under the current key. When a
 * limit is hit it opens a limit page and halts playback, and it batches usage time for sending
 * through SdkApiService.reportWatch. The timer's callbacks feed ticks into DurationReporter and
 * run the time-up path. Event-bus subscriptions add a forced report when the app goes to the
 * background, and the limit page when a count-limit event arrives. Public methods act on the timer
 * at currentKey, which is set only in the constructor, so getInstance creates the singleton before
 * any of them runs.
 */
package com.dalroria.android.limit;

import android.net.Uri;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.frame.AudioPlayer;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.SdkApiService;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.limit.ILimitListener;
import com.yc.sdk.business.service.IAppConfig;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.dalroria.android.playback.screening.ScreeningManager;

import java.util.HashMap;
import java.util.Map;

public class ChildDurationManager {
    private volatile static ChildDurationManager instance;
    private String mPageName;
    private Boolean enabled = true;
    /**
     * Timers by key; the constructor stores one under key 0, and each lookup below goes through
     * currentKey or an explicit key.
     */
    private SparseArray<LimitTimer> timers;
    private int currentKey;//当前选用的 timer 标记
    private DurationReporter reporter = new DurationReporter();
    private ILimitListener listener;

    /**
     * 上报时长
     */
    private class DurationReporter {
        /**
         * Holds the tick delays added since the last report. addDuration and report are
         * synchronized on the reporter, so a tick cannot land between sending the total and
         * zeroing it.
         */
        private volatile long totalDuration = 0;

        private synchronized void addDuration(long time) {
            totalDuration += time;
            // The threshold is checked after every addition; for example, five ticks of 60 reach
            // 300, and the fifth tick triggers the report.
            report(false);
        }

        // 累计满 300 或退到后台时上报
        @NonNull
        private synchronized void report(boolean background) {
            if (totalDuration < 300 && !background) return;
            // A logged-out user keeps the pending total for later, and a background report with
            // nothing accumulated sends nothing.
            if (!SdkServiceLocator.isLogin() || totalDuration <= 0) return;


            Map<String, String> map = new HashMap<>();
            map.put("duration", String.valueOf(totalDuration));
            map.put("type", "app");
            map.put("did", "app");
            ServiceManager.getService(SdkApiService.class).reportWatch(map).start();

            // Zeroed once the request has been started, so the next batch counts up from nothing.
            totalDuration = 0;
        }
    }

    private ChildDurationManager() {
        currentKey = 0;
        timers = new SparseArray<>();
        // Creates the timer before registering on the bus, so the subscriber methods find a timer
        // at key 0.
        init(currentKey);
        EventBusManager.getInstance().getEventBus().register(this);
    }

    /**
     * POSTING mode runs this on the poster's thread. The true flag bypasses the 300 threshold, so
     * a partial total is sent.
     */
    @Subscribe(eventType = "kubus://child/app/enter_background", threadMode = ThreadMode.POSTING)
    public void onAppEnterBackground(Event event) {
        reporter.report(true);
    }

    /**
     * 收到次数限制事件时打开限制页面
     */
    @Subscribe(eventType = "kubus://child/notification/time_manager_show_num_frib", threadMode = ThreadMode.MAIN)
    public void onShowNumFrib(Event event) {
        // Null when no timer exists for currentKey; in that case only the screening stop below
        // runs.
        LimitTimer timer = timers.get(currentKey);
        if (null != timer) {
            startLimitPage(timer.getLimitType());
        }
        if (ServiceManager.getService(IAppConfig.class).isXXYK()) {
            // peekInstance is checked first, so stop is called only when it returns an existing
            // ScreeningManager.
            if (null != ScreeningManager.peekInstance()) {
                ScreeningManager.getInstance().stop();
            }
        }
    }

    /**
     * The class-level lock makes creation happen once, even when several threads make the first
     * call at the same time.
     */
    public static synchronized ChildDurationManager getInstance() {
        if (instance == null) {
            instance = new ChildDurationManager();
        }
        return instance;
    }

    /**
     * @param listener 限制回调
     */
    public void setListener(ILimitListener listener) {
        this.listener = listener;
    }

    private void init(int timerKey) {
        // 创建计时器并按 key 保存
        LimitTimer timer = new LimitTimer(new LimitConfig(), new LimitTimer.LimitCallback() {
            @Override
            public void onTimeUp(LimitType limitType) {
                // The time-up path broadcasts the event and opens the limit page. Then, when
                // isXXYK is true, it stops screening and pauses audio.
                Event event = new Event("kubus://child/limit/time_up");
                EventBusManager.getInstance().getEventBus().post(event);
                startLimitPage(limitType);

                if (ServiceManager.getService(IAppConfig.class).isXXYK()) {
                    if (null != ScreeningManager.peekInstance()) {
                        ScreeningManager.getInstance().stop();
                    }

                    PlayerInstance playerInstance = PlayerInstanceManager.getPlayingInstance();
                    // Only an AudioPlayer that is currently playing is paused; other player types
                    // are left running.
                    if (playerInstance != null && playerInstance.isPlaying() && playerInstance instanceof AudioPlayer) {
                        playerInstance.pauseWithReason(2);
                        // 通知UI 暂停了
                        Event event1 = new Event("kubus://child/notification/audio/cnt_down_by_time");
                        // The notice goes to that player's own event bus rather than the global
                        // one.
                        playerInstance.playerHolder.getEventBus().post(event1);
                    }
                }
            }

            @Override
            public void onTimerTicked(long delay) {
                // Ticks that arrive while logged out are dropped rather than held for later
                // reporting.
                if (SdkServiceLocator.isLogin()) {
                    reporter.addDuration(delay);
                }
            }
        });
        timers.put(timerKey, timer);
    }


    /**
     * 开始计时，成功开启时记录页面名
     *
     * @param name 页面名
     */
    public void startTimer(String name) {
        // There is no null check here; this relies on the constructor having stored a timer at
        // currentKey. The page name changes only when startTimer returns true.
        if (timers.get(currentKey).startTimer()) {
            this.mPageName = name;
        }
    }

    /**
     * 停止当前计时器
     */
    public void stopTimer() {
        timers.get(currentKey).stopTimer();
    }

    /**
     * @param key 標記
     * @return 是否锁定
     */
    public boolean isLimitTimeAt(int key) {
        LimitTimer timer = timers.get(key);
        // A missing timer counts as not limited.
        return null != timer && timer.isLimitTime();
    }

    /**
     * 时间是否已满足限制
     *
     * @return 锁定
     */
    public boolean isLimitTime() {
        return isLimitTimeAt(currentKey);
    }

    /**
     * 获取当前目标key对应的实时计时
     *
     * @param key 標記
     * @return 计时
     */
    public long getCurrentTimeAt(int key) {
        LimitTimer timer = timers.get(key);
        // Returns 0 for a key that has no timer.
        return null != timer ? timer.getCurrentUsage() : 0;
    }

    /**
     * 获取当前计时器的计时
     *
     * @return 时长
     */
    public long getCurrentTime() {
        return getCurrentTimeAt(currentKey);
    }

    /**
     * 更新播放时长信息
     */
    public void updatePlayDurationInfo(JSONObject jo) {
        LimitTimer timer = timers.get(currentKey);
        if (null != timer && null != timer.getConfig()) {
            timer.getConfig().applyConfig(jo);
        }
    }

    /**
     * 获取当前次数
     *
     * @return 次数
     */
    public long getCurrentNum() {
        LimitTimer timer = timers.get(currentKey);
        if (null != timer && null != timer.getConfig()) {
            return timer.getCurrentNum();
        }

        return 0L;
    }

    /**
     * 更新当前计数
     *
     * @param current 次数
     */
    public void updateCurrentNum(long current) {
        LimitTimer timer = timers.get(currentKey);
        if (null != timer && null != timer.getConfig()) {
            // With a single count limit, both counters are overwritten and saved; for example,
            // singleNumLimit 3 and current 2 set singleNum and dayNum to 2. Otherwise only dayNum
            // is set.
            if (timer.getConfig().singleNumLimit > 0) { // 单个次数计算
                timer.singleNum = current;
                timer.dayNum = current;
                timer.saveDayNum();
                timer.saveSingleNum();
            } else {
                timer.dayNum = current;
                timer.saveDayNum();
            }
        }
    }

    /**
     * 更新天数
     */
    public void updateDayTimes() {
        LimitTimer timer = timers.get(currentKey);
        if (null != timer && null != timer.getConfig()) {
            timer.updateDayTimes();
        }
    }


    public void setTimingEnabled(boolean unlimited) {
        LimitTimer timer = timers.get(currentKey);
        if (null != timer) {
            // Passes the flag straight to resetTimeInfo.
            timer.resetTimeInfo(unlimited);
        }
    }

    public LimitConfig getConfig() {
        LimitTimer timer = timers.get(currentKey);
        if (null != timer) {
            return timer.getConfig();
        }

        // Null when no timer exists; the adapter turns this into -1.
        return null;
    }

    /**
     * 本地上次的配置信息
     */
    public void getLocalDurationConfig() {
        for (int i = 0; i < timers.size(); i++) {
            LimitTimer timer = timers.valueAt(i);
            // Loads the cached config for every stored timer, not only the current one.
            timer.getConfig().loadCachedOnce();
        }
    }


    /**
     * 打开限制页面
     *
     * @param limitType 限制类型
     */
    private void startLimitPage(LimitType limitType) {
        // Any other limit type, or null, returns without navigating.
        if (!(limitType == LimitType.LIMIT_TYPE_DAY_NUM || limitType == LimitType.LIMIT_TYPE_DAY
                || limitType == LimitType.LIMIT_TYPE_SINGLE
                || limitType == LimitType.LIMIT_TYPE_SINGLE_NUM)) {
            return;
        }

        Uri.Builder builder = Uri.parse("youkukids://child/frib").buildUpon();
        // The enum constant's name becomes the query value; for example, LIMIT_TYPE_DAY yields
        // limit_type=LIMIT_TYPE_DAY.
        builder.appendQueryParameter("limit_type", limitType.name());
        Uri uri = builder.build();

        Logger2.debug("ChildDurationManager", "start limit page, url: " + uri.toString());
        // Navigation starts from the application context, so it does not depend on any activity.
        Nav nav = Nav.a(AppInfo2.getApplication());
        nav.d(uri);
    }
}
