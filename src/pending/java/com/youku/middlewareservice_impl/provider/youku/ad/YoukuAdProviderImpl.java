/*
 * Exposes ad SDK functions through YoukuAdProvider, mostly by forwarding to static helpers or
 * singletons. Screen numbers go to ScreenNumberManager, splash state and resource ids to the
 * BootAdController instance, ad strings to static fields of AppPreferences, and request parameters
 * to PageAdManager and RequestUtil. The class keeps no state of its own, and parsePageAdData is
 * the one method that creates objects per call.
 */
package com.youku.middlewareservice_impl.provider.youku.ad;

import android.util.Pair;

import androidx.annotation.Keep;

import com.youku.android.ykadsdk.utils.AdConfig;
import com.youku.android.ykadsdk.utils.ScreenNumberManager;
import com.youku.middlewareservice.provider.youku.ad.YoukuAdProvider;
import com.youku.noveladsdk.util.RequestUtil;
import com.youku.phone.AppPreferences;
import com.youku.xadsdk.bootad.BootAdController;
import com.youku.xadsdk.pagead.PageAdManager;
import com.youku.xadsdk.pagead.model.PageAdInfo;

import java.util.Map;

@Keep
public class YoukuAdProviderImpl implements YoukuAdProvider {

    public void setScreenNumByKey(String key, int screenNum) {
        ScreenNumberManager.setScreenNumByKey(key, screenNum);
    }

    public int getScreenNumber(String key) {
        return ScreenNumberManager.getScreenNumByKey(key);
    }

    public boolean isSplashAdFinished() {
        return BootAdController.getInstance().isSplashAdFinished();
    }

    public void setVbRelatedResId(String videoShowId) {
        BootAdController.getInstance().setVbRelatedResId(videoShowId);
    }

    public String getSplashAdResId() {
        return BootAdController.getInstance().getSplashAdResId();
    }

    /**
     * Stays available to callers but always returns null, whatever the response string.
     */
    @Deprecated
    public Object parseVbAdvertData(String responseStr) {
        return null;
    }

    /**
     * The three advert string getters read the static AppPreferences fields on each call, so they
     * return whatever values those fields hold at call time.
     */
    public String getAdvertPreStr() {
        return AppPreferences.advertPreStr;
    }

    public String getAdvertMiddleStr() {
        return AppPreferences.advertMiddleStr;
    }

    public String getAdvertPauseStr() {
        return AppPreferences.advertPauseStr;
    }

    public Map<String, String> getVbRequestParams() {
        return PageAdManager.getCommonParams();
    }

    /**
     * Parses with a fresh PageAdManager and returns it paired with the parsed info, so the caller
     * keeps the manager that produced it; null comes back when getPageAd yields no info.
     */
    @Override
    public Pair<PageAdManager, PageAdInfo> parsePageAdData(String str) {
        PageAdManager pageAdManager = new PageAdManager();
        PageAdInfo pageAdInfo = pageAdManager.getPageAd(str);
        if (pageAdInfo != null) {
            return new Pair<>(pageAdManager, pageAdInfo);
        }
        return null;
    }

    public boolean disableLowTierDeviceDrawerAd(boolean close) {
        return AdConfig.disableLowTierDeviceDrawerAd(close);
    }

    public boolean needRequestUCAd(boolean setting) {
        return AdConfig.needRequestUCAd(setting);
    }

    public Map<String, String> getNovelRequestParams() {
        return RequestUtil.getAdQueryParams();
    }

    public void loadBundleSync(String bundleName) {

    }
}
