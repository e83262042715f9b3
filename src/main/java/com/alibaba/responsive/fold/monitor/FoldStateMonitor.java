/*
 * Singleton that tracks whether a foldable screen is expanded, hovered or folded and posts
 * FoldDeviceInfo copies to registered listeners on the main thread. When isBrandImplSupported
 * holds, it delegates to a brand feature object. Otherwise, from Android S, a background task
 * reflectively obtains DeviceStateManagerGlobal and registers a dynamic proxy as its state
 * callback, matching each reported state against the system's folded-state list. Configuration
 * changes refine the status by comparing the current display size with the physical size and the
 * widest width seen. registerObserver calls made before that setup ends are parked in
 * pendingRunnable and replayed once hookFinished is set.
 */
package com.alibaba.responsive.fold.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.responsive.fold.FoldDeviceInfo;
import com.alibaba.responsive.fold.support.FoldScreenSupport;
import com.alibaba.responsive.fold.support.FoldScreenLog;
import com.alibaba.responsive.fold.support.BrandChecker;
import com.alibaba.responsive.fold.support.HiddenApiExemption;
import com.alibaba.responsive.fold.brandimpl.CallbackFoldingFeature;
import com.alibaba.responsive.fold.brandimpl.IBrandFoldingFeature;
import com.alibaba.responsive.fold.brandimpl.OppoFoldingFeature;
import com.alibaba.responsive.fold.brandimpl.VivoFoldingFeature;
import com.alibaba.responsive.fold.constant.FoldScreenConstants;
import com.alibaba.responsive.fold.listener.FoldStateListener;
import com.alibaba.responsive.fold.listener.IFoldFeature;
import com.alibaba.responsive.fold.listener.IFoldStateChangeListener;
import com.alibaba.responsive.fold.orientation.AccelerometerChangeListener;
import com.alibaba.responsive.fold.orientation.ScreenOrientationListener;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.TaskExecutors;
import com.youku.middlewareservice.provider.task.TaskManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 设备状态监听类
 *
 */
public class FoldStateMonitor implements IFoldFeature {

    /**
     * registerObserver refreshes this flag. The constructor, isSupportFoldMode, registerObserver
     * and onConfigurationChanged all return early while it is false.
     */
    private boolean oneConfigSupported = FoldScreenSupport.isSupport();
    /**
     * Becomes true when the brand path is taken or when the background setup ends, whether it
     * succeeds or fails. Until then registerObserver parks its call instead of registering.
     */
    private boolean hookFinished;
    /**
     * Copy-on-write, so the main-thread dispatch loop can iterate while other threads add or
     * remove listeners.
     */
    private CopyOnWriteArrayList<IFoldStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Shared status object. notifyFoldState creates it lazily, onConfigurationChanged mutates it,
     * and unRegisterObserver clears it.
     */
    private FoldDeviceInfo foldDeviceInfo;
    private int physicalWidth;// 展开时的物理屏宽
    private int physicalHeight;// 展开时的物理屏高
    private int displayWidth;// 当前屏宽
    private int displayHeight;// 当前屏高
    /**
     * The largest display width initScreenInfo has seen. Half of it is the folded threshold in
     * onConfigurationChanged.
     */
    private int maximumPhysicalWidth;
    private static volatile FoldStateMonitor instance;

    private ScreenOrientationListener orientationDetector;

    private AccelerometerChangeListener accelerometerListener;

    /**
     * Passed to brand features. A full info refreshes the screen sizes and is then dispatched; a
     * folded flag goes through the same hover check as the system callback.
     */
    private FoldStateListener listenerCallback = new FoldStateListener() {
        @Override
        public void onFoldStateChange(FoldDeviceInfo foldScreenDeviceInfo) {
            FoldStateMonitor.this.initScreenInfo();
            FoldStateMonitor.this.dispatchFoldState(foldScreenDeviceInfo);
        }

        @Override
        public void onFoldedChanged(boolean folded) {
            FoldStateMonitor.this.notifyFoldState(folded);
        }
    };

