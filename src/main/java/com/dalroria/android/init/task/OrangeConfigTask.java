/*
 * Starts the remote config client and keeps app preferences in step with it. run picks the
 * environment and builds the client options. It then registers one listener for seven namespaces,
 * initialises the client and reads each namespace once. The listener routes each update by
 * namespace to apply helpers, which parse single keys and write them to AppPreferences. Four
 * namespaces are applied only when the update is not served from cache. Most helpers write nothing
 * for a null map or a missing key, but the scan-domain and boot-video helpers write defaults
 * instead.
 */
package com.dalroria.android.init.task;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OConstant;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.StringUtils2;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.GrayMode;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.config.FlutterConfig;
import com.dalroria.android.init.base.BaseTask;

import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

public class OrangeConfigTask extends BaseTask{
    private static transient IpChange $ipChange;

    public OrangeConfigTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24481")) {
            change.ipc$dispatch("24481", new Object[]{this});
            return;
        }
        // Release builds always use ONLINE. Only debug builds read the stored mtop environment.
        OConstant.ENV env = OConstant.ENV.ONLINE;
        if (AppInfo2.isDebug()) {
            int environment = AppPreferences.getMtopEnvironment();
            // Mapping example: a stored value equal to PREPARE's env mode selects PREPARE.
            // TEST_SANDBOX maps back to ONLINE, and a value matching none of the four leaves the
            // ONLINE default.
            if (environment == EnvModeEnum.ONLINE.getEnvMode()) {
                env = OConstant.ENV.ONLINE;
            } else if (environment == EnvModeEnum.PREPARE.getEnvMode()) {
                env = OConstant.ENV.PREPARE;
            } else if (environment == EnvModeEnum.TEST.getEnvMode()) {
                env = OConstant.ENV.TEST;
            } else if (environment == EnvModeEnum.TEST_SANDBOX.getEnvMode()) {
                env = OConstant.ENV.ONLINE;
            }
        }
        OConfig.a_2 b = new OConfig.a_2();
        // Enum values reach the builder as ordinals, so their position in each OConstant enum is
        // what the builder receives.
        b.a(env.ordinal());
        b.a("APP_KEY_PLACEHOLDER");
        b.b(com.yc.foundation.util.AppInfo2.getVersionName());
        b.b(OConstant.SERVER.YOUKU.ordinal());
        b.c(OConstant.UPDMODE.O_ALL.ordinal());
        String[] hosts = {"acs.gateway.example"};
        // Only the PREPARE environment gets its own host list. ONLINE and TEST share the default
        // host array.
        b.a(env == OConstant.ENV.PREPARE ? new String[]{"pre-acs.gateway.example"} : hosts);
        com.taobao.orange.util.d_2.setPrintLog(true);
        // A single listener instance serves every namespace registered below. It tells them apart
        // only by the namespace string.
        OConfigListener listener = new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> args) {
                IpChange change = $ipChange;
                // When the runtime supports id "24949", the update goes to the change object and
                // no branch below runs.
                if (AndroidInstantRuntime.support(change, "24949")) {
                    change.ipc$dispatch("24949", new Object[]{this, namespace, args});
                    return;
                }
                Logger2.error("OrangeInitTask", "onConfigUpdate namespace is " + namespace + " map " + args);
                // args and namespace must be non-null, because get and equals are called on them
                // directly.
                boolean fromCache = StringUtils2.parseBoolean(args.get("fromCache"));
                if (namespace.equals("youkukids_android")) {
                    // A fresh update reloads the whole config map and runs the nine apply helpers
                    // in order. A cached update only reloads the map and logs it.
                    if (!fromCache) {
                        Map<String, String> configMap = com.dalroria.android.config.OrangeConfig.loadConfig(true);
                        Logger2.error("OrangeInitTask", "not from cache" + configMap.toString());
                        applyGrayMode(configMap);
                        applyForceExceptionBoot(configMap);
                        applyNavUps(configMap);
                        applySearch2Player(configMap);
                        applyDurations(configMap);
                        applyDubBlackList(configMap);
                        applyLaunchOperation(configMap);
                        applyShowTipConfig(configMap);
                        applyScanDomainList(configMap);
                    } else {
                        Map<String, String> cachedConfigMap =  com.dalroria.android.config.OrangeConfig.loadConfig(true);
                        Logger2.error("OrangeInitTask", "from cache" + cachedConfigMap.toString());
                    }
                } else if (namespace.equals("player_config")) {
                    if (!fromCache) {
                        Map<String, String> playerConfig = com.taobao.orange.e_2.a().getConfigs("player_config");
                        Logger2.error("OrangeInitTask", playerConfig.toString());
                        applyDirectPlay(playerConfig);
                        applyPlayAhead(playerConfig);
                        applyEnableH265(playerConfig);
                        applyPlayPreloadLevel(playerConfig);
                    }
                } else if ("youkukids_flutter".equals(namespace)) {
                    Logger2.error("OrangeInitTask", "flutter: " + com.taobao.orange.e_2.a().getConfigs("youkukids_flutter").toString());
                    FlutterConfig.loadConfig(true);
                } else if (namespace.equals("youkukids_new_page")) {
                    Map<String, String> ConfigNewSearch = com.taobao.orange.e_2.a().getConfigs("youkukids_new_page");
                    Logger2.error("OrangeInitTask", ConfigNewSearch.toString());
                    applyNewSearchPage(ConfigNewSearch);
                } else if (namespace.equals("player_h265")) {
                    if (!fromCache) {
                        Map<String, String> h265BlackList = com.taobao.orange.e_2.a().getConfigs("player_h265");
                        applyH265BlackList(h265BlackList);
                        Logger2.error("OrangeInitTask", h265BlackList.toString());
                    }
                } else if (namespace.equals("boot_video_config")) {
                    if (!fromCache) {
                        Map<String, String> bootVideocConfig = com.taobao.orange.e_2.a().getConfigs("boot_video_config");
                        Logger2.error("OrangeInitTask", bootVideocConfig.toString());
                        applyBootVideoConfig(bootVideocConfig);
                    }
                } else if (namespace.equals("youkukids_policy")) {
                    // The privacy policy version is stored under "policyVersion" on every policy
                    // update, cached or not.
                    String policyVersion = com.dalroria.android.config.OrangeConfig.getPrivacyPolicyVersion();
                  { AppPreferences.getPrefs().putString("policyVersion", policyVersion); }
                }
            }

        };

        // These seven names match the branches in the listener. A namespace added here with no
        // branch above is still delivered to the listener but changes nothing.
        com.taobao.orange.e_2.a().a(new String[]{"youkukids_android", "player_config", "player_h265", "youkukids_flutter", "youkukids_new_page", "boot_video_config", "youkukids_policy"}, listener, false);
        // The client is initialised only after the listener is registered, using the options
        // assembled into the builder above.
        com.taobao.orange.e_2.a().a(getApp(), b.a());


        com.dalroria.android.config.OrangeConfig.getConfigMap();
        com.taobao.orange.e_2.a().getConfigs("player_config");
        com.taobao.orange.e_2.a().getConfigs("youkukids_new_page");
        com.taobao.orange.e_2.a().getConfigs("player_h265");
        com.taobao.orange.e_2.a().getConfigs("boot_video_config");
        com.taobao.orange.e_2.a().getConfigs("youkukids_policy");
        com.taobao.orange.e_2.a().getConfigs("yk_pay_sdk_common_config");
        // Flutter config is loaded here at startup as well as on each flutter-namespace update.
        FlutterConfig.loadConfig(true);
        ClueConfigTask.YKClueConfig.instance.registerOrangeListener();
    }

    /**
     * Stores the deviceBlackList text unparsed. A null map or a missing key writes nothing.
     */
    private void applyH265BlackList(Map<String, String> h265map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24508")) {
            change.ipc$dispatch("24508", new Object[]{this, h265map});
        } else if (h265map != null && h265map.get("deviceBlackList") != null) {
            String h265 = h265map.get("deviceBlackList");
            Logger2.error("OrangeInitTask", "H265_black_list =" + h265);
            AppPreferences.setH265BlackList(h265);
        }
    }

    /**
     * forceExceptionBoot goes through StringUtils2.parseBoolean before it is stored. An absent key
     * leaves the preference untouched.
     */
    private void applyForceExceptionBoot(Map<String, String> forcemap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24498")) {
            change.ipc$dispatch("24498", new Object[]{this, forcemap});
        } else if (forcemap != null && forcemap.get("forceExceptionBoot") != null) {
            String value = forcemap.get("forceExceptionBoot");
            Logger2.error("OrangeInitTask", "saveForceExceptionBoot =" + value);
            AppPreferences.setOrangeForceExceptionBoot(StringUtils2.parseBoolean(value));
        }
    }

    private void applyNavUps(Map<String, String> navmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24512")) {
            change.ipc$dispatch("24512", new Object[]{this, navmap});
        } else if (navmap != null && navmap.get("enableNavUps") != null) {
            String value = navmap.get("enableNavUps");
            Logger2.error("OrangeInitTask", "enableNavUps =" + value);
            AppPreferences.setNavUps(StringUtils2.parseBoolean(value));
        }
    }

    /**
     * Same single-key boolean pattern: it reads enableSearch2Player, parses it and stores it only
     * when present.
     */
    private void applySearch2Player(Map<String, String> pmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24494")) {
            change.ipc$dispatch("24494", new Object[]{this, pmap});
        } else if (pmap != null && pmap.get("enableSearch2Player") != null) {
            String value = pmap.get("enableSearch2Player");
            Logger2.error("OrangeInitTask", "enableSearch2Player =" + value);
            AppPreferences.setEnableSearch2Player(StringUtils2.parseBoolean(value));
        }
    }

    private void applyDirectPlay(Map<String, String> pmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24484")) {
            change.ipc$dispatch("24484", new Object[]{this, pmap});
        } else if (pmap != null && pmap.get("enableDirectPlay") != null) {
            String value = pmap.get("enableDirectPlay");
            Logger2.error("OrangeInitTask", "enableDirectPlay =" + value);
            AppPreferences.setDirectPlay(StringUtils2.parseBoolean(value));
        }
    }

    private void applyPlayAhead(Map<String, String> pmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24514")) {
            change.ipc$dispatch("24514", new Object[]{this, pmap});
        } else if (pmap != null && pmap.get("playAhead") != null) {
            String value = pmap.get("playAhead");
            Logger2.error("OrangeInitTask", "playAhead =" + value);
            AppPreferences.setPlayAhead(StringUtils2.parseBoolean(value));
        }
    }

    /**
     * The key is looked up with exact case, "EnableH265" with a capital E, so a differently cased
     * key is not found and nothing is stored.
     */
    private void applyEnableH265(Map<String, String> pmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24505")) {
            change.ipc$dispatch("24505", new Object[]{this, pmap});
        } else if (pmap != null && pmap.get("EnableH265") != null) {
            String value = pmap.get("EnableH265");
            Logger2.error("OrangeInitTask", "EnableH265 =" + value);
            AppPreferences.setEnableH265(StringUtils2.parseBoolean(value));
        }
    }

    /**
     * The value must parse as an int. "2" stores 2, while "high" or an out-of-range "12345678901"
     * makes parseInt throw. The exception is logged and no level is stored.
     */
    private void applyPlayPreloadLevel(Map<String, String> pmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24516")) {
            change.ipc$dispatch("24516", new Object[]{this, pmap});
            return;
        }
        if (pmap != null && pmap.get("play_preload_level") != null) {
            String value = pmap.get("play_preload_level");
            try {
                int intValue = Integer.parseInt(value);
                Logger2.error("OrangeInitTask", "play_preload_level =" + value);
                AppPreferences.setPlayPreloadLevel(intValue);
            } catch (Exception e) {
                Logger2.error("OrangeInitTask", "play_preload_level e=" + e);
            }
        }
    }

    private void applyNewSearchPage(Map<String, String> nsmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24524")) {
            change.ipc$dispatch("24524", new Object[]{this, nsmap});
        } else if (nsmap != null && nsmap.get("enable_new_search_page") != null) {
            String value = nsmap.get("enable_new_search_page");
            Logger2.error("OrangeInitTask", "enable_new_search_page =" + value);
            AppPreferences.setEnableNewSearchPage(StringUtils2.parseBoolean(value));
        }
    }

    /**
     * The value is parsed as in the preload level. If parsing or the preference write throws, the
     * error is logged, the later debug log is skipped and the stored mode keeps its earlier value.
     */
    private void applyGrayMode(Map<String, String> grlmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24503")) {
            change.ipc$dispatch("24503", new Object[]{this, grlmap});
        } else if (grlmap != null && grlmap.get("grayMode") != null) {
            String value = grlmap.get("grayMode");
            try {
                int grayMode = Integer.parseInt(value);
                GrayMode.log("OrangeInitTask", "saveGrayMode2Sp grayModeInt=" + grayMode);
                AppPreferences.setGrayMode(grayMode);
                Logger2.debug("OrangeInitTask", "saveGrayMode2Sp grayModeInt=" + grayMode);
            } catch (Exception e) {
                Logger2.error("OrangeInitTask", "saveGrayMode2Sp e=" + e);
            }
        }
    }

    /**
     * The two keys are parsed independently, each in its own try. A bad plusDuration such as "5s"
     * is logged, and sceneDuration is still parsed and stored.
     */
    private void applyDurations(Map<String, String> durationmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24490")) {
            change.ipc$dispatch("24490", new Object[]{this, durationmap});
        } else if (durationmap != null) {
            if (durationmap.get("plusDuration") != null) {
                String value = durationmap.get("plusDuration");
                try {
                    int plusDurationInt = Integer.parseInt(value);
                    AppPreferences.setDubPlusDuration(plusDurationInt);
                    Logger2.debug("OrangeInitTask", "savePlusDuration plusDurationInt=" + plusDurationInt);
                } catch (Exception e) {
                    Logger2.error("OrangeInitTask", "savePlusDuration e=" + e);
                }
            }
            if (durationmap.get("sceneDuration") != null) {
                String value = durationmap.get("sceneDuration");
                try {
                    int sceneDurationInt = Integer.parseInt(value);
                    AppPreferences.setDubSceneDuration(sceneDurationInt);
                    Logger2.debug("OrangeInitTask", "saveSceneDuration sceneDurationInt=" + sceneDurationInt);
                } catch (Exception e) {
                    Logger2.error("OrangeInitTask", "saveSceneDuration e=" + e);
                }
            }
        }
    }

    /**
     * The list is stored as raw text. The try guards only the preference write and its log.
     */
    private void applyDubBlackList(Map<String, String> dubmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24487")) {
            change.ipc$dispatch("24487", new Object[]{this, dubmap});
        } else if (dubmap != null && dubmap.get("dubBlackList") != null) {
            String value = dubmap.get("dubBlackList");
            try {
                AppPreferences.setDubBlackList(value);
                Logger2.debug("OrangeInitTask", "saveDubBlackList dubBlackList=" + value);
            } catch (Exception e) {
                Logger2.error("OrangeInitTask", "saveDubBlackList e=" + e);
            }
        }
    }

    /**
     * The two keys are independent, so either may be present without the other. The black list is
     * stored as raw text and the enable flag is parsed as a boolean. Neither write is wrapped in a
     * try.
     */
    private void applyLaunchOperation(Map<String, String> aplmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24511")) {
            change.ipc$dispatch("24511", new Object[]{this, aplmap});
        } else if (aplmap != null) {
            if (aplmap.get("launchOperationBlackList") != null) {
                String value = aplmap.get("launchOperationBlackList");
                AppPreferences.setLaunchOperationBlackList(value);
                Logger2.debug("OrangeInitTask", "saveLaunchOperationConfig launchOperationBlackList=" + value);
            }
            if (aplmap.get("enableLaunchOperation") != null) {
                String enableValue = aplmap.get("enableLaunchOperation");
                Logger2.error("OrangeInitTask", "saveLaunchOperationConfig enableLaunchOperation =" + enableValue);
                AppPreferences.setEnableLaunchOperation(StringUtils2.parseBoolean(enableValue));
            }
        }
    }

    /**
     * openShowTip is parsed as a boolean. showTipTimes is parsed as an int, so a value like
     * "three" is logged and only the times setting is skipped.
     */
    private void applyShowTipConfig(Map<String, String> tpmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24513")) {
            change.ipc$dispatch("24513", new Object[]{this, tpmap});
        } else if (tpmap != null) {
            if (tpmap.get("openShowTip") != null) {
                String value = tpmap.get("openShowTip");
                AppPreferences.setParentsSearchShowTipEnable(StringUtils2.parseBoolean(value));
                Logger2.debug("OrangeInitTask", "putParentsSearchEnableShowTip ParentsSearchEnableShowTip=" + StringUtils2.parseBoolean(value));
            }
            if (tpmap.get("showTipTimes") != null) {
                String timesValue = tpmap.get("showTipTimes");
                try {
                    int showTipTimesInt = Integer.parseInt(timesValue);
                    AppPreferences.setParentsSearchShowTipTimes(showTipTimesInt);
                    Logger2.debug("OrangeInitTask", "putParentsSearchShowTipTimes showTipTimes=" + showTipTimesInt);
                } catch (Exception e) {
                    Logger2.error("OrangeInitTask", "putParentsSearchShowTipTimes e=" + e);
                }
            }
        }
    }

    /**
     * Unlike most helpers, a null map or a missing scanDomainWhiteList still calls the setter,
     * passing the empty string in place of a value.
     */
    private void applyScanDomainList(Map<String, String> scamap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24520")) {
            change.ipc$dispatch("24520", new Object[]{this, scamap});
            return;
        }
        String value = "";
        if (scamap != null && scamap.get("scanDomainWhiteList") != null) {
            value = scamap.get("scanDomainWhiteList");
        }
        try {
            AppPreferences.setScanDomainWhiteList(value);
            Logger2.debug("OrangeInitTask", "saveScanDomainList scanDomainWhiteList=" + value);
        } catch (Exception e) {
            Logger2.error("OrangeInitTask", "saveScanDomainList e=" + e);
        }
    }

    /**
     * Missing values default to empty strings. The skinOverBootVideo flag is written on every
     * call, parsed from "" when absent. The video URL, pad URL and background colour are written
     * only when non-empty, so an absent URL does not overwrite an earlier one.
     */
    private void applyBootVideoConfig(Map<String, String> bootVideoMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24483")) {
            change.ipc$dispatch("24483", new Object[]{this, bootVideoMap});
            return;
        }
        // bgColor needs an initial value because only the non-null-map branch can assign it. The
        // other three are assigned in both branches.
        String bgColor = "";
        String skinOverBootVideo;
        String videoUrl;
        String padUrl;
        if (bootVideoMap != null) {
            if (bootVideoMap.get("skinOverBootVideo") != null) {
                skinOverBootVideo = bootVideoMap.get("skinOverBootVideo");
            } else {
                skinOverBootVideo = "";
            }
            if (bootVideoMap.get("skinBootVideoUrl") != null) {
                videoUrl = bootVideoMap.get("skinBootVideoUrl");
            } else {
                videoUrl = "";
            }
            if (bootVideoMap.get("skinBootVideoPadUrl") != null) {
                padUrl = bootVideoMap.get("skinBootVideoPadUrl");
            } else {
                padUrl = "";
            }
            if (bootVideoMap.get("skinBootVideoBgColor") != null) {
                bgColor = bootVideoMap.get("skinBootVideoBgColor");
            }
        } else {
            videoUrl = "";
            padUrl = "";
            skinOverBootVideo = "";
        }
        try {
            AppPreferences.setSkinOverBootVideo(StringUtils2.parseBoolean(skinOverBootVideo));
            Logger2.debug("OrangeInitTask", "saveBootVideoConfig skinOverBootVideo=" + skinOverBootVideo);
            if (!TextUtils.isEmpty(videoUrl)) {
                AppPreferences.setSkinNewBootVideoUrl(videoUrl);
                Logger2.debug("OrangeInitTask", "saveBootVideoConfig skinBootVideoUrl=" + videoUrl);
            }
            if (!TextUtils.isEmpty(padUrl)) {
                AppPreferences.setSkinNewBootVideoPadUrl(padUrl);
                Logger2.debug("OrangeInitTask", "saveBootVideoConfig skinBootVideoPadUrl=" + padUrl);
            }
            if (!TextUtils.isEmpty(bgColor)) {
                AppPreferences.setSkinBootVideoBgColor(bgColor);
                Logger2.debug("OrangeInitTask", "saveBootVideoConfig skinBootVideoBgColor=" + bgColor);
            }
        } catch (Exception e) {
            Logger2.error("OrangeInitTask", "saveBootVideoConfig e=" + e);
        }
    }
}
