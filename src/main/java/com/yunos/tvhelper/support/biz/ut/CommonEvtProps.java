/*
 * Keeps a shared set of properties that is merged into analytics events. SDK details are added
 * once at construction, and a connectivity listener rewrites the network details on each change.
 * The listener is registered when the singleton is created and unregistered in closeObj. fillProps
 * copies the shared set into a caller's properties and adds a bucket and a running message index.
 */
package com.yunos.tvhelper.support.biz.ut;

import android.net.wifi.WifiConfiguration;

import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExManager;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.WifiInfoUtils;
import com.renretra.tv.lib.ali_tvsharelib.all.wifiap.WifiApManager;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.support.api.SupportPublic;

import java.util.Properties;

public class CommonEvtProps {

    // ------------------------- static ------------------------>
    private static CommonEvtProps inst;

    public static void createInst() {
        Preconditions.check(null == inst);
        inst = new CommonEvtProps();
    }

    public static void freeInstIf() {
        if (null != inst) {
            CommonEvtProps inst2 = inst;
            inst = null;
            inst2.closeObj();
        }
    }

    public static CommonEvtProps getInst() {
        Preconditions.check(null != inst);
        return inst;
    }

    public static boolean haveInst() {
        return null != inst;
    }
    // <------------------------ static --------------------------

    private Properties commonProps = new Properties();
    private int    msgIndex = 0;

    private CommonEvtProps() {
        addSdkInfo();
        ConnExManager.getInstance().register(connListener);
    }

    private void closeObj() {
        ConnExManager.getInstance().unregister(connListener);
        // No further callback arrives after unregistering, so the handler is called directly to
        // remove the network keys.
        connListener.onConnExUnavailable();
    }

    /**
     * msgIndex is post-incremented, so the first filled event gets ut_msg_index 0, the next gets
     * 1, and so on.
     */
    void fillProps(Properties props) {
        Preconditions.check(null != props);

        PropertiesBuilder.addProps(props, commonProps); // 公共属性

        // ut特殊属性
        PropertiesBuilder.addKvs(props, "ut_bucket", String.valueOf(SupportApiBu.api().ut().bucket()), "ut_msg_index",
                String.valueOf(msgIndex++));
    }

    private void addSdkInfo() {
        // The SDK package and version are added only outside Youku, the same case in which UtImpl
        // runs the SDK standalone.
        if (!SupportPublic.isYouku()) {
            PropertiesBuilder.addKvs(commonProps, "tp_sdk_app_pkg", LegoApp.getApplication().getPackageName(), "tp_sdk_version",
                    "2.0.75.5-child");
        }
    }

    private ConnExDef.IConnExListener connListener = new ConnExDef.IConnExListener() {

        // ------------------------- impl IConnExListener ------------------------>
        @Override
        public void onConnExAvailable(ConnectivityMgr.ConnectivityType type, boolean isCurType) {
            // Clearing first keeps keys from the previous network out of the new set; for example,
            // no ssid remains after a switch from Wi-Fi to another type.
            clearNetworkProps();

            PropertiesBuilder.addKvs(commonProps, "network_mode", type.name());

            // For NONE, only network_mode and network_ap_enabled are written. network_ip holds the
            // value returned by getCurrentInterfaceName.
            if (type != ConnectivityMgr.ConnectivityType.NONE) {
                PropertiesBuilder.addKvs(commonProps, "network_ip", ConnectivityMgr.getInstance().getCurrentInterfaceName());

                if (ConnectivityMgr.ConnectivityType.WIFI == type) {
                    PropertiesBuilder.addKvs(commonProps, "network_ssid", WifiInfoUtils.getSSID(), "network_bssid", WifiInfoUtils.getBSSID());
                }
            }

            PropertiesBuilder.addKvs(commonProps, "network_ap_enabled", String.valueOf(isCurType));

            // isCurType is stored as network_ap_enabled and also decides whether the hotspot
            // configuration is read. A null configuration leaves the ap ssid and bssid keys
            // absent.
            if (isCurType) {
                WifiConfiguration cfg = WifiApManager.getInstance().getWifiApConfiguration();

                if (null != cfg) {
                    PropertiesBuilder.addKvs(commonProps, "network_ap_ssid", cfg.SSID, "network_ap_bssid", cfg.BSSID);
                }
            }
        }

        @Override
        public void onConnExUnavailable() {
            clearNetworkProps();
        }

        // These are every key the listener writes, so after this call commonProps holds only the
        // SDK info.
        private void clearNetworkProps() {
            commonProps.remove("network_mode");
            commonProps.remove("network_ip");
            commonProps.remove("network_ssid");
            commonProps.remove("network_bssid");
            commonProps.remove("network_ap_enabled");
            commonProps.remove("network_ap_ssid");
            commonProps.remove("network_ap_bssid");
        }
        // <------------------------ impl IConnExListener --------------------------
    };
}
