/*
 * Opens an HTTP(S) connection to the address DnsCache gives for the URL's host, while keeping the
 * original name in the Host header and in HTTPS certificate checks.
 */
package com.dalroria.android.playback.download.v2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HostRewriteConnector {

    private URL url;

    public HostRewriteConnector(URL url) {
        this.url = url;
    }

    public HttpURLConnection openConnection() throws IOException{
        return openConnection(null);
    }

    public HttpURLConnection openConnection(Map<String, String> headers) throws IOException{

        String host = url.getHost();
        String originUrl = url.toString();
        String newUrl = originUrl.replaceFirst(host, DnsCache.resolveHost(host));

        HttpURLConnection ret = (HttpURLConnection) new URL(newUrl).openConnection();
        ret.addRequestProperty("Host", host);
        //the request goes to the resolved address, so verify the certificate against the original host name
        if (url.getProtocol().equals("https")) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) ret;
            httpsConnection.setHostnameVerifier(new OriginHostVerifier(host));
        }
        // Caller headers are set last, so a "Host" entry here replaces the one added above.
        if (headers != null) {
            for (String key : headers.keySet()) {
                ret.setRequestProperty(key, headers.get(key));
            }
        }
        return ret;
    }
}
