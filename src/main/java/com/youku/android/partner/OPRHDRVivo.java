/*
 * Drives HDR and panel-brightness reporting through a platform manager class that is loaded by
 * name and called only through reflection. initManager loads the class and builds an instance from
 * the context, and most other operations return false or do nothing while that class is absent.
 * setHdrMode and setSurfaceView store their input under the shared lock and call applyHdrStatus,
 * which passes the current view and an on/off flag to the manager. Brightness arrives through an
 * IRemoteCallback Binder stub that is registered when a listener is set and removed when the
 * listener is cleared.
 */
package com.youku.android.partner;

import android.content.Context;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.RemoteException;
import android.util.Log;
import android.view.SurfaceView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class OPRHDRVivo extends OPRHDRBase {
    private Class<?> managerClass = null;
    private Object managerInstance = null;
    private AppHdrRemoteCallBack callback = null;
    private int lcmNit = 1000;
    /**
     * Last on/off state sent to the manager, used to avoid sending off twice in a row.
     */
    private boolean hdrEnabled = false;

    @Override
    public boolean setHdrMode(boolean enabled) {
        synchronized (lock) {
            if (null == managerClass) {
                return false;
            }

            // Support is checked again, through reflection, on every call.
            if (!isHdrSupported()) {
                return false;
            }

            hdrMode = enabled ? 1 : 0;
            return applyHdrStatus();
        }
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        synchronized (lock) {
            super.setSurfaceView(surfaceView);
            applyHdrStatus();
        }
    }

    private boolean applyHdrStatus() {
        try {
            // HDR is on only while mode 1 is requested and the weakly held view is still alive;
            // once the view is collected, off is sent with a null view.
            boolean newStatus = (hdrMode == 1 && surfaceViewRef.get() != null);
            if (newStatus == false && hdrEnabled == false) {
                Log.d("OPRHDRVivo", "setAppHdrStatus disabled");
                return true;
            }

            // The flag is updated before the reflective call, so it holds the requested state even
            // if the call then throws.
            hdrEnabled = newStatus;
            Method m = managerClass.getDeclaredMethod("setHdrEnable", new Class<?>[] { SurfaceView.class, int.class });
            m.setAccessible(true);
            // Any exception, including one from an absent manager class, is caught below and
            // becomes a false return.
            m.invoke(managerInstance, surfaceViewRef.get(), hdrEnabled ? 1 : 0);
            Log.d("OPRHDRVivo", "setAppHdrStatus enable: " + hdrEnabled + " surfaceView:" + surfaceViewRef.get());
            return true;
        } catch (Exception e) {
            Log.e("OPRHDRVivo", "setAppHdrStatus exception:" + e.toString());
            return false;
        }
    }

    @Override
    protected boolean initManager(Context context) {
        // Loading is retried on each initManager call until both the class and the instance exist;
        // the result reports whether they do.
        if (null == managerClass || null == managerInstance) {
            try {
                managerClass = Class.forName("vivo.common.VivoAppHdrManager");
                Constructor<?> ctor = managerClass.getConstructor(Context.class); //拿到构造函数
                managerInstance = ctor.newInstance(context); // 调用构造函数实例化类
            } catch (Exception e) {
                Log.e("OPRHDRVivo", "hasInstance exception:" + e.toString());
            }
        }
        boolean res = !(null == managerInstance || null == managerClass);
        Log.d("OPRHDRVivo", "hasInstance ret: " + res);
        return res;
    }

    @Override
    public boolean isHdrSupported() {
        boolean result = false;
        Method m;
        try {
            if (null == managerClass) {
                return false;
            }
            // Support is decided by invoking the method; a missing method or a failed call throws
            // and yields false.
            m = managerClass.getDeclaredMethod("isSupportAppHdr", new Class<?>[] {});
            m.setAccessible(true);
            result = Boolean.TRUE.equals(m.invoke(managerInstance));
        } catch (Exception e) {
            Log.e("OPRHDRVivo", "isSupportAppHdr exception:" + e.toString());
            result = false;
        }
        return result;
    }

    @Override
    protected boolean registerLcmCallback() {
        try {
            if (null == managerClass) {
                return false;
            }

            // Registration happens once; a second listener reuses the existing callback.
            if (null != callback) {
                return true;
            }

            AppHdrRemoteCallBack newCallback = new AppHdrRemoteCallBack();
            Method m;
            m = managerClass.getDeclaredMethod("registerAppHdrCallBack", new Class<?>[] { IRemoteCallback.class });
            m.setAccessible(true);
            m.invoke(managerInstance, newCallback);
            // Stored only after the invoke succeeds, so a failed attempt can be retried.
            callback = newCallback;
            return true;
        } catch (Exception e) {
            Log.e("OPRHDRVivo", "registerAppHdrCallBack exception:" + e.toString());
            return false;
        }
    }

    @Override
    protected void unregisterLcmCallback() {
        try {
            if (null == managerClass) {
                return;
            }
            if (null == callback) {
                return;
            }

            Method m;
            m=managerClass.getDeclaredMethod("unregisterAppHdrCallBack", new Class<?>[] {IRemoteCallback.class});
            m.setAccessible(true);
            m.invoke(managerInstance, callback);
            callback = null;
            // Restores the 1000-nit filter baseline for the next registration.
            lcmNit = 1000;

        } catch (Exception e) {
            Log.e("OPRHDRVivo", "unregisterAppHdrCallBack exception:" + e.toString());
        }
    }

    /**
     * Receives brightness reports from the manager; a null bundle is ignored.
     */
    class AppHdrRemoteCallBack extends IRemoteCallback.Stub {
        @Override
        public void sendResult(Bundle bundle) throws RemoteException {
            if (null == bundle) {
                return;
            }

            // The brightness is read as the int under the key LcmNit; a missing key yields 0.
            float newValue = (float)bundle.getInt("LcmNit");
            // ignore small changes in panel brightness
            if (lcmNit >= 0) {
                float delta = Math.abs(lcmNit - newValue);
                // Same filter as the OPRHDRHonor path, at least 50 nits and 5%: 1000 to 1060
                // passes (60/1060 ≈ 0.057), while 1000 to 1045 is dropped.
                if(delta < 50 || (delta / newValue) < 0.05) return;
            }

            synchronized (lock) {
                lcmNit = (int) newValue;
                // Unlike OPRHDRHonor, the secondary listener is notified whatever hdrMode holds.
                if (null != secondaryListener) {
                    secondaryListener.onLcmNitChange(lcmNit);
                }
                if (primaryListener != null) {
                    primaryListener.onLcmNitChange(lcmNit);
                }
            }
        }
    }
}
