/*
 * Converts an action map into a local broadcast for the pop-layer component. doAction reads the
 * event and an optional parameter from the map, then sendPopPlayerEvent packs them into a Bundle
 * and sends it with the ACTION_POP action. Any nonempty event is also reported to the alarm
 * platform.
 */
package com.youku.smartpaysdk.actions;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.youku.smartpaysdk.interfaces.IAction;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LogUtils2;
import com.youku.smartpaysdk.util.LocalBroadcastSender;

import java.util.Map;

/**
 * 交互动作：触发PopLayer弹层
 */

@Keep
public class TriggerPoplayerAction implements IAction {

    public static final String TAG = "TriggerPoplayerAction";

    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";
    /**
     * Keys read from the incoming action map; the event is required and the parameter is optional.
     */
    public static final String POP_KEY_EVENT = "POP_EVENT";
    public static final String POP_KEY_PARAM = "POP_PARAM";

    /**
     * Bundle keys under which the event and parameter travel in the broadcast.
     */
    public static final String EXTRA_KEY_EVENT = "event";
    public static final String EXTRA_KEY_PARAM = "param";

    public static final String POPLAYER_CONFIG = "POPLAYER_CONFIG";

    @Override
    public void doAction(Map map) {
        try {
            if (map != null && map.containsKey(POP_KEY_EVENT)) {
                // A key that is present but holds a null value throws here, and the catch below
                // only logs it.
                String event = map.get(POP_KEY_EVENT).toString();
                // The parameter defaults to an empty string when the map has no value for it.
                String param = "";
                if (map.get(POP_KEY_PARAM) != null) {
                    param = map.get(POP_KEY_PARAM).toString();
                }
                if (!TextUtils.isEmpty(event)) {
                    // The alarm fires for any nonempty event, even when sendPopPlayerEvent drops
                    // the event because it lacks the prefix.
                    sendPopPlayerEvent(event, param);
                    //上报动作到告警平台
                    AlarmUtils.alarm("vip_smartpay_sdk",TAG,JSON.toJSONString(map));
                }
            }
        }catch (Exception e){
            LogUtils2.e(TAG,"poplayerConfig exception");
        }
    }


    private void sendPopPlayerEvent(String event, String param) {
        LogUtils2.d(TAG, "sendPopPlayerEvent() called with: event = [" + event + "], param = [" + param + "]");
        if (event != null && event.startsWith("poplayer://")) {
            final Bundle bundle = new Bundle();
            bundle.putString(EXTRA_KEY_EVENT, event);
            bundle.putString(EXTRA_KEY_PARAM, param);

            LocalBroadcastSender.getInstance()
                    .broadcast(ACTION_POP, bundle);
        }
    }
}
