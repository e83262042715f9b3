/*
 * Gathers device, network, app-version and process facts, each wrapped so that a failure gives a
 * fallback value instead of an exception. Connectivity is cached in networkConnected under
 * networkLock: hasActiveNetwork fills it on its first call and returns that value until
 * resetNetworkCache clears and refills it. The process name is cached the same way, read from
 * /proc with a double-checked lock and looked up through ActivityManager if that read fails.
 */
package com.youku.playhistory.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.ut.device.UTDevice;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.login.LoginProvider2;
import com.youku.playhistory.data.HWClass;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public final class DeviceUtil
{

    /**
     * Guards networkConnected, where null means no cached answer, so the next hasActiveNetwork
     * call queries ConnectivityManager.
     */
    private static Object networkLock = new Object();
    private static Boolean networkConnected = null;

    /**
     * Set by getProcessName and then reused; it stays null if both lookups fail, so the next call
     * tries again.
     */
    private static String sProcessName = null;

    /**
     * Returns the device identifier, or an empty string when the lookup throws.
     */
    public static String getUtdid(Context context)
    {
        try
        {
            return UTDevice.getUtdid(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Maps the active network to "WIFI", "MOBILE" or "OTHER"; no active network and any exception
     * both give an empty string, so callers cannot tell the two apart.
     */
    public static String getNetworkType(Context context)
    {
        try
        {
            ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnMgr.getActiveNetworkInfo();
            if (null == mNetworkInfo)
            {
                return "";
            }

            int nType = mNetworkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI)
            {
                return "WIFI";
            }
            else if (nType == ConnectivityManager.TYPE_MOBILE)
            {
                return "MOBILE";
            }
            return "OTHER";
        }
        catch (Exception e)
        {
            HistoryLog.e("Get network type failed");
            return "";
        }
    }

    /**
     * Returns the versionName of this app's own package, or null when the package manager lookup
     * throws.
     */
    public static String getAppVersionName(Context context)
    {
        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        }
        catch (Exception e)
        {
            HistoryLog.logException(e);
        }
        return null;
    }

    public static int getHwClassId(Context context) {
        // PHONE is the starting value, so an exception from isPad still yields the phone id.
        int hwClassId = HWClass.PHONE.getId();
        try {
            hwClassId = (isPad( context) ? HWClass.PAD : HWClass.PHONE).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hwClassId;
    }

    /**
     * The context parameter is unused; the answer comes from DeviceInfoProvider alone.
     */
    public static boolean isPad(Context context) {
        return DeviceInfoProvider.isPad();
    }

    /**
     * A null context returns false without reading or filling the cache.
     */
    public static boolean hasActiveNetwork(Context context)
    {
        if (context == null)
        {
            return false;
        }

        synchronized (networkLock)
        {
            // Queries only when nothing is cached, so later connectivity changes go unseen until
            // resetNetworkCache runs.
            if (null == networkConnected)
            {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                networkConnected = networkInfo != null && networkInfo.isConnected();
            }
            return networkConnected;
        }
    }

    /**
     * Clears and refills the cache inside one lock, so other threads never see the empty state;
     * hasActiveNetwork takes the same lock again, which Java monitors allow. With a null context
     * the refill is skipped and the cache stays empty.
     */
    public static void resetNetworkCache(Context context)
    {
        synchronized (networkLock)
        {
            networkConnected = null;
            hasActiveNetwork(context);
        }
    }

    public static String getProcessName(Context context)
    {
        // Lock-free fast path once the name is known; the check repeats inside the lock so two
        // threads do not both read /proc.
        if (sProcessName != null)
        {
            return sProcessName;
        }

        synchronized (DeviceUtil.class)
        {

            if (sProcessName != null)
            {
                return sProcessName;
            }
            int pid = android.os.Process.myPid();
            BufferedReader mBufferedReader = null;
            try
            {
                mBufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
                StringBuilder stringBuilder = new StringBuilder();
                // cmdline ends the process name with a NUL byte, so the loop stops at the first 0
                // or at -1 for end of file.
                for (int c = mBufferedReader.read(); c > 0; c = mBufferedReader.read())
                {
                    stringBuilder.append((char) c);
                }
                sProcessName = stringBuilder.toString();
                return sProcessName;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (mBufferedReader != null)
                {
                    try
                    {
                        mBufferedReader.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only when reading /proc throws; scans the running processes for this pid and
            // returns null if none matches.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo process : processInfoList)
            {
                if (process.pid == pid)
                {
                    sProcessName = process.processName;
                    return sProcessName;
                }
            }

            return null;
        }
    }

    /**
     * Runs the task on the shared AsyncTask pool; a rejected or failing submission is printed and
     * dropped, and the caller gets no signal.
     */
    public static void execute(Runnable r)
    {
        try
        {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    /**
     * The context is unused; login state comes from LoginProvider2.
     */
    public static boolean isLoggedIn(Context context)
    {
        return LoginProvider2.isLogin();
    }
}
