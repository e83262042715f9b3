/*
 * Reports whether hbr and fvv resources are available, as the strings "1", "0" or "-1" for
 * unknown, or as a boolean for hbr. Each status comes either straight from the first config of an
 * Apas namespace, or from a key-value cache under "support_player_config". The cache path is used
 * when a config-center switch is 1, which is its default. Once Apas has sent its initial request,
 * the cache is refreshed from the Apas value. Before that request, the value stored by an earlier
 * run is returned as is.
 */
package com.youku.player2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.beast.apas.Apas;
import com.youku.arch.beast.apas.Config;
import com.youku.arch.beast.apas.Namespace;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.oneconfigcenter.ConfigCenterManager;

public final class PlayInfo {

    /**
     * Checked at the start of every method. When AndroidInstantRuntime.support accepts that
     * method's key, the call is forwarded to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 是否有hbr资源
     */
    public static boolean supportHbr() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24628")) {
            return ((Boolean) ipChange.ipc$dispatch("24628", new Object[0])).booleanValue();
        }
        // Unlike getHbrStatusFromConfig, a missing namespace or config falls back to "0" here, so
        // an unknown state reads as false. Only the exact string "1" yields true, and the cache is
        // never consulted.
        Namespace zRealConfig = Apas.getInstance().getNamespace("z_real_config");
        String hbrStatus = "0";
        if (zRealConfig != null) {
            Config apasConfig = zRealConfig.getConfig(0);
            if (apasConfig != null) {
                hbrStatus = apasConfig.getStringValue("z_real_enable", "0");
            }
        }
        return "1".equals(hbrStatus);
    }

    /**
     * 是否有hbr资源标识
     */
    public static String getSupportHbrStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24618")) {
            return (String) ipChange.ipc$dispatch("24618", new Object[0]);
        }
        // The switch defaults to 1, so the cached path is taken unless the config center supplies
        // another value.
        if (ConfigCenterManager.getInstance().getConfig("one_config_support_player_config", "opt_get_support_hbr", 1) == 1) {
            return getCachedHbrStatus();
        }
        return getHbrStatusFromConfig();
    }

    /**
     * 从配置中是否有hbr资源
     */
    private static String getHbrStatusFromConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24622")) {
            return (String) ipChange.ipc$dispatch("24622", new Object[0]);
        }
        Namespace zRealConfig = Apas.getInstance().getNamespace("z_real_config");
        if (zRealConfig != null) {
            Config apasConfig = zRealConfig.getConfig(0);
            if (apasConfig != null) {
                // The stored string is returned raw, so any value other than "0", "1" or "-1"
                // passes through unchanged.
                return apasConfig.getStringValue("z_real_enable", "-1");
            }
        }
        return "-1";
    }

    /**
     * 获取缓存的hbr是否支持
     *
     * @return "-1" apas未缓存到是否有hbr数据
     * "1" 有hbr数据，"0" 无hbr数据
     */
    private static String getCachedHbrStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24626")) {
            return (String) ipChange.ipc$dispatch("24626", new Object[0]);
        }
        // This is "-1" when nothing has been stored yet.
        String supportHbr = KvDataProvider.getString("support_player_config", "support_hbr", "-1");
        // Until Apas has sent its initial request, the stored value is returned without consulting
        // Apas.
        if (!Apas.getInstance().hasSentInitialRequest()) {
            return supportHbr;
        }
        //如果发出过apas请求，需要更新下缓存
        String configSupportHbr = getHbrStatusFromConfig();
        // The store is written only when the value differs. A "-1" from config also overwrites a
        // cached "1" or "0".
        if (!configSupportHbr.equals(supportHbr)) {
            KvDataProvider.putString("support_player_config", "support_hbr", configSupportHbr);
        }
        return configSupportHbr;
    }

    /**
     * 是否有fvv资源
     */
    public static String getSupportFvvStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24616")) {
            return (String) ipChange.ipc$dispatch("24616", new Object[0]);
        }
        // Same switch rule as the hbr getter, under its own key "opt_get_support_fvv".
        if (ConfigCenterManager.getInstance().getConfig("one_config_support_player_config", "opt_get_support_fvv", 1) == 1) {
            return getCachedFvvStatus();
        }
        return getFvvStatusFromConfig();
    }

    /**
     * 从配置中获取是否支持fvv
     */
    private static String getFvvStatusFromConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24620")) {
            return (String) ipChange.ipc$dispatch("24620", new Object[0]);
        }
        Namespace dofConfig = Apas.getInstance().getNamespace("player_dof_config");
        if (dofConfig != null) {
            Config apasConfig = dofConfig.getConfig(0);
            if (apasConfig != null) {
                String dofValue = apasConfig.getStringValue("max_dof_ability", "-1");
                // max_dof_ability is collapsed to three states: "-1" and "0" pass through, and any
                // other value, for example "2" or an empty string, becomes "1".
                if ("-1".equals(dofValue) || "0".equals(dofValue)) {
                    return dofValue;
                }
                return "1";
            }
        }
        return "-1";
    }

    /**
     * 获取缓存的Fvv状态
     *
     * @return -1 未获取到信息  0 不支持  1 支持
     */
    private static String getCachedFvvStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24623")) {
            return (String) ipChange.ipc$dispatch("24623", new Object[0]);
        }
        String supportFvv = KvDataProvider.getString("support_player_config", "support_fvv", "-1");
        if (!Apas.getInstance().hasSentInitialRequest()) {
            return supportFvv;
        }
        String configSupportFvv = getFvvStatusFromConfig();
        // Same refresh rule as the hbr cache, using the key "support_fvv".
        if (!configSupportFvv.equals(supportFvv)) {
            KvDataProvider.putString("support_player_config", "support_fvv", configSupportFvv);
        }
        return configSupportFvv;
    }
}
