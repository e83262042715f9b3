/*
 * Holds the Weex environment choice in preferences (online, pre, or a typed IP) and derives the
 * bundle base URL and page URLs from it, caching the base URL in a static field. The bundle
 * version comes from the jsmap config and feeds the online and pre URLs. An offline flag in
 * preferences can be toggled, but the force_online config overrides it. Debug dialogs let a user
 * switch environment, enter an IP or toggle offline mode; they are cached statically until
 * dismissDialogs clears them.
 */
package com.yc.sdk.base.weex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.util.ChildUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换weex环境
 */

public class WeexEnvConfig {

    /**
     * Picks the eagle variant of the query suffix in buildPageUrl.
     */
    public static boolean useEagle = false;

    /**
     * Positions match the switch in showEnvSwitchDialog: 0 online, 1 pre, 2 IP input, 3 offline
     * toggle, 4 cancel; slot 3's text is rebuilt before each show.
     */
    private static String[] envOptions = new String[]{
            "线上",
            "日常",
            "自定义ip",
            "",
            "取消"
    };

    /**
     * Fallback version, also reapplied by initJsBundleVersion2 when the config gives none.
     */
    private static String jsBundleVersion = "0.7.2";

    /**
     * Cached base URL; null means it is recomputed on the next getBundleUrl call.
     */
    private static String bundleUrl;


    /**
     * Built once with the context given on first show and reused until dismissDialogs.
     */
    private static AlertDialog ipDialog;
    private static AlertDialog envDialog;

