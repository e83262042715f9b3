/*
 * Downloads a URL over HttpURLConnection on the thread that calls run, handing each received chunk
 * to a subclass through onDataChunk and reporting progress to a Tracker. execute loops over
 * connection attempts. Each attempt resolves the host through resolveHost, connects to the
 * resolved address with the original host in the Host header and sends a Range header built from
 * rangeStart and rangeEnd. It then retries, follows a 302, or streams the body. Subclasses decide
 * retries through shouldRetryConnect, shouldRetryStatus and shouldRetryRead. cancel sets a
 * volatile flag that execute checks between steps, and resume moves the delivered byte count into
 * rangeStart so a later run continues from there.
 */
package com.dalroria.android.playback.download.v2;

import android.text.TextUtils;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public abstract class DownloadRequest implements Runnable {
    private static transient IpChange $ipChange;

    /**
     * No-op Tracker installed by default, so execute and run can call tracker methods without
     * checks until setTracker replaces it.
     */
    static class DefaultTracker implements Tracker {
        DefaultTracker() {
        }

        public void beforeConnect(String url) {
        }

        public void onConnected(int responseCode, String host) {
        }

        public void onDataReceived(int length) {
        }

        public void onException(Throwable throwable) {
        }

        public void onFinish() {
        }

        public void onHeaderReceived(String name, String value) {
        }
    }

    /**
     * Callbacks made by execute and run: beforeConnect on each connection attempt, onConnected and
     * onHeaderReceived once a response arrives, onDataReceived for each read before onDataChunk
     * sees it, onException when an attempt fails without a retry or run catches a Throwable, and
     * onFinish at the end of run.
     */
    public interface Tracker {
        void beforeConnect(String url);

        void onConnected(int responseCode, String host);

        void onDataReceived(int length);

        void onException(Throwable throwable);

        void onFinish();

        void onHeaderReceived(String name, String value);
    }

    protected String mUrl;
    /**
     * Bytes accepted by onDataChunk in the current attempt; added to rangeStart and reset to 0 at
     * the start of each attempt.
     */
    private int bytesReceived;
    /**
     * Content-Length of the current response: -1 when the server sent none and 0 before a
     * response. run compares it with bytesReceived to report completion.
     */
    private int contentLength;
    private int mConnectTimeout = 30000;
    /**
     * Volatile so a cancel from another thread is seen by the loops in execute.
     */
    private volatile boolean mStop = false;
    /**
     * Kept across attempts: applyRequestHeaders and execute write Range, Connection and Host here,
     * overwriting earlier values, and onRedirect adds Referer.
     */
    private Map<String, String> requestHeaders = new HashMap();
    /**
     * Inclusive end of the Range header; a value of 0 or less leaves the range open-ended.
     */
    private int rangeEnd;
    private int rangeStart;
    private int readTimeout = 30000;
    /**
     * Status codes that count as a usable response; any other code goes to shouldRetryStatus.
     */
    private SparseArray<Boolean> successCodes = new SparseArray();
    private Tracker tracker = new DefaultTracker();

    /**
     * The same buffer is reused for every read, so only the first length bytes are valid, and only
     * until this returns. Returning false ends the download without counting this chunk.
     */
    public abstract boolean onDataChunk(byte[] buffer, int length);

    /**
     * Asked when the status is not a success code; true starts a new attempt and false ends
     * execute.
     */
    public abstract boolean shouldRetryStatus(int responseCode);

    public DownloadRequest(String url) {
        this.mUrl = url;
        // 302 is listed as a success code so that the redirect branch in execute handles it.
        setSuccessCodes(200, 206, 302);
    }

    public void setTracker(Tracker tracker) {
        if (AndroidInstantRuntime.support($ipChange, "19660")) {
            $ipChange.ipc$dispatch("19660", new Object[]{this, tracker});
        } else {
            this.tracker = tracker;
        }
    }

    public DownloadRequest setUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "19675")) {
            return (DownloadRequest) $ipChange.ipc$dispatch("19675", new Object[]{this, url});
        }
        this.mUrl = url;
        return this;
    }

    /**
     * Replaces the current set rather than adding to it; leaving 302 out sends redirects to
     * shouldRetryStatus instead of onRedirect.
     */
    public DownloadRequest setSuccessCodes(int... codes) {
        if (AndroidInstantRuntime.support($ipChange, "19652")) {
            return (DownloadRequest) $ipChange.ipc$dispatch("19652", new Object[]{this, codes});
        }
        this.successCodes.clear();
        for (int code : codes) {
            this.successCodes.put(code, Boolean.valueOf(true));
        }
        return this;
    }

    public DownloadRequest setHeader(String name, String value) {
        if (AndroidInstantRuntime.support($ipChange, "19569")) {
            return (DownloadRequest) $ipChange.ipc$dispatch("19569", new Object[]{this, name, value});
        }
        this.requestHeaders.put(name, value);
        return this;
    }

    /**
     * Takes effect on the next attempt; execute still adds bytesReceived to the start before each
     * attempt.
     */
    public DownloadRequest setRange(int start, int end) {
        if (AndroidInstantRuntime.support($ipChange, "19664")) {
            return (DownloadRequest) $ipChange.ipc$dispatch("19664", new Object[]{this, Integer.valueOf(start), Integer.valueOf(end)});
        }
        this.rangeEnd = end;
        this.rangeStart = start;
        return this;
    }

    private void applyRequestHeaders(HttpURLConnection httpURLConnection) {
        if (AndroidInstantRuntime.support($ipChange, "19576")) {
            $ipChange.ipc$dispatch("19576", new Object[]{this, httpURLConnection});
            return;
        }
        // Example: rangeStart 1000 and rangeEnd 1999 give bytes=1000-1999, while rangeEnd 0 gives
        // bytes=1000-.
        String format = String.format("bytes=%d-", new Object[]{Integer.valueOf(this.rangeStart)});
        if (this.rangeEnd > 0) {
            format = format + this.rangeEnd;
        }
        // Written into requestHeaders rather than onto the connection, so it replaces any Range
        // set by a caller and carries into later attempts.
        setHeader("Range", format);
        setHeader("Connection", "close");
        for (Map.Entry<String, String> entry : this.requestHeaders.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    public boolean isCanceled() {
        if (AndroidInstantRuntime.support($ipChange, "19617")) {
            return ((Boolean) $ipChange.ipc$dispatch("19617", new Object[]{this})).booleanValue();
        }
        return this.mStop;
    }

    public void cancel() {
        if (AndroidInstantRuntime.support($ipChange, "19581")) {
            $ipChange.ipc$dispatch("19581", new Object[]{this});
            return;
        }
        this.mStop = true;
    }

    /**
     * Clears the stop flag. bytesReceived is moved into rangeStart so the next execute continues
     * after the bytes already delivered.
     */
    public void resume() {
        if (AndroidInstantRuntime.support($ipChange, "19645")) {
            $ipChange.ipc$dispatch("19645", new Object[]{this});
            return;
        }
        this.rangeStart += this.bytesReceived;
        this.bytesReceived = 0;
        this.mStop = false;
    }

    /**
     * The old URL becomes the Referer for later attempts and location becomes mUrl; returning
     * false makes execute stop instead of following the redirect.
     */
    public boolean onRedirect(String location) {
        if (AndroidInstantRuntime.support($ipChange, "19640")) {
            return ((Boolean) $ipChange.ipc$dispatch("19640", new Object[]{this, location})).booleanValue();
        }
        Logger2.debug("302 Redirect: " + this.mUrl + " -> " + location);
        setHeader("Referer", this.mUrl);
        this.mUrl = location;
        return true;
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "19649")) {
            $ipChange.ipc$dispatch("19649", new Object[]{this});
            return;
        }
        try {
            execute();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            this.tracker.onException(throwable);
        } finally {
            this.tracker.onFinish();
            // Completion needs a positive length that exactly matches the bytes accepted in the
            // final attempt. For example, 5000 of 5000 counts, but an empty body with length 0, or
            // a canceled one still at -1, does not. After a retry mid-body, both values cover only
            // the last request, which started at the advanced range.
            onFinished(this.bytesReceived == this.contentLength && this.contentLength > 0);
        }
    }

    protected String resolveHost(String host) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "19608")) {
            return (String) $ipChange.ipc$dispatch("19608", new Object[]{this, host});
        }
        // Overridable lookup; the returned string replaces the host in the URL that is actually
        // opened.
        return DnsCache.resolveHost(host);
    }

    protected int[] getRange() {
        if (AndroidInstantRuntime.support($ipChange, "19614")) {
            return (int[]) $ipChange.ipc$dispatch("19614", new Object[]{this});
        }
        // Returns a new array of the current start and end, so changing it does not change the
        // request.
        return new int[]{this.rangeStart, this.rangeEnd};
    }

    protected HttpURLConnection openConnection2(URL url) throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "19644")) {
            return (HttpURLConnection) $ipChange.ipc$dispatch("19644", new Object[]{this, url});
        }
        return (HttpURLConnection) url.openConnection();
    }

    protected void execute() {
        if (AndroidInstantRuntime.support($ipChange, "19585")) {
            $ipChange.ipc$dispatch("19585", new Object[]{this});
            return;
        }
        while (!this.mStop) {
            // Without an X-Data-Allowed entry in requestHeaders, execute returns at once when
            // DeviceUtil.isWifi reports false, with no tracker exception.
            if (!this.requestHeaders.containsKey("X-Data-Allowed") && !DeviceUtil.isWifi()) {
                return;
            }
            // Continue from where the previous attempt stopped.
            this.rangeStart += this.bytesReceived;
            // Reset on each attempt so that a failed or redirected response leaves no stale length
            // or count.
            this.contentLength = 0;
            this.bytesReceived = 0;
            InputStream stream = null;
            HttpURLConnection connection = null;
            try {
                URL url;
                String host;
                try {
                    this.tracker.beforeConnect(this.mUrl);
                    url = new URL(this.mUrl);
                    host = resolveHost(url.getHost());
                    // Connect to the resolved address; the original host goes into the Host header.
                    connection = openConnection2(new URL(this.mUrl.replaceFirst(url.getHost(), host)));
                    if (url.getProtocol().equals("https")) {
                        final String requestHost = url.getHost();
                        // The certificate is checked against the original host, not the resolved address.
                        ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(requestHost, session);
                            }
                        });
                    }
                    connection.setConnectTimeout(this.mConnectTimeout);
                    connection.setReadTimeout(this.readTimeout);
                    // Redirects go through the 302 branch below, so onRedirect can update mUrl and
                    // Referer.
                    connection.setInstanceFollowRedirects(false);
                    // Set explicitly because the connection URL holds the resolved address, not
                    // the host name.
                    setHeader("Host", url.getHost());
                    applyRequestHeaders(connection);
                    connection.connect();
                } catch (IOException e) {
                    // A retry returns to the top of the loop; the finally block runs first and
                    // disconnects any connection.
                    if (!this.mStop && shouldRetryConnect(e)) {
                        continue;
                    }
                    this.tracker.onException(e);
                    return;
                }
                try {
                    int responseCode = connection.getResponseCode();
                    this.tracker.onConnected(responseCode, host);
                    for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                        // HttpURLConnection reports the status line under a null key, so it is
                        // skipped; several values for one header are joined with semicolons.
                        if (entry.getKey() == null) {
                            continue;
                        }
                        dispatchHeader(entry.getKey(), TextUtils.join(";", entry.getValue()));
                    }
                    // A status that is not listed goes to shouldRetryStatus, but a cancel made in
                    // the meantime ends the attempt without asking.
                    if (!this.successCodes.get(responseCode, Boolean.valueOf(false)).booleanValue()) {
                        if (this.mStop || !shouldRetryStatus(responseCode)) {
                            return;
                        }
                        continue;
                    }
                    if (responseCode == 302) {
                        // Location becomes mUrl for the next pass; rangeStart stays the same
                        // because no body bytes were counted.
                        if (!this.mStop && onRedirect(connection.getHeaderField("Location"))) {
                            connection.disconnect();
                            continue;
                        }
                        return;
                    }
                    // -1 when the response has no Content-Length.
                    this.contentLength = connection.getContentLength();
                    stream = connection.getInputStream();
                    byte[] buffer = new byte[4096];
                    while (!this.mStop) {
                        int read = stream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        this.tracker.onDataReceived(read);
                        // A cancel, or a false from onDataChunk, returns before the chunk is
                        // counted, so resume restarts at that chunk's first byte.
                        if (this.mStop || !onDataChunk(buffer, read)) {
                            return;
                        }
                        this.bytesReceived += read;
                    }
                    // Without a Content-Length the completed download defines the length.
                    if (!this.mStop && this.contentLength == -1) {
                        this.contentLength = this.bytesReceived;
                    }
                    // Reaching the end of the stream, or a cancel between reads, finishes execute
                    // without a retry.
                    return;
                } catch (IOException e) {
                    // A retry after a partial body continues from the last accepted byte, because
                    // the top of the loop adds bytesReceived to rangeStart.
                    if (!this.mStop && shouldRetryRead(e)) {
                        connection.disconnect();
                        continue;
                    }
                    this.tracker.onException(e);
                    return;
                }
            } finally {
                // Runs on every exit from an attempt, including continue, so each connection is
                // closed before the next one opens.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    protected void dispatchHeader(String name, String value) {
        if (AndroidInstantRuntime.support($ipChange, "19630")) {
            $ipChange.ipc$dispatch("19630", new Object[]{this, name, value});
        } else {
            this.tracker.onHeaderReceived(name, value);
        }
    }

    /**
     * By default a connect failure is not retried; execute reports the exception and stops.
     */
    public boolean shouldRetryConnect(IOException exception) {
        if (AndroidInstantRuntime.support($ipChange, "19627")) {
            return ((Boolean) $ipChange.ipc$dispatch("19627", new Object[]{this, exception})).booleanValue();
        }
        return false;
    }

    public boolean shouldRetryRead(IOException exception) {
        if (AndroidInstantRuntime.support($ipChange, "19635")) {
            return ((Boolean) $ipChange.ipc$dispatch("19635", new Object[]{this, exception})).booleanValue();
        }
        return false;
    }

    /**
     * run passes whether the full content length was received; by default nothing further is done
     * with it.
     */
    public void onFinished(boolean completed) {
        if (AndroidInstantRuntime.support($ipChange, "19622")) {
            $ipChange.ipc$dispatch("19622", new Object[]{this, Boolean.valueOf(completed)});
        }
    }
}
