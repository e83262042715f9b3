/*
 * Renders the explanatory tip shown under a VIP playback error into a TextView, and builds the
 * request parameters for the VIP service. showVipErrorInfo hides the view when there is nothing to
 * show. Otherwise showVipErrorText checks a remote switch and, if it is on, asks the pay SDK for a
 * config with the CRM-first strategy, retrying with the smart-only strategy when the CRM content
 * is empty. Each outcome ends in one of three renderers (CRM, smart or default), which join text,
 * mark button ranges as clickable spans and post the result to the view. Every renderer reports
 * exposures and every span click reports a click through buildUtParams, and a failed request or
 * parse falls back to the default renderer with the caller's own tips.
 */
package com.youku.xadsdk.base.util2;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.android.nav.Nav;
import com.taobao.orange.OrangeConfig;
import com.youku.analytics.AnalyticsTracker;
import com.youku.appalarm.AlarmHelper;
import com.youku.smartpaysdk.api.MainApi;
import com.youku.usercenter.passport.api.Passport;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.model.VipErrorInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class VipErrorUtils {
    /**
     * Business code sent with both config requests, the CRM-first one and the smart-only retry.
     */
    private static final String BIZ_CODE = "custom_anti_share";
    /**
     * Strategy for the first request. The source in the answer then says whether CRM or SMART
     * content came back.
     */
    private static final String CRM_PRIOR_STRATEGY = "CRM_PRIOR";
    /**
     * Event id and page name shared by every exposure and click report.
     */
    private static final String EVENT_ID = "YoukuAdSdkShowVipError";
    private static final String PAGE = "showVipError";
    private static final String SMART_ONLY_STRATEGY = "SMART_ONLY";
    /**
     * Key under which buildUtParams stores the source value. The three SOURCE_ values below go
     * there, and they differ from the upper-case source names that the config API returns.
     */
    private static final String SOURCE_CAPABILITY = "source";
    private static final String SOURCE_CRM = "crm";
    private static final String SOURCE_DEFAULT = "default";
    private static final String SOURCE_SMART = "intelligence";
    private static final String TAG = "VipUtils";

    /**
     * Puts the caller's VIP service payload as it is under VIP_SERVIC_DATA, and the playback
     * context as a JSON string under EXTR. HAS_TRUE_VIEW_AD becomes the string "1" or "0".
     * PLAYER_SOURCE is added only when a player context is given, so EXTR holds five or six keys.
     */
    public static HashMap<String, String> buildVipServiceParams(String vipServiceData, int mediaType, String vid, String showId, boolean hasDetailAD, PlayerAdContext playerAdContext) {
        HashMap<String, String> prams = new HashMap<>(16);
        prams.put("VIP_SERVIC_DATA", vipServiceData);
        JSONObject extr = new JSONObject();
        try {
            extr.put("MEDIA_TYPE", Integer.valueOf(mediaType));
            extr.put("VID", vid);
            extr.put("SHOWID", showId);
            extr.put("MAX_LENGTH", 6);
            extr.put("HAS_TRUE_VIEW_AD", hasDetailAD ? "1" : "0");
            if (playerAdContext != null) {
                extr.put("PLAYER_SOURCE", playerAdContext.getPlayerSource());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prams.put("EXTR", extr.toJSONString());
        return prams;
    }

    /**
     * Entry point. A null info, or one whose tips and link text are both empty, hides the view.
     * Anything else goes on to showVipErrorText, which renders asynchronously through the view's
     * post.
     */
    public static void showVipErrorInfo(Context context, TextView tvTips, VipErrorInfo vipErrorInfo) {
        String tips;
        String linkTips;
        String link;
        if (vipErrorInfo == null) {
            tvTips.setVisibility(View.GONE);
            return;
        }
        tips = vipErrorInfo.getTips();
        linkTips = vipErrorInfo.getLinkTips();
        link = vipErrorInfo.getLink();
        // Only tips and linkTips count in this check, so a non-empty link on its own still hides
        // the view.
        if (TextUtils.isEmpty(tips) && TextUtils.isEmpty(linkTips)) {
            tvTips.setVisibility(View.GONE);
        } else {
            showVipErrorText(context, tvTips, tips, linkTips, link);
        }
    }

    private static void showVipErrorText(Context context, TextView tvTips, String tips, String linkTips, String link) {
        String config;
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "showVipErrorText: ");
        }
        // The switch is read on every call. Only the exact string "true" enables the config
        // request, so a missing key (default "false") or any other value goes straight to the
        // default renderer.
        config = OrangeConfig.getInstance().getConfig("yk_pay_sdk_common_config", "YoukuAdSdkShowVipErrorSwitch", "false");
        if (config.equals("true")) {
            try {
                // Kept so the SMART_ONLY fallback request reuses the same extend params
                final Map extendParams = JSON.parseObject(OrangeConfig.getInstance().getConfig("yk_pay_sdk_common_config", "YoukuAdSdkShowVipErrorExtendParams", "{\"operationChannel\":\"dialog\"}"));
                // The listener methods can run after this method returns. They capture the
                // arguments, so every fallback still renders the caller's original tips, linkTips
                // and link.
                MainApi.getConfigByScene(CRM_PRIOR_STRATEGY, BIZ_CODE, extendParams, new MainApi.GetConfigFinishListener() {

                    @Override
                    public void onSuccess(String resultSource, org.json.JSONObject resultData) {
                        if (DebugConfig.debugLog) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("get vip config: onSuccess: resultSource = ");
                            sb.append(resultSource);
                            sb.append(", resultData =  ");
                            sb.append(resultData == null ? "null" : resultData.toString());
                            LogUtils.d(VipErrorUtils.TAG, sb.toString());
                        }
                        // An empty source or null data counts as no answer and shows the default
                        // text.
                        if (TextUtils.isEmpty(resultSource) || resultData == null) {
                            VipErrorUtils.updateDefaultViews(context, tvTips, tips, linkTips, link);
                            return;
                        }
                        // Sources are matched case-sensitively against CRM and SMART. With any
                        // other source nothing is rendered, and the view keeps whatever state it
                        // had.
                        if ("CRM".equals(resultSource)) {
                            try {
                                // In org.json, getJSONObject and getJSONArray throw JSONException
                                // when a key is missing, and the catch below turns that into the
                                // default text.
                                org.json.JSONObject crmData = resultData.getJSONObject("CRM");
                                if (crmData != null) {
                                    JSONArray contents = crmData.getJSONArray("contents");
                                    if (contents == null || contents.length() <= 0 || contents.get(0) == null) {
                                        // CRM returned no content, fall back to the smart config
                                        MainApi.getConfigByScene(VipErrorUtils.SMART_ONLY_STRATEGY, VipErrorUtils.BIZ_CODE, extendParams, new MainApi.GetConfigFinishListener() {

                                            @Override
                                            public void onSuccess(String smartSource, org.json.JSONObject smartResult) {
                                                if (DebugConfig.debugLog) {
                                                    StringBuilder sb = new StringBuilder();
                                                    sb.append("get vip config: crm success but no data : attempt smart success :resultSource = ");
                                                    sb.append(smartSource);
                                                    sb.append(", resultData =  ");
                                                    sb.append(smartResult == null ? "null" : smartResult.toString());
                                                    LogUtils.d(VipErrorUtils.TAG, sb.toString());
                                                }
                                                // Same empty check as for the first answer. An
                                                // answer from the retry whose source is not SMART
                                                // renders nothing.
                                                if (TextUtils.isEmpty(smartSource) || smartResult == null) {
                                                    VipErrorUtils.updateDefaultViews(context, tvTips, tips, linkTips, link);
                                                } else if ("SMART".equals(smartSource)) {
                                                    parseSmartConfig(smartResult);
                                                }
                                            }

                                            @Override
                                            public void onFailed(String message) {
                                                if (DebugConfig.debugLog) {
                                                    StringBuilder sb = new StringBuilder();
                                                    sb.append("get vip config: crm success but no data : attempt smart failed, reason = ");
                                                    sb.append(message);
                                                    LogUtils.d(VipErrorUtils.TAG, sb.toString());
                                                }
                                                VipErrorUtils.updateDefaultViews(context, tvTips, tips, linkTips, link);
                                            }
                                        });
                                        // Returns so the CRM parsing below is skipped. From here
                                        // the retry listener alone decides what is rendered.
                                        return;
                                    }
                                    // Only the first content item is used. It is read as a string
                                    // and then parsed as an object, and each field falls back to
                                    // an empty string when it is absent.
                                    org.json.JSONObject contentItem = new org.json.JSONObject(contents.getString(0));
                                    String content = contentItem.has("content") ? contentItem.getString("content") : "";
                                    String button1Text = contentItem.has("button1_Text") ? contentItem.getString("button1_Text") : "";
                                    String button1Url = contentItem.has("button1_URL") ? contentItem.getString("button1_URL") : "";
                                    String button2Text = contentItem.has("button2_Text") ? contentItem.getString("button2_Text") : "";
                                    String button2Url = contentItem.has("button2_URL") ? contentItem.getString("button2_URL") : "";
                                    String button2Type = contentItem.has("button2_Type") ? contentItem.getString("button2_Type") : "";
                                    String scm = contentItem.has("scm") ? contentItem.getString("scm") : "";
                                    // Button 1 becomes the left link and button 2 the right link.
                                    // button2_Type decides whether a click on the right link logs
                                    // the user out first.
                                    VipErrorUtils.updateCrmViews(context, tvTips, content, button1Url, button1Text, button2Url, button2Text, button2Type, scm);
                                }
                            } catch (org.json.JSONException e) {
                                Log.e(VipErrorUtils.TAG, "onSuccess: ", e);
                                VipErrorUtils.updateDefaultViews(context, tvTips, tips, linkTips, link);
                            }
                        } else if ("SMART".equals(resultSource)) {
                            parseSmartConfig(resultData);
                        }
                    }

                    // Shared by the first answer and the smart-only retry. Reads the first element
                    // of the SMART array and its action: the title, the message, and the text and
                    // action value of each button. A missing key, or an empty array (get(0)
                    // throws), lands in the catch and shows the default text. Alarm 6206 records
                    // the raw array before the fields are read.
                    private void parseSmartConfig(org.json.JSONObject smartData) {
                        try {
                            JSONArray smartArray = smartData.getJSONArray("SMART");
                            if (smartArray == null) {
                                VipErrorUtils.updateDefaultViews(context, tvTips, tips, linkTips, link);
                                return;
                            }
                            AlarmHelper.alarm("YoukuAdSdkshowVipError", "6206", "获取端智能数据：SmartApi.getConfigByBiz = [" + smartArray.toString() + "]");
                            org.json.JSONObject action = ((org.json.JSONObject) smartArray.get(0)).getJSONObject("action");
                            if (action != null) {
                                String title = action.getString("title");
                                String message = action.getString("message");
                                org.json.JSONObject leftButton = action.getJSONObject("leftButton");
                                String leftButtonText = leftButton.getString("text");
                                String leftButtonValue = leftButton.getJSONObject("action").getString("value");
                                org.json.JSONObject rightButton = action.getJSONObject("rightButton");
                                String rightButtonText = rightButton.getString("text");
                                String rightButtonValue = rightButton.getJSONObject("action").getString("value");
                                // The smart payload carries no button type, so an empty string is
                                // passed for it.
                                VipErrorUtils.updateSmartViews(context, tvTips, title, message, leftButtonValue, leftButtonText, rightButtonValue, rightButtonText, "");
                            }
                        } catch (org.json.JSONException e) {
                            Log.e(VipErrorUtils.TAG, "onSuccess: ", e);
                            VipErrorUtils.updateDefaultViews(context, tvTips, tips, linkTips, link);
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        if (DebugConfig.debugLog) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("crm prior onFailed: ");
                            sb.append(reason);
                            LogUtils.d(VipErrorUtils.TAG, sb.toString());
                        }
                        AlarmHelper.alarm("YoukuAdSdkshowVipError", "6210", "获取端智能数据异常，返回空，走原有逻辑展示防分享Tips");
                        VipErrorUtils.updateDefaultViews(context, tvTips, tips, linkTips, link);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "showVipErrorText: error", e);
                AlarmHelper.alarm("YoukuAdSdkshowVipError", "6207", "免费视频命中防分享：渲染Tips提示异常 Exception= [" + e.toString() + "]");
                updateDefaultViews(context, tvTips, tips, linkTips, link);
            }
        } else {
            updateDefaultViews(context, tvTips, tips, linkTips, link);
        }
    }

    /**
     * Builds content + left link text + separator + right link text, records the character range
     * of each link and wraps it in a clickable span. Example: content "abc", left text " Buy " and
     * right text "Log in". Trimming gives "Buy", so the left range is 3..6. The one-character
     * separator is added because a left link exists, so the right range is 7..13 in a 13-character
     * string.
     */
    private static void updateCrmViews(final Context context, final TextView tvTips, String content, final String leftButtonValue, String leftButtonText, final String rightButtonValue, String rightButtonText, final String rightButtonType, final String scm) {
        int leftStart = 0;
        int leftEnd = 0;
        int rightStart = 0;
        int rightEnd = 0;
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "updateCrmViews: message = " + content + " leftButtonValue = " + leftButtonValue + " leftButtonText = " + leftButtonText + " rightButtonValue = " + rightButtonValue + " rightButtonText = " + rightButtonText + " rightButtonType = " + rightButtonType);
        }
        // Trimming comes before the emptiness checks below, so a button text made only of
        // whitespace leaves that link out.
        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButtonText = leftButtonText.trim();
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButtonText = rightButtonText.trim();
        }
        boolean hasLeftLink = false;
        // A link needs both text and a target. Without them its range stays 0..0, the span set
        // below covers nothing, and no exposure is sent for that button.
        if (!TextUtils.isEmpty(leftButtonText) && !TextUtils.isEmpty(leftButtonValue)) {
            hasLeftLink = true;
            leftStart = content.length();
            content = content + leftButtonText;
            leftEnd = content.length();
            sendUtExposure("button1", scm, SOURCE_CRM);
        }
        if (!TextUtils.isEmpty(rightButtonText) && !TextUtils.isEmpty(rightButtonValue)) {
            // The separator goes in only between two links, never before a lone right link.
            if (hasLeftLink) {
                content = content + "或";
            }
            rightStart = content.length();
            content = content + rightButtonText;
            rightEnd = content.length();
            sendUtExposure("button2", scm, SOURCE_CRM);
        }
        SpannableString spannableString = new SpannableString(content);
        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. It accepts the zero-length 0..0 range used
        // when a link is absent.
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(VipErrorUtils.TAG, "showVipErrorText: click link = " + leftButtonValue);
                }
                Nav.from(context).toUri(leftButtonValue);
                AlarmHelper.alarm("YoukuAdSdkshowVipError", "6208", "触发防分享点击左侧按钮：Url = [" + leftButtonValue + "]");
                VipErrorUtils.sendUtClick("button1", scm, VipErrorUtils.SOURCE_CRM);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0D9BFF"));
                ds.setUnderlineText(false);
            }
        }, leftStart, leftEnd, 17);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Button type "2" first signs the user out, but only when logged in. The right
                // link is then opened in every case.
                if ("2".equals(rightButtonType) && Passport.isLogin()) {
                    Passport.logout();
                }
                Nav.from(context).toUri(rightButtonValue);
                AlarmHelper.alarm("YoukuAdSdkshowVipError", "6209", "触发防分享点击右侧按钮：Url = [" + rightButtonValue + "]");
                VipErrorUtils.sendUtClick("button2", scm, VipErrorUtils.SOURCE_CRM);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F7C3A6"));
                ds.setUnderlineText(false);
            }
        }, rightStart, rightEnd, 17);
        // The text, movement method and visibility are posted to the view's UI thread, because
        // this can run inside a config callback. LinkMovementMethod is what makes the spans
        // respond to taps.
        tvTips.post(new Runnable() {

            @Override
            public void run() {
                tvTips.setText(spannableString);
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setVisibility(View.VISIBLE);
            }
        });
        // After the per-button exposures above, one exposure with no button suffix is sent for the
        // tip as a whole, so a tip with two links reports three exposures.
        sendUtExposure("", scm, SOURCE_CRM);
    }

    /**
     * Builds title + left link text + message + right link text with no separator, and neither
     * button text is trimmed. Example: title "T", left "Go", message "msg", right "Buy". The left
     * range is 1..3, the message makes "TGomsg", and the right range is 6..9. The scm is always
     * empty and the source is reported as intelligence.
     */
    private static void updateSmartViews(final Context context, final TextView tvTips, String title, String message, final String leftButtonValue, String leftButtonText, final String rightButtonValue, String rightButtonText, final String rightButtonType) {
        int rightStart = 0;
        int leftEnd = 0;
        int rightEnd = 0;
        int leftStart = 0;
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "updateSmartViews: title = " + title + " message = " + message + " leftButtonValue = " + leftButtonValue + " leftButtonText = " + leftButtonText + " rightButtonValue = " + rightButtonValue + " rightButtonText = " + rightButtonText + " rightButtonType = " + rightButtonType);
        }
        if (!TextUtils.isEmpty(leftButtonText) && !TextUtils.isEmpty(leftButtonValue)) {
            leftStart = title.length();
            title = title + leftButtonText;
            leftEnd = title.length();
            sendUtExposure("button1", "", SOURCE_SMART);
        }
        // The message sits between the two links and is appended even when neither link is
        // present.
        if (!TextUtils.isEmpty(message)) {
            title = title + message;
        }
        if (!TextUtils.isEmpty(rightButtonText) && !TextUtils.isEmpty(rightButtonValue)) {
            rightStart = title.length();
            title = title + rightButtonText;
            rightEnd = title.length();
            sendUtExposure("button2", "", SOURCE_SMART);
        }
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(VipErrorUtils.TAG, "showVipErrorText: click link = " + leftButtonValue);
                }
                Nav.from(context).toUri(leftButtonValue);
                AlarmHelper.alarm("YoukuAdSdkshowVipError", "6208", "触发防分享点击左侧按钮：Url = [" + leftButtonValue + "]");
                VipErrorUtils.sendUtClick("button1", "", VipErrorUtils.SOURCE_SMART);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0D9BFF"));
                ds.setUnderlineText(false);
            }
        }, leftStart, leftEnd, 17);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Unlike the CRM right link, this one never logs the user out.
                Nav.from(context).toUri(rightButtonValue);
                AlarmHelper.alarm("YoukuAdSdkshowVipError", "6209", "触发防分享点击右侧按钮：Url = [" + rightButtonValue + "]");
                VipErrorUtils.sendUtClick("button2", "", VipErrorUtils.SOURCE_SMART);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F7C3A6"));
                ds.setUnderlineText(false);
            }
        }, rightStart, rightEnd, 17);
        tvTips.post(new Runnable() {

            @Override
            public void run() {
                tvTips.setText(spannableString);
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setVisibility(View.VISIBLE);
            }
        });
        // Whole-tip exposure, sent after any per-button exposures, as in the CRM renderer.
        sendUtExposure("", "", SOURCE_SMART);
    }

    /**
     * Fallback renderer that uses the caller's own tips: the tips text, then linkTips as the
     * single clickable link when both linkTips and link are set. Example: tips "Error. " (7 chars)
     * and linkTips "Help" give the range 7..11. Without a link the whole text stays plain and the
     * span is 0..0. A click here raises no alarm, unlike the other two renderers.
     */
    private static void updateDefaultViews(final Context context, final TextView tvTips, String tips, String linkTips, final String link) {
        int linkStart = 0;
        int linkEnd = 0;
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "updateDefaultViews: tips = " + tips + " linkTips = " + linkTips + " link = " + link);
        }
        String text;
        // A null or empty tips becomes the empty string, so the length arithmetic below still
        // works.
        if (!TextUtils.isEmpty(tips)) {
            text = "" + tips;
        } else {
            text = "";
        }
        if (!TextUtils.isEmpty(linkTips) && !TextUtils.isEmpty(link)) {
            linkStart = text.length();
            text = text + linkTips;
            linkEnd = text.length();
            sendUtExposure("button1", "", SOURCE_DEFAULT);
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(VipErrorUtils.TAG, "showVipErrorText: click link = " + link);
                }
                Nav.from(context).toUri(link);
                VipErrorUtils.sendUtClick("button1", "", VipErrorUtils.SOURCE_DEFAULT);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2692FF"));
                ds.setUnderlineText(false);
            }
        }, linkStart, linkEnd, 17);
        tvTips.post(new Runnable() {

            @Override
            public void run() {
                tvTips.setText(spannableString);
                tvTips.setMovementMethod(LinkMovementMethod.getInstance());
                tvTips.setVisibility(View.VISIBLE);
            }
        });
        sendUtExposure("", "", SOURCE_DEFAULT);
    }

    /**
     * Sends a custom event under the shared event id and page. The button name becomes the spm
     * suffix, and it is empty for the whole-tip exposure.
     */
    private static void sendUtExposure(String button, String externalScm, String sourcePlatform) {
        if (DebugConfig.debugLog) {
            StringBuilder sb = new StringBuilder();
            sb.append("utExposure: spmD = ");
            sb.append(button);
            sb.append(" scm = ");
            sb.append(externalScm);
            sb.append(" source = ");
            sb.append(sourcePlatform);
            LogUtils.d(TAG, sb.toString());
        }
        AnalyticsTracker.utCustomEvent(EVENT_ID, 2201, "", "", PAGE, buildUtParams(button, externalScm, sourcePlatform));
    }

    /**
     * Click counterpart of sendUtExposure. It builds the same parameters and sends them as a
     * control click.
     */
    private static void sendUtClick(String button, String externalScm, String sourcePlatform) {
        if (DebugConfig.debugLog) {
            StringBuilder sb = new StringBuilder();
            sb.append("utClick: spmD = ");
            sb.append(button);
            sb.append(" scm = ");
            sb.append(externalScm);
            sb.append(" source = ");
            sb.append(sourcePlatform);
            LogUtils.d(TAG, sb.toString());
        }
        AnalyticsTracker.utControlClick(EVENT_ID, PAGE, buildUtParams(button, externalScm, sourcePlatform));
    }

    /**
     * spm is always present: the base value, plus a dot and the button name when one is given. For
     * example, "button2" gives a2hlv12.225885.benefittips.button2. The scm and source keys are
     * added only when non-empty, so default and smart reports carry no scm.
     */
    private static HashMap buildUtParams(String button, String externalScm, String sourcePlatform) {
        HashMap params = new HashMap();
        params.put("spm", !TextUtils.isEmpty(button) ? "a2hlv12.225885.benefittips." + button : "a2hlv12.225885.benefittips");
        if (!TextUtils.isEmpty(externalScm)) {
            params.put("scm", externalScm);
        }
        if (!TextUtils.isEmpty(sourcePlatform)) {
            params.put(SOURCE_CAPABILITY, sourcePlatform);
        }
        return params;
    }
}
