/*
 * Sends blocking HTTP requests and hands back the body both as a return value and, when a Handler
 * is given, as a Message. postRequest tries the direct URL first. After a non-200 reply it tries
 * once more through the WAP gateway, putting the real host in X-Online-Host. getRequest makes one
 * plain GET. Per-call state lives in instance fields, so an instance should serve one request at a
 * time.
 */
package com.valnerio.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpHelper {
    private Handler callback;
    private URL url = null;
    private String postData;
    private String requestUrl;
    private String responseBody;
    private boolean needRetry;
    private int retriesLeft;
    private int responseCode;

    // Rewrites the URL to go through the WAP gateway proxy
    private String fallbackUrl(String urlStr) {
        int pos = urlStr.indexOf("/", "http://".length() + 1);
        urlStr = new StringBuilder(String.valueOf("http://" + Data.wapGateway() + ":80/")).append(urlStr.substring(pos + 1)).toString();
        return urlStr;
    }

    private String hostOf(String urlStr) {
        int pos = urlStr.indexOf("/", "http://".length());
        return urlStr.substring("http://".length(), pos);
    }

    public String postRequest(int type, String baseUrl, String postDataStr, Handler handler, int msgId) {
        String newUrl;
        // Type 0 treats baseUrl as a path on Data.getServerUrl(); any other type uses it as a full
        // URL.
        if (type == 0) {
            newUrl = new StringBuilder(String.valueOf(Data.getServerUrl())).append(baseUrl).toString();
        } else {
            newUrl = baseUrl;
        }
        this.responseBody = "";
        this.requestUrl = newUrl;
        this.postData = postDataStr;
        // At most two tries. The decrement at the start of the loop leaves 1 on the first pass,
        // which uses the direct URL, and 0 on the second, which uses the gateway.
        this.retriesLeft = 2;
        this.callback = handler;
        this.responseCode = -1;
        do {
            HttpURLConnection conn;

            try {
                this.needRetry = false;
                this.retriesLeft--;
                if (this.retriesLeft > 0) {
                    conn = (HttpURLConnection) new URL(this.requestUrl).openConnection();
                } else {
                    URL fullUrl = null;
                    try {
                        fullUrl = new URL(fallbackUrl(this.requestUrl));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    conn = (HttpURLConnection) fullUrl.openConnection();
                    conn.setRequestProperty("X-Online-Host", hostOf(newUrl));
                }
                // This is a static setting, so it turns off redirect following for every
                // HttpURLConnection created in the process.
                HttpURLConnection.setFollowRedirects(false);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charsert", "UTF-8");
                conn.getOutputStream().write(this.postData.getBytes());
                conn.getOutputStream().flush();
                conn.getOutputStream().close();
                conn.setConnectTimeout(60000);
                // If reading the status fails, responseCode keeps its earlier value (-1 on the
                // first try), which counts as a failure and asks for a retry.
                try {
                    this.responseCode = conn.getResponseCode();
                } catch (Exception e2) {
                    Log.e("id", "===getip  e=" + e2.getMessage());
                }
                if (this.responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    StringBuffer sb = new StringBuffer();
                    BufferedReader in = new BufferedReader(new InputStreamReader(is));
                    // Lines are joined without separators, so line breaks in the body are lost.
                    while (true) {
                        String inputLine = in.readLine();
                        if (inputLine == null) {
                            break;
                        }
                        sb.append(inputLine);
                    }
                    this.responseBody = new String(sb.toString());
                    is.close();
                } else {
                    this.needRetry = true;
                    Log.e("myLog", "===getip urlStr==" + this.requestUrl + " contentCode===" + this.responseCode + "   postString=" + this.postData);
                }
            } catch (Exception e3) {
                // An exception spends an extra try: on the first pass retriesLeft drops from 1 to
                // 0, and the loop ends without the gateway attempt.
                this.retriesLeft--;
                this.needRetry = true;
            }
        } while (this.needRetry && this.retriesLeft > 0);
        // The handler gets msgId and the body, which is empty if every try failed.
        if (this.callback != null) {
            Message msg = new Message();
            msg.what = msgId;
            msg.obj = this.responseBody;
            this.callback.sendMessage(msg);
        }
        return this.responseBody + "";
    }

    /**
     * One GET with no retry. The handler must be non-null, and it receives what 0 with whatever
     * text was read, which is empty or partial on error.
     */
    public void getRequest(String urlStr, Handler handler) {
        this.callback = handler;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            this.url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) this.url.openConnection();
            HttpURLConnection.setFollowRedirects(false);
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                stringBuffer.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String response = stringBuffer.toString();
        Message msg = new Message();
        msg.what = 0;
        msg.obj = response;
        this.callback.sendMessage(msg);
    }
}
