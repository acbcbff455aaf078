/*
 * Runs one HTTP check for a Data owner on a background thread, starting only when
 * Data.getNetworkType reports a positive mode. It calls owner.httpGet with fullUrl and retries
 * while needsRetry is set and retryCount stays positive. A text body goes into owner.responseText;
 * an image/bmp body is read but only flagged. The outcome is then reported to owner.handler as
 * requestTag, unless Data.isRequesting is set.
 */
package com.valnerio.android;

import android.content.Context;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

class HttpCheckThread extends Thread
{
	final Data owner;

	private final Context context;

	HttpCheckThread(Data data, Context context)
	{
		this.owner = data;
		this.context = context;
	}

	@Override
	public void run()
	{
		try
		{
			// A mode of zero or less skips the request, but the reporting step below still runs on
			// whatever responseText holds.
			owner.urlMode = Data.getNetworkType(context);
			if (owner.urlMode > 0)
			{
				do
				{
					owner.needsRetry = false;
					// retryCount is consumed before each attempt, so a starting value of 3 allows
					// at most three attempts.
					owner.retryCount--;
					if (owner.httpGet(owner.fullUrl))
					{
						if (owner.contentType.indexOf("image/bmp") < 0)
						{
							InputStream is = owner.connection
									.getInputStream();// 获取随之响应返回的数据流
							BufferedInputStream bis = new BufferedInputStream(is); // 包装一下数据流
							ByteArrayBuffer baf = new ByteArrayBuffer(100);
							int read;

							while ((read = bis.read()) != -1)
							{ // 接受数据循环
								baf.append((char) read);
							}

							try
							{
								// The 100 ms pause falls between reading the body and decoding it;
								// the bytes are already fully read by then.
								Thread.sleep(100);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}

							owner.responseText = new String(baf
									.toByteArray());// 把响应转换为字符串

							bis.close();
							is.close();
							owner.connection = null;
						} else
						{
							// The body is read in chunks of up to 512 bytes until contentLength is
							// reached. Example: a length of 1300 reads 512, 512, then 276. The
							// bytes stay in a local buffer.
							owner.isBitmapReply = true;
							int contentLength = owner.connection
									.getContentLength();
							if (contentLength > 0)
							{
								InputStream temInput = owner.connection
										.getInputStream();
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
						// Zeroing retryCount after any successful response ends the loop, whatever
						// needsRetry holds.
						owner.retryCount = 0;
					} else
						owner.needsRetry = true;
					// While Data.isRequesting is set, each pass clears the pending flag and
					// cancels further retries.
					if (Data.isRequesting)
					{
						Data.isRequestPending = false;
						owner.needsRetry = false;
						owner.retryCount = 0;
					}
				} while (owner.needsRetry && owner.retryCount > 0);
			}

		} catch (Exception e)
		{
			System.out.println("net" + "  551" + "     http  error==   "
					+ e.getMessage());

			String strNetMsg = e.getMessage();
			// Only an exception message containing "timed out" marks the request as timed out,
			// which selects the timeout message below.
			if (null != strNetMsg && strNetMsg.indexOf("timed out") > -1)
				owner.isTimeout = true;
		}
		// While Data.isRequesting is set, nothing is sent; the pending flag is just cleared.
		if (Data.isRequesting)
			Data.isRequestPending = false;
		else
		{
			if (owner.isServerConfig)
			{
				if (owner.handler != null)
				{
					Message m = new Message();
					m.what = owner.requestTag;
					// For a server-config request, the body is passed on only if it contains
					// "<update>"; otherwise an empty string is sent.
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
					System.out.println("net" + "  842" + "      backString==   "
							+ owner.responseText);
					// For a normal reply, a body with "<retVal>" is parsed. Otherwise retVal
					// becomes "1", and resultMsg becomes a timeout or network-error text, with
					// errorLog appended when it is not empty.
					if (!owner.isRawReply)
						if ((null != owner.responseText)
								&& (owner.responseText.indexOf("<retVal>") > -1))
						{
							owner.parseResponse(owner.responseText);
						} else
						{
							Data.retVal = "1";
							if (owner.isTimeout)
								Data.resultMsg = "网络连接超时,请检查网络并重试.";
							else
							{
								if (null != owner.errorLog
										&& !"".equals(owner.errorLog))
									Data.resultMsg = "网络链接异常,"
											+ "请检查网络." + owner.errorLog;
								else
									Data.resultMsg = "网络链接异常,"
											+ "请检查网络.";
								try
								{
									Data.writeLogFile("===netCode="
											+ owner.responseCode
											+ "==========strNetMsg=="
											+ owner.errorLog
											+ "    url--1046=" + owner.fullUrl
											+ " strNetMsg==" + owner.errorLog);
								} catch (Exception e2)
								{
								}
							}
						}
					else if (owner.responseText.indexOf("<retVal>") > -1)
					{
						// In raw mode, a body with "<retVal>" is still parsed but flagged as a
						// status reply; any other body becomes resultMsg unchanged.
						owner.isStatusReply = true;
						owner.parseResponse(owner.responseText);
					} else
					{
						Data.resultMsg = owner.responseText;
					}
				}
				// Bitmap replies skip the parsing but still send the current resultMsg.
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
