/*
 * Hosts a Weex payment page as a fragment inside this frame view, driven by the launching
 * activity's intent. On construction, intentParams reads the pay type and parameters to work out
 * the render URL and an optional degrade-to-H5 URL. The layout is then inflated, an offline start
 * shows the network page, and a YoukuWeexFragment is created with renderListenerAdapter. The
 * render callbacks share the loading, network and container views with networkStatus and register
 * Weex instances with WeexInstanceManager. On errors they either show the network page, or open
 * the H5 page and finish the activity, and then report the failure.
 */
package com.youku.android.paysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.aliweex.bundle.WeexPageFragment.a_2;
import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.youku.android.paysdk.PayUiManager;
import com.youku.android.paysdk.WeexInstanceManager;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.PayParams;
import com.youku.android.paysdk.payManager.entity.PayParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEnum;
import com.youku.android.paysdk.proxy.VipPayModuleManager;
import com.youku.android.paysdk.util.NetworkUtil2;
import com.youku.android.paysdk.util.ObjectCache;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayConfig;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;
import com.youku.vip.lib.entity.BizData;
import com.youku.vip.lib.loading.LoadingView;
import com.youku.vip.lib.utils.PayMonitorUtils;
import com.youku.weex.YoukuWeexFragment;
import com.youku.widget.Loading;
import com.dalroria.android.R;

import java.util.HashMap;

public class LayoutBaseWeexView extends FrameLayout {
    private static final String TAG = "VipPayWeexActivity";

    private LoadingView mNetwork;
    private Loading mLoading;
    /**
     * Filled by intentParams from the launching intent. At most one of payParams and
     * payParamsEntity is set, depending on the object type found there. The error callback reads
     * payParams and payParamsEntity to pick the report scene names.
     */
    private PayParams payParams;
    private PayParamsEntity payParamsEntity;
    /**
     * renderUrl is the address handed to the fragment at construction, and it is overwritten with
     * the instance's bundle URL after a successful render. A non-empty mDegradeToH5Url makes a
     * render error open that H5 page and finish the activity.
     */
    private String renderUrl;
    private String mDegradeToH5Url;
    private RelativeLayout mCover;
    private FrameLayout mWeexContatiner;
    private YoukuWeexFragment fragment;
    private Context context;

