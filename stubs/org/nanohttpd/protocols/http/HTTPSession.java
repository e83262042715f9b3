// Stand-in for NanoHTTPD 3.0's request reader (outside code; no registry serves 3.0): parses the request line,
// the headers and the query; the body is read by parseBody.
package org.nanohttpd.protocols.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Status;

/**
 * Parses one request from the socket stream: the request line and headers are read byte by byte,
 * and the body is read only when parseBody is called, after which url-encoded form fields join the
 * query parameters.
 */
class HTTPSession implements IHTTPSession {

    private final InputStream in;
    private final Method method;
    private final String uri;
    private final String queryParameterString;
    private final Map<String, String> headers;
    private final Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
    private final String remoteIp;

    private HTTPSession(InputStream in, Method method, String uri, String query, Map<String, String> headers,
            String remoteIp) {
        this.in = in;
        this.method = method;
        this.uri = uri;
        this.queryParameterString = query;
        this.headers = headers;
        this.remoteIp = remoteIp;
        decodeParameters(query);
    }

    /** Reads the request line and headers; null when the peer closed before sending any. */
    static HTTPSession read(InputStream in, InetAddress remote) throws IOException, NanoHTTPD.ResponseException {
        String requestLine = readLine(in);
        if (requestLine == null) {
            return null;
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            throw new NanoHTTPD.ResponseException(Status.BAD_REQUEST, "BAD REQUEST: Syntax error.");
        }
        Method method = Method.lookup(parts[0]);
        if (method == null) {
            throw new NanoHTTPD.ResponseException(Status.METHOD_NOT_ALLOWED, "Unsupported method: " + parts[0]);
        }
        Map<String, String> headers = new HashMap<String, String>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        String target = parts[1];
        int q = target.indexOf('?');
        String query = q >= 0 ? target.substring(q + 1) : null;
        String uri = decode(q >= 0 ? target.substring(0, q) : target);
        String ip = remote == null ? null : remote.getHostAddress();
        return new HTTPSession(in, method, uri, query, headers, ip);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                buf.write(c);
            }
        }
        if (c == -1 && buf.size() == 0) {
            return null;
        }
        return new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void decodeParameters(String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq >= 0 ? pair.substring(0, eq) : pair).trim();
            String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
            List<String> values = parameters.get(name);
            if (values == null) {
                values = new ArrayList<String>();
                parameters.put(name, values);
            }
            values.add(value);
        }
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String getQueryParameterString() {
        return queryParameterString;
    }

    @Override
    public Map<String, List<String>> getParameters() {
        return parameters;
    }

    @Override
    public Map<String, String> getParms() {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> e : parameters.entrySet()) {
            result.put(e.getKey(), e.getValue().get(0));
        }
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getRemoteIpAddress() {
        return remoteIp;
    }

    @Override
    public void parseBody(Map<String, String> files) throws IOException, NanoHTTPD.ResponseException {
        String length = headers.get("content-length");
        if (length == null) {
            return;
        }
        int size;
        try {
            size = Integer.parseInt(length.trim());
        } catch (NumberFormatException e) {
            throw new NanoHTTPD.ResponseException(Status.BAD_REQUEST, "BAD REQUEST: Content-Length " + length);
        }
        byte[] body = new byte[Math.max(size, 0)];
        int read = 0;
        while (read < body.length) {
            int n = in.read(body, read, body.length - read);
            if (n == -1) {
                break;
            }
            read += n;
        }
        String text = new String(body, 0, read, StandardCharsets.UTF_8);
        String type = headers.get("content-type");
        if (type != null && type.toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded")) {
            decodeParameters(text);
        } else if (files != null) {
            files.put("postData", text);
        }
    }
}
