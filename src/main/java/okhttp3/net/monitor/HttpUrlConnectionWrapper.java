/*
 * Wraps an HttpURLConnection so that each call is forwarded to the delegate while one
 * TrafficRecord per connection is filled in. Setters for the request method, timeouts and Range
 * header copy their values into the record. Header and metadata getters refresh the record's
 * response code after they run. An IOException from the delegate is mapped to an error code,
 * stored, ends the record and is rethrown. getInputStream classifies the response through
 * TrafficSchedulerFacade; for some classes it opens a scheduler session and returns a
 * flow-controlled stream whose listener later writes the byte count and closes both the record and
 * the session.
 */
package okhttp3.net.monitor;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

import okhttp3.net.record.TrafficRecord;
import okhttp3.net.core.BizType;
import okhttp3.net.core.TrafficSession;
import okhttp3.net.core.TrafficSchedulerFacade;
import okhttp3.net.io.CountingInputStream;
import okhttp3.net.io.CountingOutputStream;
import okhttp3.net.io.FlowControlledInputStream;
import okhttp3.net.io.StreamCompleteListener;
import okhttp3.net.io.StreamStats;
import okhttp3.net.tools.HeaderUtils;
import okhttp3.net.tools.NetworkErrorMapper;

/**
 * HttpUrlConnection wrap.
 */
public class HttpUrlConnectionWrapper extends HttpURLConnection {

    /**
     * Delegate that does the real work; the stream listeners also read the response code and
     * request properties from it.
     */
    private HttpURLConnection connection;
    /**
     * Built once in the constructor and shared with the anonymous listeners created in
     * getInputStream and getOutputStream, so all of them write to the same record.
     */
    private TrafficRecord record;
    /**
     * Ordinal of the BizType chosen in getInputStream. It stays BIZ_UNKNOWN until then and is the
     * value passed to trackStart and trackEnd.
     */
    private int bizType = BizType.BIZ_UNKNOWN.ordinal();
    /**
     * Response Content-Length parsed in getInputStream, or -1 when it is absent or unparsable. It
     * is a field so that the listeners report the same value to trackEnd that trackStart received.
     */
    private long contentLength = -1;

    public HttpUrlConnectionWrapper(HttpURLConnection httpUrlConnection) {
        // super receives the delegate's URL, so the inherited url field is set before the record
        // is built from it two lines below.
        super(httpUrlConnection.getURL());
        connection = httpUrlConnection;
        record = new TrafficRecord(url);
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        connection.addRequestProperty(field, newValue);
    }

    @Override
    public void disconnect() {
        // The record is ended only if the body stream has not already completed it, so a
        // disconnect after a full read does not end it a second time.
        if (!record.isComplete()) {
            record.end();
        }
        connection.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return connection.usingProxy();
    }

