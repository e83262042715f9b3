/*
 * Tracks how long and how often content is watched today against the limits in a LimitConfig, and
 * tells a LimitCallback when a limit is hit. All timing runs on a main-looper Handler: message 1
 * ticks every second, message 0 fires when the remaining seconds run out, and message 2 checks for
 * a new day. Played seconds are the saved durations plus whole seconds since startTime. Every
 * counter is persisted in AppPreferences next to a date stamp, so a restart on the same day
 * restores it. startTimer and stopTimer bracket each viewing session, while a new day or a config
 * update resets everything and recomputes dayTimes.
 */
package com.dalroria.android.limit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.UiThread;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.limit.LimitTimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 用法：获取剩余的可用时长和当前限制类型。
 * 判断是否没有次数，是否有剩余的播放时长。
 */
public class LimitTimer implements Handler.Callback,LimitConfig.SyncCallback {

    private static final String TAG = "LimitTimer";
    /**
     * Second-precision timestamp format shared by every saved date key; restoreShareState parses
     * those keys with the same pattern.
     */
    private static final SimpleDateFormat mShareDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Bound to the main looper with this class as its callback, so handleMessage and the posted
     * resets run on the UI thread.
     */
    private Handler mMainHandler;
    private long tickCount = 0L;// 定时器单位是1s


    private long singleDuration = 0L;//单次限时观看时长1s
    private long dayDuration = 0L;//当天限时观看时长1s

    /**
     * Day the counters belong to, compared by year, month and day; it is set at construction and
     * replaced only in onDayChanged.
     */
    private Calendar calendar;

    private LimitConfig config;
    private LimitCallback callback;


    /**
     * Only loaded from preferences or reset to 0 in this class; getCurrentNum reloads it from
     * preferences while it is 0.
     */
    public long dayNum=0L;//当天观看次数
    public long singleNum=0;//单次观看集数维度


    // 开启时间（elapsedRealtime），-1表示未开启
    private long startTime = -1;
    /**
     * Sessions still allowed today, computed by resetDayTimes and lowered by one on each time-up;
     * at 0 or below, getLimitType reports a day limit whenever a single limit is configured.
     */
    private long dayTimes = 0;

