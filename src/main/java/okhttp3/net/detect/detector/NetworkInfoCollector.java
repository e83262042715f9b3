/*
 * Reads the device's active network through ConnectivityManager and sorts it into a short type
 * label, collecting Wi-Fi identifiers and proxy settings along the way. A caller builds it with a
 * Context, calls run() once and then reads the public fields. run() sets netType, roaming, bssid
 * and ssid from the active network, then the proxy fields. Failures reading system services are
 * caught and their text added to errorLog, while infoLog records what the services returned.
 */
package okhttp3.net.detect.detector;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GSM;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.youku.limitedinfo.sdk.WifiAddressInfo;
import com.youku.limitedinfo.sdk.WifiConnectionInfo;

public class NetworkInfoCollector {
    public String bssid;
    public String ssid;
    public boolean roaming;
    public boolean isProxy;
    public String netType;
    public String proxyAddress;
    public String proxyPort;
    /**
     * Both logs only accumulate, so calling run() again appends a second set of entries.
     */
    public StringBuffer  errorLog = new StringBuffer();
    public StringBuffer infoLog = new StringBuffer();

    private Context context;

    public NetworkInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * A null or disconnected active network becomes NO_NETWORK, and bssid, ssid and roaming then
     * keep their defaults.
     */
    public void run() {
        NetworkInfo networkInfo = getActiveNetwork();

        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subtypeName = networkInfo.getSubtypeName();
                // Spaces are stripped before the name fallback in netTypeFromSubtype, and a null
                // or empty name becomes "" so the equalsIgnoreCase calls there never see null.
                subtypeName = !TextUtils.isEmpty(subtypeName) ? subtypeName.replace(" " ,"") : "";
                netType = netTypeFromSubtype(networkInfo.getSubtype(), subtypeName);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
                WifiInfo wifiInfo = getWifiInfo();
                // The BSSID and SSID come from WifiAddressInfo, not from wifiInfo; wifiInfo only
                // decides whether they are read.
                if (null != wifiInfo) {
                    bssid = WifiAddressInfo.getBSSID();
                    ssid = WifiAddressInfo.getSSID();
                }
            } else {
                netType = "UNKNOWN";
            }
            roaming = networkInfo.isRoaming();
        } else {
            netType = "NO_NETWORK";
        }

        isProxy = isProxySet(context);
    }

    /**
     * Maps the telephony subtype to 2G, 3G or 4G. An unlisted subtype falls back to the name:
     * TD-SCDMA, WCDMA or CDMA2000 count as 3G and anything else is UNKNOWN. For example, an
     * unlisted subtype named "WCDMA" yields 3G, and one named "NR" yields UNKNOWN.
     */
    private String netTypeFromSubtype(int subType, String subTypeName) {
       switch (subType) {
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_GSM:
            case NETWORK_TYPE_IDEN:
                return "2G";
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_HSPAP:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case NETWORK_TYPE_LTE: // 4g
            case NETWORK_TYPE_IWLAN:
            case 19: // LTE_CA
                return "4G";
            default:
                if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                        || subTypeName.equalsIgnoreCase("WCDMA")
                        || subTypeName.equalsIgnoreCase("CDMA2000")) {
                    return "3G";
                }
                break;
        }
        return "UNKNOWN";
    }

    private NetworkInfo getActiveNetwork() {
        NetworkInfo networkInfo = null;
        try {
            // Any failure, including a null context or service, is caught, logged to errorLog and
            // returned as a null network, which run() treats as NO_NETWORK.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo =  cm.getActiveNetworkInfo();
            infoLog.append("networkInfo:" + (null == networkInfo ? "empty" : networkInfo.toString()));
        } catch (Throwable e) {
            errorLog.append(e.toString());
            e.printStackTrace();
        }
        return networkInfo;
    }

    private WifiInfo getWifiInfo() {
        WifiInfo wifiInfo = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // If this throws the result stays null, so run() leaves bssid and ssid unset while
            // netType remains WIFI.
            wifiInfo = WifiConnectionInfo.getConnectionInfo();
            infoLog.append("wifiInfo:" + (null == wifiInfo ? "empty" : wifiInfo.toString()));
        } catch (Throwable e) {
            errorLog.append(e.toString());
            e.printStackTrace();
        }
        return wifiInfo;
    }

    /**
     * From API level 14 the proxy comes from the http.proxyHost and http.proxyPort system
     * properties, a missing port counting as -1; below that it comes from android.net.Proxy.
     * Either way a proxy counts as set only when the host is non-empty and the port is not -1, so
     * a host with no port property gives false.
     */
    private boolean isProxySet(Context context) {
        boolean isProxySet = false;
        if (Build.VERSION.SDK_INT >= 14) {
            proxyAddress = System.getProperty("http.proxyHost");
            proxyPort = System.getProperty("http.proxyPort");
            int port = Integer.parseInt((proxyPort != null ? proxyPort : "-1"));
            isProxySet = !((TextUtils.isEmpty(proxyAddress) || port == -1));
        } else {
            proxyAddress = Proxy.getHost(context);
            int port = Proxy.getPort(context);
            proxyPort = String.valueOf(port);
            isProxySet = !(TextUtils.isEmpty(proxyAddress) || port == -1);
        }
        return  isProxySet;
    }

    public boolean isConnected() {
        // True unless run() chose NO_NETWORK, including before run() is called, while netType is
        // still null.
        return (netType != "NO_NETWORK");
    }

}
