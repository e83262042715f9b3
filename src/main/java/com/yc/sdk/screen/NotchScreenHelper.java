/*
 * Lazily picks one notch-handling strategy for the running device and forwards notch queries and
 * full-screen layout requests to it. The first call that receives a Window runs initNotchSupport,
 * which chooses by API level and, on API 26 and above, by ROM checks. The choice is kept in the
 * singleton for the rest of the process. The helper methods differ only in when they apply the
 * status-bar-using layout: at once, on API 26 and up only, or each time the decor view attaches.
 * getStatusHeight bypasses the strategy entirely.
 */
package com.yc.sdk.screen;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.yc.sdk.screen.core.INotchSupport;
import com.yc.sdk.screen.core.OnNotchCallBack;
import com.yc.sdk.screen.impl.DefaultNotchSupport;
import com.yc.sdk.screen.impl.FtNotchAdapter;
import com.yc.sdk.screen.impl.NotchSupportVariantB;
import com.yc.sdk.screen.impl.NotchSupportVariantC;
import com.yc.sdk.screen.impl.NotchSupportVariantD;
import com.yc.sdk.screen.impl.NotchSupportVariantE;
import com.yc.sdk.screen.impl.NotchSupportVariantF;
import com.yc.sdk.screen.impl.NotchSupportVariantG;
import com.yc.sdk.screen.util.NotchUtils;
import com.yc.sdk.screen.util.RomChecker;

/**
 * 刘海屏适配工具类：Api 28 及以上与 Api 26-27 按 ROM 选择不同实现，更低版本使用默认实现
 */
public class NotchScreenHelper {

    private static NotchScreenHelper instance;
    private INotchSupport notchSupport;
    /**
     * Set only when no strategy could be chosen; otherwise isNotchScreen queries the strategy on
     * every call and notchResult just holds the latest answer.
     */
    private boolean notchChecked = false;
    private boolean notchResult = false;

    public static NotchScreenHelper getInstance() {
        // Set on every call, even before the instance exists, so merely asking for the helper
        // marks it as used.
        NotchUtils.notchHelperUsed = true;
        if (instance == null) {
            synchronized (NotchScreenHelper.class) {
                if (instance == null) {
                    instance = new NotchScreenHelper();
                }
            }
        }
        return instance;
    }
    /**
     * Read once at class load; initNotchSupport compares against it.
     */
    private static final int sdkVersion = Build.VERSION.SDK_INT;

    private NotchScreenHelper() {
        notchSupport = null;
    }

    public boolean isNotchScreen(Window window) {
        if (!notchChecked) {
            if (notchSupport == null) {
                initNotchSupport(window);
            }
            if (notchSupport == null) {
                notchChecked = true;
                notchResult = false;
            } else {
                notchResult = notchSupport.isNotchScreen(window);
            }
        }
        return notchResult;
    }

    public int getNotchHeight(Window window) {
        if (notchSupport == null) {
            initNotchSupport(window);
        }
        if (notchSupport == null) {
            return 0;
        } else {
            return notchSupport.getNotchHeight(window);
        }
    }

    public int getStatusHeight(Window window) {
        // Does not touch or initialize the strategy, so it works before any other method has been
        // called.
        return NotchUtils.getStatusBarHeight(window.getContext());
    }

    /**
     * 按 Activity 当前的横竖屏方向设置非刘海区域
     */
    public void applyFullScreenForActivity(Activity activity) {
        // Undefined orientation is not portrait, so it gets the landscape setting.
        fullScreenByOrientation(activity.getWindow(), null,
                isPortrait(activity));
    }

    /**
     * 主动设置非刘海区域，根据传入的方向选择竖屏或横屏的设置方式
     *
     * @param window
     * @param callBack 回调
     * @param fullScreenPortrait 是否设置竖屏
     */
    public void fullScreenByOrientation(Window window, OnNotchCallBack callBack,
            boolean fullScreenPortrait) {
        if (notchSupport == null) {
            initNotchSupport(window);
        }
        if (notchSupport == null) {
            return;
        }
        if (fullScreenPortrait) {
            notchSupport.fullScreenDontUseStatusForPortrait(window, callBack);
        } else {
            notchSupport.fullScreenDontUseStatusForLandscape(window, callBack);
        }
    }

    /**
     * 延迟调用：window.decorView 配置 attach 监听，attach 到 window 之后再调用 fullScreenUseStatus
     *
     * @param window
     */
    public void fullScreenOnAttach(final Window window,
            final OnNotchCallBack callBack) {
        // Adds a new listener on each call and never removes it, so the layout is reapplied on
        // every attach, once per listener; detaching does nothing.
        window.getDecorView().addOnAttachStateChangeListener(
                new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        fullScreenUseStatus(window, callBack);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
    }

    /**
     * 立即调用 fullScreenUseStatus，不带回调
     *
     * @param window
     */
    public void fullScreenWithStatus(final Window window) {
        fullScreenUseStatusSimple(window);

    }

    // 仅在 Api 26 及以上生效
    public void fullScreenOnApi26Plus(final Window window) {
        // Below API 26 the call is a no-op; 26 and up behave like fullScreenWithStatus.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            fullScreenUseStatusSimple(window);
        }
    }

    /**
     * 调用 fullScreenUseStatus，不带回调
     *
     * @param window
     */
    public void fullScreenUseStatusSimple(final Window window) {
        fullScreenUseStatus(window, null);
    }

    /**
     * 主动设置非刘海区域，使用状态栏区域
     *
     * @param window
     * @param callBack 回调
     */
    public void fullScreenUseStatus(Window window, OnNotchCallBack callBack) {
        if (notchSupport == null) {
            initNotchSupport(window);
        }
        if (notchSupport != null) {
            notchSupport.fullScreenUseStatus(window, callBack);
        }
    }

    private void initNotchSupport(Window window) {
        // Returns early once chosen, so the strategy is fixed after the first call even if another
        // window is passed later.
        if (notchSupport != null) {
            return;
        }
        // Below API 26 no ROM check runs and the default strategy is used.
        if (sdkVersion < Build.VERSION_CODES.O) {
            notchSupport = new DefaultNotchSupport();
            return;
        }

        RomChecker instance = RomChecker.getInstance();
        // On API 26 and 27 the ROM checks run in this order and the first match wins, so a device
        // matching several checks gets the earliest listed strategy; no match falls back to the
        // default.
        if (sdkVersion < Build.VERSION_CODES.P) {
            if (instance.isVariantBRom()) {
                notchSupport = new NotchSupportVariantB();
            } else if (instance.isVariantCRom()) {
                notchSupport = new NotchSupportVariantC();
            } else if (instance.isFtRom()) {
                notchSupport = new FtNotchAdapter();
            } else if (instance.isVariantDRom()) {
                notchSupport = new NotchSupportVariantD();
            } else if(instance.isVariantGRom()){
                notchSupport = new NotchSupportVariantG();
            } else {
                notchSupport = new DefaultNotchSupport();
            }
        } else {
            /*
             * Android 9.0 及以上版本
             */
            if (instance.isVariantBRom()) {
                notchSupport = new NotchSupportVariantE();
            } else {
                notchSupport = new NotchSupportVariantF();
            }
        }
    }

    private boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

}
