/*
 * Performs an HTTP GET of owner.fullUrl, writing the outcome into fields of the shared Data owner
 * (contentType, responseCode, errorLog, responseText, needsRetry, retryCount). A WML content type
 * or a non-200 code requests another pass. If the retry budget runs out on a retry request, or an
 * exception occurs with retryCount above 1, the whole request is started again through
 * owner.startAsyncRequest and this thread stops without reporting. Otherwise it reports like the
 * check thread: either an update body for server-config requests, or a parsed or error result in
 * Data.resultMsg sent as requestTag.
 */
package com.valnerio.android;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Performs the GET for Data, retrying while needsRetry is set and retryCount stays positive, then
 * reports through owner.handler.
 */
class HttpGetThread extends Thread
{
	final Data owner;

	private final Context context;
	/**
	 * context, handler, tag and retryTimes are only forwarded to startAsyncRequest on a restart;
	 * result messages go through owner.handler.
	 */
	private final Handler handler;
	private final String tag;
	private final int retryTimes;

	HttpGetThread(Data data, Context context, Handler handler, String tag,
			int retryTimes)
	{
		this.owner = data;
		this.context = context;
		this.handler = handler;
		this.tag = tag;
		this.retryTimes = retryTimes;
	}

	@Override
	public void run()
	{
		try
		{
			do
			{
				URL url;
				owner.needsRetry = false;
				owner.retryCount--;
				try
				{
					url = new URL(owner.fullUrl);

				} catch (Exception e)
				{
					Data.writeLogFile("===url创建报错=====e==" + e.getMessage());
					// A bad URL leaves url null, so openConnection throws, and the outer catch
					// handles it as a failed request.
					url = null;
				}
				HttpURLConnection httpConn = (HttpURLConnection) url
						.openConnection();

				owner.isBitmapReply = false;
				httpConn.setRequestMethod("GET");

				// 4.0以前的方式
				if (Flash.sdkLevel < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{
					String replaceUrl = "";

					replaceUrl = Data.getBaseUrl();

					// Below API 14, X-Online-Host is Data.getBaseUrl() and fixed browser-style
					// headers are added; otherwise only host:port is sent.
					httpConn.addRequestProperty("X-Online-Host", replaceUrl);
					httpConn
							.addRequestProperty("User-Agent",
									"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
					httpConn.addRequestProperty("Accept", "*/*");
					httpConn.addRequestProperty("Cache-Control", "no-cache");
					httpConn.addRequestProperty("Connection", "keep-alive");
				} else
				{// 4.0以后的方式
					String hosturl = url.getHost() + ":" + url.getPort();
					httpConn.addRequestProperty("X-Online-Host", hosturl);
				}
				httpConn.setDoOutput(false);
				httpConn.setUseCaches(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setDoInput(true);
				httpConn.connect();
				httpConn.setConnectTimeout(1000 * 20); // 超时设置
				owner.contentType = httpConn.getContentType();
				// If getResponseCode throws, owner.responseCode keeps its earlier value, and that
				// value decides the branch below.
				int code = 200;
				try
				{
					code = httpConn.getResponseCode();
					owner.responseCode = code;
				} catch (Exception e1)
				{
					Data.writeLogFile("==netCode==error==e="
							+ e1.getMessage());
				}
				// errorLog grows by one "Code= Type=" entry per pass and is emptied only by a
				// non-WML 200 response.
				owner.errorLog = owner.errorLog + " Code=" + owner.responseCode
						+ " Type=" + owner.contentType;
				if (owner.responseCode == HttpURLConnection.HTTP_OK)
				{
					String strContentType = "";
					try
					{
						strContentType = httpConn
								.getHeaderField("Content-Type");
					} catch (Exception e2)
					{
						Data.writeLogFile("==netCode==contectType==e="
								+ e2.getMessage());
					}
					if (strContentType == null)
						strContentType = "";
					if (strContentType.trim().indexOf("vnd.wap.wml") >= 0)
					{
						// A WML reply consumes a second retry in the same pass. Example:
						// retryCount 3 drops to 2, then to 1; the next pass drops it to 0 and the
						// loop ends with needsRetry set.
						owner.needsRetry = true;
						owner.retryCount--;
						Data.writeLogFile("==netCode==contectType===" + strContentType);
					} else
					{
						owner.errorLog = "";
						// Non-bitmap bodies are read fully as text with the platform charset;
						// bitmap bodies set isBitmapReply and are read but not stored.
						if (owner.contentType.indexOf("image/bmp") < 0)
						{
							InputStream is = httpConn.getInputStream();// 获取随之响应返回的数据流
							BufferedInputStream bis = new BufferedInputStream(is); // 包装一下数据流
							ByteArrayBuffer baf = new ByteArrayBuffer(100);
							int read;
	
							while ((read = bis.read()) != -1)
							{ // 接受数据循环
								baf.append((byte) read);
							}
	
							try
							{
								Thread.sleep(100);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
	
							owner.responseText = new String(baf.toByteArray());// 把响应转换为字符串
	
							bis.close();
							is.close();
						} else
						{
							owner.isBitmapReply = true;
							int contentLength = httpConn.getContentLength();
							if (contentLength > 0)
							{
								InputStream temInput = httpConn.getInputStream();
								ByteArrayBuffer imgData = new ByteArrayBuffer(512);
								int indivRead = 0;
								byte[] temData = new byte[512];
	
								while (imgData.length() < contentLength
										&& (indivRead = temInput.read(temData, 0,
												Math.min(temData.length, contentLength
														- imgData.length()))) > 0)
								{
									imgData.append(temData, 0, indivRead);
								}
							}
						}
						// Success zeroes retryCount with needsRetry false, so the restart check
						// below is not taken.
						owner.retryCount = 0;
					}
				
				} else
				{
					try
					{
						Data.writeLogFile("===netCode==" + owner.responseCode
								+ "   url--1279=" + owner.fullUrl);
					} catch (Exception e1)
					{
					}
					owner.needsRetry = true;
				}
				if (Data.isRequesting)
				{
					Data.isRequestPending = false;
					owner.needsRetry = false;
					owner.retryCount = 0;
				}
			} while (owner.needsRetry && owner.retryCount > 0);
			// Only an exhausted budget with a pending retry restarts the request; a count pushed
			// below zero by a WML pass skips the restart and falls through to reporting.
			if (owner.retryCount == 0 && owner.needsRetry)
			{
				owner.startAsyncRequest(context, handler, tag, retryTimes);
				return;
			}
		} catch (Exception e)
		{
			try
			{
				Data.writeLogFile("   url--1698=" + owner.fullUrl
						+ "   http  error==   " + e.getMessage());
			} catch (Exception e2)
			{
			}
			System.out.println("-------data----------" + "net  1701"
					+ "    http  error==   " + e.getMessage()
					+ "      =reConnectTimes==" + owner.retryCount);
			// An exception restarts the request only while more than one retry remains; otherwise
			// it reports, marking a timeout when the message says "timed out".
			if (owner.retryCount > 1)
			{
				owner.startAsyncRequest(context, handler, tag,
						retryTimes);
				return;
			} else
			{
				String strNetMsg = e.getMessage();
				if (null != strNetMsg && strNetMsg.indexOf("timed out") > -1)
					owner.isTimeout = true;
			}
		}
		if (Data.isRequesting)
			Data.isRequestPending = false;
		else
		{
			if (owner.isServerConfig)
			{
				if (owner.handler != null)
				{
					Message m = new Message();
					// Server-config requests get the body only when it contains "<update>", else
					// an empty string.
					m.what = owner.requestTag;
					if ((null == owner.responseText)
							|| (owner.responseText.indexOf("<update>") <= -1))
						m.obj = "";
					else
						m.obj = owner.responseText;
					owner.handler.sendMessage(m);
				}
			} else
			{
				if (!owner.isBitmapReply)
				{
					// Without isRawReply, a body lacking "<retVal>" sets retVal "1" and a network
					// error message; with it, such a body is passed on as the message.
					if (!owner.isRawReply)
						if (owner.responseText.indexOf("<retVal>") > -1)
						{
							owner.parseResponse(owner.responseText);
						} else
						{
							Data.retVal = "1";
							if (owner.isTimeout)
								Data.resultMsg = "网络连接超时,请检查网络并重试.";
							else
							{
								if (owner.errorLog != null
										&& !"".equals(owner.errorLog))
									Data.resultMsg = "网络链接异常,"
											+ "请检查网络." + owner.errorLog;
								else
									Data.resultMsg = "网络链接异常,"
											+ "请检查网络.";
								try
								{
									Data.writeLogFile("===netCode=="
											+ owner.responseCode + "    url--1751="
											+ owner.fullUrl);
								} catch (Exception e2)
								{
								}
							}
						}
					else if (owner.responseText.indexOf("<retVal>") > -1)
					{
						owner.isStatusReply = true;
						owner.parseResponse(owner.responseText);
					} else
					{
						Data.resultMsg = owner.responseText;
					}
				}
				// Bitmap replies skip parsing but still send the existing resultMsg as requestTag.
				if ((!Data.isRequesting) && (owner.handler != null))
				{
					Message m = new Message();
					m.what = owner.requestTag;
					m.obj = Data.resultMsg;
					owner.handler.sendMessage(m);
				}
			}
			Data.isRequestPending = false;
		}
	}
}
