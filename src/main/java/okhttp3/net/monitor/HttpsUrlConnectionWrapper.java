/*
 * Wraps an HttpsURLConnection so that calls are forwarded to the delegate while a TrafficRecord
 * collects the request method, timeouts, Range header, response code, byte counts and errors. A
 * failing delegate call is mapped to an error code and ends the record before the exception is
 * rethrown. getInputStream picks a BizType through TrafficSchedulerFacade. For types other than
 * BIZ_UNKNOWN and BIZ_API it opens a scheduler session and returns a flow-controlled stream, whose
 * listener later closes that session and records the bytes read. TLS getters and setters are
 * passed straight through; of these, only getServerCertificates records its failure.
 */
package okhttp3.net.monitor;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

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
 * HttpsUrlConnection wrap.
 */
public class HttpsUrlConnectionWrapper extends HttpsURLConnection {
    /**
     * Wrapped HTTPS connection that performs every call. The output listener also reads the
     * response code and the content-length property from it.
     */
    private HttpsURLConnection delegate;
    /**
     * One record per wrapper, built in the constructor. Setters, header getters, the stream
     * listeners and recordError all write to it.
     */
    private TrafficRecord record;
    /**
     * Stays BIZ_UNKNOWN until getInputStream classifies the response. The same value is then given
     * to trackStart and trackEnd.
     */
    private int bizType = BizType.BIZ_UNKNOWN.ordinal();
    /**
     * -1 until a parsable Content-Length is seen. Because it is a field, a later getInputStream
     * call with a bad header keeps the previously parsed value.
     */
    private long contentLength = -1;

    public HttpsUrlConnectionWrapper(HttpsURLConnection https) {
        // Passing the delegate's URL to super sets the inherited url field, which the record is
        // then built from.
        super(https.getURL());
        delegate = https;
        record = new TrafficRecord(url);
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
    }

