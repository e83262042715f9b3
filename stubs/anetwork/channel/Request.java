// Stand-in for the network SDK's request (outside code, not served by any registry).
package anetwork.channel;

import java.net.URL;
import java.util.Map;

import anet.channel.request.BodyEntry;

public interface Request {

    URL getURL();

    String getUrlString();

    void addHeader(String name, String value);

    Map<String, String> getHeaders();

    void setMethod(String method);

    String getMethod();

    void setCharset(String charset);

    void setRetryTime(int retryTime);

    void setConnectTimeout(int timeout);

    void setReadTimeout(int timeout);

    void setBodyEntry(BodyEntry entry);

    BodyEntry getBodyEntry();
}
