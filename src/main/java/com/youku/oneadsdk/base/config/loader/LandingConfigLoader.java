/*
 * Sorts an ad landing url into a web container type from 0 to 4, using the host prefix lists in
 * AdLandingConfigInfo. Early exits return 0 for a disabled config, an empty url, the wh_weex or
 * wh_kraken flag, and a unic_co parameter other than h5. An explicit useYkWeb value then takes
 * priority over the host checks. The host lists are tried in the order ykNav, ykArchNoUCWeb,
 * ykArchWeb, mmLandingWeb, so a host found in several lists gets the type of the first one.
 */
package com.youku.oneadsdk.base.config.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youku.oneadsdk.base.config.model.AdLandingConfigInfo;

import java.util.List;

public class LandingConfigLoader extends BaseConfigLoader<AdLandingConfigInfo> {

    public LandingConfigLoader(Context context) {
        super(context);
    }

    @Override
    AdLandingConfigInfo createConfigInfo() {
        return new AdLandingConfigInfo();
    }

    /**
     * Returns the landing type for the url:
     * 0 - default
     * 1 - host matches ykArchWeb
     * 2 - host matches ykArchNoUCWeb
     * 3 - host matches mmLandingWeb
     * 4 - host matches ykNav
     * A useYkWeb parameter in the url selects the type directly.
     */
    public int getLandingType(String url) {
        try {
            if (configInfo == null || !configInfo.getEnable()) return 0;

            if (TextUtils.isEmpty(url)) return 0;

            if (url.contains("wh_weex=true") || url.contains("wh_kraken=true")) return 0;

            // Any unic_co value but h5 stops here; for example, unic_co=h5 goes on to the checks
            // below, while unic_co=native returns 0.
            if (url.contains("unic_co") && !url.contains("unic_co=h5")) return 0;

            // These are substring tests anywhere in the url, tried from 1 to 4, so when several
            // values appear the first one in that order wins.
            if (url.contains("useYkWeb=1")) {
                return 1;
            }
            if (url.contains("useYkWeb=2")) {
                return 2;
            }
            if (url.contains("useYkWeb=3")) {
                return 3;
            }
            if (url.contains("useYkWeb=4")) {
                return 4;
            }

            String host = null;
            Uri uri = Uri.parse(url);
            if (uri != null) {
                host = uri.getHost();
            }
            // A url with no host, such as a bare path or a custom scheme with no authority,
            // returns 0 here.
            if (host == null || TextUtils.isEmpty(host)) return 0;

            // Matching uses host prefixes. For example, prefix "m.a" matches both "m.a.test" and
            // "m.abc.test". ykNav and ykArchWeb have non-empty defaults, so these checks run even
            // without remote config.
            if (!configInfo.getYkNav().isEmpty()) {
                List<String> ykNav = configInfo.getYkNav();
                for (String item : ykNav) {
                    if (host.startsWith(item)) {
                        return 4;
                    }
                }
            }

            if (!configInfo.getYkArchNoUCWeb().isEmpty()) {
                List<String> ykArchNoUCWeb = configInfo.getYkArchNoUCWeb();
                for (String item : ykArchNoUCWeb) {
                    if (host.startsWith(item)) {
                        return 2;
                    }
                }
            }
            if (!configInfo.getYkArchWeb().isEmpty()) {
                List<String> ykArchWeb = configInfo.getYkArchWeb();
                for (String item : ykArchWeb) {
                    if (host.startsWith(item)) {
                        return 1;
                    }
                }
            }

            if (!configInfo.getMmLandingWeb().isEmpty()) {
                List<String> mmLandingWeb = configInfo.getMmLandingWeb();
                for (String item : mmLandingWeb) {
                    if (host.startsWith(item)) {
                        return 3;
                    }
                }
            }

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
