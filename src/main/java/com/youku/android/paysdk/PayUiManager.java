/*
 * Turns payment request parameters into the string map that a Weex payment page is opened with: a
 * checked "weexUrl", a "degradeToH5Url" fallback and, on the PayParams path, a title and a source
 * page. Both public builders follow one flow. Each gathers a JSON payload, a pageKey and a
 * vipType, and passes them to buildWeexUrl, which returns a base URL with encoded query parts.
 * validateWeexUrl then reduces that URL to its _wx_tpl template or to the URL itself. One shared
 * instance also keeps the source page of the last build in currentPage, which getCurrentPage reads
 * back.
 */
package com.youku.android.paysdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.youku.android.paysdk.payManager.PayManager;
import com.youku.android.paysdk.payManager.entity.PayParams;
import com.youku.android.paysdk.payManager.entity.PayParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEnum;
import com.youku.android.paysdk.payManager.entity.PayServiceParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayWeexParamsEntity;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;

import java.net.URLEncoder;
import java.util.HashMap;

public class PayUiManager {

    private static final String TAG = PayManager.class.getName();
    /**
     * volatile ensures that the double-checked creation in getInstance never hands another thread
     * an object that is only partly built.
     */
    private static volatile PayUiManager instance = null;
    /**
     * Source page of the most recent build. It starts empty and is overwritten by whichever
     * builder ran last, so every caller of the shared instance sees the same value.
     */
    private String currentPage = "";

    PayUiManager() {
    }

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static PayUiManager getInstance() {
        if (instance == null) {
            synchronized (PayUiManager.class) {
                if (instance == null) {
                    instance = new PayUiManager();
                }
            }
        }
        return instance;
    }


