// Stand-in for the network SDK's connectivity status (outside code, not served by any registry): reads
// Android's ConnectivityManager through the context the SDK was started with.
package anet.channel.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStatusHelper {

    public enum NetworkStatus {
        NONE,
        NO,
        G2,
        G3,
        G4,
        WIFI;

        public boolean isWifi() {
            return this == WIFI;
        }

        public boolean isMobile() {
            return this == G2 || this == G3 || this == G4;
        }

        public String getType() {
            return this == WIFI ? "WIFI" : isMobile() ? name().substring(1) + "G" : "NONE";
        }
    }

    public interface INetworkStatusChangeListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    private static final List<INetworkStatusChangeListener> LISTENERS =
            new CopyOnWriteArrayList<INetworkStatusChangeListener>();

    /** The current network kind. */
    public static NetworkStatus a() {
        Context context = anet.channel.d_2.getContext();
        if (context == null) {
            return NetworkStatus.NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkStatus.NO;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NetworkStatus.WIFI;
            }
            return NetworkStatus.G4;
        } catch (Exception e) {
            return NetworkStatus.NONE;
        }
    }

    public static boolean isConnected() {
        NetworkStatus status = a();
        return status != NetworkStatus.NO && status != NetworkStatus.NONE;
    }

    /** Adds a listener of network changes; none is watched here, so it is never called. */
    public static void a(INetworkStatusChangeListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }
}
