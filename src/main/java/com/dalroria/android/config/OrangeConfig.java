/*
 * Exposes app settings read from remote config namespaces through com.taobao.orange.OrangeConfig,
 * and most getters fall back to a built-in default when the namespace, key or value is missing.
 * The main namespace is cached in configCache by loadConfig and read by getPayType,
 * getCacheResolution, getFeedUrl and shouldShowProtectPrivacy. The other getters query their
 * namespaces on every call, with no caching. isSpecialAudioDevice matches the device's Build model
 * and brand against remote comma-separated lists, and isLearnModeOpen combines a remote switch
 * with LearnModeConfig.
 */
package com.dalroria.android.config;

import android.os.Build;
import android.text.TextUtils;

import com.yc.foundation.util.Logger2;
import com.youku.onearchdev.c.LearnModeConfig;

import java.util.Map;

public class OrangeConfig {
    /**
     * Holds the main namespace map and is assigned only in loadConfig, so it stays null until the
     * first getter runs.
     */
    private static Map<String, String> configCache;
    public static Map<String, String> getConfigMap() {
        return loadConfig(false);
    }

    /**
     * Fetches the main namespace when nothing is cached or force is true, and otherwise returns
     * the cached map. Unlike the Flutter cache, an empty map is kept, so an empty first fetch is
     * reused until a forced reload. A null result leaves the cache null, and the next call tries
     * again.
     */
    public static Map<String, String> loadConfig(boolean force) {
        if (configCache == null || force) {
            configCache = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_android");
        }
        if (configCache != null) {
            Logger2.debug("ChildOrangeConfig", "Config is " + (configCache != null ? configCache.toString() : "null"));
        }
        return configCache;
    }


    public static String getPayType() {
        String payType = null;
        if (getConfigMap() != null && getConfigMap().containsKey("payType")) {
            payType = getConfigMap().get("payType");
        }
        //cant fetch from server
        payType = TextUtils.isEmpty(payType) ? "0,2,3" : payType;
        // A missing key, a null value and an empty string all yield the default list "0,2,3". Any
        // non-empty server value is returned as it stands, without checking its format.
        return payType;

    }

    /**
     * 获取cache的清晰度
     */
    public static int getCacheResolution() {
        Map<String, String> config = getConfigMap();
        // Starts at 5 and keeps it when the namespace, key or value is missing or the text is not
        // an integer. For example, "8" gives 8, while "abc" throws NumberFormatException, which is
        // caught and leaves 5. No range check is applied, so any parsed integer passes through.
        int resolution = 5;
        if (config != null) {
            if (getConfigMap().containsKey("cacheResolution")) {
                String res = getConfigMap().get("cacheResolution");
                if (!TextUtils.isEmpty(res)) {
                    try {
                        resolution = Integer.parseInt(res);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return resolution;
    }


    /**
     * Returns null rather than a default when the map or key is missing. A present key with an
     * empty value is returned unchanged.
     */
    public static String getFeedUrl() {
        if (getConfigMap() != null) {
            if (getConfigMap().containsKey("feedUrl")) {
                return getConfigMap().get("feedUrl");
            }
        }
        return null;
    }

    /**
     * Defaults to true when the map, key or value is missing. A present value goes through
     * Boolean.parseBoolean, so only "true" in any letter case gives true, and "false", "1" or
     * "yes" all give false.
     */
    public static boolean shouldShowProtectPrivacy() {
        if (getConfigMap() != null) {
            if (getConfigMap().containsKey("showProtectPrivacy")) {
                String protectPrivacy = getConfigMap().get("showProtectPrivacy");
                if (!TextUtils.isEmpty(protectPrivacy)) {
                    return Boolean.parseBoolean(protectPrivacy);
                }
            }
        }
        return true;
    }

    /**
     * Reads the debug32 key from a separate namespace and calls getConfigs again for each check
     * instead of caching the map. The same fallback URL is returned when the namespace is null,
     * the key is absent or the value is empty. Only a non-empty server value is logged and
     * returned.
     */
    public static String getUcDebug32Url() {
        if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config") != null) {
            if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config").containsKey("debug32")) {
                String url = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config").get("debug32");
                if (!TextUtils.isEmpty(url)) {
                    Logger2.debug("ChildOrangeConfig","server debug 32 url is " + url);
                    return url;
                } else {
                    return "https://assets.example/child/assets/uc_core/8.6.2.58-U4-3-thin279/debug/armeabi-v7a/libkernelu4_zip_uc.so";
                }
            }
        }
        return "https://assets.example/child/assets/uc_core/8.6.2.58-U4-3-thin279/debug/armeabi-v7a/libkernelu4_zip_uc.so";
    }

    /**
     * Same three-step lookup as the debug 32 getter, using the debug64 key and its 64-bit
     * fallback.
     */
    public static String getUcDebug64Url() {
        if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config") != null) {
            if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config").containsKey("debug64")) {
                String url = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config").get("debug64");
                if (!TextUtils.isEmpty(url)) {
                    Logger2.debug("ChildOrangeConfig","server debug 64 url is " + url);
                    return url;
                } else {
                    return "https://assets.example/child/assets/uc_core/8.6.2.58-U4-3-thin279/debug/arm64-v8a/libkernelu4_zip_uc.so";
                }
            }
        }
        return "https://assets.example/child/assets/uc_core/8.6.2.58-U4-3-thin279/debug/arm64-v8a/libkernelu4_zip_uc.so";
    }

