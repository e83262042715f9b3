/*
 * Runs one page instance of the script engine on Android: the constructor binds a native
 * counterpart, then the page is loaded from bytes or a downloaded template, prepared, rendered and
 * refreshed, and destroy tears it all down. Nearly all MUSInstanceNativeBridge calls are posted to
 * workHandler, the per-instance JS thread. Listener callbacks, view work and module teardown are
 * posted to mainHandler. Native code reports back through the @WorkerThread methods
 * (prepareSuccess, renderSuccess, renderFail and the rest), which hop to the main thread to notify
 * listeners. Calls that come too early, such as execute, register and fireEvent before prepare or
 * refresh before render, are parked in fields and replayed when the missing step runs. The
 * isDestroyed and invalid flags gate most entry points, and getCurrentHandler moves batched UI
 * work from the JS thread to the main thread once rendered is true.
 */
package com.taobao.android.weex_framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.riverlogger.RVLBuilder;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.riverlogger.RVLRemoteInfo;
import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.bridge.MUSInvokeHelper;
import com.taobao.android.weex_framework.bridge.MUSJSFunctionCallback;
import com.taobao.android.weex_framework.chrome.XSDebugger;
import com.taobao.android.weex_framework.common.expection.MUSExceptionManager;
import com.taobao.android.weex_framework.devtool.DevtoolController;
import com.taobao.android.weex_framework.devtool.InspectorSetup;
import com.taobao.android.weex_framework.devtool.TextLabelDrawable;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.android.weex_framework.listeners.IWeexReportInfoListener;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.MUSModuleInvoker;
import com.taobao.android.weex_framework.monitor.MUSMonitor;
import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.performance.PageApmTracker;
import com.taobao.android.weex_framework.pool.thread.IMUSHandler;
import com.taobao.android.weex_framework.pool.thread.MainThreadHandler;
import com.taobao.android.weex_framework.pool.thread.ThreadPoolHandler;
import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IMUSRenderManager;
import com.taobao.android.weex_framework.ui.IMUSView;
import com.taobao.android.weex_framework.ui.INode;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.ui.MUSGestureConsumptionListener;
import com.taobao.android.weex_framework.ui.MUSTouchInterceptWrapperView;
import com.taobao.android.weex_framework.ui.MUSViewFactory;
import com.taobao.android.weex_framework.util.DensityUtils;
import com.taobao.android.weex_framework.util.LogBuilder;
import com.taobao.android.weex_framework.util.MUSConfigUtil;
import com.taobao.android.weex_framework.util.MUSEventArgConverter;
import com.taobao.android.weex_framework.util.MUSInputRecorder;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.MUSThreadUtil;
import com.taobao.android.weex_framework.util.MUSValueConverter;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.android.alimuise.MUSAliMuiseFacade;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * State is split by thread: view fields, listeners, the native-state maps and the parked task
 * lists are touched on the main thread; modules, jsBridges, executeContext and the native calls
 * live on the work handler's thread; fields crossing both are volatile or concurrent maps.
 */
@Keep
public class MUSDKInstance implements MUSInstance {

    /**
     * Key in instanceEnv that holds the page's bundle URL; getOriginURLString, the white-screen
     * threshold lookup and module-call recording all read it back through getInstanceEnv.
     */
    public static final String KEY_BUNDLE_URL = "bundleUrl";

    /**
     * Category and event names for the unicornTrace* helpers; they take effect only for
     * MUSRenderTypeUnicorn with a nine-entry trace method table.
     */
    private static final String TRACE_CATEGORY = "WeexFramework";
    private static final String TRACE_PAGE_INFO = "PageInfo";
    private static final String TRACE_PAGE_INFO_BUNDLE_URL = "BundleUrl";
    private static final String TRACE_PAGE_INFO_SCRIPT_URL = "ScriptUrl";

    private static final String TRACE_CREATE_INSTANCE = "CreateInstance";
    private static final String TRACE_CREATE_INSTANCE_CREATE_TIME = "CreateTime";

    private static final String TRACE_RENDER_TYPE = "RenderType";
    private static final String TRACE_RENDER_TYPE_DOM = "dom";

    /**
     * JSExec and JSPrepare are sync spans opened on the work thread and closed with
     * unicornTraceEnd; the *Post names are async spans that measure the wait between posting a
     * task and its start, and JSDownload spans the template download, each keyed by an id from
     * sTraceAsyncId.
     */
    private static final String TRACE_JS_EXECUTE = "JSExec";
    private static final String TRACE_JS_EXECUTE_POST = "JSExecPost";
    private static final String TRACE_JS_PREPARE = "JSPrepare";
    private static final String TRACE_JS_PREPARE_POST = "JSPreparePost";
    private static final String TRACE_JS_DOWNLOAD = "JSDownload";

