// Stand-in for the network SDK's request (outside code, not served by any registry).
package anetwork.channel.entity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import anet.channel.request.BodyEntry;
import anetwork.channel.Request;

public class RequestImpl implements Request {

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private String method = "GET";
    private String charset = "UTF-8";
    private int retryTime;
    private int connectTimeout;
    private int readTimeout;
    private BodyEntry bodyEntry;

    public RequestImpl(String url) {
        this.url = url;
    }

    public RequestImpl(URL url) {
        this.url = url == null ? null : url.toString();
    }

    @Override
    public URL getURL() {
        try {
            return url == null ? null : new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public String getUrlString() {
        return url;
    }

    @Override
    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void setMethod(String method) {
        if (method != null) {
            this.method = method;
        }
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }

    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    @Override
    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    @Override
    public void setBodyEntry(BodyEntry entry) {
        this.bodyEntry = entry;
    }

    @Override
    public BodyEntry getBodyEntry() {
        return bodyEntry;
    }
}
