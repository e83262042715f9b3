/*
 * Holds a singleton that builds, once, an X.509 certificate factory, a PKIX path validator and
 * PKIX parameters. The parameters take the embedded PEM certificate as their trust anchor and have
 * revocation checking turned off. initialize must run before getPkixParameters or
 * getAndroidCertPathValidator return anything but null, while getCertificateFactory creates a
 * factory itself if none is stored. The shared fields are read and written under a static lock
 * object, and initialize is also synchronized on the instance.
 */
package org.android.spdy;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

class TrustAnchorManager {

    /**
     * Guards the factory, validator, anchor set and parameters, so getters see the values that
     * initialize publishes.
     */
    private static final Object lock = new Object();

    private static TrustAnchorManager instance = new TrustAnchorManager();

    private Set<TrustAnchor> trustAnchors = null;

    private volatile PKIXParameters pkixParameters = null;
    private volatile CertPathValidator certPathValidator = null;
    private volatile CertificateFactory certificateFactory = null;

    private TrustAnchorManager() {
        trustAnchors = new HashSet<>();
    }

    /**
     * Set to true only when every step succeeds, so a call that fails leaves it false and a later
     * call runs the setup again.
     */
    private static volatile boolean initialized = false;

    synchronized void initialize() {

        // Once set, later calls return at once; because the method is synchronized, two threads
        // cannot run the setup at the same time.
        if (initialized) return;

        boolean isInitialized = true;
        CertPathValidator certPathValidator = null;
        CertificateFactory tempCertificateFactory = null;
        try {
            tempCertificateFactory = CertificateFactory.getInstance("X.509");
            certPathValidator = CertPathValidator.getInstance("PKIX");
        } catch (NoSuchAlgorithmException e) {
            isInitialized = false;
            e.printStackTrace();
        } catch (CertificateException e) {
            isInitialized = false;
            e.printStackTrace();
        }

        // If either algorithm is unavailable, nothing is stored and initialized stays false.
        if (!isInitialized) return;

        synchronized (lock) {
            this.certificateFactory = tempCertificateFactory;
            this.certPathValidator = certPathValidator;
        }

        try {
            // Reads the PEM text as ISO-8859-1 bytes and adds the parsed certificate to the set as
            // a trust anchor with no name constraints.
            X509Certificate root = (X509Certificate) tempCertificateFactory
                    .generateCertificate(new ByteArrayInputStream(GLOBALSIGN_ROOT.getBytes(StandardCharsets.ISO_8859_1)));
            synchronized (lock) {
                trustAnchors.add(new TrustAnchor(root, null));
                // The returned parameters are ignored; createPkixParameters stores them in
                // pkixParameters as a side effect.
                if (trustAnchors != null) createPkixParameters(trustAnchors);
            }
        } catch (CertificateException e) {
            e.printStackTrace();
            isInitialized = false;
        }

        // If isInitialized is false here, the certificate failed to parse, even though the factory
        // and validator were already stored.
        initialized = isInitialized;
    }

    private static final String GLOBALSIGN_ROOT = "-----BEGIN CERTIFICATE-----\nMIIDdTCCAl2gAwIBAgILBAAAAAABFUtaw5QwDQYJKoZIhvcNAQEFBQAwVzELMAkG\nA1UEBhMCQkUxGTAXBgNVBAoTEEdsb2JhbFNpZ24gbnYtc2ExEDAOBgNVBAsTB1Jv\nb3QgQ0ExGzAZBgNVBAMTEkdsb2JhbFNpZ24gUm9vdCBDQTAeFw05ODA5MDExMjAw\nMDBaFw0yODAxMjgxMjAwMDBaMFcxCzAJBgNVBAYTAkJFMRkwFwYDVQQKExBHbG9i\nYWxTaWduIG52LXNhMRAwDgYDVQQLEwdSb290IENBMRswGQYDVQQDExJHbG9iYWxT\naWduIFJvb3QgQ0EwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDaDuaZ\njc6j40+Kfvvxi4Mla+pIH/EqsLmVEQS98GPR4mdmzxzdzxtIK+6NiY6arymAZavp\nxy0Sy6scTHAHoT0KMM0VjU/43dSMUBUc71DuxC73/OlS8pF94G3VNTCOXkNz8kHp\n1Wrjsok6Vjk4bwY8iGlbKk3Fp1S4bInMm/k8yuX9ifUSPJJ4ltbcdG6TRGHRjcdG\nsnUOhugZitVtbNV4FpWi6cgKOOvyJBNPc1STE4U6G7weNLWLBYy5d4ux2x8gkasJ\nU26Qzns3dLlwR5EiUWMWea6xrkEmCMgZK9FGqkjWZCrXgzT/LCrBbBlDSgeF59N8\n9iFo7+ryUp9/k5DPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNVHRMBAf8E\nBTADAQH/MB0GA1UdDgQWBBRge2YaRQ2XyolQL30EzTSo//z9SzANBgkqhkiG9w0B\nAQUFAAOCAQEA1nPnfE920I2/7LqivjTFKDK1fPxsnCwrvQmeU79rXqoRSLblCKOz\nyj1hTdNGCbM+w6DjY1Ub8rrvrTnhQ7k4o+YviiY776BQVvnGCv04zcQLcFGUl5gE\n38NflNUVyRRBnMRddWQVDf9VMOyGj/8N7yy5Y0b2qvzfvGn9LhJIZJrglfCm7ymP\nAbEVtQwdpf5pLGkkeB6zpxxxYu7KyJesF12KwvhHhm4qxFYxldBniYUr+WymXUad\nDKqC5JlR3XC321Y9YeRq4VzW9v493kHMB65jUr9TU/Qr6cf9tveCX4XSQRjbgbME\nHMUfpIBvFSDJ3gyICh3WZlXi/EjJKSZp4A==\n-----END CERTIFICATE-----\n";

    static TrustAnchorManager getInstance() {
        return instance;
    }

    PKIXParameters getPkixParameters() {
        synchronized (lock) {
            return this.pkixParameters;
        }
    }

    /**
     * Wraps the anchors in new PKIXParameters, turns off revocation checks and writes the result
     * to the field. If the set is null, or the constructor rejects it (for example an empty set),
     * it returns null and leaves the field unchanged.
     */
    PKIXParameters createPkixParameters(Set<TrustAnchor> trustAnchors) {
        PKIXParameters pkixParams = null;
        if (trustAnchors != null) {
            try {
                pkixParams = new PKIXParameters(trustAnchors);
                pkixParams.setRevocationEnabled(false);
                pkixParameters = pkixParams;
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }
        }
        return pkixParams;
    }

    CertPathValidator getAndroidCertPathValidator() {
        synchronized (lock) {
            return this.certPathValidator;
        }
    }

    /**
     * Returns the live set itself rather than a copy, so any changes a caller makes affect this
     * manager.
     */
    public Set<TrustAnchor> getTrustAnchors() {
        synchronized (lock) {
            return trustAnchors;
        }

    }

    public CertificateFactory getCertificateFactory() {
        synchronized (lock) {
            // Creates the factory on demand if initialize has not stored one. If creation fails it
            // returns null, and the next call tries again.
            if (certificateFactory == null) {
                try {
                    certificateFactory = CertificateFactory.getInstance("X.509");
                } catch (CertificateException e) {
                    e.printStackTrace();
                }
            }
            return certificateFactory;
        }
    }
}
