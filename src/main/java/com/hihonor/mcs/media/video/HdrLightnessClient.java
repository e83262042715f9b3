/*
 * Binds to an external HDR light-info service through the shared FeatureKitManager, then forwards
 * HDR enable and disable requests and brightness notifications to it. initialize checks that the
 * engine is installed and calls bindService. onServiceConnected sets connected, sends the app
 * package name to the remote init, links a death recipient and reports code 6. The HDR and
 * listener methods first check connected and report code 7 when it is false, so callers must wait
 * until the connection has arrived. Surface modes are set by reflection on a SurfaceView extension
 * class, and the remote service switches the matching mode.
 */
package com.hihonor.mcs.media.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.hihonor.android.magicx.media.audioengine.IHnLightInfoCallBack;
import com.hihonor.android.magicx.media.audioengine.IHnLightInfoService;
import com.hihonor.mcs.media.video.log.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Client of the HDR lightness service
 */
public class HdrLightnessClient extends FeatureKit {
    private static final String TAG = "VideoKit.HdrLightnessClient";

    /**
     * Proxy set in onServiceConnected. Disconnect and destroy do not clear it, so the public
     * methods gate on connected rather than on this being non-null.
     */
    private IHnLightInfoService lightService = null;

    /**
     * Manager that performs the actual bind and unbind and receives the numeric status codes
     * passed to onCallBack.
     */
    private FeatureKitManager manager = null;

    /**
     * Binder the death recipient is linked to. binderDied and destroy both null it after
     * unlinking, so whichever runs second skips the unlink.
     */
    private IBinder binder = null;

    /**
     * True from a successful connection until a disconnect, binder death or destroy. Every remote
     * call checks it.
     */
    private boolean connected = false;

    /**
     * Set as soon as a bind is requested, before any connection arrives, so destroy still unbinds
     * a pending bind.
     */
    private boolean bound = false;

    private Context mContext;

