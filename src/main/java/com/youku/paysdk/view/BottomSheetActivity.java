/*
 * Hosts a payment page in a view container at the bottom of the screen, with a see-through spacer
 * above it sized so the container keeps a requested height-to-width ratio. onCreate parses a JSON
 * params query value from the launching intent's URI into two parameter entities, adds
 * preSpm/preScm tags, and computes the spacer height. It then builds the page URL from a
 * configured base, a pagekey, the encoded entity, the size, and tracking values taken from the URI
 * first and the entity second. The container is held statically so showPageSuccess can load a
 * success page into it, and a broadcast receiver reloads the same URL on login or logout.
 */
package com.youku.paysdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.weex.WXSDKInstance;
import com.youku.analytics.AnalyticsTracker;
import com.youku.paysdk.PayManager;
import com.youku.paysdk.cashier.VipCashierManager;
import com.youku.paysdk.cashier.VipPayView;
import com.youku.paysdk.entity.ExternalGoPayParamsEntity;
import com.youku.paysdk.entity.VipGoPayParamsEntity;
import com.youku.paysdk.util.OrangeConfig;
import com.dalroria.android.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BottomSheetActivity extends AppCompatActivity {

    public static final String EN_SPM = "en_spm";
    public static final String EN_SCM = "en_scm";
    public static final String FROM = "from";
    public static final String ACTV_SPM = "actv_spm";
    public static final String ACTV_SCM = "actv_scm";
    private static final String EN_SID = "en_sid";
    private static final String EN_VID = "en_vid";
    private static final String EN_COMPONENT_ID = "en_component_id";
    private static final String REFER = "refer";
    private static final String EN_INFO = "en_info";
    /**
     * Static so that the static showPageSuccess can reach the current activity's container.
     * onDestroy clears it only when it still belongs to the activity being destroyed, so a newer
     * instance's container is kept.
     */
    private static VipPayView vipPayView;
    /**
     * Read once when the class loads. parsePayUrl uses it as the start of every page URL and
     * appends each query part to it with '&'.
     */
    private static String defWeexUrl = OrangeConfig.getInstance().getBanPingWeexPageUrl();
    /**
     * The full URL built in onCreate, kept so the login/logout receiver can reload exactly the
     * same page.
     */
    private String weexUrl = "";
    private RelativeLayout transpView;
    private ExternalGoPayParamsEntity externalGoPayParamsEntity;
    private VipGoPayParamsEntity vipGoPayParamsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 23 the app draws the system bar background itself, with a transparent status
        // bar over the spacer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23
            //由应用绘制系统栏背景，状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Orientation is left unspecified only on API 26; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//android 8.0 不固定方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The tracker is told to ignore this page; onResume instead starts a named session and
        // onPause reports the page as gone.
        AnalyticsTracker.ignorePage(this);
        // All setup below sits in one catch-all block. An error at any step, such as an intent
        // with no data URI, stops setup at that point and is not reported.
        try {
            setContentView(R.layout.activity_bottom_sheet);
            Uri uri = getIntent().getData();
            String weexParams = uri.getQueryParameter("params");

            // Default design size is 750x900. Layout uses only the height/width ratio, and both
            // numbers are also passed on in the page URL.
            double width = 750;
            double height = 900;

            // With no params, both entities are new empty objects, so the later URL steps still
            // have an entity to serialize and read from.
            if (TextUtils.isEmpty(weexParams)) {
                externalGoPayParamsEntity = new ExternalGoPayParamsEntity();
                vipGoPayParamsEntity = new VipGoPayParamsEntity();
            } else {
                // The same JSON text is parsed three times: into each entity type, and once as a
                // plain object to read width and height.
                externalGoPayParamsEntity = JSON.parseObject(weexParams, ExternalGoPayParamsEntity.class);
                vipGoPayParamsEntity = JSON.parseObject(weexParams, VipGoPayParamsEntity.class);

                JSONObject jsonObject = JSON.parseObject(weexParams);
                //设置宽高
                if (jsonObject != null) {
                    width = jsonObject.containsKey("width") ? jsonObject.getInteger("width") : 750;
                    height = jsonObject.containsKey("height") ? jsonObject.getInteger("height") : 900;
                }
            }

            // A zero or negative width or height from params falls back to 750x850.
            if (width <= 0 || height <= 0) {
                width = 750;
                height = 850;
            }

            // preSpm and preScm are appended to the entity's comma-separated tags as spm*value and
            // scm*value. With tags "a" and both values present, the tags become "a,spm*X,scm*Y".
            // This runs before parsePayUrl serializes the entity, so the tags travel inside the
            // params value.
            if (vipGoPayParamsEntity != null) {
                if (!TextUtils.isEmpty(uri.getQueryParameter("preSpm"))) {
                    if (!TextUtils.isEmpty(vipGoPayParamsEntity.getTags())) {
                        vipGoPayParamsEntity.setTags(vipGoPayParamsEntity.getTags() + ","
                                + "spm*" + uri.getQueryParameter("preSpm"));
                    } else {
                        vipGoPayParamsEntity.setTags("spm*" + uri.getQueryParameter("preSpm"));
                    }
                }

                if (!TextUtils.isEmpty(uri.getQueryParameter("preScm"))) {
                    if (!TextUtils.isEmpty(vipGoPayParamsEntity.getTags())) {
                        vipGoPayParamsEntity.setTags(vipGoPayParamsEntity.getTags() + ","
                                + "scm*" + uri.getQueryParameter("preScm"));
                    } else {
                        vipGoPayParamsEntity.setTags("scm*" + uri.getQueryParameter("preScm"));
                    }
                }
            }

            //计算弹窗高度 透明界面高度 = 全屏高度 - 弹窗高度 - 状态栏高度
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // The container height is the screen width times height/width, and the spacer gets
            // what is left minus the status bar. For example, on a 1080x2340 screen with 750x900,
            // 1080 x 1.2 = 1296 and 2340 - 1296 = 1044; with a 72-pixel status bar the spacer is
            // 972.
            int transpViewHeight = (int) (displayMetrics.heightPixels - (height / width) * displayMetrics.widthPixels) - getStatusBarHeight(this);

            transpView = findViewById(R.id.up_are);
            vipPayView = findViewById(R.id.view_container);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, transpViewHeight);
            transpView.setLayoutParams(layoutParams);

            //获取加载的url
            weexUrl = parsePayUrl(vipGoPayParamsEntity, externalGoPayParamsEntity.getPageKey());

            // width and height are doubles, so they appear with a decimal point, for example
            // width=750.0&height=900.0.
            weexUrl = weexUrl + "&width=" + width + "&height=" + height;

            // Every tracking value below follows the same order. A non-empty query value on the
            // launching URI wins, then the matching non-empty entity field; if neither exists, the
            // key is left out. Values are URL-encoded.
            if (!TextUtils.isEmpty(uri.getQueryParameter(EN_SPM))) {
                weexUrl = weexUrl + "&" + EN_SPM + "=" + encodeQueryValue(uri.getQueryParameter(EN_SPM));
            } else {
                if (externalGoPayParamsEntity != null && !TextUtils.isEmpty(externalGoPayParamsEntity.getEn_spm())) {
                    weexUrl = weexUrl + "&" + EN_SPM + "=" + encodeQueryValue(externalGoPayParamsEntity.getEn_spm());
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter(EN_SCM))) {
                weexUrl = weexUrl + "&" + EN_SCM + "=" + encodeQueryValue(uri.getQueryParameter(EN_SCM));
            } else {
                if (externalGoPayParamsEntity != null && !TextUtils.isEmpty(externalGoPayParamsEntity.getEn_scm())) {
                    weexUrl = weexUrl + "&" + EN_SCM + "=" + encodeQueryValue(externalGoPayParamsEntity.getEn_scm());
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter(FROM))) {
                weexUrl = weexUrl + "&" + FROM + "=" + encodeQueryValue(uri.getQueryParameter(FROM));
            } else {
                if (externalGoPayParamsEntity != null && !TextUtils.isEmpty(externalGoPayParamsEntity.getFrom())) {
                    weexUrl = weexUrl + "&" + FROM + "=" + encodeQueryValue(externalGoPayParamsEntity.getFrom());
                }
            }

            // actv_spm and actv_scm also accept the plain spm and scm query keys as a second
            // choice, before falling back to the entity.
            if (!TextUtils.isEmpty(uri.getQueryParameter(ACTV_SPM))) {
                weexUrl = weexUrl + "&" + ACTV_SPM + "=" + encodeQueryValue(uri.getQueryParameter(ACTV_SPM));
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("spm"))) {
                weexUrl = weexUrl + "&" + ACTV_SPM + "=" + encodeQueryValue(uri.getQueryParameter("spm"));
            } else {
                if (externalGoPayParamsEntity != null && !TextUtils.isEmpty(externalGoPayParamsEntity.getActv_spm())) {
                    weexUrl = weexUrl + "&" + ACTV_SPM + "=" + encodeQueryValue(externalGoPayParamsEntity.getActv_spm());
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter(ACTV_SCM))) {
                weexUrl = weexUrl + "&" + ACTV_SCM + "=" + encodeQueryValue(uri.getQueryParameter(ACTV_SCM));
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("scm"))) { /*兼容*/
                weexUrl = weexUrl + "&" + ACTV_SCM + "=" + encodeQueryValue(uri.getQueryParameter("scm"));
            } else {
                if (externalGoPayParamsEntity != null && !TextUtils.isEmpty(externalGoPayParamsEntity.getActv_scm())) {
                    weexUrl = weexUrl + "&" + ACTV_SCM + "=" + encodeQueryValue(externalGoPayParamsEntity.getActv_scm());
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter(EN_SID))) {
                weexUrl = weexUrl + "&" + EN_SID + "=" + encodeQueryValue(uri.getQueryParameter(EN_SID));
            } else {
                if (externalGoPayParamsEntity != null && !TextUtils.isEmpty(externalGoPayParamsEntity.getEn_sid())) {
                    weexUrl = weexUrl + "&" + EN_SID + "=" + encodeQueryValue(externalGoPayParamsEntity.getEn_sid());
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter(EN_VID))) {
                weexUrl = weexUrl + "&" + EN_VID + "=" + encodeQueryValue(uri.getQueryParameter(EN_VID));
            } else {
                if (externalGoPayParamsEntity != null && !TextUtils.isEmpty(externalGoPayParamsEntity.getEn_vid())) {
                    weexUrl = weexUrl + "&" + EN_VID + "=" + encodeQueryValue(externalGoPayParamsEntity.getEn_vid());
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter(EN_COMPONENT_ID))) {
                weexUrl = weexUrl + "&" + EN_COMPONENT_ID + "=" + encodeQueryValue(uri.getQueryParameter(EN_COMPONENT_ID));
            } else {
                if (externalGoPayParamsEntity != null && !TextUtils.isEmpty(externalGoPayParamsEntity.getEn_component_id())) {
                    weexUrl = weexUrl + "&" + EN_COMPONENT_ID + "=" + encodeQueryValue(externalGoPayParamsEntity.getEn_component_id());
                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter(REFER))) {
                weexUrl = weexUrl + "&" + REFER + "=" + encodeQueryValue(uri.getQueryParameter(REFER));
            } else {
                if (externalGoPayParamsEntity != null && !TextUtils.isEmpty(externalGoPayParamsEntity.getRefer())) {
                    weexUrl = weexUrl + "&" + REFER + "=" + encodeQueryValue(externalGoPayParamsEntity.getRefer());

                }
            }

            if (!TextUtils.isEmpty(uri.getQueryParameter(EN_INFO))) {
                weexUrl = weexUrl + "&" + EN_INFO + "=" + encodeQueryValue(uri.getQueryParameter(EN_INFO));
            } else {
                if (externalGoPayParamsEntity != null && !TextUtils.isEmpty(externalGoPayParamsEntity.getEn_info())) {
                    weexUrl = weexUrl + "&" + EN_INFO + "=" + encodeQueryValue(externalGoPayParamsEntity.getEn_info());
                }
            }

            vipPayView.loadUlr(weexUrl, weexUrl, null);
            // If the page fails to render, the cashier is dismissed and navigation moves to a
            // fixed payment URI.
            vipPayView.setRenderListener(new VipPayView.EmptyRenderListener() {
                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) { //weex渲染错误
                    super.onException(instance, errCode, msg);
                    VipCashierManager.dismiss();
                    Nav.from(instance.getContext()).toUri("youku://vipcenter/payment");
                }
            });
            // Stores this activity in the cashier manager's static field so code outside this
            // class can reach it.
            VipCashierManager.bottomSheetActivity = this;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.youku.action.LOGIN");
            intentFilter.addAction("com.youku.action.LOGOUT");
            // The receiver is unregistered first, and the error raised when it was not yet
            // registered is ignored, so it is never registered twice.
            if (mBroadcastReceiver != null) {
                try {
                    unregisterReceiver(mBroadcastReceiver);
                } catch (Exception e) {

                }
                registerReceiver(mBroadcastReceiver, intentFilter);
            }

        } catch (Throwable e) {
        }

    }

    //获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name and returns its size in
        // pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    //解析中转页的 跳转weex的参数
    private static String parsePayUrl(VipGoPayParamsEntity vipGoPayParamsEntity, String pagekey) {
        // Builds base + &pagekey=key + &params=URL-encoded JSON of the entity. An empty pagekey is
        // replaced by a fixed default key.
        StringBuffer stringBuffer = new StringBuffer(defWeexUrl);
        if (TextUtils.isEmpty(pagekey)) {
            stringBuffer.append("&pagekey=vip.trade.order.render.default");
        } else {
            stringBuffer.append("&pagekey=").append(encodeQueryValue(pagekey));
        }
        return stringBuffer.append("&params=").append(URLEncoder.encode(JSON.toJSONString(vipGoPayParamsEntity))).toString();
    }

    private static String encodeQueryValue(String value) {
        // Uses the one-argument URLEncoder.encode (form encoding, so spaces become '+'). Every
        // caller passes a value already checked as non-empty.
        return URLEncoder.encode(value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>();
        AnalyticsTracker.startSessionForUt(this, "page_vippay_BottomSheetActivity", "", map);

        //主动查询订单
        if (OrangeConfig.getInstance().isBottomSheetShowDialog()
                && VipCashierManager.unused && !TextUtils.isEmpty(VipCashierManager.unusedText)) {
            PayManager.getInstance().checkOrderStateByMtop(VipCashierManager.unusedText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering throws if the receiver was never registered; that exception is
            // ignored.
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
        if (vipPayView != null && vipPayView.getContext() == this) {
            vipPayView = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pageDisAppear(this);
    }

    public static void showPageSuccess(String orderId) {
        // The success URL is read from remote config under a fixed namespace and key, with a
        // built-in default when the key is missing. The order id is appended as origin_tradeid.
        String successUrl = com.taobao.orange.OrangeConfig.getInstance().getConfig("yk_pay_sdk_common_config", "banPingPayNormalSuccessWeexPayPageUrl", "https://sky.vip.youku.com/markets/ykvip/banpingpaysuccesspagenormal0709?wh_weex=true&normal=true") + "&origin_tradeid=" + orderId;
        // Does nothing when no activity's container is currently held.
        if (vipPayView != null) {
            vipPayView.loadUlr(successUrl, successUrl, null);
        }
    }

    /**
     * Assigned in a field initializer and never reassigned, so the null check in onCreate always
     * passes.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // On login or logout the page reloads from the stored weexUrl, with the same
                // render-failure fallback as in onCreate. The URL is not rebuilt, so it keeps the
                // params from launch.
                if ("com.youku.action.LOGIN".equals(action) || "com.youku.action.LOGOUT".equals(action)) {
                    vipPayView.loadUlr(weexUrl, weexUrl, null);
                    vipPayView.setRenderListener(new VipPayView.EmptyRenderListener() {
                        @Override
                        public void onException(WXSDKInstance instance, String errCode, String msg) { //weex渲染错误
                            super.onException(instance, errCode, msg);
                            VipCashierManager.dismiss();
                            Nav.from(instance.getContext()).toUri("youku://vipcenter/payment");
                        }
                    });
                }
            }
        }
    };
}