    @Override
    public void connect() throws IOException {
        try {
            // A connect failure is stored in the record, which ends it, and the same exception is
            // then rethrown so callers see it unchanged.
            connection.connect();
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
    }

    @Override
    public boolean getAllowUserInteraction() {
        return connection.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return connection.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        Object result;
        try {
            result = connection.getContent();
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
        // This local shadows the contentLength field. A non-negative length such as 512 is stored
        // as the response size and ends the record; -1 (length unknown) leaves the record open.
        int contentLength = connection.getContentLength();
        if (contentLength >= 0) {
            record.responseBytes = contentLength;
            if (!record.isComplete()) {
                record.end();
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getContent(Class[] types) throws IOException {
        Object result;
        try {
            result = connection.getContent(types);
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
        // Unlike getContent(), this overload stores no byte count and does not end the record; it
        // only refreshes the response code.
        syncResponseCode();
        return result;
    }

    @Override
    public String getContentEncoding() {
        String result = connection.getContentEncoding();
        // The header and metadata getters query the delegate first and then copy its response code
        // into the record. syncResponseCode swallows any failure, so these getters never throw
        // because of the record.
        syncResponseCode();
        return result;
    }

    @Override
    public int getContentLength() {
        int result = connection.getContentLength();
        syncResponseCode();
        return result;
    }

    @Override
    public String getContentType() {
        String result = connection.getContentType();
        syncResponseCode();
        return result;
    }

    @Override
    public long getDate() {
        long result = connection.getDate();
        syncResponseCode();
        return result;
    }

    @Override
    public InputStream getErrorStream() {
        return connection.getErrorStream();
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        long result = connection.getHeaderFieldDate(field, defaultValue);
        syncResponseCode();
        return result;
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return connection.getInstanceFollowRedirects();
    }

    @Override
    public Permission getPermission() throws IOException {
        return connection.getPermission();
    }

    @Override
    public String getRequestMethod() {
        return connection.getRequestMethod();
    }

    @Override
    public int getResponseCode() throws IOException {
        int result;
        try {
            result = connection.getResponseCode();
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
        // syncResponseCode asks the delegate again instead of reusing result, and does nothing
        // once the record is complete.
        syncResponseCode();
        return result;
    }

    @Override
    public String getResponseMessage() throws IOException {
        String result;
        try {
            result = connection.getResponseMessage();
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
        syncResponseCode();
        return result;
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        connection.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        try {
            // The method is stored before the delegate validates it, so a rejected value such as
            // "FOO" still ends up in the record, and recordError then ends the record.
            record.requestMethod = method;
            connection.setRequestMethod(method);
        } catch (ProtocolException e) {
            recordError(e);
            throw e;
        }
    }

    @Override
    public boolean getDefaultUseCaches() {
        return connection.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return connection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return connection.getDoOutput();
    }

    @Override
    public long getExpiration() {
        long result = connection.getExpiration();
        syncResponseCode();
        return result;
    }

    @Override
    public String getHeaderField(int pos) {
        String result = connection.getHeaderField(pos);
        syncResponseCode();
        return result;
    }

    @Override
    public String getHeaderField(String key) {
        String result = connection.getHeaderField(key);
        syncResponseCode();
        return result;
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        int result = connection.getHeaderFieldInt(field, defaultValue);
        syncResponseCode();
        return result;
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        String result = connection.getHeaderFieldKey(posn);
        syncResponseCode();
        return result;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        Map<String, List<String>> result = connection.getHeaderFields();
        syncResponseCode();
        return result;
    }

    @Override
    public long getIfModifiedSince() {
        long result = connection.getIfModifiedSince();
        syncResponseCode();
        return result;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // A new session is created for each call. The listener captures it, so trackEnd closes the
        // same session that trackStart opened.
        final TrafficSession session = new TrafficSession();
        CountingInputStream result;
        try {
            // The response code is refreshed first. The getHeaderFields calls below go through
            // this wrapper's override and sync again.
            syncResponseCode();
            bizType = TrafficSchedulerFacade.getInstance().getBizType(url.toString(),
                    HeaderUtils.getSingleHeaderFieldByKey(getHeaderFields(), "Content-Type"));
            record.bizType = bizType;
            // A Content-Length of "2048" gives 2048. A missing or empty header leaves the field as
            // it was (-1 on a first call). A malformed value such as "12x" is printed and
            // otherwise ignored.
            String contentLen = HeaderUtils.getSingleHeaderFieldByKey(getHeaderFields(), "Content-Length");
            try {
                if (!TextUtils.isEmpty(contentLen)) {
                    contentLength = Long.parseLong(contentLen);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only classes other than BIZ_UNKNOWN and BIZ_API start a scheduler session and get a
            // FlowControlledInputStream. Those two get a plain CountingInputStream with no
            // trackStart.
            if (bizType != BizType.BIZ_UNKNOWN.ordinal() && bizType != BizType.BIZ_API.ordinal()) {
                TrafficSchedulerFacade.getInstance().trackStart(session, bizType, contentLength);
                result = new FlowControlledInputStream(connection.getInputStream(), bizType);
            } else {
                result = new CountingInputStream(connection.getInputStream());
            }
        } catch (IOException e) {
            TrafficSchedulerFacade.getInstance().trackEnd(session, bizType, contentLength);
            recordError(e);
            throw e;
        }
        result.setListener(new StreamCompleteListener() {
            @Override
            public void streamError(StreamStats stats) {
                // While the record is still open, the counted bytes are stored and the session is
                // ended. recordError below runs in every case and ends the record with the
                // stream's exception.
                if (!record.isComplete()) {
                    record.completed = true;
                    record.responseBytes = stats.getCount();
                    TrafficSchedulerFacade.getInstance().trackEnd(session, bizType, contentLength);
                }
                recordError(stats.getException());
            }

            @Override
            public void streamComplete(StreamStats stats) {
                // completed is set and the counted bytes are stored before end(); after that the
                // scheduler session is closed. The guard stops a repeated completion from doing
                // this a second time.
                if (!record.isComplete()) {
                    record.completed = true;
                    record.responseBytes = stats.getCount();
                    record.end();
                    TrafficSchedulerFacade.getInstance().trackEnd(session, bizType, contentLength);
                }
            }
        });
        return result;
    }

    @Override
    public long getLastModified() {
        long result = connection.getLastModified();
        syncResponseCode();
        return result;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        CountingOutputStream result;
        try {
            result = new CountingOutputStream(connection.getOutputStream());
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
        result.setListener(new StreamCompleteListener() {
            @Override
            public void streamError(StreamStats stats) {
                if (!record.isComplete()) {
                    // Bytes written so far are kept only while the record is open. The error is
                    // recorded in every case.
                    record.requestBytes = stats.getCount();
                }
                recordError(stats.getException());
            }

            @Override
            public void streamComplete(StreamStats stats) {
                if (!record.isComplete()) {
                    try {
                        // If the response code cannot be read here, errorCode keeps whatever value
                        // an earlier sync left in it.
                        record.errorCode = connection.getResponseCode();
                    } catch (IOException e) {
                        // Ignore errors
                    }
                    // A declared content-length request property takes precedence over the counted
                    // bytes. With 1000 bytes written, a property of "1024" records 1024, while
                    // "abc" records 1000.
                    String contentLen = connection.getRequestProperty("content-length");
                    long bytes = stats.getCount();
                    if (contentLen != null) {
                        try {
                            bytes = Long.parseLong(contentLen);
                        } catch (NumberFormatException e) {
                            // fall back to the counted bytes
                        }
                    }
                    record.requestBytes = bytes;
                }
            }
        });
        return result;
    }

    @Override
    public int getReadTimeout() {
        return connection.getReadTimeout();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return connection.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return connection.getRequestProperty(field);
    }

    @Override
    public URL getURL() {
        return connection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return connection.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        connection.setAllowUserInteraction(newValue);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        // Both timeouts are copied into the record and also applied to the delegate.
        record.connectTimeout = timeoutMillis;
        connection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        connection.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        connection.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        connection.setDoOutput(newValue);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        connection.setIfModifiedSince(newValue);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        record.readTimeout = timeoutMillis;
        connection.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        connection.setRequestProperty(field, newValue);
        // Only a field spelled exactly "Range" is captured. Other casings, and values added
        // through addRequestProperty, are forwarded without being recorded.
        if ("Range".equals(field)) {
            record.rangeHeader = newValue;
        }
    }

    @Override
    public void setUseCaches(boolean newValue) {
        connection.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        return connection.toString();
    }

    private void syncResponseCode() {
        if (!record.isComplete()) {
            // The code defaults to 0, so when getResponseCode fails, any earlier value is
            // overwritten with 0.
            int responseCode = 0;
            try {
                responseCode = connection.getResponseCode();
            } catch (Exception ignore) {
            }
            record.errorCode = responseCode;
        }
    }

    private void recordError(Exception e) {
        // recordError runs even when the record is already complete. It overwrites the code and
        // message and calls end() again.
        record.errorCode = NetworkErrorMapper.errorCodeOf(e);
        record.errorMessage = e.toString();
        record.end();
    }
}
