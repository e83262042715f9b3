/*
 * Listens for local broadcasts with action "TRIGGER_SMART", maps the broadcast's event name to a
 * guide event through a configured table, and delivers a GuideEvent to the listeners registered in
 * GuideManager for that event. Listeners that need only CRM data share one batched request whose
 * result is cut per listener, while the rest are notified at once or after their own request. Each
 * received event and each notification is reported through AlarmUtils. init must run before events
 * arrive, and onDestroy unregisters the receiver.
 */
package com.youku.smartpaysdk.guide.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.smartpaysdk.api.CRMApi;
import com.youku.smartpaysdk.api.MainApi;
import com.youku.smartpaysdk.app.AppContextHolder;
import com.youku.smartpaysdk.config.SmartPayConfig;
import com.youku.smartpaysdk.guide.GuideEvent;
import com.youku.smartpaysdk.guide.GuideListener;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

/**
 * vip引导
 */
public class VipGuider {

    private final String TAG = VipGuider.class.getSimpleName();

    public static boolean debugEnabled = false;

    /**
     * Maps broadcast event names to guide event names; filled once in init, so later config
     * changes take effect only in a new instance.
     */
    private HashMap<String, String> eventToGuideMap = new HashMap<>();
    private LocalBroadcastManager broadcastManager;
    private SmartTacticsReceiver tacticsReceiver;

    /**
     * Scratch lists cleared and refilled on every dispatch; the batched CRM callback reads
     * crmGuides when it fires, so it sees the list as filled by the latest dispatch.
     */
    private ArrayList<GuideListener> crmGuides = new ArrayList<>();
    private ArrayList<GuideListener> directGuides = new ArrayList<>();

    // 初始化
    public void init() {
        broadcastManager = LocalBroadcastManager.getInstance(AppContextHolder.getApplicationContext());
        tacticsReceiver = new SmartTacticsReceiver();
        IntentFilter intentFilter = new IntentFilter("TRIGGER_SMART");
        broadcastManager.registerReceiver(tacticsReceiver, intentFilter);

        loadEventMapping();
        LogUtils2.debug(TAG, "DynamicGuider init");
    }

