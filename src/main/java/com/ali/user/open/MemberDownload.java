/*
 * Lets a WindVane web page download an APK and then install it. init registers
 * MemberDownloadBridge, and the bridge turns the page's JSON into calls to startDownload or
 * startInstall. startDownload queues a request with the downloader library, and its listener sends
 * percent progress as ucc_download events before one final result carrying a code. startInstall
 * checks that the file parses as a package archive, then hands it to PackageUtils to open the
 * system installer. Results, failures included, reach the page through the callback's success
 * channel, so the page tells them apart by the numeric code field.
 */
package com.ali.user.open;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.Request;
import com.taobao.downloader.impl.GlobalLoader;
import com.taobao.downloader.inner.IEnLoaderListener;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class MemberDownload {

    //下载相关错误码 ---- start
    public static final String TAG = "Member.Download";
    public static int DOWNLOAD_SYSTEM_ERROR = 20006;//下载接口系统类异常
    public static int DOWNLOAD_CODE_PARAM_ERROR = 20002;//下载参数错误
    public static int DOWNLOAD_CODE_SUCCESS = 20000; //下载完成
    public static int DOWNLOAD_CODE_PROGRESS = 20001; //下载进行中
    public static int DOWNLOAD_CODE_PAUSED = 20004; //下载暂停
    public static int DOWNLOAD_CODE_CANCELED = 20003; //下载被取消
    public static int DOWNLOAD_CODE_ERROR = 20005; //下载错误
    //下载相关错误码 ---- end

    //安装相关错误码 ---- start
    public static int INSTALL_SYSTEM_ERROR = 20014;//安装接口系统异常
    public static int INSTALL_PARAM_ERROR = 20012;//安装参数错误
    public static int INSTALL_SUCCESS = 20010; //安装进行中
    public static int INSTALL_APK_ERROR = 20013; //安装包校验失败
    //安装相关错误码 ---- end

    public static void init(){
        // The page reaches MemberDownloadBridge by this name, so init must run before any bridge
        // call.
        WVPluginManager.registerPlugin("aluUccDownloadJSBridge", MemberDownloadBridge.class);
    }

    /**
     * Returns at once, and every result arrives later through the listener on
     * bridgeCallbackContext. A null context drops the call, since there is nowhere to report. An
     * empty url reports DOWNLOAD_CODE_PARAM_ERROR and queues nothing.
     */
    public static void startDownload(final String url,final WVCallBackContext bridgeCallbackContext){
        if(bridgeCallbackContext == null){
            return;
        }
        if(TextUtils.isEmpty(url)){
            onErrorCallback(bridgeCallbackContext, DOWNLOAD_CODE_PARAM_ERROR, "下载地址错误");
            return;
        }
        Request request = new Request.Build()
                .setUrl(url)
                .setTag("uccLaxin")
                .setNetwork(Request.Network.MOBILE)
                .setFollowRedirects(true)
                .setListener(new IEnLoaderListener() {
                    public void onStart() {}

                    public void onProgress(long finished, long total) {
                        Log.e(TAG, "finished:" + finished + ",total:" + total);
                        // Multiplying before dividing keeps the integer percent exact, e.g.
                        // finished 3,500,000 of total 7,000,000 gives 350,000,000 / 7,000,000 =
                        // 50. A total of 0 or an unknown total gives 0 instead of dividing by
                        // zero.
                        long percent = total > 0 ? finished * 100L / total : 0;
                        JSONObject progress = new JSONObject();
                        try {
                            progress.put("value", percent);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Progress goes out as a page event such as {"value":50}, which is
                        // separate from the result callbacks that carry the final outcome.
                        bridgeCallbackContext.fireEvent("ucc_download", progress.toString());
                    }

                    // Pause and cancel are reported as final results with their own codes.
                    // userPause is not passed on.
                    public void onPaused(boolean userPause) {
                        onErrorCallback(bridgeCallbackContext, DOWNLOAD_CODE_PAUSED, "下载已暂停");
                    }

                    public void onCanceled() {
                        onErrorCallback(bridgeCallbackContext, DOWNLOAD_CODE_CANCELED, "下载被取消");
                    }

                    // The library's errorCode is replaced by DOWNLOAD_CODE_ERROR, so only its
                    // message reaches the page.
                    public void onError(int errorCode, String errorMessage) {
                        onErrorCallback(bridgeCallbackContext, DOWNLOAD_CODE_ERROR, errorMessage);
                    }

                    public void onCompleted(boolean fromCache, long fileSize, String cachePath) {
                        Log.e(TAG, "onCompleted");
                        onSuccess(bridgeCallbackContext, DOWNLOAD_CODE_SUCCESS, cachePath);
                    }
                }).build();
        // cachePath is set after build(), so every download lands in the directory resolved by
        // getCachePath. Adding to the shared queue returns immediately.
        String path = getCachePath();
        request.cachePath = path;
        DLFactory.getInstance().getRequestQueue().add(request);
    }

    public static void startInstall(WVCallBackContext bridgeCallbackContext, String preparePath) {
        startInstall(bridgeCallbackContext, preparePath, null);
    }

    /**
     * On Android N and later the file is shared through the FileProvider named by authroity, so
     * that authority must match a provider this app declares. An empty value falls back to the
     * package name plus .fileprovider.
     */
    public static void startInstall(WVCallBackContext bridgeCallbackContext, String preparePath, String authroity) {
        if (bridgeCallbackContext == null) {
            return;
        }
        if (TextUtils.isEmpty(preparePath)) {
            onErrorCallback(bridgeCallbackContext, INSTALL_PARAM_ERROR, "安装包地址错误");
            return;
        }
        // The context comes from the WebView that hosts the page, so the callback must still hold
        // its WebView.
        Context context = bridgeCallbackContext.getWebview().getContext();

        if (TextUtils.isEmpty(authroity)) authroity = context.getPackageName() + ".fileprovider";
        // Parsing the archive first rejects a missing or non-APK file before any intent is built.
        boolean checkApk = PackageUtils.checkPackageArchiveInfo(context, preparePath);
        if (checkApk) {
            // INSTALL_SUCCESS is sent once the installer screen has been requested. The user still
            // has to confirm, so it does not mean the package is installed.
            PackageUtils.installNormal(context, preparePath, authroity);
            //安装成功
            onSuccess(bridgeCallbackContext, INSTALL_SUCCESS, "");
        } else {
            onErrorCallback(bridgeCallbackContext, INSTALL_APK_ERROR, "安装包校验失败");
        }
    }

    private static String CACHE_PATH;

    /**
     * Prefers the app-specific external files directory when storage is mounted and falls back to
     * the internal files directory. GlobalLoader.context must be non-null by the first call. The
     * result is cached, so later storage changes are not picked up.
     */
    public static String getCachePath() {
        if (TextUtils.isEmpty(CACHE_PATH)) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File sCacheFile = GlobalLoader.context.getExternalFilesDir(null);
                // getExternalFilesDir can return null even when the state reads mounted, hence the
                // second emptiness check.
                if (sCacheFile != null) {
                    CACHE_PATH = sCacheFile.getAbsolutePath();
                }
            }
            if (TextUtils.isEmpty(CACHE_PATH)) {
                CACHE_PATH = GlobalLoader.context.getFilesDir().getAbsolutePath();
            }
        }
        return CACHE_PATH;
    }

    /**
     * Sends {code, path} through success(). A null cachePath leaves out the path key, because
     * org.json's put with a null value removes the key.
     */
    public static void onSuccess(WVCallBackContext bridgeCallbackContext, int code, String cachePath) {
        Log.e(TAG, "code:" + code + "，cachePath：" + cachePath);
        if (bridgeCallbackContext == null) return;
        WVResult wvResult = new WVResult();
        JSONObject v = new JSONObject();
        try {
            v.put("code", code);
            v.put("path", cachePath);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        wvResult.setData(v);
        bridgeCallbackContext.success(wvResult);
    }

    public static void onSuccess(WVCallBackContext bridgeCallbackContext, int code, long progress) {
        Log.e(TAG, "code:" + code + ",progress=" + progress);
        if (bridgeCallbackContext == null) return;
        WVResult wvResult = new WVResult();
        JSONObject v = new JSONObject();
        try {
            v.put("code", code);
            v.put("progress", progress);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        wvResult.setData(v);
        bridgeCallbackContext.success(wvResult);
    }

    /**
     * Failures also go through success(), with {code, message}, unlike MemberDownloadBridge's
     * onFailCallback, which uses error().
     */
    public static void onErrorCallback(WVCallBackContext bridgeCallbackContext, int code, String message) {
        Log.e(TAG, "code:" + code);
        if (bridgeCallbackContext != null) {
            WVResult wvResult = new WVResult();
            JSONObject v = new JSONObject();
            try {
                v.put("code", code);
                v.put("message", message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            wvResult.setData(v);
            bridgeCallbackContext.success(wvResult);
        }
    }

    /**
     * 得到包名
     */
    public static String getPackageName(Application context, String apkPath) {
        PackageInfo packageInfo = getPackageArchiveInfo(context, apkPath);
        String packageName = null;
        if (packageInfo != null) packageName = packageInfo.packageName;
        return packageName;
    }

    /**
     * Any exception is swallowed and gives null, the same result as an unparsable file.
     */
    public static PackageInfo getPackageArchiveInfo(Context context, String apkPath) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * true only means startActivity did not throw, for example because no activity handled the
     * intent. It says nothing about whether the user installs.
     */
    public static boolean installNormal(Context context, String preparePath) {
        Intent intent;
        boolean isSuccess = false;

        try {
            intent = getInstallIntent(context, preparePath);
            context.startActivity(intent);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static Intent getInstallIntent(Context context, String preparePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(generateUri(context, intent, new File(preparePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * A file Uri is used below N, or when the app targets below N. Otherwise a content Uri comes
     * from the fixed packageName.fileprovider authority, because an app targeting N can't hand a
     * file Uri to another app.
     */
    private static Uri generateUri(Context context, Intent intent, File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // This runs inside the setDataAndType argument, so the intent has no data yet and
                // matching is on ACTION_VIEW alone. Each matching package gets read access to the
                // Uri.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else {
                uri = Uri.fromFile(file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 获取应用程序名称
     */
    public static String getPackageLabel(Context ctx, String apkPath) {
        // Pointing sourceDir and publicSourceDir at the archive lets loadLabel read the
        // uninstalled package's own resources. Any failure, including a label that isn't a String,
        // gives null.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
                String appName = (String) appInfo.loadLabel(pm);
                return appName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
