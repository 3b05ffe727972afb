/*
 * Wraps the platform's default X509 trust manager, which is looked up once at construction. Server
 * certificate checks and the accepted-issuer list are passed straight to it.
 */
package com.tw.quatarex;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {
	final HttpClientFactory factory;
	private final X509TrustManager platformTrustManager;

	PlatformTrustManager(HttpClientFactory factory) {
		this.factory = factory;
		platformTrustManager = defaultTrustManager();
	}

    /**
     * A null KeyStore makes the factory load the system's default trusted certificates, and the
     * first X509TrustManager it returns is used. An algorithm or keystore failure, or no such
     * manager at all, ends construction with IllegalStateException.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        // Throws CertificateException when the platform manager rejects the chain, which fails the
        // TLS handshake.
        platformTrustManager.checkServerTrusted(cert, authType);
    }

    public void checkClientTrusted(X509Certificate[] cert, String authType) {
    }

    public X509Certificate[] getAcceptedIssuers() {
      return platformTrustManager.getAcceptedIssuers();
    }

}
