/*
 * Client for the engine's SDR Plus service, reached through a bound AIDL interface. initialize
 * checks that the engine is installed and then requests a bind. onServiceConnected wraps the
 * binder, marks the client connected, initializes the engine with the app's package name,
 * registers for binder death and reports code 11. Each query or setting method first checks
 * connected; if it is false, the method reports code 7 and returns a default. Disconnection
 * reports 12 and binder death reports 13, while destroy unlinks the death recipient and unbinds
 * once. Results and errors reach the app only through the shared FeatureKitManager callback.
 */
package com.hihonor.mcs.media.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.SurfaceView;

import com.hihonor.android.magicx.media.audioengine.IHnSdrPlusInfoService;
import com.hihonor.android.magicx.media.audioengine.IHnStateInfoCallBack;
import com.hihonor.mcs.media.video.log.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Sdr Plus客户端
 */
public class SdrPlusClient extends FeatureKit {
    /**
     * Shared singleton, used to bind, to unbind and to report every result code.
     */
    private FeatureKitManager featureKitManager = null;

    /**
     * Kept so the death recipient can be unlinked in destroy or binderDied; it is null once either
     * has run.
     */
    private IBinder binder = null;

    /**
     * Gate for every public call: set true only when a non-null service connects, and cleared on
     * disconnect, on binder death and in destroy.
     */
    private boolean connected = false;

    /**
     * True from the bind request until destroy, whether or not a connection ever arrived.
     */
    private boolean bound = false;

    private IHnSdrPlusInfoService service;

    /**
     * Context given at construction and used for the package name and for unbinding, while
     * initialize binds with its own argument.
     */
    private Context mContext;

