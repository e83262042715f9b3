// Stand-in for NanoHTTPD 3.0's view of one request (outside code; no registry serves 3.0).
package org.nanohttpd.protocols.http;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.nanohttpd.protocols.http.request.Method;

public interface IHTTPSession {

    Method getMethod();

    String getUri();

    /** The text after '?' in the request target, or null. */
    String getQueryParameterString();

    /** Query parameters, and after parseBody those of a url-encoded form body, each with all its values. */
    Map<String, List<String>> getParameters();

    /** Same as {@link #getParameters()} with the first value of each name. */
    @Deprecated
    Map<String, String> getParms();

    Map<String, String> getHeaders();

    String getRemoteIpAddress();

    /**
     * Reads the body. A url-encoded form goes into the parameters; any other body goes into files under
     * "postData".
     */
    void parseBody(Map<String, String> files) throws IOException, NanoHTTPD.ResponseException;
}