    /**
     * Same lookup pattern, using the release32 key.
     */
    public static String getUcRelease32Url() {
        if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config") != null) {
            if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config").containsKey("release32")) {
                String url = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config").get("release32");
                if (!TextUtils.isEmpty(url)) {
                    Logger2.debug("ChildOrangeConfig","server release 32 url is " + url);
                    return url;
                } else {
                    return "https://assets.example/child/assets/uc_core/8.6.2.58-U4-3-thin279/release/armeabi-v7a/libkernelu4_zip_uc.so";
                }
            }
        }
        return "https://assets.example/child/assets/uc_core/8.6.2.58-U4-3-thin279/release/armeabi-v7a/libkernelu4_zip_uc.so";
    }

    /**
     * Same lookup pattern, using the release64 key.
     */
    public static String getUcRelease64Url() {
        if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config") != null) {
            if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config").containsKey("release64")) {
                String url = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_uc_config").get("release64");
                if (!TextUtils.isEmpty(url)) {
                    Logger2.debug("ChildOrangeConfig","server release 64 url is " + url);
                    return url;
                } else {
                    return "https://assets.example/child/assets/uc_core/8.6.2.58-U4-3-thin279/release/arm64-v8a/libkernelu4_zip_uc.so";
                }
            }
        }
        return "https://assets.example/child/assets/uc_core/8.6.2.58-U4-3-thin279/release/arm64-v8a/libkernelu4_zip_uc.so";
    }

    /**
     * The policy getters from here through getUserServiceAgreementVersion read the policy
     * namespace with the same null, containsKey and emptiness checks as the URL getters above.
     * Each has its own key and fallback string.
     */
    public static String getUserAgreementUrl() {
        if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy") != null) {
            if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").containsKey("userAgreement")) {
                String url = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").get("userAgreement");
                if (!TextUtils.isEmpty(url)) {
                    Logger2.debug("ChildOrangeConfig","getUserAgreement url is " + url);
                    return url;
                } else {
                    return "https://terms.example/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202108202130_55646.html";
                }
            }
        }
        return "https://terms.example/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202108202130_55646.html";
    }

    /**
     * Reads the kidsProtectionRules key, with its own fallback URL.
     */
    public static String getKidsProtectionRulesUrl() {
        if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy") != null) {
            if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").containsKey("kidsProtectionRules")) {
                String url = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").get("kidsProtectionRules");
                if (!TextUtils.isEmpty(url)) {
                    Logger2.debug("ChildOrangeConfig","getKidsProtectionRules url is " + url);
                    return url;
                } else {
                    return "https://terms.example/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202108201125_24435.html";
                }
            }
        }
        return "https://terms.example/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202108201125_24435.html";
    }

    /**
     * Reads the privacyProtocol key, whose name differs from the method name, so the server must
     * use privacyProtocol.
     */
    public static String getPrivacyPolicyUrl() {
        if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy") != null) {
            if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").containsKey("privacyProtocol")) {
                String url = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").get("privacyProtocol");
                if (!TextUtils.isEmpty(url)) {
                    Logger2.debug("ChildOrangeConfig","getPrivacyPolicy is " + url);
                    return url;
                } else {
                    return "https://terms.example/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202108201807_82227.html";
                }
            }
        }
        return "https://terms.example/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202108201807_82227.html";
    }

    /**
     * Falls back to "1.0" rather than a URL, and returns the value as a plain string with no
     * version parsing.
     */
    public static String getPrivacyPolicyVersion() {
        if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy") != null) {
            if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").containsKey("policyVersion")) {
                String url = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").get("policyVersion");
                if (!TextUtils.isEmpty(url)) {
                    Logger2.debug("ChildOrangeConfig","getPrivacyPolicyVersion is " + url);
                    return url;
                } else {
                    return "1.0";
                }
            }
        }
        return "1.0";
    }

    /**
     * Reads the thirdPartyInfoDescVersion key, with the same missing-or-empty fallback.
     */
    public static String getThirdPartyInfoDescVersion() {
        if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy") != null) {
            if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").containsKey("thirdPartyInfoDescVersion")) {
                String url = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").get("thirdPartyInfoDescVersion");
                if (!TextUtils.isEmpty(url)) {
                    Logger2.debug("ChildOrangeConfig","getThirdPartyInfoDescVersion is " + url);
                    return url;
                } else {
                    return "https://terms.example/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202108201124_43610.html";
                }
            }
        }
        return "https://terms.example/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202108201124_43610.html";
    }

    /**
     * The key UserServiceAgreementVersion starts with a capital U, and the lookup matches keys
     * exactly as written, so a server key cased differently is not found.
     */
    public static String getUserServiceAgreementVersion() {
        if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy") != null) {
            if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").containsKey("UserServiceAgreementVersion")) {
                String url = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").get("UserServiceAgreementVersion");
                if (!TextUtils.isEmpty(url)) {
                    Logger2.debug("ChildOrangeConfig","getUserServiceAgreementVersion is " + url);
                    return url;
                } else {
                    return "https://terms.example/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202108202130_55646.html";
                }
            }
        }
        return "https://terms.example/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202108202130_55646.html";
    }

    /**
     * Returns true on the first case-insensitive substring match, checking models before brands.
     * For example, with the list "ab,cd" and model "XAB-1", "xab-1" contains "ab", so it matches.
     * Empty entries, such as the middle one in "ab,,cd", are skipped.
     */
    public static boolean isSpecialAudioDevice() {
        String local_model = Build.MODEL;
        // The model list has a non-empty built-in fallback passed to getConfig, so the model check
        // runs even without server data.
        String remote_list = com.taobao.orange.OrangeConfig.getInstance().getConfig("youku_child", "special_audio_model", "readboy");
        if (!TextUtils.isEmpty(remote_list)) {
            String[] remotes = remote_list.split(",");
            if (remotes != null && remotes.length > 0) {
                for (String remote : remotes) {
                    if (!TextUtils.isEmpty(remote)) {
                        if (local_model.toLowerCase().contains(remote.toLowerCase())) {
                            Logger2.error("ChildOrangeConfig", "is special model local:" + local_model + ";remote:" + remote);
                            return true;
                        }
                    }
                }
            }
        }
        String local_brand = Build.BRAND;
        // The brand list falls back to an empty string, so the brand check is skipped unless the
        // server supplies a list.
        remote_list = com.taobao.orange.OrangeConfig.getInstance().getConfig("youku_child", "special_audio_brand", "");
        if (!TextUtils.isEmpty(remote_list)) {
            String[] remotes = remote_list.split(",");
            if (remotes != null && remotes.length > 0) {
                for (String remote : remotes) {
                    if (!TextUtils.isEmpty(remote)) {
                        if (local_brand.toLowerCase().contains(remote.toLowerCase())) {
                            Logger2.error("ChildOrangeConfig", "is special brand local:" + local_brand + ";remote:" + remote);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The remaining getters pass their fallback straight to getConfig(namespace, key, default)
     * instead of checking containsKey and emptiness, so handling a missing or empty value is left
     * to the library.
     */
    public static String getFillBirthIpImageUrl() {
        return com.taobao.orange.OrangeConfig.getInstance().getConfig("youkukids_start_dialog", "fill_birth_ip_image_url", "https://img.example/imgextra/i1/O1CN01i6DNie1LlJ5JToa44_!!6000000001339-2-tps-360-360.png");
    }

    public static String getFillBirthIpTts() {
        return com.taobao.orange.OrangeConfig.getInstance().getConfig("youkukids_start_dialog", "fill_birth_ip_tts", "请填写孩子年龄，获取精准分龄推荐");
    }

    public static String getPrivacyInfoCollectUrl() {
        return com.taobao.orange.OrangeConfig.getInstance().getConfig("youkukids_policy", "privacy_info_collect_url", "https://info.example/info?appType=kids");
    }

    public static String getPrivacyInfoShareUrl() {
        return com.taobao.orange.OrangeConfig.getInstance().getConfig("youkukids_policy", "privacy_info_share_url", "https://terms.example/legal-agreement/terms/privacy/20220615194626248/20220615194626248.html");
    }

    public static boolean isLearnModeOpen() {
        boolean needOpen = false;
        if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy") != null) {
            if (com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").containsKey("openLearnMode")) {
                String openLearnMode = com.taobao.orange.OrangeConfig.getInstance().getConfigs("youkukids_policy").get("openLearnMode");
                if (!TextUtils.isEmpty(openLearnMode)) {
                    Logger2.debug("ChildOrangeConfig","isLearnModeOpen is " + openLearnMode);
                    // Only the exact string "1" turns the remote switch on, while "true", " 1" or
                    // "01" leave it off.
                    needOpen =  openLearnMode.equals("1")?true:false;
                }
            }
        }

        // Either the remote switch or LearnModeConfig can turn learn mode on, so the remote value
        // cannot force it off.
        return needOpen || LearnModeConfig.isLearnMode();
    }
}
