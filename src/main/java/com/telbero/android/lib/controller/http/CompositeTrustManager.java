/*
 * Combines the platform's default X509 trust managers with those built from a supplied key store
 * into one X509TrustManager. The constructor collects the managers from both factories, default
 * first. A server chain passes if any collected manager accepts it. A client chain is checked by
 * the first manager only, and accepted issuers are the union from all managers.
 */
package com.telbero.android.lib.controller.http;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class CompositeTrustManager implements X509TrustManager {
    protected ArrayList<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();

    protected CompositeTrustManager(KeyStore... kstores) {
        ArrayList<TrustManagerFactory> trustManagerFactories = new ArrayList<TrustManagerFactory>();

        try {
            TrustManagerFactory original = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            original.init((KeyStore) null);

            trustManagerFactories.add(original);

            // Runs exactly once, for kstores[0]; any further key stores are not read.
            for (int i = 0; i <= 0; i++) {
                KeyStore kstore = kstores[0];
                TrustManagerFactory tmf = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(kstore);
                trustManagerFactories.add(tmf);
            }
        } catch (Exception e) {
            // Any lookup or init failure, including an empty kstores array, aborts construction
            // with an unchecked exception.
            throw new RuntimeException(e);
        }

        for (TrustManagerFactory tmf : trustManagerFactories) {
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) tm);
                }
            }
        }

        // Guarantees that the get(0) in checkClientTrusted has an element to return.
        if (trustManagers.size() == 0) {
            throw new RuntimeException("Couldn't find any X509TrustManagers");
        }
    }

    @Override
    public void checkClientTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException {
        // Client chains are judged only by the first collected manager, which comes from the
        // default factory whenever that factory yields an X509 manager.
        trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] chain, final String authType)
            throws CertificateException {
        for (final X509TrustManager trustManager : trustManagers) {
            try {
                // The first manager that accepts the chain ends the check; rejections from earlier
                // managers are discarded.
                trustManager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                // try the next trust manager
            }
        }

        // Reached only when every manager has rejected the chain; the new exception carries none
        // of their messages.
        throw new CertificateException();
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        final ArrayList<X509Certificate> issuers = new ArrayList<X509Certificate>();
        for (final X509TrustManager trustManager : trustManagers) {
            // Issuers trusted by more than one manager appear more than once in the result.
            issuers.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
        }
        return issuers.toArray(new X509Certificate[issuers.size()]);
    }
}
