/*
 * Persists how often the game tip was closed, and once a configurable count is reached, keeps a
 * time window during which the tip is restricted. State is two keys in the child_game_tip
 * SharedPreferences file, close_count and limit_start_time, reached by all callers through one
 * static instance. recordTipClose increments the count and stamps the start time when the limit is
 * reached. isRestricted compares the current time against start plus the day limit and clears both
 * keys once the window has passed. Limits come from the VO's tipsNum and dayNum, defaulting to 2
 * closes and 15 days.
 */
package com.yc.module.player.plugin.learn;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.data.ChildGameResultVO;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * 小游戏提示限制管理器
 * 用于控制多次点击关闭按钮后的限制逻辑
 */
public class ChildGameTipRestrictionManager {
    private static transient IpChange $ipChange;

    
    private static final ChildGameTipRestrictionManager INSTANCE = new ChildGameTipRestrictionManager();
    
    private ChildGameTipRestrictionManager() {
        // 私有构造函数，确保单例
    }
    
    public static ChildGameTipRestrictionManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9922")) {
            return (ChildGameTipRestrictionManager) ipChange.ipc$dispatch("9922", new Object[0]);
        }
        return INSTANCE;
    }
    
    /**
     * 记录用户点击关闭按钮
     * 根据tipsNum参数决定关闭次数限制，默认2次
     * @param childGameResultVO 小游戏结果数据，用于读取配置
     */
    public void recordTipClose(ChildGameResultVO childGameResultVO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9949")) {
            ipChange.ipc$dispatch("9949", new Object[]{this, childGameResultVO});
        } else {
            Integer tipsNum = readTipsNum(childGameResultVO);
            // Example: with no tipsNum the limit is 2; the first close stores count 1, and the
            // second stores 2 and starts the window.
            int maxLimit = (tipsNum != null) ? tipsNum : 2;
            
            SharedPreferences sharedPreferences = AppInfoProvider2.getAppContext().getSharedPreferences("child_game_tip", 0);
            
            // 记录关闭次数
            int closeCount = sharedPreferences.getInt("close_count", 0) + 1;
            sharedPreferences.edit().putInt("close_count", closeCount).apply();
            
            // 达到配置的次数限制时开始限制期
            if (closeCount >= maxLimit) {
                // 关闭次数达到配置限制，记录限制开始时间
                long currentTime = System.currentTimeMillis();
                // Each close at or above the limit rewrites the start time, so closing again
                // during the window restarts it from now.
                sharedPreferences.edit().putLong("limit_start_time", currentTime).apply();
                
                // limitDays here only feeds the log line; isRestricted reads dayNum again, so the
                // window length follows the VO passed at check time.
                Integer dayNum = readDayNum(childGameResultVO);
                int limitDays = (dayNum != null) ? dayNum : 15;
                Log.d("ChildGameTipRestrictionManager", "Tip close count reached limit (" + maxLimit + "), set " + limitDays + " days restriction");
            }
            
            Log.d("ChildGameTipRestrictionManager", "Record tip close: total count=" + closeCount + ", max limit=" + maxLimit);
        }
    }
    
    /**
     * 检查是否应该限制小游戏提示显示
     * 根据dayNum参数决定限制天数，默认15天
     * @param childGameResultVO 小游戏结果数据，用于读取配置
     * @return true: 应该限制显示，false: 可以正常显示
     */
    public boolean isRestricted(ChildGameResultVO childGameResultVO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9944")) {
            return ((Boolean) ipChange.ipc$dispatch("9944", new Object[]{this, childGameResultVO})).booleanValue();
        }
        SharedPreferences sharedPreferences = AppInfoProvider2.getAppContext().getSharedPreferences("child_game_tip", 0);
        // -1 marks "no window": the key is absent before any limit was hit and after clearRecords.
        long limitStartTime = sharedPreferences.getLong("limit_start_time", -1L);
        
        // 如果没有开始限制时间，不需要限制
        if (limitStartTime == -1L) {
            return false;
        }
        
        // 读取配置的限制天数
        Integer dayNum = readDayNum(childGameResultVO);
        int limitDays = (dayNum != null) ? dayNum : 15;
        
        long currentTime = System.currentTimeMillis();
        // The 24L makes the product long, avoiding int overflow; the default 15 days adds
        // 1,296,000,000 ms. A dayNum of 0 or less puts the end at or before the start, so the
        // records are cleared at once.
        long limitEndTime = limitStartTime + (limitDays * 24L * 60L * 60L * 1000L);
        
        // 如果当前时间小于限制结束时间，则需要限制
        boolean isRestricted = currentTime < limitEndTime;
        
        // 如果限制期已过，清理旧数据
        if (!isRestricted) {
            // Clearing also resets close_count, so after a window the full number of closes is
            // needed to start a new one.
            clearRecords();
            Log.d("ChildGameTipRestrictionManager", "Tip restriction period has ended, cleared restriction records");
        }
        
        return isRestricted;
    }
    
    /**
     * 清理所有记录（包括限制开始时间和关闭次数）
     */
    public void clearRecords() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9915")) {
            ipChange.ipc$dispatch("9915", new Object[]{this});
            return;
        }
        SharedPreferences sharedPreferences = AppInfoProvider2.getAppContext().getSharedPreferences("child_game_tip", 0);
        // Each apply writes to disk asynchronously but updates the in-memory values at once, so an
        // immediate isRestricted already sees -1.
        sharedPreferences.edit().remove("limit_start_time").apply();
        sharedPreferences.edit().remove("close_count").apply();
        Log.d("ChildGameTipRestrictionManager", "Cleared all restriction records");
    }
    
    /**
     * 从childGameResultVO中读取tipsNum参数
     * @param childGameResultVO 小游戏结果数据对象
     * @return tipsNum值，如果读取失败返回null
     */
    private Integer readTipsNum(ChildGameResultVO childGameResultVO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9938")) {
            return (Integer) ipChange.ipc$dispatch("9938", new Object[]{this, childGameResultVO});
        }
        if (childGameResultVO == null) {
            return null;
        }
        
        try {
            return childGameResultVO.getTipsNum();
        } catch (Exception e) {
            Log.w("ChildGameTipRestrictionManager", "Failed to get tipsNum from childGameResultVO: " + e.getMessage());
            return null;
        }
    }
    
    /**
     * 从childGameResultVO中读取dayNum参数
     * @param childGameResultVO 小游戏结果数据对象
     * @return dayNum值，如果读取失败返回null
     */
    private Integer readDayNum(ChildGameResultVO childGameResultVO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9918")) {
            return (Integer) ipChange.ipc$dispatch("9918", new Object[]{this, childGameResultVO});
        }
        if (childGameResultVO == null) {
            return null;
        }
        
        try {
            return childGameResultVO.getDayNum();
        } catch (Exception e) {
            Log.w("ChildGameTipRestrictionManager", "Failed to get dayNum from childGameResultVO: " + e.getMessage());
            return null;
        }
    }
}
