package com.youku.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers of the player: the device's network address and DNS servers, and reading a local
 * text file (a cached video's playlist).
 */
public class PlayerUtil {

    /** The device's own IP address, sent as client_ip with video requests; "" when offline. */
    public static String getClientIp() {
        return getLocalIpAddress();
    }

    public static String getLocalIpAddress() {
        Context context = AppInfoProvider2.getAppContext();
        return context == null ? "" : com.youku.playerservice.util.PlayerUtil.getLocalIpAddress(context);
    }

    /** The DNS servers of the active network, empty when unknown. */
    public static List<String> getDnsList() {
        List<String> list = new ArrayList<>();
        Context context = AppInfoProvider2.getAppContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return list;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties != null) {
            for (InetAddress address : properties.getDnsServers()) {
                list.add(address.getHostAddress());
            }
        }
        return list;
    }

    /** The file's text (UTF-8), "" when it cannot be read. */
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
