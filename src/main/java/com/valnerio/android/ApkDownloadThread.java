/*
 * Downloads a file by HTTP GET into an app-specific external directory on a background thread and
 * reports to a Handler: 2022 carries the rising percent, 2023 the saved path on completion and
 * 2024 any exception. The shared flag Data.isLoading is checked before and during the copy. Once
 * it is set, the partial file is deleted and the thread ends without a completion message.
 */
package com.valnerio.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * APK文件下载线程
 * 
 * 
 */
public class ApkDownloadThread extends Thread {
	private Handler handler;

	private String apkPath;

	private String url;

	private Context context;

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param url
	 * @param handler
	 */
	public ApkDownloadThread(Context context, String url, Handler handler) {
		this.url = url;
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Messages are handled on the handler's own thread, not this one.
	 */
	private void postStatus(int what, String obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		try {
			int download = 0;
			int oldRatio = 0;

			File dir = new File(context.getExternalFilesDir(null), "alicall");
			apkPath = dir + "/Alicall.apk";

			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			Long fileLength = response.getEntity().getContentLength();
			InputStream is = response.getEntity().getContent();
			if (!Data.isLoading) {
				// 创建目录
				File file = dir;
				if (!file.exists()) {
					file.mkdirs();
				}
				file = new File(apkPath);
				// An earlier download at the same path is removed so that the append-mode stream
				// starts from an empty file.
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				// 建文件输出字节流
				FileOutputStream fos = new FileOutputStream(apkPath, true);
				byte[] buffer = new byte[1024];
				int length = 0;
				if (!Data.isLoading) {
					while ((length = is.read(buffer)) != -1) {
						fos.write(buffer, 0, length);
						download += length;
						if (Data.isLoading) {
							if (file.exists()) {
								file.delete();
							}
							return;
						}
						// Whole percent received; for example, 51200 of 204800 bytes gives 25.
						int ratio = (int) (download * 100 / fileLength);
						// Posting only on an increase sends one message per percent step, not one
						// per 1 KB chunk.
						if (ratio > oldRatio) {
							postStatus(2022, String.valueOf(ratio));
							oldRatio = ratio;
						}
					}
					if (Data.isLoading) {
						if (file.exists()) {
							file.delete();
						}
						return;
					} else {
						// 关闭输出流和文件流
						fos.close();
						is.close();
						postStatus(2023, apkPath);
					}
				} else {
					if (file.exists()) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			postStatus(2024, null);
			Data.writeLogFile("filedown==e=" + e.getMessage());
			return;
		}
	}
}
