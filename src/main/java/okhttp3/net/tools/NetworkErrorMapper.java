/*
 * Maps an exception to a negative integer code through an ordered chain of instanceof checks,
 * where the first match wins. Anything unmatched gets -2.
 */
package okhttp3.net.tools;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Network error code mapper
 */
public class NetworkErrorMapper {

    /**
     * Order matters because a subclass must be tested before its parent. An EOFException gets
     * -1010, not the generic -1011, and a FileNotFoundException gets -1009. A RuntimeException
     * gets -1012, since none of the earlier types is a RuntimeException.
     */
    public static int errorCodeOf(Exception exception) {
        int code;
        if (exception instanceof UnknownHostException) {
            code = -1001;
        } else if (exception instanceof NoRouteToHostException) {
            code = -1002;
        } else if (exception instanceof PortUnreachableException) {
            code = -1003;
        } else if (exception instanceof SocketTimeoutException) {
            code = -1004;
        } else if (exception instanceof ConnectTimeoutException) {
            code = -1005;
        } else if (exception instanceof ConnectException) {
            code = -1006;
        } else if (exception instanceof MalformedURLException) {
            code = -1007;
        } else if (exception instanceof SSLException) {
            code = -1008;
        } else if (exception instanceof FileNotFoundException) {
            code = -1009;
        } else if (exception instanceof EOFException) {
            code = -1010;
        } else if (exception instanceof IOException) {
            // Catch-all for other I/O failures; it must stay after the specific checks above,
            // every one of which names an IOException subtype.
            code = -1011;
        } else if (exception instanceof RuntimeException) {
            code = -1012;
        } else if (exception instanceof SSLPeerUnverifiedException) {
            code = -1013;
        } else if (exception instanceof UnknownServiceException) {
            code = -1014;
        } else if (exception instanceof SocketException) {
            code = -1015;
        } else {
            // Also reached for null, since instanceof is false for null.
            code = -2;
        }
        return code;
    }
}
