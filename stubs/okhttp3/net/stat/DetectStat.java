// Stand-in for the network detection's stat record (its package holds no first-commit file); commitStat logs the record.
package okhttp3.net.stat;

import android.util.Log;

/**
 * What one network detection found, in the short form the stat keeps ("reachable,time" per probe).
 * NetworkDetect fills it and commits it once at the end of a run.
 */
public class DetectStat {
    private static final String TAG = "DetectStat";

    public String currentErrorCode;
    public String networkSdkNetType;
    public double networkSdkSpeed;
    public String netType;
    public String bssid;
    public String ssid;
    public boolean connected;
    public String netErrorInfo;
    public boolean isProxy;
    public String proxyAddress;
    public String proxyPort;
    public String pingBaidu;
    public String pingMtop;
    public String pingTaobao;
    public String digBaidu;
    public String digMtop;
    public String digTaobao;
    public String digError;
    public String dnsBaidu;
    public String dnsMtop;
    public String dnsTaobao;
    public String httpDnsMtop;
    public boolean ipConnectOk;
    public boolean httpsConnectOk;
    public int cdnErrorCode;
    public long cdnSpeed;
    public int netScore;

    public void commitStat() {
        Log.i(TAG, "errorCode=" + currentErrorCode + " netType=" + netType + " sdkNetType=" + networkSdkNetType
                + " sdkSpeed=" + networkSdkSpeed + " connected=" + connected + " proxy=" + isProxy
                + " ping=" + pingMtop + " dig=" + digMtop + " dns=" + dnsMtop + " ipConnect=" + ipConnectOk
                + " httpsConnect=" + httpsConnectOk + " cdn=" + cdnErrorCode + "," + cdnSpeed
                + " netScore=" + netScore);
    }
}
