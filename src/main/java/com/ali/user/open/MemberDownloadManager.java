/*
 * Installs a downloaded APK once the platform DownloadManager reports completion.
 * DownloadReceiver, when registered for ACTION_DOWNLOAD_COMPLETE, clears pending work on
 * downloadhandler and passes saveFile to installApk. installApk gives a content Uri from a
 * FileProvider on Android N and later, or a file Uri before that. It grants read access to each
 * activity that can open the Uri and then starts the installer. The receiver reads the outer
 * instance's saveFile and downloadhandler when the broadcast arrives.
 */
package com.ali.user.open;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class MemberDownloadManager {
    public String TAG = "member.ucc.download";
    Handler downloadhandler;
    DownloadReceiver downloadReceiver;
    long downloadId;
    File saveFile;
    String showStatus = "";
    private static final String INSTALL_APK_DATATYPE = "application/vnd.android.package-archive";

    public void installApk(Context context, String apkPath) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all existing flags, so it must come before the grant flag is added
        // below.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(apkPath);
        installIntent.setDataAndType(getUriForSharedFile(context, apkPath), INSTALL_APK_DATATYPE);
        // Below N the Uri is a plain file Uri and needs no grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantFilePermissionFromIntent(context, installIntent, apkFile);
        }
        context.startActivity(installIntent);
    }

    /**
     * Builds a content Uri from the same file and authority, so it equals the one already on the
     * intent. Each package that resolves the intent gets read access to it.
     */
    private void grantFilePermissionFromIntent(Context context, Intent installIntent, File apkFile) {
        Uri universalUri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), apkFile);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(installIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, universalUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    private static String FILEPROVIDER_AUTHORITY;

    /**
     * The first context's package name is kept for the life of the process, and later contexts get
     * that same value.
     */
    private static String getFileProviderAuthority(Context context) {
        if (FILEPROVIDER_AUTHORITY == null) {
            FILEPROVIDER_AUTHORITY = context.getPackageName() + ".fileprovider";
        }
        return FILEPROVIDER_AUTHORITY;
    }

    public Uri getUriForSharedFile(Context context, String sharedFilePath) {
        Uri installUri;
        File apkFile = new File(sharedFilePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installUri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), apkFile);
        } else {
            installUri = Uri.fromFile(apkFile);
        }
        return installUri;
    }

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                // Clears messages still queued on downloadhandler so none run after completion.
                if (downloadhandler != null) downloadhandler.removeCallbacksAndMessages(null);

                final long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // Install only proceeds when saveFile is set and exists on disk. Otherwise the
                // failure is only logged.
                if (saveFile != null && saveFile.exists()) {
                    installApk(context, saveFile.getPath());
                } else {
                    Log.e(TAG, "yk_h5 downloads failed, saveFile is invalid");
                }
            }
        }
    }
}
