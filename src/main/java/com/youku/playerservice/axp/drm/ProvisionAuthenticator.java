/*
 * Probes the device's DRM capabilities once, on a background thread. Widevine is checked through
 * MediaDrm: a session is opened, the device is provisioned over HTTP when needed, and the security
 * level and CENC/CBCS support are read. WisePlay is checked natively and, when config allows,
 * through the WisePlay SDK. Results go into static fields and are folded into the bitmask
 * drmSupportBits through DrmSupport.add, which the public getters read. checkProvision must run
 * first; until its task finishes, the getters return false, UNKNOWN or 0. Inside the task,
 * checkWideVine must come before readSecurityLevel and the type checks, because those read the
 * provisioned flag and the level it leaves behind.
 */
package com.youku.playerservice.axp.drm;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLogInitializer;
import com.ut.device.UTDevice;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;
import com.youku.player.init.RemoteSoLoader;
import com.youku.playerservice.axp.item.DrmType;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.ClientType;
import com.youku.playerservice.axp.utils.DeviceCapabilityUtils;
import com.youku.usercenter.passport.api.Passport;
import com.youku.wiseplay.Logger;
import com.youku.wiseplay.Util;
import com.youku.wiseplay.WisePlayDrmManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProvisionAuthenticator {
    /**
     * When AndroidInstantRuntime.support accepts this hook and a method id, each method passes its
     * arguments to the hook and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Each constant owns one bit, 1 << (index - 1). That gives L1=1, L2=2, L3=4, NO_PLUGIN=8,
     * PROVISION=16, OS_VERSION=32, CODEC_LIST=64, WS_SUPPORT_HW=512 and WS_SUPPORT_SW=1024.
     */
    public enum DrmSupport {
        WV_SUPPORT_L1(1),
        WV_SUPPORT_L2(2),
        WV_SUPPORT_L3(3),
        WV_NO_PLUGIN(4),
        WV_PROVISION(5),
        WV_OS_VERSION(6),
        WV_CODEC_LIST(7),
        WS_SUPPORT_HW(10),
        WS_SUPPORT_SW(11);
        
        private final int bit;

        private DrmSupport(int index) {
            this.bit = 1 << (index - 1);
        }

        /**
         * ORs the bit into the shared drmSupportBits and returns the new mask; bits only
         * accumulate here and are never cleared.
         */
        public static int add(DrmSupport support) {
            return ProvisionAuthenticator.drmSupportBits = support.bit | ProvisionAuthenticator.drmSupportBits;
        }

        public static int add(int bits) {
            return ProvisionAuthenticator.drmSupportBits = bits | ProvisionAuthenticator.drmSupportBits;
        }

        /**
         * True only when the constant's bit is set in the current shared mask.
         */
        public static boolean isSupport(DrmSupport support) {
            return (ProvisionAuthenticator.drmSupportBits & support.bit) == support.bit;
        }
    }

    public enum WidevineLevel {
        L1,
        L2,
        L3,
        UNKNOWN;

        /**
         * L1, L2 and L3 map to 1, 2 and 4, the same bits as WV_SUPPORT_L1..L3; UNKNOWN maps to 0
         * and so adds nothing.
         */
        int getBit() {
            return ordinal() < 3 ? 1 << ordinal() : 0;
        }
    }

    /**
     * Set true by checkWideVine when a session opens, or when doProvision's response is accepted.
     */
    private static boolean wideVineProvisioned = false;
    private static boolean wideVineCencSupported = false;
    private static boolean wideVineCbcsSupported = false;
    /**
     * Stays UNKNOWN unless readSecurityLevel reads a property string that exactly matches a
     * constant name.
     */
    private static WidevineLevel widevineLevel = WidevineLevel.UNKNOWN;

    /**
     * Raw securityLevel string; "UNKNOWN" marks that no level was read.
     */
    private static String wisePlayLevel = "UNKNOWN";
    private static boolean wisePlaySupported = false;

    private static int drmSupportBits = 0;

    // 标记检测工作是否已开始
    private static boolean checkStarted = false;

    /**
     * These per-DRM guards stop a repeated task from re-probing a DRM that was already checked.
     */
    private static boolean wideVineChecked = false;
    private static boolean wisePlayChecked = false;

    /**
     * Non-null only while checkWideVine runs; requestProvisionResponse and doProvision dereference
     * it, so they rely on being called from inside checkWideVine.
     */
    private static MediaDrm mediaDrm = null;

    private static ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
    private static final UUID WISEPLAY_UUID = new UUID(4422091961135677928L, -5169044695670406100L);

    /**
     * checkStarted is set before the task is submitted, so later calls do nothing. It is reset
     * only when the WisePlay library is not loaded, which lets a later call retry WisePlay while
     * Widevine, already flagged as checked, is skipped.
     */
    public static void checkProvision(final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6727")) {
            ipChange.ipc$dispatch("6727", new Object[]{context});
        } else if (!checkStarted) {
            checkStarted = true;
            executor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6683")) {
                        ipChange.ipc$dispatch("6683", new Object[]{this});
                        return;
                    }
                    boolean canUseWisePlaySdk;
                    AxpLog.playLog("start checkProvision");
                    if (!ProvisionAuthenticator.wideVineChecked) {
                        AxpLog.playLog("start check WideVine");
                        ProvisionAuthenticator.wideVineChecked = true;
                        // Order matters: provisioning first, then the level, then the type checks
                        // that need both, and bits last.
                        ProvisionAuthenticator.checkWideVine();
                        ProvisionAuthenticator.readSecurityLevel();
                        ProvisionAuthenticator.wideVineCencSupported = ProvisionAuthenticator.isWideVineTypeSupported(DrmType.WV_CENC);
                        ProvisionAuthenticator.wideVineCbcsSupported = ProvisionAuthenticator.isWideVineTypeSupported(DrmType.WV_CBCS);
                        ProvisionAuthenticator.addDrmSupportBits();
                        AxpLog.playLog("end check WideVine");
                    }
                    if (!ProvisionAuthenticator.wisePlayChecked) {
                        AxpLog.playLog("start check WisePlay");
                        ProvisionAuthenticator.wisePlayChecked = true;
                        ProvisionAuthenticator.readNativeWisePlayLevel();
                        // The native session check is attempted only when a native security level
                        // could be read.
                        if (!"UNKNOWN".equals(ProvisionAuthenticator.wisePlayLevel)) {
                            ProvisionAuthenticator.wisePlaySupported = ProvisionAuthenticator.checkNativeWisePlay();
                        }
                        canUseWisePlaySdk = ProvisionAuthenticator.isWisePlaySdkEnabled();
                        boolean withWidevine = ProvisionAuthenticator.isWisePlayWithWidevine();
                        // The SDK stays usable only if it is enabled and either Widevine
                        // coexistence is allowed or Widevine is not provisioned. For example,
                        // enabled=true, withWidevine=false and provisioned=true gives false.
                        canUseWisePlaySdk = (!canUseWisePlaySdk || (!withWidevine && ProvisionAuthenticator.wideVineProvisioned)) ? false : true;
                        // The SDK path runs only when native WisePlay failed, the client is YOUKU,
                        // and the SDK is usable.
                        if (!(ProvisionAuthenticator.wisePlaySupported || ClientType.getClientType(context) != ClientType.YOUKU || !canUseWisePlaySdk)) {
                            boolean isLog = false;
                            if (RemoteSoLoader.wisePlayLoaded) {
                                // Verbose logging is turned on for debuggable builds or when the
                                // system property equals "1".
                                if (AppInfoProvider2.isDebuggable() || "1".equals(DeviceCapabilityUtils.getSystemProperty("debug.wiseplay.log", null))) {
                                    isLog = true;
                                }
                                if (isLog) {
                                    Logger.setDebug(true);
                                    TLogInitializer.getInstance().setDebugMode(true);
                                }
                                Util.setAppVersion(AppUtils.getVersionName(context));
                                WisePlayDrmManager manager = WisePlayDrmManager.getInstance();
                                // If the manager failed to initialise, wisePlaySupported stays
                                // false and wisePlayLevel keeps the native value.
                                if (manager.isInitSuccess()) {
                                    ProvisionAuthenticator.wisePlaySupported = manager.checkWisePlay();
                                    if (!ProvisionAuthenticator.wisePlaySupported) {
                                        Map<String, String> header = new HashMap<>();
                                        header.put("x-appVer", AppUtils.getVersionName(context));
                                        // The YTID header is sent empty when no user is logged in.
                                        header.put("X-YTID", Passport.isLogin() ? YoukuInfoClient.getYtid() : "");
                                        header.put("X-UTDID", UTDevice.getUtdid(context));
                                        // After one failed check, provisioning runs with these
                                        // identity headers and the check is repeated once.
                                        manager.provision(header);
                                        ProvisionAuthenticator.wisePlaySupported = manager.checkWisePlay();
                                    }
                                    if (ProvisionAuthenticator.wisePlaySupported) {
                                        ProvisionAuthenticator.wisePlayLevel = manager.getWisePlayLevel();
                                    } else {
                                        ProvisionAuthenticator.wisePlayLevel = "UNKNOWN";
                                    }
                                }
                            } else {
                                AxpLog.playLog("WisePlay so not ready");
                                // Both flags are cleared so that the next checkProvision call
                                // reruns the WisePlay part.
                                ProvisionAuthenticator.wisePlayChecked = false;
                                ProvisionAuthenticator.checkStarted = false;
                            }
                        }
                        AxpLog.playLog("end check WisePlay");
                    }
                    // Runs on every task run; because bits are only ORed in, a repeat adds nothing
                    // new.
                    ProvisionAuthenticator.addWisePlaySupport();
                    AxpLog.playLog("end checkProvision");
                }
            });
        }
    }

    /**
     * Uses its own MediaDrm, released in finally. Any failure, including a property string that is
     * not a constant name, leaves widevineLevel unchanged.
     */
    private static void readSecurityLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6841")) {
            ipChange.ipc$dispatch("6841", new Object[0]);
            return;
        }
        MediaDrm widevineMediaDrm = null;
        try {
            widevineMediaDrm = new MediaDrm(WIDEVINE_UUID);
            widevineLevel = WidevineLevel.valueOf(widevineMediaDrm.getPropertyString("securityLevel"));
        } catch (UnsupportedSchemeException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        } finally {
            if (widevineMediaDrm != null) {
                widevineMediaDrm.release();
            }
        }
    }

    public static boolean isWideVineProvisioned() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6934")) {
            return ((Boolean) ipChange.ipc$dispatch("6934", new Object[0])).booleanValue();
        }
        return wideVineProvisioned;
    }

    public static boolean isWideVineCencSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6924")) {
            return ((Boolean) ipChange.ipc$dispatch("6924", new Object[0])).booleanValue();
        }
        return wideVineCencSupported;
    }

    public static boolean isWideVineCbcsSupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6920")) {
            return ((Boolean) ipChange.ipc$dispatch("6920", new Object[0])).booleanValue();
        }
        return wideVineCbcsSupported;
    }

    @TargetApi(18)
    public static WidevineLevel getWidevineLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6899")) {
            return (WidevineLevel) ipChange.ipc$dispatch("6899", new Object[0]);
        }
        return widevineLevel;
    }

    public static int getDrmSupportBits() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6885")) {
            return ((Integer) ipChange.ipc$dispatch("6885", new Object[0])).intValue();
        }
        return drmSupportBits;
    }

    /**
     * Worked example: level L3, decode mode set to software, scheme supported, provisioned, API 28
     * gives 4 | 64 = 68.
     */
    private static void addDrmSupportBits() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6843")) {
            ipChange.ipc$dispatch("6843", new Object[0]);
            return;
        }
        DrmSupport.add(getWidevineLevel().getBit());
        if (!isHardwareDecodeMode()) {
            DrmSupport.add(DrmSupport.WV_CODEC_LIST);
        }
        // WV_NO_PLUGIN is set when the API is below 18, the level is unknown, or MediaDrm reports
        // the scheme unsupported.
        if (Build.VERSION.SDK_INT < 18 || widevineLevel == WidevineLevel.UNKNOWN || !isCryptoSchemeSupported(WIDEVINE_UUID)) {
            DrmSupport.add(DrmSupport.WV_NO_PLUGIN);
        }
        if (!isWideVineProvisioned()) {
            DrmSupport.add(DrmSupport.WV_PROVISION);
        }
        // WV_OS_VERSION is set on API 19 and below.
        if (Build.VERSION.SDK_INT <= 19) {
            DrmSupport.add(DrmSupport.WV_OS_VERSION);
        }
    }

    private static void addWisePlaySupport() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6846")) {
            ipChange.ipc$dispatch("6846", new Object[0]);
        } else if (wisePlaySupported) {
            // HW, EH and H1 count as hardware and SW as software; any other level adds no WisePlay
            // bit.
            if ("HW".equals(wisePlayLevel) || "EH".equals(wisePlayLevel) || "H1".equals(wisePlayLevel)) {
                DrmSupport.add(DrmSupport.WS_SUPPORT_HW);
            } else if ("SW".equals(wisePlayLevel)) {
                DrmSupport.add(DrmSupport.WS_SUPPORT_SW);
            }
        }
    }

    /**
     * Copies the stream into memory in chunks of up to 20480 bytes until read returns -1. The
     * stream is not closed here.
     */
    private static byte[] readStream(InputStream in) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6916")) {
            return (byte[]) ipChange.ipc$dispatch("6916", new Object[]{in});
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] tmp = new byte[20480];
        while (true) {
            int read = in.read(tmp, 0, 20480);
            if (read == -1) {
                return out.toByteArray();
            }
            out.write(tmp, 0, read);
        }
    }

    private static boolean isHardwareDecodeMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6912")) {
            return ((Boolean) ipChange.ipc$dispatch("6912", new Object[0])).booleanValue();
        }
        // The default "HW" means an absent config value counts as hardware decoding.
        return "HW".equals(ConfigFetcher.getInstance().getConfig("player_config", "decode_mode", "HW"));
    }

    @TargetApi(18)
    private static boolean isWideVineTypeSupported(DrmType type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6980")) {
            return ((Boolean) ipChange.ipc$dispatch("6980", new Object[]{type})).booleanValue();
        }
        boolean supported = false;
        // Every precondition must hold: API 18 or higher, hardware decode mode, a known level, a
        // supported scheme, and a provisioned device.
        if (Build.VERSION.SDK_INT < 18 || !isHardwareDecodeMode() || widevineLevel == WidevineLevel.UNKNOWN || !isCryptoSchemeSupported(WIDEVINE_UUID) || !isWideVineProvisioned()) {
            return false;
        }
        // CENC needs API 21 or higher and CBCS needs API 25 or higher; any other type returns
        // false.
        if (type == DrmType.WV_CENC) {
            if (Build.VERSION.SDK_INT >= 21) {
                supported = true;
            }
        } else if (type == DrmType.WV_CBCS) {
            if (Build.VERSION.SDK_INT >= 25) {
                supported = true;
            }
        }
        return supported;
    }

    @TargetApi(18)
    private static boolean isCryptoSchemeSupported(UUID uuid) {
        IpChange ipChange = $ipChange;
        boolean isSupport = false;
        if (AndroidInstantRuntime.support(ipChange, "6932")) {
            return ((Boolean) ipChange.ipc$dispatch("6932", new Object[]{uuid})).booleanValue();
        }
        try {
            // Any Throwable from the platform query leaves the result false.
            isSupport = MediaDrm.isCryptoSchemeSupported(uuid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AxpLog.playLog("isCryptoSchemeSupported " + uuid + " " + isSupport);
        return isSupport;
    }

    @TargetApi(19)
    private static byte[] requestProvisionResponse(boolean useCertServer) {
        IpChange ipChange = $ipChange;
        byte[] response = null;
        if (AndroidInstantRuntime.support(ipChange, "6851")) {
            return (byte[]) ipChange.ipc$dispatch("6851", new Object[]{Boolean.valueOf(useCertServer)});
        }
        MediaDrm.ProvisionRequest request = mediaDrm.getProvisionRequest();
        HttpURLConnection conn = null;
        try {
            String url = request.getDefaultUrl();
            String certServerUrl = "https://www.googleapis.cn/certificateprovisioning/v1/devicecertificates/create";
            // With the cert server, the default URL's query, starting at '?', is moved onto the
            // fixed endpoint and '&' is added. With no query, only '?' is added. Either way, the
            // result is ready for the signedRequest parameter.
            if (useCertServer) {
                int index = url.indexOf('?');
                if (index > 0) {
                    url = certServerUrl + url.substring(index) + "&";
                } else {
                    url = certServerUrl + '?';
                }
            } else {
                url = url + "&";
            }
            // The request data is sent as a UTF-8 string in the query, not in the POST body.
            conn = (HttpURLConnection) new URL(url + "signedRequest=" + new String(request.getData(), "UTF-8")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(5000);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                response = readStream(inputStream);
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            conn.disconnect();
        }
    }

    @TargetApi(19)
    private static void doProvision() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6849")) {
            ipChange.ipc$dispatch("6849", new Object[0]);
            return;
        }
        AxpLog.playLog("doProvision");
        // The fixed certificate endpoint is tried first, and the platform's default URL only when
        // that returns null.
        byte[] response = requestProvisionResponse(true);
        if (response == null) {
            response = requestProvisionResponse(false);
        }
        if (response != null) {
            try {
                mediaDrm.provideProvisionResponse(response);
                // The device is marked provisioned only after MediaDrm accepts the response
                // without throwing.
                wideVineProvisioned = true;
            } catch (Throwable e) {
                AxpLog.playLog("doProvision exception=" + e.getMessage());
            }
        }
    }

    @TargetApi(19)
    private static void checkWideVine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6730")) {
            ipChange.ipc$dispatch("6730", new Object[0]);
        } else if (Build.VERSION.SDK_INT >= 18) {
            try {
                mediaDrm = new MediaDrm(WIDEVINE_UUID);
                if (mediaDrm != null) {
                    // Opening and closing a session proves the device is provisioned. A
                    // NotProvisionedException from openSession leads to doProvision instead.
                    byte[] sessionId = mediaDrm.openSession();
                    if (sessionId != null) {
                        mediaDrm.closeSession(sessionId);
                        wideVineProvisioned = true;
                    }
                }
            } catch (UnsupportedSchemeException e) {
                AxpLog.playLog("checkWideVine UnsupportedSchemeException");
            } catch (ResourceBusyException e) {
                AxpLog.playLog("checkWideVine ResourceBusyException");
            } catch (NotProvisionedException e) {
                AxpLog.playLog("checkWideVine NotProvisionedException");
                try {
                    doProvision();
                } catch (Exception provisionError) {
                    provisionError.printStackTrace();
                }
            } catch (Throwable ignored) {
            }
            // The MediaDrm is released and cleared on every path once the provisioning attempt is
            // over. Below API 18 nothing runs and wideVineProvisioned stays false.
            if (mediaDrm != null) {
                mediaDrm.release();
                mediaDrm = null;
            }
        }
    }

    public static boolean isWisePlaySupported() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6975")) {
            return ((Boolean) ipChange.ipc$dispatch("6975", new Object[0])).booleanValue();
        }
        return wisePlaySupported;
    }

    private static boolean checkNativeWisePlay() {
        IpChange ipChange = $ipChange;
        boolean isSupport = false;
        if (AndroidInstantRuntime.support(ipChange, "6712")) {
            return ((Boolean) ipChange.ipc$dispatch("6712", new Object[0])).booleanValue();
        }
        if (isCryptoSchemeSupported(WISEPLAY_UUID)) {
            try {
                MediaDrm drm = new MediaDrm(WISEPLAY_UUID);
                byte[] sessionId = drm.openSession();
                // Set right after openSession returns, so the result reflects only whether a
                // session could be opened.
                isSupport = true;
                drm.closeSession(sessionId);
                drm.release();
            } catch (UnsupportedSchemeException e) {
                AxpLog.playLog("checkNativeWisePlay UnsupportedSchemeException");
            } catch (ResourceBusyException e) {
                AxpLog.playLog("checkNativeWisePlay ResourceBusyException");
            } catch (NotProvisionedException e) {
                AxpLog.playLog("checkNativeWisePlay NotProvisionedException");
            } catch (Throwable e) {
                AxpLog.playLog("checkNativeWisePlay error=" + e.getMessage());
                e.printStackTrace();
            }
        }
        AxpLog.playLog("checkNativeWisePlay isSupport = " + isSupport);
        return isSupport;
    }

    /**
     * Stores the raw securityLevel property in wisePlayLevel. On API below 18, an unsupported
     * scheme, or any Exception, it stores "UNKNOWN"; a MediaDrm that was created is released
     * either way.
     */
    public static void readNativeWisePlayLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6716")) {
            ipChange.ipc$dispatch("6716", new Object[0]);
            return;
        }
        MediaDrm drm = null;
        String level = "UNKNOWN";
        try {
            if (Build.VERSION.SDK_INT >= 18) {
                if (MediaDrm.isCryptoSchemeSupported(WISEPLAY_UUID)) {
                    drm = new MediaDrm(WISEPLAY_UUID);
                    level = drm.getPropertyString("securityLevel");
                }
            }
        } catch (Exception e) {
            AxpLog.playLog("catched Exception:" + e.getMessage());
        }
        if (drm != null) {
            drm.release();
        }
        AxpLog.playLog("Native WisePlay Level = " + level);
        wisePlayLevel = level;
    }

    public static boolean isHighSecurityDrmAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6941")) {
            return ((Boolean) ipChange.ipc$dispatch("6941", new Object[0])).booleanValue();
        }
        boolean available = false;
        // True when Widevine is provisioned at L1. Otherwise it is true only when WisePlay is
        // supported at HW, EH or H1.
        if (!(wideVineProvisioned && widevineLevel == WidevineLevel.L1)) {
            if (!wisePlaySupported) {
                return false;
            }
            if ("HW".equals(wisePlayLevel) || "EH".equals(wisePlayLevel) || "H1".equals(wisePlayLevel)) {
                available = true;
            }
            return available;
        }
        return true;
    }

    public static boolean isWisePlaySdkEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6891")) {
            return ((Boolean) ipChange.ipc$dispatch("6891", new Object[0])).booleanValue();
        }
        // Only the exact value "1" enables this; a missing value falls back to "0".
        return "1".equals(ConfigFetcher.getInstance().getConfig("axp_drm_config", "enable_wiseplay_sdk", "0"));
    }

    public static boolean isWisePlaySdkForced() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6896")) {
            return ((Boolean) ipChange.ipc$dispatch("6896", new Object[0])).booleanValue();
        }
        // Reads force_wiseplay_sdk from the same config group; only "1" counts as true.
        return "1".equals(ConfigFetcher.getInstance().getConfig("axp_drm_config", "force_wiseplay_sdk", "0"));
    }

    public static boolean isWisePlayWithWidevine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6908")) {
            return ((Boolean) ipChange.ipc$dispatch("6908", new Object[0])).booleanValue();
        }
        // When "1", the WisePlay SDK may be used even on a device already provisioned for
        // Widevine.
        return "1".equals(ConfigFetcher.getInstance().getConfig("axp_drm_config", "wiseplay_with_widevine", "0"));
    }
}
