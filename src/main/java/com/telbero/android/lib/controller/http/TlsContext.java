package com.telbero.android.lib.controller.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Builds a TLS SSLContext that trusts the system CAs plus the given keystore.
 */
public final class TlsContext {
    public X509TrustManager trustManager;
    protected SSLContext sslContext = null;

    /** Constructor building up the SSL context
     * @param keyStore additional keystore trusted next to the system certificates
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     */
    public TlsContext(KeyStore keyStore)
            throws KeyManagementException, NoSuchAlgorithmException {
        sslContext = SSLContext.getInstance("TLS");
        trustManager = new CompositeTrustManager(keyStore);
        // Null key managers mean no client certificate is presented. A null SecureRandom means the
        // default source is used.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    /**
     * @return sslContext
     */
    public final SSLContext getSslContext() {
        return sslContext;
    }
}