    private FoldStateMonitor() {
        if (!oneConfigSupported) {
            FoldScreenLog.debug("isOneConfigSupport = false");
            return;
        }
        // Below Android S the constructor stops here and leaves hookFinished false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        initSupportStates();
        if (!isSupportFoldMode()) {
            FoldScreenLog.debug("isSupport false");
            return;
        }

        // Brand features need no reflection, so setup counts as finished at once.
        if (brandImplEnabled) {
            hookFinished = true;
            return;
        }
        hookFinished = false;
        // Reflection runs off the calling thread. hookFinished stays false until it ends, so
        // concurrent registrations are deferred.
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FoldScreenLog.debug("start");
                    // The hidden platform classes must be exempted from API restrictions before
                    // they can be looked up and their methods called.
                    HiddenApiExemption.exempt("Landroid/hardware/devicestate/DeviceStateManager$DeviceStateCallback", "Landroid/hardware/devicestate/DeviceStateManagerGlobal");
                    Class<?> clazz = HiddenApiExemption.findClass("android.hardware.devicestate.DeviceStateManagerGlobal");
                    Method getInstance = clazz.getDeclaredMethod("getInstance");
                    getInstance.setAccessible(true);
                    deviceStateManager = getInstance.invoke(null);
                    Class<?> callbackClazz = HiddenApiExemption.findClass("android.hardware.devicestate.DeviceStateManager$DeviceStateCallback");
                    // The proxy implements the hidden callback interface, and its handler receives
                    // onStateChanged and Object methods alike.
                    callbackProxy = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{callbackClazz}, new InvocationHandler() {
                        @Override
                        public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                            // Reacts only while listeners exist and the folded-state config was
                            // read. States listed in that config count as folded.
                            if (listeners.size() > 0 && foldedDeviceStates != null && TextUtils.equals(method.getName(), "onStateChanged")) {
                                // listener size大于0才通知
                                // args不能为空
                                // 类型要正确
                                if (args != null && args.length >= 1 && (args[0] instanceof Integer)) {
                                    // With a folded-state list of {0}, a reported state 0 gives
                                    // folded true and a state 2 gives false. The result is posted
                                    // so that notifyFoldState runs on the main thread.
                                    int state = (int) args[0];
                                    boolean folded = false;
                                    for (int foldedState : foldedDeviceStates) {
                                        if (foldedState == state) {
                                            folded = true;
                                        }
                                    }
                                    final boolean isFolded = folded;
                                    FoldScreenConstants.sMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyFoldState(isFolded);
                                        }
                                    });
                                }
                            }
                            // equals is answered by identity with the proxy. The Object fallback
                            // below would compare against the handler, which never equals the
                            // proxy.
                            if (TextUtils.equals("equals", method.getName())) {
                                boolean equals = args != null && args[0] == callbackProxy;
                                FoldScreenLog.debug("invoke equals result = " + equals);
                                return equals;
                            }
                            // Other Object methods such as hashCode and toString run on the
                            // handler. Every remaining callback method returns null.
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }
                            return null;
                        }
                    });
                    registerCallbackMethod = clazz.getDeclaredMethod("registerDeviceStateCallback", callbackClazz, Executor.class);
                    registerCallbackMethod.setAccessible(true);
                    unregisterCallbackMethod = clazz.getDeclaredMethod("unregisterDeviceStateCallback", callbackClazz);
                    unregisterCallbackMethod.setAccessible(true);
                    // Taken under the monitor lock, so a registerObserver that saw hookFinished
                    // false has already stored its pendingRunnable, which is now replayed on the
                    // main thread.
                    synchronized (FoldStateMonitor.this) {
                        hookFinished = true;
                        if (pendingRunnable != null) {
                            FoldScreenLog.debug("run async runnable");
                            FoldScreenConstants.sMainHandler.post(pendingRunnable);
                        }
                    }
                    FoldScreenLog.debug("end");
                } catch (Throwable e) {
                    FoldScreenLog.error("init", e);
                } finally {
                    // Set again in finally so that a failed setup still lets registrations
                    // proceed. The reflective fields then stay null.
                    hookFinished = true;
                }
            }
        });
    }

    /**
     * Lazy creation in which every call takes the class lock.
     */
    public static FoldStateMonitor getInstance() {
        synchronized (FoldStateMonitor.class) {
            if (instance == null) {
                instance = new FoldStateMonitor();
            }
        }
        return instance;
    }

    private Object callbackProxy;

    private Object deviceStateManager;
    private Method registerCallbackMethod;
    private Method unregisterCallbackMethod;

    /**
     * Reports hovered only when the hardware says folded and the display is parallel. For example,
     * folded true with displayHeight equal to physicalWidth gives status 2, and anything else
     * gives 1. It dispatches only when no info exists yet or the hovered flag would change.
     */
    private void notifyFoldState(boolean isFolded) {
        boolean isParallel = isParallel();
        final boolean newFoldedState = isFolded && isParallel;
        if (foldDeviceInfo == null || !(foldDeviceInfo.isHovered() == newFoldedState)) {
            if (foldDeviceInfo == null) {
                foldDeviceInfo = new FoldDeviceInfo();
            }
            foldDeviceInfo.foldStatus = newFoldedState ? 2 : 1;
            dispatchFoldState(foldDeviceInfo);
            FoldScreenLog.debug("invoke onFoldStateChange ~isParallelFolded=" + isParallel + " isFolded=" + isFolded);
        }
    }

    @SuppressLint("NewApi")
    private IBrandFoldingFeature createBrandFeature() {
        IBrandFoldingFeature ret =  null;
        String manufactor = (Build.MANUFACTURER==null)? "uknow":Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        switch (manufactor){
            case "oppo":
                ret = new OppoFoldingFeature(listenerCallback);
                break;
            case "vivo":
                ret = new VivoFoldingFeature(listenerCallback);
                break;
        }
        return ret==null?new CallbackFoldingFeature(listenerCallback):ret;
    }

    /**
     * True when the current display height equals the mode's physical width, for example 2200 tall
     * against a physical width of 2200.
     */
    private boolean isParallel() {

        initScreenInfo();
        return displayHeight == physicalWidth;
    }

    /**
     * Keeps the previous values when below API 23 or when there is no display. Display.Mode, which
     * gives the physical size, needs API 23.
     */
    private void initScreenInfo() {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                return;
            }
            WindowManager windowManager = (WindowManager) AppInfoProvider2.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
            if (display == null) {
                return;
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            displayWidth = displayMetrics.widthPixels;
            displayHeight = displayMetrics.heightPixels;
            // Keeps the peak across calls, so the unfolded width survives after the screen folds.
            maximumPhysicalWidth = Math.max(maximumPhysicalWidth, displayWidth);
            Display.Mode mode = display.getMode();
            physicalWidth = mode.getPhysicalWidth();
            physicalHeight = mode.getPhysicalHeight();
        } catch (Exception e) {
            FoldScreenLog.error("initScreenInfo", e);
        }
    }

    private int[] foldedDeviceStates;

    private Runnable pendingRunnable;

    private Executors executorService;

    private Executor callbackExecutor;

    /**
     * Lazily created single-thread executor on which the platform delivers proxy callbacks. It is
     * synchronized so that concurrent registrations share one executor.
     */
    private synchronized Executor getCallbackExecutor() {
        if (callbackExecutor == null) {
            callbackExecutor = TaskExecutors.newSingleThreadExecutor();
        }
        return callbackExecutor;
    }

    /**
     * Reads the framework's config_foldedDeviceStates integer array. On failure the array stays
     * null and the proxy ignores every state change.
     */
    private void initSupportStates() {
        try {
            foldedDeviceStates = Resources.getSystem().getIntArray(Resources.getSystem().getIdentifier("config_foldedDeviceStates", "array", "android"));
            FoldScreenLog.logArray(foldedDeviceStates);
        } catch (Throwable e) {
            FoldScreenLog.error("initSupportStates", e);
        }
    }

    /**
     * Builds a fresh brand feature only to ask it, and returns that feature's answer.
     */
    @Override
    public boolean isSupportFoldMode() {
        if (!oneConfigSupported) {
            FoldScreenLog.debug("isSupportFoldMode isOneConfigSupport = false");
            return false;
        }
        return createBrandFeature().isSupportFoldMode();
    }

    /**
     * 重复注册没有作用
     */
    @Override
    public void registerObserver(final IFoldStateChangeListener listener) {
        // Re-read on every registration, so support can change after construction.
        this.oneConfigSupported = FoldScreenSupport.isSupport();
        if (!oneConfigSupported) {
            FoldScreenLog.debug("registerObserver isOneConfigSupport = false");
            return;
        }
        synchronized (this) {
            if (!hookFinished) {
                // Only the latest deferred listener is kept, and an earlier pending registration
                // is replaced.
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        FoldScreenLog.debug("registerObserver but hook not end, delay run~");
                        registerObserver(listener);
                    }
                };
                FoldScreenLog.debug("registerObserver 1~end");
                return;
            }
        }

        // Registering a listener that is already in the list adds no second copy.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        if (brandImplEnabled) {
            // A new feature replaces any previous one without calling onPageDestroy on it, and the
            // result of getFoldedMode is discarded.
            brandFeature = createBrandFeature();
            brandFeature.getFoldedMode();
            FoldScreenLog.debug("registerObserver~end");
            return;
        }
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                // Unregistering first keeps the proxy registered at most once. When
                // executorService is null, a single-thread executor is created once and reused
                // for every registration.
                HiddenApiExemption.invokeMethod(unregisterCallbackMethod, deviceStateManager, callbackProxy);
                FoldScreenLog.debug("registerObserver invokeResult = " + HiddenApiExemption.invokeMethod(registerCallbackMethod, deviceStateManager, callbackProxy, executorService == null ? getCallbackExecutor() : executorService));
            }

        });

        FoldScreenLog.debug("registerObserver~end");
    }

    /**
     * Posts to the main thread and fills the sizes from the last screen reading, refreshing first
     * if either is zero. Each listener gets its own clone, so its primitive fields are not shared,
     * although extraParams is.
     */
    public void dispatchFoldState(final FoldDeviceInfo deviceInfo) {
        FoldScreenConstants.sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (listeners.size() > 0 && deviceInfo != null) {
                        if (physicalWidth * physicalHeight == 0) {
                            initScreenInfo();
                        }
                        deviceInfo.physicalWidth = physicalWidth;
                        deviceInfo.physicalHeight = physicalHeight;
                        deviceInfo.maximumPhysicalWidth = maximumPhysicalWidth;
                        // The crease is derived from the physical size. For example, a physical
                        // size of 1800x2200 gives foldZoneHeight 900 and foldZoneWidth 2200.
                        deviceInfo.foldZoneHeight = physicalWidth / 2;
                        deviceInfo.foldZoneWidth = physicalHeight;
                        for (IFoldStateChangeListener l : listeners) {
                            l.onFoldStateChange(deviceInfo.clone());
                        }
                    }
                } catch (Exception e) {
                    FoldScreenLog.error("callbackFoldStateChange", e);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (!oneConfigSupported) {
            FoldScreenLog.debug("isOneConfigSupport = false");
            return;
        }
        if (brandImplEnabled && brandFeature != null) {
            brandFeature.onConfigurationChanged(configuration);
            return;
        }
        // Nothing happens until a fold notification has created foldDeviceInfo.
        if (foldDeviceInfo == null) {
            return;
        }
        initScreenInfo();

        // A hovered screen in landscape whose display exactly swaps the physical width and height
        // keeps status 2.
        if (foldDeviceInfo.foldStatus == 2 && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && displayHeight == physicalWidth &&
                displayWidth == physicalHeight) {
            return;
        }
        // With a peak width of 1800, a shorter side of 900 or less counts as folded (3). It is
        // dispatched only on entering that state.
        if (Math.min(displayHeight, displayWidth) <= maximumPhysicalWidth / 2) {
            if (!foldDeviceInfo.isFolded()) {
                foldDeviceInfo.foldStatus = 3;
                dispatchFoldState(foldDeviceInfo);
            }

        } else
            if (foldDeviceInfo.foldStatus != -1) {
            // Reached only when the status is known. A display whose short and long sides match
            // the physical width and height is expanded (1), and any other size becomes unknown
            // (-1). This branch dispatches every time.
            if (Math.min(displayHeight, displayWidth) == physicalWidth && Math.max(displayHeight, displayWidth) == physicalHeight) {
                foldDeviceInfo.foldStatus = 1;
            } else {
                foldDeviceInfo.foldStatus = -1;
            }
            dispatchFoldState(foldDeviceInfo);
        }
    }

    @Override
    public void unRegisterObserver(IFoldStateChangeListener listener) {
        // Removing any one listener also tears down shared state: the status info, the pending
        // registration, the orientation helpers, the brand feature and the system callback, even
        // while other listeners remain.
        listeners.remove(listener);
        this.foldDeviceInfo = null;
        this.pendingRunnable = null;
        if (orientationDetector != null) {
            orientationDetector.release();
            orientationDetector.disable();
            orientationDetector = null;
        }
        if(accelerometerListener!=null){
            accelerometerListener.release();
            accelerometerListener = null;
        }
        if(brandFeature!=null){
            brandFeature.onPageDestroy();
            brandFeature = null;
        }
        HiddenApiExemption.invokeMethod(unregisterCallbackMethod, deviceStateManager, callbackProxy);
    }

    private IBrandFoldingFeature brandFeature;

    /**
     * Instance initialisers run before the constructor body, so this value is ready when the
     * constructor reads it.
     */
    private boolean brandImplEnabled = isBrandImplSupported();

    private boolean isBrandImplSupported() {
        if(BrandChecker.isVivo()){
            FoldScreenLog.debug("vivo~~ return use brand impl");
            return true;
        }
        if(BrandChecker.isOppo()){
            FoldScreenLog.debug("oppo~~ return use brand impl");
            return true;
        }
        return false;
    }
}
