/*
 * Shows a bottom payment page. The page URL is loaded into a CommonPayView placed under a
 * half-transparent black strip. initIntent runs first: it reads an optional pay-type extra and the
 * "params" JSON from the launch URI, adds referrer tags, and builds the PayParamsEntity. initView
 * then uses the width, height and entity set there. The strip's height is the screen height minus
 * the pay view's height, and the pay view's height is the screen width scaled by the
 * height-to-width ratio. Without "params", the activity hands off to PayRouter and finishes.
 */
package com.youku.android.paysdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.youku.analytics.AnalyticsTracker;
import com.youku.android.paysdk.PayRouter;
import com.youku.android.paysdk.PayUiManager;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.PayParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEnum;
import com.youku.android.paysdk.payManager.entity.PayServiceParamsEntity;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.YKPayLog;
import com.youku.vip.lib.entity.BizData;
import com.dalroria.android.R;

import java.util.HashMap;

public class VipPayViewActivity extends AppCompatActivity {
    /**
     * The default 750 by 900 can be overridden from the params JSON; only their ratio is used, for
     * sizing.
     */
    private int width = 750;
    private int height = 900;
    private PayParamsEntity payParamsEntity;
    private String pagekey = "vip.trade.order.render.default";
    private CommonPayView payView;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.ignorePage(this);//就可以屏蔽该页面的自动打点功能
        // From Marshmallow on, the window draws its own transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Only on API 26 is the orientation left unspecified; every other version is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initIntent();
        initView(this);
    }

    private void initView(Context context) {
        // The reported type name reflects any change initIntent made from the payUser extra.
        PayAlarmReporter.reportBizData(new BizData("", "halfScreen", "payweex", "", "", PayRegisterManager.getInstance().getCurrentType().name()));
        // 弹窗动态设置高度
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Example: with the default 900 by 750 the ratio is 1.2, so on a 1080 by 2340 screen the
        // pay view takes 1296 px and the strip gets 2340 − 1296 = 1044 px.
        float scle = (float) height / (float) width;
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = (int) (outMetrics.heightPixels - scle * screenWidth);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bindView = inflater.inflate(R.layout.pay_common_view, null);
        LinearLayout leftView = (LinearLayout) bindView.findViewById(R.id.upare);
        payView = (CommonPayView) bindView.findViewById(R.id.vip_pay_view);
        // Only the upper strip's height is set here; it is painted black at half opacity.
        leftView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight));
        leftView.setBackgroundColor(Color.BLACK);
        leftView.setAlpha(0.5f);
        setContentView(bindView);
        HashMap<String, String> params1 = PayUiManager.getInstance().buildWeexParamsFromEntity(this, payParamsEntity);
        // If the UI manager returns no map, an empty URL is loaded.
        String url = params1 != null ? params1.get("weexUrl") : "";
        payView.loadUrl(url, null, null);

    }

    private void initIntent() {
        Uri uri = getIntent().getData();
        try {
            // The optional payUser extra switches the registered pay type; a failed lookup is only
            // logged.
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("payUser"))) {
                PayRegisterManager.getInstance().setCurrentType(PayRegiestConstant.getTypeByValue(getIntent().getStringExtra("payUser")));
            }
        } catch (Exception e) {
            YKPayLog.error("VipPayViewActivity", "get params error");
        }
        String param;
        if (uri != null) {
            param = uri.getQueryParameter("params");
        } else {
            param = "";
        }
        if (TextUtils.isEmpty(param)) {
            // Without params, it routes with a null entity, the current pay type and no UI enums,
            // then closes this activity.
            PayRouter.routePay(this, (PayParamsEntity) null, PayRegisterManager.getInstance().getCurrentType(), new PayUiManager.PayUIEnum[0]);
            finish();
        } else {
            PayServiceParamsEntity serviceParamsEntity = JSON.parseObject(param, PayServiceParamsEntity.class);
            // pagekey, width and height are each read from a fresh parse of the same JSON;
            // getIntValue returns a number for width and height.
            if (JSON.parseObject(param).containsKey("pagekey")) {
                pagekey = JSON.parseObject(param).getString("pagekey");
            }
            if (JSON.parseObject(param).containsKey("width")) {
                width = JSON.parseObject(param).getIntValue("width");
            }
            if (JSON.parseObject(param).containsKey("height")) {
                height = JSON.parseObject(param).getIntValue("height");
            }
            if (serviceParamsEntity != null) {
                // preSpm and preScm from the URI are appended to the comma-separated tags as
                // "spm*value" and "scm*value". For example, tags "a" with preSpm "x" and preScm
                // "y" becomes "a,spm*x,scm*y".
                if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("preSpm"))) {
                    if (!TextUtils.isEmpty(serviceParamsEntity.getTags())) {
                        serviceParamsEntity.setTags(serviceParamsEntity.getTags() + ",spm*" + uri.getQueryParameter("preSpm"));
                    } else {
                        serviceParamsEntity.setTags("spm*"+uri.getQueryParameter("preSpm"));
                    }
                }

                if (uri !=null && !TextUtils.isEmpty(uri.getQueryParameter("preScm"))) {
                    if (!TextUtils.isEmpty(serviceParamsEntity.getTags())) {
                        serviceParamsEntity.setTags(serviceParamsEntity.getTags() + ",scm*" + uri.getQueryParameter("preScm"));
                    } else {
                        serviceParamsEntity.setTags("scm*"+uri.getQueryParameter("preScm"));
                    }
                }
            }
            // The entity carries the re-serialized service params and the dialog page URL from
            // PayUrlConfig.
            payParamsEntity = new PayParamsEntity();
            HashMap<PayParamsEnum, Object> params = new HashMap<>();
            params.put(PayParamsEnum.PARAMS, JSON.toJSONString(serviceParamsEntity));
            params.put(PayParamsEnum.WEEX_URL, PayUrlConfig.getBpPayPageDialogUrl());
            payParamsEntity.setParamsEnum(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate turned off automatic page tracking, so a session is started under a fixed page
        // name on each resume; onPause marks the page as gone.
        AnalyticsTracker.startSessionForUt(this, "page_vippay_BottomSheetActivity", "", new HashMap<String, String>());

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pageDisAppear(this);
    }
}
