/*
 * Performs HTTP GET requests and turns each outcome into an HttpResult. get sets timeouts, opens
 * an HttpURLConnection through openConnection, and passes it to handleResponse, which reads the
 * status and body into the result. A retry happens only after a real non-200 status, when
 * Tool.networkState is 4 after an update. It makes up to two attempts with DefaultHttpClient, sent
 * to the platform default proxy host with Data.wapGateway on port 80 set as the route proxy.
 * Timeouts and readBody belong to each instance, while charset, redirect following and the https
 * socket factory are process-wide.
 */
package com.valnerio.android;

import android.net.Proxy;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpGetHelper {
	/**
	 * Read when an instance is created, so a later change affects only helpers built after it.
	 */
	public static int defaultTimeout = 15000;
	/**
	 * Used by readStream when no charset is given, and sent as the Charset request header.
	 */
	public static String charset = "UTF-8";
	static final HostnameVerifier hostnameVerifier = new PlatformHostnameVerifier();
	/**
	 * Set by setTimeouts. While it is false, get first applies the wifi value of 10000 ms to both
	 * timeouts.
	 */
	boolean timeoutConfigured = false;
	int connectTimeout = defaultTimeout;
	int readTimeout = defaultTimeout;
	/**
	 * When false, handleResponse only checks for status 200 and leaves data untouched on success,
	 * and the retry path skips the body too.
	 */
	public boolean readBody = true;
	HttpCallback listener = null;
	String boundary = "";
	String lineEnd = "\r\n";

	/**
	 * Returns 10000 ms on wifi and 15000 ms otherwise; one value is used for both the connect and
	 * the read timeout.
	 */
	public static int timeoutFor(boolean isWifi) {
		if (isWifi) {
			return 10000;
		}
		return 15000;
	}

	// 将流里面的数据（例如：http返回的data对象）转换为String
	public static String readStream(InputStream data) {
		return readStream(data, charset);
	}

	/**
	 * Reads 1024 bytes at a time and decodes the whole body once. Returns null on null input or
	 * any read error.
	 */
	public static String readStream(InputStream data, String charsetName) {
		String resp = null;
		int length = 0;
		if (data != null) {
			if (charsetName == null || charsetName.equals(""))
				charsetName = charset;
			try {
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream builder = new ByteArrayOutputStream();
				// Decoding only after all bytes are collected keeps a multibyte character intact
				// when it is split across two reads.
				while ((length = data.read(buffer, 0, 1024)) != -1) {
					builder.write(buffer, 0, length);
				}
				return builder.toString(charsetName);
			} catch (Exception e) {
			}
		}
		return resp;
	}

	// SDK版本低于8时关闭HTTP持久连接
	private void disableKeepAliveOnOldSdk() {
		try {
			// Build.VERSION.SDK is a string. A parse failure is ignored and leaves keep-alive as
			// it was.
			int currentSdk = Integer.parseInt(Build.VERSION.SDK);
			if (currentSdk < 8) {
				System.setProperty("http.keepAlive", "false");
			}
		} catch (Exception ext) {
		}
	}

	// 处理返回的错误信息
	private void fillError(Exception e, HttpResult result) {
		// Every exception becomes code 500 with success false. A timeout gets the timeout text as
		// data, anything else gets the generic response text, and a null message is replaced with
		// a fixed one.
		result.code = 500;
		result.success = false;
		result.message = e.getMessage();
		// The exact class is compared, so a subclass of SocketTimeoutException takes the generic
		// branch.
		if (e.getClass().equals(SocketTimeoutException.class)) {
			result.data = Tool.getStringSafe(R.string.http_network_timerout);
			if (result.message == null)
				result.message = "socket timeout";
		} else {
			result.data = Tool.getStringSafe(R.string.http_network_response);
			if (result.message == null)
				result.message = "unknow error";
		}
	}

	// 根据默认设置，创建HTTP请求参数
	private HttpParams createParams() {
		// Builds the retry client's params from this instance's timeouts, with redirects followed.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, readTimeout);
		HttpClientParams.setRedirecting(params, true);
		return params;
	}

	// 安装使用系统默认证书校验的TrustManager
	private void installTrustManager() {
		// Replaces the process-wide default SSL socket factory with one whose server checks go to
		// PlatformTrustManager. A setup failure is swallowed and keeps the previous factory.
		TrustManager[] trustManagers = new TrustManager[] { new PlatformTrustManager(this) };
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManagers, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
		}
	}

	/**
	 * Fills result from the connection and returns its HTTP status. It returns -1 for a null or
	 * String response or an exception. A null response keeps HttpResult's defaults, success false
	 * and code 500.
	 */
	int handleResponse(HttpResult result, Object response) {
		// 处理返回结果
		int err = -1;
		try {
			if (response == null) {
				result.data = Tool.getStringSafe(R.string.http_network_start_response);
			} else if (response.getClass() == String.class) {
				result.success = false;
				result.data = Tool.getStringSafe(R.string.http_network_start_response);
				result.message = response.toString();
			} else {
				HttpURLConnection httpResponse = null;
				try {
					// 从HTTP返回中回去状态码
					httpResponse = (HttpURLConnection) response;
					// getResponseCode sends the request and waits for the status, so timeouts and
					// network errors surface here and go to fillError.
					err = httpResponse.getResponseCode();
					if (readBody == false) {
						// 不读取body，只检查是否返回200
						if (err == HttpURLConnection.HTTP_OK) {
							result.code = HttpURLConnection.HTTP_OK;
							result.success = true;
						} else {
							result.success = false;
							result.data = Tool.getStringSafe(R.string.http_network_response);
						}
					} else {
						result.success = false;
						// 如果状态码非法，默认使用500
						InputStream in = httpResponse.getErrorStream();
						// An error body or any status other than 200 counts as failure. For
						// example, a 404 with no error stream gives code 404 and the message "Http
						// Error Code is :404", while a 200 carrying an error stream is reported as
						// 500.
						if (in != null || err != HttpURLConnection.HTTP_OK) {
							if (in == null) {
								result.code = (err == HttpURLConnection.HTTP_OK) ? 500 : err;
								result.data = Tool.getStringSafe(R.string.http_network_response);
								result.message = "Http Error Code is :" + result.code;
							} else {
								result.code = (err == HttpURLConnection.HTTP_OK) ? 500 : err;
								result.data = Tool.getStringSafe(R.string.http_network_response);
								// 从错误流里读取错误信息，需要UTF-8
								result.message = readStream(in);
								try {
									in.close();
								} catch (IOException e) {
								}
							}
						} else {
							in = httpResponse.getInputStream();
							if (in != null) {
								// 读取返回资料
								result.code = HttpURLConnection.HTTP_OK;
								// The body loses br tags and line breaks, so "a<br/>b\r\nc"
								// becomes "abc".
								result.data = HttpGetHelper.readStream(in);
								if (result.data != null) {
									if (result.data.indexOf("<br/>") > 0) {
										result.data = result.data.replaceAll("<br/>", "");
									}
									if (result.data.indexOf("<br />") > 0) {
										result.data = result.data.replaceAll("<br />", "");
									}
									result.data = result.data.replace("\r\n", "").replace("\n", "");;
								}
								try {
									in.close();
								} catch (IOException e) {
								}
								result.success = true;
							} else {
								result.success = false;
								result.data = Tool.getStringSafe(R.string.http_network_response);
								result.message = "NetWork Request Entity is empty!";
							}
						}
					}
				} catch (Exception eex) {
					// 其他错误处理
					fillError(eex, result);
					// Returning -1 makes get return at once, so no proxy retry follows.
					err = -1;
				} finally {
					if (httpResponse != null) {
						try {
							httpResponse.disconnect();
						} catch (Exception ex) {
						}
					}
				}
			}
		} finally {

		}
		return err;
	}

	/**
	 * Returns a filled HttpResult; exceptions are turned into code 500 by fillError rather than
	 * thrown.
	 */
	public HttpResult get(String url) {
		// get方式请求HTTP请求
		HttpResult httpResult = new HttpResult();
		HttpClient client = null;
		try {
			if (timeoutConfigured == false) {
				applyTimeouts(true);
			}
			Object obj = openConnection(url, false);
			int err = handleResponse(httpResult, obj);
			// Only a non-200 status without success goes on to the fallback. A 502 continues,
			// while -1 from an exception or a 200 returns here.
			if (err == -1 || err == HttpURLConnection.HTTP_OK || httpResult.success) {
				return httpResult;
			}
			Tool.updateNetworkState();
			if (Tool.networkState != 4) {
				return httpResult;
			}
			// This turns off redirect following for HttpURLConnection process-wide, while the
			// retry client follows redirects through createParams.
			HttpURLConnection.setFollowRedirects(false);
			HttpParams params = createParams();
			int tryCount = 2;// 最多尝试两遍
			// At most two attempts are made. A non-200 status loops again, a 200 sets success and
			// stops, and any exception records the error and stops.
			while (tryCount > 0) {
				try {
					tryCount--;
					client = new DefaultHttpClient(params);
					HttpHost proxy = new HttpHost(Data.wapGateway(), 80, "http");
					HttpHost target = new HttpHost(Proxy.getDefaultHost(), Proxy
							.getPort(ApplicationBase.instance));
					client.getParams().setParameter(ConnRouteParams.DEFAULT_PROXY, proxy);
					HttpGet httpGet = new HttpGet(url);
					HttpResponse response = client.execute(target, httpGet);
					if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
						if (readBody) {
							httpResult.data = EntityUtils.toString(response.getEntity(), "UTF-8");
							if (httpResult.data.indexOf("<br/>") > 0) {
								httpResult.data = httpResult.data.replaceAll("<br/>", "");
							}
							if (httpResult.data.indexOf("<br />") > 0) {
								httpResult.data = httpResult.data.replaceAll("<br />", "");
							}
							httpResult.data = httpResult.data.replace("\r\n", "").replace("\n", "");
						}
						httpResult.success = true;
						break;
					}
				} catch (Exception exc) {
					fillError(exc, httpResult);
					break;
				}
			}
		} catch (Exception eexc) {
			fillError(eexc, httpResult);
		} finally {
			if (client != null) {
				try {
					ClientConnectionManager mgr = client.getConnectionManager();
					mgr.shutdown();
				} catch (Exception ezex) {
				}
			}
		}
		return httpResult;
	}

	/**
	 * Configures a connection but does not connect. It returns null on a malformed URL or an open
	 * failure, which handleResponse turns into a failed result.
	 */
	HttpURLConnection openConnection(String url, Boolean multipart) {
		HttpURLConnection conn = null;
		try {
			disableKeepAliveOnOldSdk();
			URL myUrl = new URL(url);
			// 检测协议类型
			if ("https".equals(myUrl.getProtocol())) {
				// 校验证书
				installTrustManager();
				// The default SSL factory is replaced before opening, so this connection picks up
				// PlatformTrustManager, and the shared verifier is then set on it.
				HttpsURLConnection sslConn = (HttpsURLConnection) myUrl.openConnection();
				sslConn.setHostnameVerifier(hostnameVerifier);
				conn = sslConn;
			} else {
				// 创建http连接
				conn = (HttpURLConnection) myUrl.openConnection();
			}
			HttpURLConnection.setFollowRedirects(false);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoInput(true);
			// Output only for a multipart body: DoOutput true turns a GET into a POST on Android.
			conn.setDoOutput(multipart);
			conn.setUseCaches(false);
			// 设置请求头
			conn.setRequestProperty("Connection", "Close");
			conn.setRequestProperty("Charset", HttpGetHelper.charset);
			conn.setRequestProperty("Content-Type", multipart ? ("multipart/form-data;boundary=" + boundary) : "application/x-www-form-urlencoded");
			return conn;
		} catch (Exception e) {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Explicit timeouts mark the instance as configured, so get no longer overrides them with the
	 * wifi default.
	 */
	public void setTimeouts(int connect, int read) {
		connectTimeout = connect;
		readTimeout = read;
		timeoutConfigured = true;
	}

	void applyTimeouts(boolean isWifi) {
		int timeout = timeoutFor(isWifi);
		setTimeouts(timeout, timeout);
	}
}
