/*
 * Fetches /ups/get.json for a video id over HTTP with OkHttp, retrying with longer timeouts.
 * getData builds the URL from the caller's bean or built-in defaults, then calls connectAPI once
 * per timeout until an attempt succeeds. Each attempt overwrites recvData and connectStat, and the
 * last attempt's state goes into the NetworkResponse. A custom Dns sends every host name to the
 * configured IP. Each method first lets $ipChange handle the call when AndroidInstantRuntime
 * reports support for its key.
 */
package com.youku.player.network;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.player.util.PlayerLog2;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.NetworkResponse;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.network.INetworkTask;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PreUpsNetworkTask implements INetworkTask {
    private static transient IpChange $ipChange;
    /**
     * The log tag comes from NewHttpTask's class name, so this task logs under that name.
     */
    private static final String TAG = NewHttpTask.class.getSimpleName();
    /**
     * Holds the latest attempt's body as text and is reset to null at the start of each attempt.
     */
    private String recvData = null;
    private ConnectStat connectStat = new ConnectStat();
    private Map<String, List<String>> header = null;
    /**
     * Holds the default host, query extension and IP, used field by field whenever mNetworkBean or
     * the matching field is null.
     */
    private PreUpsNetworkParaBean mDefaultNetworkBean = new PreUpsNetworkParaBean();
    private PreUpsNetworkParaBean mNetworkBean;
    /**
     * Each entry is one attempt's connect and read timeout in milliseconds; null means the pair
     * 5000 and 15000.
     */
    private int[] timeOut = null;

    /**
     * A null bean leaves mNetworkBean null, so every value comes from the defaults.
     */
    public PreUpsNetworkTask(int[] timeOut, PreUpsNetworkParaBean bean) {
        this.timeOut = timeOut;
        if (bean != null) {
            this.mNetworkBean = bean;
        }
    }

    public NetworkResponse getData(RequestData requestData) {
        if (AndroidInstantRuntime.support($ipChange, "22499")) {
            return (NetworkResponse) $ipChange.ipc$dispatch("22499", new Object[]{this, requestData});
        } else if (requestData == null) {
            return null;
        } else {
            StringBuilder url = new StringBuilder();
            url.append("http://");
            if (this.mNetworkBean == null || this.mNetworkBean.header_host == null) {
                url.append(this.mDefaultNetworkBean.header_host);
            } else {
                url.append(this.mNetworkBean.header_host);
            }
            url.append("/ups/get.json?vid=");
            url.append(requestData.vid);
            if (this.mNetworkBean == null || this.mNetworkBean.ups_extend == null) {
                url.append("&");
                url.append(this.mDefaultNetworkBean.ups_extend);
            } else {
                url.append("&");
                url.append(this.mNetworkBean.ups_extend);
            }
            url.append("&client_ip=192.168.1.1&utid=YOUR_UTID&client_ts=1494663722");
            requestData.url = url.toString();
            LogUtils2.d(TAG, requestData.url);
            if (this.timeOut == null) {
                this.timeOut = new int[]{5000, 15000};
            }
            // Each pass uses one value for both timeouts. With {5000, 15000}, the first attempt
            // runs at 5000 ms. If it reports an error, the second runs at 15000 ms, and the result
            // is whatever that attempt left.
            for (int i = 0; i < this.timeOut.length; i++) {
                requestData.readTimeout = this.timeOut[i];
                requestData.connectTimeout = requestData.readTimeout;
                LogUtils2.d(TAG, "connectAPI " + i + " timeout=" + requestData.readTimeout);
                // connectAPI returns true on error, so a false result stops the retries.
                if (!connectAPI(requestData)) {
                    break;
                }
            }
            return new NetworkResponse(this.recvData, this.header, this.connectStat);
        }
    }

    /**
     * Decodes as UTF-8 and, if that throws, falls back to the array's own toString.
     */
    protected String getString(byte[] buf) {
        if (AndroidInstantRuntime.support($ipChange, "22502")) {
            return (String) $ipChange.ipc$dispatch("22502", new Object[]{this, buf});
        }
        try {
            return new String(buf, "UTF-8");
        } catch (Exception e) {
            return buf.toString();
        }
    }

    /**
     * Performs one blocking request and returns true when it failed, or false on success or an
     * empty URL. No exception escapes: its text goes to connectStat.errMsg and the logs.
     */
    public boolean connectAPI(RequestData requestData) {
        if (AndroidInstantRuntime.support($ipChange, "22481")) {
            return ((Boolean) $ipChange.ipc$dispatch("22481", new Object[]{this, requestData})).booleanValue();
        }
        boolean error = false;
        if (TextUtils.isEmpty(requestData.url)) {
            return false;
        }
        byte[] data = null;
        // Cleared so a failed attempt never reports the previous attempt's body.
        this.recvData = null;
        this.connectStat.url = requestData.url;
        this.connectStat.fromCache = false;
        try {
            Response response;
            long statBeginTime2;
            try {
                PlayerLog2.httpLog("-----> connectAPI url :" + requestData.url);
                LogUtils2.d(TAG, "connectAPI url " + requestData.url);
                OkHttpClient.Builder ab = new OkHttpClient.Builder();
                ab.a((long) requestData.readTimeout, TimeUnit.MILLISECONDS);
                ab.b((long) requestData.connectTimeout, TimeUnit.MILLISECONDS);
                ab.b(true);
                ab.dns(new Dns() {
                    private static transient IpChange $ipChange;

                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        if (AndroidInstantRuntime.support($ipChange, "22445")) {
                            return (List) $ipChange.ipc$dispatch("22445", new Object[]{this, hostname});
                        }
                        // The requested hostname is ignored and the configured IP is resolved
                        // instead; getAllByName returns a numeric address without a network
                        // lookup.
                        String ups_host_ip = PreUpsNetworkTask.this.mDefaultNetworkBean.ups_host_ip;
                        return Arrays.asList(InetAddress.getAllByName((PreUpsNetworkTask.this.mNetworkBean == null || PreUpsNetworkTask.this.mNetworkBean.ups_host_ip == null) ? ups_host_ip : PreUpsNetworkTask.this.mNetworkBean.ups_host_ip));
                    }
                });
                OkHttpClient client = ab.build();
                Request.Builder builder = new Request.Builder().a(requestData.url).b("User-Agent", requestData.scheme);
                // A non-empty requestData.method is sent as the Cookie header, and the log line
                // hides its value.
                if (!TextUtils.isEmpty(requestData.method)) {
                    PlayerLog2.httpLog("-----> cookie : <hidden>");
                    builder.b("Cookie", requestData.method);
                }
                Request request = builder.build();
                LogUtils2.d(TAG, "before http connect");
                long statBeginTime = System.currentTimeMillis();
                response = client.newCall(request).execute();
                // startTime holds the duration of execute in milliseconds, not a clock time; a
                // call taking 120 ms stores 120.
                this.connectStat.startTime = System.currentTimeMillis() - statBeginTime;
                statBeginTime2 = System.currentTimeMillis();
                this.connectStat.statusCode = response.code();
                // A non-200 status marks the attempt failed and closes the unread body so OkHttp
                // can release the connection.
                if (this.connectStat.statusCode != 200) {
                    LogUtils2.e(TAG, "http fail " + this.connectStat.statusCode);
                    error = true;
                    if (response.body() != null) {
                        response.body().close();
                    }
                } else {
                    this.connectStat.fromCache = true;
                }
            } catch (Exception e) {
                // only a failure before the response arrives marks the attempt as failed
                error = true;
                throw e;
            }
            // the body is read only for a 200 response
            if (!error) {
                if (response.body() != null) {
                    data = response.body().bytes();
                }
                if (data != null) {
                    this.recvData = new String(data);
                    if (!TextUtils.isEmpty(this.recvData)) {
                        LogUtils2.debugLongMessage(TAG, "recv: " + this.recvData);
                        PlayerLog2.httpLog("-----> response :" + this.recvData);
                    }
                } else {
                    LogUtils2.e(TAG, "recv buf is null");
                }
                this.connectStat.endTime = System.currentTimeMillis() - statBeginTime2;
                LogUtils2.d(TAG, "httpConn read time=" + this.connectStat.endTime);
            }
            // Headers are recorded for non-200 responses too, since this runs whenever no
            // exception was thrown.
            if (response.headers() != null) {
                this.connectStat.header = response.headers().toMultimap();
            }
        } catch (Exception e) {
            // Exceptions from the request block and from reading the body both end here. Only the
            // former leaves error true, so a body read failure returns false and stops the
            // retries.
            this.connectStat.errMsg = e.toString();
            e.printStackTrace();
            LogUtils2.e(TAG, e.getMessage());
            PlayerLog2.httpLog(PlayerLog2.getNetWorkType() + Log.getStackTraceString(e));
        }
        return error;
    }

    /**
     * Holds the connection settings; outside the package they change only through the setters.
     * Setting a field to null makes that value fall back to the default bean.
     */
    public static class PreUpsNetworkParaBean {
        private static transient IpChange $ipChange;
        String header_host = "ups-pre.example";
        String ups_extend = "ccode=0401&censor=1";
        String ups_host_ip = "203.0.113.10";

        public void setUps_extend(String ups_extend2) {
            if (AndroidInstantRuntime.support($ipChange, "22459")) {
                $ipChange.ipc$dispatch("22459", new Object[]{this, ups_extend2});
            } else {
                this.ups_extend = ups_extend2;
            }
        }

        public void setUps_host_ip(String ups_host_ip2) {
            if (AndroidInstantRuntime.support($ipChange, "22461")) {
                $ipChange.ipc$dispatch("22461", new Object[]{this, ups_host_ip2});
            } else {
                this.ups_host_ip = ups_host_ip2;
            }
        }

        public void setHeader_host(String header_host2) {
            if (AndroidInstantRuntime.support($ipChange, "22453")) {
                $ipChange.ipc$dispatch("22453", new Object[]{this, header_host2});
            } else {
                this.header_host = header_host2;
            }
        }
    }
}
