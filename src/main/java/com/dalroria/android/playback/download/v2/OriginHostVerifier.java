package com.dalroria.android.playback.download.v2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the certificate against the host given at construction and ignores the hostname passed to
 * verify.
 */
public class OriginHostVerifier implements HostnameVerifier {

    private final String host;

    public OriginHostVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // the connection may target a resolved IP, so the certificate is checked against the original host
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
