/*
 * Keeps one process-wide client, built on a gateway SDK base class, that sends speech-evaluation
 * requests over HTTPS. init builds an SSL context from the system's default trust store, limits
 * hostname checks to a single evaluation host, loads two values from the security component's
 * static data store into the configuration, and installs it in the base class. submitEvaluation
 * uses that configuration, so it has to run after init; DubScoreEvaluator checks isInit before
 * each call.
 */
package com.yc.module.dub.evaluation;

import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.ParamPosition;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.c_2;
import com.alibaba.cloudapi.sdk.model.e_2;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;
import com.yc.foundation.util.AppInfo2;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EvaluationClient extends com.alibaba.cloudapi.sdk.a.b_2 {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    static EvaluationClient INSTANCE = new EvaluationClient();
    /**
     * Becomes true only at the end of init, after the base class has accepted the configuration.
     */
    private boolean isInit = false;

    public static EvaluationClient getInstance(){
        return INSTANCE;
    }

    public void init() {
        final X509TrustManager trustManager;
        SSLContext sslContext;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default certificate authorities.
            trustManagerFactory.init((KeyStore) null);
            // Takes the first trust manager and casts it to X509TrustManager.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            // Checked setup failures are rethrown unchecked, so init aborts before isInit is set.
            throw new RuntimeException(e);
        } catch (KeyStoreException e) {
            throw new RuntimeException(e);
        } catch (KeyManagementException e) {
            throw new RuntimeException(e);
        }

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // Accepts only the exact gateway host, and also requires the default verifier to
                // match that host against the certificate.
                return "evaluation.market.alicloudapi.com".equals(s)
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        };

        e_2 config = new e_2();
        // Values are looked up by name in the static data store; getStaticData returns null if the
        // store is unavailable.
        config.setAppKey(getStaticData("scoreKey"));
        config.aT(getStaticData("scoreValue"));
        config.a(Scheme.HTTPS);
        config.setHost("evaluation.market.alicloudapi.com");
        config.a(sslContext.getSocketFactory());
        config.a(trustManager);
        config.setHostnameVerifier(hostnameVerifier);
        super.a(config);
        isInit = true;
    }

    /**
     * Returns null when the security manager or its store component is missing, or when any
     * exception is thrown.
     */
    public static String getStaticData(String translateType) {
        try {
            String result = null;
            SecurityGuardManager manager = SecurityGuardManager.getInstance(AppInfo2.getApplication());
            if (manager != null) {
                IStaticDataStoreComponent component = manager.getStaticDataStoreComp();
                if (component != null) {
                    result = component.getExtraData(translateType);
                }
            }
            return result;
        } catch (Exception e) {
            System.out.println("error code is " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Sends the raw audio bytes as the POST body to a fixed path and puts the model, format,
     * reference text and sample rate in the query string.
     */
    public c_2 submitEvaluation(String model_id, String fileType, String text, String sampleRate, byte[] body) {
        //设置基本参数
        com.alibaba.cloudapi.sdk.model.b_2 request = new com.alibaba.cloudapi.sdk.model.b_2(HttpMethod.POST_BODY, "/evaluation/realtime", body);

        request.a("model_id", model_id, ParamPosition.QUERY, true);
        request.a("format", fileType, ParamPosition.QUERY, true);
        request.a("ref_text", text, ParamPosition.QUERY, true);
        request.a("sample_rate", sampleRate, ParamPosition.QUERY, false);
        // Delegates to the inherited send method; the caller checks the returned response for code
        // 200 and a body.
        return a(request);
    }

}
