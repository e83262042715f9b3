package com.youku.nav;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.android.nav.Nav;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.support.SupportConfig;

/**
 * 判断下线老页面配置拦截器
 */
@Keep
public class JumpToOldVersionPromptProcessor implements Nav.NavPreprocessor {
    /**
     * These static fields are assigned once, when the class initializes.
     */
    private static String[] schemaRemoved = SupportConfig.get("schemaRemoved", new String[0]);
    private static String[] schemaWhiteList = SupportConfig.get("JumpToOldVersionPromptProcessor", new String[0]); // 在白名单中的schema弹窗提示
    private static String launcherActivityName = SupportConfig.get("launcherActivity", "com.youku.phone.ActivityWelcome");
    private static String[] launcherActivityScheme = SupportConfig.get("launcherActivityScheme", new String[0]);

    /**
     * The handler acts only on ActivityNotFoundException for an intent that has a data URI. It
     * returns false whether or not the prompt was started.
     */
    public JumpToOldVersionPromptProcessor() {
        Nav.a(new Nav.NavExceptionHandler() {
            @Override
            public boolean onException(Intent intent, Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    if (intent != null && intent.getData() != null) {
                        jumpToOldVersionPrompt(intent, intent.getData().toString());
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean beforeNavTo(Intent intent) {
        if (intent != null && intent.getData() != null) {
            if (AppInfoProvider2.getAppContext() != null) {
                Uri uri = intent.getData();
                ComponentName componentName = intent.resolveActivity(AppInfoProvider2.getAppContext().getPackageManager());
                // A link that would open the launcher activity (class names compared ignoring
                // case) is checked only when it does not match a configured launcher scheme.
                if (componentName != null && launcherActivityName.equalsIgnoreCase(componentName.getClassName()) && !isLauncherScheme(uri)) {
                    return !jumpToOldVersionPrompt(intent, uri.toString());
                } else if (componentName == null && uri.getQueryParameter("hijack") != null) {
                    return !jumpToOldVersionPrompt(intent, uri.toString());
                } else if (componentName != null && isOtherApp(componentName.getPackageName())) {
                    return !jumpToOldVersionPrompt(intent, uri.toString());
                }
            }
        }
        return true;
    }

    /**
     * 判断是否是launcher scheme
     */
    private boolean isLauncherScheme(Uri uri) {
        if (launcherActivityScheme.length > 0 && uri != null) {
            for (String scheme : launcherActivityScheme) {
                if (TextUtils.isEmpty(scheme)) {
                    continue;
                }
                if (scheme.contains("://")) {
                    Uri helperUri = Uri.parse(scheme);
                    if (TextUtils.equals(helperUri.getScheme(), uri.getScheme())) {
                        String host = null;
                        if (helperUri.getHost() != null) {
                            host = helperUri.getHost();
                        } else if (helperUri.getAuthority() != null) {
                            host = helperUri.getAuthority();
                        }
                        if (TextUtils.equals(host, uri.getHost())) {
                            return true;
                        }
                    }
                } else {
                    if (scheme.equalsIgnoreCase(uri.getScheme())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean isOtherApp(String pkgName) {
        return !TextUtils.equals(pkgName, AppInfoProvider2.getPackageName());
    }

    /**
     * The original url is encoded into origUrl, and the caller's extras are carried over.
     * NEW_TASK is set because the start goes through the application context. Any exception is
     * logged and gives false.
     */
    public static boolean jumpToOldVersionPrompt(Intent intent, String url) {
        try {
            if (url != null && isYoukuRemovedSchemas(url)) {
                Context context = AppInfoProvider2.getAppContext();
                Intent jumpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("youku://old_ver_prompt?origUrl=" + Uri.encode(url)));
                jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                jumpIntent.putExtras(intent);
                context.startActivity(jumpIntent);
                return true;
            }
        } catch (Exception e) {
            Log.e("NavManager", "jumpToOldVerPrompt: " + e.getMessage(), e);
        }
        return false;
    }

    /**
     * 返回是否是下线的页面
     *
     * @param url schema url
     */
    private static boolean isYoukuRemovedSchemas(String url) {
        //白名单 优先匹配
        if (schemaWhiteList != null && schemaWhiteList.length > 0) {
            // Both lists use the same matching rule, so a hit in either one returns true.
            for (String removed : schemaWhiteList) {
                if (checkRemoved(url, removed)) {
                    return true;
                }
            }
        }
        if (schemaRemoved != null && schemaRemoved.length > 0) {
            for (String removed : schemaRemoved) {
                if (checkRemoved(url, removed)) {
                    return true;
                }
            }
            // Logged only when the removed list is non-empty and nothing matched.
            Log.e("NavManager", "jumpToOldVerPrompt: " + url + " not match");
        }
        return false;
    }

    private static boolean checkRemoved(String url, String removed) {
        if (url == null || removed == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (removed.contains("?")) {
            return url.startsWith(removed);
        } else {
            return url.startsWith(removed + "/") == false && (url.equals(removed) || url.startsWith(removed + "?"));
        }
    }
}
