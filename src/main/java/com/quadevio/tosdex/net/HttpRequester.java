/*
 * Performs one blocking HTTP request described by a request map and writes the outcome back into
 * that same map. sendRequest reads the method, the url and any credentials and params from the
 * map. When both credentials are present it installs them as the process-wide default
 * Authenticator. A 200 reply stores the body under source and returns true, and a thrown exception
 * stores its message under error.
 */
package com.quadevio.tosdex.net;

import com.quadevio.libs.log.AppLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;

public class HttpRequester {
	
	String logTag = "Stan";
	
	public HttpRequester(boolean verbose) {
		super();
		
		AppLogger.logEnter(logTag);
	}
	
	public boolean sendRequest(Hashtable<String, Object> request) {
		AppLogger.logEnter(logTag);
		
		boolean result = false;
		String method = (String) request.get("method");
		String urlstr = (String) request.get("url");
		
		//取得認證
		if (request.containsKey("username") && request.containsKey("password")) {
			//存在 認證資訊
			Authenticator.setDefault(new ProxyAuthenticator(this, request));
		}
		
		//連結
		try {
			URL url = new URL(urlstr);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setReadTimeout(5000);
			con.setConnectTimeout(5000);
			
			// Only the exact lowercase "get" gives a GET; any other method string, including
			// "GET", is sent as a POST with a body.
			if (method.equals("get")) {
				con.setRequestMethod("GET");
			} else {
				con.setRequestMethod("POST");
				con.setDoOutput(true);
			}
			
			if (! method.equals("get")) {
				OutputStream os = con.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				List<PostParam> params = (List<PostParam>) request.get("params");
				String str = "";
				
				// Each value is URL-encoded as UTF-8 and the pairs are joined with &, so [(a, "x
				// y"), (b, "1")] becomes a=x+y&b=1; keys are written as given.
				for (int i = 0; i < params.size(); i++) {
					if (i != 0) {
						str = str + "&";
					}
					
					str = str + (params.get(i).key + "=" + URLEncoder.encode(params.get(i).value, "UTF-8"));
				}
				
				writer.write(str);
				writer.flush();
				writer.close();
				os.close();
			}
			
			// Any status other than 200 returns false without setting error.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			} else {
				// Read InputStream
				result = true;
				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String srcBuff = "";
				String lineBuff = "";
				
				// readLine strips line endings, so the lines are joined with no separator between
				// them.
				while ((lineBuff = reader.readLine()) != null) {
					srcBuff = (srcBuff + lineBuff);
				}
				
				reader.close();
				request.put("source", srcBuff);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			String message = e1.getMessage();
			
			if (message != null) {
				request.put("error", message);
			}
		}
		
		return result;
	}
	
}
