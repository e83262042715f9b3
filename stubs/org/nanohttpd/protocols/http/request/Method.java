// Stand-in for NanoHTTPD 3.0's request method (outside code; no registry serves 3.0).
package org.nanohttpd.protocols.http.request;

public enum Method {
    GET, PUT, POST, DELETE, HEAD, OPTIONS;

    /** The method named in a request line, or null for one not known. */
    public static Method lookup(String method) {
        if (method == null) {
            return null;
        }
        try {
            return valueOf(method);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
