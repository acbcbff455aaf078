/*
 * Reports a crash in two steps. reportCrash broadcasts an intent with msgWhat 10 and starts a
 * CrashReportThread, which calls buildCrashReport and then sendBugReport. The report is plain text
 * holding device info, the crash index, the sub-channel, the error message and the stack trace.
 * sendBugReport posts it as a form along with a name field, a derived MD5 field, the client
 * version and the current TCP host. That call blocks for up to the 20 s connect and read timeouts.
 */
package com.valnerio.android;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.valnerio.androidzb.config.AppState;
import com.valnerio.tcp.TcpCallClient;

public class CrashReporter {
    /**
     * The broadcast goes out first, and the network send runs on its own thread, so the caller is
     * not held up by the upload.
     */
    public static void reportCrash(int index, Throwable error) {
        Intent intent = new Intent("com.valnerio.androidzb.AlicallService");
        intent.putExtra("msgWhat", 10);
        ApplicationBase.instance.sendBroadcast(intent);
        new CrashReportThread(index, error).start();
    }

    static void sendBugReport(String report) {
        HttpPost httppost = null;
        try {
            new DefaultHttpClient();
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            HttpClient httpclient = new DefaultHttpClient(params);
            // The endpoint is the base URL from Data with a fixed path appended.
            httppost = new HttpPost(new StringBuilder(String.valueOf(Data.getBaseUrl())).append("/NewInface/Zb/buginfo_api.asp").toString());
            List<NameValuePair> form = new ArrayList<NameValuePair>(5);
            String name = "66666666";
            // The username field keeps its fixed default unless Data.userName is null or empty and
            // the IMEI is non-empty; only then is the IMEI sent.
            if ((Data.userName == null || "".equals(Data.userName)) && Flash.imei != null && !"".equals(Flash.imei)) {
                name = Flash.imei;
            }
            form.add(new BasicNameValuePair("username", name));
            // pwd is the MD5 of fixed text around the chosen name and client version, so it
            // changes whenever either of them changes.
            form.add(new BasicNameValuePair("pwd", Tool.md5(new StringBuilder(String.valueOf("vnr8#")).append(name).append(Data.clientVersion).append("$%^#$").toString())));
            form.add(new BasicNameValuePair("ver", Data.clientVersion));
            form.add(new BasicNameValuePair("ip", TcpCallClient.host));
            form.add(new BasicNameValuePair("error", report));
            httppost.setEntity(new UrlEncodedFormEntity(form));
            // The response is never read; aborting afterwards releases the connection.
            httpclient.execute(httppost);
            if (httppost != null) {
                try {
                    httppost.abort();
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            // Exceptions are dropped silently after aborting, so a failed upload leaves no trace;
            // only non-Exception throwables are rethrown.
            if (httppost != null) {
                try {
                    httppost.abort();
                } catch (Exception e3) {
                }
            }
        } catch (Throwable th) {
            if (httppost != null) {
                try {
                    httppost.abort();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
    }

    static String buildCrashReport(int crashIndex, Throwable error) {
        StringBuilder sb = new StringBuilder();
        sb.append(MoreTop.getDeviceInfo());
        // The prefix is inserted at index 0 after the device info has been appended, so it ends up
        // in front of it.
        sb.insert(0, "Phone Sets：");
        sb.append("\nindex:" + crashIndex + "\n");
        sb.append("\n" + "-LINKID:" + (AppState.subChannel == null ? "" : AppState.subChannel) + "\n");
        // A null message becomes empty text, so the line always reads "msg:" followed by the text.
        sb.append("msg:" + (error.getMessage() == null ? "" : error.getMessage()) + "\n");
        sb.append("Stack:" + Log.getStackTraceString(error));
        return sb.toString();
    }
}
