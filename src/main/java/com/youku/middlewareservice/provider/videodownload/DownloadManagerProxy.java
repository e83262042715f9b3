/*
 * Static facade that forwards some of the download provider's calls to an implementation class
 * located by name at run time with jOOR reflection, so this module compiles without that class.
 * Every method follows the same sequence: create the provider on first use, delegate to it, and on
 * any Throwable log under the "OneService" tag and return null, false or nothing. All methods
 * share the single cached instance, so whichever method runs first pays the cost of creating it.
 */
package com.youku.middlewareservice.provider.videodownload;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadTask2;
import com.youku.service.download.IDownload;

import java.util.HashMap;

import org.joor.Reflect;

public class DownloadManagerProxy {

    /**
     * Created lazily and then reused by every method below. It stays null until a reflective
     * creation succeeds, so a failed creation is retried on the next call.
     */
    private static DownloadManagerProvider downloadManagerProvider;


    /**
     * Returns the implementation's IDownload, or null when the implementation cannot be created or
     * its call throws, so callers must null-check the result.
     */
    public static IDownload getDownloadManager() {
        try {
            // Reflect.on loads the class by name and create() invokes its no-argument constructor.
            // get() returns the instance typed to the field, so a class that does not implement
            // DownloadManagerProvider fails here with a ClassCastException that the catch below
            // absorbs.
            if (downloadManagerProvider == null)
                downloadManagerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl").create().get();
            return downloadManagerProvider.getDownloadManager();
        } catch (Throwable e) {
            // The catch covers both a failed creation and an exception thrown by the delegated
            // call, and both produce this same log line with the exception's toString.
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl  Throwable: " + e.toString());
            // Null is the fallback, so a missing implementation and a genuine null result look the
            // same to the caller.
            return null;
        }
    }

    /**
     * Void methods swallow every failure after logging it, so a value passed here can be lost
     * silently when the implementation is unavailable.
     */
    public static void setApi(String api) {
        try {
            if (downloadManagerProvider == null)
                downloadManagerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl").create().get();
            downloadManagerProvider.setApi(api);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl  Throwable: " + e.toString());
        }
    }

    public static DownloadTask2 getDownloadInfoOuter(String id) {
        try {
            if (downloadManagerProvider == null)
                downloadManagerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl").create().get();
            return downloadManagerProvider.getDownloadInfoOuter(id);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl  Throwable: " + e.toString());
            return null;
        }
    }

    public static DownloadInfo getDownloadInfo(String id) {
        try {
            if (downloadManagerProvider == null)
                downloadManagerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl").create().get();
            return downloadManagerProvider.getDownloadInfo(id);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl  Throwable: " + e.toString());
            return null;
        }
    }

    public static void setCookie(String cookie) {
        try {
            if (downloadManagerProvider == null)
                downloadManagerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl").create().get();
            downloadManagerProvider.setCookie(cookie);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl  Throwable: " + e.toString());
        }
    }

    /**
     * Returns false both when the repair reports failure and when the implementation is missing or
     * throws. The type value is passed through unchanged as the provider's fixType.
     */
    public static boolean playfix(DownloadTask2 task, int type) {
        try {
            if (downloadManagerProvider == null)
                downloadManagerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl").create().get();
            return downloadManagerProvider.playfix(task, type);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl  Throwable: " + e.toString());
            return false;
        }
    }

    /**
     * Fire-and-forget: any failure in starting recovery is only logged, and the caller gets no
     * signal.
     */
    public static void startPlayListRecoveryTask(DownloadInfo info, Bundle bundle) {
        try {
            if (downloadManagerProvider == null)
                downloadManagerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl").create().get();
            downloadManagerProvider.startPlayListRecoveryTask(info, bundle);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl  Throwable: " + e.toString());
        }
    }

    public static void playStateReport(String componentName, String report, HashMap<String, String> param) {
        try {
            if (downloadManagerProvider == null)
                downloadManagerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl").create().get();
            downloadManagerProvider.playStateReport(componentName, report, param);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl  Throwable: " + e.toString());
        }
    }

    /**
     * The arguments reach the provider positionally as its type and playListStat parameters. A
     * null return means either that the provider returned null or that the call failed.
     */
    public static String PCDNCheckCompletion(String url, int playFixType) {
        try {
            if (downloadManagerProvider == null)
                downloadManagerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl").create().get();
            return downloadManagerProvider.PCDNCheckCompletion(url, playFixType);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl  Throwable: " + e.toString());
            return null;
        }
    }

    public static String getCacheDRMKey(Context context, String mediaId) {
        try {
            if (downloadManagerProvider == null)
                downloadManagerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl").create().get();
            return downloadManagerProvider.getCacheDRMKey(context, mediaId);
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl  Throwable: " + e.toString());
            return null;
        }
    }

    /**
     * False also covers the case where the implementation could not be created, so callers cannot
     * tell "not initialised" from "unavailable".
     */
    public static boolean isIYKCacheInited() {
        try {
            if (downloadManagerProvider == null)
                downloadManagerProvider = Reflect.on("com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl").create().get();
            return downloadManagerProvider.isIYKCacheInited();
        } catch (Throwable e) {
            Log.e("OneService","Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.videodownload.DownloadManagerProviderImpl  Throwable: " + e.toString());
            return false;
        }
    }
}
