/*
 * Holds one process-wide record of preload stages, lazily created under double-checked locking.
 * Callers write the public stage times, reason and source type directly, the mark methods fill a
 * stage time only on its first call, and reportOnce hands the whole object to the app monitor
 * service the first time it is called.
 */
package com.yc.sdk.business.play;

import android.os.SystemClock;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IAppMonitor;

public class PlayPreStats {

    /**
     * volatile is needed for the double-checked lock so another thread never sees a partly built
     * instance.
     */
    private static volatile PlayPreStats instance;

    //收到播放请求的时间
    public long stageOneTime;
    //获取asacp数据时间
    public long stageTwoTime;
    //获取playurl时间
    public long stageThreeTime;
    //首次预加载前开始预加载时间
    public long firstStageTime;
    //缓存有效期内再次预加载之前的开始预加载时间
    public long secondStageTime;
    //命中上传什么原因
    public String reason;
    //是否命中预加载 缓存
    public String sourceType;

    public boolean reported;

    public static PlayPreStats getInstance(){
        if(instance == null){
            synchronized (PlayPreStats.class) {
                if(instance == null){
                    instance = new PlayPreStats();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存有效期内再次预加载之前的开始预加载时间
     */
    public void markSecondStage(){
        // Zero means unset, so only the first call records a time; elapsedRealtime counts from
        // boot, not wall clock.
        if(secondStageTime ==0){
            secondStageTime = getTime();
        }
    }

    public void markFirstStage(){
        if(firstStageTime == 0){
            firstStageTime = getTime();
        }
    }

    public static long getTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * reported is never reset here, so this instance reports at most once unless a caller clears
     * the public flag.
     */
    public void reportOnce() {
        if(!reported){
            reported = true;
            reportToMonitor();
        }
    }

    private void reportToMonitor() {
        ServiceManager.getService(IAppMonitor.class).reportPlayPre(this);
    }

}