    @Override
    public void disconnect() {
        // The guard keeps a disconnect after a completed body read from ending the record again.
        if (!record.isComplete()) {
            record.end();
        }
        delegate.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    @Override
    public void connect() throws IOException {
        try {
            // A connect failure is mapped into the record, ending it, and the original exception
            // is then rethrown.
            delegate.connect();
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        Object result;
        try {
            result = delegate.getContent();
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
        // This local shadows the field. A known length such as 512 becomes the response size and
        // closes the record, while -1 leaves the record open for the stream listeners.
        int contentLength = delegate.getContentLength();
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
            result = delegate.getContent(types);
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
        // This overload only refreshes the response code; it records no size and does not end the
        // record.
        syncResponseCode();
        return result;
    }

    @Override
    public String getContentEncoding() {
        // Each header getter reads from the delegate and then syncs the response code. Sync
        // failures are swallowed, so these getters throw nothing new.
        String result = delegate.getContentEncoding();
        syncResponseCode();
        return result;
    }

    @Override
    public int getContentLength() {
        int result = delegate.getContentLength();
        syncResponseCode();
        return result;
    }

    @Override
    public String getContentType() {
        String result = delegate.getContentType();
        syncResponseCode();
        return result;
    }

    @Override
    public long getDate() {
        long result = delegate.getDate();
        syncResponseCode();
        return result;
    }

    @Override
    public InputStream getErrorStream() {
        return delegate.getErrorStream();
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        long result = delegate.getHeaderFieldDate(field, defaultValue);
        syncResponseCode();
        return result;
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public int getResponseCode() throws IOException {
        int result;
        try {
            result = delegate.getResponseCode();
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
        // The response code is fetched again by syncResponseCode; that call is skipped once the
        // record is complete.
        syncResponseCode();
        return result;
    }

    @Override
    public String getResponseMessage() throws IOException {
        String result;
        try {
            result = delegate.getResponseMessage();
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
        syncResponseCode();
        return result;
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        try {
            // The method is recorded before the delegate checks it, so an unsupported name is
            // still stored, and recordError then ends the record.
            record.requestMethod = method;
            delegate.setRequestMethod(method);
        } catch (ProtocolException e) {
            recordError(e);
            throw e;
        }
    }

    @Override
    public boolean getDefaultUseCaches() { return delegate.getDefaultUseCaches(); }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public long getExpiration() {
        long result = delegate.getExpiration();
        syncResponseCode();
        return result;
    }

    @Override
    public String getHeaderField(int pos) {
        String result = delegate.getHeaderField(pos);
        syncResponseCode();
        return result;
    }

    @Override
    public String getHeaderField(String key) {
        String result = delegate.getHeaderField(key);
        syncResponseCode();
        return result;
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        int result = delegate.getHeaderFieldInt(field, defaultValue);
        syncResponseCode();
        return result;
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        String result = delegate.getHeaderFieldKey(posn);
        syncResponseCode();
        return result;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        Map<String, List<String>> result = delegate.getHeaderFields();
        syncResponseCode();
        return result;
    }

    @Override
    public long getIfModifiedSince() {
        long result = delegate.getIfModifiedSince();
        syncResponseCode();
        return result;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // A fresh session per call. The anonymous listener below captures it so that the same
        // session is ended.
        final TrafficSession session = new TrafficSession();
        CountingInputStream result;
        try {
            // Syncing happens before classification. getHeaderFields below is this class's
            // override and syncs as well.
            syncResponseCode();
            bizType = TrafficSchedulerFacade.getInstance().getBizType(url.toString(),
                    HeaderUtils.getSingleHeaderFieldByKey(getHeaderFields(), "Content-Type"));
            record.bizType = bizType;
            // "2048" parses to 2048. An empty or missing header leaves the field unchanged. "12x"
            // throws, the exception is printed, and the field keeps its old value.
            String contentLen = HeaderUtils.getSingleHeaderFieldByKey(getHeaderFields(), "Content-Length");
            try {
                if (!TextUtils.isEmpty(contentLen)) {
                    contentLength = Long.parseLong(contentLen);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // BIZ_UNKNOWN and BIZ_API responses are only counted. Every other type starts a
            // scheduler session and reads through a FlowControlledInputStream.
            if (bizType != BizType.BIZ_UNKNOWN.ordinal() && bizType != BizType.BIZ_API.ordinal()) {
                TrafficSchedulerFacade.getInstance().trackStart(session, bizType, contentLength);
                // This trackEnd pairs only with the trackStart just above. If the delegate's
                // stream fails to open, no session is left running, and the CountingInputStream
                // branch never starts one.
                try {
                    result = new FlowControlledInputStream(delegate.getInputStream(), bizType);
                } catch (IOException e) {
                    TrafficSchedulerFacade.getInstance().trackEnd(session, bizType, contentLength);
                    throw e;
                }
            } else {
                result = new CountingInputStream(delegate.getInputStream());
            }
        } catch (IOException e) {
            // On this failure path the record gets the error. A trackStart made above was already
            // matched by a trackEnd.
            recordError(e);
            throw e;
        }
        result.setListener(new StreamCompleteListener() {
            @Override
            public void streamError(StreamStats stats) {
                // Bytes and session end are applied only while the record is open. The exception
                // is then recorded in every case, which ends the record.
                if (!record.isComplete()) {
                    record.completed = true;
                    record.responseBytes = stats.getCount();
                    TrafficSchedulerFacade.getInstance().trackEnd(session, bizType, contentLength);
                }
                recordError(stats.getException());
            }

            @Override
            public void streamComplete(StreamStats stats) {
                // completed and the byte count are set before end(), and the scheduler session is
                // closed last. The guard keeps a repeated completion from doing this twice.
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
        long result = delegate.getLastModified();
        syncResponseCode();
        return result;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        CountingOutputStream result;
        try {
            result = new CountingOutputStream(delegate.getOutputStream());
        } catch (IOException e) {
            recordError(e);
            throw e;
        }
        result.setListener(new StreamCompleteListener() {
            @Override
            public void streamError(StreamStats stats) {
                if (!record.isComplete()) {
                    // Partial request bytes are stored only if the record is still open.
                    // recordError runs regardless.
                    record.requestBytes = stats.getCount();
                }
                recordError(stats.getException());
            }

            @Override
            public void streamComplete(StreamStats stats) {
                if (!record.isComplete()) {
                    try {
                        // If reading the code fails, errorCode keeps the value from the last
                        // successful sync.
                        record.errorCode = delegate.getResponseCode();
                    } catch (IOException e) {
                        // Ignore errors
                    }
                    // The content-length request property, when parsable, replaces the counted
                    // bytes. For example, "1024" over 1000 written bytes records 1024.
                    String contentLen = delegate.getRequestProperty("content-length");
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
        return delegate.getReadTimeout();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        // The timeout is kept in the record as well as passed on; setReadTimeout below does the
        // same.
        record.connectTimeout = timeoutMillis;
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        record.readTimeout = timeoutMillis;
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
        // The match is case-sensitive, so only "Range" is captured. addRequestProperty never
        // records it.
        if ("Range".equals(field)) {
            record.rangeHeader = newValue;
        }
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }


    @Override
    public String toString() {
        return delegate.toString();
    }

    /**
     * The cipher suite, certificate and principal getters forward to the delegate without touching
     * the record.
     */
    @Override
    public String getCipherSuite() {
        return delegate.getCipherSuite();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return delegate.getLocalCertificates();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        // A peer-verification failure here is recorded and ends the record. getPeerPrincipal below
        // can throw the same type but records nothing.
        try {
            return delegate.getServerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            recordError(e);
            throw e;
        }
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return delegate.getPeerPrincipal();
    }

    @Override
    public Principal getLocalPrincipal() {
        return delegate.getLocalPrincipal();
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        // The verifier and socket factory are stored only on the delegate; the wrapper keeps no
        // copy.
        delegate.setHostnameVerifier(hostnameVerifier);
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return delegate.getHostnameVerifier();
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        delegate.setSSLSocketFactory(sf);
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }


    private void syncResponseCode() {
        if (!record.isComplete()) {
            // A failing getResponseCode is swallowed and leaves the record's earlier errorCode
            // untouched.
            try {
                record.errorCode = delegate.getResponseCode();
            } catch (Exception ignore) {
            }
        }
    }

    private void recordError(Exception e) {
        // recordError runs even on a completed record, overwriting the code and message and
        // calling end() again.
        record.errorCode = NetworkErrorMapper.errorCodeOf(e);
        record.errorMessage = e.toString();
        record.end();
    }
}
