/*
 * Adapts the per-ad-type deep-link settings from remote config to the ISchemeConfig handed to the
 * click processor, and lets callers override single switches.
 */
package com.youku.xadsdk.base.nav;

import com.alimm.xadsdk.click.interfaces.ISchemeConfig;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.model.DeepLinkInfo;

/**
 * Scheme 跳转配置类，按广告类型读取 DeepLink 相关配置
 */

public class AdSchemeConfig implements ISchemeConfig {

    private DeepLinkInfo mDeepLinkInfo;

    /**
     * Leaves mDeepLinkInfo null when the type has no click config; every setter below then does
     * nothing.
     */
    public AdSchemeConfig(int adType) {
        if (AdConfigManager.getInstance().getOrangeConfig().getAdClickConfig(adType) != null) {
            mDeepLinkInfo = AdConfigManager.getInstance().getOrangeConfig().getAdClickConfig(adType).getDeepLinkInfo();
        }
    }

    /**
     * Starts from a fresh DeepLinkInfo, so the setters always take effect.
     */
    public AdSchemeConfig() {
        mDeepLinkInfo = new DeepLinkInfo();
    }

    /**
     * @param isSupport DirectDeeplink 方式投放业务是否放开？
     */
    public void setDirectSupport(boolean isSupport) {
        if (mDeepLinkInfo != null) {
            // Each switch is stored as 1 or 0 rather than as a boolean.
            mDeepLinkInfo.setDirectSupport(isSupport ? 1 : 0);
        }
    }

    /**
     * @param isSupport DirectDeeplink 方式投放业务在H5 中是否自动跳转？
     */
    public void setWebAutoSupport(boolean isSupport) {
        if (mDeepLinkInfo != null) {
            mDeepLinkInfo.setWebAutoSupport(isSupport ? 1 : 0);
        }
    }

    /**
     * @param isSupport DeepLinkinfo 投放方式时，H5 页面上的 <a></a> 标签跳转是否放开？
     */
    public void setWebClickSupport(boolean isSupport) {
        if (mDeepLinkInfo != null) {
            mDeepLinkInfo.setWebClickSupport(isSupport ? 1 : 0);
        }
    }
}
