/*
 * Weex module for page-level actions from JS: action dispatch, URI navigation, opening a new Weex
 * page, closing the host activity, relaying events to another instance, and recording page-view
 * info. jumpTo and newPage both end in BaseActionJumper.dispatchAction. newPage builds a
 * JUMP_TO_WEEX action whose Bundle holds the params as a JSON string and a map of user and
 * instance ids. setPageInfo keeps its values in fields between calls and hands them to the host
 * only when the context is a WXBasePageActivity. setSize and removeComponent only log.
 */
package com.youku.phone.cmscomponent.weex.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.android.nav.Nav;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.phone.cmsbase.jump.BaseActionJumper;
import com.youku.phone.cmsbase.dto.ActionDTO;
import com.youku.phone.cmsbase.dto.extra.ExtraDTO;
import com.youku.phone.cmsbase.utils.DataUtils;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;
import com.youku.weex.WXBasePageActivity;
import com.youku.weex.data.PvInfoData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class YoukuPageModule extends WXModule {

    public static String TAG = "YoukuPageModule";
    /**
     * Bundle keys under which newPage stores the JSON init data and the option map.
     */
    public static String WEEX_INIT_DATA = "Weex_Init_Data";
    public static String WEEX_OPTION_DATA = "Weex_Option_Data";

    /**
     * Field values persist across setPageInfo calls; only pageName is reset every time.
     */
    String pageName;
    String spm;
    String trackInfo;
    HashMap<String, String> extend;

    /**
     * 调用跳转服务
     */
    @JSMethod
    public void jumpTo(Map<String, String> params) {
        ActionDTO actionDTO;
        Object object;
        try{
            // Both values are parsed from JSON strings. If the action is malformed or parses to
            // null, the logging below throws, so the method returns without dispatching.
            actionDTO = JSON.parseObject(params.get("action"),ActionDTO.class);
            object = JSON.parseObject(params.get("relatedObject"),Object.class);
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "#jumpTo# actionDTO.getType(): " + actionDTO.getType());
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "#jumpTo# actionDTO.getExtra().value: " + (actionDTO.getExtra() != null ? actionDTO.getExtra().value : null));
        }catch(Exception e){
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "#jumpTo# Exception: " + e.toString());
            return;
        }
        // relatedObject is parsed as a generic JSON value and passed to the dispatcher along with
        // the action.
        BaseActionJumper.dispatchAction(actionDTO, mWXSDKInstance.getContext(),object);
    }

    /**
     * 页面关闭
     */
    @JSMethod(uiThread = false)
    public void close(Map<String,String> params) {
        // The page is finished only when the instance context is an Activity; otherwise the call
        // just logs.
        Context context = mWXSDKInstance.getContext();
        if(context instanceof Activity) {
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "#close# ctx is Activity finish");
            Activity activity = (Activity) context;
            activity.finish();
        }else{
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "#close# ctx is not Activity");
        }
    }

    /**
     * 调用nav跳转服务
     * @param key uri of this jump
     * @param params extra params for navito
     */
    @JSMethod
    public void navTo(String key, Map<String, String> params) {
        Bundle bundle = new Bundle();
        // Each entry is copied into the Bundle as a string; null or empty params give an empty
        // Bundle.
        if (params != null && !params.isEmpty()) {
            Iterator<String> keySet = params.keySet().iterator();
            while(keySet.hasNext()) {
                String key2 = keySet.next();
                bundle.putString(key2, params.get(key2));
            }
        }
        // key is the navigation target; the Bundle goes along as extras.
        Nav.a(mWXSDKInstance.getContext()).a(bundle).aR(key);
    }

    @JSMethod(uiThread = false)
    public void setPageInfo(Map<String, String> params) {
        try{
            pageName = params.get("pageName");
            if(params.containsKey("spm")){
                spm = params.get("spm");
            }
            if(params.containsKey("trackInfo")){
                trackInfo = params.get("trackInfo");
            }
            try {
                if(params.containsKey("extend")&&params.get("extend")!=null&&!params.get("extend").isEmpty()) {
                    extend = JSON.parseObject(params.get("extend"), new TypeReference<HashMap<String, String>>() {});
                }
            }catch (Exception e){
                DataUtils.getErrorInfoFromException(e);
            }
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "#setPageInfo# pageName: " + pageName);
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "#setPageInfo# spm: " + spm);
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "#setPageInfo# trackInfo: " + trackInfo);
            // Page-view info reaches the host only when the context is a WXBasePageActivity; other
            // activities just get the debug log, and trackInfo is never included.
            Context context = mWXSDKInstance.getContext();
            if(context instanceof Activity) {
                if (AppInfoProvider2.isDebuggable())
                    LogUtils2.d(TAG, "report pv " + " pageName=" + pageName + " spm=" + spm);
                if(context instanceof WXBasePageActivity){
                    PvInfoData pvInfoData = new PvInfoData(pageName,spm,extend);
                    ((WXBasePageActivity)context).setPageInfo(pvInfoData);
                }
            }
        }catch(Exception e){
            if(AppInfoProvider2.isDebuggable()) LogUtils2.e(TAG, "#setPageInfo# Exception: " + e.toString());
        }
    }

    @JSMethod
    public void newPage(String key, Map<String, String> params) {
        ActionDTO actionDTO = null;
        try {
            // For example, newPage("pageUrl", {"id":"5"}) makes an action whose extra value is
            // "pageUrl", with WEEX_INIT_DATA set to {"id":"5"} and WEEX_OPTION_DATA set to the map
            // from getOptExtraMap.
            actionDTO = new ActionDTO();
            actionDTO.setType("JUMP_TO_WEEX");
            ExtraDTO extraDTO = new ExtraDTO();
            extraDTO.value = key;
            Bundle bundle = new Bundle();
            bundle.putString(WEEX_INIT_DATA, getJsonString(params));
            bundle.putSerializable(WEEX_OPTION_DATA, getOptExtraMap());
            extraDTO.args = bundle;
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "get json str, " + " " + getJsonString(params));
            actionDTO.setExtra(extraDTO);
        } catch (Exception e) {
            // A failure while building the action aborts before dispatch.
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "#jumpTo# Exception: " + e.toString());
            return;
        }
        BaseActionJumper.dispatchAction(actionDTO, mWXSDKInstance.getContext(), null);
        if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "youku page module, start page2223 = " + params.toString());
    }

    @JSMethod(uiThread = false)
    public void postMessage(final String instanceId, final String event, final Map<String, Object> params) {
        if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "youku page module1, postMessage, event = " + event);
        // The event goes to the "_root" of the instance whose id is instanceId; if that instance
        // no longer exists, the event is dropped.
        mWXSDKInstance.runOnUiThread(new Runnable() {
            public void run() {
                if(WXSDKManager.getInstance().getSDKInstance(instanceId)!=null){
                    WXSDKManager.getInstance().getSDKInstance(instanceId).fireEvent("_root", event, params);
                }
                if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "youku page module1, postMessage in ui thread, event = " + event);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void setSize(String key, int i) {
        if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "youku page module, setSize  = " + i + " instanceid = " + key);

    }

    @JSMethod(uiThread = false)
    public void removeComponent(String key, boolean z) {
        if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "youku page module, removeComponent  = " + " instanceid = " + key);
    }

    /**
     * Copies each entry into an org.json object. A null value removes its key, so
     * {"a":"1","b":null} gives {"a":"1"}. If put throws, the loop stops and the keys added so far
     * are returned.
     */
    private String getJsonString(Map<String, String> map) {
        Set<String> keySet = map.keySet();
        JSONObject jSONObject = new JSONObject();
        try {
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                jSONObject.put(str, map.get(str));
            }
        } catch (Exception e) {
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "get json e = " + e.getMessage());
        }
        return jSONObject.toString();
    }

    /**
     * uid is added only for a logged-in user, and utdid and parentInstanceId are always attempted.
     * If a service call throws, the map keeps whatever was added before the failure.
     */
    private HashMap<String, Object> getOptExtraMap() {
        HashMap hashMap = new HashMap();
        try {
            if (ServiceLocator.getService(IYoukuDataSource.class).isLogined()) {
                hashMap.put("uid", ServiceLocator.getService(IYoukuDataSource.class).getUserId());
            }
            hashMap.put("utdid", ServiceLocator.getService(IYoukuDataSource.class).getUtdid());
            hashMap.put("parentInstanceId", mWXSDKInstance.getInstanceId());
        } catch (Exception e) {
            if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "get json e = " + e.getMessage());
        }
        if(AppInfoProvider2.isDebuggable()) LogUtils2.d(TAG, "getOptExtraString, " + hashMap.toString());
        return hashMap;
    }
}
