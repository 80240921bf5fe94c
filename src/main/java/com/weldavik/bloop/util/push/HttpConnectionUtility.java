/*
 * Sends HTTP requests through HttpURLConnection and returns only the response status code, never
 * the body. getDataFromUrl encodes a parameter map with makeParameters. For GET it appends the
 * encoded string as a query and passes no body; for any other method it sends the string as the
 * request body through getDataFromUrlRaw. getStringFromStream separately reads a stream line by
 * line into one string.
 */
package com.weldavik.bloop.util.push;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpConnectionUtility { 

	public final static int ABORT_REQUEST = 0;
	public final static int RETRY_REQUEST = 1;
	public final static String REQUEST_GET = "GET";
	public final static String REQUEST_POST = "POST";

	public static int getDataFromUrl(String url, String method, Map<String, String> parameters, Map<String, String> headers) throws UnsupportedEncodingException, IOException {
		String params = makeParameters(parameters);
		if (REQUEST_GET.equals(method)) {
			if (params != "") {
				url += "?" + params;
			}
			// A null body keeps getDataFromUrlRaw from calling setDoOutput, which in
			// HttpURLConnection would turn the GET into a POST.
			params = null;
		}
		return getDataFromUrlRaw(url, method, params, headers);
	}

	public static int getDataFromUrlRaw(String url, String method, String parameters, Map<String, String> headers ) throws IOException {
		URL obj = new URL(url);
		HttpURLConnection con = (HttpURLConnection) obj.openConnection();
		// optional default is GET
		con.setRequestMethod(method);
		if (headers != null && headers.size() > 0) {
			for (String key : headers.keySet()) {
				con.setRequestProperty(key, headers.get(key));
			}
		}
		if (parameters != null) {
			con.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			wr.writeBytes(parameters);
			wr.flush();
			wr.close();
		} 
		int responseCode;
		try {
			responseCode = con.getResponseCode();
		} catch (IOException e) {
			// retry once to read the response code
			e.printStackTrace();
			responseCode = con.getResponseCode();
		}
		con.disconnect();
		return responseCode;
	}

	public static String getStringFromStream(InputStream inStream) throws IOException {
		if (inStream != null) {
			String inputLine;
			BufferedReader in = new BufferedReader(new InputStreamReader(inStream));

			StringBuffer response = new StringBuffer();

			// readLine strips line terminators, so a stream holding "a\nb" comes back as "ab".
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();

			return response.toString();
		} else {
			return "";
		}
	}

	public static String makeParameters(Map<String,String> list) throws UnsupportedEncodingException {
		String toBeReturn = "";
		if(list != null && list.size()>0)
		{
			for(String key:list.keySet())
			{
				// Only values are URL-encoded; keys are written as given.
				toBeReturn+=(key+"="+ URLEncoder.encode(list.get(key), "UTF-8")+"&");
			}
			// Drops the trailing ampersand, so {a=1, b=x y} gives "a=1&b=x+y", in the order of the
			// map's key iteration.
			toBeReturn = toBeReturn.substring(0, toBeReturn.length()-1);
		}
		return toBeReturn;
	}

}