    /**
     * Builds the Weex launch map from a map keyed by PayParamsEnum. It returns null when the
     * context, the entity or its map is null. Otherwise the result always holds both "weexUrl" and
     * "degradeToH5Url".
     */
    public HashMap<String, String> buildWeexParamsFromEntity(Context mContext, PayParamsEntity payParamsEntity) {
        if (mContext == null || payParamsEntity == null || payParamsEntity.getParamsEnum() == null) {
            return null;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        PayServiceParamsEntity serviceParamsEntity = new PayServiceParamsEntity();
        String pageKey = "";
        String viptype = "default";
        // A missing or blank PAGEKEY falls back to the default render page key.
        if (payParamsEntity.getParamsEnum().containsKey(PayParamsEnum.PAGEKEY) && !TextUtils.isEmpty(payParamsEntity.getParamsEnum().get(PayParamsEnum.PAGEKEY).toString())) {
            pageKey = payParamsEntity.getParamsEnum().get(PayParamsEnum.PAGEKEY).toString();
        } else {
            pageKey = "vip.trade.order.render.default";
        }
        // VIPTYPE sets both the payload's biz and the viptype query value. Without it, viptype
        // stays "default".
        if (payParamsEntity.getParamsEnum().containsKey(PayParamsEnum.VIPTYPE) && !TextUtils.isEmpty(payParamsEntity.getParamsEnum().get(PayParamsEnum.VIPTYPE).toString())) {
            serviceParamsEntity.setBiz(payParamsEntity.getParamsEnum().get(PayParamsEnum.VIPTYPE).toString());
            viptype = payParamsEntity.getParamsEnum().get(PayParamsEnum.VIPTYPE).toString();
        }
        // PARAMS replaces the whole payload with its parsed JSON. The biz set from VIPTYPE above
        // therefore survives only if the JSON carries it, while viptype in the URL is unaffected.
        if (payParamsEntity.getParamsEnum().containsKey(PayParamsEnum.PARAMS)) {
            serviceParamsEntity = JSON.parseObject(payParamsEntity.getParamsEnum().get(PayParamsEnum.PARAMS).toString(), PayServiceParamsEntity.class);
        }
        // Without WEEX_URL, an empty base lets buildWeexUrl pick one from viptype. WEEX_URL_PARAMS
        // is appended after validation, so it follows whatever validateWeexUrl returned, including
        // "error".
        if (!payParamsEntity.getParamsEnum().containsKey(PayParamsEnum.WEEX_URL)) {
            paramsMap.put("weexUrl", validateWeexUrl(buildWeexUrl("", JSON.toJSONString(serviceParamsEntity), pageKey, viptype))
                    + (payParamsEntity.getParamsEnum().get(PayParamsEnum.WEEX_URL_PARAMS) != null ? payParamsEntity.getParamsEnum().get(PayParamsEnum.WEEX_URL_PARAMS) : ""));
        } else {
            paramsMap.put("weexUrl", validateWeexUrl(buildWeexUrl(payParamsEntity.getParamsEnum().get(PayParamsEnum.WEEX_URL).toString(), JSON.toJSONString(serviceParamsEntity), pageKey, viptype))
                    + (payParamsEntity.getParamsEnum().get(PayParamsEnum.WEEX_URL_PARAMS) != null ? payParamsEntity.getParamsEnum().get(PayParamsEnum.WEEX_URL_PARAMS) : ""));
        }

        // An explicit DEGRADE_H5_URL wins. Otherwise the fallback follows VIPTYPE: for example
        // "cibn" gives the Km H5 page, and any type other than default or cibn gives an empty
        // string.
        if (!payParamsEntity.getParamsEnum().containsKey(PayParamsEnum.DEGRADE_H5_URL)) {
            if (payParamsEntity.getParamsEnum().containsKey(PayParamsEnum.VIPTYPE)) {
                paramsMap.put("degradeToH5Url", getDegradeH5UrlForType(payParamsEntity.getParamsEnum().get(PayParamsEnum.VIPTYPE).toString()));
            } else {
                paramsMap.put("degradeToH5Url", getDegradeH5UrlForType("default"));
            }

        } else {
            paramsMap.put("degradeToH5Url", payParamsEntity.getParamsEnum().get(PayParamsEnum.DEGRADE_H5_URL).toString());
        }

        // currentPage changes only when FROM_PAGE holds a non-null value. Otherwise the page from
        // the previous build is kept.
        if (payParamsEntity.getParamsEnum().containsKey(PayParamsEnum.FROM_PAGE) && payParamsEntity.getParamsEnum().get(PayParamsEnum.FROM_PAGE) != null) {
            currentPage = payParamsEntity.getParamsEnum().get(PayParamsEnum.FROM_PAGE).toString();
        }
        return paramsMap;
    }

    /**
     * Builds the launch map from a PayParams object and adds "title" and "fromPage" to the two URL
     * entries. Only a null context yields null. A null mParams is treated as an empty object, so
     * all the defaults below apply.
     */
    public HashMap<String, String> buildWeexParamsFromParams(Context mContext, PayParams mParams) {
        if (mContext == null) {
            return null;
        }
        if (mParams == null) {
            mParams = new PayParams();
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        PayWeexParamsEntity paramsEntity = new PayWeexParamsEntity();
        // Defaults for the payload, which extr entries and vipType may override.
        paramsEntity.setActivityCode("youku_app_android");
        paramsEntity.setChannel("android@yk");
        paramsEntity.setBiz("default");
        if (!TextUtils.isEmpty(mParams.getVipType())) {
            paramsEntity.setBiz(mParams.getVipType());
        }
        // The extr keys pageKey and vipType are written back onto mParams, so they are what
        // buildWeexUrl receives. A vipType from extr reaches the URL's viptype but not biz,
        // because biz was already set from the earlier value.
        if (mParams.getExtr() != null && mParams.getExtr().size() > 0) {
            if (mParams.getExtr().containsKey("activityCode")) {
                paramsEntity.setActivityCode(mParams.getExtr().get("activityCode"));
            }
            if (mParams.getExtr().containsKey("channel")) {
                paramsEntity.setChannel(mParams.getExtr().get("channel"));
            }
            if (mParams.getExtr().containsKey("pageKey")) {
                mParams.setPageKey(mParams.getExtr().get("pageKey"));
            }
            if (mParams.getExtr().containsKey("vipType")) {
                mParams.setVipType(mParams.getExtr().get("vipType"));
            }
            // h5params replaces the whole payload with its parsed JSON, dropping the activityCode,
            // channel and biz set above. If parsing throws, the earlier payload is kept. tags is
            // applied afterwards, so it lands on whichever payload results.
            if (mParams.getExtr().containsKey("h5params")) {
                try {
                    paramsEntity = JSON.parseObject(mParams.getExtr().get("h5params"), PayWeexParamsEntity.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (mParams.getExtr().containsKey("tags")) {
                paramsEntity.setTags(mParams.getExtr().get("tags"));
            }
        }
        // An empty WEEX_URL lets buildWeexUrl choose a base URL by vipType.
        if (TextUtils.isEmpty(mParams.getWEEX_URL())) {
            paramsMap.put("weexUrl", validateWeexUrl(buildWeexUrl("", JSON.toJSONString(paramsEntity), mParams.getPageKey(), mParams.getVipType())));
        } else {
            paramsMap.put("weexUrl", validateWeexUrl(buildWeexUrl(mParams.getWEEX_URL(), JSON.toJSONString(paramsEntity), mParams.getPageKey(), mParams.getVipType())));
        }

        // With no degrade URL given, the fallback is always the Qp H5 pay page, whatever the
        // vipType; the entity builder instead chooses by type.
        if (TextUtils.isEmpty(mParams.getWEEX_DEGRADE_H5_URL())) {
            paramsMap.put("degradeToH5Url", PayUrlConfig.getQpPayPageH5Url());
        } else {
            paramsMap.put("degradeToH5Url", mParams.getWEEX_DEGRADE_H5_URL());
        }
        if (TextUtils.isEmpty(mParams.getTITLE())) {
            paramsMap.put("title", "");
        } else {
            paramsMap.put("title", mParams.getTITLE());
        }
        // The map gets "youku" when FROM_PAGE is empty, but currentPage below stores the raw
        // value, which may be empty or null.
        if (TextUtils.isEmpty(mParams.getFROM_PAGE())) {
            paramsMap.put("fromPage", "youku");
        } else {
            YKPayLog.debug(TAG, "fram page  == " + mParams.getFROM_PAGE());
            paramsMap.put("fromPage", mParams.getFROM_PAGE());
        }

        currentPage = mParams.getFROM_PAGE();
        return paramsMap;
    }

    /**
     * Maps a vip type to its H5 fallback page: "default" gives the Qp page, "cibn" gives the Km
     * page, and anything else, empty or null gives an empty string.
     */
    private String getDegradeH5UrlForType(String vipType) {
        if (!TextUtils.isEmpty(vipType)) {
            switch (vipType) {
                case "default":
                    return PayUrlConfig.getQpPayPageH5Url();
                case "cibn":
                    return PayUrlConfig.getKmPayPageH5Url();
            }
        }
        return "";
    }

    /**
     * Picks a base URL when weexUrl is empty, then appends URL-encoded params, pagekey and viptype
     * parts. A part is skipped if it is null, blank or the literal "null", and the method returns
     * null when params is empty. Example: empty weexUrl, params "{}", pageKey
     * "vip.trade.order.render.default" and vipType "default" give the Qp pay page URL followed by
     * "&params=%7B%7D&pagekey=vip.trade.order.render.default&viptype=default".
     */
    private static String buildWeexUrl(String weexUrl, String params, String pageKey, String vipType) {
        String resultUrl = weexUrl;
        if (TextUtils.isEmpty(resultUrl)) {
            // Only "cartoon" selects the comic page. default, cibn and every other type use the Qp
            // pay page.
            switch (vipType) {
                case "default":
                    resultUrl = PayUrlConfig.getQpPayPageUrl();
                    break;
                case "cibn":
                    resultUrl = PayUrlConfig.getQpPayPageUrl();
                    break;
                case "cartoon":
                    resultUrl = PayUrlConfig.getPayComicPageUrl();
                    break;
                default:
                    resultUrl = PayUrlConfig.getQpPayPageUrl();
                    break;
            }
        }
        // The null result then reaches validateWeexUrl, which turns it into "error".
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        if (params != null && !TextUtils.isEmpty(params.trim()) && !"null".equals(params)) {
            String encodeStr = URLEncoder.encode(params);
            if (encodeStr != null && !TextUtils.isEmpty(encodeStr.trim()) && !"null".equals(encodeStr)) {
                resultUrl += "&params=" + encodeStr;
            }
        }
        if (pageKey != null && !TextUtils.isEmpty(pageKey.trim()) && !"null".equals(pageKey)) {
            String encodeStr = URLEncoder.encode(pageKey);
            if (encodeStr != null && !TextUtils.isEmpty(encodeStr.trim()) && !"null".equals(encodeStr)) {
                resultUrl += "&pagekey=" + encodeStr;
            }
        }
        if (vipType != null && !TextUtils.isEmpty(vipType.trim()) && !"null".equals(vipType)) {
            String encodeStr = URLEncoder.encode(vipType);
            if (encodeStr != null && !TextUtils.isEmpty(encodeStr.trim()) && !"null".equals(encodeStr)) {
                resultUrl += "&viptype=" + encodeStr;
            }
        }
        return resultUrl;
    }


    // Uses the _wx_tpl template if present, else the url itself when wh_weex=true; "error" otherwise.
    private String validateWeexUrl(String weexUrl) {
        String targetUrl = "";
        if (!TextUtils.isEmpty(weexUrl)) {
            Uri uri = Uri.parse(weexUrl);
            targetUrl = uri.getQueryParameter("_wx_tpl");
            String enableStr = uri.getQueryParameter("wh_weex");
            if (TextUtils.isEmpty(targetUrl)) {
                targetUrl = Boolean.parseBoolean(enableStr) ? weexUrl : "";
            }
        }
        // The failure is also recorded in PayException together with the rejected URL, so it can
        // still be reported after the map has been returned.
        if (TextUtils.isEmpty(targetUrl)) {
            YKPayLog.debug(TAG, "无效的支付weex地址");
            PayException.getInstance().setExceptionMsg("无效的支付weex地址 " + weexUrl, PayException.PayExceptionCode.DEFAULT);
            targetUrl = "error";
        }
        return targetUrl;
    }

    /**
     * Source page stored by the most recent build call. It is empty before any build and may be
     * null after buildWeexParamsFromParams.
     */
    public String getCurrentPage() {
        return currentPage;
    }

    /**
     * Payment UI modes, each tied to a number from 1 to 6 that is held in statenum.
     */
    public enum PayUIEnum {
        NATIVE(1),  //native支付UI
        NATIVE_DIALOG(2),  //native支付UI dialog
        NATIVE_VIEW(3),  //native支付UI view
        NATIVE_FULLSCREEN_DIALOG(4),  //native支付UI dialog fullScreen
        WEEX(5),    //weex支付UI
        WEB(6);      //web支付UI

        private int statenum = 0;
        private ViewGroup viewGroup;

        PayUIEnum(int state) {
            statenum = state;
        }
    }
}
