/*
 * Wraps a single shared Apache HttpClient for synchronous GET, POST and raw-stream requests.
 * getHttpClient builds the client lazily the first time it is needed. get and post turn each reply
 * into an HttpResponseData through fillResult: a body and status 0 on 200, no body and 304 on 304,
 * otherwise the status code. Transport failures set the status to -1.
 */
package com.valnerio.androidzb.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.valnerio.androidzb.model.HttpResponseData;

public class HttpClientHelper
{
	/**
	 * Static, so every helper instance reuses one client and its pooled connection manager.
	 */
	private static HttpClient client = null;
	/**
	 * Ten seconds, in milliseconds, used for both connect and read timeouts.
	 */
	private static Integer timeout = 10000;
	
	public static HttpClient getHttpClient()
	{
		if (client == null) {
		        HttpParams params = new BasicHttpParams();
		
		        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		        HttpProtocolParams.setUseExpectContinue(params, true);
		        HttpProtocolParams.setUserAgent(params, "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) " +
		        		"AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		
		        SchemeRegistry schReg = new SchemeRegistry();
		        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		        // The thread-safe manager lets AsyncTasks on several threads share the one client.
		        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
		
		        // Timeouts are set on the same params object that is later handed to
		        // DefaultHttpClient, so they apply even though they come after the manager is
		        // created.
		        params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);
		        params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
		
		        client = new DefaultHttpClient(conMgr, params);
		        // The system proxy (http.proxyHost/http.proxyPort), as Android's own client follows it.
		        ((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(schReg, ProxySelector.getDefault()));
		}
		
		return client;
	}
	
	/**
	 * Maps 200 to status 0 with the body read as a string, and 304 to 304 with no body. Other
	 * codes are kept as they are, except 0, which becomes -1.
	 */
	private void fillResult(HttpResponse response, HttpResponseData result, Integer statusCode) throws IOException
    {
        if (statusCode == HttpStatus.SC_OK) {
        	result.body = EntityUtils.toString(response.getEntity());
           	result.status = 0;
        } else if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
          	result.body = null;
           	result.status = HttpStatus.SC_NOT_MODIFIED;
        } else {
           	result.status = statusCode == 0 ? -1 : statusCode ;
           	result.body = null;
        }
        // The entity of a non-200 reply is consumed so that its pooled connection is released for
        // reuse.
        if (statusCode != HttpStatus.SC_OK && response.getEntity() != null)
            response.getEntity().consumeContent();
    }
	
	
    /**
     * The url field is set only after execute returns, so it stays unset when the request throws.
     * text is copied through untouched for the caller.
     */
    public HttpResponseData get(String url, String text)
    {
    	
    	HttpGet get = new HttpGet(url);
    	HttpResponseData responseData = new HttpResponseData();
    	responseData.text = text;
    	client = getHttpClient();

        try 
        {
            HttpResponse response = client.execute(get);
            responseData.url = url;
            
            fillResult(response, responseData, response.getStatusLine().getStatusCode());
        } catch (ClientProtocolException err) {
           responseData.status = -1;
           err.printStackTrace();
        } catch (IOException err) {
           responseData.status = -1;
           err.printStackTrace();
        }

        return responseData;
    }
    
    /**
     * params is URL-encoded as a UTF-8 form body. Unlike get, url and text are set before the
     * request is sent.
     */
    public HttpResponseData post(String url, List params, String text)
    {
        HttpResponseData responseData = new HttpResponseData();
        responseData.url = url;
        responseData.text = text;
        HttpPost post = new HttpPost(url);
        client = getHttpClient();

        try {
            post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            
            HttpResponse response = client.execute(post);
            fillResult(response, responseData, response.getStatusLine().getStatusCode());
           
        } catch (UnsupportedEncodingException e ) {
           responseData.status = -1;
           e.printStackTrace();
        } catch (IOException e) {
           responseData.status = -1;
           e.printStackTrace();
        }

        return responseData;
    }
    
    /*
     * @param   url Given url
     * @return  Response stream
     * */
    public InputStream getStream(String url)
    {
    	InputStream stream = null;
    	HttpClient httpclient = getHttpClient();
    	HttpGet httpGet = new HttpGet(url);
    	
        try {
        	HttpResponse httpResponse = httpclient.execute(httpGet);
        	HttpEntity entity = httpResponse.getEntity();
        	Integer resStatus = httpResponse.getStatusLine().getStatusCode();
         
        	// Only a 200 reply hands back the live content stream, which the caller must read and
        	// close. Other replies are drained and null is returned. Null is also returned on I/O
        	// failure.
        	if (resStatus == HttpStatus.SC_OK) {
        	   stream = entity.getContent();
        	} else if (entity != null) {
        	   entity.consumeContent();
        	}
        	
        } catch (ClientProtocolException e) {
           e.printStackTrace();       
        } catch (IOException e) {
           e.printStackTrace();
        }      
        
        return stream;
    }
}
