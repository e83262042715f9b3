/*
 * Handles two page-side actions for the ad JS bridge. "AdOpen" turns a JSON click request into
 * landing entries and hands them to AdClickProxy together with the bid looked up by impression id.
 * "SkipAd" is forwarded to a single static ClickCallback. That callback is class-wide, so every
 * plugin instance reports to whichever callback was set last, and setClickCallback(null) clears
 * it.
 */
package com.youku.xadsdk.base.interaction.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.LandingInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.base.utils.AdParamUtils;
import com.alimm.xadsdk.click.AdClickInfo;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.info.AdInfoManager;
import com.youku.xadsdk.base.nav.AdClickProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告点击JS交互插件
 */
public class AdClickJSBridge extends WVApiPlugin {

    private static final String TAG = "AdClickJSBridge";

    //JSBridge名字
    public static final String PLUGIN_NAME = "mmad";
    //跳转
    private static final String ACTION_NAME_AD_OPEN = "AdOpen";
    private static final String IMPID = "impId";
    private static final String NAVI_TYPE = "naviType";
    private static final String NAVI_URL = "naviUrl";
    private static final String NAVI_URE_EX = "naviUrlEx";

    //跳过广告
    private static final String ACTION_NAME_SKIP_AD = "SkipAd";

    public interface ClickCallback {
        void onSkipAd();
    }

    /**
     * Static, so it is shared by all instances; while it is null, SkipAd requests are silently
     * ignored.
     */
    private static ClickCallback sClickCallback = null;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "execute: action = " + action + ", params = " + params);
        }
        // AdOpen answers true even when the impression is unknown, the URL is empty or parsing
        // throws; SkipAd and unknown actions fall through to false.
        if (TextUtils.equals(ACTION_NAME_AD_OPEN, action)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject.has(IMPID)) {
                    String impid = jsonObject.getString(IMPID);
                    // An impId with no stored bid, or a missing naviType, ends the click with no
                    // navigation.
                    BidInfo bidInfo = AdInfoManager.getInstance().getBidInfo(impid);
                    if (bidInfo != null && jsonObject.has(NAVI_TYPE)) {
                        String naviTypeStr = jsonObject.getString(NAVI_TYPE);
                        if (!TextUtils.isEmpty(naviTypeStr)) {
                            // Parsed with 1 passed as the default value.
                            int naviType = com.youku.oneadsdk.utils.NumberUtils.parseIntOrDefault(naviTypeStr, 1);
                            String naviUrl = "";
                            if (jsonObject.has(NAVI_URL)) {
                                naviUrl = jsonObject.getString(NAVI_URL);
                            }
                            String naviUrlEx = "";
                            if (jsonObject.has(NAVI_URE_EX)) {
                                naviUrlEx = jsonObject.getString(NAVI_URE_EX);
                            }
                            // 空链判断
                            if (TextUtils.isEmpty(naviUrl)) {
                                LogUtils.d("mmad", "Click skipped because no URL.");
                                return true;
                            }
                            //设置跳转
                            List<LandingInfo> landingInfoList = new ArrayList<>();
                            // Type 12 puts the extra URL first and always adds naviUrl as a type-1
                            // entry. For example, naviType "12", naviUrlEx "a" and naviUrl "b"
                            // give [(12,"a"), (1,"b")], while an empty naviUrlEx gives just
                            // [(1,"b")]; any other type gives one entry with naviUrl.
                            if (naviType == 12) {
                                if (!TextUtils.isEmpty(naviUrlEx)) {
                                    landingInfoList.add(new LandingInfo(naviType, naviUrlEx));
                                }
                                landingInfoList.add(new LandingInfo(1, naviUrl));
                            } else {
                                landingInfoList.add(new LandingInfo(naviType, naviUrl));
                            }
                            AdClickInfo adClickInfo = new AdClickInfo(landingInfoList, bidInfo);
                            // Uses the SDK's application context, not the page's.
                            new AdClickProxy().processAdClick(AdSdkManager.getInstance().getAppContext(), adClickInfo);
                        }
                    }
                }
            } catch (Exception e) {
                // JSON errors, such as malformed params, are only logged, and no navigation
                // happens.
                LogUtils.d(TAG, "execute: click exception.", e);
            }
            return true;
        } else if (TextUtils.equals(ACTION_NAME_SKIP_AD, action)) {
            if (sClickCallback != null) {
                sClickCallback.onSkipAd();
            }
        }
        return false;
    }

    public static void setClickCallback(ClickCallback callback) {
        sClickCallback = callback;
    }
}