    /**
     * 设置不同环境的bundle地址
     */
    public static void setWeexEnv(String env) {
        // With no preferences nothing is stored and the cached URL is left unchanged.
        SharedPreferences sp = ChildConfig.getInstance().getPreferences();

        if (sp != null) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("weex_env", env);
            edit.apply();
            resetBundleUrl();
        }
    }

    public static void resetBundleUrl() {
        bundleUrl = null;
    }

    /**
     * Empty, null or "online" gives the online URL, "pre" the pre URL, and any other stored value
     * is put in as the host of a port 3333 URL.
     */
    public static String getBundleUrl() {
        if (bundleUrl == null) {
            String weexEnv = getWeexEnv();
            if (!TextUtils.isEmpty(weexEnv) && !"online".equals(weexEnv)) {
                if("pre".equals(weexEnv)) {
                    bundleUrl = getPreBundleUrl();
                }else{
                        bundleUrl = "http://${ip}:3333/src/pages/".replace("${ip}", weexEnv);

                }
            } else {
                bundleUrl = getOnlineBundleUrl();
            }
        }
        return bundleUrl;
    }

    /**
     * 返回当前使用的是哪种环境：online pre 或者 具体的ip
     */
    public static String getWeexEnv() {
        SharedPreferences sp = ChildConfig.getInstance().getPreferences();
        // Null here makes getBundleUrl fall back to the online URL.
        if (sp == null) return null;
        return sp.getString("weex_env", "online");
    }

    /**
     * 从配置中初始化weex包的版本号
     */
    public static void initJsBundleVersion2() {
        // The version is read from the jsmap config object under key "1.0.1"; a missing key or bad
        // JSON leaves it empty.
        String jsmap = ChildConfig.getInstance().getConfig("jsmap", "{}");
        String version = "";
        try {
            JSONObject jobject = new JSONObject(jsmap);
            if (jobject.has("1.0.1")) {
                version = jobject.getString("1.0.1");
            }
        } catch (JSONException e) {
            Logger2.error("ChildWeexConstant", "getString exception " + e.getMessage());
        }
        jsBundleVersion = version;
        if (jsBundleVersion != null) {
            jsBundleVersion = jsBundleVersion.trim();
        }
        // An empty or whitespace-only version falls back to "0.7.2".
        if (TextUtils.isEmpty(jsBundleVersion)) {
            jsBundleVersion = "0.7.2";
        }
        Logger2.error("ChildWeexConstant", "initJsBundleVersion() version=[" + jsBundleVersion + "] native=[1.0.1] jsmap=" + jsmap);
    }

    /**
     * 获取设置的weex包的版本号
     */
    public static String getJsBundleVersion() {
        return jsBundleVersion;
    }

    /**
     * 返回线上环境bundle地址
     */
    public static String getOnlineBundleUrl() {
        return "https://bundles.example/app/child-weex/".replace("${version}",getJsBundleVersion());
    }

    /**
     * 返回预发环境bundle地址
     */
    public static String getPreBundleUrl() {
        return "http://bundles-pre.example/app/child-weex/".replace("${version}",getJsBundleVersion());
    }


    /**
     * @param page 页面路径
     */
    public static String buildPageUrl(Context context, String page) {
        String url = getBundleUrl();
        String suffix = "";
        // The suffix depends on which base URL is in use: online and pre URLs get
        // "/pages/index?..." appended after the page, while an IP environment gets ".html?...", so
        // page "home" with eagle off becomes the IP base URL followed by "home.html?wh_weex=true".
        if(TextUtils.equals(getOnlineBundleUrl(), url)) {
            if(useEagle) {
                suffix = "/pages/index?wh_weex=false&wx_eagle=true";
            }else{
                suffix = "/pages/index?wh_weex=true";

            }
        }else if(TextUtils.equals(getPreBundleUrl(), url)) {
            if(useEagle) {
                suffix = "/pages/index?wh_weex=false&wx_eagle=true";
            }else{
                suffix = "/pages/index?wh_weex=true";
            }
        }else {
            if(useEagle) {
                suffix = ".html?wh_weex=false&wx_eagle=true";
            }else{
                suffix = ".html?wh_weex=true";
            }
        }

        return new StringBuilder().append(url).append(page).append(suffix).toString();
    }


    /**
     * 是否开启离线化
     */
    public static boolean isOfflineMode() {
        // The force_online config wins over the stored flag.
        if(isForceOnline()) {
            return false;
        }

        boolean isOffline;
        SharedPreferences sp = ChildConfig.getInstance().getPreferences();
        if (sp != null) {
            isOffline = sp.getBoolean("weex_offline_status", false);
        } else
            isOffline = false;

        return isOffline;
    }

    public static boolean isForceOnline() {
        return Boolean.parseBoolean(ChildConfig.getInstance().getConfig("force_online", "false"));
    }


    /**
     * 切换离线化逻辑状态，true to false , false to true
     */
    public static void toggleOfflineStatus() {
        // Reads the effective mode, so under force_online this reads false and always stores true.
        boolean status = isOfflineMode();

        SharedPreferences sp = ChildConfig.getInstance().getPreferences();
        if (sp != null) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("weex_offline_status", !status);
            edit.apply();
        }
    }


    public static void showEnvSwitchDialog(final Context context) {
        ChildUtils.showTips("当前weex环境:" + WeexEnvConfig.getWeexEnv());
        // The label reports the effective offline mode, which stays "否" while force_online is set.
        envOptions[3] = "关闭线上下载（示例应用可能无效）：当前" + (WeexEnvConfig.isOfflineMode() ? "是" : "否");
        if (envDialog == null) {
            // Reused across calls, so later clicks still act on the context from the first call.
            envDialog = new AlertDialog.Builder(context).
                    setItems(envOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 reaches the default branch and switches to online.
                            switch (which) {
                                case 1:
                                    setWeexEnv("pre");
                                    ChildUtils.showTips("切换到日常环境");
                                    break;
                                case 2:
                                    showIpInputDialog(context);
                                    break;

                                case 3:
                                    toggleOfflineStatus();
                                    ChildUtils.showTips("关闭下载：" + (WeexEnvConfig.isOfflineMode() ? "是" : "否"));
                                    break;

                                case 4:
                                    dialog.dismiss();
                                    break;

                                default:
                                    setWeexEnv("online");
                                    ChildUtils.showTips("切换到正式环境");
                                    break;
                            }
                        }
                    }).setCancelable(false).create();
        }

        envDialog.show();
    }

    /**
     * 展示输入ip的弹窗
     */
    public static void showIpInputDialog(Context context) {
        if (ipDialog == null) {
            final EditText input = new EditText(context);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            ipDialog = new AlertDialog.Builder(context).setView(input).
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The entered text is stored as the environment as typed, so
                            // getBundleUrl uses it as the host unless it is "online" or "pre".
                            setWeexEnv(String.valueOf(input.getText()));
                            ChildUtils.showTips("切换ip：" + input.getText());
                        }
                    }).setNegativeButton("取消", null).create();
        }

        ipDialog.show();
    }

    /**
     * Nulling the fields makes the next show build new dialogs with the caller's current context.
     */
    public static void dismissDialogs() {
        if (envDialog != null) {
            envDialog.dismiss();
            envDialog = null;
        }

        if (ipDialog != null) {
            ipDialog.dismiss();
            ipDialog = null;
        }
    }
}
