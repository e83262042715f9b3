// Stand-in for the cloud API gateway SDK's client settings (outside code, not served by any registry).
package com.alibaba.cloudapi.sdk.model;

import com.alibaba.cloudapi.sdk.enums.Scheme;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class e_2 {

    String appKey;
    String appSecret;
    Scheme scheme = Scheme.HTTPS;
    String host;
    SSLSocketFactory sslSocketFactory;
    X509TrustManager trustManager;
    HostnameVerifier hostnameVerifier;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /** Sets the app secret. */
    public void aT(String appSecret) {
        this.appSecret = appSecret;
    }

    public void a(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void a(SSLSocketFactory factory) {
        this.sslSocketFactory = factory;
    }

    public void a(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        this.hostnameVerifier = verifier;
    }
}
