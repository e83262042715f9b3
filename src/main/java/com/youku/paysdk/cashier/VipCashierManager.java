/*
 * Opens a Weex-rendered cashier page in a shared bottom-sheet dialog and routes payment results
 * back to whoever opened it. openCashier builds the page URL through parsePayUrl, adds size and
 * tracking query parameters, and loads it into a new VipPayView. It then shows the sheet and maps
 * the view's Weex instance id to the caller's ICashierPayResult. dispatchPayResult finds that
 * callback by instance id, and dismissing the sheet drops the mapping and clears bottomSheet. All
 * state is static and shared, so reloadPayPage and showPageSuccess act on whatever view and sheet
 * the last openCashier left behind.
 */
package com.youku.paysdk.cashier;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.weex.WXSDKInstance;
import com.youku.paysdk.entity.ExternalGoPayParamsEntity;
import com.youku.paysdk.entity.VipGoPayParamsEntity;
import com.youku.paysdk.listener.ICashierPayResult;
import com.youku.paysdk.util.OrangeConfig;
import com.youku.paysdk.view.BottomSheet;
import com.youku.paysdk.view.BottomSheetActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class VipCashierManager {

    /**
     * Keyed by Weex instance id. Entries are added in registerPayResult, removed on dismiss or
     * when openCashier replaces the current view, and read by dispatchPayResult; a second
     * registration for the same id replaces the first.
     */
    private static Map<String,ICashierPayResult> payResultCallbacks = new HashMap<>();
    /**
     * Read once when the class initializes; parsePayUrl appends '&'-prefixed parameters directly
     * to this value.
     */
    private static String defWeexUrl = OrangeConfig.getInstance().getBanPingWeexPageUrl();
    /**
     * Width and height last set by openCashier; reloadPayPage reuses them, so both stay 0 until
     * openCashier has run once.
     */
    public static int pageWidth = 0;
    public static int pageHeight = 0;
    public static VipPayView currentPayView = null;
    public static BottomSheet bottomSheet = null;
    public static BottomSheetActivity bottomSheetActivity = null;
    public static boolean unused = false;
    public static String unusedText = "";
    public static void registerPayResult(WXSDKInstance instance,ICashierPayResult payResult){
        // Skipped silently when the instance or its id is missing, in which case dispatchPayResult
        // later finds no callback.
        if(instance != null && !TextUtils.isEmpty(instance.getInstanceId())){
            String instanceId = instance.getInstanceId();
            payResultCallbacks.put(instanceId,payResult);
        }
    }

    private static void unregisterPayResult(WXSDKInstance instance){
        if(instance != null && !TextUtils.isEmpty(instance.getInstanceId())){
            payResultCallbacks.remove(instance.getInstanceId());
        }
    }

    public static void openCashier(Context activity, VipGoPayParamsEntity entity, ExternalGoPayParamsEntity paramsEntity, ICashierPayResult payResult){
        // shouldHandleClick runs before the null check, so even a call rejected for a null context
        // restarts the 500 ms window.
        if (!shouldHandleClick() || activity == null) {
            return;
        }
        // The sheet is reused while it exists; onDismiss resets it to null, so the next call
        // builds a fresh one from the new context.
        if(bottomSheet == null)
            bottomSheet = new BottomSheet(activity);
        final VipPayView vipPayView = new VipPayView(activity);
        // Drops the previous view's callback first, so a late result from the old page cannot
        // reach the caller of the new one.
        if(currentPayView != null)
            unregisterPayResult(currentPayView.getWXSDKInstance());
        currentPayView = vipPayView;
        // Non-positive sizes fall back to 750x850; for example, width 0 and height 600 give
        // width=750&height=600.
        pageWidth = paramsEntity.getWidth() <= 0 ? 750 : paramsEntity.getWidth();
        pageHeight = paramsEntity.getHeight() <= 0 ? 850 : paramsEntity.getHeight();
        String url = parsePayUrl(entity,paramsEntity.getPageKey());
        url += "&width=" + pageWidth + "&height=" + pageHeight
                + "&en_spm=" + paramsEntity.getEn_spm()
                + "&en_scm=" + paramsEntity.getEn_scm()
                + "&from=" + paramsEntity.getFrom()
                + "&actv_spm=" + paramsEntity.getActv_spm()
                + "&actv_scm=" + paramsEntity.getActv_scm()
                + "&en_sid=" + paramsEntity.getEn_sid()
                + "&en_vid=" + paramsEntity.getEn_vid()
                + "&en_component_id=" + paramsEntity.getEn_component_id()
                + "&refer=" + paramsEntity.getRefer()
                + "&en_info=" + paramsEntity.getEn_info();
        vipPayView.loadUlr(url,url,null);
        // If the page fails to render, the sheet is closed and Nav is sent to a fixed payment
        // route instead.
        vipPayView.setRenderListener(new VipPayView.EmptyRenderListener(){
            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                super.onException(instance, errCode, msg);
                VipCashierManager.dismiss();
                Nav.a(instance.getContext()).aR("youku://vipcenter/payment");
            }
        });
        bottomSheet.setContentView(vipPayView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener captures this call's vipPayView, so dismissing the sheet unregisters this
        // page's callback even after currentPayView has moved on.
        bottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheet = null;
                unregisterPayResult(vipPayView.getWXSDKInstance());
            }
        });
        bottomSheet.show();

        registerPayResult(vipPayView.getWXSDKInstance(),payResult);
    }

    /**
     * Reloads the current view with a new page key and the last size, but without openCashier's
     * tracking parameters. It requires an earlier openCashier to have set currentPayView.
     */
    public static void reloadPayPage(VipGoPayParamsEntity entity, String pagekey) {
        String url = parsePayUrl(entity,pagekey);
        url += "&width=" + pageWidth + "&height=" + pageHeight;
        currentPayView.loadUlr(url,url,null);
    }

    public static void showPageSuccess(String tradeId) {
        // Success is shown through BottomSheetActivity only when the config value is exactly
        // "true"; otherwise it is shown in the dialog.
        if (!TextUtils.isEmpty(OrangeConfig.getInstance().getBanPingDialogToActivity()) && OrangeConfig.getInstance().getBanPingDialogToActivity().equals("true")) {
            BottomSheetActivity.showPageSuccess(tradeId);
        }else {
            // With no sheet, for example after a dismiss, there is no view to load the success
            // page into.
            if(bottomSheet == null)
                return;
            // Reuses the view already in the sheet and swaps its render listener, so a render
            // failure now only closes the sheet.
            VipPayView vipPayView = (VipPayView)bottomSheet.getContentView();
            String defPayUrl = "https://sky.vip.youku.com/markets/ykvip/banpingpaysuccesspagenormal0709?wh_weex=true&normal=true";
            // The URL comes from remote config, with the built-in default as fallback, and gets
            // the trade id appended as origin_tradeid.
            String url = com.taobao.orange.OrangeConfig.a().getConfig("yk_pay_sdk_common_config","banPingPayNormalSuccessWeexPayPageUrl",defPayUrl);
            url += "&origin_tradeid=" + tradeId;
            vipPayView.setRenderListener(new VipPayView.EmptyRenderListener(){
                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {
                    super.onException(instance, errCode, msg);
                    VipCashierManager.dismiss();
                }
            });
            vipPayView.loadUlr(url,url,null);
            // A hidden sheet gets the same view reattached and is shown again.
            if(!bottomSheet.isShowing()){
                bottomSheet.setContentView(vipPayView);
                bottomSheet.show();
            }
        }
    }

    /**
     * Acts only on whichever presentation exists; bottomSheetActivity is finished but left
     * assigned.
     */
    public static void dismiss() {
        if (bottomSheet != null && bottomSheet.isShowing()) {
            bottomSheet.dismiss();
        }
        if(bottomSheetActivity != null)
            bottomSheetActivity.finish();
    }

    /**
     * Builds defWeexUrl + "&pagekey=" + key + "&params=" + the URL-encoded fastjson form of
     * entity. A null or empty key falls back to the default key; for example, key "k" gives
     * ...&pagekey=k&params=%7B...%7D.
     */
    private static String parsePayUrl(VipGoPayParamsEntity entity,String pageKey) {
        StringBuffer stringBuffer = new StringBuffer(defWeexUrl);
        if (TextUtils.isEmpty(pageKey)) {
            stringBuffer.append("&pagekey=vip.trade.order.render.default");
        } else {
            stringBuffer.append("&pagekey=");
            stringBuffer.append(pageKey);
        }
        stringBuffer.append("&params=");
        stringBuffer.append(URLEncoder.encode(JSON.toJSONString(entity)));
        return stringBuffer.toString();
    }

    private static long lastClickTime = 0;

    /**
     * Returns false when called less than 500 ms after the previous call. Every call, accepted or
     * not, moves lastClickTime, so with taps every 300 ms only the first is handled.
     */
    private static boolean shouldHandleClick() {
        long now = System.currentTimeMillis();
        // 若两次操作间隔小于 500ms 则屏蔽 Click
        boolean handleClick = (now - lastClickTime) >= 500;
        lastClickTime = now;
        return handleClick;
    }

    /**
     * Passes the result to the callback registered for the instance's id, if there is one.
     */
    protected static void dispatchPayResult(WXSDKInstance instance,int result){
        if(instance != null){
            String instanceId = instance.getInstanceId();
            if(!TextUtils.isEmpty(instanceId) && payResultCallbacks.containsKey(instanceId)){
                ICashierPayResult cashierPayResult = payResultCallbacks.get(instanceId);
                if(cashierPayResult != null)
                    cashierPayResult.onPayResult(result);
            }
        }
        // This check runs whether or not a callback was found: 0 closes the cashier, and other
        // values leave it open.
        if(result == 0)
            dismiss();
    }

}
