/*
 * Groups static helpers: a back-press exit check that shows a tip on the first press, builders for
 * search no-data entities, call-site-keyed click throttling, a same-day check and a fixed mode
 * label. Throttle state lives in a static map from caller file name and line number to a
 * ClickRecord, which isRateLimited updates on each call.
 */
package com.dalroria.android.utils;

import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.newsearch.dto.SearchNoDataDto;
import com.yc.sdk.util.ChildUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ClickThrottleUtils {

    public static long lastExitTipTime = 0;

    /**
     * 3 秒内点击两次返回，返回true
     */
    public static final boolean isDoubleBackExit() {
        long now = System.currentTimeMillis();
        // Returns true when the previous tip was shown under 3000 ms ago; a true result leaves the
        // timestamp as it is and shows no tip.
        if ((now - lastExitTipTime) < 3000) {
            return true;
        }
        lastExitTipTime = now;
        ChildUtils.showTips("再按一次将退出小小优酷");
        return false;
    }

    /**
     * @param type 类型
     */
    public static SearchComponentEntity<SearchNoDataDto> createNoDataEntity(String s, int type) {
        // Both builders set entityType to 50 and wrap the text and type in a SearchNoDataDto; the
        // second one also passes showCompleteAll.
        SearchComponentEntity<SearchNoDataDto> mNoDataEntity = new SearchComponentEntity<>();
        mNoDataEntity.entityType = 50;
        SearchNoDataDto mNoDataDto = new SearchNoDataDto(s, type);
        mNoDataEntity.data = mNoDataDto;
        return mNoDataEntity;
    }

    /**
     * @param type 类型
     */
    public static SearchComponentEntity<SearchNoDataDto> createNoDataEntityWithFlag(String s, int type, boolean showCompleteAll) {
        SearchComponentEntity<SearchNoDataDto> mNoDataEntity = new SearchComponentEntity<>();
        mNoDataEntity.entityType = 50;
        SearchNoDataDto mNoDataDto = new SearchNoDataDto(s, type, showCompleteAll);
        mNoDataEntity.data = mNoDataDto;
        return mNoDataEntity;
    }

    /**
     * 最小间隔
     */
    public final static long minClickInterval = 500;
    final static int maxClickCount = 2;

    /**
     * 防抖
     */
    public static boolean isThrottledShort() {
        return isRateLimited(minClickInterval, maxClickCount);
    }

    /**
     * 防抖
     */
    public static boolean isThrottledLong() {
        final long minClickInterval = 300;
        final int maxClickCount = 5;
        return isRateLimited(minClickInterval, maxClickCount);
    }


    public static boolean isRateLimited(long intervalInMills, int maxTime) {
        // Frame 1 is the direct caller, so each calling line gets its own record. When the call
        // comes through isThrottledShort or isThrottledLong, that frame is the line inside the
        // wrapper, so all callers of one wrapper share a record.
        StackTraceElement element = new Throwable().getStackTrace()[1];
        String methodKey = element.getFileName() + element.getLineNumber();
        //一次都没点击过
        ClickRecord lastTime = clickRecords.get(methodKey);
        if (null == lastTime) {
            ClickRecord 首次点击 = new ClickRecord(1, System.currentTimeMillis());
            // Once more than 1000 call sites are stored, the whole map is dropped before the new
            // entry is added, resetting every counter.
            if (clickRecords.size() > 1000) {//map 清理一下
                clickRecords.clear();
            }
            clickRecords
                    .put(methodKey, 首次点击);
            return false;
        }
        long now = System.currentTimeMillis();
        long interval = now - lastTime.lastTime;
        // Updating on every call measures the gap from the latest click, not the first. Example
        // with 500 ms and 2: clicks at 0, 200, 400 and 1000 return false, true, true, false,
        // because count reaches 2 at 200 and at 400 and resets to 1 on the 600 ms gap.
        lastTime.lastTime = now; //无论如何都要更新当前时间
        if (interval < intervalInMills) {
            lastTime.count++;
            if (lastTime.count >= maxTime) {
                lastTime.count = 1;
                return true;
            }
        } else {
            lastTime.count = 1;
            return false;
        }
        return false;
    }


    static class ClickRecord {
        public ClickRecord(int count, long lastTime) {
            this.count = count;
            this.lastTime = lastTime;
        }

        public int count;
        public long lastTime;
    }


    private static Map<String, Long> lastTimeByKey = new HashMap<>();
    private static Map<String, ClickRecord> clickRecords = new HashMap<>();


    /**
     * Compares year and day of year in the default time zone, so two instants on the same calendar
     * date there match.
     */
    public static boolean isSameDay(long timeA, long timeB) {

        Calendar s1 = Calendar.getInstance();
        Calendar s2 = Calendar.getInstance();
        s1.setTimeInMillis(timeA);
        s2.setTimeInMillis(timeB);
        return (s1.get(Calendar.YEAR) == s2.get(Calendar.YEAR) && s1.get(Calendar.DAY_OF_YEAR) == s2.get(Calendar.DAY_OF_YEAR));
    }

    public static String getLearningModeName() {
        return "乐学模式";
    }

}
