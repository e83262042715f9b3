/*
 * Checks whether the server named in an RTMP stream URL accepts a TCP connection, and reports the
 * outcome to an RTMPListener. runDetection parses the first space-separated token of the URL into
 * host and port. It opens a socket probe only when errorCode still counts as success after
 * parsing, and then reports through callback; on failure, callback also probes port 80 on the same
 * host. Parsing, connecting and reporting share only the host, port, errorCode, errorDetail and
 * connTime fields, which are never reset between runs. Each method defers to ipc$dispatch when
 * AndroidInstantRuntime reports a replacement for its key.
 */
package com.youku.player.detect.core;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.detect.error.ErrorMessages;
import com.youku.player.detect.listener.RTMPListener;
import com.youku.player.detect.tools.SocketConnectProbe;

import java.net.URI;

public class RTMPEDetector extends NetDetector {
    private static transient IpChange $ipChange;
    /**
     * Set only when the probe connects; otherwise it keeps its previous value, 0 on a fresh
     * instance.
     */
    private long connTime;
    /**
     * Starts at -1; parseUrl and connect write it only on failure, so a run without failures
     * leaves this value for the isSuccess checks.
     */
    private int errorCode = -1;
    private String errorDetail;
    private String host;
    private RTMPListener listener;
    private int port;
    private String url;

    @Override
    protected void doExecute(Object obj) {
        // The argument must be a String URL; any other type fails the cast with
        // ClassCastException.
        detectUrl((String) obj);
    }

    protected void detectUrl(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13671")) {
            this.url = str;
            runDetection();
            return;
        }
        ipChange.ipc$dispatch("13671", new Object[]{this, str});
    }

    public void runDetection() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13675")) {
            if (this.listener != null) {
                this.listener.onStart();
            }
            parseUrl();
            // The parse result is read here through errorCode; a parse failure skips the socket
            // probe and goes straight to reporting.
            if (ErrorMessages.isSuccess(this.errorCode)) {
                connect();
                return;
            } else {
                callback();
                return;
            }
        }
        ipChange.ipc$dispatch("13675", new Object[]{this});
    }

    private void parseUrl() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13682")) {
            String[] split;
            // A null or empty URL gets 50004; a URL that yields no tokens or fails URI parsing
            // gets 50005.
            if (TextUtils.isEmpty(this.url)) {
                this.errorCode = 50004;
                return;
            }
            split = this.url.split(" ");
            if (split == null || split.length <= 0) {
                this.errorCode = 50005;
                return;
            }
            String str = split[0];
            try {
                URI uri = new URI(str);
                this.host = uri.getHost();
                // URI.getPort() returns -1 when the URL has no explicit port; the RTMP default
                // port 1935 is used then.
                this.port = uri.getPort();
                if (this.port == -1) {
                    this.port = 1935;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                this.errorCode = 50005;
                return;
            }
        }
        ipChange.ipc$dispatch("13682", new Object[]{this});
    }

    private void connect() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13667")) {
            // Probes the parsed host and port; afterwards only connTime, or only the error code
            // and detail, are updated.
            SocketConnectProbe socketConnectProbe = new SocketConnectProbe(this.host, this.port);
            socketConnectProbe.connect();
            if (socketConnectProbe.isConnected()) {
                this.connTime = socketConnectProbe.getConnectTime();
            } else {
                this.errorCode = socketConnectProbe.getErrorCode();
                this.errorDetail = socketConnectProbe.getErrorDetail();
            }
            callback();
            return;
        }
        ipChange.ipc$dispatch("13667", new Object[]{this});
    }

    private void callback() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13657")) {
            // Without a listener nothing is reported, and the port-80 probe is skipped as well.
            if (this.listener != null) {
                // onProcess fires on every outcome, parse failures included, with whatever host,
                // port and connTime the fields hold.
                this.listener.onProcess(this.url, this.host, this.port, this.connTime);
                if (ErrorMessages.isSuccess(this.errorCode)) {
                    this.listener.onSuccess();
                    return;
                }
                this.listener.onFail(this.errorCode, this.errorDetail);
                // on failure, check whether the host is reachable on the HTTP port
                this.listener.onHttpPortStart();
                // Probes port 80 on the same host; its connected flag, error code and connect time
                // are passed on unchanged.
                SocketConnectProbe socketConnectProbe = new SocketConnectProbe(this.host, 80);
                socketConnectProbe.connect();
                this.listener.onHttpPortEnd(socketConnectProbe.isConnected(), socketConnectProbe.getErrorCode(), socketConnectProbe.getConnectTime());
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("13657", new Object[]{this});
    }

    public void setListener(RTMPListener rTMPListener) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13690")) {
            this.listener = rTMPListener;
            return;
        }
        ipChange.ipc$dispatch("13690", new Object[]{this, rTMPListener});
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "13679")) {
            // Passed to NetDetector as this detector's name.
            return "RTMPE_DETECTOR";
        }
        return (String) ipChange.ipc$dispatch("13679", new Object[]{this});
    }
}
