/*
 * The caller fills in the settings before handing the task to NetEngine; the redirect fields and
 * the HttpURLConnection are filled while the task runs, and NetRequest reads that connection for
 * the response headers. getHeaders and getCookies return the live maps, so entries can be added
 * through them as well as through the add methods. mStop is volatile because stop() may be called
 * from a thread other than the one running the task.
 */
package com.youku.usercenter.passport.net;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request run by NetEngine: URL, method, body, headers and cookies, timeouts, and the
 * redirect state the engine writes back. stop() marks the task so the engine drops it.
 */
public class NetTask {

    /**
     * Used as both the connect and the read timeout until a setter changes them.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    private final String mUrl;
    private Net.HttpMethod mMethod = Net.HttpMethod.METHOD_GET;
    private byte[] mContent;
    private String mRefer;
    /**
     * Insertion-ordered; putting an existing name again replaces its value in place.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, String> mCookies = new LinkedHashMap<>();
    private int mConnectionTimeOut = DEFAULT_TIMEOUT;
    private int mReadTimeOut = DEFAULT_TIMEOUT;
    private boolean mFollowRedirects = true;
    private boolean mRedirect;
    private String mRedirectUrl;
    /**
     * Volatile so that a stop() from another thread is seen by the thread checking isStop().
     */
    private volatile boolean mStop;
    private HttpURLConnection mConnection;

    public NetTask(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public Net.HttpMethod getMethod() {
        return mMethod;
    }

    public void setMethod(Net.HttpMethod method) {
        mMethod = method;
    }

    public byte[] getContent() {
        // Never null, so callers can take the length without a check; with no content an empty
        // array is returned.
        return mContent == null ? new byte[0] : mContent;
    }

    public void setContent(byte[] content) {
        mContent = content;
    }

    public String getRefer() {
        return mRefer;
    }

    public void setRefer(String refer) {
        mRefer = refer;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getCookies() {
        return mCookies;
    }

    public void addCookie(String name, String value) {
        mCookies.put(name, value);
    }

    /** Adds the name=value pairs of a Set-Cookie value; its attributes (path, expires...) are skipped. */
    public void addCookies(String setCookie) {
        if (setCookie == null) {
            return;
        }
        // Only the first segment is read: "sid=abc; Path=/; HttpOnly" adds sid → abc.
        String[] parts = setCookie.split(";");
        if (parts.length > 0) {
            int eq = parts[0].indexOf('=');
            // A segment without '=' or with '=' first (an empty name) adds nothing; a repeated
            // name overwrites the earlier value.
            if (eq > 0) {
                mCookies.put(parts[0].substring(0, eq).trim(), parts[0].substring(eq + 1).trim());
            }
        }
    }

    public int getConnectionTimeOut() {
        return mConnectionTimeOut;
    }

    public void setConnectionTimeOut(int timeOut) {
        mConnectionTimeOut = timeOut;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public void setReadTimeOut(int timeOut) {
        mReadTimeOut = timeOut;
    }

    public boolean isFollowRedirects() {
        return mFollowRedirects;
    }

    public void setFollowRedirects(boolean followRedirects) {
        mFollowRedirects = followRedirects;
    }

    public boolean isRedirect() {
        return mRedirect;
    }

    public void setRedirect(boolean redirect) {
        mRedirect = redirect;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        mRedirectUrl = redirectUrl;
    }

    public HttpURLConnection getConnection() {
        return mConnection;
    }

    public void setConnection(HttpURLConnection connection) {
        mConnection = connection;
    }

    public boolean isStop() {
        return mStop;
    }

    public void stop() {
        mStop = true;
    }
}
