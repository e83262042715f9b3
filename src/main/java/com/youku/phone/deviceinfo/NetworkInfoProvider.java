/*
 * Reads Wi-Fi identifiers: the device MAC address, the gateway's MAC taken from the neighbour
 * (ARP) table, and the connected BSSID and SSID. Each value is cached in a static field where null
 * means not yet read. Every public getter bumps the usage counter, logs the call and returns an
 * empty string while the SDK is disabled. Otherwise it registers a connectivity receiver, at most
 * once, before consulting its cache. Cached values are reused only while DeviceInfoLogger.isOpen
 * is true. The receiver passes work to a single background thread that re-reads the gateway MAC
 * after connectivity changes, but only once a gateway value has been cached.
 */
package com.youku.phone.deviceinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.youku.privacymanager.network.NetworkInterfaceGuard;
import com.youku.privacymanager.wifi.WifiInfoGuard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkInfoProvider {

    /**
     * null means not read yet; a failed read stores the all-zero string, and that string is then
     * cached like any other value.
     */
    private static String macAddress = null;

    private static String gatewayMac = null;

    private static String BSSID = null;

    private static String SSID = null;

    /**
     * One worker thread, so refreshes triggered by broadcasts run one at a time and away from the
     * thread that delivers the broadcast.
     */
    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * Set only after a successful registration, so later getters skip registering again.
     */
    private static volatile boolean receiverRegistered = false;

    private static BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // readGatewayMac runs a shell command and waits for it, so it is handed to the
            // executor and not run inside onReceive.
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    refreshGatewayMac(context);
                }
            });

        }
    };

    public static String getMacAddress(final Context context) {
        // add the usage counter
        UsageCounter.increment();

        DeviceInfoLogger.logCall("getMacAddress");

        if (DeviceInfoLogger.isDisabled()) {
            return "";
        }

        // Registration comes before the cache check, so it also happens on calls served from the
        // cache; once done it returns at once.
        registerWifiReceiver(context);
        if (macAddress != null && DeviceInfoLogger.isOpen) {
            return macAddress;
        }

        // 6.0及以上从wlan0网卡读取mac地址
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            try {
                // If the interface is missing or the guard yields a null address, the failure is
                // caught below and the all-zero string is cached.
                NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
                NetworkInterfaceGuard interfaceGuard = new NetworkInterfaceGuard(networkInterface);
                byte[] macBytes = interfaceGuard.getHardwareAddress();
                StringBuilder buf = new StringBuilder();
                // Each byte prints as two uppercase hex digits, with a colon after every byte but
                // the last; bytes 0x0A and 0xFF give 0A:FF, since a negative byte is formatted
                // unsigned.
                for (int idx = 0; idx < macBytes.length; idx++)
                    buf.append(String.format("%02X%s", macBytes[idx], (idx < macBytes.length - 1) ? ":" : ""));
                macAddress = buf.toString();
            } catch (Throwable e) {
                macAddress = "00:00:00:00:00:00";
            }
        } else {
            // Before API 23 the MAC comes from the Wi-Fi info guard, and an empty result is
            // replaced with the all-zero string.
            try {
                WifiInfoGuard wifiInfoGuard = new WifiInfoGuard();
                macAddress = wifiInfoGuard.getMacAddress();
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = "00:00:00:00:00:00";
                }
            } catch (Throwable e2) {
                macAddress = "00:00:00:00:00:00";
            }
        }

        return macAddress;
    }

    public static String getGatewayMac(final Context context) {
        // add the usage counter
        UsageCounter.increment();

        DeviceInfoLogger.logCall("getMacAddress");

        if (DeviceInfoLogger.isDisabled()) {
            return "";
        }

        registerWifiReceiver(context);
        if (gatewayMac != null && DeviceInfoLogger.isOpen) {
            return gatewayMac;
        }

        // A null read, for example with a null context or no matching neighbour entry, is cached
        // as an empty string, so later calls stop reading while isOpen is true.
        String mac = readGatewayMac(context);
        if (mac == null) {
            mac = "";
        }
        // Once this field is non-null, refreshGatewayMac re-reads the value on each connectivity
        // broadcast.
        gatewayMac = mac;

        return mac;
    }

    private static void refreshGatewayMac(Context context) {
        // Does nothing until getGatewayMac has cached a value, so broadcasts on their own never
        // start the shell command.
        if (gatewayMac != null) {
            String mac = readGatewayMac(context);
            if (mac == null) {
                mac = "";
            }
            gatewayMac = mac;
        }

    }

    private static String readGatewayMac(final Context context) {
        String ans = null;
        if (context == null) {
            return null;
        }
        InputStream in = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        Process process = null;
        try {
            WifiManager manager = (WifiManager)context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (manager == null) {
                return null;
            }
            // A null DhcpInfo throws here and is caught below, leaving the result null.
            int ip = manager.getDhcpInfo().gateway;
            String gateway = longToIpAddress(ip);

            // 从ARP表中查找网关对应的mac地址
            process = Runtime.getRuntime().exec("ip neigh show");
            // Waits for the command to exit, then reads its output line by line.
            process.waitFor();
            in = process.getInputStream();
            isr = new InputStreamReader(in);
            br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Takes the first line whose first field is the gateway address and has a non-empty
                // fifth field.
                String[] data = line.split("\\s+");
                if (data.length >= 5 && data[0].equals(gateway)) {
                    ans = data[4];
                    if (!TextUtils.isEmpty(ans)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only printed; the method returns whatever ans held at that point, null if
            // nothing was taken.
            e.printStackTrace();
        } finally {
            // Readers are closed from the outermost inward, then the error stream is closed and
            // the process destroyed, so no pipe or child process stays open.
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (isr != null)
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (process != null) {
                try {
                    process.getErrorStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                process.destroy();
            }
        }
        return ans;
    }

    /**
     * Takes the low 32 bits as four bytes and prints them lowest byte first: 0x0101A8C0 gives ip =
     * {1, 1, 168, 192} and returns 192.168.1.1.
     */
    private static String longToIpAddress(long input) {
        int[] ip = new int[4];

        ip[0] = (int)((input >> 24) & 0x000000FF);
        ip[1] = (int)((input >> 16) & 0x000000FF);
        ip[2] = (int)((input >> 8) & 0x000000FF);
        ip[3] = (int)(input & 0x000000FF);

        for (int i : ip) {
            if ((i < 0) || (i > 255)) {
                return null;
            }
        }
        return Integer.toString(ip[3]) + "." + Integer.toString(ip[2]) + "." + Integer.toString(ip[1]) + "."
                + Integer.toString(ip[0]);
    }

    @RequiresPermission("android.permission.ACCESS_WIFI_STATE")
    public static String getBSSID(final Context context) {
        // add the usage counter
        UsageCounter.increment();

        DeviceInfoLogger.logCall("getBSSID");

        if (DeviceInfoLogger.isDisabled()) {
            return "";
        }

        registerWifiReceiver(context);
        if (BSSID != null && DeviceInfoLogger.isOpen) {
            return BSSID;
        }
        WifiInfoGuard wifiInfo = new WifiInfoGuard();
        try {
            // A null context or a missing connectivity service throws here and is caught, caching
            // an empty string.
            ConnectivityManager connectivityManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // The BSSID is kept only when the active network is Wi-Fi and the guard returns a
            // non-empty value; in every other case an empty string is cached.
            if (activeNetInfo == null || activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI
                            || TextUtils.isEmpty(wifiInfo.getBSSID())) {
                BSSID = "";
            } else {
                BSSID = wifiInfo.getBSSID();
            }
        } catch (Exception e) {
            BSSID = "";
        }
        return BSSID;
    }

    @RequiresPermission("android.permission.ACCESS_WIFI_STATE")
    public static String getSSID(final Context context) {
        // add the usage counter
        UsageCounter.increment();

        DeviceInfoLogger.logCall("getSSID");

        if (DeviceInfoLogger.isDisabled()) {
            return "";
        }

        registerWifiReceiver(context);
        if (SSID != null && DeviceInfoLogger.isOpen) {
            return SSID;
        }
        WifiInfoGuard wifiInfo = new WifiInfoGuard();

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null || activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI
                            || TextUtils.isEmpty(wifiInfo.getSSID())) {
                SSID = "";
            } else {
                // The platform reports an SSID in double quotes when it is valid UTF-8; one
                // leading and one trailing quote are stripped, so "Home" in quotes becomes Home.
                SSID = wifiInfo.getSSID().trim();
                if (SSID.startsWith("\"")) {
                    SSID = SSID.substring(1);
                }
                if (SSID.endsWith("\"")) {
                    SSID = SSID.substring(0, SSID.length() - 1);
                }
                if (SSID == null) {
                    SSID = "";
                }
            }
        } catch (Exception e) {
            SSID = "";
        }

        return SSID;
    }

    private static void registerWifiReceiver(final Context context) {
        // The class lock makes check and register one step, so two first callers cannot register
        // the receiver twice.
        synchronized (NetworkInfoProvider.class) {
            if (receiverRegistered) {
                return;
            }
            // With a null context nothing is registered and the flag stays false, so the next call
            // that has a context tries again.
            if (context != null) {

                // The application context is used, so the registration is not tied to the lifetime
                // of an activity.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // From API 34 a runtime receiver must declare its export state;
                // RECEIVER_NOT_EXPORTED keeps other apps from sending to it, while system
                // broadcasts such as connectivity changes still arrive.
                if (Build.VERSION.SDK_INT >= 34) {
                    context.getApplicationContext()
                            .registerReceiver(connectivityReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.getApplicationContext().registerReceiver(connectivityReceiver, intentFilter);
                }
                receiverRegistered = true;
            }
        }
    }

}