    /**
     * Publishes the root view's size in dp as the containerWidth and containerHeight envs on every
     * layout pass, and in DOM mode also tells script about size changes.
     */
    private class RootViewLayoutChangeListener implements
            View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // With no Application set, nothing is converted or recorded, not even the envs.
            Application application = EnvironmentConfig.application;
            if (application != null) {
                float containerWidth = DensityUtils.pxToDp(
                        application, right - left);
                float containerHeight = DensityUtils.pxToDp(
                        application, bottom - top);

                addInstanceEnv("containerWidth", String.valueOf(containerWidth));
                addInstanceEnv("containerHeight",
                        String.valueOf(containerHeight));
                if (useDomAPI()) {
                    // The last size starts at 0, so the first layout with a non-zero size always
                    // fires "resize" on handler 0; later layouts fire it only when the dp width or
                    // height really changes.
                    if (mLastRootViewWidth != containerWidth
                            || mLastRootViewHeight != containerHeight) {
                        JSONObject data = new JSONObject();
                        fireEvent(0, "resize", data);
                    }
                    // Stored after the comparison, so the next layout compares against this one.
                    mLastRootViewWidth = containerWidth;
                    mLastRootViewHeight = containerHeight;
                }
            }
        }

    }

    /**
     * Shared by all instances; incrementAndGet makes the first instance id 1, and ids are unique
     * within the process.
     */
    private static final AtomicInteger INSTANCE_ID_COUNTER = new AtomicInteger(
            0);

    /**
     * Config group and keys read through MUSConfigUtil; the defaults are given at each read in the
     * constructor.
     */
    public static final String UNICORN_CONFIG_GROUP = "weexv2_option_abconfig";
    private static final String UNICORN_THREAD_COUNT = "thread-count";

    public static final String UNICORN_WHITE_SCREEN_CONFIG_GROUP = "unicorn_ws_pixel_threshold";

    private static final String UNICORN_CONFIG_SCREENSHOT_PIXEL_CHECK_DURATION = "screenshot-pixel-check-duration";
    private static final String UNICORN_PRE_RENDER_CONFIG = "enable-pre-render-sdk-version";

    // indices into the unicorn trace method table
    private static final int UNICORN_TRACE_EVENT0 = 0;
    private static final int UNICORN_TRACE_EVENT1 = 1;
    private static final int UNICORN_TRACE_EVENT2 = 2;
    private static final int UNICORN_TRACE_END = 3;
    private static final int UNICORN_TRACE_ASYNC_BEGIN0 = 4;
    private static final int UNICORN_TRACE_ASYNC_END0 = 5;
    private static final int UNICORN_TRACE_ASYNC_BEGIN1 = 6;
    private static final int UNICORN_TRACE_ASYNC_END1 = 7;
    /**
     * Table slots 0 to 8; every trace helper first checks that the table has exactly nine entries
     * and does nothing otherwise.
     */
    private static final int UNICORN_TRACE_INSTANT1 = 8;

    /**
     * Static so async begin/end pairs from different instances never share an id; each caller
     * takes one id and passes it to both ends of the span.
     */
    public static AtomicLong sTraceAsyncId = new AtomicLong(0);

    /**
     * Plain HashMap filled by addModule on the work thread; destroy copies and clears it there
     * before module destroy runs on the main thread.
     */
    private final Map<String, MUSModule> modules = new HashMap<>();
    private final IMUSHandler mainHandler = new MainThreadHandler();
    private volatile IMUSRenderListener renderListener;
    private volatile IMUSExecuteListener executeListener;
    /**
     * Makes viewappear and viewdisappear alternate: each fires only when the flag is in the
     * opposite state.
     */
    private boolean viewAppear = false;

    /**
     * Both constructor branches set this to false; setRootNode passes it on to the render manager.
     */
    private final boolean incremental;
    private final boolean preciseExpose;

    private final int instanceId = INSTANCE_ID_COUNTER.incrementAndGet();
    /**
     * Tasks posted through postTask carry this token, so destroy can drop them all with
     * removeCallbacksAndMessages(token).
     */
    private final Object token = new Object();
    /**
     * Concurrent map because the main thread, the layout listener and work-thread tasks all read
     * and write it; ConcurrentHashMap rejects null keys and values.
     */
    private final Map<String, String> instanceEnv = new ConcurrentHashMap<>();
    /**
     * Filled by addToExtEnv from the options of prepare, init, render and refresh, so a later call
     * overwrites keys set by an earlier one.
     */
    private final Map<String, Object> extEnv = new ConcurrentHashMap<>();
    @Nullable
    private volatile IMUSRenderManager renderManager;
    @NonNull
    private final IMUSHandler workHandler;
    /**
     * Non-null only between beginUpdate and endUpdate; while it is open, enqueueTask and
     * enqueueTaskToJS append here instead of running.
     */
    private List<Runnable> batchTasks;
    /**
     * 0 means bindInstance failed; the constructor then marks the instance destroyed and invalid,
     * and getNativePtr also returns 0 after destroyNative.
     */
    private final long nativePtr;

    /**
     * Set on the main thread by destroy; isNativeDestroyed is set later on the work thread, once
     * destroyNative has returned.
     */
    private volatile boolean isDestroyed;
    private boolean isNativeDestroyed;
    /**
     * Set by fatal error codes, reportFatalError and a failed initWithURL download; most public
     * calls return early once it is true.
     */
    private volatile boolean invalid;
    /**
     * Set once by prepare, before the native prepare task runs; a second prepare is logged and
     * skipped.
     */
    private boolean prepared;
    /**
     * True after renderSuccess or refreshSuccess; the render task, switchToBackground and failures
     * reset it. It picks getCurrentHandler and gates the simple-callback queue.
     */
    private volatile boolean rendered;
    private volatile boolean renderSuccessed;
    /**
     * render sets both renderCalled and isRenderedCalled; renderCalled decides whether refresh is
     * parked and whether visibility changes are sent, while isRenderCalled reports
     * isRenderedCalled.
     */
    private boolean renderCalled;
    /**
     * 0 when idle, 1 while a render runs and 2 while a refresh runs, matching the phase index
     * passed to the monitor timers; success and failure paths reset it to 0.
     */
    private volatile int mCurrentPhase = 0;
    private boolean isRenderedCalled;
    /**
     * Refresh arguments stored when refresh is called before render; render or prepareSuccess
     * replays them once and clears them.
     */
    @Nullable
    private volatile JSONObject refreshData = null;
    @Nullable
    private volatile Map<String, Object> refreshOptions = null;

    /**
     * Only stored through the setters and returned by the getters.
     */
    private volatile int rootHeight = 0;
    private volatile int rootWidth = 0;

    /**
     * Updated on the work thread by updateBaseFontSize and passed to native there; the config may
     * set it in the constructor.
     */
    private float rpxPerRem = 1.f;
    private volatile boolean isForeground;
    /**
     * triggerVisibleChange tells native the page is visible only when the activity is resumed and
     * the root view is attached; it starts true and false, so a detached view reports hidden.
     */
    private boolean windowVisible = true;
    private boolean viewVisible = false;
    /**
     * Set by init; fireEvent parks events only while neither prepare nor init has happened.
     */
    private boolean inited = false;
    /**
     * One bridge per name, created lazily by callJSBridge on the work thread and reused
     * afterwards.
     */
    private final Map<String, IWeexJSBridge> jsBridges = new HashMap<>();
    /**
     * Both maps may be set from any thread through the setters and are read in callJSBridge; a
     * null value removes the entry.
     */
    private final Map<String, IWeexJSBridgeInvokeContextFactory> jsBridgesContextFactory = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> jsBridgesEnv = new ConcurrentHashMap<>();
    private boolean shouldSaveRenderTask = false;// 如果还在获取wlm，则待获取后，再处理render调用
    /**
     * prepareSuccess runs this on the work thread and then clears it; if prepare never succeeds it
     * is never run.
     */
    private Runnable renderTask = null;// 保存render动作
    /**
     * Executes and events queued before prepare; the download callbacks post them to the work
     * handler after prepare, and destroy drops them.
     */
    private ArrayList<RunnableEx> executeTasks = null;// 缓存fireEvent等调用
    /**
     * Global-event deliveries queued before render; renderSuccess posts them to the work handler
     * when the simple-callback queue is enabled.
     */
    private ArrayList<RunnableEx> simpleCallbackTasks = null;// 渲染完成前缓存的全局事件回调

    private String tempTagName;

    private final Map<String, Object> extraObject = new ConcurrentHashMap<>();// 用于存放业务层设置的tag
    /**
     * The native state and its observers are main-thread only; each accessor that writes them
     * throws RuntimeException off the main thread.
     */
    private final Map<String, String> nativeState = new HashMap<>();
    private final Map<String, Set<OnNativeStateChangeListener>> nativeStateObservers = new HashMap<>();

    private final Map<String, Set<NativeEventCallback>> nativeEventObservers = new HashMap<>();

    private final MUSPerformanceCounter performance;

    /**
     * Passed to MUSModuleInvoker.invoke on every module call.
     */
    private final MUSInvokeHelper invokeHelper = new MUSInvokeHelper(this);

    /**
     * Written on the work thread through setExecuteContext; callJSBridge captures it into each JS
     * function callback it builds.
     */
    private Object executeContext;

    private final MUSInstanceContext context;

    private final MUSMonitor monitor;
    private final MUSInstanceMonitorInfo monitorInfo = new MUSInstanceMonitorInfo();
    /**
     * Template name to register-data JSON, stored by register before prepare; execute moves the
     * whole map into its next task and clears it.
     */
    private Map<String, String> registerMap;
    private Map<String, Object> reportInfo = new HashMap<>();
    private IWeex2ExceptionAdapter mExceptionAdapter;
    private MUSExceptionManager exceptionManager;
    /**
     * Set by inspect; destroy then calls RVLLog.jf().
     */
    private boolean needCloseInspect;

    private volatile IMUSOnCreateViewListener onCreateViewListener;

    /**
     * Set only on the MUSRenderTypeUnicorn path from the enable-pre-render-sdk-version config; the
     * pre-rendering methods return early when it is false.
     */
    private boolean enabledPreRender;
    private boolean isOffScreenRendering;
    /**
     * Width and height saved by onPreRendering and handed to the component in bindRenderComponent.
     */
    private int[] viewportSize;
    private Map<String, Boolean> mWidgetOrangeConfig;
    private MUSInstanceConfig instanceConfig;
    /**
     * True only for MUSRenderTypeUnicorn when the enable-load-event config is "true" (its
     * default); together with DOM mode it enables the window load and unload events.
     */
    private boolean mIsABTestForWindowEvent;
    private float mLastRootViewWidth = 0;
    private float mLastRootViewHeight = 0;

    /**
     * Created in bindRenderComponent only when a gesture-consumption view was set before binding;
     * getRenderRoot then returns it instead of rootView.
     */
    private ViewGroup touchInterceptWrapperView;

    /**
     * True when not in DOM mode; beginUpdate and endUpdate are no-ops when it is false.
     */
    private boolean mIsForceLayoutInBatch;
    private boolean ignoreWhiteScreenReport;

    private RootViewLayoutChangeListener mRootViewLayoutChangeListener;
    private WeakReference<View> mConsumedView;
    private GestureStateListener mGestureStateListener;

    /**
     * Template URL remembered by initWithUrl so reload can download it again.
     */
    private String mLastWlmUrl;
    /**
     * Created once by prepare or setDebugInfo; closed by destroy or by renderFail.
     */
    private com.taobao.android.riverlogger.inspector.c_2 mInspectorSession;
    private WeakReference<WeexInstanceGroup> mWeakWeexInstanceGroup;
    private WeexInstanceGroup mMainWeexInstanceGroup;
    private MUSGestureConsumptionListener mGestureConsumptionTouchListener;
    /**
     * Wall-clock start of construction, used for the CreateTime trace, the wxRecordStart stat and
     * the interaction durations in reportScreenInfo.
     */
    private final long mInstanceCreateStart;

    MUSDKInstance(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Inputs reused by reload: prepare stores its bytes and options here only when Inspector.hl()
     * returns true, and initWithURL also stores its URL options in mLastOptions.
     */
    @Nullable
    private byte[] mLastBytes;
    @Nullable
    private String mLastData;
    @Nullable
    private Map<String, Object> mLastOptions;
    private IApmGenerator apmGenerator;

    /**
     * Created only for MUSRenderTypeUnicorn when the registry has an APM generator; addWeexStats
     * does nothing while it is null.
     */
    @Nullable
    private PageApmTracker mApmForInstance;

    private IRenderComponent unicornComponent;
    private IRenderComponent.OverscrollListener mOverscrollListener;
    /**
     * Created in the constructor for the Platform and Unspecific render types, or taken from the
     * component in bindRenderComponent.
     */
    private View rootView;

    @MainThread
    MUSDKInstance(@NonNull Context context, @Nullable MUSInstanceConfig instanceConfig) {
        this(context, instanceConfig, null);
    }

    /**
     * Builds the instance in a fixed order: check engine init, load the native library, set up
     * context and envs, read the config, create the root view for the render type, choose the work
     * handler, bind the native instance, set up APM, then register the instance. A zero native
     * pointer leaves a registered instance already marked destroyed and invalid.
     */
    @MainThread
    MUSDKInstance(@NonNull Context context, @Nullable MUSInstanceConfig instanceConfig, WeakReference<WeexInstanceGroup> weexInstanceGroup) {
        mInstanceCreateStart = System.currentTimeMillis();
        // Nothing is bound when this throws, so callers must finish engine init before creating
        // instances.
        if (EnvironmentConfig.application == null || !MUSEngine.isInitDone()) {
            throw new IllegalStateException("Muise Init not done when create MUSInstance");
        }
        MUSCommonNativeBridge.loadSo();
        MUSEngine.updateLayoutParams(context);
        MUSEngine.updateDelayedNativeRegister();

        this.context = new MUSInstanceContext(context);
        performance = new MUSPerformanceCounter();
        // Script sees the layout direction and its own id as envs from the start, before any
        // bundle is prepared.
        this.addInstanceEnv("layoutDirection", EnvironmentConfig.isLayoutDirectionRTL() ? "rtl" : "ltr");
        this.addInstanceEnv("instanceId", String.valueOf(getInstanceId()));

        monitor = new MUSMonitor(this);
        mExceptionAdapter = MUSAdapterRegistry.getInstance().getExceptionAdapter();
        exceptionManager = new MUSExceptionManager();
        MUSInstanceConfig.MUSRenderType renderType;
        boolean useDom;
        // With no config: precise exposure on, render type Unspecific and no DOM API.
        if (instanceConfig == null) {
            incremental = false;
            preciseExpose = true;
            renderType = MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific;
            useDom = false;
        } else {
            incremental = false;
            preciseExpose = instanceConfig.isPreciseExpose();
            if (instanceConfig.getRpxPerRem() != null) {
                this.setRpxPerRem(instanceConfig.getRpxPerRem());
            }
            renderType = instanceConfig.getRenderType();
            useDom = instanceConfig.useDomAPI();
            onCreateViewListener = instanceConfig.getOnCreateViewListener();
            mWidgetOrangeConfig = instanceConfig.getWidgetOrangeConfig();
        }
        // Without the DOM API, UI updates are batched between beginUpdate and endUpdate.
        if(!useDom) {
            mIsForceLayoutInBatch = true;
        }
        mUseDomAPI = useDom;
        monitor.setRenderType(renderType);
        monitorInfo.setRenderType(renderType);
        monitorInfo.setInstanceId(getInstanceId());
        this.instanceConfig = instanceConfig;
        setWeexInstanceGroup(weexInstanceGroup);
        mRootViewLayoutChangeListener = new RootViewLayoutChangeListener();
        // Builds the engine's command line in this order: default args, --use-dom=true, every
        // config option as --key=value, then the screenshot check duration (default "3000") and
        // the thread count (default "1"). For example the option foo=bar becomes "--foo=bar".
        if (renderType == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (this.instanceConfig == null) {
                this.instanceConfig = new MUSInstanceConfig();
            }
            this.instanceConfig.getCommandLineArgs().addAll(MUSConfigUtil.getDefaultArgs(null));
            instanceConfig.addCommandLineArg("--use-dom=true");
            if (this.instanceConfig.getOptions() != null) {
                for (Map.Entry<String, String> entry : this.instanceConfig.getOptions().entrySet()) {
                    this.instanceConfig.addCommandLineArg("--" + entry.getKey() + "=" + entry.getValue());
                }
            }
            instanceConfig.addCommandLineArg("--" + UNICORN_CONFIG_SCREENSHOT_PIXEL_CHECK_DURATION + "=" + MUSConfigUtil.getInstance().getConfig(UNICORN_CONFIG_GROUP, UNICORN_CONFIG_SCREENSHOT_PIXEL_CHECK_DURATION, "3000"));
            instanceConfig.addCommandLineArg("--" + UNICORN_THREAD_COUNT + "=" + MUSConfigUtil.getInstance().getConfig(UNICORN_CONFIG_GROUP, UNICORN_THREAD_COUNT, "1"));

            try {
                // The config value is a minimum SDK level: "26" enables pre-rendering on API 29
                // but not on API 24, and "0" or an unparseable value leaves it off because the
                // exception is swallowed.
                int enablePreRender = Integer.parseInt(MUSConfigUtil.getInstance().getConfig(UNICORN_CONFIG_GROUP, UNICORN_PRE_RENDER_CONFIG, "0"));
                if (enablePreRender != 0) {
                    enabledPreRender = Build.VERSION.SDK_INT >= enablePreRender;
                }
            } catch (Exception e) {

            }

            // The image render mode needs pre-rendering, so without it the mode falls back to
            // texture.
            if (!enabledPreRender && instanceConfig.getRenderMode() == MUSInstanceConfig.RenderMode.image) {
                instanceConfig.setRenderMode(MUSInstanceConfig.RenderMode.texture);
            }

            mIsABTestForWindowEvent = "true".equals(MUSConfigUtil
                    .getInstance()
                    .getConfig(UNICORN_CONFIG_GROUP,
                            "enable-load-event",
                            "true"));
            mGestureConsumptionTouchListener = new MUSGestureConsumptionListener();
        } else if (renderType == MUSInstanceConfig.MUSRenderType.MUSRenderTypePlatform) {
            // Platform rendering always gets a root view, a plain View if the factory returns
            // none; Unspecific may leave rootView null until bindRenderComponent.
            rootView = MUSViewFactory.getInstance().createMUSView(this);
            if (rootView == null) {
                rootView = new View(getUIContext());
            }
            rootView.addOnLayoutChangeListener(mRootViewLayoutChangeListener);
            if (onCreateViewListener != null) {
                onCreateViewListener.onCreateView(rootView);
            }
        } else if (renderType == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnspecific) {
            rootView = MUSViewFactory.getInstance().createMUSView(this);
            if (rootView != null) {
                rootView.addOnLayoutChangeListener(mRootViewLayoutChangeListener);
                if (onCreateViewListener != null) {
                    onCreateViewListener.onCreateView(rootView);
                }
            }
        }
        // View.setLayoutDirection exists from API 17.
        if (EnvironmentConfig.isLayoutDirectionRTL()
                && Build.VERSION.SDK_INT >= 17 && rootView != null) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (instanceConfig != null && rootView instanceof IMUSView) {
            ((IMUSView) rootView).setRecycleWhenDetach(instanceConfig
                    .isRecycleWhenDetach());
        }
        // Uses the app config's work handler when one is given; otherwise the instance gets its
        // own ThreadPoolHandler.
        IMUSHandler tempHandler = null;
        final MUSInstanceConfig.WidgetConfig.AppConfig appConfig = instanceConfig == null ? null : instanceConfig.getAppConfig();
        if (appConfig != null && appConfig.workHandler != null) {
            tempHandler = appConfig.workHandler;
        } else {
            tempHandler =  new ThreadPoolHandler();
        }
        workHandler = tempHandler;
        // Opaque and supportFlag default to true when there is no config.
        boolean isOpaque = instanceConfig == null || instanceConfig.isOpaque();
        boolean supportFlag = instanceConfig == null || instanceConfig.isSupportFlag();
        // A non-empty native config string is passed as is with empty embed info; otherwise embed
        // info is built.
        if (instanceConfig != null && !TextUtils.isEmpty(instanceConfig.getNativeConfig())) {
            nativePtr = MUSInstanceNativeBridge.bindInstance(this,
                    getInstanceId(),
                    instanceConfig.getNativeConfig(),
                    (renderType == null ? 0 : renderType.value()),
                    useDom,
                    isOpaque,
                    supportFlag,
                    MUSConfigUtil.toConfigString(mWidgetOrangeConfig),
                    "");
        } else {
            // For MUSRenderTypeUnicorn, embed_info (node id, size and main instance id) wins over
            // app_context_info; it also seeds the container size envs. An empty map is sent as ""
            // rather than "{}".
            Map<String, Object> embedInfo = new HashMap<>();
            if (renderType == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
                MUSInstanceConfig.EmbedInfo info = this.instanceConfig.getEmbedInfo();
                if (info != null) {
                    Map<String, Object> inner = new HashMap<>();
                    inner.put("node_id", info.nodeId);
                    inner.put("width", info.width);
                    inner.put("height", info.height);
                    inner.put("main_instance_id", info.mainInstanceId);
                    embedInfo.put("embed_info", inner);
                    this.addInstanceEnv("containerWidth", String.valueOf(info.width));
                    this.addInstanceEnv("containerHeight", String.valueOf(info.height));
                } else if (appConfig != null) {
                    embedInfo.put("app_context_info", appConfig.toMap());
                }
            }
            nativePtr = MUSInstanceNativeBridge.bindInstance(this,
                    getInstanceId(),
                    "",
                    (renderType == null ? 0 : renderType.value()),
                    useDom,
                    isOpaque,
                    supportFlag,
                    MUSConfigUtil.toConfigString(mWidgetOrangeConfig),
                    embedInfo.isEmpty() ? "" : JSON.toJSONString(embedInfo, SerializerFeature.DisableCircularReferenceDetect));
        }
        // Records creation start and container-ready stages only when an APM tracker could be
        // made.
        if (renderType == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (MUSAdapterRegistry.getInstance().getApmGenerator() != null) {
                apmGenerator = MUSAdapterRegistry.getInstance().getApmGenerator();
                mApmForInstance = new PageApmTracker(String.valueOf(getInstanceId()), getApmGenerator());
                this.addWeexStats("wxRecordStart", mInstanceCreateStart);
                this.addWeexStats("wxContainerReady", System.currentTimeMillis());
            }
        }
        // Marks the instance dead at once, so nearly every public method returns early; it is
        // still registered and its debug view is still set up.
        if (nativePtr == 0) {
            LogBuilder.error(instanceId, "Native", "bindInstance").a(1, "Invalid Instance native ptr 0", new Object[0]).done();
            isDestroyed = true;
            isNativeDestroyed = true;
            invalid = true;
        }
        MUSAdapterRegistry.getInstance().registerInstance(this);
        MUSLog.info(this, "Instance created");

        // Returns early when rootView is still null; bindRenderComponent calls it again once a
        // view exists.
        setUpDebugView();
    }

    /**
     * Attaches the component, applies a pending pre-render size before the view is created, adopts
     * its view as rootView and reapplies listeners set before binding. It wraps the root in a
     * touch-intercept view when a consumption view was set, then hands the outer view to
     * onCreateViewListener. A null component still leaves rootView non-null.
     */
    @Override
    public void bindRenderComponent(IRenderComponent component) {
        if (component != null) {
            unicornComponent = component;
            unicornComponent.onAttach(getUIContext());
            unicornComponent.onActivityCreated();
            TLog.loge("Weex/Instance", "bindRenderComponent", "bind unicorn engine id:" + component.getUnicornEngineId() + " with instance id:" + instanceId);

            // The viewport must reach the component before onCreateView so the first frame uses
            // the pre-render size.
            if (isOffScreenRendering && viewportSize != null) {
                unicornComponent.onPreRendering(viewportSize[0], viewportSize[1]);
            }
            rootView = unicornComponent.onCreateView();
            unicornTraceEventInstant1(TRACE_CATEGORY, TRACE_RENDER_TYPE, TRACE_RENDER_TYPE_DOM, useDomAPI() ? "true" : "false");
            if (mOverscrollListener != null) {
                unicornComponent.setOnOverscrollListener(mOverscrollListener);
            }
            if (mGestureStateListener != null) {
                unicornComponent.setEventConsumptionMode(true, mGestureConsumptionTouchListener);
            }
            // A consumption view set before binding is applied now, on both the component and the
            // root view's touch listener.
            if (mConsumedView != null && rootView != null) {
                unicornComponent.setEventConsumptionMode(true, mGestureConsumptionTouchListener);
                rootView.setOnTouchListener(mGestureConsumptionTouchListener);
            }
            exceptionManager.bindEngine(this, component.getUnicornEngineId());
        }
        if (rootView == null) {
            rootView = new View(getUIContext());
        }
        // mConsumedView is only set when mGestureConsumptionTouchListener exists, so the listener
        // is non-null here; the wrapper fills its parent with rootView.
        if (mConsumedView != null) {
            touchInterceptWrapperView = new MUSTouchInterceptWrapperView(getUIContext());
            touchInterceptWrapperView.addView(rootView, -1, -1);
            mGestureConsumptionTouchListener.setWrapperView(touchInterceptWrapperView);
        }
        rootView.addOnLayoutChangeListener(mRootViewLayoutChangeListener);
        if (onCreateViewListener != null) {
            onCreateViewListener.onCreateView(touchInterceptWrapperView == null ? rootView : touchInterceptWrapperView);
        }
        if (EnvironmentConfig.isLayoutDirectionRTL()
                && Build.VERSION.SDK_INT >= 17 && rootView != null) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Reports the milliseconds since the constructor started.
        unicornTraceEventInstant1(TRACE_CATEGORY, TRACE_CREATE_INSTANCE, TRACE_CREATE_INSTANCE_CREATE_TIME, String.valueOf(System.currentTimeMillis() - mInstanceCreateStart)
        );
        setUpDebugView();
    }

    @Override
    public IRenderComponent getRenderComponent() {
        return unicornComponent;
    }

    /**
     * The attach listener feeds viewVisible, so native visibility follows window attachment; the
     * instance-id label appears when the devtool hint or the inspector is on.
     */
    private void setUpDebugView() {
        if (rootView == null) {
            return;
        }
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                viewVisible = true;
                triggerVisibleChange();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                viewVisible = false;
                triggerVisibleChange();
            }
        });
        if (DevtoolController.getHandler().isShowDebugHint() ||
                InspectorSetup.isInspectorEnabled()) {
            debugShowInstIdTag();
        }

    }

    @Override
    public void setRenderManager(IMUSRenderManager renderManager) {
        this.renderManager = renderManager;
    }

    /**
     * The visible value is read here, on the calling thread, so each posted task carries the state
     * at the time of the call.
     */
    private void triggerVisibleChange() {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        final boolean visible = windowVisible && viewVisible;
        workHandler.post(new RunnableEx() {

            @Override
            public void safeRun() throws Exception {
                MUSInstanceNativeBridge.setVisible(MUSDKInstance.this, visible);
            }
        });
    }

    /**
     * Draws a label over the root view, for example "instanceId: 5, prebuild, mem: 12.50MB", where
     * mem is the mem_size metric in bytes divided by 1048576 (13107200 bytes gives 12.50).
     * View.setForeground needs API 23.
     */
    @SuppressLint("DefaultLocale")
    @MainThread
    public void debugShowInstIdTag() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || rootView == null) {
            return;
        }
        String tmpTag = "instanceId: " + this.getInstanceId();
        String suffix = null;
        if (monitorInfo.isPrebuild()) {
            suffix = ", prebuild";
        } else if (MUSAliMuiseFacade.getInstance().isLocalReplace(monitorInfo)) {
            suffix = ", local";
        }
        MUSMonitor.Metric metric = (MUSMonitor.Metric) getMonitor().getDimensions().get("mem_size");
        if (suffix != null) {
            tmpTag += suffix;
        }
        if (metric != null) {
            String memDim = String.format(Locale.ENGLISH, ", mem: %.2fMB", metric.getBytes() / (double) (1024 * 1024));
            tmpTag += memDim;
        }
        rootView.setForeground(new TextLabelDrawable(tmpTag, 0xFF35A41E, 25));
    }

    /**
     * Removes the label drawn by debugShowInstIdTag; needs API 23 as well.
     */
    @MainThread
    public void debugHideInstIdTag() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (rootView != null) {
            rootView.setForeground(null);
        }
    }


    public boolean isIncremental() {
        return incremental;
    }

    public boolean isPreciseExpose() {
        return preciseExpose;
    }

    /**
     * Set once in the constructor from the config.
     */
    private boolean mUseDomAPI = false;

    /**
     * When set, prepare adds "quickjs": "true" to the merged options, overriding any value from
     * the config or the caller.
     */
    private boolean mForceQuickJS = false;

    public void setForceQuickJS(boolean forceQuickJS) {
        mForceQuickJS = forceQuickJS;
    }

    /**
     * The main-thread part validates, records debug inputs, starts the phase-0 timer and merges
     * options; the work-thread part stores them in extEnv, records the input and calls
     * prepareBundle. Completion arrives later through prepareSuccess.
     */
    @Override
    public void prepare(@NonNull final byte[] data, Map<String, Object> options) {
        if (isDestroyed()) {
            return;
        }
        // A null payload is logged and ignored, leaving prepared false.
        if (data == null) {
            LogBuilder.error(instanceId, "Page", "prepare").a(1, "prepare of null bytes", new Object[0]).done();
            return;
        }
        // The download callbacks also call prepare, so whichever prepare comes first wins and
        // later ones only log.
        if (prepared) {
            LogBuilder.error(instanceId, "Page", "prepare").a(2, "duplicate prepare, skipped", new Object[0]).done();
            return;
        }
        if (InspectorSetup
                .isInspectorEnabled()) {
            debugShowInstIdTag();
        }
        // Bytes and options are kept only under this condition, for reload.
        if (Inspector.hl()) {
            mLastBytes = data;
            mLastOptions = options;
        }

        if (MUSAliMuiseFacade.getInstance().isLocalReplace(getMonitorInfo())) {
            getMonitorInfo().setLocalReplace(true);
        }
        // Set before the task is posted, so execute and register calls after this point are posted
        // behind prepareBundle on the same work handler instead of being parked.
        prepared = true;
        monitor.startTimer(0, "main_time_all");
        final String apiUrl = getMonitorInfo().getUrl();
        unicornTraceEventInstant1(TRACE_CATEGORY,
                TRACE_PAGE_INFO,
                TRACE_PAGE_INFO_BUNDLE_URL,
                getMonitorInfo().getBundleUrl());
        unicornTraceEventInstant1(TRACE_CATEGORY,
                TRACE_PAGE_INFO,
                TRACE_PAGE_INFO_SCRIPT_URL,
                apiUrl);
        if (TextUtils.isEmpty(apiUrl)) {
            LogBuilder.debug(instanceId, "Page", "prepare").a(2, "No scriptUrl, please fill info to instance.getMonitorInfo() right after create.", new Object[0]).done();
        }
        // An empty script URL is sent to native as "<default>" and is also the key for the
        // bundle's default options.
        final String url = TextUtils.isEmpty(apiUrl) ? "<default>" : apiUrl;
        // The widget config is written into the caller's map, so it also ends up in mergedOptions;
        // initWithUrl passes null and skips this.
        if (instanceConfig != null && options != null) {
            if (instanceConfig.getWidgetMainConfig() != null) {
                options.put("widgetMainConfig", instanceConfig.getWidgetMainConfig().config);
            } else if (instanceConfig.getAppConfig() != null) {
                options.put("widgetAppConfig", instanceConfig.getAppConfig().toMap());
            }
        }
        // Bundle defaults come first and caller options overwrite them: defaults {a:1, b:2} with
        // options {b:3} give {a:1, b:3}.
        final Map<String, Object> defaultOptions = MUSConfigUtil.getBundleOptions(url);
        final Map<String, Object> mergedOptions = new HashMap<>();
        if (defaultOptions != null) {
            mergedOptions.putAll(defaultOptions);
        }
        if (options != null) {
            mergedOptions.putAll(options);
        }
        if (mForceQuickJS) {
            mergedOptions.put("quickjs", "true");
        }
        addWeexStats("wxStartLoadBundle", System.currentTimeMillis());
        // One id ties the async begin here to the end inside the posted task, measuring the
        // queueing delay.
        final long traceId = sTraceAsyncId.incrementAndGet();
        unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_PREPARE_POST, traceId);
        workHandler.post(new RunnableEx() {

            @Override
            public void safeRun() {
                unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_PREPARE_POST, traceId);
                unicornTraceEvent0(TRACE_CATEGORY, TRACE_JS_PREPARE);
                addToExtEnv(mergedOptions);
                MUSInputRecorder.recordInput(instanceId, "prepare", data, url, mergedOptions);
                long start = System.currentTimeMillis();
                MUSInstanceNativeBridge.prepareBundle(MUSDKInstance.this, data, url,
                        mergedOptions == null ? "" : JSON.toJSONString(mergedOptions, SerializerFeature.DisableCircularReferenceDetect));
                MUSInputRecorder.recordInput(instanceId, "environment", instanceEnv, EnvironmentConfig.getEnvironmentInfo());
                monitor.recordDuration(0, "bg_time_all",
                        System.currentTimeMillis() - start);
                addWeexStats("wxEndLoadBundle", System.currentTimeMillis());
                addWeexStats("wxRenderTimeOrigin", System.currentTimeMillis());
            }
        });
        // One inspector session per instance; its URL comes from the bundleUrl env, so that env
        // should be set before prepare, as initWithData does.
        if (mInspectorSession == null) {
            String title = "Weex_" + getInstanceId();
            String vdomUrl = getInstanceEnv("bundleUrl");
            mInspectorSession = new com.taobao.android.riverlogger.inspector.c_2(title, vdomUrl, "weex v2");
            Set<String> tags = new HashSet<>();
            tags.add("Weex");
            tags.add("Qking");
            Inspector.a(mInspectorSession, tags);
        }
    }

    @Override
    public void executeScript(final byte[] script, final String url) {
        executeScript(script, url, "");
    }

    /**
     * A null or empty script is ignored, and an empty url is sent as "DefaultFileName"; unlike
     * most calls, invalid is not checked.
     */
    @Override
    public void executeScript(final byte[] script, final String url, final String specialName) {
        if (isDestroyed()) {
            return;
        }
        if (script != null && script.length > 0) {
            workHandler.post(new RunnableEx() {

                @Override
                public void safeRun() {
                    MUSInstanceNativeBridge.executeScript(MUSDKInstance.this, script, TextUtils.isEmpty(url) ? "DefaultFileName" : url, specialName);
                }
            });
        }
    }

    /**
     * An alternative start to prepare: it posts initInstance with the options as JSON ("" for
     * null) and sets inited, so fireEvent stops parking events. The widget config is injected into
     * the caller's map as in prepare.
     */
    public void init(final Map<String, Object> options) {
        if (isDestroyed()) {
            return;
        }
        if (instanceConfig != null && options != null) {
            if (instanceConfig.getWidgetMainConfig() != null) {
                options.put("widgetMainConfig", instanceConfig.getWidgetMainConfig().config);
            } else if (instanceConfig.getAppConfig() != null) {
                options.put("widgetAppConfig", instanceConfig.getAppConfig().toMap());
            }
        }
        workHandler.post(new RunnableEx() {

            @Override
            public void safeRun() {
                addToExtEnv(options);
                MUSInstanceNativeBridge.initInstance(MUSDKInstance.this,
                        options == null ? "" : JSON.toJSONString(options, SerializerFeature.DisableCircularReferenceDetect));
            }
        });
        setDebugInfo(options);
        inited = true;
    }

    /**
     * debugServerUrl starts inspect, and debugUrl becomes the bundleUrl env and opens an inspector
     * session if none exists.
     */
    private void setDebugInfo(Map<String, Object> options) {
        if (null == options) {
            return;
        }
        Object debugUrl = options.get("debugUrl");
        Object debugServerUrl = options.get("debugServerUrl");
        if (debugServerUrl != null) {
            inspect(String.valueOf(debugServerUrl));
        }
        if (debugUrl != null) {
            addInstanceEnv(KEY_BUNDLE_URL, String.valueOf(debugUrl));
            if (mInspectorSession == null) {
                String title = "Weex_" + getInstanceId();
                mInspectorSession = new com.taobao.android.riverlogger.inspector.c_2(title, String.valueOf(debugUrl), "weex v2");
                Set<String> tags = new HashSet<>();
                tags.add("Weex");
                tags.add("Qking");
                Inspector.a(mInspectorSession, tags);
            }
        }
    }

    /**
     * Reads the app config on the work thread when the task runs; with no app config the native
     * side receives "{}".
     */
    public void createAppContext() {
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceConfig.WidgetConfig.AppConfig appConfig = getInstanceConfig().getAppConfig();
                Map<String, Object> config = new HashMap<>();
                if (appConfig != null) {
                    config = appConfig.toMap();
                }
                MUSInstanceNativeBridge.createAppContext(MUSDKInstance.this, config == null ? "" : JSON.toJSONString(config, SerializerFeature.DisableCircularReferenceDetect));
            }
        });

    }

    /**
     * Not gated by the destroyed or invalid flags.
     */
    public void registerJSPlugin(final String pluginName, final String pluginScript) {
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.registerJSPlugin(MUSDKInstance.this, pluginName, pluginScript);
            }
        });
    }

    @Override
    public void registerJSBindingPlugin(final long bindingId, final String bindingName) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.registerJSBinding(MUSDKInstance.this, bindingId, bindingName);
            }
        });
    }

    /**
     * Pending register data is taken and cleared now, so each entry is sent once, in HashMap
     * order, ahead of executeValues in the same task. A null values array becomes an empty one.
     */
    @Override
    public void execute(final MUSValue[] values) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        final Map<String, String> pendingRegisters;
        if (registerMap != null) {
            pendingRegisters = registerMap;
            registerMap = null;
        } else {
            pendingRegisters = null;
        }

        RunnableEx executeTask = new RunnableEx() {

            @Override
            public void safeRun() {
                MUSValue[] theValues = values == null ? new MUSValue[0] : values;
                if (pendingRegisters != null) {
                    for (Map.Entry<String, String> map : pendingRegisters.entrySet()) {
                        MUSInstanceNativeBridge.registerData(MUSDKInstance.this, map.getValue(), map.getKey());
                    }
                }
                MUSInstanceNativeBridge.executeValues(MUSDKInstance.this, theValues);
            }
        };
        // Before prepare the task waits in executeTasks until a download callback drains it after
        // prepare.
        if (prepared) {
            workHandler.post(executeTask);
        } else {
            if (executeTasks == null) {
                executeTasks = new ArrayList<>();
            }
            executeTasks.add(executeTask);
        }
    }

    /**
     * Starts the phase-1 timers and bookkeeping on the calling thread, then renders on the work
     * thread: rendered is reset, options go to extEnv, data is sent as JSON ("{}" for null) and
     * options as JSON ("" for null). A render during an initWithURL download is held until
     * prepareSuccess.
     */
    @Override
    public void render(final JSONObject data, final Map<String, Object> options) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        // Prebuilt pages restart their app-monitor timing at each render.
        if (getMonitorInfo().isPrebuild()) {
            MUSAppMonitor.markStart(getMonitorInfo(), "");
        }
        renderCalled = true;
        monitor.startTimer(1, "thread_delay_time_before");
        monitor.startTimer(1, "main_time_all");
        addWeexStats("wxCreateInstanceStart", System.currentTimeMillis());
        mCurrentPhase = 1;
        isRenderedCalled = true;
        final long traceId = sTraceAsyncId.incrementAndGet();
        unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_EXECUTE_POST, traceId);
        // The container name is the UI context's class name, for example the hosting activity's
        // class.
        getMonitorInfo().setContainerName(this.getUIContext().getClass().getName());
        RunnableEx renderRunnable = new RunnableEx() {
            @Override
            public void safeRun() {
                unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_EXECUTE_POST, traceId);
                unicornTraceEvent0(TRACE_CATEGORY, TRACE_JS_EXECUTE);
                monitor.stopTimer(1, "thread_delay_time_before");
                rendered = false;
                addToExtEnv(options);
                final long start = System.currentTimeMillis();
                String inputData = data == null ? "{}" : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
                MUSInputRecorder.recordInput(instanceId, "render", inputData, options);
                MUSInstanceNativeBridge.renderInstance(MUSDKInstance.this,
                        inputData,
                        options == null ? "" : JSON.toJSONString(options, SerializerFeature.DisableCircularReferenceDetect));

                monitor.recordDuration(1, "bg_time_all",
                        System.currentTimeMillis() - start);
                addWeexStats("wxEndExecuteBundle", System.currentTimeMillis());
                addWeexStats("wxCreateInstanceEnd", System.currentTimeMillis());
                unicornTraceEnd(TRACE_JS_EXECUTE);
            }
        };

        if (!prepared && shouldSaveRenderTask) {// 还在获取wlm执行中，则待prepare完成后，再进行render
            renderTask = renderRunnable;
        } else {
            workHandler.post(renderRunnable);
            if (refreshData != null || refreshOptions != null) { // 如果还没有render，就发起了refresh，则现在需要执行refresh逻辑。
                // refresh is called after the render task is posted, so its own task queues behind
                // the render on the work handler.
                refresh(refreshData, refreshOptions);
                refreshData = null;
                refreshOptions = null;
            }
        }
    }

    /**
     * Sets the envs, checks for an HTTP adapter and builds options from the bundle URL's
     * _wx_option with caller options on top. It then downloads the template; on success the main
     * thread prepares and renders with the same options and drains parked tasks, and on failure
     * the listener gets onRenderFailed with code 2 marked fatal.
     */
    @Override
    public void renderByUrl(String url, final String bundleUrl, final JSONObject data,
                            final Map<String, Object> options) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogBuilder.error(instanceId, "Page", "renderByUrl").a(1, "url is empty", new Object[0]).done();
            return;
        }
        LogBuilder.info(instanceId, "Page", "init").a("url", (Object) url).done();
        MUSDKInstance.this.addInstanceEnv("bundleUrl", bundleUrl);
        if (mExceptionAdapter != null && isUnicornRender()) {
            mExceptionAdapter.setCrashUrl(bundleUrl);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("bundleUrl", bundleUrl);
        MUSDKInstance.this.addInstanceEnv("instanceInfo", jsonObject.toJSONString());
        // Returns without any listener callback when no HTTP adapter is registered.
        if (MUSAdapterRegistry.getInstance().getHttpAdapter() == null) {
            LogBuilder.error(
                    instanceId, "Page", "renderByUrl").a(1, "httpAdapter is null", new Object[0]).done();
            return;
        }

        monitorInfo.setUrl(url);
        monitorInfo.setBundleUrl(bundleUrl);
        final long startTime = System.currentTimeMillis();
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            monitor.startTimer(1, "mus_unicorn_render");
        }

        final Map<String, Object> wxOptions = new HashMap<>();

        // Caching is skipped for paths starting /muise_scan_dev, /muise_dev or /muise_scan, or
        // when the query has weex_cache_disabled=true; a path such as "/muise_dev/page" disables
        // it.
        boolean disableCache = false;
        try {
            Uri parsedBundleUrl = Uri.parse(bundleUrl);
            String path = parsedBundleUrl.getPath();
            if (path != null) {
                if (path.startsWith("/muise_scan_dev")
                        || path.startsWith("/muise_dev")
                        || path.startsWith("/muise_scan")) {
                    disableCache = true;
                }
            }
            String disableCacheParam = parsedBundleUrl
                    .getQueryParameter("weex_cache_disabled");
            if ("true".equals(disableCacheParam)) {
                disableCache = true;
            }
            Map<String, Object> optionInBundleUrl = extractWxOption(parsedBundleUrl);
            if (optionInBundleUrl != null) {
                wxOptions.putAll(optionInBundleUrl);
            }
        } catch (Throwable e) {
            // On a parse failure the page still loads, with caching on and only the caller's
            // options.
            LogBuilder.error(instanceId, "Page", "renderByUrl").a(1, "parse bundleUrl failed: " + MUSLog.getErrorMessage(e), new Object[0]).done();
        }
        if (options != null) {
            wxOptions.putAll(options);
        }

        addWeexStats("wxStartDownLoadBundle", startTime);
        addWeexStats("NavigationStart", startTime);
        final long traceId = sTraceAsyncId.incrementAndGet();
        unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, traceId);
        MUSAliMuiseFacade.getInstance().downloadOrLoadCache(url, null, null, disableCache, monitorInfo, new IMUSTemplateManager.DownloadCallback() {
            @Override
            public void onSuccess(final IMUSTemplateManager.TemplateResult result) {
                LogBuilder.info(instanceId, "Page", "download").a("from", (Object) "renderByUrl").a("time", Long.valueOf(System.currentTimeMillis() - startTime)).a("cacheType", Integer.valueOf(result.isFromCache() ? 4 : 1)).done();
                // Download time is recorded only when the template did not come from the cache.
                if (!result.isFromCache()) {
                    setMonitorDetailTime("page_wlm_download",
                            System.currentTimeMillis() - startTime);
                }
                setMonitorDetailDims("page_download_cache", String.valueOf(result.isFromCache()));
                unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, traceId);
                // prepare and render touch main-thread state, so they run on mainHandler whatever
                // thread the download callback uses.
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        prepare(result.getData(), wxOptions);
                        render(data, wxOptions);
                        addPerformance(1, System.currentTimeMillis() - startTime);
                        // Parked tasks are drained only when disable_fire_event_queue is "false",
                        // its default, the same switch fireEvent uses to park them.
                        if ("false".equals(MUSConfigUtil.getInstance().getConfig("weexv2_option_abconfig", "disable_fire_event_queue", "false"))){
                            if (executeTasks != null && executeTasks.size() > 0) {
                                for (RunnableEx task : executeTasks) {
                                    workHandler.post(task);
                                }
                                executeTasks = null;
                            }
                        }
                    }
                });
                // Runs on the callback thread right away, not after prepare.
                reportApmStage(bundleUrl, result);
            }

            @Override
            public void onFailed(final String code, final String msg) {
                LogBuilder.error(instanceId, "Page", "download").a(code, msg, new Object[0]).a("from", (Object) "renderByUrl").done();
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        // The phase is reset and the error is reported both to the app monitor
                        // and, for MUSRenderTypeUnicorn, to the exception adapter.
                        mCurrentPhase = 0;
                        MUSAppMonitor.markError(monitorInfo, "not download");
                        if (renderListener != null) {
                            renderListener.onRenderFailed(MUSDKInstance.this,
                                    2, msg, true);
                        }
                        reportErrorToExceptionAdapter(16, msg);
                    }
                });
            }
        });

    }

    /**
     * Reports only for MUSRenderTypeUnicorn with an adapter present; code 13 is checked against
     * isUnicornFatalReportEnabled and every other code against isUnicornReportEnabled.
     */
    private void reportErrorToExceptionAdapter(int error, String msg) {
        if (mExceptionAdapter != null && instanceConfig != null
                && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (error == 13) {
                if (!MUSConfigUtil.isUnicornFatalReportEnabled()) {
                    return;
                }
            } else if (!MUSConfigUtil.isUnicornReportEnabled()) {
                return;
            }
            mExceptionAdapter.onJSException(this, error, msg);
        }
    }

    /**
     * Same adapter and render-type gate as above, but no config switch; the exception manager
     * receives the error with an empty extra field.
     */
    public void reportErrorToExceptionManager(int errorType, String errDomain, String errCode, String errMsg) {
        if (mExceptionAdapter != null && instanceConfig != null
                && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            exceptionManager.reportException(errorType, errDomain, errCode, errMsg, "", this);
        }
    }

    /**
     * A null payload is ignored. The template URL is the _mus_tpl query value, falling back to the
     * full bundle URL: for "...?_mus_tpl=X" it is "X". prepare gets an empty mutable map, and no
     * render is started here.
     */
    @Override
    public void initWithData(@Nullable byte[] data, Uri bundleUrl) {
        if (data != null) {
            // In template-debug mode the original bytes are stashed under the inspect_breakpt_key
            // value; if the debugger maps that key to a template URL, loading goes through
            // initWithUrl with _mus_tpl added instead.
            if (XSDebugger.getInstance().isDefTemplateDebug()) {
                String bundleKey = bundleUrl.getQueryParameter("inspect_breakpt_key");
                String defBundleUrl = XSDebugger.getInstance().getDefTemplateMap().get(bundleKey);
                XSDebugger.getInstance().setDxOriginalMap(bundleKey, data);
                if (!TextUtils.isEmpty(defBundleUrl)) {
                    Uri tempBundleUrl = bundleUrl.buildUpon().appendQueryParameter("_mus_tpl", defBundleUrl).build();
                    initWithUrl(tempBundleUrl);
                    return;
                }
            }
            String bundleUrlString = bundleUrl == null ? "" : bundleUrl.toString();
            String url = bundleUrl == null ? "" : bundleUrl.getQueryParameter("_mus_tpl");
            if (TextUtils.isEmpty(url)) {
                url = bundleUrlString;
            }
            addInstanceEnv(KEY_BUNDLE_URL, bundleUrlString);
            getMonitorInfo().setBundleUrl(bundleUrlString);
            getMonitorInfo().setUrl(url);
            prepare(data, new HashMap<String, Object>());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("bundleUrl", bundleUrlString);
            addInstanceEnv("instanceInfo", jsonObject.toJSONString());
        }
    }

    /**
     * Downloads the template named by _mus_tpl and prepares it, without rendering. Caching is
     * disabled in debuggable builds. A failure posts onFatalException with code 12, and in
     * template-debug mode it may fall back to the bytes stashed by initWithData.
     */
    @Override
    @Deprecated
    public void initWithUrl(Uri bundleUrl) {
        if (bundleUrl == null) {
            return;
        }
        String bundleUrlString = bundleUrl == null ? "" : bundleUrl.toString();
        final String url = bundleUrl == null ? "" : bundleUrl.getQueryParameter("_mus_tpl");
        addInstanceEnv(KEY_BUNDLE_URL, bundleUrlString);
        getMonitorInfo().setBundleUrl(bundleUrlString);
        getMonitorInfo().setUrl(url);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("bundleUrl", bundleUrlString);
        addInstanceEnv("instanceInfo", jsonObject.toJSONString());
        if (MUSAdapterRegistry.getInstance().getHttpAdapter() == null) {
            LogBuilder.error(
                    instanceId, "initWithUrl", "[renderByUrl] httpAdapter is null");
            return;
        }

        // A bundle URL without _mus_tpl stops here, after the envs are set, with no download and
        // no listener callback.
        if (url == null) {
            return;
        }
        // Remembered so reload can download the same template again.
        mLastWlmUrl = url;
        final long startTime = System.currentTimeMillis();

        MUSAliMuiseFacade.getInstance().downloadOrLoadCache(url, null, null, EnvironmentConfig.isDebuggable(), monitorInfo, new IMUSTemplateManager.DownloadCallback() {
            @Override
            public void onSuccess(final IMUSTemplateManager.TemplateResult result) {
                LogBuilder.info(instanceId, "Page", "download").a("from", (Object) "initWithUrl").a("time", Long.valueOf(System.currentTimeMillis() - startTime)).a("cacheType", Integer.valueOf(result.isFromCache() ? 4 : 1)).done();
                if (!result.isFromCache()) {
                    setMonitorDetailTime("page_wlm_download",
                            System.currentTimeMillis() - startTime);
                }
                setMonitorDetailDims("page_download_cache", String.valueOf(result.isFromCache()));
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        prepare(result.getData(), null);
                        if (executeTasks != null && executeTasks.size() > 0) {
                            for (RunnableEx task : executeTasks) {
                                workHandler.post(task);
                            }
                            executeTasks = null;
                        }
                        addPerformance(1, System.currentTimeMillis() - startTime);
                    }
                });
            }

            @Override
            public void onFailed(final String code, final String msg) {
                LogBuilder.error(instanceId, "Page", "download").a(code, msg, new Object[0]).a("from", (Object) "initWithUrl").done();
                if (XSDebugger.getInstance().isDefTemplateDebug()) {
                    // Looks for the debugger entry whose value is this URL, removes it and breaks
                    // at once, so the iterator is not advanced after the map changes.
                    for (Map.Entry<String, String> entry : XSDebugger.getInstance().getDefTemplateMap().entrySet()) {
                        if (entry.getValue().equals(url)) {
                            XSDebugger.getInstance().getDefTemplateMap().remove(entry.getKey());
                            final String bundleKey = entry.getKey();
                            try {
                                mainHandler.post(new RunnableEx() {
                                    @Override
                                    public void safeRun() throws Exception {
                                        // Prepares from the original bytes stashed by initWithData
                                        // for the same key; without them nothing is prepared.
                                        if (XSDebugger.getInstance().getDxOriginalMap() != null && XSDebugger.getInstance().getDxOriginalMap().get(bundleKey) != null) {
                                            prepare((byte[]) XSDebugger.getInstance().getDxOriginalMap().get(bundleKey), null);
                                            if (executeTasks != null && executeTasks.size() > 0) {
                                                for (RunnableEx task : executeTasks) {
                                                    workHandler.post(task);
                                                }
                                                executeTasks = null;
                                            }
                                            addPerformance(1, System.currentTimeMillis() - startTime);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                LogBuilder.error(instanceId, "Page", "download").a(1, MUSLog.getErrorMessage(e), new Object[0]).a("from", (Object) "initWithUrl(debug)").done();
                            }
                            break;
                        }
                    }
                }
                // Posted whatever the debug fallback did, so the listener gets onFatalException
                // even when the fallback prepare runs.
                mainHandler.post(new RunnableEx() {
                    @Override
                    public void safeRun() throws Exception {
                        mCurrentPhase = 0;
                        MUSAppMonitor.markError(monitorInfo, "not download");
                        if (renderListener != null) {
                            renderListener.onFatalException(MUSDKInstance.this,
                                    12, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * The main URL entry point. The template URL is _mus_tpl, then _wx_tpl, else the full URL, and
     * _wx_option supplies prepare options. The download may run on the work handler. On success
     * the main thread prepares and drains parked tasks; a render called meanwhile waits in
     * renderTask until prepareSuccess.
     */
    @Override
    public void initWithURL(final Uri bundleUrl) {
        if (bundleUrl == null) {
            return;
        }
        // Set before any early return, so from here on a render called before prepare is held in
        // renderTask instead of posted.
        shouldSaveRenderTask = true;// 标记 将render动作缓存，等待render方法调用
        final String bundleUrlString = bundleUrl.toString();
        // getQueryParameter throws UnsupportedOperationException on opaque URIs, so those use an
        // empty template name and fall back to the full URL.
        String url = bundleUrl.isHierarchical() ? bundleUrl.getQueryParameter("_mus_tpl") : "";
        if (TextUtils.isEmpty(url)) {
            url = bundleUrl.isHierarchical() ? bundleUrl.getQueryParameter("_wx_tpl") : "";
        }
        final Map<String, Object> wxOptions = extractWxOption(bundleUrl);
        final String finalUrl = TextUtils.isEmpty(url) ? bundleUrlString : url;
        addInstanceEnv(KEY_BUNDLE_URL, bundleUrlString);
        if (mExceptionAdapter != null && isUnicornRender()) {
            mExceptionAdapter.setCrashUrl(bundleUrlString);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", finalUrl);
        jsonObject.put("bundleUrl", bundleUrlString);
        addInstanceEnv("instanceInfo", jsonObject.toJSONString());
        if (MUSAdapterRegistry.getInstance().getHttpAdapter() == null) {
            LogBuilder.error(
                    instanceId, "initWithURL", "[initWithURL] httpAdapter is null");
            return;
        }
        getMonitorInfo().setUrl(finalUrl);
        getMonitorInfo().setBundleUrl(bundleUrlString);
        final long startTime = System.currentTimeMillis();
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            monitor.startTimer(1, "mus_unicorn_render");
        }
        boolean disableCache = false;
        try {
            Uri parsedBundleUrl = Uri.parse(bundleUrlString);
            String path = parsedBundleUrl.getPath();
            if (path != null) {
                if (path.startsWith("/muise_scan_dev")
                        || path.startsWith("/muise_dev")
                        || path.startsWith("/muise_scan")) {
                    disableCache = true;
                }
            }
            String disableCacheParam = parsedBundleUrl
                    .getQueryParameter("weex_cache_disabled");
            if ("true".equals(disableCacheParam)) {
                disableCache = true;
            }
        } catch (Throwable e) {
            LogBuilder.error(instanceId, "initWithURL", "parse bundleUrl error" + MUSLog.getErrorMessage(e));
        }

        addWeexStats("wxStartDownLoadBundle", startTime);
        addWeexStats("NavigationStart", startTime);

        final long traceId = sTraceAsyncId.incrementAndGet();
        unicornTraceEventAsyncBegin0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, traceId);
        // Kept for reload, which replays these options.
        mLastOptions = wxOptions;
        final String finalUrl1 = finalUrl;
        final boolean finalDisableCache = disableCache;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                MUSAliMuiseFacade.getInstance().downloadOrLoadCache(finalUrl1, null, null, finalDisableCache, monitorInfo, new IMUSTemplateManager.DownloadCallback() {
                    @Override
                    public void onSuccess(final IMUSTemplateManager.TemplateResult result) {
                        LogBuilder.info(instanceId, "Page", "download").a("from", (Object) "initWithURL").a("time", Long.valueOf(System.currentTimeMillis() - startTime)).a("cacheType", Integer.valueOf(result.isFromCache() ? 4 : 1)).done();
                        if (!result.isFromCache()) {
                            setMonitorDetailTime("page_wlm_download",
                                    System.currentTimeMillis() - startTime);
                        }
                        setMonitorDetailDims("page_download_cache", String.valueOf(result.isFromCache()));
                        unicornTraceEventAsyncEnd0(TRACE_CATEGORY, TRACE_JS_DOWNLOAD, traceId);

                        mainHandler.post(new RunnableEx() {
                            @Override
                            public void safeRun() throws Exception {
                                prepare(result.getData(), wxOptions);
                                if (executeTasks != null && executeTasks.size() > 0) {
                                    for (RunnableEx task : executeTasks) {
                                        workHandler.post(task);
                                    }
                                    executeTasks = null;
                                }
                                addPerformance(1, System.currentTimeMillis() - startTime);
                            }
                        });
                        reportApmStage(bundleUrlString, result);
                    }

                    @Override
                    public void onFailed(final String code, final String msg) {
                        LogBuilder.info(instanceId, "Page", "download").a(code, msg, new Object[0]).a("from", (Object) "initWithURL").done();
                        // Set right away on the callback thread, so render and most other calls
                        // return early even before the main-thread failure task runs.
                        MUSDKInstance.this.invalid = true;
                        mainHandler.post(new RunnableEx() {
                            @Override
                            public void safeRun() throws Exception {
                                mCurrentPhase = 0;
                                MUSAppMonitor.markError(monitorInfo, "not download");
                                if (renderListener != null) {
                                    renderListener.onRenderFailed(MUSDKInstance.this,
                                            2, msg, true);
                                }
                                reportErrorToExceptionAdapter(16, msg);
                                reportErrorToExceptionManager(10023, "", code, msg);
                            }
                        });
                    }
                });
            }
        };

        // With async download enabled the cache lookup and request start on the work handler;
        // otherwise they start on the caller's thread.
        if (MUSConfigUtil.isAsyncDownloadEnabled()) {
            workHandler.post(task);
        } else {
            task.run();
        }

    }

    /**
     * Parses _wx_option as comma-separated key:value pairs, keeping values as strings.
     * "a:1,b,c:2:3,:x" gives {a:"1"}, because items without exactly one colon or with an empty
     * side are dropped. Returns null when the parameter is missing or empty or the URI is opaque.
     */
    private HashMap<String, Object> extractWxOption(Uri bundleUrl) {
        String _wx_option = bundleUrl.isHierarchical() ? bundleUrl.getQueryParameter("_wx_option") : "";
        HashMap<String, Object> optionsMap = null;
        if (!TextUtils.isEmpty(_wx_option)) {
            optionsMap = new HashMap<>();
            String[] options = _wx_option.split(",");
            for (int i = 0; i < options.length; i++) {
                if (!TextUtils.isEmpty(options[i])) {
                    String[] strings = options[i].split(":");
                    if (strings.length == 2 && !TextUtils.isEmpty(strings[0]) && !TextUtils.isEmpty(strings[1])) {
                        optionsMap.put(strings[0], strings[1]);
                    }
                }
            }
        }
        return optionsMap;
    }

    /**
     * The size is forwarded unchanged on the work thread; isRto comes from the caller, and the
     * two-argument overload uses the global layout direction.
     */
    @Override
    public void updateContainerSize(final float width, final float height, final boolean isRto) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        workHandler.post(new RunnableEx() {

            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.updateContainerSize(MUSDKInstance.this,
                        width, height, isRto);
            }
        });
    }

    @Override
    public void updateContainerSize(float width, float height) {
        updateContainerSize(width, height, EnvironmentConfig.isLayoutDirectionRTL());
    }

    @Override
    public void updateBaseFontSize(final float fontSize) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        workHandler.post(new RunnableEx() {

            @Override
            public void safeRun() {
                setRpxPerRem(fontSize);
                MUSInstanceNativeBridge.updateRpxPerRem(MUSDKInstance.this, rpxPerRem);
            }
        });
    }

    public boolean isUnicornRender() {
        return instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn;
    }

    private void setRpxPerRem(float rpxPerRem) {
        this.rpxPerRem = rpxPerRem;
    }

    @WorkerThread
    public float getRpxPerRem() {
        return rpxPerRem;
    }

    /**
     * Before render has been called, the arguments are only stored, so the last refresh wins and
     * render replays it; afterwards it starts the phase-2 timers and posts refreshInstance with
     * data as JSON ("{}" for null).
     */
    @Override
    public void refresh(final JSONObject data, final Map<String, Object> options) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (!renderCalled) {
            refreshData = data;
            refreshOptions = options;
            return;
        }
        if (getMonitorInfo().isPrebuild()) {
            MUSAppMonitor.markStart(getMonitorInfo(), "");
        }
        monitor.startTimer(2, "main_time_all");
        monitor.startTimer(2, "thread_delay_time_before");
        mCurrentPhase = 2;
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.stopTimer(2, "thread_delay_time_before");
                addToExtEnv(options);
                final long start = System.currentTimeMillis();
                MUSInstanceNativeBridge
                        .refreshInstance(
                                MUSDKInstance.this,
                                data == null ? "{}" : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect),
                                options == null ? "" : JSON.toJSONString(options, SerializerFeature.DisableCircularReferenceDetect));

                monitor.recordDuration(2, "bg_time_all",
                        System.currentTimeMillis() - start);
            }
        });
    }

    @Override
    @AnyThread
    public void invokeCallback(final int callbackId, final MUSValue[] values,
                               final boolean keepAlive) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        // Callbacks are delivered in posting order on the work thread; values are passed as given.
        workHandler.post(new RunnableEx() {

            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.invokeCallback(MUSDKInstance.this,
                        callbackId, values, keepAlive);
            }
        });
    }

    //必须在JS Thread执行
    @Override
    @WorkerThread
    public void invokeCallbackSync(int callbackId, MUSValue[] values, boolean keepAlive) {
        // Calls native directly on the current thread; nothing is posted, unlike invokeCallback.
        if (isDestroyed() || isInvalid()) {
            return;
        }
        MUSInstanceNativeBridge.invokeCallback(MUSDKInstance.this,
                callbackId, values, keepAlive);
    }

    @Override
    @AnyThread
    public void addInstanceEnv(String key, String value) {
        // ConcurrentHashMap rejects nulls, so a null value here throws NullPointerException.
        instanceEnv.put(key, value);
    }

    @Override
    public void setTag(String key, Object value) {
        // Backed by a ConcurrentHashMap, so a null key or value throws NullPointerException.
        extraObject.put(key, value);
    }

    @Override
    public Object getTag(String key) {
        return extraObject.get(key);
    }

    /**
     * True as soon as prepare has queued the native prepare, not when native finishes.
     */
    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isUIReady() {
        return rendered;
    }

    @Override
    public boolean isRenderCalled() {
        return isRenderedCalled;
    }

    @Override
    public boolean isInvalid() {
        return invalid;
    }

    /**
     * rendered is reset on the JS thread so it is ordered with native work; the view releases its
     * content.
     */
    @Override
    public void switchToBackground() {
        if (isDestroyed()) {
            return;
        }
        postTaskToJs(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                rendered = false;
            }
        });
        if (rootView instanceof IMUSView) {
            ((IMUSView) rootView).release(true);
        }
    }

    /**
     * Does nothing and reports success.
     */
    @Override
    public boolean switchToForeground() {
        return true;
    }

    @Override
    public View getRenderRoot() {
        return touchInterceptWrapperView == null ? rootView : touchInterceptWrapperView;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @WorkerThread
    public boolean isNativeDestroyed() {
        return isNativeDestroyed;
    }

    /**
     * Tears down in two hops: on the main thread it unregisters, releases the view, marks the
     * instance destroyed and drops queued work, then a work-thread task frees the native side and
     * a main-thread task destroys modules, reports screen info, finishes monitoring and notifies
     * the listener. The work handler is released last if the instance owns it.
     */
    @Override
    @MainThread
    public void destroy() {
        if (isDestroyed()) {
            return;
        }
        final LogBuilder destroyBuilder = LogBuilder.info(instanceId, "Page", "destroy");
        if (null != instanceConfig) {
            destroyBuilder.a("dom", Boolean.valueOf(instanceConfig.useDomAPI())).
                    a("renderType", Integer.valueOf(instanceConfig.getRenderType().value()));
        }
        destroyBuilder.done();
        // Must run before isDestroyed is set, because fireEvent returns early once the instance is
        // destroyed.
        if (mIsABTestForWindowEvent && useDomAPI()) {
            JSONObject data = new JSONObject();
            fireEvent(0, "unload", data);
        }
        MUSAdapterRegistry.getInstance().removeInstance(instanceId);
        if (MUSAdapterRegistry.getInstance().getInstanceManager() != null) {
            MUSAdapterRegistry.getInstance().getInstanceManager().clearInstance(instanceId);
        }

        if (rootView instanceof IMUSView) {
            ((IMUSView) rootView).release(true);
        }
        // From here on render, fireEvent and most other entry points return early; the teardown
        // task below is posted directly, so it is not gated.
        isDestroyed = true;
        executeTasks = null;
        simpleCallbackTasks = null;
        if (null != globalEventMap) {
            globalEventMap.clear();
            globalEventMap = null;
        }
        // Drops tasks posted through postTask with the token before the teardown task is posted,
        // so the teardown task is not removed.
        workHandler.removeCallbacksAndMessages(token);
        mainHandler.removeCallbacksAndMessages(token);
        if (null != rootView) {
            rootView.removeOnLayoutChangeListener(mRootViewLayoutChangeListener);
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                final HashMap<String, Double> extraStats;
                if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
                    // Performance measures are read while the native instance still exists, before
                    // destroyNative.
                    extraStats = MUSInstanceNativeBridge.nativeUnicornGetPerformanceMeasures(nativePtr);
                } else {
                    extraStats = null;
                }
                // The copy lets module destroy run on the main thread after the map has been
                // cleared on the work thread.
                final HashMap<String, MUSModule> modulesCopy = new HashMap<>(modules);
                modules.clear();
                MUSInstanceNativeBridge.destroyNative(nativePtr);
                // getNativePtr returns 0 from now on.
                isNativeDestroyed = true;
                mainHandler.post(new RunnableEx() {

                    @Override
                    public void safeRun() {
                        for (MUSModule module : modulesCopy.values()) {
                            module.destroy();
                        }
                        reportScreenInfo(extraStats);
                        exceptionManager.instanceDestroy(instanceId);
                        monitor.finish(prepared, rendered);
                        if (renderListener != null) {
                            renderListener.onDestroyed(MUSDKInstance.this);
                        }
                        addWeexStats("wxDestroy", System.currentTimeMillis());
                        if (mApmForInstance != null) {
                            String jsVersion = monitor.getProperty("js_version_info");
                            if (!TextUtils.isEmpty(jsVersion)) {
                                mApmForInstance.addProperty("wxJSBundleVersion", jsVersion);
                            }
                            String bytecode = monitor.getProperty("bytecode");
                            if (!TextUtils.isEmpty(bytecode)) {
                                mApmForInstance.addProperty("wxBytecodeVersion", bytecode);
                            }
                            mApmForInstance.onEnd();
                        }
                        if (unicornComponent != null) {
                            unicornComponent.onDestroyView();
                            unicornComponent.onDetach();
                        }
                    }

                });
            }
        });
        MUSInstanceConfig config = getInstanceConfig();
        // A work handler supplied through appConfig.workHandler (see the constructor) is left
        // running. Otherwise the
        // instance's own handler is released after the destroy task has been queued.
        if (config == null || config.getAppConfig() == null || config.getAppConfig().workHandler != workHandler) {
            workHandler.release();
        }
        if (mInspectorSession != null) {
            mInspectorSession.close();
            mInspectorSession = null;
        }
        if (needCloseInspect) {
            RVLLog.jf();
        }
    }

    /**
     * Runs only for MUSRenderTypeUnicorn with a bound component. It turns the component's
     * first-screen info into monitor values, APM stages and log lines; each timestamp key is
     * handled on its own, and an unparseable or non-positive value is skipped. It then checks area
     * coverage and screenshot pixels for white screens and passes a summary to the report
     * listener.
     */
    private void reportScreenInfo(HashMap<String, Double> extraStats) {
        if (instanceConfig == null || instanceConfig.getRenderType() != MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn || unicornComponent == null){
            return;
        }
        HashMap<String, String> fpsInfo = unicornComponent.getFirstScreenInfo(getInstanceId());
        final String endTimeStamp = fpsInfo.get("end_time_stamp");
        if (!TextUtils.isEmpty(endTimeStamp)){
            long endTimeStampL = -1;
            try {
                endTimeStampL = Long.valueOf(endTimeStamp);
            } catch (NumberFormatException e) {
                // ignore
            }
            if (endTimeStampL > 0) {
                monitor.recordValue(1, "mus_unicorn_render", endTimeStampL);
                addWeexStats("wxInteraction", endTimeStampL);
                // The logged time is the interaction timestamp minus the construction start.
                LogBuilder.info(instanceId, "Page", "interaction").a(endTimeStampL).a("time", Long.valueOf(endTimeStampL - mInstanceCreateStart)).done();
            }
        }

        final String endTimeStampOpt = fpsInfo.get("end_time_stamp_opt");
        if (!TextUtils.isEmpty(endTimeStampOpt)){
            long endTimeStampL = -1;
            try {
                endTimeStampL = Long.parseLong(endTimeStampOpt);
            } catch (NumberFormatException e) {
                // ignore
            }
            if (endTimeStampL > 0) {
                monitor.recordValue(1, "mus_unicorn_render_opt", endTimeStampL);
                addWeexStats("wxInteractionOpt", endTimeStampL);
                LogBuilder.info(instanceId, "Page", "interactionOpt").a(endTimeStampL).a("time", Long.valueOf(endTimeStampL - mInstanceCreateStart)).done();
            }
        }

        final String rasterEndTimeStampOpt = fpsInfo.get("raster_end_time_stamp_opt");
        if (!TextUtils.isEmpty(rasterEndTimeStampOpt)){
            long endTimeStampL = -1;
            try {
                endTimeStampL = Long.parseLong(rasterEndTimeStampOpt);
            } catch (NumberFormatException e) {
                // ignore
            }
            if (endTimeStampL > 0) {
                monitor.recordValue(1, "mus_unicorn_render_raster_opt", endTimeStampL);
                addWeexStats("wxInteractionRasterOpt", endTimeStampL);
                LogBuilder.info(instanceId, "Page", "interactionOptRaster").a(endTimeStampL).a("time", Long.valueOf(endTimeStampL - mInstanceCreateStart)).done();
            }
        }

        final String areaCoverage = fpsInfo.get("area_coverage");
        if (!TextUtils.isEmpty(areaCoverage)){
            long areaCoverageL = -1;
            try {
                areaCoverageL = Long.valueOf(areaCoverage);
            } catch (NumberFormatException e) {
                // ignore
            }
            // Coverage from 0 to 10 inclusive counts as a white screen: "5" is reported with code
            // 17 and "11" is not; an unparseable value stays -1, is not reported, but is still
            // recorded as the stat.
            if (areaCoverageL >= 0 && areaCoverageL <= 10){
                reportErrorToExceptionAdapter(17, "white screen area coverage:" + areaCoverageL);
            }
            if (mApmForInstance != null) {
                mApmForInstance.addProperty("wxUnicornAreaCoverage", String.valueOf(areaCoverageL));
                LogBuilder.warn(instanceId, "Page", "area").a("coverage", Long.valueOf(areaCoverageL)).done();
            }
            addWeexStats("wxUnicornAreaCoverage", areaCoverageL);
            Log.e("MUSDKInstance", "unicorn fsp area coverage:" + areaCoverageL);
        }

        // Starts from the component's account_for value. With the platform-view check on, the
        // share is recomputed: the non-platform-view area is scaled by account_for, and platform
        // views found white count in full. With frame 1000, account_for 40, a white view of area
        // 200 and a non-white view of area 100: 700*40/1000 + (200/1000)*100 = 28 + 20 = 48.
        double screenshotAccountFor = 0;
        String screenshotPixelCheckInfo = unicornComponent.getScreenshotPixelCheckInfo();
        if (!TextUtils.isEmpty(screenshotPixelCheckInfo)) {
            try {
                JSONObject jsonObject = JSON.parseObject(screenshotPixelCheckInfo);
                screenshotAccountFor = jsonObject.getDouble("account_for");
                if (MUSConfigUtil.isPlatformViewCheckEnabled()){
                    try {
                        JSONArray rects = jsonObject.getJSONArray("platform_view_rects");
                        double frameSize = jsonObject.getDouble("frame_size");
                        double platformViewAccount = 0;
                        double platformViewAreaRatio = 0;
                        if (frameSize > 0){
                            if (rects != null){
                                for (int i = 0; i < rects.size(); i++){
                                    JSONObject rect = rects.getJSONObject(i);
                                    // getInteger is unboxed to int, so a rect without view_id
                                    // throws and lands in the catch below.
                                    int viewId = rect.getInteger("view_id");
                                    boolean whiteScreen = getPlatformViewWhiteScreen(viewId);
                                    double area = rect.getDouble("area");
                                    platformViewAccount += whiteScreen ? area / frameSize : 0;
                                    platformViewAreaRatio += area;
                                }
                            }
                            screenshotAccountFor = (frameSize - platformViewAreaRatio) * screenshotAccountFor / frameSize + platformViewAccount * 100;
                        } else {
                            // A non-positive frame size gives 0, so no white-screen report can
                            // follow.
                            screenshotAccountFor = 0;
                        }
                    } catch (Throwable throwable) {
                        // a failed platform view check voids the pixel result
                        screenshotAccountFor = 0;
                        // The rethrow reaches the outer catch, which skips the stats and
                        // white-screen reports; reportInfo later receives the 0.
                        throw throwable;
                    }
                }

                if (screenshotAccountFor > 0 && mApmForInstance != null) {
                    addWeexStats("wxSamePixelMaxCount", Double.valueOf(screenshotAccountFor).longValue());
                    LogBuilder.warn(instanceId, "Page", "samePixelMaxCount").a("screenshotAccountFor", Double.valueOf(screenshotAccountFor)).done();
                }

                // The threshold comes per bundle URL; a value at or above it is reported to both
                // the adapter (code 18) and the exception manager (10018), unless
                // setIgnoreWhiteScreenReport turned this off.
                if (screenshotAccountFor >= MUSConfigUtil.getWhiteScreenThreshold(getInstanceEnv(MUSDKInstance.KEY_BUNDLE_URL)) && !ignoreWhiteScreenReport){
                    reportErrorToExceptionAdapter(18, "white screen pixel check account for:" + screenshotAccountFor);
                    reportErrorToExceptionManager(10018, "WHITE", "DEFAULT", "white screen pixel check account for:" + screenshotAccountFor);
                }
            } catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }

        String rasterEndTimeStamp = fpsInfo.get("raster_end_time_stamp");
        if (!TextUtils.isEmpty(rasterEndTimeStamp)){
            long endTimeStampL = -1;
            try {
                endTimeStampL = Long.valueOf(rasterEndTimeStamp);
            } catch (NumberFormatException e) {
                // ignore
            }
            if (endTimeStampL > 0) {
                addWeexStats("wxInteractionRaster", endTimeStampL);
                LogBuilder.info(instanceId, "Page", "wxInteractionRaster").a(endTimeStampL).a("time", Long.valueOf(endTimeStampL - mInstanceCreateStart)).done();
            }
        }

        // Each timeline entry whose object has a BigDecimal timestamp (fastjson's type for decimal
        // numbers) becomes the stat "wxUni" plus its key, truncated:
        // {"Layout":{"timestamp":1234.5}} gives wxUniLayout = 1234.
        String timeline = fpsInfo.get("timeline");
        if (!TextUtils.isEmpty(timeline) && !TextUtils.isEmpty(timeline)) {
            try {
                JSONObject jsonObject = JSON.parseObject(timeline);
                if (jsonObject != null) {
                    for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                        if (entry.getValue() instanceof JSONObject) {
                            Object timestamp = ((JSONObject) entry.getValue()).get("timestamp");
                            if (timestamp instanceof BigDecimal) {
                                addWeexStats("wxUni" + entry.getKey(), ((BigDecimal) timestamp).longValue());
                            }
                        }
                    }
                }
            } catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }


        // Native measures read before destroyNative are recorded as stats, truncated to long.
        if (extraStats != null && !extraStats.isEmpty()){
            for (Map.Entry<String, Double> entry : extraStats.entrySet()){
                addWeexStats(entry.getKey(), entry.getValue().longValue());
            }
        }

        // The listener gets the raw coverage and interaction strings, which may be null, plus the
        // computed pixel share.
        if (weexReportInfoListener != null) {
            reportInfo.put("wxUnicornAreaCoverage", areaCoverage);
            reportInfo.put("wxInteraction", endTimeStamp);
            reportInfo.put("wxSamePixelMaxCount", screenshotAccountFor);
            weexReportInfoListener.reportInfo(reportInfo);
        }

    }

    /**
     * False when no component is bound.
     */
    private boolean getPlatformViewWhiteScreen(int viewCategory) {
        return unicornComponent != null && unicornComponent.checkPlatformViewWhiteScreen(viewCategory);
    }

    /**
     * The command filter accepts only commands equal to this instance's tag, for example "Weex_7"
     * for instance 7; needCloseInspect makes destroy call RVLLog.jf().
     */
    @Override
    public void inspect(String url) {
        final String tag = "Weex_" + instanceId;
        RVLLog.a(new RVLRemoteInfo(url, new RVLRemoteInfo.CommandFilter() {
            @Override
            public boolean filter(@NonNull String websocketUrl, @Nullable String command) {
                return tag.equals(command);
            }
        }), null);
        needCloseInspect = true;
    }

    @Override
    public int getInstanceId() {
        return instanceId;
    }

    /**
     * Opens a batch in non-DOM mode; calling it while a batch is open keeps the same list, so
     * nested begin calls merge into one batch.
     */
    @WorkerThread
    public void beginUpdate() {
        if (isDestroyed()) {
            return;
        }
        if (!mIsForceLayoutInBatch) {
            return;
        }
        if (batchTasks == null) {
            batchTasks = new ArrayList<>();
        }
    }

    /**
     * Runs the whole batch as one action on the current handler: the work handler before render,
     * the main thread after it. It runs inline when already on that handler's looper, otherwise it
     * is posted with the token.
     */
    @WorkerThread
    public void endUpdate() {
        if (isDestroyed()) {
            return;
        }
        if (!mIsForceLayoutInBatch) {
            return;
        }
        final List<Runnable> pendingTasks = this.batchTasks;
        if (pendingTasks != null) {
            batchTasks = null;
            IMUSHandler handler = getCurrentHandler();
            final RunnableEx action = new RunnableEx() {

                @Override
                public void safeRun() {
                    // Rechecked because destroy may run between posting and running.
                    if (isDestroyed()) {
                        return;
                    }
                    for (Runnable runnable : pendingTasks) {
                        runnable.run();
                    }
                    // Layout is requested once, after every batched task, and only on the main
                    // thread where the view may be touched.
                    if (Looper.myLooper() == Looper.getMainLooper()
                            && rootView != null) {
                        rootView.requestLayout();
                    }
                }
            };
            if (handler.getLooper() == Looper.myLooper()) {
                action.run();
            } else {
                postTask(handler, action, token);
            }
        }
    }

    /**
     * Appends to an open batch; otherwise runs inline when already on the current handler's
     * thread, or posts there with the token so destroy can drop it.
     */
    @WorkerThread
    public void enqueueTask(@NonNull Runnable action) {
        if (isDestroyed()) {
            return;
        }
        if (batchTasks != null) {
            batchTasks.add(action);
        } else {
            IMUSHandler handler = getCurrentHandler();
            if (handler.getLooper() == Looper.myLooper()) {
                action.run();
            } else {
                postTask(handler, action, token);
            }
        }
    }

    /**
     * Like enqueueTask but targets the work handler; during an open batch the task joins the
     * batch, which endUpdate runs on the current handler instead.
     */
    @WorkerThread
    public void enqueueTaskToJS(@NonNull Runnable action) {
        if (isDestroyed()) {
            return;
        }
        if (batchTasks != null) {
            batchTasks.add(action);
        } else {
            IMUSHandler handler = workHandler;
            if (handler.getLooper() == Looper.myLooper()) {
                action.run();
            } else {
                postTask(handler, action, token);
            }
        }
    }

    public IMUSHandler getWorkHandler() {
        return workHandler;
    }

    public IMUSImageAdapter getImageAdapter() {
        return MUSAdapterRegistry.getInstance().getImageAdapter();
    }

    @Nullable
    public IMUSActivityNav getActivityNav() {
        return MUSAdapterRegistry.getInstance().getActivityNav();
    }

    @Override
    public MUSInstanceContext getContext() {
        return this.context;
    }

    @Override
    public Context getUIContext() {
        return context.getUIContext();
    }

    @Override
    public void registerRenderListener(IMUSRenderListener renderListener) {
        // Only one listener is kept; a later registration replaces the earlier one.
        this.renderListener = renderListener;
    }

    @Override
    public void registerExecuteListener(IMUSExecuteListener executeListenerParam) {
        this.executeListener = executeListenerParam;
    }

    @Override
    public IMUSRenderListener getRenderListener() {
        return renderListener;
    }

    @Override
    public void removeRenderListener() {
        this.renderListener = null;
    }

    /**
     * One callback per event name, set from the main thread by addEventListener; destroy clears
     * and nulls it, which turns fireGlobalEvent and the add/remove calls into no-ops.
     */
    private Map<String, MUSCallback> globalEventMap = new HashMap<>();

    /**
     * Before render, with the simple-callback queue enabled, the lookup itself is deferred into
     * simpleCallbackTasks, so the callback registered when renderSuccess replays it is the one
     * used; otherwise the callback runs at once on the calling thread and is kept alive.
     */
    public void fireGlobalEvent(final String eventName,
                                final Object... params) {
        if (globalEventMap == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        if (MUSConfigUtil.isSimpleCallbackQueueEnabled() && !rendered) {
            RunnableEx runnableEx = new RunnableEx() {
                @Override
                public void safeRun() {
                    MUSCallback callback = globalEventMap.get(eventName);
                    if (null != callback) {
                        callback.invokeAndKeepAlive(params);
                    }
                }
            };
            if (simpleCallbackTasks == null) {
                simpleCallbackTasks = new ArrayList<>();
            }
            simpleCallbackTasks.add(runnableEx);
        } else {
            MUSCallback callback = globalEventMap.get(eventName);
            if (null != callback) {
                callback.invokeAndKeepAlive(params);
            }
        }
    }

    /**
     * An empty event name is logged and dropped. With disable_fire_event_queue at its default
     * "false", events before both prepare and init wait in executeTasks; otherwise they are posted
     * straight to the work handler.
     */
    @Override
    public void fireEvent(final int handlerId,
                          final String eventName, @Nullable final JSONObject data) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            LogBuilder.error(instanceId, "Native", "fireEvent").a(1, "fireEvent of emtpy eventName", new Object[0]).done();
            return;
        }

        RunnableEx fireRunnable = new RunnableEx() {

            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.fireEvent(MUSDKInstance.this, handlerId,
                        MUSValue.ofString(eventName), MUSValue.ofJSON(data));
            }
        };
        if ("false".equals(MUSConfigUtil.getInstance().getConfig("weexv2_option_abconfig", "disable_fire_event_queue", "false"))){
            if (!prepared && !inited) {// 尚未prepare/init，先缓存事件
                if (executeTasks == null) {
                    executeTasks = new ArrayList<>();
                }
                executeTasks.add(fireRunnable);
            } else {
                workHandler.post(fireRunnable);
            }
        } else {
            workHandler.post(fireRunnable);
        }

    }

    /**
     * Shorthand that sends the data as JSON rather than as a converted value.
     */
    @Override
    public void fireEventOnNode(final int nodeId, final String eventName,
                                @Nullable final JSONObject data) {
        fireEventOnNode(nodeId, eventName, data, false);
    }

    /**
     * With usePerformanceData the JSON is packed into a long by MUSEventArgConverter and sent
     * through fireEventOnNodeValue; node events are not parked before prepare.
     */
    @Override
    public void fireEventOnNode(final int nodeId, final String eventName,
                                @Nullable final JSONObject data, final boolean usePerformanceData) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            LogBuilder.error(instanceId, "Native", "fireEvent").a(1, "fireEventOnNode of emtpy eventName", new Object[0]).done();
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                if (usePerformanceData) {
                    long value = MUSEventArgConverter.convert(MUSDKInstance.this, data);
                    MUSInstanceNativeBridge.fireEventOnNodeValue(
                            MUSDKInstance.this, nodeId, MUSValue.ofString(eventName), value);
                } else {
                    MUSInstanceNativeBridge.fireEventOnNode(
                            MUSDKInstance.this, nodeId, MUSValue.ofString(eventName),
                            MUSValue.ofJSON(data));
                }
            }
        });
    }

    /**
     * An empty name is logged and dropped; the two-argument overload uses the type "window".
     */
    @Override
    public void sendInstanceMessage(@NonNull final String type,
                                    @NonNull final String name, @Nullable final JSONObject data) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            LogBuilder.error(instanceId, "Native", "sendInstanceMessage").a(1, "sendWindowMessage of emtpy eventName", new Object[0]).done();
            return;
        }
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.sendInstanceMessage(
                        MUSDKInstance.this, type, name, MUSValue.ofJSON(data));
            }
        });
    }

    @Override
    public void sendInstanceMessage(@NonNull String name, @Nullable JSONObject data) {
        sendInstanceMessage("window", name, data);
    }

    /**
     * Start and stop are forwarded only to a bound component; nothing else changes.
     */
    @Override
    public void onActivityStart() {
        if (unicornComponent != null) {
            unicornComponent.onStart();
        }
    }

    @Override
    public void onActivityStop() {
        if (unicornComponent != null) {
            unicornComponent.onStop();
        }
    }

    /**
     * Restores the crash URL, marks the window visible, resumes the render manager once the UI is
     * ready, and sends "visible" only if render was called. It then fires the app-active global
     * callback, viewappear once render has succeeded, and the instance-manager resume.
     */
    @Override
    public void onActivityResume() {
        if (isDestroyed()) {
            return;
        }
        if (mExceptionAdapter != null && isUnicornRender()) {
            String bundleUrl = getMonitorInfo().getBundleUrl();
            mExceptionAdapter.setCrashUrl(bundleUrl);
        }

        windowVisible = true;
        triggerVisibleChange();
        if (isUIReady()) {
            IMUSRenderManager renderManager = this.renderManager;
            if (renderManager != null) {
                renderManager.activityResume();
            }
        }
        if (renderCalled){
            sendVisibilityChange(false);
        }
        if (globalEventMap != null) {
            MUSCallback callback = globalEventMap
                    .get("WXApplicationDidBecomeActiveEvent");
            if (null != callback) {
                callback.invokeAndKeepAlive();
            }
        }
        // renderSuccess also calls onViewAppearEvent, so whichever runs first fires viewappear and
        // the other is a no-op.
        if (renderSuccessed) {
            onViewAppearEvent();
        }
        if (MUSAdapterRegistry.getInstance().getInstanceManager() != null) {
            MUSAdapterRegistry.getInstance().getInstanceManager().onInstanceResume(instanceId);
        }
    }

    /**
     * Fires viewappear on handler 2 and resumes the component only on a hidden-to-shown
     * transition; onViewDisappearEvent or reloadSuccess resets the flag.
     */
    private void onViewAppearEvent() {
        if (viewAppear) {
            return;
        }
        fireEvent(2, "viewappear", null);
        if (unicornComponent != null) {
            unicornComponent.onResume();
        }
        viewAppear = true;
    }

    private void onViewDisappearEvent() {
        if (!viewAppear) {
            return;
        }
        fireEvent(2, "viewdisappear", null);
        viewAppear = false;
    }

    /**
     * The mirror of onActivityResume: clears the crash URL, marks the window hidden, pauses the
     * component and render manager, sends "hidden" if render was called, fires the resign-active
     * callback, then viewdisappear.
     */
    @Override
    public void onActivityPause() {
        if (isDestroyed()) {
            return;
        }
        if (mExceptionAdapter != null && isUnicornRender()) {
            mExceptionAdapter.setCrashUrl("");
        }
        windowVisible = false;
        triggerVisibleChange();
        if (unicornComponent != null) {
            unicornComponent.onPause();
        }
        if (isUIReady()) {
            IMUSRenderManager renderManager = this.renderManager;
            if (renderManager != null) {
                renderManager.activityPause();
            }
        }
        if (renderCalled){
            sendVisibilityChange(true);
        }
        if (globalEventMap != null) {
            MUSCallback callback = globalEventMap
                    .get("WXApplicationWillResignActiveEvent");
            if (null != callback) {
                callback.invokeAndKeepAlive();
            }
        }
        onViewDisappearEvent();
    }

    /**
     * Hops to the JS thread, where the modules map is maintained, to list the modules, then posts
     * each module's onActivityResult to the main thread; destroy is checked at both hops.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        postTaskToJs(new RunnableEx() {
            @Override
            public void safeRun() {
                if (isDestroyed()) {
                    return;
                }
                for (MUSModule module : modules.values()) {
                    final MUSModule module1 = module;
                    postTaskToMain(new RunnableEx() {
                        @Override
                        public void safeRun() {
                            if (isDestroyed()) {
                                return;
                            }
                            module1.onActivityResult(requestCode, resultCode, data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the change on two channels: a document message {"hidden": true} and an event on
     * handler 1 {"visibilityState": "hidden"} (or false and "visible").
     */
    private void sendVisibilityChange(boolean hidden) {
        JSONObject hiddenObject = new JSONObject();
        hiddenObject.put("hidden", hidden);
        sendInstanceMessage("document", "visibilitychange", hiddenObject);

        JSONObject visibleObj = new JSONObject();
        if (hidden) {
            visibleObj.put("visibilityState", "hidden");
        } else {
            visibleObj.put("visibilityState", "visible");
        }
        fireEvent(1, "visibilitychange", visibleObj);
    }

    @Nullable
    public IMUSRenderManager getRenderManager() {
        return renderManager;
    }

    /**
     * Ignored when no render manager is set; otherwise also applies the instance's incremental and
     * precise-expose settings.
     */
    @WorkerThread
    public void setRootNode(@NonNull INode rootNode) {
        if (renderManager != null) {
            renderManager.setRootNode(rootNode);
            renderManager.setIncrementalMountEnabled(incremental);
            renderManager.setPreciseExposeEnabled(preciseExpose);
        }
    }

    /**
     * Runs on the work thread when native finishes the first render. It sets rendered, which moves
     * batched UI work to the main thread, preallocates views, registers with the instance manager
     * and replays queued global events. The main-thread part fires load and viewappear, records
     * page_render_time from the phase-1 main timer, marks success and tells the listener.
     */
    @WorkerThread
    public void renderSuccess() {
        rendered = true;
        if (renderManager != null) {
            renderManager.preAllocate(getUIContext());
        }
        if (MUSAdapterRegistry.getInstance().getInstanceManager() != null) {
            MUSAdapterRegistry.getInstance().getInstanceManager().setInstance(this);
        }
        monitor.startTimer(1, "thread_delay_time_after");
        if (MUSConfigUtil.isSimpleCallbackQueueEnabled()) {
            if (simpleCallbackTasks != null && simpleCallbackTasks.size() > 0) {
                for (RunnableEx task : simpleCallbackTasks) {
                    workHandler.post(task);
                }
                simpleCallbackTasks = null;
            }
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                renderSuccessed = true;
                // The load event and the exception manager's success hook need the window-event
                // switch and DOM mode together.
                if (mIsABTestForWindowEvent && useDomAPI()) {
                    JSONObject data = new JSONObject();
                    fireEvent(0, "load", data);
                    exceptionManager.onRenderSuccess(MUSDKInstance.this);
                }
                onViewAppearEvent();
                monitor.stopTimer(1, "thread_delay_time_after");
                if (renderManager == null) {
                    // Without a render manager this is logged as an error only outside DOM mode.
                    if (!useDomAPI()) {//为dom模式则先不输出
                        LogBuilder.error(instanceId, "Native", "render").a(1, "render not called correctly after renderSuccess", new Object[0]).done();
                    }
                } else {
                    renderManager.onRenderSuccess(MUSDKInstance.this);
                }
                mCurrentPhase = 0;
                monitor.stopTimer(1, "main_time_all");
                double time = ((MUSMonitor.Metric) monitor.getTimers().get("main_time_all")).getValue();
                setMonitorDetailTime("page_render_time", (long) time);//页面首屏渲染时间
                reportSuccess();
                if (renderListener != null) {
                    renderListener.onRenderSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * Clearing viewAppear first makes viewappear fire again even if the page was already showing.
     */
    @WorkerThread
    public void reloadSuccess() {
        mainHandler.post(new RunnableEx() {

            @Override
            public void safeRun() throws Exception {
                viewAppear = false;
                onViewAppearEvent();
            }
        });
    }

    /**
     * The app monitor is marked on the work thread.
     */
    private void reportSuccess() {
        workHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.markSuccess(monitorInfo);
            }
        });
    }

    /**
     * Closes the prepare trace, posts the listener callback, then runs a held render synchronously
     * on this thread. The refresh replay is posted to the main thread, and refresh posts again to
     * the work thread, so it queues behind the render.
     */
    @WorkerThread
    public void prepareSuccess() {
        unicornTraceEnd(TRACE_JS_PREPARE);
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.stopTimer(0, "main_time_all");
                if (renderListener != null) {
                    renderListener.onPrepareSuccess(MUSDKInstance.this);
                }
            }
        });
        if (renderTask != null) {// 执行延后的render动作（启动绘制）
            renderTask.run();
            renderTask = null;
            mainHandler.post(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    if (refreshData != null || refreshOptions != null) {// 如果还没有render，就发起了refresh，则现在需要执行refresh逻辑。
                        refresh(refreshData, refreshOptions);
                        refreshData = null;
                        refreshOptions = null;
                    }
                }
            });
        }
    }

    /**
     * Like renderSuccess for phase 2, but with no load, viewappear or manager-registration steps.
     */
    @WorkerThread
    public void refreshSuccess() {
        rendered = true;
        monitor.startTimer(2, "thread_delay_time_after");
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                monitor.stopTimer(2, "thread_delay_time_after");
                if (renderManager != null) {
                    renderManager.onRenderSuccess(MUSDKInstance.this);
                }
                mCurrentPhase = 0;
                monitor.stopTimer(2, "main_time_all");
                reportSuccess();
                if (renderListener != null) {
                    renderListener.onRefreshSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    @WorkerThread
    public void executeSuccess() {
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() {
                if (executeListener != null) {
                    executeListener.onExecuteSuccess(MUSDKInstance.this);
                }
            }
        });
    }

    /**
     * Fatal codes make the instance invalid before the listener hears of it, so later calls return
     * early at once.
     */
    @WorkerThread
    public void executeFail(final int code, final String msg) {
        LogBuilder.error(instanceId, "Native", "execute").a(1, msg, new Object[0]).done();
        if (MUSErrorCodes.isFatal(code)) {
            invalid = true;
        }
        reportErrorToExceptionAdapter(code, msg);
        mainHandler.post(new RunnableEx() {

            @Override
            public void safeRun() throws Exception {
                if (executeListener != null) {
                    executeListener.onExecuteFailed(MUSDKInstance.this, code, msg,
                            MUSErrorCodes.isFatal(code));
                }
            }
        });
    }

    /**
     * Also closes the inspector session with the message, so the next prepare opens a new one.
     */
    @WorkerThread
    public void renderFail(final int code, final String msg) {
        LogBuilder.error(instanceId, "Native", "render").a(1, msg, new Object[0]).done();
        if (MUSErrorCodes.isFatal(code)) {
            invalid = true;
        }
        reportErrorToExceptionAdapter(code, msg);
        reportErrorToExceptionManager(10023, "RENDER", String.valueOf(code), msg);
        mainHandler.post(new RunnableEx() {

            @Override
            public void safeRun() throws Exception {
                mCurrentPhase = 0;
                MUSAppMonitor.markRenderError(monitorInfo, String.valueOf(code), msg);
                if (mApmForInstance != null) {
                    mApmForInstance.addProperty("wxErrorCode", String.valueOf(code));
                }
                if (renderListener != null) {
                    renderListener.onRenderFailed(MUSDKInstance.this, code, msg,
                            MUSErrorCodes.isFatal(code));
                }
                if (mInspectorSession != null) {
                    mInspectorSession.close(msg);
                    mInspectorSession = null;
                }
            }
        });
    }

    @WorkerThread
    public void refreshFail(final int code, final String msg) {
        LogBuilder.error(instanceId, "Native", "refresh").a(1, msg, new Object[0]).done();
        if (MUSErrorCodes.isFatal(code)) {
            invalid = true;
        }
        reportErrorToExceptionAdapter(code, msg);
        mainHandler.post(new RunnableEx() {

            @Override
            public void safeRun() throws Exception {
                mCurrentPhase = 0;
                MUSAppMonitor.markRefreshError(monitorInfo, String.valueOf(code), msg);
                if (renderListener != null) {
                    renderListener.onRefreshFailed(MUSDKInstance.this, code, msg,
                            MUSErrorCodes.isFatal(code));
                }
            }
        });
    }

    /**
     * A script exception does not change invalid, whatever the code.
     */
    @WorkerThread
    public void reportJsException(final int code, final String msg) {
        LogBuilder.error(instanceId, "JS", "exception").a(1, msg, new Object[0]).done();
        reportErrorToExceptionAdapter(code, msg);
        reportErrorToExceptionManager(10025, "RUNTIME", String.valueOf(code), msg);
        mainHandler.post(new RunnableEx() {

            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.markJsError(monitorInfo, String.valueOf(code), msg);
                if (renderListener != null) {
                    renderListener.onJSException(MUSDKInstance.this, code, msg);
                }
            }
        });
    }

    /**
     * Invalidates the instance for every code.
     */
    @WorkerThread
    public void reportFatalError(final int code, final String msg) {
        LogBuilder.error(instanceId, "Native", "fatal").a(1, msg, new Object[0]).done();
        invalid = true;
        reportErrorToExceptionAdapter(code, msg);
        reportErrorToExceptionManager(10023, "FATAL", String.valueOf(code), msg);
        mainHandler.post(new RunnableEx() {

            @Override
            public void safeRun() throws Exception {
                MUSAppMonitor.markFatalError(monitorInfo, String.valueOf(code), msg);
                if (renderListener != null) {
                    renderListener.onFatalException(MUSDKInstance.this, code, msg);
                }
            }
        });
    }

    /**
     * Validates the bridge name, creates and caches the bridge from its factory and env on first
     * use, builds an optional invoke context from the action and data strings, and wraps the
     * success, fail and cancel JS functions with the current execute context. Every failure before
     * callAsync is logged and returns without invoking any callback.
     */
    @WorkerThread
    public void callJSBridge(MUSDKInstance instance, MUSValue jsBridgeName, MUSValue action, MUSValue data,
                             MUSValue requestContext, MUSValue success, MUSValue failed,
                             MUSValue cancel) {
        // The name must be a non-nill string value; anything else is dropped with a warning.
        if (MUSValue.isNill(jsBridgeName) || !jsBridgeName.isString()) {
            MUSLog.warn(this, "[MUSDKInstance] callJSBridge bridge name is empty or not string");
            return;
        }
        String name = jsBridgeName.getStringValue();
        IWeexJSBridge jsBridge = jsBridges.get(name);
        if (jsBridge == null) {
            try {
                IWeexJSBridgeFactory factory = MUSJSBridgeRegistry.getFactory(name);
                if (factory == null) {
                    LogBuilder.error(
                            instanceId, "callJSBridge", "[MUSDKInstance] callJSBridge no factory for: " + name);
                    return;
                }
                jsBridge = factory.create(jsBridgesEnv.get(name), this);
                if (jsBridge == null) {
                    LogBuilder.error(
                            instanceId, "callJSBridge", "[MUSDKInstance] callJSBridge factory make null bridge: " + name);
                    return;
                }
                jsBridges.put(name, jsBridge);
            } catch (Exception e) {
                LogBuilder.error(
                        instanceId, "callJSBridge", "[MUSDKInstance] callJSBridge make bridge exception" + MUSLog.getErrorMessage(e));
                return;
            }
        }
        IWeexJSBridgeInvokeContextFactory contextFactory = jsBridgesContextFactory.get(name);
        Object context;
        final String actionStr = (action == null ? null : action.convertToString());
        final String dataStr = (data == null ? null : data.convertToString());
        try {
            context = contextFactory == null ? null : contextFactory.create(actionStr, dataStr);
        } catch (Exception e) {
            LogBuilder.error(
                    instanceId, "callJSBridge", "[MUSDKInstance] callJSBridge make call context exception" + MUSLog.getErrorMessage(e));
            return;
        }
        // Arguments that are null or not functions become null callbacks; the rest carry their
        // function ids.
        MUSJSFunctionCallback callbackSuc =  success == null || !success.isFunction() ? null : new MUSJSFunctionCallback(this, success.getFunctionId(), getExecuteContext());
        MUSJSFunctionCallback callbackFail =  failed == null || !failed.isFunction() ? null : new MUSJSFunctionCallback(this, failed.getFunctionId(), getExecuteContext());
        MUSJSFunctionCallback callbackCancel =  cancel == null || !cancel.isFunction() ? null : new MUSJSFunctionCallback(this, cancel.getFunctionId(), getExecuteContext());
        try {
            jsBridge.callAsync(name, actionStr, dataStr, context, requestContext, callbackSuc, callbackFail, callbackCancel);
        } catch (Throwable throwable) {
            LogBuilder.error(
                    instanceId, "callJSBridge", "[MUSDKInstance] callJSBridge call error" + MUSLog.getErrorMessage(throwable));
        }
    }

    /**
     * Returns null for a missing or empty method name or a null result. In replay mode the
     * recorded result is returned instead of invoking; otherwise the call is recorded, invoked
     * through MUSModuleInvoker, counted against the bundle URL and converted back to a MUSValue.
     */
    @WorkerThread
    public MUSValue callModuleMethod(MUSValue module, MUSValue method,
                                     MUSValue[] args) {
        if (method == null || TextUtils.isEmpty(method.getStringValue())) {
            MUSLog.warn(this, "[MUSDKInstance] callModuleMethod methodName is empty");
            return null;
        }
        if (MUSInputRecorder.isReplayEnabled(module, method, args)) {
            return MUSInputRecorder.getReplayResult(args);
        }
        MUSInputRecorder.recordInput(instanceId, "callModuleMethod", module, method, args);
        Object retVal = MUSModuleInvoker.invoke(this, module.getStringValue(),
                method.getStringValue(), args,
                invokeHelper);
        MUSMonitor.recordModuleCall(module.getStringValue(), method.getStringValue(), getInstanceEnv(KEY_BUNDLE_URL));
        if (retVal == null) {
            return null;
        }
        return MUSValueConverter.toMUSValue(retVal);
    }

    /**
     * Works only when Inspector.hl() returns true. It tears down the component view on the main
     * thread, then reloads on the work thread: with a remembered template URL it downloads again
     * and falls back to the last prepared bytes on failure, and without one it reuses those bytes
     * directly.
     */
    @MainThread
    public void reload() {
        if (!Inspector.hl()) {
            return;
        }
        mainHandler.post(new RunnableEx() {
            @Override
            public void safeRun() throws Exception {
                if (unicornComponent != null) {
                    unicornComponent.onDestroyView();
                    unicornComponent.onDetach();
                }
            }
        });
        if (mLastWlmUrl != null) {
            boolean disableCache;
            try {
                Uri parsedBundleUrl = Uri.parse(mLastWlmUrl);
                // Only the weex_cache_disabled query decides caching here; the path prefixes used
                // by renderByUrl are not checked.
                disableCache = "true".equals(parsedBundleUrl.getQueryParameter("weex_cache_disabled"));
            } catch (Throwable e) {
                LogBuilder.error(instanceId, "Core", "reload").a(1, "parse bundleUrl error: " + MUSLog.getErrorMessage(e), new Object[0]).done();
                disableCache = false;
            }

            MUSAliMuiseFacade.getInstance().downloadOrLoadCache(mLastWlmUrl, null, null, disableCache, monitorInfo, new IMUSTemplateManager.DownloadCallback() {
                @Override
                public void onSuccess(final IMUSTemplateManager.TemplateResult result) {
                    workHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            MUSInstanceNativeBridge.reloadInstance(MUSDKInstance.this,
                                    result.getData(), getMonitorInfo().getUrl(), mLastData,
                                    mLastOptions == null ? "" : JSON.toJSONString(mLastOptions, SerializerFeature.DisableCircularReferenceDetect));
                        }
                    });
                }

                @Override
                public void onFailed(String code, String msg) {
                    workHandler.post(new RunnableEx() {
                        @Override
                        public void safeRun() throws Exception {
                            MUSInstanceNativeBridge.reloadInstance(MUSDKInstance.this,
                                    mLastBytes, getMonitorInfo().getUrl(), mLastData,
                                    mLastOptions == null ? "" : JSON.toJSONString(mLastOptions, SerializerFeature.DisableCircularReferenceDetect));
                        }
                    });
                }
            });
        } else {
            workHandler.post(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                    MUSInstanceNativeBridge.reloadInstance(MUSDKInstance.this,
                            mLastBytes, getMonitorInfo().getUrl(), mLastData,
                            mLastOptions == null ? "" : JSON.toJSONString(mLastOptions, SerializerFeature.DisableCircularReferenceDetect));
                }
            });
        }
    }

    /**
     * Returns 0 once the native side is destroyed, so callers can test for that.
     */
    @WorkerThread
    public long getNativePtr() {
        if (isNativeDestroyed()) {
            return 0;
        }
        return nativePtr;
    }

    /**
     * Values must be strings, since the cast throws ClassCastException otherwise; a missing key
     * returns "".
     */
    public String getExtConfig(String configEntry) {
        String extConfig = (String) extEnv.get(configEntry);
        return extConfig == null ? "" : extConfig;
    }

    public Set<String> getExtConfigs() {
        return extEnv.keySet();
    }

    /**
     * Returns the live key set, so it reflects later additions.
     */
    public Set<String> getInstanceEnvs() {
        return instanceEnv.keySet();
    }

    /**
     * A missing key returns "".
     */
    public String getInstanceEnv(String configEntry) {
        String extConfig = instanceEnv.get(configEntry);
        return extConfig == null ? "" : extConfig;
    }

    public Map<String, String> getInstanceEnv() {
        return instanceEnv;
    }

    public Map<String, Object> getExtEnv() {
        return extEnv;
    }

    /**
     * Batched UI work goes to the work handler until the first render succeeds, then to the main
     * thread.
     */
    @WorkerThread
    private IMUSHandler getCurrentHandler() {
        return rendered ? mainHandler : workHandler;
    }

    public void postTaskToJs(Runnable runnable) {
        workHandler.post(runnable);
    }

    public void postTaskToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postTaskToMainDelay(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Null or empty options are skipped; later keys overwrite earlier ones.
     */
    private void addToExtEnv(@Nullable Map<String, Object> options) {
        if (options != null && !options.isEmpty()) {
            extEnv.putAll(options);
        }
    }

    /**
     * Posts at the current uptime, with no delay, tagged with token so destroy can remove it.
     */
    private static void postTask(@NonNull IMUSHandler handler,
                                 @NonNull Runnable r, @NonNull Object token) {
        handler.postAtTime(r, token, SystemClock.uptimeMillis());
    }

    @Nullable
    @WorkerThread
    public MUSModule getModule(String name) {
        return modules.get(name);
    }

    public int getCurrentPhase() {
        return mCurrentPhase;
    }

    public MUSMonitor getMonitor() {
        return monitor;
    }

    @WorkerThread
    public void addModule(String name, MUSModule module) {
        modules.put(name, module);
    }

    @Override
    public int getRootHeight() {
        return rootHeight;
    }

    @Override
    public int getRootWidth() {
        return rootWidth;
    }

    /**
     * Main-thread only; the value is stored, then every observer for the key is called
     * synchronously.
     */
    @Override
    public void updateNativeState(String key, String value) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please update native state in main thread");
        }
        nativeState.put(key, value);
        notifyNativeStateChange(key, value);
    }

    @Override
    public String getNativeState(String key) {
        return nativeState.get(key);
    }

    /**
     * Observers sit in a HashSet, so the call order is not the registration order.
     */
    private void notifyNativeStateChange(String key, String value) {
        Set<OnNativeStateChangeListener> observers = nativeStateObservers.get(key);
        if (observers != null && !observers.isEmpty()) {
            for (OnNativeStateChangeListener nativeStateChangeListener : observers) {
                nativeStateChangeListener.onNativeStateChange(key, value);
            }
        }
    }

    /**
     * Registering the same listener twice keeps one entry.
     */
    @Override
    @MainThread
    public void registerNativeStateListener(String key, OnNativeStateChangeListener listener) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please register native state listener in main thread");
        }
        Set<OnNativeStateChangeListener> observers = nativeStateObservers.get(key);
        if (null == observers) {
            observers = new HashSet<>();
            nativeStateObservers.put(key, observers);
        }
        observers.add(listener);
    }

    @Override
    @MainThread
    public void unregisterNativeStateListener(String key, OnNativeStateChangeListener listener) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please unregister native state listener in main thread");
        }
        Set<OnNativeStateChangeListener> observers = nativeStateObservers.get(key);
        if (observers != null && !observers.isEmpty()) {
            observers.remove(listener);
        }
    }

    /**
     * Separate from the native-state observers; the same main-thread rule and HashSet handling of
     * duplicates apply.
     */
    @Override
    public void registerNativeEventCallback(String key, NativeEventCallback callback) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please register native state listener in main thread");
        }
        Set<NativeEventCallback> observers = nativeEventObservers.get(key);
        if (null == observers) {
            observers = new HashSet<>();
            nativeEventObservers.put(key, observers);
        }
        observers.add(callback);
    }

    @Override
    public void removeNativeEventCallback(String key, NativeEventCallback callback) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please unregister native state listener in main thread");
        }
        Set<NativeEventCallback> observers = nativeEventObservers.get(key);
        if (observers != null && !observers.isEmpty()) {
            observers.remove(callback);
        }
    }

    /**
     * Unlike updateNativeState, the value is not stored; it only goes to the current callbacks.
     */
    @Override
    public void fireNativeEvent(String key, String value) {
        if (!MUSThreadUtil.isMainThread()) {
            throw new RuntimeException("please fireNativeEvent on mainThread");
        }
        Set<NativeEventCallback> observers = nativeEventObservers.get(key);
        if (observers != null && !observers.isEmpty()) {
            for (NativeEventCallback callback : observers) {
                callback.onNativeEvent(key, value);
            }
        }
    }

    /**
     * Type 1 receives the download-to-prepare time from the download callbacks.
     */
    void addPerformance(int type, double value) {
        performance.addPerformance(type, value);
    }

    @Override
    public double getPerformance(int type) {
        return performance.getPerformance(type);
    }

    @Override
    public MUSInstanceMonitorInfo getMonitorInfo() {
        return monitorInfo;
    }

    @Override
    public void setMonitorDetailTime(String name, long value) {
        monitor.setDetailTime(name, value);
    }

    @Override
    public void setMonitorDetailDims(String name, String value) {
        monitor.setDetailDims(name, value);
    }

    /**
     * Posted so the new context takes effect in order with other JS-thread tasks;
     * setExecuteContextInternal sets it at once.
     */
    @Override
    public void setExecuteContext(final Object content) {
        postTaskToJs(new Runnable() {
            @Override
            public void run() {
                setExecuteContextInternal(content);
            }
        });
    }

    /**
     * Before prepare the data is stored by template name, where a repeat name overwrites, and sent
     * with the next execute; after prepare it is posted straight to native as JSON ("[]" for
     * null).
     */
    @Override
    public void register(final JSONArray data, final String templateName) {
        if (!isPrepared()) {
            if (registerMap == null) {
                registerMap = new HashMap<>();
            }
            registerMap.put(templateName, data == null ? "[]" : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect));
            return;
        }
        if (isDestroyed() || isInvalid()) {
            return;
        }
        workHandler.post(new RunnableEx() {

            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.registerData(
                        MUSDKInstance.this,
                        data == null ? "[]" : JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect),
                        templateName);
            }
        });
    }

    public void setExecuteContextInternal(Object context) {
        executeContext = context;
    }

    @Override
    public Object getExecuteContext() {
        return executeContext;
    }

    /**
     * An empty component id is logged and dropped; the event data is forwarded unchanged.
     */
    @Override
    public void dispatchEvent(final String componentId, final MUSValue eventData) {
        if (isDestroyed() || isInvalid()) {
            return;
        }
        if (TextUtils.isEmpty(componentId)) {
            LogBuilder.error(instanceId, "Core", "dispatchEvent").a(1, "dispatchEvent of empty eventName", new Object[0]).done();
            return;
        }
        workHandler.post(new RunnableEx() {

            @Override
            public void safeRun() {
                MUSInstanceNativeBridge.dispatchEvent(MUSDKInstance.this,
                        componentId, eventData);
            }
        });
    }

    @Override
    public Map<String, Object> getInstanceTags() {
        return extraObject;
    }

    /**
     * One listener per type: a new one replaces the old one, and after destroy both calls do
     * nothing.
     */
    @Override
    @MainThread
    public void addEventListener(String type, MUSCallback listener) {
        if (globalEventMap != null) {
            globalEventMap.put(type, listener);
        }
    }

    @Override
    @MainThread
    public void removeEventListener(String type) {
        if (globalEventMap != null) {
            globalEventMap.remove(type);
        }
    }

    /**
     * Calls native directly on the calling thread, with no state check.
     */
    @Override
    public void callNativeUINode(int nodeId, String method, MUSValue[] args) {
        MUSInstanceNativeBridge.callNativeUINode(this, nodeId, method, args);
    }

    public boolean useDomAPI() {
        return mUseDomAPI;
    }

    /**
     * Returns null when no render manager is set.
     */
    public INode findNodeById(int nodeId) {
        if (renderManager == null) {
            return null;
        }
        return renderManager.findNodeById(nodeId);
    }

    public void setRootHeight(int rootHeight) {
        this.rootHeight = rootHeight;
    }

    public void setRootWidth(int rootWidth) {
        this.rootWidth = rootWidth;
    }

    public void setJustCreateTagName(String tagName) {
        tempTagName = tagName;
    }

    public String getJustCreateTagName() {
        return tempTagName;
    }

    public void removeTaskFromMain(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public IApmGenerator getApmGenerator() {
        return apmGenerator;
    }

    /**
     * Does nothing unless an APM tracker was created.
     */
    public void addWeexStats(String key, long value) {
        if (mApmForInstance != null) {
            mApmForInstance.recordStage(key, value);
        }
    }

    public MUSInstanceConfig getInstanceConfig() {
        return instanceConfig;
    }

    /**
     * An empty table (no config) makes every trace helper a no-op.
     */
    private long[] getUnicornTraceMethods() {
        if (instanceConfig != null) {
            return instanceConfig.getUnicornTraceMethods();
        }
        return new long[0];
    }

    /**
     * Every trace helper needs MUSRenderTypeUnicorn and a nine-entry table, and passes the entry
     * at its own index to native.
     */
    @Override
    public void unicornTraceEvent0(String tag, String name) {
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (getUnicornTraceMethods().length == 9) {
                MUSInstanceNativeBridge.unicornTraceEvent0(tag, name, getUnicornTraceMethods()[UNICORN_TRACE_EVENT0]);
            }
        }
    }

    @Override
    public void unicornTraceEvent1(String tag, String name,
                                   String argName, String argVal) {
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (getUnicornTraceMethods().length == 9) {
                MUSInstanceNativeBridge.unicornTraceEvent1(tag, name, argName, argVal, getUnicornTraceMethods()[UNICORN_TRACE_EVENT1]);
            }
        }
    }

    @Override
    public void unicornTraceEvent2(String cat, String name,
                                   String argName0, String argVal0,
                                   String argName1, String argVal1) {
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (getUnicornTraceMethods().length == 9) {
                MUSInstanceNativeBridge.unicornTraceEvent2(cat, name, argName0, argVal0, argName1, argVal1, getUnicornTraceMethods()[UNICORN_TRACE_EVENT2]);
            }
        }
    }

    @Override
    public void unicornTraceEnd(String cat) {
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (getUnicornTraceMethods().length == 9) {
                MUSInstanceNativeBridge.unicornTraceEnd(cat, getUnicornTraceMethods()[UNICORN_TRACE_END]);
            }
        }
    }

    /**
     * Callers pass the same id to the matching async end so the two are paired.
     */
    @Override
    public void unicornTraceEventAsyncBegin0(String tag, String name, long id) {
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (getUnicornTraceMethods().length == 9) {
                MUSInstanceNativeBridge.unicornTraceEventAsyncBegin0(tag, name, id, getUnicornTraceMethods()[UNICORN_TRACE_ASYNC_BEGIN0]);
            }
        }
    }

    @Override
    public void unicornTraceEventAsyncEnd0(String tag, String name, long id) {
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (getUnicornTraceMethods().length == 9) {
                MUSInstanceNativeBridge.unicornTraceEventAsyncEnd0(tag, name, id, getUnicornTraceMethods()[UNICORN_TRACE_ASYNC_END0]);
            }
        }
    }

    @Override
    public void unicornTraceEventAsyncBegin1(String tag, String name, long id,
                                             String argName, String argVal) {
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (getUnicornTraceMethods().length == 9) {
                MUSInstanceNativeBridge.unicornTraceEventAsyncBegin1(tag, name, id, argName, argVal, getUnicornTraceMethods()[UNICORN_TRACE_ASYNC_BEGIN1]);
            }
        }
    }

    @Override
    public void unicornTraceEventAsyncEnd1(String cat, String name, long id,
                                           String argName, String argVal) {
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (getUnicornTraceMethods().length == 9) {
                MUSInstanceNativeBridge.unicornTraceEventAsyncEnd1(cat, name, id, argName, argVal, getUnicornTraceMethods()[UNICORN_TRACE_ASYNC_END1]);
            }
        }
    }

    @Override
    public void unicornTraceEventInstant1(String cat, String name,
                                          String argName, String argVal) {
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            if (getUnicornTraceMethods().length == 9) {
                MUSInstanceNativeBridge.unicornTraceEventInstant1(cat, name, argName, argVal, getUnicornTraceMethods()[UNICORN_TRACE_INSTANT1]);
            }
        }
    }

    /**
     * Sent to native directly on the calling thread, and only for MUSRenderTypeUnicorn.
     */
    @Override
    public void registerCSSRule(String selector, JSONObject data) {
        if (instanceConfig != null && instanceConfig.getRenderType() == MUSInstanceConfig.MUSRenderType.MUSRenderTypeUnicorn) {
            MUSInstanceNativeBridge.registerCSSRule(this, MUSValue.ofString(selector), MUSValue.ofJSON(data));
        }
    }

    /**
     * Stored so bindRenderComponent can apply it when the component is bound later.
     */
    @Override
    public void setOnOverscrollListener(IRenderComponent.OverscrollListener overscrollListener) {
        mOverscrollListener = overscrollListener;
        if (unicornComponent != null) {
            unicornComponent.setOnOverscrollListener(mOverscrollListener);
        }
    }


    /**
     * Has effect only when the consumption listener exists, which the MUSRenderTypeUnicorn path
     * creates; otherwise it is only stored for bindRenderComponent.
     */
    @Override
    public void setGestureStateListener(GestureStateListener listener) {
        mGestureStateListener = listener;
        if (mGestureConsumptionTouchListener != null) {
            mGestureConsumptionTouchListener.setGestureStateListener(listener);
            if (unicornComponent != null) {
                unicornComponent.setEventConsumptionMode(true, mGestureConsumptionTouchListener);
            }
        }
    }

    @Override
    public PageApmTracker getWeexInstanceApm() {
        return mApmForInstance;
    }

    public boolean enabledPreRender() {
        return enabledPreRender;
    }

    /**
     * Records the viewport for bindRenderComponent; with pre-rendering enabled, a size such as (0,
     * 800) throws IllegalArgumentException.
     */
    @Override
    public void onPreRendering(int width, int height) {
        if (enabledPreRender == false) {
            return;
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Illegal width or height");
        }
        isOffScreenRendering = true;
        if (viewportSize == null) {
            viewportSize = new int[2];
        }
        viewportSize[0] = width;
        viewportSize[1] = height;
    }

    /**
     * Switches from off-screen to on-screen only once per off-screen period.
     */
    @Override
    public void onScreenRendering() {
        if (enabledPreRender == false) {
            return;
        }
        if (isOffScreenRendering == false) {
            return;
        }
        isOffScreenRendering = false;
        if (unicornComponent != null) {
            unicornComponent.onScreenRendering();
        }
    }

    /**
     * The UI context is unbound first, even when pre-rendering is disabled; the component switches
     * off-screen only when it was on-screen.
     */
    @Override
    public void offScreenRendering() {
        unbindContainerContext();
        if (enabledPreRender == false) {
            return;
        }
        if (isOffScreenRendering == true) {
            return;
        }
        isOffScreenRendering = true;
        if (unicornComponent != null) {
            unicornComponent.offScreenRendering();
        }
    }

    /**
     * The viewport update runs on the main thread.
     */
    @Override
    public void updateViewport() {
        if (unicornComponent != null && !isDestroyed) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unicornComponent.updateViewport();
                }
            });
        }
    }

    public void setIgnoreWhiteScreenReport(boolean ignoreWhiteScreenReport){
        this.ignoreWhiteScreenReport = ignoreWhiteScreenReport;
    }

    private volatile IWeexReportInfoListener weexReportInfoListener;
    @Override
    public void registerReportInfoListener(IWeexReportInfoListener reportInfoListener) {
        weexReportInfoListener = reportInfoListener;
    }

    /**
     * Held weakly so the instance does not keep the view alive. If a component is already bound,
     * consumption starts now; the touch-intercept wrapper is only created in bindRenderComponent.
     */
    @Override
    public void setGestureConsumptionView(View view) {
        if (view == null || mGestureConsumptionTouchListener == null) {
            return;
        }
        mConsumedView = new WeakReference<View>(view);
        mGestureConsumptionTouchListener.setConsumedView(mConsumedView);

        if (unicornComponent != null && rootView != null) {
            unicornComponent.setEventConsumptionMode(true, mGestureConsumptionTouchListener);
            rootView.setOnTouchListener(mGestureConsumptionTouchListener);
        }
    }

    /**
     * A null factory removes the bridge's entry.
     */
    @Override
    public void setJSBridgeInvokeContextFactory(String bridgeName, IWeexJSBridgeInvokeContextFactory factory) {
        if (null == factory) {
            jsBridgesContextFactory.remove(bridgeName);
        } else {
            jsBridgesContextFactory.put(bridgeName, factory);
        }
    }

    /**
     * A null env removes the bridge's entry; callJSBridge passes the env to the factory only when
     * the bridge is first created.
     */
    @Override
    public void setJSBridgeEnv(String bridgeName, Map<String, Object> env) {
        if (null == env) {
            jsBridgesEnv.remove(bridgeName);
        } else {
            jsBridgesEnv.put(bridgeName, env);
        }
    }

    @Override
    public Map<String, Object> getJSBridgeEnv(String bridgeName) {
        return jsBridgesEnv.get(bridgeName);
    }

    /**
     * Only the first non-null group is kept; later calls leave it unchanged.
     */
    private void setWeexInstanceGroup(WeakReference<WeexInstanceGroup> weexInstanceGroup) {
        if (weexInstanceGroup != null && this.mWeakWeexInstanceGroup == null) {
            this.mWeakWeexInstanceGroup = weexInstanceGroup;
        }
    }

    public void dumpEngine() {
        MUSInstanceNativeBridge.dumpEngine(this);
    }

    public String getOriginURLString() {
        String url = getInstanceEnv(KEY_BUNDLE_URL);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        StringBuilder sb = new StringBuilder();
        if (uri.isHierarchical()) {
            sb.append(uri.getScheme());
            sb.append("://");
            sb.append(uri.getAuthority());
        }
        return sb.toString();
    }

    public WeexInstanceGroup getWeakWeexInstanceGroup() {
        if (mWeakWeexInstanceGroup != null && mWeakWeexInstanceGroup.get() != null) {
            return mWeakWeexInstanceGroup.get();
        }
        return null;
    }

    public WeexInstanceGroup getMainWeexInstanceGroup() {
        return mMainWeexInstanceGroup;
    }

    /**
     * Created lazily once, holding this instance weakly.
     */
    public void generateMainWeexInstanceGroup() {
        if (mMainWeexInstanceGroup == null) {
            mMainWeexInstanceGroup = new WeexInstanceGroup(this.getUIContext(), new WeakReference<MUSDKInstance>(this));
        }
    }

    /**
     * Fills the APM page record after a download: end stage, page name, type, bundle URL,
     * container (the activity's simple class name, or "unKnowContainer") and request type, then
     * any extra stats from the config, skipping null values.
     */
    private void reportApmStage(String bundleUrlString, IMUSTemplateManager.TemplateResult result) {
        if (mApmForInstance != null) {
            addWeexStats("wxEndDownLoadBundle", System.currentTimeMillis());
            mApmForInstance.setPageName(bundleUrlString);
            mApmForInstance.addProperty("wxInstanceType", "page");
            mApmForInstance.addProperty("wxBundleUrl", bundleUrlString);
            mApmForInstance.addProperty("wxContainerName", (context.getUIContext() instanceof Activity) ? context.getUIContext().getClass().getSimpleName() : "unKnowContainer");
            mApmForInstance.addProperty("wxRenderType", "weexv2");
            mApmForInstance.addProperty("wxRequestType", result.getRequestType());
            //添加用户接入方埋点
            if (instanceConfig != null && instanceConfig.getExtraStats() != null) {
                for (Map.Entry<String, Long> entry : instanceConfig.getExtraStats().entrySet()) {
                    Long value = entry.getValue();
                    if (value != null) {
                        addWeexStats(entry.getKey(), value.longValue());
                    }
                }
            }
        }
    }

    /**
     * Lets a pre-created instance be handed to a new host: when the config allows it, the UI
     * context is swapped and the new onCreateView listener gets the current render root at once.
     * If the UI is already rendered, onRenderSuccess is replayed so the host can proceed.
     */
    @Override
    @MainThread
    public boolean resetCorePropsOnPreInit(IMUSOnCreateViewListener onCreateViewListener, Context originContext) {
        if (instanceConfig == null || !instanceConfig.isCorePropsResettable()) {
            return false;
        }
        if (originContext != null) {
            getContext().setUIContext(originContext);
        }
        if (onCreateViewListener != null) {
            instanceConfig.setOnCreateViewListener(onCreateViewListener);
            this.onCreateViewListener = onCreateViewListener;
            View renderRoot = getRenderRoot();
            if (renderRoot != null) {
                onCreateViewListener.onCreateView(renderRoot);
            }
        }
        if (isUIReady() && renderListener != null) {
            renderListener.onRenderSuccess(this);
        }
        return true;
    }

    /**
     * Leaves the context without a UI context until resetCorePropsOnPreInit sets one again.
     */
    private void unbindContainerContext() {
        getContext().setUIContext(null);
    }

    @Override
    public boolean isDisplayed() {
        return false;
    }
}
