/*
 * Hostname check for HttpGetHelper's https connections that passes each verify call to the
 * platform's default HostnameVerifier.
 */
package com.valnerio.android;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PlatformHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		// 使用系统默认的主机名校验
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
