package com.youku.child.base.limit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.SharedPrefsManager;
import com.yc.sdk.business.config.ConfigUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Tracks usage time against configured session, day and block limits, and falls back to a
 * 1800-second auto-protect cycle when neither a session nor a day limit is set. Used seconds
 * accumulate in singleDuration, dayDuration and autoProtectTime, while startTime holds the
 * elapsedRealtime of the running stretch (-1 when stopped); totals are persisted through
 * SharedPrefsManager, so a restart on the same day resumes them. startTimer posts tick,
 * five-minute reminder and countdown-end messages to a main-looper Handler, and stopTimer folds
 * the elapsed time into the totals and cancels those messages. handleMessage turns a countdown end
 * into the limit page, while the periodic day check and config changes call refreshLimit to reset
 * or reschedule; LimitCallback receives limits, ticks and reminders.
 */
class LimitTimer implements Handler.Callback, LimitConfig.ConfigListener{
    private static final String TAG = LimitTimer.class.getSimpleName();

    /**
     * Message ids for the main-looper Handler: END and the five-minute reminder are always removed
     * and rescheduled together, TICK reposts itself every second while timing runs, and the day
     * check reposts itself on the configured interval.
     */
    private static final int MSG_ID_COUNTDOWN_END = 0;
    private static final int MSG_ID_COUNTDOWN_REMIND_5_MIN = 1;
    private static final int MSG_ID_COUNTDOWN_TICK = 2;
    private static final int MSG_ID_CHECK_NEW_DAY_DELAY = 3;

    /**
     * Format of the day key stored under yk_child_share_day_date; loadDayState parses it back and
     * compares year, month and day with today.
     */
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    /**
     * Holds the wall-clock millis at which a single-session limit was entered;
     * getSingleShareRemain measures the wait window from it, and a missing value (read as 0) means
     * no wait.
     */
    private static final String LIMIT_SINGLE_LIMIT_TIME_KEY = "yk_child_share_single_limit_time";

    /**
     * canContinue is asked when the countdown ends; returning true grants one 300-second extension
     * before the limit is entered.
     */
    interface LimitCallback {
        @UiThread
        void onLimit(LimitType type, long seconds);
        @UiThread
        void onTick(long seconds);
        @UiThread
        void onRemind(RemindType remindType, long seconds);
        boolean canContinue();
    }

    private LimitConfig limitConfig;
    private LimitCallback callback;

    /**
     * The calendar day being counted; updateDay replaces it when the date changes.
     */
    private Calendar today;
    /**
     * Sessions finished today; getCurrentLimitType compares it with daySeconds / singleLimit.
     */
    private int dayTimes = 0;
    /**
     * Seconds used in the current session before the running stretch; getSingleTotal adds the
     * running part.
     */
    private long singleDuration = 0;
    /**
     * Seconds from sessions already finished today; getDayTotal adds the current session on top.
     */
    private long dayDuration = 0;
    /**
     * elapsedRealtime millis when the running stretch began, or -1 when stopped; it doubles as the
     * running flag for startTimer, stopTimer and refreshLimit.
     */
    private long startTime = -1;

    /**
     * Set when a countdown end was deferred by 300 seconds; while set, getCurrentLimitType skips
     * the session-total check, and stopTimer goes straight to the limit page.
     */
    private boolean continuePending = false;

    /**
     * Seconds used in auto-protect mode; computeRemainSeconds subtracts it from 1800.
     */
    private long autoProtectTime = 0;
    /**
     * elapsedRealtime when the auto-protect limit page began, or -1; getAutoProtectRemain counts a
     * 5-second wait from it.
     */
    private long protectStartTime = -1;

    /**
     * Lets settleUsage act only on the first startTimer call of this instance.
     */
    private boolean dayChecked = false;

    /** dealing with timing */
    private Handler mMainHandler;

