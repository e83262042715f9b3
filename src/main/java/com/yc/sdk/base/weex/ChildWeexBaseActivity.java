/*
 * Hosts a Weex page inside a child-mode activity: onCreate checks that Weex can run, then
 * startRender builds a render URL and an options map from the subclass, the launching intent and
 * the screen size, and asks the Weex module for a page fragment. The fragment's render callbacks
 * arrive through one cached adapter and move mWXRenderState between idle, running, success and
 * fail. onResume retries a render when the duration check allows it, and onPause closes the page
 * when the time limit is hit. A delayed handler message shows the loading state only if
 * hideLoading has not cancelled it first, and back and escape keys are routed through a
 * page-settable back listener.
 */
package com.yc.sdk.base.weex;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.yc.foundation.framework.Debugger;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.framework.thread.task.TaskGroupManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.GlobalFlags;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.ut.UtSoLoaderReporter;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.service.IDurationManager;
import com.yc.sdk.business.service.ISound;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.service.IWeex;
import com.yc.sdk.business.service.IWeexActivity;
import com.youku.analytics.AnalyticsTracker;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses must supply getWeexPageName and may override the layout ids, getRenderUrl,
 * getCustomOptions, getErrorCreator, handleIntent and the render callbacks to change how the page
 * is built and shown.
 */