    // 销毁
    public void onDestroy(){
        // Nothing is cleared unless init ran, because broadcastManager is only set there.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(tacticsReceiver);
            crmGuides.clear();
            directGuides.clear();
        }
    }

    /**
     * Fields absent from the payload come back null, while a payload that does not parse leaves
     * them as empty strings.
     */
    private void dispatchReceivedEvent(String guideEvent, String data) {
        String source = "";
        String memberInfo = "";
        String orderDetail = "";
        try {
            JSONObject ext = JSON.parseObject(data);
            if (ext != null) {
                source = ext.getString("source");
                orderDetail = ext.getString("orderDetail");
                memberInfo = ext.getString("memberInfo");
            }
        } catch (Exception e) {
        }

        GuideEvent guideEventParams = new GuideEvent();
        guideEventParams.eventName = guideEvent;
        guideEventParams.data = data;
        // Only VIP_RIGHTS_CHANGE gets a source; for other events source stays null.
        if ("VIP_RIGHTS_CHANGE".equals(guideEventParams.eventName)) {
            if ("purchase".equals(source)) {
                // 购买触发
                guideEventParams.source = "purchase";
                try {
                    // A missing or malformed orderDetail is logged and purchaseData stays null;
                    // the event is still dispatched.
                    guideEventParams.purchaseData = new org.json.JSONObject(orderDetail);
                } catch (Throwable e) {
                    LogUtils2.error(TAG, e.getMessage());
                }
            } else {
                guideEventParams.source = "external";
            }
        }
        // Listeners are dispatched before the receive alarm is sent.
        dispatchGuideEvent(guideEventParams);
        reportReceiveAlarm(guideEvent, memberInfo);
        LogUtils2.debug(TAG, "source: " + guideEventParams.source);
    }

    // 分发事件
    private void dispatchGuideEvent(GuideEvent guideEvent) {
        GuideManager guideManager = GuideManager.peekInstance();
        if (guideManager == null) {
            return;
        }
        crmGuides.clear();
        directGuides.clear();

        // Grouping ignores the event name; matching against guideEvent happens later in
        // requestCrmData, mergeCrmData and the direct loop.
        for (int i = 0; i < guideManager.guides.size(); i++) {
            GuideListener guide = guideManager.guides.get(i);
            if (guide == null || guide.params == null) {
                continue;
            }

            if (isBlacklisted(guide.params.from)) {
                LogUtils2.debug(TAG,"当前业务已加入黑名单: " + guide.params.from);
                continue;
            }
            if (guide.params == null) {
                continue;
            }
            // Example: immediate with crmCode "c1" and no tagParams joins the batched group; the
            // same guide with tagParams {"ep":"3"} gets its own request in requestCrmThenNotify;
            // immediate false is notified at once without CRM data.
            if (guide.params.immediate && !TextUtils.isEmpty(guide.params.crmCode)
                 && (guide.params.tagParams == null || guide.params.tagParams.size() == 0)) {
                crmGuides.add(guide);
            } else {
                directGuides.add(guide);
            }

        }
        if (crmGuides.size() > 0) {
            requestCrmData(guideEvent);
        }
        for(int i = 0; i< directGuides.size(); i++) {
            GuideListener guide = directGuides.get(i);
            if(guide == null || guide.params == null || TextUtils.isEmpty(guide.params.guideEvent)) {
                continue;
            }
            if(guide.params.guideEvent.equals(guideEvent.eventName)) {
                if(guide.params.immediate) {
                    // An immediate guide here either has no crmCode, and is notified at once, or
                    // has tagParams that need a request of its own.
                    requestCrmThenNotify(guide, guideEvent);
                } else {
                    notifyGuider(guide, guideEvent);
                }
            }
        }
    }

    /**
     * request crm data by event, and it's support merge all crm data of crm ids.
     * @param guideEvent
     */
    private void requestCrmData(GuideEvent guideEvent) {
        // Codes from every matching guide are merged into a set, so "a,b" and "b,c" give one
        // request for a, b and c in the set's iteration order.
        HashSet<String> crmIds = new HashSet<>();
        for(int i = 0 ; i < crmGuides.size(); i++) {
            GuideListener listener = crmGuides.get(i);
            if(listener == null || listener.params == null || TextUtils.isEmpty(listener.params.guideEvent)) {
                continue;
            }
            if(listener.params.guideEvent.equals(guideEvent.eventName)) {
                crmIds.addAll(Arrays.asList(listener.params.crmCode.split(",")));
            }
        }
        if (crmIds.size() > 0 ) {
            Map<String, String> tags = new HashMap<>();
            tags.put("tags", "dynamicGuider");

            StringBuilder stringBuilder = new StringBuilder("");
            Iterator<String> iterator = crmIds.iterator();
            for(;iterator.hasNext();) {
                stringBuilder.append(iterator.next());
                stringBuilder.append(",");
            }

            // remove trailing comma
            int length = stringBuilder.length();
            // Every code is followed by a comma, so dropping the last one turns "a,b," into "a,b".
            if(length > 0) {
                if(stringBuilder.charAt(length - 1) == ',') {
                    stringBuilder.delete(length -1 , length);
                }
            }

            MainApi.getPatchCrmConfigByCrmScenes(stringBuilder.toString(), tags, new CRMApi.GetCRMConfigFinishListener() {
                @Override
                public void onSuccess(org.json.JSONObject crmData) {
                    mergeCrmData(guideEvent, crmData);
                    LogUtils2.debug(TAG, "requestCrmMerge request success. ");
                }

                @Override
                public void onFailed(String s) {
                    LogUtils2.debug(TAG, "requestCrmMerge request error. " + s);
                }
            });
        } else {
            LogUtils2.debug(TAG, "requestCrmMerge crm code is empty.");
        }
    }

    /**
     * notify crm data to buiness
     * @param guideEvent
     * @param crmData
     */
    private void mergeCrmData(GuideEvent guideEvent, org.json.JSONObject crmData) {
        if (crmData == null) {
            return;
        }
        // Each matching guide gets only its own codes from the response's "CRM" object, wrapped
        // again as {"CRM": {...}}; a response without "CRM" notifies no one.
        for(int i = 0; i < crmGuides.size(); i++) {
            GuideListener listener = crmGuides.get(i);
            if(listener == null || listener.params == null || TextUtils.isEmpty(listener.params.guideEvent)) {
                continue;
            }
            if(listener.params.guideEvent.equals(guideEvent.eventName)) {
                String[] crmIds = listener.params.crmCode.split(",");
                org.json.JSONObject crmObj = crmData.optJSONObject("CRM");
                if(crmObj != null) {
                    org.json.JSONObject finalCrm = new org.json.JSONObject();
                    org.json.JSONObject originRet = new org.json.JSONObject();
                    try {
                        for (String crmId: crmIds) {
                            org.json.JSONObject originData = crmObj.optJSONObject(crmId);
                            // A code missing from the response yields null, and org.json drops a
                            // key put with null, so that code is simply absent.
                            finalCrm.put(crmId, originData);
                        }
                        originRet.put("CRM", finalCrm);
                    } catch (JSONException e) {
                        LogUtils2.error(TAG, e.getMessage());
                    }
                    // The same GuideEvent instance is passed to each listener, with crmData
                    // replaced before each call.
                    guideEvent.crmData = originRet;
                    notifyGuider(listener, guideEvent);
                }
            }
        }

    }

    /**
     * Without a crmCode the guide is notified right away with whatever data the event already
     * holds.
     */
    private void requestCrmThenNotify(GuideListener guide, GuideEvent guideEvent) {
        if (guide.params == null || TextUtils.isEmpty(guide.params.crmCode)) {
            notifyGuider(guide, guideEvent);
            LogUtils2.debug(TAG, "crm code is empty.");
            return;
        }

        // The "tags" entry always ends up containing dynamicGuider: empty becomes "dynamicGuider",
        // "x" becomes "x,dynamicGuider", and a value already containing it is kept. A null map is
        // replaced on the guide's params, so the change persists for later events.
        Map<String, String> tags = guide.params.tagParams;
        String tagValue = "dynamicGuider";
        if (tags != null ) {
            tagValue = tags.get("tags");
            if (TextUtils.isEmpty(tagValue)) {
                tagValue = "dynamicGuider";
            } else if (!tagValue.contains("dynamicGuider")){
                tagValue += ",dynamicGuider";
            }
        } else {
            guide.params.tagParams = new HashMap<>();
        }
        guide.params.tagParams.put("tags", tagValue);

        MainApi.getPatchCrmConfigByCrmScenes(guide.params.crmCode, guide.params.tagParams, new CRMApi.GetCRMConfigFinishListener() {
            @Override
            public void onSuccess(org.json.JSONObject crmData) {
                // A failed request or a null result notifies nothing, so this guide misses the
                // event.
                if (crmData != null) {
                    guideEvent.crmData = crmData;
                    notifyGuider(guide, guideEvent);
                }
            }

            @Override
            public void onFailed(String s) {
                LogUtils2.debug(TAG, "crm request error. " + s);
            }
        });

    }

    // 通知相关的引导
    private void notifyGuider(GuideListener guide, GuideEvent guideEvent) {
        if (guide == null) {
            return;
        }
        guide.onEvent(guideEvent);
        // Every delivered notification is followed by one alarm carrying the guide's from,
        // guideEvent and the event's source.
        reportAlarmData(guide, guideEvent);
    }

    // 加载事件映射，触发事件映射
    private void loadEventMapping() {
        // The config is a comma list of "broadcastEvent:guideEvent" pairs; an entry without
        // exactly one colon is skipped, so "A:B,C" maps only A to B. The default maps
        // VIP_RIGHTS_CHANGE to itself.
        eventToGuideMap.clear();
        String eventList = SmartPayConfig.getConfig("dynamicGuideEventList",
                "VIP_RIGHTS_CHANGE:VIP_RIGHTS_CHANGE");

        if (!TextUtils.isEmpty(eventList)) {
            String[] eventArray = eventList.split(",");
            for (String eventStr : eventArray) {
                String[] event = eventStr.split(":");
                if (event.length == 2) {
                    eventToGuideMap.put(event[0], event[1]);
                }
            }
        }
    }

    // 业务黑名单判断
    private boolean isBlacklisted(String from) {
        // Reads the comma-separated blacklist on each call; an empty list never matches because
        // from is non-empty here.
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        String blackseed = SmartPayConfig.getConfig("dynamicGuideBizBlacklist", "");
        if (blackseed != null) {
            String[] splits = blackseed.split(",");
            for (String split : splits) {
                if (from.equals(split)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void reportReceiveAlarm(String guideEvent, String memberInfo){
        LogUtils2.debug(TAG, "receive event:" + guideEvent);
        String code = "";
        try {
            // The updateSource field of memberInfo becomes the code text of the alarm; it stays
            // empty when memberInfo does not parse into an object.
            JSONObject ext = JSON.parseObject(memberInfo);
            if (ext != null) {
                code = ext.getString("updateSource");
            }
        } catch (Throwable e) {
            LogUtils2.error(TAG, e.getMessage());
        }
        // 接收报警
        AlarmUtils.alarm("vip-pay-guide", "6050",
                "event:" + guideEvent + " code:" + code);
    }

    private void reportAlarmData(GuideListener guide, GuideEvent guideEvent){
        if (guide == null || guide.params == null) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("from", guide.params.from);
        params.put("guideEvent", guide.params.guideEvent);
        // 添加支付来源
        if (guideEvent != null) {
            params.put("source", guideEvent.source);
        }
        AlarmUtils.alarm("vip-pay-guide", "6051", JSON.toJSONString(params));
        LogUtils2.debug(TAG,"reportAlarmData");
    }

    private class SmartTacticsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(context, intent);
        }
        private void handleIntent(Context context, Intent intent) {
            intent.getAction();
            String eventName = intent.getStringExtra("event");
            String params = intent.getStringExtra("params");

            // Broadcasts whose event has no mapping are only logged and never reach listeners.
            String guideEvent = eventToGuideMap.get(eventName);
            if (!TextUtils.isEmpty(guideEvent)) {
                dispatchReceivedEvent(guideEvent, params);
            } else {
                // 未配置事件类型，此处需要关注
                LogUtils2.debug(TAG, "未配置该事件: " + eventName);
            }
        }
    }

}