    /**
     * 构造函数
     */
    public LimitTimer(LimitConfig limitConfig, LimitCallback callback){
        // A null config is rejected, but the callback may be null; every call through it is
        // null-checked.
        if (limitConfig == null){
            throw new IllegalArgumentException("LimitTimer constructor input params is invalid.");
        }
        this.limitConfig = limitConfig;
        this.callback = callback;

        today = Calendar.getInstance();
        // today must be set first, because loadDayState restores saved counters only when the
        // saved date matches it.
        loadDayState();
        // A main-looper Handler keeps all timing messages and config-change work on the UI thread,
        // whatever thread builds the timer.
        mMainHandler = new Handler(Looper.getMainLooper(), this);
        // Day rollover is polled on this interval.
        mMainHandler.sendEmptyMessageDelayed(MSG_ID_CHECK_NEW_DAY_DELAY, ConfigUtils.getCheckDayIntervalSeconds()*1000L);
        limitConfig.addListener(this);
    }

    @Override
    public void onConfigChanged(final boolean refresh, final boolean shouldRefresh) {
        // Posting moves refreshLimit onto the handler's thread so it never races the timing
        // messages; refresh becomes forceClear, which wipes today's counters.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(shouldRefresh) {
                    refreshLimit(refresh);
                }
            }
        });
    }

    /**
     * 获取配置
     */
    public LimitConfig getLimitConfig(){
        return limitConfig;
    }

    /**
     * 结算上次遗留的单次使用时长
     */
    private void settleUsage(){
        // When usage is left over from before and the nearest limit is the day or the session, a
        // remainder of 600 seconds or less is counted as used and the session is closed. For
        // example, singleLimit 1800 with singleDuration 1300 leaves 500, so singleDuration becomes
        // 1800, the single-limit time is saved and finishSession runs. A larger remainder only
        // sends a continue-use reminder.
        if (!dayChecked) {
            if(singleDuration > 0) {
                LimitType[] limitTypes = new LimitType[1];
                long remainSeconds = computeRemainSeconds(limitTypes);

                if (remainSeconds > 0 && (limitTypes[0] == LimitType.LIMIT_TYPE_DAY || limitTypes[0] == LimitType.LIMIT_TYPE_SINGLE)) {
                    if (remainSeconds <= 600) {
                        singleDuration += remainSeconds;
                        if (limitTypes[0] == LimitType.LIMIT_TYPE_SINGLE) {
                            saveSingleLimitTime();
                        }
                        finishSession();
                    } else if (callback != null) {
                        callback.onRemind(RemindType.REMIND_CONTINUE_USE, remainSeconds);
                    }
                }
            }
            dayChecked = true;
        }
    }

    /**
     * 启动计时器
     *
     * @return 返回是否启动成功
     */
    @UiThread
    public boolean startTimer(){
        if (-1 != startTime){
            Log.w(TAG, "timer is started!");
            return false;
        }else{
            // Settling runs before the limit check, so leftover usage can put the user into a
            // limit straight away.
            settleUsage();
            LimitType currentLimitType = getCurrentLimitType();
            // When already limited, the callback is told and startTime stays -1, so false is
            // returned; autoProtectTime restarts from zero for the next auto-protect cycle.
            if (currentLimitType != LimitType.LIMIT_TYPE_NONE){
                Log.w(TAG, "Now is in limited time, cannot start timer, enter into limit page!");
                /** enter limit page here */
                if (callback != null){
                    callback.onLimit(currentLimitType, getRemainSeconds(currentLimitType));
                }
                autoProtectTime = 0;
            }
            else {
                LimitType[] limitTypes = new LimitType[1];
                final long remainSeconds = computeRemainSeconds(limitTypes);
                // A result of 0 or -1 (no limit at all) starts no countdown, so startTimer returns
                // false even though it is not limited.
                if (remainSeconds > 0) {
                    // The countdown end is posted one second past remainSeconds, so the floored
                    // elapsed seconds in getSingleTotal have reached the limit when it fires.
                    startTime = SystemClock.elapsedRealtime();

                    scheduleTick();

                    //sync timer
                    mMainHandler.sendEmptyMessageDelayed(MSG_ID_COUNTDOWN_END, (remainSeconds + 1) * 1000L);
                    // The reminder fires 300 seconds before the end and only outside auto-protect
                    // mode; for example, 900 remaining posts it after 600 seconds.
                    if (limitTypes[0] != LimitType.LIMIT_TYPE_AUTO_PROTECT && remainSeconds > 300) {
                        mMainHandler.sendEmptyMessageDelayed(MSG_ID_COUNTDOWN_REMIND_5_MIN, (remainSeconds - 300) * 1000L);
                    }
                }
                // No limit applies now, so any stored single-limit wait and auto-protect wait are
                // dropped.
                clearSingleLimitTime();
                protectStartTime = -1;
            }
        }
        return !(-1 == startTime);
    }

    /**
     * 停止计时器
     */
    @UiThread
    public boolean stopTimer(){
        if (-1 == startTime){
            Logger2.d(TAG, "timer has been stop already!");
        }
        else {
            Log.d(TAG, "stop timer");
            mMainHandler.removeMessages(MSG_ID_COUNTDOWN_REMIND_5_MIN);
            mMainHandler.removeMessages(MSG_ID_COUNTDOWN_END);
            // Elapsed time must be folded into the mode's counter before startTime is reset,
            // because both totals read startTime.
            if(isAutoProtectMode()) {
                autoProtectTime = getAutoProtectTotal();
            } else {
                singleDuration = getSingleTotal();
            }

            startTime = -1;
            cancelTick();

            // A deferred countdown end is not waited out; stopping while it is pending goes
            // straight to the limit page.
            if (continuePending) {
                continuePending = false;
                enterLimitPage();
            }
            return true;
        }
        return false;
    }

    private void scheduleTick() {
        // Each tick reposts itself, so this guard keeps a second tick chain from starting.
        if(!mMainHandler.hasMessages(MSG_ID_COUNTDOWN_TICK)) {
            mMainHandler.sendEmptyMessageDelayed(MSG_ID_COUNTDOWN_TICK, 1000);
        }
    }

    private void cancelTick() {
        mMainHandler.removeMessages(MSG_ID_COUNTDOWN_TICK);
    }

    /**
     * 进入限制页
     */
    private void enterLimitPage() {
        // Called once timing has stopped; the limit type is taken from the counters as they stand
        // now.
        LimitType limitType = getCurrentLimitType();
        // 1. 记录单次限制时间点
        if(limitType == LimitType.LIMIT_TYPE_SINGLE) {
            saveSingleLimitTime();
        } else {
            clearSingleLimitTime();
        }

        // 2. 记录单次、总限制时间
        if(limitType == LimitType.LIMIT_TYPE_AUTO_PROTECT) {
            // Auto-protect starts only its short wait and closes no session, so day totals are
            // untouched.
            protectStartTime = SystemClock.elapsedRealtime();
        } else {
            // Other limits close the session, moving the session seconds into the day total.
            finishSession();
            protectStartTime = -1;
        }

        autoProtectTime = 0;

        if (callback != null){
            callback.onLimit(limitType, getRemainSeconds(limitType));
        }
    }

    /**
     * 获取限制页剩余等待秒数
     */
    public long getRemainSeconds(LimitType limitType){
        // Only the single and auto-protect limits have a countdown; every other type returns -1.
        long remainSeconds = -1;
        switch (limitType){
            case LIMIT_TYPE_SINGLE:
                remainSeconds = getSingleShareRemain();
                break;
            case LIMIT_TYPE_AUTO_PROTECT:
                remainSeconds = getAutoProtectRemain();
                break;
        }
        return remainSeconds;
    }

    /**
     * 是否有时间即将用完
     */
    public boolean isTimeUpPending() {
        return continuePending;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case MSG_ID_COUNTDOWN_END:
                // Time is up at once in auto-protect mode, when blockSeconds is 0, when one
                // extension was already granted, or when there is no callback or it refuses;
                // otherwise one 300-second extension is granted. At most one extension is granted
                // per countdown.
                if (isAutoProtectMode() || 0 == limitConfig.getBlockSeconds() || continuePending || callback == null || !callback.canContinue()) {
                    continuePending = false;
                    mMainHandler.removeMessages(MSG_ID_COUNTDOWN_END);
                    mMainHandler.removeMessages(MSG_ID_COUNTDOWN_REMIND_5_MIN);
                    Log.d(TAG, "onTimeUp");
                    // Totals are folded before startTime is reset, as in stopTimer.
                    if(isAutoProtectMode()) {
                        autoProtectTime = getAutoProtectTotal();
                    } else {
                        singleDuration = getSingleTotal();
                    }
                    startTime = -1;
                    cancelTick();
                    enterLimitPage();
                } else {
                    continuePending = true;
                    mMainHandler.sendEmptyMessageDelayed(MSG_ID_COUNTDOWN_END, 300 * 1000);
                }
                break;
            case MSG_ID_COUNTDOWN_REMIND_5_MIN:
                if (callback != null) {
                    callback.onRemind(RemindType.REMIND_LEFT_5_MINS, 300);
                }
                break;
            case MSG_ID_COUNTDOWN_TICK:
                if (callback != null){
                    // Each tick reports one second; cancelTick breaks the chain by removing the
                    // pending message.
                    callback.onTick(1);
                }
                mMainHandler.sendEmptyMessageDelayed(MSG_ID_COUNTDOWN_TICK, 1000);
                break;
            case MSG_ID_CHECK_NEW_DAY_DELAY:
               // Polling continues after each rollover so later days are seen too.
               updateDay(Calendar.getInstance());
               mMainHandler.sendEmptyMessageDelayed(MSG_ID_CHECK_NEW_DAY_DELAY, ConfigUtils.getCheckDayIntervalSeconds()*1000L);
               break;
        }

        // Every message is reported as handled.
        return true;
    }

    /**
     * 是否已经到时间
     */
    public boolean isLimited(){
        return getCurrentLimitType() != LimitType.LIMIT_TYPE_NONE;
    }

    /**
     * 获取限制类型
     */
    private LimitType getCurrentLimitType(){
        if (limitConfig.getDaySeconds() > 0 && limitConfig.getSingleLimit() > 0){
            // Caps sessions per day by integer division: daySeconds 3600 with singleLimit 1200
            // allows 3, and 3600 with 1300 allows 2.
            int dayLimitTimes = (int)(limitConfig.getDaySeconds() / limitConfig.getSingleLimit());
            if (dayTimes >= dayLimitTimes)
                return LimitType.LIMIT_TYPE_DAY;
        }

        // Checks run in this order: blockSeconds 0 gives BLOCK; a day total at or over daySeconds
        // gives DAY; a session total at or over singleLimit (ignored while an extension is
        // pending) or a running single-limit wait gives SINGLE; in auto-protect mode, 1800 used
        // seconds or a running 5-second wait gives AUTO_PROTECT; anything else gives NONE. The
        // auto-protect check calls getAutoProtectRemain, which can clear the shown flag of
        // BaseAdvInfo.
        return limitConfig.getBlockSeconds() == 0L ? LimitType.LIMIT_TYPE_BLOCK : (limitConfig.getDaySeconds() > 0 && limitConfig.getDaySeconds() <= getDayTotal() ? LimitType.LIMIT_TYPE_DAY : (((limitConfig.getSingleLimit() > 0 && ((!continuePending&&((limitConfig.getSingleLimit() <= getSingleTotal()))) || (isSingleLimited()))) ? LimitType.LIMIT_TYPE_SINGLE : (isAutoProtectMode() && (autoProtectTime >= 1800 || getAutoProtectRemain() > 0)) ? LimitType.LIMIT_TYPE_AUTO_PROTECT : LimitType.LIMIT_TYPE_NONE)));
    }

    private boolean isAutoProtectMode() {
        // Auto-protect applies only when neither a day limit nor a session limit is positive.
        return limitConfig.getDaySeconds() <= 0 && limitConfig.getSingleLimit() <= 0;
    }

    /**
     * 结束一次计时
     */
    public void finishSession(){
        // The day total is stored while singleDuration still holds the session, so the session is
        // counted before singleDuration is zeroed and saved.
        saveDayState();
        incrementDayTimes();
        dayDuration = getDayTotal();
        singleDuration = 0;
        saveSingleDuration();
    }

    private void incrementDayTimes(){
        // The count is persisted at once, so a restart on the same day keeps the session cap.
        dayTimes++;
        SharedPrefsManager.getInstance().putInt("yk_child_day_times", dayTimes);
    }

    /**
     * 获取限制页剩余秒数
     */
    private long getAutoProtectRemain(){
        long remain = 0;
        // Returns whole seconds left of a 5000 ms wait; for example, 1200 ms after the start gives
        // (5000 - 1200) / 1000 = 3. After 5 seconds, or once BaseAdvInfo reports shown, it returns
        // 0 and clears that flag.
        if (protectStartTime >= 0){
            long duration = SystemClock.elapsedRealtime() - protectStartTime;
            if (duration >= 5000 || BaseAdvInfo.getInstance().isShown()){
                BaseAdvInfo.getInstance().setShown(false);
            }else {
                remain = (5000 - duration)/1000;
            }
        }
        return remain;
    }


    /**
     * 是否处于单次限制等待中
     */
    private boolean isSingleLimited(){
        return getSingleShareRemain() > 0;
    }

    /**
     * 获取剩余等待秒数
     */
    private long getSingleShareRemain(){
        long remain = 0;
        long lastLimitTime = SharedPrefsManager.getInstance().getLong(LIMIT_SINGLE_LIMIT_TIME_KEY, 0);
        // A missing timestamp reads as 0 and means no wait is running.
        if (lastLimitTime != 0){
            long duration = System.currentTimeMillis() - lastLimitTime;
            // The window is in millis; for example, a 600000 ms window with 120000 ms passed
            // leaves 480 seconds.
            if(duration < limitConfig.getSingleWindow()) {
                remain = (limitConfig.getSingleWindow() - duration) / 1000;
            }
        }
        return remain;
    }

    private void saveSingleLimitTime(){
        SharedPrefsManager.getInstance().putLong(LIMIT_SINGLE_LIMIT_TIME_KEY, System.currentTimeMillis());
    }

    private void clearSingleLimitTime(){
        SharedPrefsManager.getInstance().clear(LIMIT_SINGLE_LIMIT_TIME_KEY);
    }

    /**
     * 计算剩余秒数(限制时间-已使用时间)
     *
     * @param  types If it is an array, type that the remaining seconds are limited is set in the array.
     * @return remaining seconds, -1 presents infinite
     */
    private long computeRemainSeconds(LimitType[] types){
        // When already limited, returns 0 and reports the current type. Otherwise it returns the
        // smallest of the session, day and block remainders, clamped at 0, with Long.MAX_VALUE
        // reported as -1. For example, singleLimit 1800 with 600 used leaves 1200, daySeconds 3600
        // with 3000 used leaves 600, and blockSeconds 900 gives 900, so the result is 600 with
        // type DAY.
        long remainSecond = 0;

        if (isLimited()){
            if (types != null && types.length == 1){
                types[0] = getCurrentLimitType();
            }
        }else {
            // A blockSeconds of -1 means no block limit.
            long blockSeconds = limitConfig.getBlockSeconds();
            if (blockSeconds == -1) {
                blockSeconds = Long.MAX_VALUE;
            }
            long singleRemain;
            long dayRemain;
            if(isAutoProtectMode()) {
                // Auto-protect caps a stretch at 1800 seconds and has no day cap.
                singleRemain = 1800L - autoProtectTime;
                dayRemain = Long.MAX_VALUE;
            } else {
                if (limitConfig.getSingleLimit() <= 0) {
                    singleRemain = Long.MAX_VALUE;
                } else {
                    singleRemain = limitConfig.getSingleLimit() - getSingleTotal();
                }

                if (limitConfig.getDaySeconds() <= 0) {
                    dayRemain = Long.MAX_VALUE;
                } else {
                    dayRemain = limitConfig.getDaySeconds() - getDayTotal();
                }
            }

            remainSecond = Math.max(Math.min(Math.min(singleRemain, dayRemain), blockSeconds), 0);
            if (remainSecond == Long.MAX_VALUE) {
                remainSecond = -1;
            }
            Log.d(TAG, "remain seconds:" + remainSecond);
            if (types != null && types.length == 1){
                // On a tie, the session remainder is checked first, so it wins over day and block.
                if (remainSecond == singleRemain){
                    if (isAutoProtectMode()) {
                        types[0] = LimitType.LIMIT_TYPE_AUTO_PROTECT;
                    } else {
                        types[0] = LimitType.LIMIT_TYPE_SINGLE;
                    }
                }
                else if (remainSecond == dayRemain){
                    types[0] = LimitType.LIMIT_TYPE_DAY;
                }
                else if (remainSecond == blockSeconds){
                    types[0] = LimitType.LIMIT_TYPE_BLOCK;
                }

                else {
                    types[0] = getCurrentLimitType();
                }
            }
        }
        return remainSecond;
    }

    private long getAutoProtectTotal() {
        // Adds the floored seconds of the running stretch, if any, to the stored count.
        long elapsedTime = autoProtectTime;
        if(startTime != -1) {
            elapsedTime = (elapsedTime + (SystemClock.elapsedRealtime() - startTime)/1000);
        }

        return elapsedTime;
    }

    private long getSingleTotal() {
        // Same as getAutoProtectTotal but for the session counter; while stopped it returns
        // singleDuration alone.
        long elapsedTime = singleDuration;

        if(startTime != -1) {
            elapsedTime = (elapsedTime + (SystemClock.elapsedRealtime() - startTime)/1000);
        }

        return elapsedTime;
    }

    /**
     * 获取已使用过的时间
     */
    public long getDayTotal(){
        // Includes the running stretch through getSingleTotal.
        return dayDuration + getSingleTotal();
    }

    private void loadDayState() {
        // Counters stay at zero unless the saved date is today; a parse failure also leaves them
        // at zero.
        String savedDate = SharedPrefsManager.getInstance().getString("yk_child_share_day_date", "");
        if (!TextUtils.isEmpty(savedDate)){
            try {
                Calendar savedCalendar = Calendar.getInstance();
                savedCalendar.setTime(dayFormat.parse(savedDate));
                if (today.get(Calendar.YEAR) == savedCalendar.get(Calendar.YEAR) &&
                        today.get(Calendar.MONTH) == savedCalendar.get(Calendar.MONTH) &&
                        today.get(Calendar.DAY_OF_MONTH) == savedCalendar.get(Calendar.DAY_OF_MONTH)){
                    dayDuration = SharedPrefsManager.getInstance().getLong("yk_child_day_duration", 0);
                    singleDuration = SharedPrefsManager.getInstance().getLong("yk_child_single_duration", 0);
                    dayTimes = SharedPrefsManager.getInstance().getInt("yk_child_day_times", 0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveDayState(){
        // Stamps today's date so loadDayState will accept the stored day total.
        String todayStr = dayFormat.format(new Date());
        SharedPrefsManager.getInstance().putString("yk_child_share_day_date", todayStr);
        SharedPrefsManager.getInstance().putLong("yk_child_day_duration", getDayTotal());
    }

    /**
     * 保存单次使用时长信息
     */
    public void saveSingleDuration() {
        // Also stamps the date, because loadDayState uses it to restore the session seconds too.
        String todayStr = dayFormat.format(new Date());
        SharedPrefsManager.getInstance().putString("yk_child_share_day_date", todayStr);
        SharedPrefsManager.getInstance().putLong("yk_child_single_duration", getSingleTotal());
    }

    /**
     * 通过日期判断是否需要更新
     */
    private boolean updateDay(Calendar date) {
        // 日期没变，不需要更新
        if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                date.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                date.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)){
            return false;
        } else {
            // A new day replaces today and wipes all counters through refreshLimit(true).
            today = date;
            refreshLimit(true);
            return true;
        }
    }

    private void refreshLimit(boolean forceClear) {
        // Clears both the in-memory and the persisted counters, including the single-limit wait
        // timestamp.
        if(forceClear) {
            dayDuration = 0;
            dayTimes = 0;
            singleDuration = 0;
            clearSingleLimitTime();
            SharedPrefsManager.getInstance().clear("yk_child_share_day_date");
            SharedPrefsManager.getInstance().clear("yk_child_day_duration");
            SharedPrefsManager.getInstance().clear("yk_child_single_duration");
            SharedPrefsManager.getInstance().clear("yk_child_day_times");
        }

        // While stopped, leftover session usage that now hits the day or session limit closes the
        // session, and a used auto-protect stretch that is now limited starts its 5-second wait.
        if(startTime == -1){
            LimitType currentLimitType = getCurrentLimitType();
            if (singleDuration > 0 && (currentLimitType == LimitType.LIMIT_TYPE_DAY || currentLimitType == LimitType.LIMIT_TYPE_SINGLE)){
                if (currentLimitType == LimitType.LIMIT_TYPE_SINGLE){
                    saveSingleLimitTime();
                }
                finishSession();
                protectStartTime = -1;
                autoProtectTime = 0;
            }
            if (autoProtectTime > 0 && currentLimitType == LimitType.LIMIT_TYPE_AUTO_PROTECT){
                protectStartTime = SystemClock.elapsedRealtime();
                autoProtectTime = 0;
            }
        } else {
            // When clearing, startTime is reset before folding, so the running stretch is dropped
            // rather than added to the fresh counters.
            if (forceClear) {
                startTime = -1;
                cancelTick();
            }
            // Pending end and reminder messages are cancelled, because both are rescheduled below
            // from the new remainder.
            mMainHandler.removeMessages(MSG_ID_COUNTDOWN_END);
            mMainHandler.removeMessages(MSG_ID_COUNTDOWN_REMIND_5_MIN);
            if(isAutoProtectMode()) {
                autoProtectTime = getAutoProtectTotal();
            } else {
                singleDuration = getSingleTotal();
            }
            // Without clearing, the stretch was just folded in, so restarting startTime now keeps
            // it from being counted twice.
            if (!forceClear) {
                startTime = SystemClock.elapsedRealtime();
            }
            LimitType[] limitTypes = new LimitType[1];
            long remainSeconds = computeRemainSeconds(limitTypes);
            // A positive remainder reposts the end and reminder; when clearing, timing and ticks
            // restart first. A remainder of -1 reschedules nothing, so a cleared timer stays
            // stopped.
            if(remainSeconds > 0) {
                if (forceClear) {
                    startTime = SystemClock.elapsedRealtime();
                    scheduleTick();
                }

                mMainHandler.sendEmptyMessageDelayed(MSG_ID_COUNTDOWN_END, (remainSeconds + 1) * 1000L);
                if (limitTypes[0] != LimitType.LIMIT_TYPE_AUTO_PROTECT && remainSeconds > 300) {
                    mMainHandler.sendEmptyMessageDelayed(MSG_ID_COUNTDOWN_REMIND_5_MIN, (remainSeconds - 300) * 1000L);
                }
            } else if (remainSeconds == 0){
                // A remainder of 0 means the new limits are already reached, so timing stops and
                // the limit page is entered.
                Log.w(TAG, "Now is a new day, into limit page");
                startTime = -1;
                cancelTick();
                enterLimitPage();
            }
        }
    }

    /**
     * Reasons passed to onRemind: five minutes left, or leftover usage from an earlier session.
     */
    public enum RemindType{
        REMIND_LEFT_5_MINS,
        REMIND_CONTINUE_USE,
    }
}
