/*
 * Collects launch parameters from an Android Intent into public string fields and writes them back
 * out as a map that uses the same parameter names. fromIntent reads either the data URI's query
 * string or the string extras, never both, and always fills pid from AppInfo2. toMap always
 * returns the same thirteen keys. A parameter that is absent stays null, and it is stored in the
 * map as a null value rather than left out.
 */
package com.dalroria.android.manager;

import android.content.Intent;
import android.net.Uri;

import com.yc.sdk.base.AppInfo2;

import java.util.HashMap;

public class IntentParams {

    /**
     * 推送id
     */
    public String pushId;
    /**
     * 事件类型
     */
    public String eventType;

    public String cookieId;

    public String ua;

    public String referUrl;

    /**
     * The only field not read from the intent; it comes from AppInfo2.getPid().
     */
    public String pid;
    /**
     * 链接中携带的url
     */
    public String url;

    /**
     * 外部渠道来源
     */
    public String source;

    /**
     * 进入APP的途径
     */
    public String refer;

    /**
     * 拉活应用
     */
    public String activeBy;

    /**
     * 拉活是否跳转H5
     */
    public String isH5;

    /**
     * 拉活跳转类型
     */
    public String callupType;

    /**
     * 应用分发id
     */
    public String hwfenfapId;


    public static IntentParams fromIntent(Intent intent) {
        IntentParams params = new IntentParams();
        Uri data = intent.getData();
        params.pid = AppInfo2.getPid();
        // Any data URI, even one without query parameters, switches every lookup to the URI, so
        // extras are never consulted in that case.
        if (data != null) {
            //从data的参数中读取
            params.pushId = data.getQueryParameter("pushid");
            params.eventType = data.getQueryParameter("eventType");
            params.cookieId = data.getQueryParameter("cookieid");
            params.ua = data.getQueryParameter("ua");
            params.referUrl = data.getQueryParameter("refer_url");
            //获取data并保存url
            params.url = data.getQueryParameter("url");
            params.source = data.getQueryParameter("source");
            params.refer = data.getQueryParameter("refer");
            params.activeBy = data.getQueryParameter("activeby");
            params.isH5 = data.getQueryParameter("is_h5");
            params.callupType = data.getQueryParameter("callup_type");
            params.hwfenfapId = data.getQueryParameter("hwfenfapid");
        } else {
            //没有data时从extra中读取
            params.pushId = intent.getStringExtra("pushid");
            params.eventType = intent.getStringExtra("eventType");

            params.cookieId = intent.getStringExtra("cookieid");
            params.ua = intent.getStringExtra("ua");
            params.referUrl = intent.getStringExtra("refer_url");
            params.url = intent.getStringExtra("url");
            params.source = intent.getStringExtra("source");
            params.refer = intent.getStringExtra("refer");
            params.activeBy = intent.getStringExtra("activeby");
            params.isH5 = intent.getStringExtra("is_h5");
            params.callupType = intent.getStringExtra("callup_type");
            params.hwfenfapId = intent.getStringExtra("hwfenfapid");
        }

        return params;
    }


    /**
     * A new HashMap is built on each call. HashMap accepts null values, so all thirteen keys are
     * present even when a field is null.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pushid", pushId);
        map.put("pid", pid);
        map.put("eventType", eventType);

        map.put("cookieid", cookieId);
        map.put("ua", ua);
        map.put("refer_url", referUrl);
        map.put("url", url);
        map.put("source", source);
        map.put("refer", refer);
        map.put("activeby", activeBy);
        map.put("is_h5", isH5);
        map.put("callup_type", callupType);
        map.put("hwfenfapid", hwfenfapId);
        return map;
    }
}
