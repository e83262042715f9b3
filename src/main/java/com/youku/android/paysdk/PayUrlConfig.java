/*
 * Supplies the URLs of the pay SDK's pages, each read from the remote config group
 * yk_pay_sdk_common_config through PayConfig and falling back to a built-in default when the key
 * is absent. Most getters are plain lookups. getQpPayPageUrl and getBpPayPageUrl run an A/B
 * choice: they start from the A URL and switch to the B URL when RuleSwitcher puts the device in
 * the bucket, or when the device's utdid is on the VIP whitelist and that page's whitelist switch
 * is on.
 */
package com.youku.android.paysdk;

import com.youku.android.paysdk.util.PayConfig;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.youku.mtop.rule.RuleSwitcher;
import com.youku.vip.lib.utils.ConfigHelper;

public class PayUrlConfig {

     /**
      * Pipe-separated activity names held as a single string; it is public and non-final, so any
      * caller can reassign it at runtime.
      */
     public static String payPageActivityNames = "VipPayCenterActivity|VipPaymentActivity|DetailActivity";
     public static  String payPrefix = "YKPay";

    /**
     * True when ConfigHelper's VIP whitelist contains this device's utdid; used together with a
     * per-page switch, never alone.
     */
    private static boolean isUtdidInWhiteList() {
        return ConfigHelper.getInstance().getVipWhiteList().contains(UtdidProvider.getUtdid());
    }

    /**
     * Only the exact value "true" turns the switch on; the default "false", a missing key or any
     * other text leaves the BP whitelist path off.
     */
    private static boolean isBpWhiteListEnabled() {
        // 读取白名单开关
        return "true".equals(PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "bpPayPageUrlBisWhiteList", "false"));
    }

    /**
     * Same rule as the BP switch, but read from the QP key, so the two pages can enable
     * whitelisting independently.
     */
    private static boolean isQpWhiteListEnabled() {
        // 读取白名单开关
        return "true".equals(PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "qpPayPageUrlBisWhiteList", "false"));
    }

    // 读取QP A/B桶配置和桶分流百分比
    public static String getQpPayPageUrl() {
        // A-bucket URL; this is what the method returns unless the B condition below is met or the
        // bucket check fails.
        String qpUrl = PayConfig.getInstance().getConfig("yk_pay_sdk_common_config",
                "qpPayPageUrl",
                "https://activity.videoapp.example/app/vip_rax/vip-cashier-plato/pages/index?wh_weex=true&sceneType=isNewPaySDK&hideNavigatorBar=true&hideTitleBar=true");

        // 分流百分比，如果没有分流策略，配置为0
        String qpPercentageStr = PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "qpPayPageUrlBPercentage", "0");
        // The configured share is parsed as a double and handed to RuleSwitcher.isHit as the split
        // for this device.
        double qpPercentage = Double.parseDouble(qpPercentageStr);
        try {
            // A/B桶
            boolean isHitBucket = RuleSwitcher.isHit("pay_ui_qp_url_persentage", qpPercentage);
            // B is chosen by either route: for example, switch "true" with the utdid listed gives
            // B even when isHit is false, while switch "false" and isHit false keep the A URL.
            if ((isUtdidInWhiteList() && isQpWhiteListEnabled()) || isHitBucket) {
                // B桶
                qpUrl = PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "qpPayPageUrlB", "https://activity.videoapp.example/app/vip_rax/vip-cashier-plato/pages/index?wh_weex=true&sceneType=isNewPaySDK&hideNavigatorBar=true&hideTitleBar=true");
            }
        } catch (Exception e) {
            // If the bucket or whitelist check throws, qpUrl still holds the A value read above,
            // so the page falls back to A.
            e.printStackTrace();
        }

        return qpUrl;
    }

    // 读取BP A/B桶配置和桶分流百分比
    public static String getBpPayPageUrl() {
        // BP counterpart of the QP logic, with its own keys and bucket name, so the two splits are
        // rolled out separately.
        String bpUrl = PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "bpPayPageUrl", "https://activity.videoapp.example/app/vip_rax/vip-cashier-plato/pages/index?wh_weex=true&sceneType=isNewPaySDK_HS");

        // 分流策略
        String bpPercentageStr = PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "bpPayPageUrlBPercentage", "0");
        double bpPercentage = Double.parseDouble(bpPercentageStr);
        try {
            // Uses a different RuleSwitcher bucket name from QP, so a device can land in B for one
            // page and A for the other.
            boolean isHitBucket = RuleSwitcher.isHit("pay_ui_hs_url_persentage", bpPercentage);
            if ((isUtdidInWhiteList() && isBpWhiteListEnabled()) || isHitBucket) {
                // B桶
                bpUrl = PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "bpPayPageUrlB", "https://activity.videoapp.example/app/vip_rax/vip-cashier-plato/pages/index?wh_weex=true&sceneType=isNewPaySDK_HS");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Still the A URL if the check failed or neither B condition held.
        return bpUrl;
    }

    public static String getQpPayPageH5Url() {
        return PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "qpPayPageH5Url", "https://h5.vip.videoapp.example/buy?spm=a2h07.11382425.paysdk.weextoh5");
    }

    public static String getBpPayPageDialogUrl() {
        return PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "bpPayPageDialogUrl", "https://activity.videoapp.example/app/vip_rax/vip-paycashier/pages/index?wh_weex=true&sceneType=isNewPaySDK_Dialog");
    }

    public static String getPaySuccessPageUrl() {
        return PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "paySuccessPageUrl", "https://activity.videoapp.example/app/vip_rax/paysuccesspage/pages/index?wh_weex=true&scenetype=isNewPaySDK");
    }

    public static String getPaySuccessHsPageUrl() {
        return PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "paySuccessPageUrlHs", "https://activity.videoapp.example/app/vip_rax/paysuccesspage/pages/index?wh_weex=true&scenetype=isNewPaySDK_HS&pageKey=app.trade.order.pay.success.half-screen");
    }

    public static String getPayResultPageH5Url() {
        return PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "payResultPageH5Url", "https://activity.videoapp.example/app/vip_rax/paysuccesspage/pages/index?wh_weex=true&scenetype=isNewPaySDK");
    }

    public static String getKmPayPageH5Url() {
        return PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "kmPayPageH5Url", "https://h5.vip.videoapp.example/buy?biz=cibn&showtype=tv");
    }

    public static String getPayComicPageUrl() {
        return PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "payComicPageUrl", "https://market.shop.example/app/vip-client/pay_cartoon_page/pages/index?wh_weex=true");
    }

    public static String getPayComicPageH5Url() {
        // Unlike the other getters, the default here is an empty string, so callers get no URL
        // unless the key is configured.
        return PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "payComicPageH5Url", "");
    }

    public static String getPopUpVodCashierWeexUrl() {
        return PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "popUpVodCashierWeexUrl","https://activity.videoapp.example/app/vip_rax/vip-paycashier-mask/pages/index?wh_weex=true&isActivity=false&hideNavigatorBar=true&bgTransparent=1&translucent=true");
    }

    public static String getUcoinPayChannels() {
        // Returned as one comma-separated string of channel ids; callers must split it themselves.
        return PayConfig.getInstance().getConfig("yk_pay_sdk_common_config", "UCOINPayChannels", "804,805,806,807");
    }
}
