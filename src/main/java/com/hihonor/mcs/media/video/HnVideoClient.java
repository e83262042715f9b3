/*
 * Binds to an engine video service through FeatureKitManager, answers support queries over that
 * connection and hands out feature kits by service type. The constructor passes the caller's
 * callback to the manager's setCallback. Status is then reported through manager.onCallBack, for
 * example code 0 on connect, 5 on disconnect and 2 on binder death. initialize must run first: it
 * checks the context and the engine install, then binds. isServiceSupported returns false until
 * onServiceConnected sets connected, while getService does not use the connection.
 */
package com.hihonor.mcs.media.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.hihonor.android.magicx.media.audioengine.IHnVideoService;
import com.hihonor.mcs.media.video.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * The class of engine service
 *
 */
public class HnVideoClient {
    private static final String TAG = "VideoKit.HnVideoClient";

    /**
     * Service type
     *
     */
    public enum ServiceType {
        /**
         * Each constant carries the integer sent to the manager and the remote service: 1 for
         * LIGHTNESS_INFO and 3 for SDRPLUS_INFO.
         */
        HNVIDEO_SERVICE_LIGHTNESS_INFO(1),

        HNVIDEO_SERVICE_SDRPLUS_INFO(3);

        private int mServiceType;

        ServiceType(int type) {
            mServiceType = type;
        }

        public int getServiceType() {
            return mServiceType;
        }
    }

    private static final List<Integer> supportedTypes = new ArrayList<Integer>(0);

    private FeatureKitManager manager = null;

    private Context mContext = null;

    private IHnVideoService videoService = null;

    private boolean connected = false;

    private boolean bound = false;

    private IBinder binder = null;

    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Reports code 2 and drops the binder so destroy skips unlinking. connected and
            // videoService are left unchanged here.
            binder.unlinkToDeath(mDeathRecipient, 0);
            manager.onCallBack(2);
            Logger2.error(TAG, "service binder died");
            binder = null;
        }
    };

    public HnVideoClient(Context context, IVideoServiceCallback callback) {
        manager = FeatureKitManager.getInstance();
        // The callback is set on the FeatureKitManager instance returned by getInstance, not kept
        // in this object.
        manager.setCallback(callback);
        mContext = context;
    }

    /**
     * Keeps the binder even if linking fails. A RemoteException reports code 4.
     */
    private void linkDeathRecipient(IBinder o) {
        binder = o;
        if (null != binder) {
            try {
                binder.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException ex) {
                manager.onCallBack(4);
                Logger2.error(TAG, "serviceLinkToDeath, RemoteException");
            }
        }
    }

    /**
     * Sends the package name only while connected with a proxy. A remote failure is only logged.
     */
    private void initRemoteService(String name) {
        Logger2.info(TAG, "serviceInit");
        try {
            if (videoService != null && connected) {
                Logger2.info(TAG, "serviceInit start");
                videoService.init(name);
            }
        } catch (RemoteException e) {
            Logger2.error(TAG, "isFeatureSupported,RemoteException ex :" + e.getMessage());
        }
    }

    private void bindService(Context context) {
        Logger2.info(TAG, "bindService, mIsServiceConnected = " + connected);
        // When already connected, code 0 is reported again and no new bind is made. The bound flag
        // is set before the connection arrives.
        if (connected) {
            manager.onCallBack(0);
            return;
        } else if ((manager != null) && (!connected)) {
            Logger2.info(TAG, "bindService start");
            manager.bindEngineService(context, mServiceConnection,
                "com.hihonor.android.magicx.media.audioengine.HnVideoServiceImpl");
            bound = true;
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null proxy leaves connected false and reports no code.
            videoService = IHnVideoService.Stub.asInterface(service);
            if (videoService != null) {
                Logger2.info(TAG, "onServiceConnected");
                connected = true;
                initRemoteService(mContext.getPackageName());
                linkDeathRecipient(service);
                manager.onCallBack(0);
            } else {
                Logger2.info(TAG, "ServiceConnected failed");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.info(TAG, "onServiceDisconnected");
            // Clears both the proxy and the flag, so isServiceSupported returns false until a
            // reconnect.
            videoService = null;
            connected = false;
            manager.onCallBack(5);
        }
    };

    @Nullable
    public <T extends FeatureKit> T getService(ServiceType type) {
        // Returns null for a null type or a null manager. Otherwise the manager creates a kit from
        // the type's number and the stored context, whatever the connection state.
        if (manager != null && type != null) {
            return manager.createFeatureKit(type.getServiceType(), mContext);
        }
        return null;
    }

    /**
     * Used to query whether engine service is supported or not.
     *
     * @param type
     *            service type that defined in HnVideoClient.ServiceType
     * @return true:service supported false:service not supported
     */
    public boolean isServiceSupported(ServiceType type) {
        if (type == null) {
            return false;
        }
        Logger2.info(TAG, "isServiceSupported, type = " + type.getServiceType());
        try {
            // Returns false, not an error, when disconnected or when the remote call throws.
            if (videoService != null && connected) {
                boolean supported = videoService.isServiceSupported(type.getServiceType());
                Logger2.info(TAG, "isServiceSupported = " + supported);
                return supported;
            }
        } catch (RemoteException ex) {
            Logger2.error(TAG, "isServiceSupported,RemoteException ex : " + ex.getMessage());
        }
        return false;
    }

    public void destroy() {
        // This unbinds once bindService has started a bind. The flags are cleared
        // first, so a second destroy does nothing.
        Logger2.info(TAG, "destroy, mIsServiceConnected = " + connected);
        if (binder != null) {
            binder.unlinkToDeath(mDeathRecipient, 0);
            binder = null;
        }
        if (connected || bound) {
            connected = false;
            bound = false;
            manager.unbindEngineService(mContext, mServiceConnection);
        }
    }

    public void initialize() {
        Logger2.info(TAG, "initialize");
        // A null context reports code 1 here, while the lightness client's initialize returns
        // silently in the same case.
        if (mContext == null) {
            Logger2.info(TAG, "mContext is null");
            manager.onCallBack(1);
            return;
        }
        // Without the engine, code 3 is reported and no bind starts.
        if (!FeatureKitManager.isEngineInstalled(mContext)) {
            Logger2.info(TAG, "not install ServiceEngine");
            manager.onCallBack(3);
            return;
        }
        bindService(mContext);
    }
}