    /**
     * Read by the remote callback at each state change, so clearing it stops forwarding even if
     * remote unregistration fails.
     */
    private OnSdrPlusStateChangedListener stateListener = null;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger2.info("VideoKit.SdrPlusClient", "onServiceConnected");
            // asInterface returns null for a null binder; in that case the client stays
            // disconnected and no code is sent.
            SdrPlusClient.this.service = IHnSdrPlusInfoService.Stub.asInterface(service);
            if (SdrPlusClient.this.service != null) {
                // connected must be true before initEngine runs, because initEngine skips the
                // remote init otherwise.
                SdrPlusClient.this.connected = true;
                SdrPlusClient.this.initEngine(mContext.getPackageName());
                linkBinderToDeath(service);
                // Code 11 is sent only after init and death linking, so calls made in response to
                // it already pass the connected check.
                featureKitManager.onCallBack(11);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.info("VideoKit.SdrPlusClient", "onServiceDisconnected");
            // Only the flag is cleared; service and binder stay set, and calls report code 7 until
            // Android reconnects and onServiceConnected runs again.
            SdrPlusClient.this.connected = false;
            if (featureKitManager != null) {
                featureKitManager.onCallBack(12);
            }
        }
    };

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Logger2.error("VideoKit.SdrPlusClient", "binderDied");
            /* 服务端进程死亡时被调用，解除死亡监听并通知回调。 */
            binder.unlinkToDeath(mDeathRecipient, 0);
            // Marking the client disconnected makes later calls report code 7 instead of reaching
            // the dead service, and clearing binder lets destroy skip the unlink.
            SdrPlusClient.this.connected = false;
            featureKitManager.onCallBack(13);
            binder = null;
        }
    };

    public SdrPlusClient(Context context) {
        featureKitManager = FeatureKitManager.getInstance();
        this.mContext = context;
    }

    /**
     * 获取最小亮度比例
     *
     * @return float
     */
    public float getMinLightnessRatio() {
        Logger2.info("VideoKit.SdrPlusClient", "getMinLightnessRatio");
        // 0 is returned when disconnected, when service is null or on RemoteException, so it
        // cannot be told apart from a real ratio of 0.
        if (!this.connected) {
            Logger2.info("VideoKit.SdrPlusClient", "invalid call getMinLightnessRatio");
            featureKitManager.onCallBack(7);
            return 0;
        }
        try {
            if (SdrPlusClient.this.service != null) {
                return SdrPlusClient.this.service.getMinRatio();
            }
        } catch (RemoteException ex) {
            Logger2.error("VideoKit.SdrPlusClient", "getMinLightnessRatio, RemoteException ex : " + ex.getMessage());
        }
        return 0;
    }

    /**
     * 获取最大亮度比例
     *
     * @return float
     */
    public float getMaxLightnessRatio() {
        Logger2.info("VideoKit.SdrPlusClient", "getMaxLightnessRatio");
        // Uses the same defaults as getMinLightnessRatio: 0 on every failure path.
        if (!this.connected) {
            Logger2.info("VideoKit.SdrPlusClient", "invalid call getMaxLightnessRatio");
            featureKitManager.onCallBack(7);
            return 0;
        }
        try {
            if (SdrPlusClient.this.service != null) {
                return SdrPlusClient.this.service.getMaxRatio();
            }
        } catch (RemoteException ex) {
            Logger2.error("VideoKit.SdrPlusClient", "getMaxLightnessRatio, RemoteException ex : " + ex.getMessage());
        }
        return 0;
    }

    /**
     * 注册SDR Plus状态监听器
     *
     * @param listener 状态改变监听器
     */
    public void registerStateListener(OnSdrPlusStateChangedListener listener) {
        Logger2.info("VideoKit.SdrPlusClient", "registerSdrPlusStateChangedListener, listener = " + listener);
        if (!this.connected) {
            Logger2.info("VideoKit.SdrPlusClient", "invalid call registerSdrPlusStateChangedListener");
            featureKitManager.onCallBack(7);
            return;
        }
        // The listener is stored before the remote registration, so a failed registration still
        // leaves it set.
        this.stateListener = listener;
        try {
            if (this.service != null) {
                Logger2.info("VideoKit.SdrPlusClient", "registerStateNotification");
                // A new stub is registered on each call, and its onStateChanged runs on a binder
                // thread, so the listener is not called on the main thread.
                this.service.registerStateNotification(new IHnStateInfoCallBack.Stub() {
                    @Override
                    public void onStateChanged(int state) {
                        if (SdrPlusClient.this.stateListener != null) {
                            SdrPlusClient.this.stateListener.onSdrPlusStateChanged(state);
                        }
                    }
                });
            }
        } catch (RemoteException ex) {
            Logger2.error("VideoKit.SdrPlusClient",
                    "registerSdrPlusStateChangedListener, RemoteException ex: " + ex.getMessage());
        }
    }

    /**
     * 设置SDR Plus flag
     *
     * @param surfaceView 设置SDR Plus flag的视图控件
     * @param flag 0 开启，1 关闭
     * @return boolean
     */
    public boolean setSdrPlusFlag(SurfaceView surfaceView, int flag) {
        // Both a connection and a context are required; if either is missing, code 7 is reported.
        if (!this.connected || mContext == null) {
            Logger2.info("VideoKit.SdrPlusClient", "invalid call setSdrPlusFlag");
            featureKitManager.onCallBack(7);
            return false;
        }
        try {
            // If the remote permission check returns false, code 8 is reported and the surface is
            // left unchanged.
            if (this.service != null && !this.service.checkPermission()) {
                Logger2.info("VideoKit.SdrPlusClient", "checkPermission failed");
                featureKitManager.onCallBack(8);
                return false;
            }
            // The extension class is loaded by reflection, so on a platform without it the method
            // returns false through ClassNotFoundException instead of failing to link.
            Class<?> surfaceViewExClass = Class.forName("com.hihonor.android.view.SurfaceViewEx");
            Method setExtensionLayerFlag = surfaceViewExClass.getMethod("setExtensionLayerFlag",
                    new Class[]{SurfaceView.class, int.class});
            Object surfaceViewEx = surfaceViewExClass.newInstance();
            String message;
            // Flag 0 passes 131 and flag 1 passes 0 to setExtensionLayerFlag; any other flag
            // changes nothing but still returns true.
            if (flag == 0) {
                setExtensionLayerFlag.invoke(surfaceViewEx, surfaceView, 131);
                message = "enableSurface successful";
            } else if (flag == 1) {
                setExtensionLayerFlag.invoke(surfaceViewEx, surfaceView, 0);
                message = "disableSurface successful";
            } else {
                message = "flag" + flag;
            }
            Logger2.info("VideoKit.SdrPlusClient", message);
            return true;
        } catch (ClassNotFoundException ex) {
            Logger2.error("VideoKit.SdrPlusClient", "ClassNotFoundException ex: " + ex.getMessage());
            return false;
        } catch (InvocationTargetException ex) {
            Logger2.error("VideoKit.SdrPlusClient", "InvocationTargetException ex: " + ex.getMessage());
            return false;
        } catch (NoSuchMethodException ex) {
            Logger2.error("VideoKit.SdrPlusClient", "NoSuchMethodException ex: " + ex.getMessage());
            return false;
        } catch (IllegalAccessException ex) {
            Logger2.error("VideoKit.SdrPlusClient", "IllegalAccessException ex: " + ex.getMessage());
            return false;
        } catch (InstantiationException ex) {
            Logger2.error("VideoKit.SdrPlusClient", "InstantiationException ex: " + ex.getMessage());
            return false;
        } catch (RemoteException ex) {
            Logger2.error("VideoKit.SdrPlusClient", "RemoteException ex: " + ex.getMessage());
            return false;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Because the recipient is unlinked first, no death notification reaches this client after
        // it is destroyed.
        if (this.binder != null) {
            this.binder.unlinkToDeath(this.mDeathRecipient, 0);
            this.binder = null;
        }
        // Clearing bound before unbinding makes a second destroy a no-op.
        if (this.bound) {
            this.bound = false;
            this.connected = false;
            featureKitManager.unbindEngineService(mContext, mServiceConnection);
        }
    }

    /**
     * 获取SDR Plus状态
     *
     * @return int
     */
    public int getCurrentSdrPlusState() {
        Logger2.info("VideoKit.SdrPlusClient", "getCurrentSdrPlusState");
        // -1 is returned on every failure path, so callers must treat it as no state.
        if (!this.connected) {
            Logger2.info("VideoKit.SdrPlusClient", "invalid call getCurrentSdrPlusState");
            featureKitManager.onCallBack(7);
            return -1;
        }
        try {
            if (this.service != null) {
                return this.service.getCurrentSdrPlusState();
            }
        } catch (RemoteException ex) {
            Logger2.error("VideoKit.SdrPlusClient", "getCurrentSdrPlusState, RemoteException ex : " + ex.getMessage());
        }
        return -1;
    }

    /**
     * 取消注册SDR Plus状态监听器
     */
    public void unregisterStateListener() {
        Logger2.info("VideoKit.SdrPlusClient", "unregisterSdrPlusStateChangedListener");
        if (!this.connected) {
            Logger2.info("VideoKit.SdrPlusClient", "invalid call unregisterSdrPlusStateChangedListener");
            featureKitManager.onCallBack(7);
            return;
        }
        // The listener is cleared locally before the remote call, so forwarding stops even if
        // unRegisterStateNotification throws.
        this.stateListener = null;
        try {
            if (this.service != null) {
                this.service.unRegisterStateNotification();
            }
        } catch (RemoteException ex) {
            Logger2.error("VideoKit.SdrPlusClient",
                    "unregisterSdrPlusStateChangedListener, RemoteException e:" + ex.getMessage());
        }
    }

    /**
     * A null context returns without a code, and a missing or outdated engine reports code 3;
     * otherwise a bind is requested.
     */
    public void initialize(Context context) {
        Logger2.info("VideoKit.SdrPlusClient", "initialize");
        if (context == null) {
            Logger2.info("VideoKit.SdrPlusClient", "initialize, context is null");
            return;
        }

        if (!FeatureKitManager.isEngineInstalled(context)) {
            Logger2.info("VideoKit.SdrPlusClient", "initialize, not install AudioEngine");
            featureKitManager.onCallBack(3);
            return;
        }
        bindService(context);
    }

    /**
     * binder is stored even if linking fails; a RemoteException here means the service process has
     * already died, and it is reported as code 4.
     */
    private void linkBinderToDeath(IBinder binder) {
        this.binder = binder;
        if (binder != null) {
            try {
                binder.linkToDeath(this.mDeathRecipient, 0);
            } catch (RemoteException ex) {
                featureKitManager.onCallBack(4);
                Logger2.error("VideoKit.SdrPlusClient",
                        "serviceLinkToDeath, RemoteException ex : " + ex.getMessage());
            }
        }
    }

    private void bindService(Context context) {
        Logger2.info("VideoKit.SdrPlusClient", "bindService");
        // An already connected client reports code 11 again instead of binding a second time.
        if (this.connected) {
            featureKitManager.onCallBack(11);
            return;
        }
        if (this.featureKitManager != null && !this.connected) {
            this.featureKitManager.bindEngineService(context, mServiceConnection,
                    "com.hihonor.android.magicx.media.audioengine.HnSdrPlusInfoServiceImpl");
            // bound is set as soon as the request is made, so destroy will unbind even if no
            // connection ever arrived.
            this.bound = true;
        }
    }

    /**
     * Sends the app's package name to the service; a RemoteException is only logged, and the
     * connection is still reported as code 11.
     */
    private void initEngine(String appPackageName) {
        try {
            if (this.service != null && this.connected) {
                Logger2.info("VideoKit.SdrPlusClient", "serviceInit");
                service.init(appPackageName);
            }
        } catch (RemoteException ex) {
            Logger2.error("VideoKit.SdrPlusClient", "isSupported,RemoteException ex :" + ex.getMessage());
        }
    }
}
