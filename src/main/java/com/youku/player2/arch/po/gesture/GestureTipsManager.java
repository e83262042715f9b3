/*
 * Lazily creates one shared instance whose switch is decided once, at construction, from an A/B
 * lookup. parseConfig then overwrites the tip text and interval from a response's data. It posts
 * an on_gesture_window_switch event to the player's event bus whenever the context and its bus
 * exist, even if parsing failed.
 */
package com.youku.player2.arch.po.gesture;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.nobelsdk.NobelManagerImpl;
import com.youku.oneplayer.PlayerContext;

import org.json.JSONObject;

/**
 * 获取流控配置
 */
public class GestureTipsManager {
    private static transient IpChange $ipChange;
    /**
     * 控流时间间隔，通过配置拉取，默认7天
     */
    private long intervalTime = 7 * 24 * 3600;
    /**
     * 默认提示文案
     */
    private String tipText = "向下滑，可以进入小窗伴随播放哦";
    /**
     * 向下滑入小窗开关
     */
    private boolean isOpen = false;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile GestureTipsManager instance;

    private GestureTipsManager(){
        // This is evaluated only once, so a later A/B result does not reach the existing instance.
        isOpen = "4061".equals(NobelManagerImpl.getInstance().hitAB("1696"));
    }

    public static GestureTipsManager getInstance(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25458")) {
            return (GestureTipsManager) change.ipc$dispatch("25458", new Object[0]);
        }
        if (instance == null) {
            synchronized (GestureTipsManager.class) {
                if (instance == null) {
                    instance = new GestureTipsManager();
                }
            }
        }
        return instance;
    }

    public void parseConfig(PlayerContext context,JSONObject resultJson){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25463")) {
            change.ipc$dispatch("25463", new Object[]{this, context, resultJson});
            return;
        }
        // Any failure, including a null resultJson, ends up in the catch. A missing tips stops the
        // try before interval is read, so the old interval stays. An interval that is absent or
        // not a number makes Long.valueOf throw after tipText has already changed.
        try {
            JSONObject dataJson = resultJson.getJSONObject("data");
            if (dataJson != null) {
                JSONObject tips = dataJson.getJSONObject("tips");
                if (tips != null){
                    tipText = tips.optString("open");
                }
                intervalTime = Long.valueOf(dataJson.optString("interval"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This sits outside the try, so listeners are notified after every call, whether or not
        // parsing succeeded.
        if(context!=null&&context.getEventBus()!=null){
            context.getEventBus().post(new Event("on_gesture_window_switch"));
        }
    }


}
