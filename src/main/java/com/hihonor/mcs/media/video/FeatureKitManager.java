/*
 * Process-wide singleton shared by the feature kits. It creates kits by numeric type, checks that
 * the engine package is installed at a minimum version, binds and unbinds the engine's services,
 * and forwards integer result codes to one registered callback. A caller sets a callback and then
 * calls createFeatureKit. The returned kit binds asynchronously and reports its progress through
 * onCallBack. Because there is one instance and one callback field, the codes from every kit reach
 * the same callback.
 */
package com.hihonor.mcs.media.video;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.hihonor.mcs.media.video.log.Logger2;

/**
 * 效果Kit管理类
 */
public class FeatureKitManager {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static FeatureKitManager instance = null;

    private static final Object instanceLock = new Object();

    private static final Object unbindLock = new Object();

    private static final Object callbackLock = new Object();

    private static final Object bindLock = new Object();

    /**
     * Single receiver for codes from all kits; setCallback replaces it, and while it is null
     * onCallBack drops every code.
     */
    private IVideoServiceCallback callback = null;

    private FeatureKitManager() {
    }

    /**
     * 获取FeatureKitManager单例
     *
     * @return FeatureKitManager
     */
    public static FeatureKitManager getInstance() {
        // Holding the lock across both the check and the assignment means concurrent first calls
        // all get the same instance.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new FeatureKitManager();
            }
            return instance;
        }
    }

    /**
     * 获取引擎是否安装且版本满足要求
     *
     * @param context context
     * @return boolean
     */
    public static boolean isEngineInstalled(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        "com.hihonor.android.magicx.media.audioengine", 0);
                long enginVersionCode = packageInfo.versionCode;
                // Minimum engine versionCode: an installed 1000001299 returns false, while
                // 1000001300 or higher returns true.
                long videoKitVersionCode = 1000001300L;
                Logger2.info("VideoKit.FeatureKitManager", " isDeviceSupport is true, " + "enginVersionCode="
                        + enginVersionCode + " videoKitVersionCode=" + videoKitVersionCode);
                if (enginVersionCode < videoKitVersionCode) {
                    Logger2.error("VideoKit.FeatureKitManager",
                            "found package: com.hihonor.android.magicx.media.audioengine");
                    return false;
                }
                return true;
            } else {
                Logger2.error("VideoKit.FeatureKitManager", "packageManager is null");
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error("VideoKit.FeatureKitManager", "isVideoKitSupport ,NameNotFoundException");
            return false;
        }
    }

    public IVideoServiceCallback getCallback() {
        return callback;
    }

    /**
     * 创建功能Kit方法
     *
     * @param type kit类型
     * @param context context
     *
     * @return 功能Kit，失败时为null
     */
    @Nullable
    public <T extends FeatureKit> T createFeatureKit(int type, Context context) {
        // The cast to T is unchecked, so a caller that asks for the wrong kit type gets a
        // ClassCastException where it assigns the result, not inside this method.
        Logger2.info("VideoKit.FeatureKitManager", "createFeatureKit, type =" + type);
        if (context == null) {
            return null;
        }
        switch (type) {
            case 1:
                HdrLightnessClient client = new HdrLightnessClient(context);
                client.initialize(context);
                return (T) client;
            // SdrPlusClient.initialize can return before the service connects; the connection is
            // reported later through onCallBack, so the kit is not usable as soon as it is
            // returned.
            case 3:
                SdrPlusClient client2 = new SdrPlusClient(context);
                client2.initialize(context);
                return (T) client2;
            // Any type other than 1 or 3 yields null, as does a null context.
            default:
                Logger2.info("VideoKit.FeatureKitManager", "createFeatureKit, type error");
                return null;
        }
    }

    /**
     * 解绑引擎服务
     *
     * @param context context
     */
    public void unbindEngineService(Context context, ServiceConnection ServiceConnection) {
        Logger2.info("VideoKit.FeatureKitManager", "unbindService");
        synchronized (unbindLock) {
            // With a null context the unbind is skipped without any log or code.
            if (context != null) {
                context.unbindService(ServiceConnection);
            }
        }
    }

    /**
     * 绑定引擎服务
     *
     * @param context context
     * @param serviceConnection ServiceConnection
     * @param className 服务className
     */
    public void bindEngineService(Context context, ServiceConnection serviceConnection, String className) {
        synchronized (bindLock) {
            if (context != null) {
                Intent intent = new Intent();
                // The explicit package and class name target one service inside the engine
                // package; BIND_AUTO_CREATE starts that service if it is not running.
                intent.setClassName("com.hihonor.android.magicx.media.audioengine",
                        className);
                try {
                    Logger2.info("VideoKit.FeatureKitManager", "bindService");
                    context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                } catch (SecurityException ex) {
                    Logger2.error("VideoKit.FeatureKitManager", "bindService, SecurityException, " + ex.getMessage());
                }
            }
        }
    }

    public void setCallback(IVideoServiceCallback callback) {
        this.callback = callback;
    }

    /**
     * 向callback回调结果码
     *
     * @param result 结果code
     */
    public void onCallBack(int result) {
        Logger2.info("VideoKit.FeatureKitManager", "onCallBack, result = " + result);
        // The callback runs on whichever thread called onCallBack, which for connection events is
        // the thread delivering ServiceConnection or binder-death callbacks.
        synchronized (callbackLock) {
            if (getCallback() != null) {
                getCallback().onResult(result);
            }
        }
    }

}
