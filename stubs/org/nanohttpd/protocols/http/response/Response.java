// Stand-in for NanoHTTPD 3.0's response (outside code; no registry serves 3.0): a status, a MIME type and a
// body of known length, written as an HTTP/1.1 answer that closes the connection.
package org.nanohttpd.protocols.http.response;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Response {

    private final Status status;
    private final String mimeType;
    private final byte[] data;

    protected Response(Status status, String mimeType, byte[] data) {
        this.status = status;
        this.mimeType = mimeType;
        this.data = data == null ? new byte[0] : data;
    }

    /** An HTML page with status OK. */
    public static Response newFixedLengthResponse(String msg) {
        return newFixedLengthResponse(Status.OK, "text/html", msg);
    }

    /** A text body, sent as UTF-8. */
    public static Response newFixedLengthResponse(Status status, String mimeType, String txt) {
        return new Response(status, mimeType, txt == null ? null : txt.getBytes(StandardCharsets.UTF_8));
    }

    public Status getStatus() {
        return status;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** Writes the status line, the headers and the body. */
    public void send(OutputStream out) throws IOException {
        String type = mimeType == null ? "text/html" : mimeType;
        if (type.startsWith("text/") && !type.contains("charset")) {
            type += "; charset=UTF-8";
        }
        String head = "HTTP/1.1 " + status.getDescription() + "\r\n"
                + "Content-Type: " + type + "\r\n"
                + "Content-Length: " + data.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(data);
        out.flush();
    }
}
