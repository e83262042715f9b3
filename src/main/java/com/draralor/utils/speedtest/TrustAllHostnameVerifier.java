/*
 * Checks each hostname by handing it to the platform's default HTTPS hostname verifier.
 */
package com.draralor.utils.speedtest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier {
    /**
     * Read once when the class loads, so a default set later through HttpsURLConnection is not
     * used here.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