    public LayoutBaseWeexView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LayoutBaseWeexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LayoutBaseWeexView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reports an entry event tagged with the name of the current pay type. It reads the type that
     * intentParams sets, so it must run after intentParams. Any failure here is only printed.
     */
    private void initCount() {
        try {
            PayMonitorUtils.commitBizState("vippay", "", "", "",
                    "", "", "", "", "", "", "false", JSON.toJSONString(new BizData("", "inter2", "payweex"
                            , "", "", PayRegisterManager.getInstance().getCurrentType().name())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the status bar translucent on API 19 and later, and transparent on API 21 and later.
     * It casts the context to Activity, so it only works for views built with an activity context.
     */
    public void window() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            ((Activity) context).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                ((Activity) context).getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }


    /**
     * Order matters here. intentParams sets the pay type and renderUrl before initCount reports
     * the type and before the fragment is created with renderUrl. The context must be a
     * FragmentActivity for the fragment cast. Any exception in these steps is recorded with
     * PayException, and the activity is finished if the context is one.
     */
    private void init(Context context) {
        this.context = context;
        try {
            intentParams();
            initCount();
            if (context instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) context).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            }
            View config = View.inflate(context, R.layout.pay_weex_activity, null);
            mLoading = config.findViewById(R.id.pay_progressbar);
            mNetwork = config.findViewById(R.id.ll_network_unavailable);
            mCover = config.findViewById(R.id.pay_cover);
            mWeexContatiner = config.findViewById(R.id.pay_weex_container);

            addView(config, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            // An offline start shows the network page at once, but the fragment is still created
            // and rendering is still attempted.
            boolean isNetworkConnected = NetworkUtil2.isNetworkConnected(context);
            if (!isNetworkConnected) {
                networkStatus(true);
            }

            YKPayLog.debug("hwp", "===加载weex地址为=" + renderUrl);
            fragment = (YoukuWeexFragment) YoukuWeexFragment.newInstanceWithUrl((FragmentActivity) context, YoukuWeexFragment.class, renderUrl, renderUrl, R.id.pay_weex_container);
            // renderListenerAdapter is a field initializer, which Java runs before the constructor
            // body, so it is already set when init passes it here.
            fragment.setRenderListener(renderListenerAdapter);

            // Tapping the network page shows the loading indicator again and reloads the fragment.
            // The render callbacks then decide which views stay visible.
            mNetwork.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoading.setVisibility(View.VISIBLE);
                    fragment.reload();
                }
            });
        } catch (Exception e) {
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.DEFAULT);
            finish();
        }
    }

    private void finish() {
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void initPay(WXSDKInstance instance) {
        WeexInstanceManager.getInstance().registerInstance(instance);
    }

    /**
     * Anonymous subclass of a_2 whose overrides place the rendered view into the container and
     * register instances with WeexInstanceManager. They turn render errors into either the network
     * page or a jump to the degrade H5 page.
     */
    private a_2 renderListenerAdapter = new a_2() {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            super.onViewCreated(instance, view);
            // The container holds only the latest Weex view. The view is detached from any earlier
            // parent first, because Android refuses to add a view that already has one.
            // removeAllViews empties that whole parent, not just this view.
            if (mWeexContatiner.getChildCount() > 0) {
                mWeexContatiner.removeAllViews();
            }
            if (view != null) {
                if (view.getParent() != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    parent.removeAllViews();
                }
            }
            mWeexContatiner.addView(view);
            boolean isNetworkConnected = NetworkUtil2.isNetworkConnected(context);
            // When online, the network page is hidden here only if PayConfig enables auto close;
            // otherwise it keeps its current state. When offline, the network page replaces the
            // container.
            if (isNetworkConnected) {
                if (PayConfig.getInstance().isWeexLoadingAutoClose()) {
                    networkStatus(false);
                }
            }else{
                networkStatus(true);

            }
        }

        @Override
        public View onCreateView(WXSDKInstance instance, View view) {
            YKPayLog.info(TAG, "[WXRenderListener][onCreateView]");
            // Registers the instance before the base class builds its view.
            initPay(instance);
            return super.onCreateView(instance, view);
        }

        @Override
        public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
            YKPayLog.error(TAG, "[WXRenderListener][onException-1] s = " + s + ", s1 = " + s1);
            super.onException(wxsdkInstance, s, s1);
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            YKPayLog.info(TAG, "[WXRenderListener][onRefreshSuccess]");
            super.onRefreshSuccess(instance, width, height);
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            super.onRenderSuccess(instance, width, height);
            mWeexContatiner.setVisibility(VISIBLE);
            // Overwrites renderUrl with the bundle URL the instance actually rendered.
            renderUrl = instance.getBundleUrl();
            // With auto close enabled, the loading indicator is hidden as well. Otherwise only the
            // network page is hidden, and the loading indicator keeps its current visibility.
            if (PayConfig.getInstance().isWeexLoadingAutoClose()) {
                networkStatus(false);
            }else{
                networkStatus(false,false);
            }

        }

        @Override
        public void onException(WXSDKInstance instance, boolean isFirst, String s, String s1) {
            super.onException(instance, isFirst, s, s1);
            // The failing instance is registered as well, so WeexInstanceManager also holds
            // instances whose render failed.
            initPay(instance);
            if (s != null) {
                // Error code "-1002" while offline is treated as a network failure. The network
                // page is shown and the method returns before any degrade jump or error report.
                // The same code while online falls through to the general handling.
                if (s.equals("-1002") && !NetworkUtil2.isNetworkConnected(context)) {
                    mWeexContatiner.setVisibility(GONE);
                    networkStatus(true);
                    return;
                }
            }
            // With a degrade URL, the H5 page is opened through the current user module if one
            // exists, and the activity is finished before the monitor report is sent.
            if (!TextUtils.isEmpty(mDegradeToH5Url)) {
                if (VipPayModuleManager.getInstance().getCurrentUserModule() != null) {
                    VipPayModuleManager.getInstance().getCurrentUserModule().jump_h5(mDegradeToH5Url);
                }
                if (context != null) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
                String newsceneType = "";
                String sceneType = "";
                // Scene names for the report come from the PayParams extras. The "YouKuPaySDK" key
                // wins over "YouKuVipPayFail", and extras with neither key leave both names empty.
                // When there is no PayParams or it has no extras, the cashier names are used.
                if (payParams != null && payParams.getExtr() != null) {

                    HashMap<String, String> extr = payParams.getExtr();
                    if (extr.containsKey("YouKuPaySDK")) {
                        sceneType = "YouKuPaySDK";
                        newsceneType = "NEWYoukuPaySucessToH5";
                    } else {
                        if (extr.containsKey("YouKuVipPayFail")) {
                            sceneType = "YouKuVipPayFail";
                            newsceneType = "NEWYoukuVipPayFailToH5";
                        }
                    }
                } else {
                    sceneType = "YouKuPaySDK";
                    newsceneType = "NEWYoukuPayCashierToH5";
                }
                // This check always runs after the PayParams one. Without a non-empty params map
                // it falls back to the cashier defaults only when no scene was chosen yet. An EXTR
                // value other than the two below keeps the earlier choice.
                if (payParamsEntity != null && payParamsEntity.getParamsEnum() != null && payParamsEntity.getParamsEnum().size() > 0) {
                    Object extr = payParamsEntity.getParamsEnum().get(PayParamsEnum.EXTR);
                    if (extr != null) {
                        if ("YoukuPaySucessToH5".equals(extr)) {
                            sceneType = "YouKuPaySDK";
                            newsceneType = "NEWYoukuPaySucessToH5";
                        } else if ("YoukuVipPayFailToH5".equals(extr)) {
                            sceneType = "YouKuVipPayFail";
                            newsceneType = "NEWYoukuVipPayFailToH5";
                        }
                    }
                } else if (TextUtils.isEmpty(sceneType)) {
                    sceneType = "YouKuPaySDK";
                    newsceneType = "NEWYoukuPayCashierToH5";
                }
                PayMonitorUtils.commitBizState("WeexDegradeToH5", "",
                        "", "", "", "",
                        s, s1,
                        sceneType, newsceneType,
                        "", "");
            }

            // Every error except the offline "-1002" case reaches this alarm report and
            // PayException record, whether or not a degrade jump happened.
            BizData data = new BizData();
            data.setScene("qpPay");
            data.setState("weexError");
            data.setErrorMsg(s + " " + s1);
            PayAlarmReporter.reportBizData(data);
            PayException.getInstance().setExceptionMsg(TAG + "==" + s + "==" + s1, PayException.PayExceptionCode.WEEX_ERROR);
        }

    };

    /**
     * Only an Activity context is read, and the "payUser" extra selects the current pay type. On
     * API 23 and lower with PayConfig intent params enabled, the parameters come from ObjectCache:
     * PayParams when "oldRouter" is set, PayParamsEntity when "newRouter" is set, and nothing with
     * neither flag. Otherwise they come from the serializable "payParams" extra.
     */
    private void intentParams() {
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            String userType = intent.getStringExtra("payUser");
            PayRegisterManager.getInstance().setCurrentType(PayRegiestConstant.getTypeByValue(userType));
            Object payParamsTemp = null;
            if (Build.VERSION.SDK_INT <= 23 && PayConfig.getInstance().isSetIntentParams()) {
                boolean oldRouter = intent.getBooleanExtra("oldRouter", false);
                boolean newRouter = intent.getBooleanExtra("newRouter", false);
                if (oldRouter) {
                    payParamsTemp = ObjectCache.getInstance().take("payParams", PayParams.class);
                } else if (newRouter) {
                    payParamsTemp = ObjectCache.getInstance().take("payParams", PayParamsEntity.class);
                }
            } else {
                payParamsTemp = intent.getSerializableExtra("payParams");
            }

            // The loaded object decides the path. A PayParamsEntity builds both URLs through
            // PayUiManager. A PayParams uses its own URLs and builds only those that are empty. No
            // object builds them from an empty entity, and an object of any other type leaves both
            // URLs unset.
            if (payParamsTemp != null) {
                if (payParamsTemp instanceof PayParamsEntity) {
                    payParamsEntity = (PayParamsEntity) payParamsTemp;
                    if (payParamsEntity != null) {
                        if (payParamsEntity.getParamsEnum() != null) {
                            HashMap<String, String> weexParams = PayUiManager.getInstance().buildWeexParamsFromEntity(context, payParamsEntity);
                            if (weexParams != null && weexParams.containsKey("weexUrl")) {
                                renderUrl = weexParams.get("weexUrl");
                            }
                            if (weexParams.containsKey("degradeToH5Url")) {
                                mDegradeToH5Url = weexParams.get("degradeToH5Url");
                            }
                        }
                    }
                } else if (payParamsTemp instanceof PayParams) {
                    payParams = (PayParams) payParamsTemp;
                    if (payParams != null) {
                        renderUrl = payParams.getWEEX_URL();
                        mDegradeToH5Url = payParams.getWEEX_DEGRADE_H5_URL();
                        if (TextUtils.isEmpty(renderUrl)) {
                            // buildWeexParamsFromParams runs once for each empty URL, so when both
                            // URLs are empty it is built twice.
                            renderUrl = (String) PayUiManager.getInstance().buildWeexParamsFromParams(context, payParams).get("weexUrl");
                        }
                        if (TextUtils.isEmpty(mDegradeToH5Url)) {
                            mDegradeToH5Url = (String) PayUiManager.getInstance().buildWeexParamsFromParams(context, payParams).get("degradeToH5Url");
                        }
                    }
                }
            } else {
                PayParamsEntity entity = new PayParamsEntity();
                entity.setParamsEnum(new HashMap<>());
                HashMap<String, String> weexParams = PayUiManager.getInstance().buildWeexParamsFromEntity(context, entity);
                if (weexParams != null) {
                    if (weexParams.containsKey("weexUrl")) {
                        renderUrl = weexParams.get("weexUrl");
                    }
                    if (weexParams.containsKey("degradeToH5Url")) {
                        mDegradeToH5Url = weexParams.get("degradeToH5Url");
                    }
                }
            }
        }
    }

    /**
     * One-argument form that always hides the loading indicator.
     */
    public void networkStatus(boolean network) {
        networkStatus(network, true);
    }

    /**
     * true shows the network page and hides the Weex container. false resets the network page,
     * hides it and shows the container. The loading indicator is hidden only when isHideLoading is
     * true, and is never made visible here.
     */
    public void networkStatus(boolean network, boolean isHideLoading) {
        if (network) {
            mNetwork.showView(2);
            mNetwork.setVisibility(VISIBLE);
            mWeexContatiner.setVisibility(GONE);
        } else {
            mNetwork.showView(0);
            mNetwork.setVisibility(GONE);
            mWeexContatiner.setVisibility(VISIBLE);
        }
        if (isHideLoading) {
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * weex渲染事件监听
     */
    public a_2 getRenderListenerAdapter() {
        // Returns the same instance that init attached to the fragment. Its callbacks act on this
        // view's fields.
        return renderListenerAdapter;
    }
}
