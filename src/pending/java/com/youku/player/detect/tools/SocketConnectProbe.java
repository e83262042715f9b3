/*
 * Tests whether one host and port accepts a TCP connection. connect() opens a socket with
 * 15-second limits, then records either the success and how long it took, or an error code and the
 * stack trace text, and closes the socket. The getters only read those results, so they mean
 * something only after connect() has returned. Until then they report not connected, zero time,
 * code -1 and empty detail.
 */
package com.youku.player.detect.tools;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.detect.codec.DetectUtils;
import com.youku.player2.detect.NetworkDetector;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SocketConnectProbe {
    private static transient IpChange $ipChange;
    private boolean connected;
    private long connectTime;
    /**
     * Stays -1 after a successful connect, since only the failure paths assign it.
     */
    private int errorCode = -1;
    private String errorDetail = "";
    private String host;
    private int port;

    public SocketConnectProbe() {
    }

    public SocketConnectProbe(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void connect() {
        // If a patch is registered under this method key, the call goes to it and the local body
        // is skipped. Each getter works the same way.
        if (AndroidInstantRuntime.support($ipChange, "14554")) {
            $ipChange.ipc$dispatch("14554", new Object[]{this});
            return;
        }
        Socket socket = null;
        try {
            socket = new Socket();
            long startTime = System.currentTimeMillis();
            try {
                // Sets a 15000 ms read timeout. If setting it fails, the error is only printed and
                // the connect still goes ahead.
                socket.setSoTimeout(15000);
            } catch (SocketException e) {
                e.printStackTrace();
            }
            // Uses a separate 15000 ms connect timeout. A timeout or a refused connection throws,
            // which lands in the generic branch with code 50019.
            socket.connect(new InetSocketAddress(this.host, this.port), 15000);
            this.connected = socket.isConnected();
            if (this.connected) {
                // Wall-clock time of the connect, for example a start of 1000 and an end of 1120
                // gives 120 ms.
                this.connectTime = System.currentTimeMillis() - startTime;
            } else {
                this.errorCode = 50019;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            this.errorCode = 50018;
            this.errorDetail = DetectUtils.stackTraceToString(e);
            NetworkDetector.printLog("UnknownHostException error:" + e);
        } catch (Exception e) {
            e.printStackTrace();
            this.errorCode = 50019;
            this.errorDetail = DetectUtils.stackTraceToString(e);
            NetworkDetector.printLog("Connect error:" + e);
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
                NetworkDetector.printLog("Socket close error:" + e);
            }
        }
    }

    public int getErrorCode() {
        if (AndroidInstantRuntime.support($ipChange, "14557")) {
            return ((Integer) $ipChange.ipc$dispatch("14557", new Object[]{this})).intValue();
        }
        return this.errorCode;
    }

    public boolean isConnected() {
        if (AndroidInstantRuntime.support($ipChange, "14559")) {
            return ((Boolean) $ipChange.ipc$dispatch("14559", new Object[]{this})).booleanValue();
        }
        return this.connected;
    }

    public long getConnectTime() {
        if (AndroidInstantRuntime.support($ipChange, "14555")) {
            return ((Long) $ipChange.ipc$dispatch("14555", new Object[]{this})).longValue();
        }
        return this.connectTime;
    }

    public String getErrorDetail() {
        if (AndroidInstantRuntime.support($ipChange, "14558")) {
            return (String) $ipChange.ipc$dispatch("14558", new Object[]{this});
        }
        return this.errorDetail;
    }
}
