// Stand-in for the network SDK's wire-level request (outside code, not served by any registry).
package anet.channel.request;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import anet.channel.util.f_2;

public class Request {

    private final URL url;
    private final String method;
    private final Map<String, String> headers;
    private final BodyEntry body;

    public Request(URL url, String method, Map<String, String> headers, BodyEntry body) {
        this.url = url;
        this.method = method == null ? "GET" : method;
        this.headers = headers == null ? new LinkedHashMap<String, String>() : headers;
        this.body = body;
    }

    public URL getUrl() {
        return url;
    }

    public String getHost() {
        return url == null ? null : url.getHost();
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The URL, parsed. */
    public f_2 a_6() {
        return url == null ? null : new f_2(url);
    }

    /** Whether the request has a body. */
    public boolean bH() {
        return body != null;
    }

    /** The body bytes, or null. */
    public byte[] h() {
        if (body == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            body.writeTo(out);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** A builder holding this request's values. */
    public a_2 a() {
        return new a_2(this);
    }

    /** Builder. */
    public static class a_2 {

        private final URL url;
        private final String method;
        private final Map<String, String> headers;
        private final BodyEntry body;

        a_2(Request from) {
            url = from.url;
            method = from.method;
            headers = new LinkedHashMap<String, String>(from.headers);
            body = from.body;
        }

        public a_2 addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** Builds the request. */
        public Request a() {
            return new Request(url, method, headers, body);
        }
    }
}
