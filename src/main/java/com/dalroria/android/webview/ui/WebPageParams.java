/*
 * Parses the launch parameters for a web page screen from an Intent into fields, which the getters
 * then expose. parseIntent first reads query parameters from the Intent's data URI. If there is no
 * URI, or the URI gave no url, it reads Intent extras instead. It then normalizes the orientation,
 * resize and immersive values. Each field keeps its default until parseIntent runs.
 */
package com.dalroria.android.webview.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.yc.sdk.module.route.RouterConstant;

import java.util.ArrayList;
import java.util.HashSet;

/**
 *  webUrl 解析、
 *  Intent 方式 传值
 */
public class WebPageParams implements RouterConstant.WebParam {
    private String url;
    private String pageName;
    private String spm;
    /**
     * Set on every non-null parse: 1 only for the exact string "portrait", otherwise 0, so a
     * missing value gives 0.
     */
    private int orientation = 0;        // 0横屏，1竖屏, 默认横屏
    private boolean resizable = true;
    /**
     * Defaults to 2, which isImmersive treats as immersive; only a parsable integer string
     * replaces it from the URI path.
     */
    private int immersive = 2;
    private boolean showTitleBar = true; //默认顶部显示标题
    private boolean forceHideTitleBar = false;
    /**
     * Cleared when browser_type is "others", and forced to false on one device model whatever the
     * input says.
     */
    private boolean isSelf = true;
    private String title;
    private boolean forceTitle; // 强制设置标题
    // 是否支付页面
    private boolean payPage = false;

    /**
     * Filled only on the extras path; addAll accumulates, so parsing a second Intent keeps the
     * earlier entries.
     */
    private HashSet<String> sharePlatforms = new HashSet<>();

    public void parseIntent(Intent intent) {
        if (intent == null)
            return;

        Uri uri = intent.getData();
        // These raw strings start empty so the normalization below still runs when no source sets
        // them; the getters may replace them with null, which the equals checks accept.
        String safeImmersive = "";
        String resize = "";
        String oritation = "";
        if (uri != null) {
            url = uri.getQueryParameter("url");
            pageName = uri.getQueryParameter("pagename");
            spm = uri.getQueryParameter("spm");

            safeImmersive = uri.getQueryParameter("immersive");
            showTitleBar = uri.getBooleanQueryParameter("titlebar", true);
            forceHideTitleBar = uri.getBooleanQueryParameter("forceHidetitlebar", false);
            resize = uri.getQueryParameter("resize");
            oritation = uri.getQueryParameter("orientation");
            // Any other value, including a missing parameter, keeps the page in-app.
            isSelf = !"others".equals(uri.getQueryParameter("browser_type"));
            title = uri.getQueryParameter("title");
            forceTitle = uri.getBooleanQueryParameter("forceTitle", false);
            payPage = uri.getBooleanQueryParameter("is_pay_page", false);
        }

        // When the URI lacks a url, the extras overwrite every field the URI set, even with null
        // or default values, so a URI title is lost unless the extras also carry one.
        if (uri == null || TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("url");
            pageName = intent.getStringExtra("pagename");
            spm = intent.getStringExtra("spm");

            // A non-empty immersive string from the URI is parsed after this and wins, e.g. URI
            // immersive "1" with no url parameter ends with 1, not this extra.
            immersive = intent.getIntExtra("immersive", 2);
            showTitleBar = intent.getBooleanExtra("titlebar", true);
            forceHideTitleBar = intent.getBooleanExtra("forceHidetitlebar", false);
            oritation = intent.getStringExtra("orientation");
            resize = intent.getStringExtra("resize");
            isSelf =  !"others".equals(intent.getStringExtra("browser_type"));
            title = intent.getStringExtra("title");
            forceTitle = intent.getBooleanExtra("forceTitle", false);
            payPage = intent.getBooleanExtra("is_pay_page", false);

            ArrayList<String> platforms = intent.getStringArrayListExtra("share_platform");
            if (platforms != null)
                sharePlatforms.addAll(platforms);
        }

        if (TextUtils.isEmpty(url) && uri != null) {
            url = uri.toString();
        }

        // Only the exact string "NO" disables resizing, and nothing sets it back to true, so a
        // later parse cannot re-enable it.
        if ("NO".equals(resize)) {
            resizable = false;
        }

        if ("portrait".equals(oritation)) {
            orientation = 1;
        } else {
            orientation = 0;
        }

        if (!TextUtils.isEmpty(safeImmersive)) {
            try {
                // E.g. "1" gives 1, while "abc" falls back to 2.
                immersive = Integer.parseInt(safeImmersive);
            } catch (NumberFormatException nfe) {
                immersive = 2;
            }
        }

        // 魅族 MX4 Pro 上不在应用内 WebView 中加载
        if ("MX4 Pro".equals(Build.MODEL) && "Meizu".equals(Build.MANUFACTURER.trim())){
            isSelf = false;
        }
    }

    /**
     * 目标跳转URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * URL PV PageName
     */
    public String getPageName() {
        return pageName;
    }

    /**
     * URL PV SPM
     */
    public String getSpm() {
        return spm;
    }

    /**
     * 屏幕朝向
     *
     * @return 0横屏，1竖屏
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * 是否显示 WebPage的titlebar
     */
    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public boolean isForceHideTitleBar() {
        return forceHideTitleBar;
    }

    /**
     * resize 参数不为 NO 时为 true
     */
    public boolean isResizable() {
        return resizable;
    }


    /**
     * 沉浸式状态栏
     */
    public int getImmersive() {
        return immersive;
    }

    /**
     * 是否需要在WebView中加载
     */
    public boolean isSelf() {
        return isSelf;
    }

    public boolean isImmersive() {
        // True only for 2, which is both the default and the fallback for an unparsable value.
        return immersive == 2;
    }

    /**
     * 标题
     */
    public String getTitle() {
        return title;
    }

    public boolean isPayPage() {
        return payPage;
    }

    public boolean isForceTitle() {
        return forceTitle;
    }

    public HashSet<String> getSharePlatforms() {
        // Returns the live set, so a caller's changes alter this object's state.
        return sharePlatforms;
    }
}
