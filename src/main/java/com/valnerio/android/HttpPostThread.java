/*
 * POSTs owner.pendingText for a Data owner on a background thread, storing the reply in
 * owner.responseText. Failures set needsRetry and retry while retryCount stays positive. The final
 * attempt goes through owner.toIntranetUrl with an X-Online-Host header. The result is parsed into
 * Data.retVal/resultMsg, or passed on raw, and then sent to owner.handler as requestTag.
 */
package com.valnerio.android;

import android.os.Message;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Posts pendingText for Data, retrying while needsRetry is set and retryCount stays positive.
 */
class HttpPostThread extends Thread
{
	final Data owner;

	HttpPostThread(Data data)
	{
		this.owner = data;
	}

	@Override
	public void run()
	{
		do
		{

			URL url = null;
			try
			{
				owner.needsRetry = false;

				HttpURLConnection httpConn;
				owner.retryCount--;
				// While retryCount is still positive after the decrement, fullUrl is used
				// directly; at zero or below, the intranet form is used. Example: 3 gives a direct
				// attempt at 2; a non-200 reply drops it to 1; the next pass reaches 0 and uses
				// the intranet URL.
				if (owner.retryCount > 0)
				{
					url = new URL(owner.fullUrl);
					httpConn = (HttpURLConnection) (url.openConnection());
				} else
				{
					try
					{
						url = new URL(owner
								.toIntranetUrl(owner.fullUrl));
					} catch (MalformedURLException e)
					{
						e.printStackTrace();
					}
					httpConn = (HttpURLConnection) (url.openConnection());
					httpConn.setRequestProperty("X-Online-Host",
							owner.getHost(owner.fullUrl));
				}

				owner.isBitmapReply = false;
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);
				httpConn.setUseCaches(false);
				httpConn.setRequestMethod("POST");
				httpConn.setRequestProperty("Connection", "Keep-Alive");
				httpConn.setRequestProperty("Charsert", "UTF-8");

				// The body is encoded with the platform default charset.
				httpConn.getOutputStream().write(owner.pendingText.getBytes());
				httpConn.getOutputStream().flush();
				httpConn.getOutputStream().close();

				httpConn.setConnectTimeout(1000 * 40); // 超时设置
				owner.contentType = httpConn.getContentType();

				if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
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
					// Success ends the loop because needsRetry is still false.
					continue;
				}
				// Failures consume a second retry on top of the one taken at the start of the
				// pass.
				owner.retryCount--;
				owner.needsRetry = true;
			} catch (Exception e)
			{
				owner.retryCount--;
				owner.needsRetry = true;
			}

		} while (owner.needsRetry && owner.retryCount > 0);

		// A message is built even after every attempt fails; in that case responseText keeps
		// whatever it held before this thread ran.
		Message m = new Message();
		if (!owner.isRawReply)
		{
			// A body lacking "<retVal>" sets retVal "1" and a fixed error text instead of being
			// parsed.
			if (owner.responseText.indexOf("<retVal>") > -1)
				owner.parseResponse(owner.responseText);
			else
			{
				Data.retVal = "1";
				Data.resultMsg = "网络返回值错误,请返回重试";
			}
			m.what = owner.requestTag;
		} else
		{
			Data.resultMsg = owner.responseText;
			m.what = owner.requestTag;
		}
		if (owner.handler != null)
			owner.handler.sendMessage(m);
		// The pending flag is cleared whether or not a handler received the message.
		Data.isRequestPending = false;
	}
}
