/*
 * Holds the inputs and results of one network diagnosis run as public mutable fields. The caller
 * sets the current error code and message. NetworkDetect then fills the other fields one by one,
 * adding to netScore and extra as checks pass, and hands the object to the listener and the
 * reporter. formatReport renders it as key:value lines and toString as a one-line debug string.
 * The two pick different fields, so neither is a full dump.
 */
package okhttp3.net.detect.detector;

import okhttp3.net.core.LineSeparators;

public class DetectInfo {
    ///////////////////////////////////////////
    // 输入参数
    ///////////////////////////////////////////
    public String currentErrorCode;
    public String currentErrorMsg;

    ///////////////////////////////////////////
    // 输出参数
    ///////////////////////////////////////////
    public String networkSdkNetType;
    /**
     * Filled from the network SDK's speed reading; as a double it is rendered with a decimal
     * point, e.g. "networksdkSpeed:0.0" when never set.
     */
    public double networkSdkSpeed;

    public String netType;

    public String utdid;
    public String bssid;
    public String ssid;
    public String apn; // apn暂时没用
    /**
     * Taken from NetworkInfoCollector.isConnected, which is true unless the collector saw no
     * connected active network; stays false when NetworkDetect has no Context.
     */
    public boolean connected;
    public String netErrorInfo;
    public boolean isProxy;
    public String proxyAddress;
    /**
     * Kept as text: either the http.proxyPort system property or the number from the older proxy
     * API, so it may be null or "-1".
     */
    public String proxyPort;

    /**
     * In one run on a fresh object NetworkDetect adds at most seven points: connected, ping, dig
     * and DNS success for the gateway host, an open strategy port, a successful strategy
     * handshake, and a CDN test faster than 100.
     */
    public int netScore = 0; // 网络分数 每正常一项则加1
    /**
     * Free-form log that collectNetInfo and detectNet append to, each entry ending in a line
     * separator; toString includes it but formatReport does not.
     */
    public StringBuffer extra = new StringBuffer();

    /**
     * Each ping field holds the Ping.toSummary text for its host.
     */
    public String pingBaidu;
    public String pingTaobao;
    public String pingMtop;

    /**
     * Each dig field holds the DigQuery result text; if a dig throws, digBaidu is replaced by the
     * exception text and the digs not yet reached stay null.
     */
    public  String  digBaidu;
    public String digTaobao;
    public String digMtop;

    public String dnsBaidu;
    public String dnsTaobao;
    public String dnsMtop;

    /**
     * httpDnsMtop and httpDnsUps hold the per-strategy port-check and handshake log for each host.
     * The matching Ping fields hold the ping summary of that host's first strategy IP, or an empty
     * string when the host has no strategy.
     */
    public String httpDnsMtop;
    public String httpDnsMtopPing;
    public String httpDnsUps;
    public String httpDnsUpsPing;

    public String getprop;
    public String ipAddress;
    public String ipRoute;

    public String testCdn;
    /**
     * Stays null unless trace routing is enabled in TrafficSchedulerConfig.
     */
    public String traceRouteMtop;

