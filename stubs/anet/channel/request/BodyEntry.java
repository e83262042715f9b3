// Stand-in for the network SDK's request body (outside code, not served by any registry).
package anet.channel.request;

import java.io.IOException;
import java.io.OutputStream;

public interface BodyEntry {

    String getContentType();

    int writeTo(OutputStream out) throws IOException;
}
