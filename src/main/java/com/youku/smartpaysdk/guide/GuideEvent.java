/*
 * Holder handed to each notified GuideListener: event name, trigger source, raw notification
 * payload, and optional purchase and CRM results.
 */
package com.youku.smartpaysdk.guide;

import org.json.JSONObject;

public class GuideEvent {
    public String eventName;
    public String source;  // 事件来源

    public JSONObject purchaseData; // 购买成功返回的结果
    public JSONObject crmData; // crm结果

    public String data; // 通知返回的原始信息

}
