/*
 * Counts active transfers per Biz so traffic control knows which businesses are busy. trackStart
 * increments a Biz's refcount and, depending on category, marks it paused, records the key and
 * schedules a timed release; trackEnd or the timer later decrements it through finishTracking,
 * which clears paused at zero. When clearTimer is due, the next trackStart first wipes all keys,
 * counts and paused flags. Each recorded key can release a count only once.
 */
package okhttp3.net.core;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.net.tools.IntervalGate;

/**
 * 资源引用管理
 */
public class TrackManager implements TrafficSchedulerConfig.OrangeUpdateListener {

    private IntervalGate clearTimer;
    private BizRegistry bizRegistry;
    /**
     * Keys of transfers still awaiting release; only a present key lets finishTracking decrement a
     * non-API Biz.
     */
    private ConcurrentHashMap<String, Boolean> trackedKeys;

    public TrackManager(BizRegistry bizRegistry){
        clearTimer = IntervalGate.create(TrafficSchedulerConfig.cbrTimeInterval);

        trackedKeys = new ConcurrentHashMap<String, Boolean>();

        this.bizRegistry = bizRegistry;

        TrafficSchedulerConfig.addListener(this);
    }

    // 业务开始
    public void trackStart(final int bizType, final String key, final long contentLength) {
        // 业务对象
        Biz biz = bizRegistry.findBiz(bizType);

        if (biz != null) {

            // 判断是否需要过期
            clearExpired();

            // 进入直通模式
            synchronized (biz.lock){
                biz.refcount++;
            }

            dispatchStart(biz, bizType, key, contentLength);

            ControlCenter.log("trackStart, bizType:" + biz.bizType + " refCount:" + biz.refcount);
        } else {
            ControlCenter.log("trackStart, bizType:" + bizType + " is null");
        }
    }

    private void clearExpired(){

        if (clearTimer.isDue()){
            // 清空业务资源key
            trackedKeys.clear();

            // 清除所有业务的引用计数
            List<Biz> bizList = bizRegistry.getBizList();

            for (int i = 0; i < bizList.size(); i++) {
                Biz cur = bizList.get(i);

                synchronized (cur.lock){
                    cur.refcount = 0;
                    cur.paused = false;
                }
            }
        }
    }

    private void dispatchStart(final Biz biz, final int bizType, final String key, final long contentLength){
        // Category 1, video play, gets no key and no paused flag, only the count increment;
        // trackEnd later zeroes that count.
        int category = getCategory(bizType, contentLength);

        // 播放(1)不设置超时跟踪
        switch (category){
            case 2 :
                startWithTimeout(biz, key, true, TrafficSchedulerConfig.videoDownloadRefClearInterval);
                break;

            case 3 :
                startWithTimeout(biz, key, false, TrafficSchedulerConfig.apiRefClearInterval);
                break;

            case 4:
                startWithTimeout(biz, key, true, TrafficSchedulerConfig.smallFileRefClearInterval);
                break;

            case 5:
                // Large files other than API calls get no timeout. They are released only by
                // trackEnd or by the periodic sweep.
                startWithTimeout(biz, key, true, biz.bizType == BizType.BIZ_API ? TrafficSchedulerConfig.apiRefClearInterval : -1);
                break;
        }
    }

    // return: 1，播放，2，下载，3，api，4，小文件，5，大文件
    private int getCategory(final int bizType, final long contentLength){
        if ( bizType == BizType.BIZ_VIDEO_PLAY.ordinal()){
            return 1;

        }else if (bizType == BizType.BIZ_VIDEO_DOWNLOAD.ordinal()){
            return 2;

        }else if (contentLength < TrafficSchedulerConfig.trackApiSize){
            return 3;

        }else if (contentLength < TrafficSchedulerConfig.trackSmallFileSize){
            return 4;

        }else {
            return 5;
        }
    }

    private void startWithTimeout(final Biz biz, final String key, final boolean needFinghtTrafic, long timeout){
        // An empty key is not recorded, so its release can come only from the API rule or the
        // sweep.
        if (!TextUtils.isEmpty(key)) {
            trackedKeys.put(key, true);
        }
        biz.paused = true;

        // A timeout of zero or less schedules nothing; otherwise finishTracking runs on
        // TaskExecutor's scheduler thread after that many milliseconds.
        if (timeout > 0) {
            TaskExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    finishTracking(biz, key);
                }
            }, timeout, TimeUnit.MILLISECONDS);
        }
    }

    public void trackEnd(int bizType, String key, long contentLength) {
        Biz biz = bizRegistry.findBiz(bizType);

        if (biz != null) {
            // API trackEnd does nothing, so API counts fall only through the scheduled release or
            // the sweep; video play zeroes the count at once.
            if (biz.bizType == BizType.BIZ_VIDEO_PLAY){
                resetRefCount(biz);

            }else if (biz.bizType != BizType.BIZ_API) {
                finishTracking(biz, key);
            }
        } else {
            ControlCenter.log("trackEnd, bizType:" + bizType + " is null");
        }
    }

    private synchronized void resetRefCount(final Biz biz){
        synchronized (biz.lock){
            biz.refcount = 0;
        }
        ControlCenter.log("trackEnd, bizType:" + biz.bizType + " refCount:" + biz.refcount);
    }

    private synchronized void finishTracking(final Biz biz, final String key){
        synchronized (biz.lock){
            // Example: starts with keys a and b give refcount 2; trackEnd(a) drops it to 1; the
            // later timeout for a finds a removed and does nothing; trackEnd(b) reaches 0 and
            // clears paused.
            boolean needFinishTraffic = !TextUtils.isEmpty(key) && trackedKeys.get(key) != null;

            if (needFinishTraffic || biz.bizType == BizType.BIZ_API){
                if (needFinishTraffic){
                    trackedKeys.remove(key);
                }

                biz.refcount--;

                // Floors at 0 so extra API releases after a sweep cannot make the count negative.
                if (biz.refcount <= 0){
                    biz.refcount = 0;
                    biz.paused = false;
                }
            }
        }

        ControlCenter.log("trackEnd, bizType:" + biz.bizType + " refCount:" + biz.refcount);
    }

    @Override
    public void update() {
        // Changes the interval of the existing gate in place rather than replacing it.
        clearTimer.interval = TrafficSchedulerConfig.cbrTimeInterval;

        ControlCenter.log("rClearTimer update:" + clearTimer.interval);
    }
}
