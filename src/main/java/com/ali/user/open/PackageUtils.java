/*
 * Wraps PackageManager and system intents for APK files and installed apps. It reads an archive's
 * package info, name, label and icon, and it checks whether a package is installed. It also
 * launches install, uninstall, open and deep-link flows. Lookups catch their exceptions and return
 * null, false or an empty string. Launchers return whether startActivity ran without throwing.
 * MemberDownload.startInstall uses checkPackageArchiveInfo and installNormal, and the caller's
 * FileProvider authority flows through getInstallIntent into generateUri.
 */
package com.ali.user.open;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;

public class PackageUtils {

    /**
     * false for a missing, unreadable or non-APK file.
     */
    public static boolean checkPackageArchiveInfo(Context context, String apkPath) {
        return getPackageArchiveInfo(context, apkPath) != null;
    }

    /**
     * Gives null when the package is not installed, because the lookup's exception is caught.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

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
     * true only means the installer activity was started. A wrong authority or no handling
     * activity throws inside the try and gives false.
     */
    public static boolean installNormal(Context context, String preparePath, String fileProvierAuthority) {
        Intent intent;
        boolean isSuccess = false;

        try {
            intent = getInstallIntent(context, preparePath, fileProvierAuthority);
            context.startActivity(intent);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 普通方式卸载应用
     */

    public static boolean uninstallNormal(Context context, String packageName) {
        Intent intent;
        boolean isSuccess = false;
        try {
            // Builds the package:<name> Uri that ACTION_DELETE expects, and the system then asks
            // the user to confirm.
            Uri packageURI = Uri.fromParts("package", packageName, null);
            intent = new Intent(Intent.ACTION_DELETE, packageURI);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return isSuccess;
    }

    public static boolean openApp(Context context, String packageName) {
        Intent mainIntent;
        boolean isSuccess = false;
        try {
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage gives null for an app that is missing or has no launcher
            // activity. The NullPointerException on the next line is caught and gives false.
            mainIntent = pm.getLaunchIntentForPackage(packageName);
            // CLEAR_TOP together with SINGLE_TOP brings an existing launch activity forward
            // instead of stacking a new one.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(mainIntent);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static Intent getInstallIntent(Context context, String preparePath, String fileProvierAuthority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(generateUri(context, intent, new File(preparePath), fileProvierAuthority), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Works like MemberDownload's generateUri except that the authority is a parameter, so it must
     * name a FileProvider this app declares. The query below runs before setDataAndType, so it
     * matches on ACTION_VIEW alone.
     */
    private static Uri generateUri(Context context, Intent intent, File file, String fileProvierAuthority) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, fileProvierAuthority, file);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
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
     * 得到包名
     */
    public static String getPackageName(Application context, String apkPath) {
        // null when the archive cannot be parsed, so callers must handle a null name.
        PackageInfo packageInfo = getPackageArchiveInfo(context, apkPath);
        String packageName = null;
        if (packageInfo != null) packageName = packageInfo.packageName;
        return packageName;
    }

    /**
     * 获取应用程序名称
     */
    public static String getPackageLabel(Context ctx, String apkPath) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                // Pointing both source paths at the archive lets loadLabel read the uninstalled
                // package's own resources.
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

    /**
     * 获取应用程序图标默认
     */
    public static Bitmap getApkIconDefault(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;
                Drawable drawable = appInfo.loadIcon(pm);
                // Other drawables, such as vector or layered icons, are drawn onto a new ARGB_8888
                // bitmap.
                if (drawable instanceof BitmapDrawable) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }
                // An intrinsic size of -1 (no fixed size) is raised to 1, so createBitmap never
                // gets a dimension below 1; e.g. -1 x 48 becomes 1 x 48.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;
    }

    /**
     * Returns the archive's package name only when a package of that name is installed, otherwise
     * null. Versions and signatures are not compared.
     */
    public static String getInstalledPackageNameByApkpath(Context context, String apkpath) {
        PackageInfo packageInfo = getPackageArchiveInfo(context, apkpath);
        if (packageInfo != null) {
            if (checkApplicationInfo(context, packageInfo.packageName))
                return packageInfo.packageName;
        }
        return null;

    }


    /**
     * Any failure, including a package that is not installed, counts as not installed.
     */
    public static boolean checkApplicationInfo(Context context, String packageName) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            appInfo = null;

        }
        if (appInfo != null) return true;
        return false;
    }

    /**
     * URI_INTENT_SCHEME reads intent: syntax, and any other URI becomes an ACTION_VIEW intent for
     * it. The result is the label of the activity that resolves the intent. An empty, unparsable
     * or unhandled link gives an empty string.
     */
    public static String getDeepLinkAppName(Context context, String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return "";
        }
        Intent intent = null;
        try {
            intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (intent != null) {
            // Gives null when no activity handles the intent, which leads to the empty-string
            // return.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
            if (resolveInfo != null) {
                return resolveInfo.loadLabel(context.getPackageManager()).toString();
            }
        }
        return "";
    }
}
