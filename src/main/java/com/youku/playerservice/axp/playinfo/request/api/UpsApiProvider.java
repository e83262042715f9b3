/*
 * Holds process-wide static settings for the UPS play-info Mtop request: the API name, version and
 * domain, a domain config, an app config, a parameter string and an mq flag. The API info and the
 * domain config are built lazily on the first getter call and then reused. Every accessor except
 * setMq first asks the instant runtime whether a patch is registered under its id. If one is, the
 * accessor returns the patch's result instead of touching the fields.
 */
package com.youku.playerservice.axp.playinfo.request.api;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.mtop.MtopHolder;
import com.youku.playerservice.axp.utils.ApsUtil;

public class UpsApiProvider {
    private static transient IpChange $ipChange;

    private static ApiInfo apiInfo = null;

    private static DomainConfig domainConfig = null;

    private static AppConfig appConfig = null;

    private static String upsParam = null;

    private static String mq = null;

    /**
     * Ups api info. ups服务接口信息.
     */
    public static class ApiInfo {

        /**
         * These are final and set once by the constructor. getApiInfo fills them with the Mtop API
         * name, its version, SSL on and the UPS domain.
         */
        public final String API_NAME;
        public final String VERSION;
        public final boolean useSsl;
        public final String DOMAIN;

        public ApiInfo(String apiName, String version, boolean isUseSsl, String domain) {
            this.API_NAME = apiName;
            this.VERSION = version;
            this.useSsl = isUseSsl;
            this.DOMAIN = domain;
        }
    }

    public static class DomainConfig {
        private static transient IpChange $ipChange;

        private final String domain;

        public DomainConfig(String domain) {
            this.domain = domain;
        }

        public String getDomain() {
            IpChange switchr = $ipChange;
            return AndroidInstantRuntime.support(switchr, "18156") ? (String) switchr.ipc$dispatch("18156", new Object[]{this}) : domain;
        }
    }


    public static class AppConfig {

        public String DOMAIN;
        public String APP_KEY;
        public String mtopRealm;
    }


    public static ApiInfo getApiInfo(Context context) {
        IpChange switchr = $ipChange;
        String envVersion;
        if (AndroidInstantRuntime.support(switchr, "18194")) {
            return (ApiInfo) switchr.ipc$dispatch("18194", new Object[]{context});
        }
        // The object is built only on the first call and kept for the process, so a later change
        // of Mtop env mode does not alter the domain.
        if (apiInfo == null) {
            String formalVersion = ApsUtil.getUpsDomain();
            envVersion = formalVersion;
            // Use the pre-release domain when Mtop runs in env mode 1
            if (!(
                    MtopHolder.getMtopInstance() == null ||
                            MtopHolder.getMtopInstance().getMtopConfig() == null ||
                            MtopHolder.getMtopInstance().getMtopConfig().envMode == null ||
                            MtopHolder.getMtopInstance().getMtopConfig().envMode.getEnvMode() != 1
            )) {
                // The null checks above fall back to the formal domain when Mtop, its config or
                // its env mode is absent. Only env mode 1 adds the "pre-" prefix, so a domain d
                // becomes "pre-" + d.
                envVersion = "pre-" + formalVersion;
            }
            apiInfo = new ApiInfo("mtop.youku.play.ups.appinfo.get", "1.1", true, envVersion);
        }
        return apiInfo;
    }


    public static DomainConfig getDomainConfig(Context context) {
        IpChange switchr = $ipChange;
        if (AndroidInstantRuntime.support(switchr, "18185")) {
            return (DomainConfig) switchr.ipc$dispatch("18185", new Object[]{context});
        }
        if (domainConfig == null) {
            // This is created once with a null domain, so getDomain returns null unless a runtime
            // patch answers instead.
            domainConfig = new DomainConfig(null);
        }
        return domainConfig;
    }


    public static AppConfig getAppConfig(Context context) {
        IpChange switchr = $ipChange;
        if (AndroidInstantRuntime.support(switchr, "18178")) {
            return (AppConfig) switchr.ipc$dispatch("18178", new Object[]{context});
        }
        return appConfig;
    }


    public static String getUpsParam() {
        IpChange switchr = $ipChange;
        return AndroidInstantRuntime.support(switchr, "18190") ? (String) switchr.ipc$dispatch("18190", new Object[0]) : upsParam;
    }

    /**
     * Stores the string that getUpsParam later returns. Passing null clears it.
     */
    public static void setUpsParam(String param) {
        IpChange switchr = $ipChange;
        if (AndroidInstantRuntime.support(switchr, "18212")) {
            switchr.ipc$dispatch("18212", new Object[]{param});
            return;
        }
        upsParam = param;
    }

    /** The mq flag the app sets at start for the UPS requests. */
    public static void setMq(String value) {
        mq = value;
    }
}
