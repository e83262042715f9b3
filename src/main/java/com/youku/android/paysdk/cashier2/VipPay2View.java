/*
 * Hosts a Weex2 page rendered from a URL inside a white FrameLayout and animates the panel in and
 * out. `loadUlr` records the URL and options, destroys any previous instance and starts rendering.
 * `renderWeex2` reads render settings from the URL's query. The create-view listener swaps the
 * rendered view in as the single tagged child. The render listener dismisses the shared loading
 * indicator, which a transparent background shows, and forwards failures to the registered render
 * listener. `show` and `hint` slide the panel up and down. `setState` with the unknown state tells
 * the close listener to tear down. A width change under responsive layout reloads the same URL.
 */
package com.youku.android.paysdk.cashier2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.listeners.IWeexReportInfoListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.youku.android.paysdk.cashier.VipWeexModule;
import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;
import com.youku.middlewareservice.provider.youku_resource.YoukuUIProviderProxy;
import com.youku.vip.lib.utils.VipLog;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class VipPay2View extends FrameLayout {

    private static final String TAG = "VipPay2View";

    /**
     * `STATE_HINT` is the hidden state; only `STATE_UNKNOWN` triggers the close listener in
     * `setState`.
     */
    public static final int STATE_UNKNOWN = 0;// 未知
    public static final int STATE_HINT = 1;// 隐藏
    public static final int STATE_SHOWING = 2;// 正显示

    private Context mContext = null;
    /** 渲染的url */
    private String mRenderUrl = "";
    private Map<String, Object> mOptions;
    private MUSInstance mMUSInstance;
    private OnDetachedListener mOnDetachedListener;
    private VipPay2ViewRenderListener mVipPay2ViewRenderListener;
    private CloseListener mCloseListener;
    private int state = STATE_UNKNOWN;

    /**
     * Runs when the instance produces its root view: tags it with `vip_weex_render_view`, so a
     * later render can find and replace it, then fills this layout with it.
     */
    private IMUSOnCreateViewListener mIMUSOnCreateViewListener = new IMUSOnCreateViewListener() {
        @Override
        public void onCreateView(View view) {
            VipLog.d(TAG, "weex2 onCreateView: ");
            if (view != null) {
                view.setFitsSystemWindows(false);
                view.setId(R.id.vip_weex_render_view);
                // Must run before `addView`, because a view that still has a parent cannot be
                // added elsewhere.
                removeWrappedView(view);
                addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    };

    private IMUSRenderListener mIMUSRenderListener = new IMUSRenderListener() {
        @Override
        public void onForeground(MUSInstance musdkInstance) {
            VipLog.d(TAG, "weex2 onForeground: ");
        }

        @Override
        public void onPrepareSuccess(MUSInstance musdkInstance) {
            VipLog.d(TAG, "weex2 onPrepareSuccess: ");
        }

        @Override
        public void onRenderSuccess(MUSInstance musdkInstance) {
            VipLog.d(TAG, "weex2 onRenderSuccess: ");
            // Pairs with `setBackgroundColor(TRANSPARENT)`, which shows the loading indicator.
            // Every success, failure and destroy path dismisses it.
            YoukuUIProviderProxy.loadingDismiss();
        }

        @Override
        public void onRenderFailed(MUSInstance musdkInstance, int code, String
            msg, boolean isDowngradeSuccess) {
            VipLog.d(TAG, "weex2 onRenderFailed: " + code + " " + msg + " " + isDowngradeSuccess);
            YoukuUIProviderProxy.loadingDismiss();
            // Render, JS and fatal failures all report the instance and the current URL, so the
            // host can fall back or close.
            if (mVipPay2ViewRenderListener != null) {
                mVipPay2ViewRenderListener.onException(musdkInstance, mRenderUrl);
            }
        }

        @Override
        public void onRefreshSuccess(MUSInstance musdkInstance) {
            VipLog.d(TAG, "weex2 onRefreshSuccess: ");
        }

        @Override
        public void onRefreshFailed(MUSInstance musdkInstance, int code, String
            msg, boolean isDowngradeSuccess) {
            VipLog.d(TAG, "weex2 onRefreshFailed: " + code + " " + msg + " " + isDowngradeSuccess);
        }

        @Override
        public void onJSException(MUSInstance musdkInstance, int code, String msg) {
            VipLog.d(TAG, "weex2 onJSException: " + code + " " + msg);
            YoukuUIProviderProxy.loadingDismiss();
            if (mVipPay2ViewRenderListener != null) {
                mVipPay2ViewRenderListener.onException(musdkInstance, mRenderUrl);
            }
        }

        @Override
        public void onFatalException(MUSInstance musdkInstance, int code, String msg) {
            VipLog.d(TAG, "weex2 onFatalException: " + code + " " + msg);
            YoukuUIProviderProxy.loadingDismiss();
            if (mVipPay2ViewRenderListener != null) {
                mVipPay2ViewRenderListener.onException(musdkInstance, mRenderUrl);
            }
        }

        @Override
        public void onDestroyed(MUSDKInstance musdkInstance) {
            VipLog.d(TAG, "weex2 onDestroyed: ");
            YoukuUIProviderProxy.loadingDismiss();
        }
    };

    private IWeexReportInfoListener mIWeexReportInfoListener = new IWeexReportInfoListener() {
        @Override
        public void reportInfo(Map<String, Object> data) {

        }
    };

    /**
     * Builds the instance configuration from the URL's query, creates and initialises the
     * instance, and keeps it so `destroyMUSInstance` can release it later. An empty URL does
     * nothing.
     */
    private void renderWeex2(Map<String,Object> options,String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MUSInstanceConfig musInstanceConfig = new MUSInstanceConfig();
        MUSInstanceFactory weex2Manager = MUSInstanceFactory.a();

        // Defaults: Unicorn render type, non-DOM mode, opaque, loading on. A non-hierarchical URI
        // such as an opaque scheme keeps all of them.
        String renderType = "2";
        String isDom = "mus";
        String wx_opaque = "1";
        String isLoading = "1";
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical()) {
                if (uri.getQueryParameter("renderType") != null) {
                    // renderType is replaced only when present, while weex_mode and wx_opaque are
                    // replaced even when absent; a missing value becomes null, which then matches
                    // neither "dom" nor "0", so the result equals the default.
                    renderType = uri.getQueryParameter("renderType");
                }
                isDom = Uri.parse(url).getQueryParameter("weex_mode");
                wx_opaque = uri.getQueryParameter("wx_opaque");
                if (uri.getQueryParameter("is_loading") != null) {
                    isLoading = uri.getQueryParameter("is_loading");
                }
            }
        }

        MUSInstanceConfig.MUSRenderType musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific;
        // For example "?renderType=1&wx_opaque=0" gives Platform rendering with a non-opaque
        // instance. A renderType other than "1" or "2" gives Unspecific.
        if ("2".equals(renderType)) {
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
        } else if ("1".equals(renderType)) {
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypePlatform;
        }
        // DOM mode overrides whatever renderType asked for and forces Unicorn.
        if ("dom".equals(isDom)) {
            musInstanceConfig.setUseDomAPI(true);
            musRenderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
        }
        if ("0".equals(wx_opaque)) {
            musInstanceConfig.setOpaque(false);
        }

        boolean loading = "1".equals(isLoading);
        musInstanceConfig.setRenderType(musRenderType);
        musInstanceConfig.setOnCreateViewListener(mIMUSOnCreateViewListener);
        MUSInstance musInstance = weex2Manager.a(mContext, musInstanceConfig);

        // Both "url" and "bundleUrl" carry the same render URL in the instance environment, set
        // before `initWithURL` and `render`.
        JSONObject instanceInfo = new JSONObject();
        instanceInfo.put("url", url);
        instanceInfo.put("bundleUrl", url);
        musInstance.addInstanceEnv("instanceInfo",instanceInfo.toJSONString());
        musInstance.initWithURL(Uri.parse(url));
        musInstance.render(null, options);
        musInstance.registerRenderListener(mIMUSRenderListener);
        musInstance.registerReportInfoListener(mIWeexReportInfoListener);

        // Replaces the field without destroying a previous instance; `loadUlr` destroys it first.
        mMUSInstance = musInstance;
    }

    public VipPay2View(@NonNull Context context) {
        this(context, null);
    }

    public VipPay2View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipPay2View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        try {
            // Registers the module for every constructed view; a registration error is printed and
            // construction continues.
            WXSDKEngine.registerModule("VipWeexModule", VipWeexModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

        // White is not `Color.TRANSPARENT`, so this initial call does not show the loading
        // indicator.
        setBackgroundColor(0xFFFFFFFF);

    }

    public void setState(int state) {
        this.state = state;
        // Setting the unknown state is the teardown signal: the close listener, such as
        // `Cashier2Helper`, detaches its orientation and lifecycle listeners.
        if (state == STATE_UNKNOWN && mCloseListener != null) {
            mCloseListener.onDestroyView();
        }
    }

    public int getState() {
        return this.state;
    }

    public void setCloseListener(CloseListener listener) {
        mCloseListener = listener;
    }

    private boolean isUrlChange = false;

    public void setUrlChange(boolean isChange) {
        isUrlChange = isChange;
    }

    public boolean isUrlChange() {
        return isUrlChange;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);

        // Only exactly 0x00000000 matches. Other colours with zero alpha do not show the
        // indicator.
        if (color == Color.TRANSPARENT) {
            YoukuUIProviderProxy.loadingShow(this.getContext());
        }
    }

    public void loadUlr(String renderUrl, Map<String, Object> options) {
        VipLog.d(TAG, "loadUlr() called with: renderUrl = [" + renderUrl + "]");
        // URL and options are stored before the empty check, so an empty URL clears the stored URL
        // but leaves any running instance in place.
        mRenderUrl = renderUrl;
        mOptions = options;
        if (TextUtils.isEmpty(renderUrl)) {
            return;
        }
        destroyMUSInstance();
        startRenderByUrl(options, renderUrl);
    }

    /**
     * Safe to call repeatedly, because the field is nulled after destroy.
     * `VipPayment2Activity.finish` calls it before the exit animation.
     */
    public void destroyMUSInstance() {
        if (mMUSInstance != null) {
            mMUSInstance.destroy();
            mMUSInstance = null;
        }
    }

    protected void startRenderByUrl(Map<String, Object> options, String renderUrl) {
        if (TextUtils.isEmpty(renderUrl)) {
            return;
        }
        // Null options become an empty map, so the renderer always receives a non-null map.
        renderWeex2(options != null ? options : new HashMap<String, Object>(), renderUrl);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> data) {
    }

    /**
     * Detaches a view from whichever ViewGroup holds it. Views without a ViewGroup parent are left
     * as they are.
     */
    private void removeSelf(View child) {
        if (child != null && child.getParent() != null && child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    /**
     * Clears out the previously rendered view, found by its tag id, before a new one is added. The
     * first lookup detaches it from its own parent. The second lookup runs only if that found
     * nothing and removes it from this layout. If neither finds one, the incoming view is detached
     * from any parent it still has. When an old view was removed, the incoming view is not
     * detached.
     */
    private void removeWrappedView(View child) {
        View rawWeexView = null;

        if (getChildCount() > 0) {
            rawWeexView = findViewById(R.id.vip_weex_render_view);
            if (rawWeexView != null) {
                removeSelf(rawWeexView);
            }
        }

        if (rawWeexView == null) {
            rawWeexView = findViewById(R.id.vip_weex_render_view);
            if (rawWeexView != null) {
                removeView(rawWeexView);
            }
        }

        if (rawWeexView == null) {
            removeSelf(child);
        }
    }

    // **************** animation ****************
    /**
     * 显示
     */
    public void show() {
        // Starts one full own-height below the final position (Y from 1.0 to 0.0 of its height)
        // while fading in. The duration is 300 ms with deceleration, and fill-after keeps the
        // final frame.
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(
            0.0f, 1.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(in);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);

        startAnimation(animationSet);
    }

    /**
     * Reverse of `show`: slides down one own-height and fades out in 300 ms. Fill-after keeps the
     * panel hidden once it ends.
     */
    public void hint(Activity activity, OnAnimationFinishListener finishListener) {
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(
                1.0f, 0.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(in);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Completion priority: the given listener, then the given activity, then the
                // view's own context if it is an Activity; with none of these, nothing is closed.
                if (finishListener != null) {
                    finishListener.onAnimationEnd();
                } else {
                    if (activity != null) {
                        activity.finish();
                    } else {
                        if (mContext instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(animationSet);
    }

    //**************** listener ****************
    public interface OnDetachedListener {
        void onDetachedFromWindow();
    }

    public void setVipPay2ViewRenderListener(VipPay2ViewRenderListener vipPay2ViewRenderListener) {
        this.mVipPay2ViewRenderListener = vipPay2ViewRenderListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reloads only when responsive layout is supported and the width changes between two
        // non-zero values. For example 1080 to 2208 reloads, while the first layout from 0 to 1080
        // does not.
        if (YoukuDeviceInfoClient.isSupportResponsiveLayout() && w != 0 && oldw != 0 && w != oldw) {
            loadUlr(mRenderUrl, mOptions);
        }
    }

    public interface OnAnimationFinishListener {
        void onAnimationEnd();
    }

    public void setOnDetachedListener(OnDetachedListener listener) {
        mOnDetachedListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Forwards detachment so the host can react when the panel leaves the window.
        if (mOnDetachedListener != null) {
            mOnDetachedListener.onDetachedFromWindow();
        }
    }

    public interface VipPay2ViewRenderListener {
        void onException(MUSInstance musInstance, String renderUrl);
    }

    public interface CloseListener {
        void onDestroyView();
    }
}
