/*
 * Serves telephony identifiers and network state through one shared instance, gating each getter
 * on the SDK-wide flags held by LimitedSDK.INSTANCE. In block mode a getter returns "", null or 0
 * without touching the system service. Otherwise the identifier and cell getters first consult
 * KeyCache when cache mode is on, then read through TelephonyInfo or the TelephonyManager taken
 * from mApplication. A non-empty string or non-null object read from the framework is written to
 * KeyCache whether or not cache mode is on, so switching cache mode on later serves the last value
 * seen. Each try block rethrows SecurityException, so a permission failure reaches the caller
 * instead of becoming a blank result.
 */
package com.youku.limitedinfo.impl;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.youku.limitedinfo.LimitedSDK;
import com.youku.limitedinfo.api.TelephonyManagerApi;
import com.youku.limitedinfo.sdk.TelephonyInfo;

import java.lang.reflect.Method;
import java.util.List;

public class TelephonyManagerImpl extends ApiBase implements TelephonyManagerApi {
    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the single instance, only
     * on the first getInstance call, and class initialization makes that creation happen once even
     * under concurrent callers.
     */
    private static class TelephonyInstanceHolder {
        private static final TelephonyManagerImpl INSTANCE = new TelephonyManagerImpl();
    }

    public static TelephonyManagerImpl getInstance() {
        return TelephonyInstanceHolder.INSTANCE;
    }

    /**
     * Alias of getImei, so both share the "imei" cache entry and the block-mode check.
     */
    @Override
    public String getDeviceId() {
        return getImei();
    }

    @Override
    public String getImei() throws SecurityException {
        // Block mode is tested before the cache, so it hides even a value already cached.
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getImei in block mode");
            return "";
        }

        // The default "" marks a miss; an empty cached entry falls through to a fresh framework
        // read.
        if (LimitedSDK.INSTANCE.mCacheMode) {
            String imei = (String) KeyCache.getInstance().getKeyFromCache("imei", "");
            if (!TextUtils.isEmpty(imei)) {
                Log.d("TelephonyManagerImpl", "getImei value from cache:" + imei);
                return imei;
            }
        }

