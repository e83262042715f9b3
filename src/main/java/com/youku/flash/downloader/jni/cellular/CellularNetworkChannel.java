/*
 * Requests a cellular network with internet capability from ConnectivityManager and opens sockets
 * bound to it, handing callers the raw int descriptor instead of a Socket. openChannel must come
 * first: networkCallback fills network asynchronously, and the socket and DNS methods return 0, -1
 * or an empty list until it arrives. Each descriptor stays owned by its ParcelFileDescriptor in
 * fileDescriptors until closeFd closes it. closeChannel unregisters the callback and clears
 * network but leaves descriptors already handed out open.
 */
package com.youku.flash.downloader.jni.cellular;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CellularNetworkChannel {

    private final static String[] permissions = {Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.WRITE_SETTINGS};
    @Nullable
    protected Network network = null;
    /**
     * Keyed by the int descriptor returned to callers; an entry only leaves when closeFd is called
     * with its key.
     */
    protected ConcurrentHashMap<Integer, ParcelFileDescriptor> fileDescriptors = new ConcurrentHashMap<>();
    private boolean available = false;
    /**
     * Guarded by this object's lock; it stops a second requestNetwork and stops unregistering a
     * callback that is not registered, which ConnectivityManager rejects with
     * IllegalArgumentException.
     */
    private boolean requested = false;
    /**
     * The same instance is passed to requestNetwork and unregisterNetworkCallback, so it must not
     * be replaced. onLost and onUnavailable only clear available: network keeps the lost Network
     * until closeChannel or the next onAvailable, so socket calls may still try it.
     */
    protected final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            CellularNetworkChannel.this.network = network;
            setAvailable(true);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            setAvailable(false);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            setAvailable(false);
        }
    };

    protected synchronized boolean isAvailable() {
        return available;
    }

    protected synchronized void setAvailable(boolean available) {
        this.available = available;
        Log.i("YKCL", "setAvailable openChannel:" + getClass().getSimpleName() + " available:" + available);
    }

    /**
     * Does nothing once a network has been delivered or requested, on API 23, or without a
     * ConnectivityManager. The network arrives later through networkCallback.
     */
    public void openChannel(Context context) {

        // Unlocked early exit; the requested check inside the lock is what prevents a duplicate
        // request.
        if (network != null) {
            return;
        }
        if (!isSdkSupported(context)) return;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;
        Log.i("YKCL", "will openChannel cell!");

        synchronized (this) {
            if (requested) return;
            connectivityManager.requestNetwork(
                    new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .build(),
                    networkCallback
            );
            requested = true;
        }
    }

    public void closeChannel(Context context) {
        // Unlocked early exit; the requested check inside the lock decides whether anything is
        // unregistered.
        if (network == null && !requested) {
            return;
        }
        if (!isSdkSupported(context)) return;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;
        Log.i("YKCL", "closeChannel!" + this.getClass().getSimpleName());

        synchronized (this) {
            if (!requested) return;
            connectivityManager.unregisterNetworkCallback(networkCallback);
            requested = false;
            setAvailable(false);
            network = null;
        }
    }

    public boolean isChannelAvailable() {
        return isAvailable();
    }

    public synchronized int createSocketFd(String strRemoteIp) {
        if (strRemoteIp == null || strRemoteIp.length() <= 0) {
            return 0;
        }
        URL url = null;
        int remotePort;

        try {
            url = new URL(strRemoteIp);
            remotePort = url.getPort();
            if (remotePort <= -1) {
                remotePort = url.getDefaultPort();
            }

            if (network == null) {
                return 0;
            }

            Socket _socket = network.getSocketFactory().createSocket();
            ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.fromSocket(_socket);
            // From API 29 fromSocket holds a dup, so the socket's own descriptor is closed here.
            // Before that both share one descriptor, which closeFd closes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                _socket.close();
            }

            // Storing the ParcelFileDescriptor keeps the descriptor open after this method
            // returns; closing it in closeFd releases it.
            int fd = parcelFileDescriptor.getFd();
            fileDescriptors.put(fd, parcelFileDescriptor);
            return fd;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int connectSocketFd(String strHost, String strRemoteIp) {
        if (strHost == null || strHost.length() <= 0) {
            return 0;
        }
        URL url = null;
        InetAddress ipAddr = null;
        int remotePort;

        try {

            url = new URL(strHost);
            remotePort = url.getPort();
            if (remotePort <= -1) {
                remotePort = url.getDefaultPort();
            }

            Socket socket = null;
            // read once: closeChannel may clear the field concurrently
            Network currentNetwork = network;
            if (currentNetwork == null) {
                return 0;
            }

            // With no remote IP the factory resolves and connects to the URL host; otherwise it
            // connects straight to that IP, bypassing resolution of the host.
            if (TextUtils.isEmpty(strRemoteIp)) {
                socket = currentNetwork.getSocketFactory().createSocket(url.getHost(), remotePort);
            } else {
                ipAddr = InetAddress.getByName(strRemoteIp);
                socket = currentNetwork.getSocketFactory().createSocket(ipAddr, remotePort);
            }
            // Only descriptor registration takes the lock, so a slow connect above does not block
            // other synchronized calls on this channel.
            synchronized (this) {
                try {
                    ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.fromSocket(socket);
                    int fd = parcelFileDescriptor.getFd();
                    fileDescriptors.put(fd, parcelFileDescriptor);
                    return fd;
                } finally {
                    // As in createSocketFd: before API 29 the stored descriptor is the socket's
                    // own, which closeFd closes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;

    }

    public synchronized boolean closeFd(int fd) {
        // 0 is the failure value of both socket methods, so it is never a stored key.
        if (fd == 0) {
            return false;
        }
        ParcelFileDescriptor parcelFileDescriptor = fileDescriptors.get(fd);
        if (parcelFileDescriptor == null) {
            return false;
        }
        try {
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The entry is removed even if close threw, so a failing close is not retried and the call
        // still returns true.
        fileDescriptors.remove(fd);
        return true;
    }

    protected static boolean isSdkSupported(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
            return false;
        return true;
    }

    /**
     * Resolves through the cellular network's own DNS. The result holds at most one IPv6 address
     * first, then IPv4 addresses until the list exceeds five: with an IPv6 hit that is 5 IPv4,
     * without one 6. It returns an empty list when there is no network or the host cannot be
     * resolved.
     */
    ArrayList<String> resolveHostAddresses(String host) {
        ArrayList<String> ipList = new ArrayList<>();

        Network currentNetwork = network;
        if (currentNetwork == null) return ipList;

        try {
            InetAddress[] addresses = currentNetwork.getAllByName(host);

            // at most one IPv6 address
            for (InetAddress inetAddress : addresses) {
                if (inetAddress instanceof Inet6Address) {
                    ipList.add(inetAddress.getHostAddress());
                    break;
                }
            }

            for (InetAddress address : addresses) {
                if (address instanceof Inet4Address) {
                    ipList.add(address.getHostAddress());

                    if (ipList.size() > 5) {
                        break;
                    }
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return ipList;
    }

}
