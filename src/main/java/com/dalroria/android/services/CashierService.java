/*
 * Opens the kids VIP cashier page, either for a product list or for a given URL, rendering it with
 * Weex, Weex2 or H5 as remote config switches decide. Each pull first checks login, and a
 * logged-out request is kept as a PendingCashier and replayed from the login event. When Weex
 * rendering is chosen but its engine is not ready, the request waits on an init callback or starts
 * PreChildVipPaymentActivity and runs from that activity's creation event; an init error
 * downgrades it to H5. PendingCashier.run ends in goPayView, which builds the URL and query and
 * routes to the H5 or real-payment page.
 */
package com.dalroria.android.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.weex.WXSDKEngine;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.cashier.ICashier;
import com.yc.sdk.business.cashier.ProductDTO;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.android.paysdk.WeexInstanceManager;
import com.youku.android.paysdk.module.VipPayBaseModule;
import com.youku.android.paysdk.payManager.IPayMonitorListener;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.entity.PayActionEntity;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.dalroria.android.pay.PreChildVipPaymentActivity;
import com.dalroria.android.weex.WeexInitChecker;
import com.dalroria.android.weex2.Weex2Bootstrap;
import com.dalroria.android.weex2.Weex2InitChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class CashierService implements ICashier {
    /**
     * Page keys sent in the params JSON: the first for H5 rendering, the NEW one for Weex
     * rendering; goPayView swaps one for the other to match the render mode, and neither string
     * contains the other.
     */
    private static final String           KIDS_PAGE_KEY    = "KIDSTANDARDRENDER_KIDVIP";
    private static final String           NEW_KIDS_PAGE_KEY = "KIDSTANDARDRENDER_NEWKIDVIP";
    /**
     * Channel values for H5 and Weex rendering, swapped by goPayView the same way as the page
     * keys.
     */
    private static final String           H5_CHANNEL       = "h5@littleyk";
    private static final String           ANDROID_CHANNEL  = "android@littleyk";
    /**
     * goPayView resets this to false after every page it routes, so setting it true affects only
     * the next launch.
     */
    public  static       boolean          weex2Disabled    = false; // 为true时不走weex2收银台
    /**
     * Request saved while login is in progress; replayed by onLoginChange, dropped on login
     * cancel, and cleared by every new pull.
     */
    private              PendingCashier   pendingLoginCashier;
    /**
     * Request saved by startPreChildVipActivity and run once that activity reports its creation.
     */
    private              PendingCashier   pendingActivityCashier;
    /**
     * Makes the pay monitor setup in openCashier happen only on the first call for this singleton.
     */
    private              boolean          payListenerRegistered;
    private static volatile CashierService instance;

    private CashierService() {}

    /**
     * Lazily creates the single instance; the method lock makes the null check and the creation
     * atomic.
     */
    public static synchronized CashierService getInstance(){
        if(instance == null)instance = new CashierService();
        return instance;
    }


    /**
     * Returns true when already logged in. Otherwise it subscribes this object to the event bus so
     * onLoginChange sees the outcome, starts the login flow and returns false, leaving the caller
     * to save the request.
     */
    private synchronized boolean ensureLoggedIn(Context context) {
        boolean isLogin = false;

        if (!UserManager.getInstance().isLogin()) {
            if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
                EventBusManager.getInstance().getEventBus().register(this);
            }
            UserManager.getInstance().goLogin(context);
        } else {
            isLogin = true;
        }

        return isLogin;
    }

    /**
     * Handles a login outcome. A cancel drops the saved request; a successful login with a saved
     * request replays it through openCashier when Weex is on, since the engine may still need
     * initializing, or runs it straight for H5. Other data leaves the saved request in place.
     */
    @Subscribe(eventType = { "kubus://child/notification/login_change",
            "kubus://child/notification/login_cancel" }, priority = 2, threadMode = ThreadMode.MAIN)
    public void onLoginChange(Event event) {
        // ensureLoggedIn and startPreChildVipActivity register this same object, so it receives
        // both event kinds, and whichever subscriber fires first ends the subscription.
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
        if ("kubus://child/notification/login_cancel".equals(event.type)) {
            pendingLoginCashier = null;
        } else {
            /* 用户登录成功 */
            if (event.data instanceof LoginStateChange) {
                LoginStateChange loginStateChange = (LoginStateChange) event.data;
                if (loginStateChange.login && pendingLoginCashier != null) {
                    Logger2.error("CashierService","loginStateChange ");
                    if(isWeexCashier()){
                        openCashier(pendingLoginCashier);
                    }else{
                        pendingLoginCashier.run();
                    }
                }
            }
        }
    }

    /**
     * Fires once PreChildVipPaymentActivity is created. It runs the saved request at once if the
     * engine chosen by isWeex2Cashier is ready, and otherwise waits for that engine's init.
     */
    @Subscribe(eventType = { "PreChildVipPaymentActivity_OnCreate"} ,priority = 1, threadMode = ThreadMode.MAIN)
    public void onPreChildVipPaymentActivityOnCreate(Event event){
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
        if(isWeex2Cashier()){
            if(Weex2Bootstrap.sInit){
                if(pendingActivityCashier != null ){pendingActivityCashier.run();}
            }else{
                waitForWeex2Init(pendingActivityCashier);
            }
        }else{
            if(WXSDKEngine.isInitialized()){
                if(pendingActivityCashier != null ){pendingActivityCashier.run();}
            }else{
                waitForWeexInit(pendingActivityCashier);
            }
        }
    }

    /**
     * Registers a callback with WeexInitChecker and asks it to initialize. On success the request
     * runs and the callback removes itself; on error the request is flagged for H5 and still runs,
     * so the user reaches a cashier either way.
     */
    private void waitForWeexInit(final PendingCashier cashier){
        WeexInitChecker.WeexInitCallBack callBack = new WeexInitChecker.WeexInitCallBack() {
            @Override
            public void onFinish() {
                if(cashier != null ){cashier.run();}
                WeexInitChecker.instance.unregister(this);
            }
            @Override
            public void onError(final WeexInitChecker.InitError error) {
                TLog.loge("weex_debug","WeexInitChecker.WeexInitCallBack.onError() :"+ error.msg);
                Log.e("weex_log","WeexInitChecker.WeexInitCallBack.onError() :"+ error.msg);
                // 降级到H5
                if(cashier != null){
                    cashier.setDowngradeH5(true);
                    cashier.run();
                }
            }
            };
        WeexInitChecker.instance.tryInitAndRegister(callBack);
    }


    /**
     * Same flow as waitForWeexInit, but against Weex2InitChecker.
     */
    private void waitForWeex2Init(final PendingCashier cashier){
        Weex2InitChecker.Weex2InitCallBack callBack = new Weex2InitChecker.Weex2InitCallBack(){
            @Override
            public void onFinish() {
                if(cashier != null ){cashier.run();}
                Weex2InitChecker.instance.unregister(this);
            }
            @Override
            public void onError(final Weex2InitChecker.InitError error) {
                TLog.loge("weex_debug","WeexInitChecker.WeexInitCallBack.onError() :"+ error.msg);
                // 降级到H5
                if(cashier != null){
                    cashier.setDowngradeH5(true);
                    cashier.run();
                }
            }
        };
        Weex2InitChecker.instance.tryInitAndRegister(callBack);

    }

    /**
     * Registers for the activity's creation event before starting it, so the event cannot arrive
     * unheard, and stores the request that event will run. The activity is started from the
     * application context.
     */
    private void startPreChildVipActivity(PendingCashier pending){
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }
        pendingActivityCashier = pending;
        Intent intent = new Intent(AppInfo2.getApplication(), PreChildVipPaymentActivity.class);
        intent.setFlags(268435456);
        AppInfo2.getApplication().startActivity(intent);
    }


    /**
     * Runs the request at once when the chosen engine (Weex2 if its switch holds, otherwise Weex)
     * is ready. Otherwise the request's startActivityFirst decides between the intermediate
     * activity and a plain init wait. Whichever path is taken, the first call also installs the
     * pay monitor.
     */
    private void openCashier(PendingCashier pending) {
        if (isWeex2Cashier()) {
                if (!Weex2Bootstrap.sInit) {
                    if(pending.shouldStartActivity()){
                        startPreChildVipActivity(pending);
                    }else{
                        waitForWeex2Init(pending);
                    }
                } else {
                    pending.run();
                }
        }else{
            if (!WXSDKEngine.isInitialized()) {
                if(pending.shouldStartActivity()){
                    startPreChildVipActivity(pending);
                }else{
                    waitForWeexInit(pending);
                }
            } else {
                pending.run();
            }
        }
       if (payListenerRegistered) {
            return;
        }

        // Ties pay SDK actions back to this app: a PAY_SUCCESS action is reposted as the cashier
        // pay_success event, and the bound module opens H5 links in the app web view and other
        // links through Nav.
        WeexInstanceManager.getInstance().setBuilder(new WeexInstanceManager.Builder()
            .setRegiestConstant(PayRegiestConstant.KIDS)
            .setMonitorListener(new IPayMonitorListener() {
                @Override
                public void obsverver(PayActionEntity entity) throws Exception {
                    if (entity != null && !TextUtils.isEmpty(entity.getActionType()) && "PAY_SUCCESS"
                        .equals(entity.getActionType())) {
                        Event event = new Event("kubus://child/cashier/pay_success");
                        EventBusManager.getInstance().getEventBus().post(event);
                    }

                }
            }).bindModule(new VipPayBaseModule() {
                @Override
                protected void openH5(Context context, String url) {
                    RouterUtils.openWebViewWithFlag(context,url,null,1);
                }

                @Override
                protected void openNative(Context context, String url) {
                    Nav.a(context).aR(url);
                }
            }).copy());
        payListenerRegistered = true;
    }

    @Override
    public void pullCashier(Context context, ProductDTO[] products, String fromPage) {
        pullCashier(context, products, fromPage, 0, "");
    }

    @Override
    public void pullCashier(Context context, ProductDTO[] products, String fromPage, int requestCode,
            String activityCode) {
        // Clears any older login-pending request so only this pull can be replayed, and reads the
        // Weex switch now to fix it for this request.
        Logger2.error("CashierService","pullCashier requestCode=" + requestCode);
        pendingLoginCashier = null;
        PendingCashier pending =new PendingCashier(context, products, fromPage, requestCode, activityCode,isWeexCashier());
        // Product pulls prefer starting PreChildVipPaymentActivity while the engine initializes.
        pending.setStartActivityFirst(true);
        launchCashier(context, pending);
    }

    @Override
    public void pullCashier(Context context, String url, int requestCode) {
        Logger2.error("CashierService","pullCashier requestCode=" + requestCode);
        pendingLoginCashier = null;
        PendingCashier pending = new PendingCashier(context, requestCode, url,isWeexCashier());
        // URL pulls wait for engine init without starting the intermediate activity.
        pending.setStartActivityFirst(false);
        launchCashier(context,pending);
    }

    /**
     * 是否拉起weex收银台.true=拉起weex收银台.false=拉起h5收银台
     */
    @Override
    public boolean isWeexCashier() {
        // 获取开关
        String isWeexChange = OrangeConfig.getInstance()
                .getConfig("yk_pay_sdk_common_config", "changeToWeexPay", "false");
        // Only the exact string "true" turns the switch on; a missing value gives the default
        // "false".
        boolean isWeexView = "true".equals(isWeexChange);
        // API level 26 always gets the H5 cashier, whatever the switch says.
        if (Build.VERSION.SDK_INT == 26) {
            isWeexView = false;
        }
        Log.d("CashierService", "isWeexCashier: isWeexView = " + isWeexView);
        return isWeexView;
    }

    private boolean isWeex2Cashier() {
        String isWeex2Change = OrangeConfig.getInstance()
                .getConfig("yk_pay_sdk_common_config", "changeToWeex2Pay", "false");
        boolean isWeex2View = "true".equals(isWeex2Change);
        Log.d("CashierService", "isWeex2Cashier: isWeex2View = " + isWeex2View);
        // weex2Disabled overrides the switch; openRealPaymentPage checks this again when it picks
        // the route.
        return isWeex2View && !weex2Disabled;

    }

    /**
     * A logged-in H5 request runs at once, while a Weex request goes through openCashier to wait
     * for engine readiness. A logged-out request is saved and replayed by the subscription
     * ensureLoggedIn set up.
     */
    private void launchCashier(Context context, final PendingCashier pendingCashier){
        if (ensureLoggedIn(context)) {
            if (isWeexCashier()) {
                openCashier(pendingCashier);
            }else{
                pendingCashier.run();
            }
        }else{
            this.pendingLoginCashier = pendingCashier;
        }

    }

    /**
     * Holds one cashier request until login or engine init lets it run. The Weex choice is fixed
     * when the request is created, so run uses that value even if the switch changes later; the
     * URL constructor leaves products and fromPage null.
     */
    public class PendingCashier implements Runnable {

        private Context       mContext;
        private String        mUrl;
        private int           mRequestCode;
        private ProductDTO[]  products;
        private String        fromPage;
        private String        mActivityCode;
        private boolean weexCashier;
        private boolean downgradeH5;// 标记是否降级处理

        /**
         * True makes openCashier start PreChildVipPaymentActivity instead of only waiting on an
         * init callback.
         */
        private boolean startActivityFirst;

        PendingCashier(Context context, ProductDTO[] products, String fromPage,
                int requestCode, String activityCode,boolean weexCashier) {
            mContext = context;
            this.products = products;
            this.fromPage = fromPage;
            this.mRequestCode = requestCode;
            this.mActivityCode = activityCode;
            this.weexCashier = weexCashier;
        }

        PendingCashier(Context context, int requestCode, String url, boolean pullWeexCashier) {
            mContext = context;
            this.mRequestCode = requestCode;
            this.mUrl = url;
            this.weexCashier = pullWeexCashier;
        }

        @Override
        public void run() {
            goPayView(mContext,products,fromPage,mRequestCode,mActivityCode,mUrl,weexCashier,this.downgradeH5);
        }
        /**
         * Set by an init error so that run renders H5 even when weexCashier is true.
         */
        public void setDowngradeH5(boolean downgradeH5) {
            this.downgradeH5 = downgradeH5;
        }

        public void setStartActivityFirst(boolean v){
            startActivityFirst = v;
        }

        public boolean shouldStartActivity(){
            return startActivityFirst;
        }
    }

    /**
     * isWeexRender picks the base URL, channel and page key. With a URL, its query is taken and
     * rebuilt; without one, a params JSON is built from the arguments. Both paths end by swapping
     * the channel and page key to match the render, then routing.
     */
    private void goPayView(Context context,ProductDTO[] products, String fromPage, int requestCode, String activityCode,String url,boolean isWeexView,boolean isNeedDowngradeH5){
        Log.d("CashierService", "goPayView: isWeexView = " + isWeexView + ", isNeedDowngradeH5 = " + isNeedDowngradeH5 + ", url = " + url);
        boolean isWeexRender = isWeexView && !isNeedDowngradeH5;
        String baseUrl;
        if (isWeexRender) {
            baseUrl = "https://cashier.example/app/visp/cashier/index";
        } else {
            baseUrl = "https://cashier.example/app/vip_rax/vip-cashier-plato/pages/index";
        }

        String pendingUrl = baseUrl;
        String param = "";
        if (!TextUtils.isEmpty(url)) {
            //传递了url
            try {
                // Takes the query from the first "?" on; with no "?", indexOf gives -1, substring
                // throws and param stays empty.
                param = url.substring(url.indexOf("?"));
            } catch (Exception e) {
            }
            if (!url.startsWith("http")) {
                pendingUrl = baseUrl + param;
            } else {
                pendingUrl=url;
            }
            try {
                Uri uri = Uri.parse(pendingUrl);
                // The query of pendingUrl is copied onto the part of pendingUrl before "?". If
                // pendingUrl has no "?", or a params value is not JSON, this throws and pendingUrl
                // keeps its earlier value.
                Uri pendingBaseUri = Uri.parse(pendingUrl.substring(0, pendingUrl.indexOf("?")));

                Uri.Builder builder = pendingBaseUri.buildUpon();
                Set<String> names = uri.getQueryParameterNames();
                // Other parameters are copied unchanged. params and h5params are parsed as JSON,
                // get the Android channel and keep their name; an empty value is dropped.
                for (String name : names) {
                    if (TextUtils.equals(name, "h5params") || TextUtils.equals(name, "params")) {
                        boolean isH5Params = TextUtils.equals(name, "h5params");
                        String value = uri.getQueryParameter(name);
                        if (!TextUtils.isEmpty(value)) {
                            JSONObject jsonObject = JSONObject.parseObject(value);
                            if (jsonObject != null) {
                                jsonObject.put("channel", ANDROID_CHANNEL);
                                builder.appendQueryParameter(isH5Params ? "h5params" : "params",
                                        jsonObject.toJSONString());
                            }
                        }
                    } else {
                        builder.appendQueryParameter(name, uri.getQueryParameter(name));
                    }
                }
                pendingUrl = builder.toString();
                // The new query starts at the rebuilt string's own "?".
                param = pendingUrl.substring(pendingUrl.indexOf("?"));
            } catch (Exception e) {
                Log.e("CashierService", "goPayView: parse url error", e);
            }
        } else {
            // Without a URL, param starts with only the navigator-bar flag and stays that way if
            // building or encoding fails.
            param = "?hideNavigatorBar=true";
            try {
                org.json.JSONObject json = new org.json.JSONObject();
                json.put("regiestType", "KIDS");
                // An empty activity code, or the generic Android one, becomes the kids-specific
                // default.
                if (TextUtils.isEmpty(activityCode) || TextUtils.equals(activityCode, "youku_app_android")) {
                    json.put("activityCode", "youku_app_android_littleyk");
                } else {
                    json.put("activityCode", activityCode);
                }
                JSONArray product = null;
                // Null or empty products fall back to the default SKU list.
                if (products != null && products.length > 0) {
                    product = new JSONArray();
                    for (ProductDTO p : products) {
                        product.put(p.toJson());
                    }
                } else {
                    product = buildDefaultProducts();
                    Log.w("CashierService", "goPayView: use default vip products");
                }
                json.put("products", product);
                // Channel and page key already follow the render here, so the swaps below leave
                // this branch unchanged.
                json.put("channel", isWeexRender ? ANDROID_CHANNEL : H5_CHANNEL);
                json.put("pageKey", isWeexRender ? NEW_KIDS_PAGE_KEY : KIDS_PAGE_KEY);
                json.put("fromPage", fromPage);

                if(ChildConfig.isSpecialPidOne()){
                    json.put("tags","channelBBK");
                }

                try {
                    // The JSON is URL-encoded to make it one query value. If encoding fails,
                    // pendingUrl stays the bare base URL while param holds only the navigator-bar
                    // flag.
                    String encode = URLEncoder.encode(json.toString(), "utf-8");
                    if (!TextUtils.isEmpty(encode)) {
                        param = "?hideNavigatorBar=true" + "&params=" + encode;
                    }
                    pendingUrl = baseUrl + param;
                } catch (UnsupportedEncodingException e) {
                    Logger2.error(e.getMessage());
                }
            } catch (JSONException e) {
                Logger2.error(e.getMessage());
            }
        }

        Log.d("CashierService", "goPayView: isWeexRender = " + isWeexRender + ", pendingUrl = " + pendingUrl);
        // Swaps any literal channel or page key left from the other render mode, in both strings,
        // because the Weex route appends param while the H5 route uses only pendingUrl.
        if (isWeexRender) {
            if (pendingUrl.contains(H5_CHANNEL)) {
                pendingUrl = pendingUrl.replace(H5_CHANNEL, ANDROID_CHANNEL);
                param = param.replace(H5_CHANNEL, ANDROID_CHANNEL);
                Log.d("CashierService", "goPayView: replace channel, pendingUrl = " + pendingUrl);
            }
            if (pendingUrl.contains(KIDS_PAGE_KEY)) {
                pendingUrl = pendingUrl.replace(KIDS_PAGE_KEY, NEW_KIDS_PAGE_KEY);
                param = param.replace(KIDS_PAGE_KEY, NEW_KIDS_PAGE_KEY);
                Log.d("CashierService", "goPayView: replace page key, pendingUrl = " + pendingUrl);
            }
            openRealPaymentPage(context,pendingUrl,param, requestCode);
        } else {
            if (pendingUrl.contains(ANDROID_CHANNEL)) {
                pendingUrl = pendingUrl.replace(ANDROID_CHANNEL, H5_CHANNEL);
                param = param.replace(ANDROID_CHANNEL, H5_CHANNEL);
                Log.d("CashierService", "goPayView: replace channel, pendingUrl = " + pendingUrl);
            }
            if (pendingUrl.contains(NEW_KIDS_PAGE_KEY)) {
                pendingUrl = pendingUrl.replace(NEW_KIDS_PAGE_KEY, KIDS_PAGE_KEY);
                param = param.replace(NEW_KIDS_PAGE_KEY, KIDS_PAGE_KEY);
                Log.d("CashierService", "goPayView: replace page key, pendingUrl = " + pendingUrl);
            }
            openH5PayPage(context,pendingUrl,param, requestCode);
        }
        // Clears the one-shot Weex2 opt-out after routing; openRealPaymentPage above still saw its
        // earlier value.
        weex2Disabled = false;

    }

    /**
     * Default list for a product pull that passes none: four SKUs, each built by getVipProduct
     * under one product id.
     */
    private JSONArray buildDefaultProducts() {
        JSONArray products = new JSONArray();
        products.put(getVipProduct("11544001"));
        products.put(getVipProduct("11259121"));
        products.put(getVipProduct("11274110"));
        products.put(getVipProduct("11248117"));
        return products;
    }

    /**
     * Builds one skuId and productId pair; if a put fails, it logs the error and returns the
     * partly filled object.
     */
    private org.json.JSONObject getVipProduct(String skuId) {
        org.json.JSONObject product = new org.json.JSONObject();
        try {
            product.put("skuId", skuId);
            product.put("productId", "5794017");
        } catch (Exception e) {
            Log.e("CashierService", "getVIPProduct: getVIPProduct skuId " + skuId, e);
        }
        return product;
    }

    private void openH5PayPage(Context context, String uri, String param, int requestCode) {
        Bundle bundle = createPageBundle(uri);
        // Routes to the portrait H5 container; the page URL travels only in the bundle.
        RouterUtils.routeWithFlow(context, "youkukids://h5/portrait", requestCode, bundle,false);
    }

    private void openRealPaymentPage(Context context, String uri, String param, int requestCode) {
        Bundle bundle = createPageBundle(uri);
        String url = "youkukids://vipcenter/real_payment";
        // Picks the Weex2 route when isWeex2Cashier holds at this moment, so weex2Disabled is
        // still honoured here.
        if(isWeex2Cashier()){
            url = "youkukids://vipcenter/real_payment2";
        }
        // Appends the query to the route as well as passing the full URL in the bundle.
        if(!TextUtils.isEmpty(param)){url=url+param;}
            RouterUtils.routeWithFlow(context,url, requestCode,bundle, false);
    }

    /**
     * Shared page options: portrait and immersive mode plus a pay-page marker. Special devices
     * force the title bar hidden, and all others request a title bar.
     */
    private Bundle createPageBundle(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("orientation", "portrait");
        bundle.putInt("immersive", 1);

        if (ChildConfig.isSpecialDevice()) {
            bundle.putBoolean("forceHidetitlebar", true);
        }else{
            bundle.putBoolean("titlebar", true);
        }

        bundle.putBoolean("is_pay_page",true);
        // 传递参数给H5，拉起H5后不再初始化weex
        bundle.putBoolean("needInitWeex",false);
        return bundle;
    }

}