        // The manager is only checked for null here; the identifier itself comes from
        // TelephonyInfo.
        TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
            Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        String imei;
        // From API 26 the IMEI query is tried first and the device-id query is the fallback when
        // it comes back empty; below 26 only the device-id query exists. Nothing here catches
        // exceptions, so a SecurityException from either query propagates as is.
        if (Build.VERSION.SDK_INT >= 26) {
            imei = TelephonyInfo.getImei();
            if (TextUtils.isEmpty(imei)) {
                imei = TelephonyInfo.getDeviceId();
            }
        } else {
            imei = TelephonyInfo.getDeviceId();
        }
        Log.d("TelephonyManagerImpl", "getImei value from framework:" + imei);
        // Only a non-empty value is cached, so a blank read is retried on the next call instead of
        // being pinned in the cache.
        if (!TextUtils.isEmpty(imei)) {
            KeyCache.getInstance().setKeyToCache("imei", imei);
            return imei;
        }
        return "";
    }

    @Override
    public String getMeid() throws SecurityException {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getMeid in block mode");
            return "";
        }

        if (LimitedSDK.INSTANCE.mCacheMode) {
            String meid = (String) KeyCache.getInstance().getKeyFromCache("meid", "");
            if (!TextUtils.isEmpty(meid)) {
                Log.d("TelephonyManagerImpl", "getMeid value from cache:" + meid);
                return meid;
            }
        }

        try {
            TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
                Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "";
            }

            String meid = "";
            // On API 26+ the MEID is read by reflection through getMeid(int) with slot 0, so only
            // the first slot is asked. A missing method or failed invoke yields "", except a
            // permission error, which is rethrown as the SecurityException itself.
            if (Build.VERSION.SDK_INT >= 26) {
                Method method = manager.getClass().getMethod("getMeid", int.class);
                meid = (String) method.invoke(manager, 0);
            } else {
                // Older releases expose the MEID only through a system property
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                java.lang.reflect.Method get = systemPropertiesClass.getMethod("get", String.class,
                    String.class);
                meid = (String) get.invoke(systemPropertiesClass, "ril.cdma.meid", "");
            }

            Log.d("TelephonyManagerImpl", "getMeid value from framework:" + meid);
            if (!TextUtils.isEmpty(meid)) {
                KeyCache.getInstance().setKeyToCache("meid", meid);
                return meid;
            }
        } catch (SecurityException e) {
            // Caught ahead of the general Throwable handler so the catch-all cannot swallow a
            // permission failure.
            throw e;
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Method.invoke wraps whatever the target throws in InvocationTargetException, so a
            // permission denial inside getMeid(int) is unwrapped and rethrown; any other cause is
            // printed and the method falls through to "".
            if (e.getCause() instanceof SecurityException) {
                throw (SecurityException) e.getCause();
            }
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Reached when the MEID read is empty or failed for a reason other than permissions.
        return "";
    }

    /**
     * Same block, cache, read, store sequence as getImei under the "subscriberId" key, but a
     * non-permission failure is printed and yields "" instead of propagating.
     */
    @Override
    public String getSubscriberId() throws SecurityException {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getSubscriberId in block mode");
            return "";
        }
        if (LimitedSDK.INSTANCE.mCacheMode) {
            String subscriberId = (String) KeyCache.getInstance().getKeyFromCache("subscriberId", "");
            if (!TextUtils.isEmpty(subscriberId)) {
                Log.d("TelephonyManagerImpl", "getSubscriberId value from cache:" + subscriberId);
                return subscriberId;
            }
        }
        try {
            TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
                Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "";
            }
            String subscriberId = "";
            if (manager != null) {
                subscriberId = TelephonyInfo.getSubscriberId();
            }
            Log.d("TelephonyManagerImpl", "getSubscriberId value from framework:" + subscriberId);
            if (!TextUtils.isEmpty(subscriberId)) {
                KeyCache.getInstance().setKeyToCache("subscriberId", subscriberId);
                return subscriberId;
            }
        } catch (SecurityException e) {
            throw e;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * Cached under "simSerialNumber". Only SecurityException is caught here, so any other runtime
     * exception from TelephonyInfo propagates to the caller.
     */
    @Override
    public String getSimSerialNumber() throws SecurityException {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getSimSerialNumber in block mode");
            return "";
        }
        if (LimitedSDK.INSTANCE.mCacheMode) {
            String simSerialNumber = (String) KeyCache.getInstance().getKeyFromCache("simSerialNumber", "");
            if (!TextUtils.isEmpty(simSerialNumber)) {
                Log.d("TelephonyManagerImpl", "getSimSerialNumber value from cache:" + simSerialNumber);
                return simSerialNumber;
            }
        }
        try {
            TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
                Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "";
            }

            String simSerialNumber = "";
            if (manager != null) {
                simSerialNumber = TelephonyInfo.getSimSerialNumber();
            }
            Log.d("TelephonyManagerImpl", "getSimSerialNumber value from framework:" + simSerialNumber);
            if (!TextUtils.isEmpty(simSerialNumber)) {
                KeyCache.getInstance().setKeyToCache("simSerialNumber", simSerialNumber);
                return simSerialNumber;
            }
        } catch (SecurityException e) {
            throw e;
        }
        return "";
    }

    /**
     * Cached under "line1Number", with the same handling as getSimSerialNumber: SecurityException
     * is rethrown and other runtime exceptions are not caught.
     */
    @Override
    public String getLine1Number() throws SecurityException {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getLine1Number in block mode");
            return "";
        }
        if (LimitedSDK.INSTANCE.mCacheMode) {
            String line1Number = (String) KeyCache.getInstance().getKeyFromCache("line1Number", "");
            if (!TextUtils.isEmpty(line1Number)) {
                Log.d("TelephonyManagerImpl", "getLine1Number value from cache:" + line1Number);
                return line1Number;
            }
        }
        try {
            TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
                Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "";
            }
            String line1Number = "";
            if (manager != null) {
                line1Number = TelephonyInfo.getLine1Number();
            }
            Log.d("TelephonyManagerImpl", "getLine1Number value from framework:" + line1Number);
            if (!TextUtils.isEmpty(line1Number)) {
                KeyCache.getInstance().setKeyToCache("line1Number", line1Number);
                return line1Number;
            }
        } catch (SecurityException e) {
            throw e;
        }
        return "";
    }

    /**
     * Null is the "no value" result here: block mode, a missing manager and an absent reading all
     * give null.
     */
    @Override
    public List<CellInfo> getAllCellInfo() throws SecurityException {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getAllCellInfo in block mode");
            return null;
        }
        if (LimitedSDK.INSTANCE.mCacheMode) {
            List<CellInfo> allCellInfo = (List<CellInfo>) KeyCache.getInstance().getKeyFromCache("allCellInfo", null);
            // Only null counts as a miss, so a non-null but empty list read once is cached and
            // then served on every later call while cache mode is on.
            if (allCellInfo != null) {
                Log.d("TelephonyManagerImpl", "getAllCellInfo value from cache:" + allCellInfo);
                return allCellInfo;
            }
        }
        try {
            TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
                Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return null;
            }
            List<CellInfo> allCellInfo = null;
            if (manager != null) {
                allCellInfo = TelephonyInfo.getAllCellInfo();
            }
            Log.d("TelephonyManagerImpl", "getAllCellInfo value from framework:" + allCellInfo);
            // The list returned by TelephonyInfo is passed to the cache and returned to the caller
            // as the same reference.
            if (allCellInfo != null) {
                KeyCache.getInstance().setKeyToCache("allCellInfo", allCellInfo);
                return allCellInfo;
            }
        } catch (SecurityException e) {
            throw e;
        }
        return null;
    }

    /**
     * Uses the null convention of getAllCellInfo and the "cellLocation" key. It does not declare
     * SecurityException, but that unchecked exception is still rethrown from the try block.
     */
    @Override
    public CellLocation getCellLocation() {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getCellLocation in block mode");
            return null;
        }
        if (LimitedSDK.INSTANCE.mCacheMode) {
            CellLocation cellLocation = (CellLocation) KeyCache.getInstance().getKeyFromCache("cellLocation", null);
            if (cellLocation != null) {
                Log.d("TelephonyManagerImpl", "getCellLocation value from cache:" + cellLocation);
                return cellLocation;
            }
        }
        try {
            TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
                Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return null;
            }

            CellLocation cellLocation = null;
            if (manager != null) {
                cellLocation = TelephonyInfo.getCellLocation();
            }
            Log.d("TelephonyManagerImpl", "getCellLocation value from framework:" + cellLocation);
            if (cellLocation != null) {
                KeyCache.getInstance().setKeyToCache("cellLocation", cellLocation);
                return cellLocation;
            }
        } catch (SecurityException e) {
            throw e;
        }
        return null;
    }

    /**
     * Not cached: each call queries TelephonyManager directly, and whatever it returns, empty
     * included, goes back to the caller without being stored.
     */
    @Override
    public String getNetworkOperatorName() {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getNetworkOperatorName in block mode");
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
                Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "";
            }

            String networkOperatorName = "";
            if (manager != null) {
                networkOperatorName = manager.getNetworkOperatorName();
            }
            Log.d("TelephonyManagerImpl", "getNetworkOperatorName value from framework:" + networkOperatorName);
            return networkOperatorName;
        } catch (java.lang.SecurityException e) {
            throw e;
        } catch (java.lang.Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * Like getNetworkOperatorName: a direct, uncached read whose result is returned as is.
     */
    @Override
    public String getSimOperatorName() {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getSimOperatorName in block mode");
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
                Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return "";
            }

            String simOperatorName = "";
            if (manager != null) {
                simOperatorName = manager.getSimOperatorName();
            }

            Log.d("TelephonyManagerImpl", "getSimOperatorName value from framework:" + simOperatorName);
            return simOperatorName;
        } catch (java.lang.SecurityException e) {
            throw e;
        } catch (java.lang.Throwable t) {
            t.printStackTrace();
        }
        return "";
    }


    /**
     * The slot-less form asks for slot 0.
     */
    @Override
    public int getSimState() {
        return getSimState(0);
    }

    @Override
    public int getSimState(int slotIndex) {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getSimState in block mode");
            // 0 equals TelephonyManager.SIM_STATE_UNKNOWN, so block mode, a missing manager and a
            // failed read all look like an unknown state.
            return 0;
        }
        try {
            TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
                Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return 0;
            }

            int simState = 0;
            if (manager != null) {
                // The per-slot query exists from API 26. Earlier releases only have the slot-less
                // query, which is used for slot 0; for example getSimState(1) on API 25 leaves
                // simState at 0.
                if (Build.VERSION.SDK_INT >= 26) {
                    simState = manager.getSimState(slotIndex);
                } else if (slotIndex == 0) {
                    simState = manager.getSimState();
                }
            }

            Log.d("TelephonyManagerImpl", "getSimOperatorName value from framework:" + simState);
            return simState;
        } catch (java.lang.SecurityException e) {
            throw e;
        } catch (java.lang.Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * Uncached; 0 equals TelephonyManager.NETWORK_TYPE_UNKNOWN and is returned in block mode, on a
     * missing manager and on failure.
     */
    @Override
    public int getDataNetworkType() {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getDataNetworkType in block mode");
            return 0;
        }
        try {
            TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
                Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return 0;
            }

            int type = 0;
            if (manager != null) {
                // Below API 24 the data network type is not queried and 0 is returned.
                if (Build.VERSION.SDK_INT >= 24) {
                    type = TelephonyInfo.getDataNetworkType();
                }
            }

            Log.d("TelephonyManagerImpl", "getDataNetworkType value from framework:" + type);
            return type;
        } catch (java.lang.SecurityException e) {
            throw e;
        } catch (java.lang.Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * Follows getDataNetworkType's 0 convention but has no API-level gate before the TelephonyInfo
     * call.
     */
    @Override
    public int getNetworkType() {
        if (LimitedSDK.INSTANCE.mBlockingMode) {
            Log.d("TelephonyManagerImpl", "getNetworkType in block mode");
            return 0;
        }
        try {
            TelephonyManager manager = (TelephonyManager) mApplication.getSystemService(
                Context.TELEPHONY_SERVICE);
            if (manager == null) {
                return 0;
            }

            int type = 0;
            if (manager != null) {
                type = TelephonyInfo.getNetworkType();
            }
            Log.d("TelephonyManagerImpl", "getNetworkType value from framework:" + type);
            return type;
        } catch (java.lang.SecurityException e) {
            throw e;
        } catch (java.lang.Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }
}