public abstract class ChildWeexBaseActivity extends ChildBaseActivity implements IWeexActivity {
    /**
     * Every method first reads this static; when AndroidInstantRuntime.support accepts the
     * method's key, the call and its arguments go to ipc$dispatch and its result is returned
     * instead of running the body below.
     */
    private static transient IpChange $ipChange;
    private static final String BASE_TAG = "ChildWeexBaseActivity";
    /**
     * showLoading and handleMessage use the literals 500 and 1001, which match these two
     * constants, so changing a constant alone has no effect.
     */
    private static final int LOADING_DELAY_MS = 500;
    private static final int MSG_SHOW_LOADING = 1001;
    public static final String PAGE_PAUSE_EVENT_NAME = "onPagePause";
    public static final String PAGE_RESUME_EVENT_NAME = "onPageResume";
    public static final String QUERY_KEY_RESET_SINGLE_DURATION = "reset_single_duration";
    private static final String TAG = BASE_TAG;
    public static final String WX_BACKVIEW = "backview";
    public static final String WX_FULLSCREEN = "fullscreen";
    public static final String WX_LANDSCAPE = "landscape";
    /**
     * Values of mWXRenderState: startRender sets 1, render or refresh success sets 2, an empty URL
     * or an exception sets 3, and reload or the time limit in onPause sets 0; onResume re-renders
     * only from 0 or 3.
     */
    public static final int WX_RENDER_STATE_FAIL = 3;
    public static final int WX_RENDER_STATE_IDLE = 0;
    public static final int WX_RENDER_STATE_RUNNING = 1;
    public static final int WX_RENDER_STATE_SUCCESS = 2;
    private static final String _KIDS_DEVICE_ISLOWDEVICE = "_kids_device_islowdevice";
    private static final String _KIDS_DEVICE_ISPAD = "_kids_device_ispad";
    /**
     * The screen width and height keys go into the options map but appendParamsToRenderUrl skips
     * them, so they reach Weex only as options; the tablet key is not skipped and also appears in
     * the URL as "true" or "false".
     */
    private static final String _SCREEN_HEIGHT_KEY = "_kids_device_height";
    private static final String _SCREEN_WIDTH_KEY = "_kids_device_width";
    /**
     * Entries with the template key or the bundle URL key are dropped when intent extras and URI
     * query parameters are copied into the options; in debug builds the template key can override
     * the render URL.
     */
    public static final String _WX_BUNDLE_URL = "bundleUrl";
    public static final String _WX_TPL_KEY = "_wx_tpl";
    /**
     * showLoading unboxes this Boolean, so it must stay non-null.
     */
    protected Boolean isDelayLoading = true;
    /**
     * Kept in step by onResume and onPause so the render adapter can resend the resume event to a
     * page that finished rendering while the activity was in front.
     */
    protected boolean isOnResume = false;
    /**
     * Replaced by every startRender call; null until the first render, so forwarding methods check
     * it before use.
     */
    protected WeexPageFragment mWeexPageFragment;
    /**
     * Set only in onViewCreated; while null, the page pause and resume events are not fired.
     */
    protected WXSDKInstance mWXSdkInstance = null;
    protected int mWXRenderState = 0;
    /**
     * Lets a back or escape key fire only on an up event that followed a down event seen by this
     * activity, so an up event left over from a previous screen is ignored.
     */
    private boolean mIsBackKeyDown = false;
    /**
     * A listener installed by the page replaces the default finish in fireBack; startRender and
     * reload clear it so a listener from an earlier render cannot intercept back.
     */
    private View.OnClickListener mOnBackClickListener = null;
    /**
     * Created lazily by getHandler on the thread that first calls it, which is the UI thread via
     * onCreate and showLoading.
     */
    private Handler mHandler = null;
    /**
     * Forwards every message to the activity's handleMessage, so subclasses can add message codes
     * by overriding that method.
     */
    private Handler.Callback msgCallback = new Handler.Callback() {
        private static transient IpChange $ipChange;

        @Override
        public boolean handleMessage(Message message) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "6004") ? ((Boolean) ipChange.ipc$dispatch("6004", new Object[]{this, message})).booleanValue() : ChildWeexBaseActivity.this.handleMessage(message);
        }
    };
    private ViewGroup mLoadingLayout = null;
    /**
     * One adapter is built on first use and reused for every render, so the same forwarding object
     * is set on each new fragment.
     */
    private WeexPageFragment.a_2 mRenderAdapter = null;

    /**
     * Builds the URL from the subclass page name through WeexEnvConfig.buildPageUrl; an empty
     * result makes startRender record the fail state and skip rendering.
     */
    public String getRenderUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6362") ? (String) ipChange.ipc$dispatch("6362", new Object[]{this}) : WeexEnvConfig.buildPageUrl(this, getWeexPageName());
    }

    public abstract String getWeexPageName();

    /**
     * Must name a FrameLayout inside the container layout, because the debug reload button casts
     * the view found by this id.
     */
    protected int getPageRootLayoutId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6353") ? ((Integer) ipChange.ipc$dispatch("6353", new Object[]{this})).intValue() : R.id.child_weex_page_root;
    }

    protected int getWeexContainerLayout() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6439") ? ((Integer) ipChange.ipc$dispatch("6439", new Object[]{this})).intValue() : R.layout.child_weex_container;
    }

    /**
     * View id the Weex module places the page fragment into; it must exist in the layout returned
     * by getWeexContainerLayout.
     */
    protected int getWeexContainerId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6436") ? ((Integer) ipChange.ipc$dispatch("6436", new Object[]{this})).intValue() : R.id.child_weex_root;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6529")) {
            ipChange.ipc$dispatch("6529", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        this.pageFrame.enableTitleBar(false);
        this.pageFrame.enableStateView(true);
        setContentView(getWeexContainerLayout());
        showLoading();
        initReloadView();
        handleIntent(getIntent());
        // In the slim app, reports a custom analytics event with the activity's simple class name,
        // shows a long toast and closes the page before any Weex work.
        if (SdkServiceLocator.usedForSlimApp()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("activityName", getClass().getSimpleName());
            AnalyticsTracker.utCustomEvent("page_child_common_event", 19999, "un_support_function", "", "", hashMap);
            Toast.makeText(getApplicationContext(), "当前设备不支持此功能，可以前往手机应用市场下载体验哦", 1).show();
            finish();
            return;
        }
        final IWeex iWeex = ServiceManager.getService(IWeex.class);
        if (iWeex != null) {
            // When the Weex native library is not downloaded yet, the wait runs as a named task in
            // the "weexInit" group, the user gets a long toast and the page closes; the failed
            // load is reported on the default pool when GlobalFlags.active is set.
            if (!iWeex.weexSoHasDownload()) {
                TaskGroupManager.getSingle("weexInit").submitNamed("weexInitTask", new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "5954")) {
                            ipChange2.ipc$dispatch("5954", new Object[]{this});
                        } else {
                            iWeex.awaitWeex();
                        }
                    }
                });
                Toast.makeText(getApplicationContext(), "资源准备中，10秒钟后再来试试吧", 1).show();
                finish();
                ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "5959")) {
                            ipChange2.ipc$dispatch("5959", new Object[]{this});
                        } else if (GlobalFlags.active) {
                            UtSoLoaderReporter.reportPageSoLoad("weex", false);
                        }
                    }
                });
                return;
            }
            // With the library present, awaitWeex is called directly on the UI thread before
            // rendering, and the successful load is reported off the UI thread.
            iWeex.awaitWeex();
            ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "5945")) {
                        ipChange2.ipc$dispatch("5945", new Object[]{this});
                    } else if (GlobalFlags.active) {
                        UtSoLoaderReporter.reportPageSoLoad("weex", true);
                    }
                }
            });
        }
        // With duration checking on, state stays 0 here, and onResume, which runs right after
        // onCreate, starts the render if the time limit has not been reached.
        if (isCheckDuration()) {
            return;
        }
        startRender();
    }

    @Override
    public boolean isAutoTrackPage() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6519") ? ((Boolean) ipChange.ipc$dispatch("6519", new Object[]{this})).booleanValue() : false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6579")) {
            ipChange.ipc$dispatch("6579", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Hook for subclasses to read launch data; called from onCreate before rendering and from
     * onNewIntent.
     */
    protected void handleIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6470")) {
            ipChange.ipc$dispatch("6470", new Object[]{this, intent});
        } else if (intent == null || isCheckDuration()) {
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6621")) {
            ipChange.ipc$dispatch("6621", new Object[]{this});
            return;
        }
        super.onResume();
        this.isOnResume = true;
        if (SdkServiceLocator.usedForSlimApp()) {
            return;
        }
        if (this.mWXSdkInstance != null) {
            this.mWXSdkInstance.fireGlobalEventCallback("onPageResume", null);
        }
        ServiceManager.getService(IBlackRecommendManager.class).syncBlackIfNeed();
        if (isCheckDuration() && ((this.mWXRenderState == 0 || this.mWXRenderState == 3) && !ServiceManager.getService(IDurationManager.class).isLimitTime())) {
            startRender();
        }
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6603")) {
            ipChange.ipc$dispatch("6603", new Object[]{this});
            return;
        }
        super.onPause();
        this.isOnResume = false;
        if (SdkServiceLocator.usedForSlimApp()) {
            return;
        }
        if (this.mWXSdkInstance != null) {
            this.mWXSdkInstance.fireGlobalEventCallback("onPagePause", null);
        }
        if (isCheckDuration() && ServiceManager.getService(IDurationManager.class).isLimitTime() && this.mWeexPageFragment != null) {
            this.mWXRenderState = 0;
            finish();
        }
    }

    /**
     * Debug builds only: adds a text button to the top-right of the page root, 150 px from the
     * right edge, that calls reload.
     */
    protected void initReloadView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6498")) {
            ipChange.ipc$dispatch("6498", new Object[]{this});
            return;
        }
        if (Debugger.INSTANCE.isDebug()) {
            TextView textView = new TextView(this);
            FrameLayout frameLayout = (FrameLayout) findViewById(getPageRootLayoutId());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 150;
            layoutParams.topMargin = 0;
            layoutParams.gravity = Gravity.RIGHT;
            textView.setText("刷新");
            textView.setTextSize(30.0f);
            textView.setTextColor(-65536);
            frameLayout.addView(textView, layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "5967")) {
                        ipChange2.ipc$dispatch("5967", new Object[]{this, view});
                    } else {
                        ChildWeexBaseActivity.this.reload();
                    }
                }
            });
        }
    }

    /**
     * In debug builds a non-empty template URL from the intent replaces the normal URL. The same
     * options map is both appended to the URL as query parameters and passed as Weex options, and
     * the resulting URL is passed twice to newInstanceWithUrl. An empty URL ends the call with
     * state 3 and no fragment.
     */
    protected void startRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6642")) {
            ipChange.ipc$dispatch("6642", new Object[]{this});
            return;
        }
        String wXRenderUrl = getRenderUrl();
        if (Debugger.INSTANCE.isDebug()) {
            String debugRenderUrl = _getRenderUrl();
            if (!TextUtils.isEmpty(debugRenderUrl)) {
                wXRenderUrl = debugRenderUrl;
            }
        }
        if (TextUtils.isEmpty(wXRenderUrl)) {
            this.mWXRenderState = 3;
            Logger2.error("ChildWeexBaseActivity", "[" + TAG + "] weex render fail! renderUrl is empty!");
            return;
        }
        this.mWXRenderState = 1;
        HashMap<String, Object> appendUriAndExtraParamsToOptions = appendUriAndExtraParamsToOptions(getCustomOptions());
        String appendParamsToRenderUrl = appendParamsToRenderUrl(wXRenderUrl, appendUriAndExtraParamsToOptions);
        this.mOnBackClickListener = null;
        // The new fragment gets the shared render adapter and the subclass error-view creator
        // right after creation.
        this.mWeexPageFragment = getWeexService().newInstanceWithUrl(this, appendParamsToRenderUrl, appendParamsToRenderUrl, appendUriAndExtraParamsToOptions, null, getWeexContainerId());
        this.mWeexPageFragment.setRenderListener(getRenderAdapter());
        getWeexService().setFailContentCreator(this.mWeexPageFragment, getErrorCreator());
    }

    /**
     * Looks up the module through ServiceManager on every call; no reference is kept.
     */
    private IWeexModule getWeexService() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6441") ? (IWeexModule) ipChange.ipc$dispatch("6441", new Object[]{this}) : ServiceManager.getService(IWeexModule.class);
    }

    /**
     * Merges three sources in order, so a later one wins on a key clash: custom options, then
     * intent extras, then URI query parameters. For example, custom from=a, extra from=b and query
     * ?from=c give from=c. The screen size and tablet entries are put last and so override any
     * same keys.
     */
    private HashMap<String, Object> appendUriAndExtraParamsToOptions(HashMap<String, String> customOptions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6316")) {
            return (HashMap) ipChange.ipc$dispatch("6316", new Object[]{this, customOptions});
        }
        HashMap<String, Object> options = new HashMap<>();
        if (customOptions != null) {
            for (Map.Entry<String, String> next : customOptions.entrySet()) {
                options.put(next.getKey(), next.getValue());
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    // Bundle.getString yields null for a non-String extra, so such keys are kept
                    // with a null value, which becomes an empty query value later.
                    String string = extras.getString(key);
                    if (!"_wx_tpl".equals(key) && !"bundleUrl".equals(key)) {
                        options.put(key, string);
                    }
                }
            }
            Uri data = intent.getData();
            if (data != null) {
                for (String name : data.getQueryParameterNames()) {
                    if (!"_wx_tpl".equals(name) && !"bundleUrl".equals(name)) {
                        options.put(name, data.getQueryParameter(name));
                    }
                }
            }
        }
        // Real metrics cover the whole display including system bars. Below API 17 the method is
        // reached by reflection; if that fails, the width and height stay at 0.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            try {
                Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(defaultDisplay, displayMetrics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        options.put(_SCREEN_WIDTH_KEY, Integer.valueOf(displayMetrics.widthPixels));
        options.put(_SCREEN_HEIGHT_KEY, Integer.valueOf(displayMetrics.heightPixels));
        options.put(_KIDS_DEVICE_ISPAD, Boolean.valueOf(DeviceUtil.isTablet()));
        return options;
    }

    /**
     * Subclass hook for extra page options; the default null adds none.
     */
    protected HashMap<String, String> getCustomOptions() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6325") ? (HashMap) ipChange.ipc$dispatch("6325", new Object[]{this}) : null;
    }

    /**
     * Appends each option except the screen width, screen height and template keys as a query
     * parameter, with null values as empty strings. For example, "page.js?a=1" with options {x=1}
     * becomes "page.js?a=1&x=1"; the order of added parameters follows HashMap iteration. Existing
     * parameters are not removed, so a key can appear twice. On any exception, or when options is
     * null, the URL is returned unchanged.
     */
    private String appendParamsToRenderUrl(String url, HashMap<String, Object> options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6089")) {
            return (String) ipChange.ipc$dispatch("6089", new Object[]{this, url, options});
        }
        try {
            Uri.Builder buildUpon = Uri.parse(url).buildUpon();
            if (options != null) {
                for (Map.Entry<String, Object> entry : options.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (!_SCREEN_WIDTH_KEY.equals(key) && !_SCREEN_HEIGHT_KEY.equals(key) && !"_wx_tpl".equals(key)) {
                        buildUpon.appendQueryParameter(key, value != null ? String.valueOf(value) : "");
                    }
                }
                url = buildUpon.build().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Resets the state to idle and asks the existing fragment to reload; the render callbacks then
     * set success or fail. The page's back listener is cleared so the reloaded page must install
     * it again.
     */
    protected void reload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6627")) {
            ipChange.ipc$dispatch("6627", new Object[]{this});
            return;
        }
        this.mWXRenderState = 0;
        if (this.mWeexPageFragment != null) {
            this.mWeexPageFragment.reload();
        }
        this.mOnBackClickListener = null;
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6630")) {
            ipChange.ipc$dispatch("6630", new Object[]{this, onClickListener});
        } else {
            this.mOnBackClickListener = onClickListener;
        }
    }

    @Override
    public void fireBack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6324")) {
            ipChange.ipc$dispatch("6324", new Object[]{this});
        } else if (this.mOnBackClickListener != null) {
            this.mOnBackClickListener.onClick(null);
        } else {
            finish();
            ServiceManager.getService(ISound.class).playPress();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6320")) {
            return ((Boolean) ipChange.ipc$dispatch("6320", new Object[]{this, keyEvent})).booleanValue();
        }
        switch (keyEvent.getKeyCode()) {
            case 4:
            case 111:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    this.mIsBackKeyDown = true;
                    break;
                } else if (keyEvent.getAction() == KeyEvent.ACTION_UP && this.mIsBackKeyDown) {
                    this.mIsBackKeyDown = false;
                    fireBack();
                    break;
                }
                break;
            default:
                this.mIsBackKeyDown = false;
                return super.dispatchKeyEvent(keyEvent);
        }
        return true;
    }

    /**
     * Subclass hook for the failure view; the default null is passed to setFailContentCreator.
     */
    protected FailContentCreator getErrorCreator() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6346") ? (FailContentCreator) ipChange.ipc$dispatch("6346", new Object[]{this}) : null;
    }

    protected Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6350")) {
            return (Handler) ipChange.ipc$dispatch("6350", new Object[]{this});
        }
        if (this.mHandler == null) {
            this.mHandler = new Handler(this.msgCallback);
        }
        return this.mHandler;
    }

    /**
     * Returns true only for the show-loading message; overriding methods should call super for
     * codes they don't handle.
     */
    protected boolean handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6475")) {
            return ((Boolean) ipChange.ipc$dispatch("6475", new Object[]{this, message})).booleanValue();
        }
        switch (message.what) {
            case MSG_SHOW_LOADING /* 1001 */:
                _showLoading();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6632")) {
            ipChange.ipc$dispatch("6632", new Object[]{this});
            return;
        }
        getHandler().sendEmptyMessageDelayed(1001, 500L);
        if (this.isDelayLoading.booleanValue()) {
            getWeexService().setIsDelayHideLoading(this.mWeexPageFragment, true);
        }
    }

    /**
     * Puts the page frame into state 0; reached through the delayed message.
     */
    public void _showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6084")) {
            ipChange.ipc$dispatch("6084", new Object[]{this});
        } else {
            this.pageFrame.setState(0);
        }
    }

    @Override
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6495")) {
            ipChange.ipc$dispatch("6495", new Object[]{this});
            return;
        }
        getHandler().removeMessages(1001);
        this.pageFrame.setState(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6523")) {
            ipChange.ipc$dispatch("6523", new Object[]{this, new Integer(requestCode), new Integer(resultCode), intent});
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.mWeexPageFragment != null) {
            this.mWeexPageFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6617")) {
            ipChange.ipc$dispatch("6617", new Object[]{this, new Integer(requestCode), permissions, grantResults});
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.mWeexPageFragment != null) {
            this.mWeexPageFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The adapter forwards each callback to the activity's overridable method. After a render
     * succeeds it also refires the resume event while the activity is in front, because the
     * instance may not have existed yet when onResume ran.
     */
    private WeexPageFragment.a_2 getRenderAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6357")) {
            return (WeexPageFragment.a_2) ipChange.ipc$dispatch("6357", new Object[]{this});
        }
        if (this.mRenderAdapter != null) {
            return this.mRenderAdapter;
        }
        this.mRenderAdapter = new WeexPageFragment.a_2() {
            private static transient IpChange $ipChange;

            @Override
            public void onViewCreated(WXSDKInstance wXSDKInstance, View view) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "6065")) {
                    ipChange2.ipc$dispatch("6065", new Object[]{this, wXSDKInstance, view});
                } else {
                    ChildWeexBaseActivity.this.onViewCreated(wXSDKInstance, view);
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance wXSDKInstance, int width, int height) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "6057")) {
                    ipChange2.ipc$dispatch("6057", new Object[]{this, wXSDKInstance, new Integer(width), new Integer(height)});
                    return;
                }
                ChildWeexBaseActivity.this.onRenderSuccess(wXSDKInstance, width, height);
                if (ChildWeexBaseActivity.this.isOnResume && ChildWeexBaseActivity.this.mWXSdkInstance != null) {
                    ChildWeexBaseActivity.this.mWXSdkInstance.fireGlobalEventCallback("onPageResume", null);
                }
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance wXSDKInstance, int width, int height) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "6052")) {
                    ipChange2.ipc$dispatch("6052", new Object[]{this, wXSDKInstance, new Integer(width), new Integer(height)});
                } else {
                    ChildWeexBaseActivity.this.onRefreshSuccess(wXSDKInstance, width, height);
                }
            }

            @Override
            public void onException(WXSDKInstance wXSDKInstance, boolean bundleInterceptorError, String errCode, String msg) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "6044")) {
                    ipChange2.ipc$dispatch("6044", new Object[]{this, wXSDKInstance, new Boolean(bundleInterceptorError), errCode, msg});
                } else {
                    ChildWeexBaseActivity.this.onException(wXSDKInstance, bundleInterceptorError, errCode, msg);
                }
            }
        };
        return this.mRenderAdapter;
    }

    /**
     * Overriding methods must call super, or mWXSdkInstance stays null and the page stops getting
     * pause and resume events.
     */
    public void onViewCreated(WXSDKInstance wXSDKInstance, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6624")) {
            ipChange.ipc$dispatch("6624", new Object[]{this, wXSDKInstance, view});
        } else {
            this.mWXSdkInstance = wXSDKInstance;
        }
    }

    /**
     * Marks the state as success, which stops onResume from re-rendering.
     */
    public void onRenderSuccess(WXSDKInstance wXSDKInstance, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6613")) {
            ipChange.ipc$dispatch("6613", new Object[]{this, wXSDKInstance, new Integer(width), new Integer(height)});
        } else {
            this.mWXRenderState = 2;
        }
    }

    /**
     * A refresh that succeeds also counts as success for the render state.
     */
    public void onRefreshSuccess(WXSDKInstance wXSDKInstance, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6608")) {
            ipChange.ipc$dispatch("6608", new Object[]{this, wXSDKInstance, new Integer(width), new Integer(height)});
        } else {
            this.mWXRenderState = 2;
        }
    }

    /**
     * Always records the fail state so onResume can retry. A network bundle download failure
     * returns before building the error view; any other error creates the error view and shows it
     * with a load-failed message.
     */
    public void onException(WXSDKInstance wXSDKInstance, boolean bundleInterceptorError, String errCode, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6539")) {
            ipChange.ipc$dispatch("6539", new Object[]{this, wXSDKInstance, new Boolean(bundleInterceptorError), errCode, msg});
            return;
        }
        this.mWXRenderState = 3;
        if (TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())) {
            return;
        }
        Log.e(TAG, "onException");
        getWeexService().createErrorView(this.mWeexPageFragment);
        getWeexService().showErrorView(this.mWeexPageFragment, true, "页面加载失败");
    }

    /**
     * Converts a dimension resource to whole pixels through the activity's resources.
     */
    public int getDimPx(int resId) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6328") ? ((Integer) ipChange.ipc$dispatch("6328", new Object[]{this, new Integer(resId)})).intValue() : getResources().getDimensionPixelSize(resId);
    }

    /**
     * Reads the template URL from the URI query when the intent has data, otherwise from the
     * string extra; if data exists without that parameter, the extra is not consulted. The value
     * is URL-decoded before use.
     */
    private String _getRenderUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6080")) {
            return (String) ipChange.ipc$dispatch("6080", new Object[]{this});
        }
        return Uri.decode(getIntent().getData() != null ? getIntent().getData().getQueryParameter("_wx_tpl") : getIntent().getStringExtra("_wx_tpl"));
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6535")) {
            ipChange.ipc$dispatch("6535", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    @NonNull
    public String getUTPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6370") ? (String) ipChange.ipc$dispatch("6370", new Object[]{this}) : getPageName();
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6371") ? (String) ipChange.ipc$dispatch("6371", new Object[]{this}) : IUTBase.SITE + "." + getUTPageName();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "6365") ? (HashMap) ipChange.ipc$dispatch("6365", new Object[]{this}) : null;
    }

    private void trackSolid(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6645")) {
            ipChange.ipc$dispatch("6645", new Object[]{this, new Boolean(z)});
        }
    }

    @Override
    public boolean hasBackView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6492")) {
            return ((Boolean) ipChange.ipc$dispatch("6492", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
