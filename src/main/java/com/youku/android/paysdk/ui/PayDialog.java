/*
 * Shows a bottom-anchored payment sheet that hosts a CommonPayView and loads a page URL into it.
 * setBusiness is the entry point: it records the business type and reports a BizData event. For
 * every type except VIDEOPAGE it then runs initIntent, which parses a JSON params string, and
 * initView, which builds the view, loads the URL and calls show(). initIntent may override the
 * width/height ratio and rebuild payParamsEntity, and initView reads both, so the two must run in
 * that order. onCreate runs on the first show(), after the content view is set, and sizes the
 * window there.
 */
package com.youku.android.paysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.youku.android.paysdk.PayUiManager;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.PayParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEnum;
import com.youku.android.paysdk.payManager.entity.PayServiceParamsEntity;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.vip.lib.entity.BizData;
import com.dalroria.android.R;

import java.util.HashMap;

public class PayDialog extends Dialog {

    /**
     * Width and height form an aspect ratio (height / width) for the pay area, not pixel sizes;
     * initIntent can override both from the params JSON.
     */
    private int width = 750;
    private int height = 900;
    private String pagekey = "vip.trade.order.render.default";
    private CommonPayView payView;
    /**
     * Rebuilt by initIntent only when the params string is non-empty; otherwise it keeps whatever
     * value it had before initView reads it.
     */
    private PayParamsEntity payParamsEntity;
    private Context context;

    public PayDialog(@NonNull Context mContext) {
        super(mContext, R.style.BottomSheet);
        this.context = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // These locals shadow the ratio fields. The window width is the shorter screen side, so a
        // 2340x1080 landscape screen gets a 1080 px sheet, the same as portrait.
        int width = getDisplayMetrics(context).widthPixels;
        int height = getDisplayMetrics(context).heightPixels;
        lp.width = width < height ? width : height;
        window.setAttributes(lp);


        // A tap outside the sheet cancels the dialog.
        setCanceledOnTouchOutside(true);


    }

    /**
     * A null businessName does nothing at all: no type is set, no event is reported and no dialog
     * is shown.
     */
    public void setBusiness(PayParamsEntity payParamsEntity, PayRegiestConstant businessName) {
        if (businessName != null) {
            PayRegisterManager.getInstance().setCurrentType(businessName);
            BizData bizData = new BizData();
            bizData.setScene("payDialog");
            bizData.setType("Inter");
            PayAlarmReporter.reportBizData(bizData);
            switch (businessName) {
                // VIDEOPAGE only sets the current type and reports; no view is built and the
                // dialog is not shown here.
                case VIDEOPAGE:
                    break;
                default:
                    String params = null;
                    if (null != payParamsEntity) {
                        // The PARAMS entry of the caller's entity is turned into the JSON string
                        // that initIntent parses.
                        params = payParamsEntity.getParamsEnum().get(PayParamsEnum.PARAMS).toString();
                    }
                    initIntent(params);
                    initView(context);
                    break;
            }

        }
    }


    private void initView(Context context) {
        // Screen height minus the dialog width (the shorter screen side) scaled by height/width,
        // never below zero. For example, on a 1080x2340
        // screen with the defaults: 2340 - 1.2*1080 = 1044 px for the upper area.
        DisplayMetrics metrics = getDisplayMetrics(context);
        int dialogWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        int lessHeight = Math.max(0, (int) (metrics.heightPixels - ((float) height / (float) width) * ((float) dialogWidth)));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a root; the view gets its window layout params when setContentView
        // attaches it.
        View view = inflater.inflate(R.layout.pay_common_view, null);
        LinearLayout linearLayout = view.findViewById(R.id.upare);
        payView = (CommonPayView) view.findViewById(R.id.vip_pay_view);

        // The upper filler area takes lessHeight. The pay view below it gets whatever height the
        // layout leaves.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lessHeight);
        linearLayout.setLayoutParams(params);


        setContentView(view);
        // Uses the payParamsEntity built by initIntent. The URL stays "" when no map is returned,
        // and can be null if the map lacks the "weexUrl" key.
        HashMap<String, String> mapUrls = PayUiManager.getInstance().buildWeexParamsFromEntity(context, payParamsEntity);
        String url = "";
        if (null != mapUrls) {
            url = mapUrls.get("weexUrl");
        }
        payView.loadUrl(url, null, null);


        // On the first call this triggers onCreate, which applies the window sizing and gravity.
        show();
    }


    /**
     * An empty or null string leaves pagekey, width, height and payParamsEntity untouched.
     */
    private void initIntent(String intent) {
        if (TextUtils.isEmpty(intent)) {
            return;
        }

        // The whole params object is mapped onto PayServiceParamsEntity; each check below parses
        // the string again to test for single raw keys.
        PayServiceParamsEntity payServiceParamsEntity = JSON.parseObject(intent, PayServiceParamsEntity.class);

        if (JSON.parseObject(intent).containsKey("pagekey")) {
            pagekey = JSON.parseObject(intent).getString("pagekey");
        }
        if (JSON.parseObject(intent).containsKey("width")) {
            width = JSON.parseObject(intent).getIntValue("width");
        }
        if (JSON.parseObject(intent).containsKey("height")) {
            height = JSON.parseObject(intent).getIntValue("height");
        }

        if (payServiceParamsEntity != null) {
            // preSpm and preScm are appended to the tags as comma-separated pairs. For example,
            // tags "a" with preSpm "x" and preScm "y" become "a,spm*x,scm*y". With empty tags the
            // first pair starts the string and gets no leading comma.
            if (JSON.parseObject(intent).containsKey("preSpm")) {
                if (!TextUtils.isEmpty(payServiceParamsEntity.getTags())) {
                    payServiceParamsEntity.setTags(payServiceParamsEntity.getTags()+",spm*"+JSON.parseObject(intent).getString("preSpm"));
                } else {
                    payServiceParamsEntity.setTags("spm*"+JSON.parseObject(intent).getString("preSpm"));
                }
            }

            if (JSON.parseObject(intent).containsKey("preScm")) {
                if (!TextUtils.isEmpty(payServiceParamsEntity.getTags())) {
                    payServiceParamsEntity.setTags(payServiceParamsEntity.getTags()+",scm*"+JSON.parseObject(intent).getString("preScm"));
                } else {
                    payServiceParamsEntity.setTags("scm*"+JSON.parseObject(intent).getString("preScm"));
                }
            }


        }


        // Each call replaces the entity rather than merging. It holds the serialized service
        // params and the page URL taken from PayUrlConfig.
        payParamsEntity = new PayParamsEntity();
        HashMap<PayParamsEnum, Object> params = new HashMap<>();
        params.put(PayParamsEnum.PARAMS, JSON.toJSONString(payServiceParamsEntity));
        params.put(PayParamsEnum.WEEX_URL, PayUrlConfig.getBpPayPageUrl());


        payParamsEntity.setParamsEnum(params);

    }


    /**
     * Returns the metrics of the window manager's default display; onCreate and initView both size
     * from it.
     */
    private DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }
}