    /**
     * One "key:value" line per field in a fixed order, with every line ending in lineSeparator,
     * including the last. Some keys are spelled differently from the fields, e.g.
     * "networksdkNetType" and "httpdnsMtop", so anything parsing the report must use these keys,
     * not the field names.
     */
    public String formatReport() {
      // Concatenation turns null fields into the text "null" and booleans into "true"/"false", so
      // every key appears even when a step never ran.
      return "utdid:" + utdid + LineSeparators.lineSeparator +
                "currentErrorCode:" + currentErrorCode + LineSeparators.lineSeparator +
                "currentErrorMsg:" + currentErrorMsg + LineSeparators.lineSeparator +
              "networksdkNetType:" + networkSdkNetType + LineSeparators.lineSeparator +
                "networksdkSpeed:" + networkSdkSpeed + LineSeparators.lineSeparator +
                "netType:" + netType + LineSeparators.lineSeparator +
                "netScore:" + netScore + LineSeparators.lineSeparator +
                "bssid:" + bssid + LineSeparators.lineSeparator +
                "ssid:" + ssid + LineSeparators.lineSeparator +
                "apn:" + apn + LineSeparators.lineSeparator +
                "isConn:" + connected + LineSeparators.lineSeparator +
                "netErrorInfo:" + netErrorInfo + LineSeparators.lineSeparator +
                "isProxy:" + isProxy + LineSeparators.lineSeparator +
                "proxyAddress:" + proxyAddress + LineSeparators.lineSeparator +
                "proxyPort:" + proxyPort + LineSeparators.lineSeparator +

                "getprop:" + getprop + LineSeparators.lineSeparator +
                "ipAddress:" + ipAddress + LineSeparators.lineSeparator +
                "ipRoute:" + ipRoute + LineSeparators.lineSeparator +

                "pingBaidu:" + pingBaidu + LineSeparators.lineSeparator +
                "pingTaobao:" + pingTaobao + LineSeparators.lineSeparator +
                "pingMtop:" + pingMtop + LineSeparators.lineSeparator +

                "digBaidu:" + digBaidu + LineSeparators.lineSeparator +
                "digTaobao:" + digTaobao + LineSeparators.lineSeparator +
                "digMtop:" + digMtop + LineSeparators.lineSeparator +

                "dnsBaidu:" + dnsBaidu + LineSeparators.lineSeparator +
                "dnsTaobao:" + dnsTaobao + LineSeparators.lineSeparator +
                "dnsMtop:" + dnsMtop + LineSeparators.lineSeparator +

                "httpdnsMtop:" + httpDnsMtop + LineSeparators.lineSeparator +
                "httpdnsMtopPing:" + httpDnsMtopPing + LineSeparators.lineSeparator +
                "httpdnsUps:" + httpDnsUps + LineSeparators.lineSeparator +
                "httpdnsUpsPing:" + httpDnsUpsPing + LineSeparators.lineSeparator +


        "testCdn:" + testCdn + LineSeparators.lineSeparator +
                "traceRouteMtop:" + traceRouteMtop +
                LineSeparators.lineSeparator
        ;
    }

    @Override
    public String toString() {
        // Unlike formatReport, this includes extra and leaves out utdid, getprop, ipAddress and
        // ipRoute; string values are wrapped in single quotes, numbers and booleans are not.
        final StringBuffer sb = new StringBuffer("DetectInfo{");
        sb.append("currentErrorCode='").append(currentErrorCode).append('\'');
        sb.append(", currentErrorMsg='").append(currentErrorMsg).append('\'');
        sb.append(", networksdkNetType='").append(networkSdkNetType).append('\'');
        sb.append(", networksdkSpeed=").append(networkSdkSpeed);
        sb.append(", netType='").append(netType).append('\'');
        sb.append(", bssid='").append(bssid).append('\'');
        sb.append(", ssid='").append(ssid).append('\'');
        sb.append(", apn='").append(apn).append('\'');
        sb.append(", isConn=").append(connected);
        sb.append(", netErrorInfo='").append(netErrorInfo).append('\'');
        sb.append(", isProxy=").append(isProxy);
        sb.append(", proxyAddress='").append(proxyAddress).append('\'');
        sb.append(", proxyPort='").append(proxyPort).append('\'');
        sb.append(", netScore=").append(netScore);
        sb.append(", extra=").append(extra);
        sb.append(", pingBaidu='").append(pingBaidu).append('\'');
        sb.append(", pingTaobao='").append(pingTaobao).append('\'');
        sb.append(", pingMtop='").append(pingMtop).append('\'');
        sb.append(", digBaidu='").append(digBaidu).append('\'');
        sb.append(", digTaobao='").append(digTaobao).append('\'');
        sb.append(", digMtop='").append(digMtop).append('\'');
        sb.append(", dnsBaidu='").append(dnsBaidu).append('\'');
        sb.append(", dnsTaobao='").append(dnsTaobao).append('\'');
        sb.append(", dnsMtop='").append(dnsMtop).append('\'');
        sb.append(", httpdnsMtop='").append(httpDnsMtop).append('\'');
        sb.append(", httpdnsMtopPing='").append(httpDnsMtopPing).append('\'');
        sb.append(", httpdnsUps='").append(httpDnsUps).append('\'');
        sb.append(", httpdnsUpsPing='").append(httpDnsUpsPing).append('\'');
        sb.append(", testCdn='").append(testCdn).append('\'');
        sb.append(", traceRouteMtop='").append(traceRouteMtop).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
