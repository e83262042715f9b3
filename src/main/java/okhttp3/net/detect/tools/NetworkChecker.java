/*
 * Probes one URL over HttpURLConnection and records connect time, status, headers, an error code
 * and download speed in a CheckerValue. run() starts doCheck(), which connects and follows
 * redirects itself by recursing with the Location URL. For a 200 it reads up to a byte cap while
 * updating the speed. Each end path, including exceptions mapped by handleException(), passes the
 * shared result object to the callback if one is set. Fields such as redirects are not reset, so
 * they carry over between calls of run() on the same instance.
 */
package okhttp3.net.detect.tools;

import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ConnectTimeoutException;

public class NetworkChecker implements Runnable {
    private int mConnectTimeout = 15 * 1000;
    private int mReadTimeout = 15 * 1000;
    private int maxDownloadSize = 512 * 1024;
    private int maxRedirects = 20;
    /**
     * Counts followed redirects across the recursion. It is never reset, so a second run()
     * continues from the earlier count.
     */
    private int redirects = 0;
    private int total;
    private long connectedAt = 0;
    private long start = 0;
    private CheckerValue result = new CheckerValue();
    private CheckerCallback callback;

    public NetworkChecker(String url) {
        result.requestUrl = url;
    }

    @Override
    public void run() {
        doCheck();
    }

    private void doCheck() {
        // start and connectedAt are reset on every recursive call, so connectTime and speed
        // describe only the last hop of a redirect chain.
        start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = getConnection();
            connectedAt = System.currentTimeMillis();
            result.connectTime = connectedAt - start;
            result.responseCode = conn.getResponseCode();
            result.responseHeader = conn.getHeaderFields();
            // Redirects are followed by hand because getConnection() disables automatic following.
            // A 3xx without Location gets its own error code. Once more than maxRedirects have
            // been followed, the redirect response itself goes to readResponse, where a non-200
            // code becomes 50000 plus the status; for example, a 21st 302 gives 50302.
            if (isRedirect(result.responseCode)) {
                String newLocation = conn.getHeaderField("Location");
                if (TextUtils.isEmpty(newLocation)) {
                    result.errorCode = 50014;
                    onCallback();
                } else if (++redirects > maxRedirects) {
                    readResponse(conn);
                    onCallback();
                } else {
                    result.requestUrl = newLocation;
                    // The recursive call opens a new connection while this one stays open until
                    // the inner call returns and this call's finally disconnects it.
                    doCheck();
                }
            } else {
                readResponse(conn);
                onCallback();
            }
        } catch (Exception e) {
            handleException(e);
        } finally {
            disconnectQuietly(conn);
        }
    }

    private void onCallback() {
        if (callback != null) {
            callback.onUpdate(result);
        }
    }

    private void readResponse(HttpURLConnection conn) throws Exception {
        downloadBody(conn);
    }

    private void downloadBody(HttpURLConnection conn) throws Exception {
        if (result.responseCode == HttpURLConnection.HTTP_OK) {
            total = 0;
            InputStream in = null;
            int len;
            byte[] buff = new byte[4096];
            try {
                in = conn.getInputStream();
                // The cap is checked before each 4096-byte read, so total can end up to 4095 bytes
                // past it. For example, at 524287 one full read reaches 528383.
                while (total < maxDownloadSize) {
                    len = in.read(buff);
                    if (len <= 0) {
                        break;
                    }
                    total += len;
                    updateSpeed();
                }
            } finally {
                closeQuietly(in);
            }
        } else {
            result.errorCode = 50000 + result.responseCode;
        }
    }

    private void updateSpeed() {
        // Elapsed time since connect, in milliseconds. Zero or negative would divide by zero or
        // give a nonsense rate, so the update is skipped and the previous speed kept.
        int v = (int) (System.currentTimeMillis() - connectedAt);
        if (v <= 0) {
            Log.e("networkchecker", "Networkchecker speed error v=" + v);
            return;
        }
        // Whole KiB per second with integer math. For example, 524288 bytes after 2000 ms gives
        // 512 * 1000 / 2000 = 256, and anything under 1024 bytes gives 0.
        result.speed = ((total / 1024) * 1000 / v);
    }

    private HttpURLConnection getConnection() throws Exception {
        HttpURLConnection conn = null;
        URL url = new URL(result.requestUrl);
        conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(mConnectTimeout);
        conn.setReadTimeout(mReadTimeout);
        // Turned off so doCheck() can see each 3xx and count redirects itself.
        conn.setInstanceFollowRedirects(false);

        // For HTTPS the socket factory comes from a TLS context initialised with null managers,
        // which selects the platform's default key and trust managers. If building it fails, the
        // connection keeps its own factory.
        if ("https".equalsIgnoreCase(url.getProtocol())) {
            HttpsURLConnection https = (HttpsURLConnection) conn;
            SSLSocketFactory ssl = createSslSocketFactory();
            if (ssl != null) {
                https.setSSLSocketFactory(ssl);
            }
            // The installed verifier delegates every check to HttpsURLConnection's default
            // verifier.
            https.setHostnameVerifier(new AcceptAllHostnameVerifier());
        }
        conn.connect();
        return conn;
    }

    /**
     * The order matters because later types are broader. UnknownHostException,
     * SocketTimeoutException and ConnectException are all IOExceptions, so testing IOException
     * first would hide them. Any non-I/O exception falls to the last code.
     */
    private void handleException(Exception e) {
        if (e instanceof MalformedURLException) {
            result.errorCode = 50006;
        } else if (e instanceof UnknownHostException) {
            result.errorCode = 50007;
        } else if (e instanceof SocketTimeoutException) {
            result.errorCode = 50008;
        } else if (e instanceof ConnectTimeoutException) {
            result.errorCode = 50009;
        } else if (e instanceof ConnectException) {
            result.errorCode = 50010;
        } else if (e instanceof IOException) {
            result.errorCode = 50012;
        } else {
            result.errorCode = 50011;
        }
        result.exceptionDetail = e.toString();
        onCallback();
    }

    private void disconnectQuietly(HttpURLConnection conn) {
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class AcceptAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }

    private static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    /**
     * 获取探测结果
     */
    public CheckerValue getResult() {
        return result;
    }

    public void setCallback(CheckerCallback callback) {
        this.callback = callback;
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True for 300 to 399 except 304; for example, 302 is a redirect while 304 and 400 are not.
     */
    public static boolean isRedirect(int returnCode) {
        if (returnCode >= HttpURLConnection.HTTP_MULT_CHOICE
                && returnCode < HttpURLConnection.HTTP_BAD_REQUEST
                && returnCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
            return true;
        }
        return false;
    }

    /**
     * Filled in place while a probe runs and handed to the callback as the same object. errorCode
     * stays -1 when no error code was set, as on a successful 200 download.
     */
    public static class CheckerValue {
        public String requestUrl;
        public int errorCode = -1;
        public String exceptionDetail = "";
        public int responseCode;
        public long connectTime;
        public long speed;
        public Map<String, List<String>> responseHeader;

        @Override
        public String toString() {
            return "CheckerValue{" +
                    "requestUrl='" + requestUrl + '\'' +
                    ", errorCode=" + errorCode +
                    ", exceptionDetail='" + exceptionDetail + '\'' +
                    ", responseCode=" + responseCode +
                    ", connSpeed=" + connectTime +
                    ", speed=" + speed +
                    ", responseHeader=" + responseHeader +
                    '}';
        }
    }

    public interface CheckerCallback {
        void onUpdate(CheckerValue value);
    }
}
