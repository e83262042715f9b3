/*
 * Hosts Weex payment pages for the video-page pay type and for cashier scenes, and tells an
 * optional ICommonPayListener whether a page was shown. Construction registers VipWeexModule with
 * the Weex engine. setBusiness and loadCashierUrl each resolve a URL, call the base class's
 * loadUrl and then notify the listener. When the Weex instance throws, onWeexException tells the
 * listener the page is hidden and routes payment through PayRouter with no parameters and the type
 * stored in PayRegisterManager. It then records and reports the error.
 */
package com.youku.android.paysdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.youku.android.paysdk.PayApplication;
import com.youku.android.paysdk.PayRouter;
import com.youku.android.paysdk.business.video.VideoViewOption;
import com.youku.android.paysdk.cashier.CashierViewManager;
import com.youku.android.paysdk.cashier.VipWeexModule;
import com.youku.android.paysdk.payManager.ICommonPayListener;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.PayParamsEntity;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;
import com.youku.vip.lib.entity.BizData;

public class CommonPayView extends VipPayViewBase {

    /**
     * Optional. Every notification is skipped while it is null, so it must be set before
     * setBusiness or loadCashierUrl to receive their result.
     */
    private ICommonPayListener listener;
    private Context context;

    public CommonPayView(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public CommonPayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * The one- and two-argument constructors chain here, so init registers the module during every
     * construction.
     */
    public CommonPayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setListener(ICommonPayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWeexException(WXSDKInstance instance, String s, String s1) {
        if (listener != null) {
            listener.onShowStatus(false);
        }
        // The failing instance's context is preferred for routing. Without an instance, the
        // current activity from PayApplication is used.
        PayRouter.routePay(instance != null ? instance.getContext() : PayApplication.getInstance().getCurrentActivity(), (PayParamsEntity) null, PayRegisterManager.getInstance().getCurrentType());
        PayException.getInstance().setExceptionMsg(s + " " + s1, PayException.PayExceptionCode.WEEX_ERROR);
        BizData data = new BizData();
        data.setScene("commonPay");
        data.setState("weexError");
        data.setErrorMsg(s + " " + s1);
        PayAlarmReporter.reportBizData(data);
    }

    /**
     * 注册weex模块
     */
    public void init() {
        // A WXException from registration is only printed, so construction still completes.
        try {
            WXSDKEngine.registerModule("VipWeexModule", VipWeexModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null type does nothing and leaves the listener uninformed. Otherwise the type is stored as
     * the view's tag and as PayRegisterManager's current type before any URL work. Every type
     * other than VIDEOPAGE resolves to an empty URL, which reports false. Any exception thrown
     * here also reports false.
     */
    public void setBusiness(PayParamsEntity payParamsEntity, PayRegiestConstant type) {
        if (type != null) {
            try {
                setTag(type);
                PayRegisterManager.getInstance().setCurrentType(type);
                BizData data = new BizData();
                data.setScene("Inter");
                PayAlarmReporter.reportBizData(data);
                String url = "";
                switch (type) {
                    case VIDEOPAGE:
                        url = VideoViewOption.resolveWeexUrl(context, payParamsEntity, type);
                        // A resolved value of "vod" returns at once, without loading anything and
                        // without notifying the listener.
                        if (!TextUtils.isEmpty(url) && url.equals("vod")) {
                            return;
                        }
                        // The Orange value "TRANSPARENT" makes the background transparent. It is
                        // also the default when no config exists. Any other value makes the
                        // background white.
                        String color = OrangeConfig.getInstance().getConfig("yk_pay_sdk_common_config", "CommonPayViewBackgroundColor", "TRANSPARENT");
                        if ("TRANSPARENT".equals(color)) {
                            this.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            this.setBackgroundColor(Color.WHITE);
                        }
                        break;
                    default:
                        url = "";
                        break;
                }
                if (!TextUtils.isEmpty(url)) {
                    loadUrl(url, null, null);
                    if (listener != null) {
                        listener.onShowStatus(true);
                    }
                } else {
                    YKPayLog.debug("hwp", "url 为空");
                    if (listener != null) {
                        listener.onShowStatus(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onShowStatus(false);
                }
            }
        }
    }

    /**
     * An empty scene reports false without loading. Otherwise every "sceneType=" value in the
     * resolved URL, up to the next "&", becomes "view". For example, "...?a=1&sceneType=pay&b=2"
     * loads as "...?a=1&sceneType=view&b=2". A URL without that parameter loads unchanged.
     */
    public void loadCashierUrl(String sceneType) {
        if (!TextUtils.isEmpty(sceneType)) {

            String cashierUrl = CashierViewManager.getInstance().resolveSceneUrl(sceneType);
            cashierUrl = cashierUrl.replaceAll("(sceneType=[^&]*)", "sceneType=view");
            loadUrl(cashierUrl, null, null);
            if (listener != null) {
                listener.onShowStatus(true);
            }
        } else {
            if (listener != null) {
                listener.onShowStatus(false);
            }
        }
    }
}
