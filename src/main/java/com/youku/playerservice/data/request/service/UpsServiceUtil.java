/*
 * Fills a request map with the parameters of a playback request: device and client identity,
 * ccode, DRM and codec hints, tokens, network state and two numeric capability masks.
 * fillUpsParams does the filling and takes the masks from getPlayAbility and getCloseAbility,
 * which are also public. getPlayAbility ORs bits taken from the Ability enum ordinals according to
 * the player config, the optional video info, remote config switches and device flags, then
 * returns the int as a decimal string. Every method first asks AndroidInstantRuntime whether a
 * replacement is registered under its own id and, if so, forwards its arguments and returns that
 * result instead of running its body.
 */
package com.youku.playerservice.data.request.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.device.UTDevice;
import com.youku.arch.netinfo.NetInfoManager;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.ProvisionAuthenticator;
import com.youku.playerservice.data.PlayInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.RequestConstants2;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.player.util.PlayerLog2;
import com.youku.playerservice.util.PlayerUtil;
import com.youku.playerservice.util.PostProcessingSwitch;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

public class UpsServiceUtil {
    /**
     * Passed with each method's id to AndroidInstantRuntime.support; the method body runs only
     * when support reports no replacement.
     */
    private static transient IpChange $ipChange;
    private static final int[] sBitOrder = {4, 3, 2, -1, 5, 1};

    /**
     * Each constant's bit is 1 shifted left by its ordinal, so declaration order fixes the value
     * sent: HDR_50FPS_720P is 1, AD_MANTIANXING is 128, DRM_SUPPORT is 4096 and BIT_10 is 1 << 27.
     * Inserting, removing or reordering a constant shifts every later bit. RESERVED_0 and
     * RESERVED_1 hold bits 13 and 26, which no method here sets. With 28 constants every bit fits
     * in an int.
     */
    private enum Ability {
        HDR_50FPS_720P,
        HDR_50FPS_1080P,
        HDR_50FPS_4K,
        HDR_TRY_STREAM,
        PWHDR_50FPS,
        PWHDR_720P,
        PWHDR_1080P,
        AD_MANTIANXING,
        HDR_SUPPORT,
        HDR_4K_SUPPORT,
        STREAM_AD_REAL_VIDEO_SEPARATE,
        ON_SITE_HDR_SUPPORT,
        DRM_SUPPORT,
        RESERVED_0,
        CACHE_SHOW_ALL_DEF,
        FOUR_K_SUPPORT,
        HDR10,
        HBR,
        HBR_HD3,
        HBR_2K,
        HBR_4K,
        HBR_HFR,
        HBR_PW,
        AV1,
        MULTI_SUBTITLES,
        HBR_120,
        RESERVED_1,
        BIT_10;
        
        int getBit() {
            return 1 << ordinal();
        }
    }