    /**
     * Read by the remote callback on every brightness change. Unregister nulls it so that later
     * notifications are dropped.
     */
    private OnLightnessChangedListener lightnessListener = null;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger2.info(TAG, "onServiceConnected");
            // asInterface returns null for a null binder. In that case connected stays false and
            // no code is sent.
            lightService = IHnLightInfoService.Stub.asInterface(service);
            if (lightService != null) {
                connected = true;
                // connected must already be true here, because initRemoteService skips the remote
                // init when the flag is false.
                initRemoteService(mContext.getPackageName());
                linkDeathRecipient(service);
                // Code 6 is sent only after init and death linking. bindService sends the same
                // code when a connection already exists.
                manager.onCallBack(6);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.info(TAG, "onServiceDisconnected");
            // lightService is kept, but the cleared flag makes the public methods return early
            // with code 7.
            connected = false;
            if (manager != null) {
                manager.onCallBack(10);
            }
        }
    };

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Logger2.error(TAG, "binderDied");
            // Unlinks, clears connected and reports code 9. binder is nulled last, so a later
            // destroy does not unlink a second time.
            binder.unlinkToDeath(mDeathRecipient, 0);
            connected = false;
            manager.onCallBack(9);
            binder = null;
        }
    };

    public HdrLightnessClient(Context context) {
        manager = FeatureKitManager.getInstance();
        mContext = context;
    }

    /**
     * Stores the binder even when linking fails. linkToDeath throws RemoteException if the remote
     * is already dead, and that case reports code 4.
     */
    private void linkDeathRecipient(IBinder o) {
        binder = o;
        if (null != binder) {
            try {
                binder.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException ex) {
                manager.onCallBack(4);
                Logger2.error(TAG, "serviceLinkToDeath, RemoteException ex : " + ex.getMessage());
            }
        }
    }

    /**
     * Sends the caller's package name to the service. A RemoteException is only logged, so the
     * connection still counts as established.
     */
    private void initRemoteService(String name) {
        try {
            if (lightService != null && connected) {
                Logger2.info(TAG, "serviceInit");
                lightService.init(name);
            }
        } catch (RemoteException e) {
            Logger2.error(TAG, "isSupported," + "RemoteException ex :" + e.getMessage());
        }
    }

    /**
     * FloatingMode data structure
     */
    public static class FloatingMode {
        /**
         * Read by enableSurfaceHdrMode: when true, the service's color mode is disabled instead of
         * HDR being enabled.
         */
        private boolean mIsFloating;

        public void setFloating(boolean isFloating) {
            mIsFloating = isFloating;
        }

        public boolean isFloating() {
            return mIsFloating;
        }
    }

    private void bindService(Context context) {
        Logger2.info(TAG, "bindService");
        // When already connected, code 6 is reported at once and no second bind is made. Otherwise
        // the manager binds to the named implementation and bound is set immediately; the
        // connection itself arrives later through mServiceConnection. If manager is null, nothing
        // happens.
        if (connected) {
            manager.onCallBack(6);
            return;
        } else if ((manager != null) && (!connected)) {
            manager.bindEngineService(context, mServiceConnection,
                "com.hihonor.android.magicx.media.audioengine.HnLightInfoServiceImpl");
            bound = true;
        }
    }

    /**
     * The method is to initialize Kit to make the resource ready for use.
     *
     * @param context {@link Context} of app
     */
    public void initialize(Context context) {
        Logger2.info(TAG, "initialize");
        // A null context returns without any status code, unlike the missing-engine case below.
        if (context == null) {
            Logger2.info(TAG, "initialize, context is null");
            return;
        }
        // Without the engine installed, code 3 is reported and no bind is attempted.
        if (!FeatureKitManager.isEngineInstalled(context)) {
            Logger2.info(TAG, "initialize, not install AudioEngine");
            manager.onCallBack(3);
            return;
        }
        bindService(context);
    }

    @Override
    public void destroy() {
        // The superclass teardown runs first. The unbind happens whenever bindService has
        // requested a binding.
        super.destroy();
        Logger2.info(TAG, "destroy, mIsServiceConnected = " + connected);
        // Unlinks while the reference is still held, then drops it so the death recipient cannot
        // fire after destroy.
        if (binder != null) {
            binder.unlinkToDeath(mDeathRecipient, 0);
            binder = null;
        }
        // Cleared before unbinding, so any public call made after destroy returns early with code
        // 7.
        connected = false;
        if (bound) {
            bound = false;
            manager.unbindEngineService(mContext, mServiceConnection);
        }
    }

    /**
     * The method is used to disable surface hdr mode.
     *
     * @param surface {@link SurfaceView} that needs to be disabled
     */
    public void disableSurfaceHdrMode(SurfaceView surface) {
        Logger2.info(TAG, "disableSurfaceHdrMode");
        if (!connected) {
            Logger2.info(TAG, "invalid call disableSurfaceHdrMode");
            manager.onCallBack(7);
            return;
        }
        try {
            // The remote permission check runs first. A failure reports code 8 and leaves the
            // surface untouched. The check is skipped when lightService is null.
            if (lightService != null && !lightService.checkPermission()) {
                Logger2.info(TAG, "checkPermission failed");
                manager.onCallBack(8);
                return;
            }
            // Loads SurfaceViewEx by reflection and calls setExtensionLayerFlag on a new instance
            // with flag 0x80. enableSurfaceHdrMode makes the same call with 0x81.
            Class<?> clazz = Class.forName("com.hihonor.android.view.SurfaceViewEx");
            Method method = clazz.getMethod("setExtensionLayerFlag", SurfaceView.class, int.class);
            method.invoke(clazz.newInstance(), surface, 0x00000080);
            // Also turns HDR off in the service. Passing null is accepted because
            // disableTextureHdrMode never reads its parameter.
            disableTextureHdrMode(null);
        } catch (ClassNotFoundException e) {
            Logger2.error(TAG, "ClassNotFoundException ex: " + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger2.error(TAG, "InvocationTargetException ex: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger2.error(TAG, "NoSuchMethodException ex: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger2.error(TAG, "IllegalAccessException ex: " + e.getMessage());
        } catch (InstantiationException e) {
            Logger2.error(TAG, "InstantiationException ex: " + e.getMessage());
        } catch (RemoteException e) {
            Logger2.error(TAG, "RemoteException ex: " + e.getMessage());
        }
    }

    /**
     * The method is used to disable texture hdr mode.
     *
     * @param texture {@link TextureView} that needs to be disabled
     */
    public void disableTextureHdrMode(@Nullable TextureView texture) {
        Logger2.info(TAG, "disableTextureHdrMode");
        if (!connected) {
            Logger2.info(TAG, "invalid call disableTextureHdrMode");
            manager.onCallBack(7);
            return;
        }
        try {
            // The TextureView argument is unused. Only the service-wide disableHdrMode is called.
            if (lightService != null) {
                lightService.disableHdrMode();
            }
        } catch (RemoteException e) {
            Logger2.error(TAG, "disableHdrMode, RemoteException ex : " + e.getMessage());
        }
    }

    /**
     * The method is used to register lightness changed listener.
     *
     * @param listener {@link OnLightnessChangedListener} for registration
     */
    public void registerLightnessChangedListener(OnLightnessChangedListener listener) {
        Logger2.info(TAG, "registerLightnessChangedListener, listener = " + listener);
        if (!connected) {
            Logger2.info(TAG, "invalid call registerLightListener");
            manager.onCallBack(7);
            return;
        }
        // Stored before the remote registration, so it stays set even if that call throws.
        this.lightnessListener = listener;
        try {
            if (lightService != null) {
                Logger2.info(TAG, "registerBrightnessNotification");
                // Each call registers a fresh stub. The stub reads lightnessListener at delivery
                // time, so a later register or unregister changes where notifications go.
                lightService.registerBrightnessNotification(new IHnLightInfoCallBack.Stub() {
                    @Override
                    public void onLightChanged(float brightNess) {
                        if (lightnessListener != null) {
                            lightnessListener.onLightnessChanged(brightNess);
                        }
                    }
                });
            }
        } catch (RemoteException e) {
            Logger2.error(TAG, "registerLightListener," + "RemoteException ex: " + e.getMessage());
        }
    }

    /**
     * The method is to enable surface hdr mode.
     *
     * @param surface {@link SurfaceView} that needs to be enable surface hdr mode
     * @param floatingMode floating mode of the window, may be null
     * @return Whether the mode is successfully enabled.
     *     true:success false:failed
     */
    public boolean enableSurfaceHdrMode(SurfaceView surface,
                                        @Nullable FloatingMode floatingMode) {
        Logger2.info(TAG, "enableSurfaceHdrMode");
        // A null context also fails here, unlike the other calls. Every failure path returns
        // false, and true means the reflection call and any remote call finished without an
        // exception.
        if (!connected || mContext == null) {
            Logger2.info(TAG, "invalid call enableSurfaceHdrMode");
            manager.onCallBack(7);
            return false;
        }
        try {
            if (lightService != null && !lightService.checkPermission()) {
                Logger2.info(TAG, "checkPermission failed");
                manager.onCallBack(8);
                return false;
            }
            Class<?> clazz = Class.forName("com.hihonor.android.view.SurfaceViewEx");
            Method method = clazz.getMethod("setExtensionLayerFlag", SurfaceView.class, int.class);
            // The layer flag is applied before the mode call, so a RemoteException from the
            // service returns false with flag 0x81 already set on the surface.
            method.invoke(clazz.newInstance(), surface, 0x00000081);
            // Example: a floatingMode whose isFloating is true calls disableColorMode and skips
            // enableHdrMode. A null or non-floating mode calls enableHdrMode.
            if (lightService != null && floatingMode != null && floatingMode.isFloating()) {
                Logger2.info(TAG, "disableColorMode");
                lightService.disableColorMode();
            } else if (lightService != null) {
                lightService.enableHdrMode();
            }
        } catch (ClassNotFoundException e) {
            Logger2.error(TAG, "ClassNotFoundException ex: " + e.getMessage());
            return false;
        } catch (InvocationTargetException e) {
            Logger2.error(TAG, "InvocationTargetException ex: " + e.getMessage());
            return false;
        } catch (NoSuchMethodException e) {
            Logger2.error(TAG, "NoSuchMethodException ex: " + e.getMessage());
            return false;
        } catch (IllegalAccessException e) {
            Logger2.error(TAG, "IllegalAccessException ex: " + e.getMessage());
            return false;
        } catch (InstantiationException e) {
            Logger2.error(TAG, "InstantiationException ex: " + e.getMessage());
            return false;
        } catch (RemoteException e) {
            Logger2.error(TAG, "RemoteException ex: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * The method is used to un register lightness changed listener.
     */
    public void unregisterLightnessChangedListener() {
        Logger2.info(TAG, "unregisterLightnessChangedListener");
        if (!connected) {
            Logger2.info(TAG, "invalid call unregisterLightListener");
            manager.onCallBack(7);
            return;
        }
        // Cleared before the remote call, so even if unregistering throws, the previously
        // registered stub forwards nothing.
        this.lightnessListener = null;
        try {
            if (lightService != null) {
                lightService.unRegisterBrightnessNotification();
            }
        } catch (RemoteException e) {
            Logger2.error(TAG, "unregisterLightListener," + "RemoteException e:" + e.getMessage());
        }
    }
}
