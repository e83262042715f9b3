/*
 * Checks server certificate chains against the device clock shifted by a server-supplied offset in
 * seconds, then against the platform's default X509 trust manager. If the default check fails with
 * an expired or not-yet-valid cause, a PKIX validation at the shifted time against the default
 * trusted issuers decides instead. All other failures are rethrown.
 */
package okhttp3.net.tools;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

/**
 * 使用加上服务端时间偏移(XState t_offset)后的时间校验证书有效期，再交给系统默认的 TrustManager 校验。
 * 系统默认校验仅因证书过期或未生效失败时，以校对后的时间校验结果为准。
 */
public class TimeAwareTrustManager implements X509TrustManager {
    /**
     * First X509TrustManager from the default factory; it supplies the default verdict and the
     * accepted issuers.
     */
    X509TrustManager delegate;

    public TimeAwareTrustManager() throws Exception {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());
        // A null KeyStore selects the platform's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        for (int i = 0; i < trustManagers.length; i++) {
            if (trustManagers[i] instanceof X509TrustManager) {
                delegate = (X509TrustManager) trustManagers[i];
                return;
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {

        // 使用校对好的时间检测证书有效期
        Calendar calendar = Calendar.getInstance();
        //add time offset
        long timeOffsetLong = 0;
        // Blank or unparsable offsets leave it 0, so the device clock is used.
        String timeOffset = XState.getTimeOffset();
        if (StringUtils.isNotBlank(timeOffset)) {
            try {
                timeOffsetLong = Long.parseLong(timeOffset);
            } catch (NumberFormatException e) {
                TBSdkLog.e("ANetX509TrustManager", "[getTimeOffset] parse t_offset failed");
            }
        }
        // Adds the offset in seconds, narrowed to int: "3600" checks one hour ahead.
        calendar.add(Calendar.SECOND, (int) timeOffsetLong);
        // 获取校对后的当前时间
        Date today = calendar.getTime();

        for (int i = 0; i < certificates.length; ++i) {
            X509Certificate certificate = certificates[i];
            // Throws CertificateExpiredException or CertificateNotYetValidException straight away
            // if any certificate is outside its period at the shifted time.
            certificate.checkValidity(today);
        }
        // 然后用系统默认的 delegate 检测下证书是否合法

        try {
            delegate.checkServerTrusted(certificates, authType);
        } catch (CertificateException e) {
            TBSdkLog.w("ANetX509TrustManager", "CertificateException", e);
            Throwable causeThrowable = e;
            // Looks at causes only, not e itself. The first expired or not-yet-valid cause hands
            // the decision to validateAt. Without such a cause, the original exception propagates.
            while (causeThrowable.getCause() != null) {
                causeThrowable = causeThrowable.getCause();
                if (causeThrowable instanceof CertificateExpiredException || causeThrowable instanceof
                        CertificateNotYetValidException) {
                    validateAt(certificates, today);
                    return;
                }
            }
            throw e;
        }
    }

    /**
     * Anchors come from the default accepted issuers. The path stops before the first presented
     * certificate that is itself a trusted issuer, because PKIX paths exclude the anchor.
     * Revocation is not checked, and validity is judged at the given date.
     */
    private void validateAt(X509Certificate[] certificates, Date date) throws CertificateException {
        try {
            Set<X509Certificate> issuers = new HashSet<>();
            Set<TrustAnchor> anchors = new HashSet<>();
            for (X509Certificate issuer : delegate.getAcceptedIssuers()) {
                issuers.add(issuer);
                anchors.add(new TrustAnchor(issuer, null));
            }
            List<X509Certificate> chain = new ArrayList<>();
            for (X509Certificate certificate : certificates) {
                if (issuers.contains(certificate)) {
                    break;
                }
                chain.add(certificate);
            }
            // Empty when no certificate was given or the first one is already trusted.
            if (chain.isEmpty()) {
                throw new CertificateException("empty certificate path");
            }
            PKIXParameters params = new PKIXParameters(anchors);
            params.setRevocationEnabled(false);
            params.setDate(date);
            CertPath path = CertificateFactory.getInstance("X.509").generateCertPath(chain);
            CertPathValidator.getInstance("PKIX").validate(path, params);
        } catch (CertificateException e) {
            // CertificateException passes through, while other security errors such as a failed
            // path validation are wrapped to fit this method's throws clause.
            throw e;
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
