/*
 * Reads pay SDK switches from OrangeConfig and turns them into booleans. getConfig does every
 * lookup. It returns the configured string, or "" when the result is empty or the lookup throws,
 * so defaultValue only matters if OrangeConfig itself returns it. Each switch then compares
 * against "true" or "false", and that choice decides which way a failed lookup falls.
 * isSpecialUtdid instead checks the device id against a fixed value.
 */
package com.youku.android.paysdk.util;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.youku.middlewareservice.provider.ut.UtdidProvider;

public class PayConfig {
    /**
     * Built lazily by getInstance with double-checked locking on the class.
     */
    private static PayConfig instance;  //模仿单例模式, 这里声明了一个实例 instance

    public static PayConfig getInstance() {
        if (instance == null) {
            synchronized (PayConfig.class) {
                if (instance == null) {
                    instance = new PayConfig();
                }
            }
        }
        return instance;
    }

    private OrangeConfig orangeConfig;

    private PayConfig() {
        orangeConfig = OrangeConfig.getInstance();
    }


    public String getConfig(String yk_pay_sdk_common_config, String payModuleCanUse, String defaultValue) {
        try {
            // Fetched again here in case the constructor got null.
            if (orangeConfig == null) {
                orangeConfig = OrangeConfig.getInstance();
            }
            String result = orangeConfig.getConfig(yk_pay_sdk_common_config, payModuleCanUse, defaultValue);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both on an empty result and on any exception, so callers see "" instead of
        // defaultValue.
        return "";
    }

    public boolean isBanPingDialogToActivity(){
        // True only for exactly "true"; "", "false" or "TRUE" give false. The config is read
        // twice, once for the emptiness check and once for the comparison.
        return !TextUtils.isEmpty(PayConfig.getInstance().getConfig(
                "yk_pay_sdk_common_config", "banPingDialogToActivity", "false"
        )) && PayConfig.getInstance().getConfig(
                "yk_pay_sdk_common_config", "banPingDialogToActivity", "false"
        ).equals("true");
    }

    public boolean isSpecialUtdid(){
        try {
            String utdid = UtdidProvider.getUtdid();
            String banUtdid = "WMZvcnSNuJYDAE+ONsuiWrLc";
            // Matches when the id contains the fixed value anywhere; a null id throws inside the
            // try and yields false.
            if (utdid.contains(banUtdid)) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isPayModuleCanUse() {
        String def = "false";
        // "true" gives true; anything else, including "" from a failed lookup, gives false.
        if (getConfig("yk_pay_sdk_common_config", "payModuleCanUse", def).equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isWeexLoadingAutoClose() {
        String def = "true";
        // Despite the "true" default, a failed lookup returns "", which turns this switch off.
        if (getConfig("yk_pay_sdk_common_config", "weexLoadingAutoClose", def).equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCanUseLifeCycle() {
        // On by default: "" or any value other than exactly "false" gives true. isSetIntentParams
        // and isShowDetaimentQr follow the same rule for their own keys.
        return TextUtils.isEmpty(
                PayConfig.getInstance().getConfig(
                        "yk_pay_sdk_common_config", "canUseLifeCycle", "true"
                )
        )
                || !PayConfig.getInstance().getConfig(
                "yk_pay_sdk_common_config", "canUseLifeCycle", "true"
        ).equals("false");
    }

    public boolean isSetIntentParams() {
        return TextUtils.isEmpty(
                PayConfig.getInstance().getConfig(
                        "yk_pay_sdk_common_config", "setIntentParams", "true"
                )
        )
                || !PayConfig.getInstance().getConfig(
                "yk_pay_sdk_common_config", "setIntentParams", "true"
        ).equals("false");
    }

    public boolean isShowDetaimentQr() {
        return TextUtils.isEmpty(
                PayConfig.getInstance().getConfig(
                        "yk_pay_sdk_common_config", "showDetaimentQr", "true"
                )
        )
                || !PayConfig.getInstance().getConfig(
                "yk_pay_sdk_common_config", "showDetaimentQr", "true"
        ).equals("false");
    }
}