    /**
     * A config update discards today's counters as if a new day had begun, which also recomputes
     * dayTimes from the new limits.
     */
    @Override
    public void onConfigUpdated() {
        // 切换到主线程重置
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                resetTimeInfo(true);
            }
        });

    }

    public LimitConfig getConfig() {
        return config;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {// time is up
                mMainHandler.removeMessages(0);
                Logger2.d(TAG, "onTimeUp");
                stopTicker();
                handleTimeUp();
                // startTime is cleared only after handleTimeUp, so the durations it saves still
                // include the time run in this session; the fields keep them too, as in stopTimer.
                dayDuration = getDayDuration();
                singleDuration = getSingleDuration();
                startTime = -1;
                break;
            }
            case 1: {// timer ticker
                if (null != callback) {
                    callback.onTimerTicked(1);
                }
                // tickCount counts only delivered ticks and feeds getCurrentUsage; the message
                // re-posts itself each second until stopTicker removes it.
                tickCount++;
                mMainHandler.sendEmptyMessageDelayed(1, 1000L);
                break;
            }
            case 2: {// 触发定期任务
                Calendar now = Calendar.getInstance();

                onDayChanged(now);
                // Re-arms the day check with the delay from LimitTimeUtil.secondsUntilEndOfDay(),
                // converted to milliseconds, so the check repeats after each one.
                mMainHandler.sendEmptyMessageDelayed(2, LimitTimeUtil.secondsUntilEndOfDay() * 1000L);
                break;
            }

        }
        return true;
    }

    /**
     * onTimeUp comes from startTimer and handleTimeUp; onTimerTicked always receives 1.
     */
    interface LimitCallback {
        @UiThread void onTimeUp(LimitType type);
        @UiThread void onTimerTicked(long timeTicked);
    }

    /**
     * 公开接口 可以获取是否是限制时间
     */
    public boolean isLimitTime(){
      return getLimitType()!=LimitType.LIMIT_TYPE_NONE;
    }
    /**
     * 根据时长、次数检查当前限制类型。
     */
    public LimitType getLimitType() {
        // Checks in a fixed priority: single duration, daily duration, single count, then daily
        // count. With a single limit set, dayTimes at or below 0 becomes a day limit. For example,
        // a single limit of 1200 s and a daily limit of 3600 s give dayTimes 3; after the third
        // time-up dayTimes is 0, so DAY is returned even with 0 seconds used.
        if ((config.getSingleDurationLimit() > 0L)
            && ((config.getSingleDurationLimit() <= getSingleDuration())||dayTimes<=0L)) {
            if(dayTimes<=0L){
                Logger2.d(TAG, "limit by DayTimes:"+dayTimes);
                return LimitType.LIMIT_TYPE_DAY;

            }else {
                return LimitType.LIMIT_TYPE_SINGLE;
            }

        } else if ((config.getDailyDurationLimit() > 0L) && (config.getDailyDurationLimit()<=getDayDuration())) {
            return LimitType.LIMIT_TYPE_DAY;
        } else if ((config.getSingleNumLimit() > 0L)
                && (singleNum >= config.getSingleNumLimit()||dayTimes<=0L)) {
            if(dayTimes<=0L){
                Logger2.d(TAG, "limit by DayTimes:"+dayTimes);
                return LimitType.LIMIT_TYPE_DAY_NUM;

            }else{
                return LimitType.LIMIT_TYPE_SINGLE_NUM;
            }

        } else if ((config.getDailyNumLimit() > 0L) && (dayNum >= config.getDailyNumLimit())) {
            return LimitType.LIMIT_TYPE_DAY_NUM;
        }
        return LimitType.LIMIT_TYPE_NONE;
    }

    /**
     * 获取下次受限制时剩余时长，没有时长限制时返回-1
     *
     */
    private long getRemainSeconds() {
        if (isLimitTime()) {
            return 0;
        } else {
            LimitType limitType;
            long remainingTime = -1;
                if (config.getSingleDurationLimit() > 0L) {
                    limitType = LimitType.LIMIT_TYPE_SINGLE;
                    remainingTime = config.getSingleDurationLimit() - getSingleDuration();
                    Logger2.d(TAG, "getRemainSeconds limitType :" + limitType.name());

                } else if (config.getDailyDurationLimit() > 0L) {
                    limitType = LimitType.LIMIT_TYPE_DAY;
                    remainingTime = config.getDailyDurationLimit() - getDayDuration();
                    Logger2.d(TAG, "getRemainSeconds limitType :" + limitType.name());

                }
            return remainingTime;
        }
    }

    public long getDayDuration() {
        // startTime holds elapsedRealtime milliseconds, so the running part is truncated to whole
        // seconds and is not moved by wall-clock changes.
        return dayDuration + (startTime == -1 ? 0 : (SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public long getSingleDuration(){
        return singleDuration+(startTime==-1? 0 : (SystemClock.elapsedRealtime() - startTime) / 1000);
    }


    /**
     * Uses tickCount rather than elapsed time, so the value advances only as ticks are delivered
     * and drops back whenever tickCount is reset.
     */
    public long getCurrentUsage() {
        if (config.getSingleDurationLimit() > 0L) {
            // 只加当前这个
            return singleDuration + tickCount;
        }
        // 都加
        return dayDuration + tickCount;
    }


    /**
     * Stamps the time-up date first, which restoreShareState uses for its 30-minute single reset;
     * once dayTimes reaches 0 nothing changes, so it never goes negative here.
     */
    public void updateDayTimes(){
        if (dayTimes>0){
            saveShareLimitDate();
            Logger2.d(TAG, "TimeUp before mDayTimes:"+dayTimes);
            dayTimes--;
            Logger2.d(TAG, "TimeUp after mDayTimes:"+dayTimes);
            saveDayTimes();
        }

    }

    //setup
    public LimitTimer(LimitConfig config, LimitCallback callback) {
        if (null == config) {
            throw new IllegalArgumentException("LimitTimer constructor input params is invalid.");
        }
        this.config = config;
        this.callback = callback;
        // Taken before restoring, because restoreShareState compares the saved date against this
        // calendar.
        this.calendar = Calendar.getInstance();
        // Created before restoreShareState, because a reset there stops the ticker and may
        // schedule time-up messages on this handler.
        mMainHandler = new Handler(Looper.getMainLooper(), this);
        restoreShareState();
        // Arms the first day-change check; handleMessage re-arms it for each following day.
        mMainHandler.sendEmptyMessageDelayed(2, LimitTimeUtil.secondsUntilEndOfDay() * 1000L);
        config.setSyncCallback(this);
    }


    @UiThread
    public boolean startTimer() {
        Logger2.d(TAG, "startTimer");
        if (-1 != startTime) {
            // 重复开启
            Log.w(TAG, "timer is started!");
            return false;
        }
        // A session that begins already limited only notifies the callback and returns false.
        LimitType limitType = getLimitType();
        if (limitType != LimitType.LIMIT_TYPE_NONE) {
            // 当前已受限
            Logger2.d(TAG, "Now is in limited time, cannot start timer, enter into limit page!");
            Logger2.d(TAG, "limitType:" + limitType.name());
            if (null != callback) {
                callback.onTimeUp(limitType);
            }
        } else {
            long remainSeconds = getRemainSeconds();
            Logger2.d(TAG, "startTimer remainSeconds:" + remainSeconds);
            if (remainSeconds > 0) {
                startTime = SystemClock.elapsedRealtime();
                tickCount = 0L;
                startTicker();
                // Adds one extra second: 1000 s remaining fires after 1001 s, when the truncated
                // session seconds have reached the limit, so getLimitType in handleTimeUp reports
                // it.
                mMainHandler.sendEmptyMessageDelayed(0, (remainSeconds + 1) * 1000);
            }
        }
        // Also false when no duration limit is set, because remainSeconds is then -1 and nothing
        // starts.
        return -1 == startTime ? false : true;
    }

    @UiThread
    public boolean stopTimer() {
        if (-1 == startTime) {
            // 已经停止
            Logger2.d(TAG, "timer has been stop already!");
            return false;
        }
        Logger2.d(TAG, "stop timer");
        // Cancels the pending time-up, while the day-change message 2 stays scheduled.
        mMainHandler.removeMessages(0);
        dayDuration = this.getDayDuration();
        singleDuration = this.getSingleDuration();
        // 时长已累加，先停止计时再保存，避免重复计算
        startTime = -1;
        saveDayDuration();
        saveSingleDuration();
        saveDayTimes();

        tickCount = 0L;
        stopTicker();
        return true;
    }

    private void startTicker() {
        // The guard keeps a repeated start from doubling the tick rate.
        if (!mMainHandler.hasMessages(1)) {
            mMainHandler.sendEmptyMessageDelayed(1, 1000L);
        }
    }

    private void stopTicker() {
        mMainHandler.removeMessages(1);
    }

    private void handleTimeUp() {
        updateDayTimes();
        // Read after dayTimes drops, so the last allowed session reports a day limit instead of a
        // single one.
        LimitType limitType = getLimitType();
        saveDayDuration();
        saveSingleDuration();
        tickCount = 0;
        if (null != callback) {
            callback.onTimeUp(limitType);
        }
    }
    public long getCurrentNum(){
        // Reports the counter for the configured count limit, single if set and otherwise daily;
        // while it is 0 it is reread from preferences on each call.
        if (config.getSingleNumLimit() > 0L) {
            if(singleNum==0L){
                singleNum=AppPreferences.getPrefs().getLong("yk_child_single_num",0L);
            }
            return singleNum;
        }else{
            if (dayNum==0L){
                dayNum=AppPreferences.getPrefs().getLong("yk_child_day_num",0L);
            }
            return dayNum;
        }

    }

    /**
     * Saved values are restored only if the saved day date matches the date taken at construction;
     * otherwise everything is reset. If the saved day date fails to parse, everything is reset as
     * well; if only the time-up date fails, the restored values stay.
     */
    private void restoreShareState() {
        String shareDate = AppPreferences.getPrefs().getString("yk_child_share_day_date", "");
        if (!TextUtils.isEmpty(shareDate)) {
            boolean restored = false;
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mShareDateFormat.parse(shareDate));
                // The saved date is compared against the construction-time calendar, not a fresh
                // clock reading.
                Calendar now = this.calendar;
                Logger2.d(TAG, "now date:"+now.getTime().toString()+" time:"+now.getTimeInMillis());
                Logger2.d(TAG, "calendar date:"+calendar.getTime().toString()+" time:"+calendar.getTimeInMillis());
                if ((now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) &&
                    (now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) &&
                    (now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))) {
                    //同一天，恢复数据
                    restored = true;
                    dayDuration = AppPreferences.getPrefs().getLong("yk_child_day_duration", 0L);
                    singleDuration = AppPreferences.getPrefs().getLong("yk_child_single_duration", 0L);
                    dayNum = AppPreferences.getPrefs().getLong("yk_child_day_num", 0L);
                    singleNum=AppPreferences.getPrefs().getLong("yk_child_single_num",0L);
                    dayTimes=AppPreferences.getPrefs().getLong("yk_child_day_times",0L);
                    String date=AppPreferences.getPrefs().getString("yk_child_share_Limit_date", "");
                    if (!TextUtils.isEmpty(date)) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(mShareDateFormat.parse(date));
                        Logger2.d(TAG, "now date:"+now.getTime().toString()+" time:"+now.getTimeInMillis());
                        Logger2.d(TAG, "last timeUp date:"+c.getTime().toString()+" time:"+c.getTimeInMillis());
                        // 30 minutes in milliseconds; if the last time-up is older than this, the
                        // single duration and count restart while the daily values stay.
                        long after=30*60*1000;
                        Logger2.d(TAG, "after time:"+after);

                        if ((now.getTimeInMillis() - c.getTimeInMillis())>after){
                            Logger2.d(TAG, "after time 30m reset single");
                            singleDuration=0L;
                            saveSingleDuration();
                            singleNum=0L;
                            saveSingleNum();
                        }
                    }

                } else {// 已经不是同一天了
                    // 重置
                    config.loadCachedOnce();
                    resetTimeInfo(true);
                }
            } catch (ParseException pe) {
                pe.printStackTrace();
                if (!restored) {
                    config.loadCachedOnce();
                    resetTimeInfo(true);
                }
            }
        } else {
            //第一次记录
            config.loadCachedOnce();
            resetTimeInfo(true);
        }

    }

    /**
     * Every save method calls this, so any persisted counter marks today as the day its values
     * belong to.
     */
    private void saveShareDayDate() {
        String dateString = mShareDateFormat.format(new Date());
        AppPreferences.getPrefs().putString("yk_child_share_day_date", dateString);
    }

    public void saveShareLimitDate(){
        String dateString = mShareDateFormat.format(new Date());
        AppPreferences.getPrefs().putString("yk_child_share_Limit_date", dateString);
    }



    private void saveDayDuration() {
        // 记录日期
        saveShareDayDate();
        // 记录时长

        AppPreferences.getPrefs().putLong("yk_child_day_duration", getDayDuration());
    }

    public void saveDayNum(){
        // 记录日期
        saveShareDayDate();
        // 记录次数
        AppPreferences.getPrefs().putLong("yk_child_day_num", dayNum);
    }

    public void saveSingleNum(){
        // 记录日期
        saveShareDayDate();
        // 记录次数
        AppPreferences.getPrefs().putLong("yk_child_single_num", singleNum);
    }

    public void saveSingleDuration(){
        // 记录日期
        saveShareDayDate();
        // 记录时长
        AppPreferences.getPrefs().putLong("yk_child_single_duration", getSingleDuration());
    }

    public void saveDayTimes(){
        Logger2.d(TAG, "saveDayTimes mDayTimes:"+dayTimes);
        // 记录日期
        saveShareDayDate();
        // 记录次数
        AppPreferences.getPrefs().putLong("yk_child_day_times", dayTimes);
    }

    /**
     * Returns true only when the date differs, after adopting now as the current day and
     * resetting; handleMessage ignores the result.
     */
    private boolean onDayChanged(Calendar now) {
        if ((now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) &&
            (now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) &&
            (now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))) {
            // 同一天
            return false;
        } else {
            // 重置
            calendar = now;
            resetTimeInfo(true);
            return true;
        }
    }

    /**
     * The isDayChanged flag decides whether dayTimes is recomputed, and every caller here passes
     * true. After clearing, counting restarts at once if a duration limit leaves time, whether or
     * not a session was running. If no time is left, time-up runs immediately.
     */
    public void resetTimeInfo(boolean isDayChanged) {
        // 完全初始化
        Logger2.d(TAG, "reset Time info");
        dayDuration = 0;
        singleDuration = 0;
        tickCount=0;
        dayNum = 0;
        singleNum = 0;
        AppPreferences.getPrefs().clear("yk_child_share_Limit_date");
        AppPreferences.getPrefs().clear("yk_child_day_duration");
        AppPreferences.getPrefs().clear("yk_child_day_num");
        AppPreferences.getPrefs().clear("yk_child_single_duration");
        AppPreferences.getPrefs().clear("yk_child_single_num");
        saveShareDayDate();
        if (isDayChanged) {
            // 重置当天可用次数
            AppPreferences.getPrefs().clear("yk_child_day_times");
            resetDayTimes();
        }
        startTime = -1;
        tickCount = 0L;
        stopTicker();
        mMainHandler.removeMessages(0);
        // With the counters just zeroed, remain is 0 only when a limit already holds; for example,
        // a daily limit of 600 s with a single limit of 1200 s gives dayTimes 0.
        long remain = getRemainSeconds();
        if (remain > 0) {
            startTime = SystemClock.elapsedRealtime();
            startTicker();
            mMainHandler.sendEmptyMessageDelayed(0, (remain + 1) * 1000);
        } else if (remain == 0) {
            Logger2.d(TAG,"Now is a new day, into limit page");
            startTime = -1;
            tickCount = 0;
            stopTicker();
            // handleTimeUp also lowers dayTimes when it is above 0 and notifies the callback.
            handleTimeUp();
        }
    }


    //根据配置计算当天可用的次数
    private void resetDayTimes(){
        // Sessions per day are the daily limit divided by the single limit, truncated: 3600 s over
        // 1200 s gives 3, while 3000 s gives 2. Without a daily cap the count is Long.MAX_VALUE,
        // and with no single limit it is 1.
        if(config.getSingleDurationLimit()>0L){
            if(config.getDailyDurationLimit()>0L){
                dayTimes=config.getDailyDurationLimit()/config.getSingleDurationLimit();
            }else{
                dayTimes=Long.MAX_VALUE;
            }
        }else if(config.getSingleNumLimit()>0L){
            if(config.getDailyNumLimit()>0L){
                dayTimes=config.getDailyNumLimit()/config.getSingleNumLimit();
            }else{
                dayTimes=Long.MAX_VALUE;
            }
        }else{
            dayTimes=1;
        }
        Logger2.d(TAG, "reset, mDayTimes:"+dayTimes);
        saveDayTimes();
    }

}
