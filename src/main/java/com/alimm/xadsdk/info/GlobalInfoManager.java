package com.alimm.xadsdk.info;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alimm.xadsdk.AdSdkManager;

/**
 * Device and app facts sent with ad requests. The ad service is not rebuilt here: screen, app and
 * sdk settings are read for real, device identifiers and server-given values stay empty.
 */
public class GlobalInfoManager {
    private static final GlobalInfoManager sInstance = new GlobalInfoManager();
    private final PrivacyConfig mPrivacyConfig = new PrivacyConfig();

    /**
     * The user's choices on ad personalisation.
     */
    public static class PrivacyConfig {
        public boolean isPersonalizeEnable() {
            return true;
        }

        public boolean isBrowseMode() {
            return false;
        }
    }

    public static GlobalInfoManager getInstance() {
        return sInstance;
    }

    private Context context() {
        return AdSdkManager.getInstance().getAppContext();
    }

    private DisplayMetrics metrics(boolean real) {
        DisplayMetrics dm = new DisplayMetrics();
        Context context = context();
        if (context == null) {
            return dm;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (real && wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
            return dm;
        }
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics(false).widthPixels;
    }

    /**
     * Height of the whole screen, bars included.
     */
    public int getScreenHeight() {
        return metrics(true).heightPixels;
    }

    /**
     * Height the app may draw in.
     */
    public int getAppScreenHeight() {
        return metrics(false).heightPixels;
    }

    public boolean isTablet() {
        Context context = context();
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public String getPackageName() {
        Context context = context();
        return context != null ? context.getPackageName() : "";
    }

    public String getAppVersion() {
        Context context = context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceType() {
        return String.valueOf(AdSdkManager.getInstance().getConfig().getDeviceType());
    }

    public String getLicense() {
        return AdSdkManager.getInstance().getConfig().getLicense();
    }

    public String getOsType() {
        return "Android";
    }

    public String getUserAgent() {
        return System.getProperty("http.agent", "");
    }

    public String getNetworkOperatorName() {
        return "";
    }

    public String getSdkVersion() {
        return "";
    }

    /**
     * 0: a cold start.
     */
    public int getAppStartType() {
        return 0;
    }

    public String getPid() {
        return "";
    }

    public String getSite() {
        return "";
    }

    public String getImei() {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    public String getAndroidId() {
        return "";
    }

    public String getUtdid() {
        return "";
    }

    public String getOaid() {
        return "";
    }

    public String getAaid() {
        return "";
    }

    public String getUuid() {
        return "";
    }

    public String getBoxInfo() {
        return "";
    }

    public String getClientCookie() {
        return null;
    }

    /**
     * Asset id of an ad being previewed; none outside preview.
     */
    public String getPreviewAdAssetId() {
        return null;
    }

    /**
     * A value the app handed over under the key (e.g. "home_style"); none is handed over.
     */
    public String getGlobalInfo(String key) {
        return null;
    }

    public PrivacyConfig getPrivacyConfig() {
        return mPrivacyConfig;
    }
}