    /**
     * Writes entries into requestMap and returns nothing. playerConfig must be non-null because
     * its extras, URL provider and versions are read unconditionally; videoInfo may be null. Some
     * keys are written only under conditions, so the map's key set varies between calls.
     */
    public static void fillUpsParams(Map requestMap, PlayerConfig playerConfig, Context appContext, SdkVideoInfo videoInfo) {
        String networkValue;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12488")) {
            change.ipc$dispatch("12488", new Object[]{requestMap, playerConfig, appContext, videoInfo});
            return;
        }
        requestMap.put("client_ip", PlayerUtil.getLocalIpAddress(appContext));
        // Unix time in whole seconds, truncated by integer division.
        requestMap.put("client_ts", String.valueOf(System.currentTimeMillis() / 1000));
        requestMap.put("utid", URLEncoder.encode(UTDevice.getUtdid(appContext)));
        requestMap.put("ccode", resolveCCode(videoInfo, playerConfig));
        requestMap.put("drm_type", getDrmType(videoInfo));
        if (videoInfo != null) {
            // With video info, only a local live video gets "0"; without it the value follows
            // PlayInfo.isFourKSupported.
            requestMap.put("h265", videoInfo.isLocalLive() ? "0" : "1");
        } else {
            requestMap.put("h265", PlayInfo.isFourKSupported() ? "1" : "0");
        }
        // Key omitted entirely unless the Widevine level is L1.
        if (ProvisionAuthenticator.getWidevineLevel() == ProvisionAuthenticator.WidevineLevel.L1) {
            requestMap.put("drm_level", "1");
        }
        String playerSource = playerConfig.getExtras().getString("playerSource", "");
        requestMap.put("player_source", playerSource);
        // Player source "16" suppresses both master_m3u8 and extag; a missing extra reads as ""
        // and gets both.
        if (!"16".equals(playerSource)) {
            requestMap.put("master_m3u8", "1");
            requestMap.put("extag", URLEncoder.encode("EXT-X-PRIVINF"));
        }
        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("network_retry_config", "dolby_switch", "0"))) {
            requestMap.put("d_type", PlayInfo.getDolbyStreamType());
        }
        // Passing null means the bits that need video info (HDR_TRY_STREAM, ON_SITE_HDR_SUPPORT,
        // CACHE_SHOW_ALL_DEF) are never set in this request.
        requestMap.put("play_ability", getPlayAbility(null, playerConfig));
        requestMap.put("close_ability", getCloseAbility(appContext, playerConfig));
        if (playerConfig.getPlayerMode() == 1 || playerConfig.getPlayerMode() == 2) {
            requestMap.put("play_scene", "1");
        }
        requestMap.put("yktk", playerConfig.getUrlProvider().call("yktk"));
        requestMap.put("stoken", playerConfig.getUrlProvider().call("stoken"));
        requestMap.put("ptoken", playerConfig.getUrlProvider().call("ptoken"));
        requestMap.put("brand", Build.BRAND);
        requestMap.put("os_ver", playerConfig.getOsVersion());
        requestMap.put("app_ver", playerConfig.getAppVersion());
        requestMap.put("mac", playerConfig.getMacAddress());
        int networkType = PlayerUtil.getNetworkType(appContext);
        // Network type 1 maps to "1000", types 2, 3 and 4 to "4000", any other value to "9999".
        if (networkType != 1) {
            if (networkType == 2 || networkType == 3 || networkType == 4) {
                networkValue = "4000";
            } else {
                networkValue = "9999";
            }
            requestMap.put("network", networkValue);
        } else {
            requestMap.put("network", "1000");
        }
        requestMap.put("net_status", NetInfoManager.getInstance().measure().getNetStatus() + "");
        // The setting defaults to true, so "disableuserad" is sent only when it has been stored as
        // false.
        if (!KvDataProvider.getBoolean("settings_more_privacy_settings", "settings_more_settings_advertisement_recommend", true)) {
            requestMap.put("disableuserad", "1");
        }
        if (PlayInfo.getUserPreference() != null) {
            requestMap.put("user_preference", URLEncoder.encode(PlayInfo.getUserPreference()));
        }
    }

    private static String getDrmType(SdkVideoInfo videoInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12519")) {
            return (String) change.ipc$dispatch("12519", new Object[]{videoInfo});
        }
        if (videoInfo != null) {
            PlayVideoInfo playVideoInfo = videoInfo.getPlayVideoInfo();
            // this ccode carries its own DRM type
            if (playVideoInfo != null && playVideoInfo.getCCode() != null && playVideoInfo.getCCode().equals("01010301")) {
                return String.valueOf(playVideoInfo.getDrmType());
            }
        }
        // Falls back to the device's supported DRM flag set, formatted as a decimal string.
        return "" + getDrmSupportFlags();
    }

    private static int getDrmSupportFlags() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12499")) {
            return ((Integer) change.ipc$dispatch("12499", new Object[0])).intValue();
        }
        // Starts from 3 and ORs in the CENC and CBCS Widevine values only when the device reports
        // support for each.
        int flags = 3;
        if (ProvisionAuthenticator.supportsCenc()) {
            flags |= PlayVideoInfo.DrmType.WV_CENC.getValue();
        }
        if (ProvisionAuthenticator.supportsCbcs()) {
            return flags | PlayVideoInfo.DrmType.WV_CBCS.getValue();
        }
        return flags;
    }

    private static String resolveCCode(SdkVideoInfo videoInfo, PlayerConfig playerConfig) {
        IpChange change = $ipChange;
        // Picks the first non-empty ccode in order: the video's own ccode, then the player
        // config's, then RequestConstants2.defaultCcode. A null videoInfo or null PlayVideoInfo
        // skips straight to the config value.
        return AndroidInstantRuntime.support(change, "12517") ? (String) change.ipc$dispatch("12517", new Object[]{videoInfo, playerConfig}) : (videoInfo == null || videoInfo.getPlayVideoInfo() == null || TextUtils.isEmpty(videoInfo.getPlayVideoInfo().getCCode())) ? !TextUtils.isEmpty(playerConfig.getCCode()) ? playerConfig.getCCode() : RequestConstants2.defaultCcode : videoInfo.getPlayVideoInfo().getCCode();
    }

    /**
     * Returns the decimal string of an OR of Ability bits. Example: language null, not resuming,
     * videoInfo null, remote config at its defaults and every device flag off gives 128 | 256 |
     * 1024 from the always-set bits plus 4096 from drm_mix_support, which defaults to "1", so the
     * result is "5504".
     */
    public static String getPlayAbility(@Nullable SdkVideoInfo videoInfo, @NonNull PlayerConfig playerConfig) {
        int adSeparateBit;
        int abilities;
        int hdrSupportBit;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12504")) {
            return (String) change.ipc$dispatch("12504", new Object[]{videoInfo, playerConfig});
        }
        String lang = playerConfig.getLanguage();
        int baseAbilities = 0;
        // The three strings are distinct, so at most one assignment here takes effect.
        if (lang != null) {
            if (lang.equals("4K_50")) {
                baseAbilities = Ability.HDR_50FPS_4K.getBit();
            }
            if (lang.equals("1080P_50")) {
                baseAbilities = Ability.HDR_50FPS_1080P.getBit();
            }
            if (lang.equals("720P_50")) {
                baseAbilities = Ability.HDR_50FPS_720P.getBit();
            }
        }
        if (videoInfo != null && videoInfo.isLocalLive()) {
            baseAbilities |= Ability.HDR_TRY_STREAM.getBit();
        }
        // Two branches differ only in the extra bits: resuming adds PWHDR_720P and PWHDR_1080P
        // and, for "4K_50" or "1080P_50", PWHDR_50FPS; otherwise ON_SITE_HDR_SUPPORT is added when
        // video info reports app HDR support.
        if (playerConfig.isNeedsResume()) {
            if (lang != null && (lang.equals("4K_50") || lang.equals("1080P_50"))) {
                baseAbilities |= Ability.PWHDR_50FPS.getBit();
            }
            abilities = Ability.PWHDR_720P.getBit() | baseAbilities | Ability.PWHDR_1080P.getBit();
            hdrSupportBit = Ability.HDR_SUPPORT.getBit();
            adSeparateBit = Ability.STREAM_AD_REAL_VIDEO_SEPARATE.getBit();
        } else {
            abilities = baseAbilities;
            if (videoInfo != null && PostProcessingSwitch.isAppHdrSupported(videoInfo)) {
                abilities |= Ability.ON_SITE_HDR_SUPPORT.getBit();
            }
            hdrSupportBit = Ability.HDR_SUPPORT.getBit();
            adSeparateBit = Ability.STREAM_AD_REAL_VIDEO_SEPARATE.getBit();
        }
        // AD_MANTIANXING, HDR_SUPPORT and STREAM_AD_REAL_VIDEO_SEPARATE are set on every path.
        int ability = abilities | Ability.AD_MANTIANXING.getBit() | hdrSupportBit | adSeparateBit;
        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("youku_player_config", "drm_mix_support", "1"))) {
            ability |= Ability.DRM_SUPPORT.getBit();
        }
        if (videoInfo != null && videoInfo.getPlayVideoInfo().getPlayType() == 1 && !PlayerConfigFlags.isLocalStEnabled() && "1".equals(OrangeConfigProxy.getInstance().getConfig("youku_player_config", "cache_show_all_definition", "1"))) {
            ability |= Ability.CACHE_SHOW_ALL_DEF.getBit();
        }
        // force_show_4k alone sets the bit; otherwise the device must support 4K and 4k_support
        // must be "1".
        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("youku_player_config", "force_show_4k", "0")) || (PlayInfo.isFourKSupported() && "1".equals(OrangeConfigProxy.getInstance().getConfig("player_config", "4k_support", "0")))) {
            ability |= Ability.FOUR_K_SUPPORT.getBit();
        }
        if (PlayerConfigFlags.isHdr10Enabled()) {
            ability |= Ability.HDR10.getBit();
        }
        // A max_quality of "4K" also sets the 2K bit, and a max_fps of "120" also sets HBR_HFR;
        // any other value, including the empty default, adds neither.
        if (PlayerConfigFlags.isZRealEnabled()) {
            ability |= Ability.HBR.getBit() | Ability.HBR_HD3.getBit();
            String maxQuality = OrangeConfigProxy.getInstance().getConfig("z_real_config", "max_quality", "");
            if ("2K".equalsIgnoreCase(maxQuality)) {
                ability |= Ability.HBR_2K.getBit();
            } else if ("4K".equalsIgnoreCase(maxQuality)) {
                ability = ability | Ability.HBR_2K.getBit() | Ability.HBR_4K.getBit();
            }
            String maxFps = OrangeConfigProxy.getInstance().getConfig("z_real_config", "max_fps", "");
            if ("120".equals(maxFps)) {
                ability |= Ability.HBR_120.getBit() | Ability.HBR_HFR.getBit();
            } else if ("60".equals(maxFps)) {
                ability |= Ability.HBR_HFR.getBit();
            }
            String isZRealWithPwhdr = OrangeConfigProxy.getInstance().getConfig("z_real_config", "z_real_with_pwhdr", "0");
            if (playerConfig.isNeedsResume() && "1".equals(isZRealWithPwhdr)) {
                ability |= Ability.HBR_PW.getBit();
            }
        }
        if (PlayerConfigFlags.isAv1Enabled()) {
            ability |= Ability.AV1.getBit();
        }
        if (PlayerConfigFlags.isDefaultEnabled()) {
            PlayerLog.d("AliSubtitle", "enable multi lang subtitle");
            ability |= Ability.MULTI_SUBTITLES.getBit();
        }
        // Any reported maximum bit depth of 10 or more sets BIT_10.
        if (PlayerConfigFlags.getMaxBitdepth() >= 10) {
            ability |= Ability.BIT_10.getBit();
        }
        return String.valueOf(ability);
    }

    /**
     * Example: not resuming and no correction file gives 1 | 4 = "5"; resuming with the file
     * present gives "0".
     */
    public static String getCloseAbility(@Nullable Context context, @NonNull PlayerConfig playerConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12510")) {
            return (String) change.ipc$dispatch("12510", new Object[]{context, playerConfig});
        }
        int pwhdrSupported = playerConfig.isNeedsResume() ? 1 : 0;
        PlayerLog2.d("支持PWHDR？ " + (pwhdrSupported != 0));
        // bit 0 is set when PWHDR is not supported, bit 2 when the screen correction file is missing
        int closeAbility = pwhdrSupported ^ 1;
        boolean hasFile = hasSpecialPlayerFile(context);
        PlayerLog2.d("屏幕矫正文件是否存在？ " + hasFile);
        return String.valueOf(!hasFile ? closeAbility | 4 : closeAbility);
    }

    /**
     * Returns false for a null context, a missing external cache dir or any exception, so callers
     * treat every failure as the file being absent.
     */
    public static boolean hasSpecialPlayerFile(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12521")) {
            return ((Boolean) change.ipc$dispatch("12521", new Object[]{context})).booleanValue();
        }
        try {
            if (context == null || context.getExternalCacheDir() == null) {
                return false;
            }
            // Path is fixed relative to the external cache directory, so the result depends on
            // that directory being available.
            String tem = context.getExternalCacheDir().getAbsolutePath() + "/player_file_special/1001.json";
            PlayerLog2.d("屏幕矫正文件地址: " + tem);
            return new File(tem).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
