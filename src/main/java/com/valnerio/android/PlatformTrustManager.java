/*
 * Trust manager that HttpGetHelper installs into its default SSL context. Server certificate
 * chains are checked by the platform's default X509 trust manager, which is looked up again on
 * each check.
 */
package com.valnerio.android;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {
	final HttpGetHelper helper;
	PlatformTrustManager(HttpGetHelper helper)
	{
		this.helper=helper;
	}
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// 交给系统默认的证书校验
		systemTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[] {};
	}

	/**
	 * Initializes the default TrustManagerFactory with a null KeyStore, which loads the system
	 * trust store, and returns its first X509TrustManager. Setup errors and a missing manager are
	 * raised as CertificateException, so the handshake fails.
	 */
	private static X509TrustManager systemTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager)
					return (X509TrustManager) manager;
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}

}
