/*
 * Posts form data, or an empty request, to a URL with Apache HttpClient and turns the reply into
 * an AdResponse. sendRequest builds a new client per call and sets the User-Agent from the public
 * userAgent field. It picks the reply type from the X-Mobile-Conv header: json when the header is
 * absent, html when it is present, and no type at all when no form pairs were sent. parseResponse
 * turns the JSON into nested HashMaps under data, body and fields, and a uuid found there is
 * stored through UserUuidStore. sendAsync sends a request with no pairs on a new SendTask thread,
 * which is how click tracking calls it.
 */
package com.android.adsymp.net;

import android.content.Context;
import android.util.Log;

import com.android.adsymp.util.AdResponse;
import com.android.adsymp.util.DebugFlags;
import com.android.adsymp.util.UserUuidStore;
import com.android.adsymp.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetServices {
	private static int requestCount = 0;
	private ExecutorService executor = Executors.newFixedThreadPool(5);

	/**
	 * Returns null on protocol, I/O or parse failures. SendTask calls it with null pairs: no body
	 * is posted, responseType stays null, and the returned AdResponse then wraps an empty map.
	 */
	AdResponse sendRequest(Context context, List<NameValuePair> nameValuePairs, String hostUrl) {

		// A fresh client per call, whose connection manager is shut down in the finally block so
		// no connections outlive the request.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// do not send the Expect: 100-continue handshake
		httpclient.removeRequestInterceptorByClass(RequestExpectContinue.class);

		HttpPost httppost = new HttpPost(hostUrl);

		// set request headers
		if (DebugFlags.enabled)
			Log.i("ASNetServices", userAgent);
		// Sent on every request; it is the empty string unless a caller sets userAgent first.
		httppost.setHeader("User-Agent", userAgent);
		httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");

		try {
			if (nameValuePairs != null) {
				for (NameValuePair nvp : nameValuePairs) {
					if (DebugFlags.enabled) 
						Log.d("ASNetServices", nvp.getName() + " => " + nvp.getValue());
				}
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			}
			if (DebugFlags.enabled) 
				Log.d("ASNetServices", "HostURL:" + hostUrl);
			HttpResponse response = httpclient.execute(httppost);
			String strResponse = EntityUtils.toString(response.getEntity());
			++requestCount;

			String trackUrl;
			// Picks the conversion endpoint from the isDevServer preference; the value is only
			// compared with hostUrl and is never requested here.
			if ( Utils.isDevServer(context))
					trackUrl =  "http://dev.tracker.example:8080/api/s/trackconversion";
			else
					trackUrl = "https://api.tracker.example/api/s/trackconversion";

			if (hostUrl.equals(trackUrl) && DebugFlags.enabled) {
				Log.d("ASNetServices", "Conversion Report Successfull");
			}


			if (DebugFlags.enabled) {
				Log.d("ASNetServices", "Response String:" + strResponse);
				Log.d("ASNetServices", "Response Conversion Header:" + response.getFirstHeader("X-Mobile-Conv"));
			}

			String responseType = null;
			Header header = response.getFirstHeader("X-Mobile-Conv");
			// Example: a request with pairs and no X-Mobile-Conv header gives "json", one with the
			// header gives "html", and a request with null pairs leaves the type null.
			if (nameValuePairs != null) {
				if (header == null) {
					responseType = "json";
				} else {
					responseType = "html";
				}
			} 
			AdResponse adResponse = new AdResponse(parseResponse(header, strResponse, responseType), responseType);
			// Any host other than the conversion endpoint, including click-tracking URLs, sets the
			// conversion-tracking preference flag.
			if(!hostUrl.equals(trackUrl)) {
				Utils.markConversionTracked(context);
			}
			// The uuid is saved only for json replies, and the raw body is parsed a second time to
			// read it.
			if (adResponse.getUuid() != null && "json".equals(responseType)) {
				saveUuidFromResponse(context, strResponse);
			}


			return adResponse;
		} catch (ClientProtocolException e) {
			// Log exception
			Log.e("ASNetServices", e.getMessage());
			return null;
		} catch (IOException e) {
			// Log exception
			Log.e("ASNetServices", e.getMessage());
			return null;
		} catch (IllegalStateException e) {
			// Log exception
			Log.e("ASNetServices", e.getMessage());
			return null;
		} catch (ParseException e) {
			if (DebugFlags.enabled) {
				e.printStackTrace();
			}
			return null;
		} finally {
			// Runs after the return value has been computed, both on success and after each caught
			// failure.
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * With no header value and type json, reads the top-level code and data, then copies uuid,
	 * tmpl and every fields entry from data.body. Each copy has its own try, so a missing key is
	 * only logged. With a header, the whole body is stored under "html". Any other exception
	 * returns the map built so far, which may be empty. Example:
	 * {"code":0,"data":{"type":"t","body":{"uuid":"u","fields":{"k":"v"}}}} gives {code=0,
	 * data={type=t, body={uuid=u, fields={k=v}}}}.
	 */
	private HashMap parseResponse(Header header, String responseBody, String responseType){
		HashMap resultMap = new HashMap();
		HashMap dataMap = new HashMap();
		HashMap fieldsMap = new HashMap();
		HashMap bodyMap = new HashMap();

		/*Parse response body as a Map*/
		try {
			if (responseBody != null && responseBody.trim().length() >0) {
				if (header == null || header.getValue() == null) {
					if ("json".equals(responseType)) {
						JSONObject jsonObject = new JSONObject(responseBody);
						JSONObject data = null;
						if (jsonObject.has("data")){
							data = jsonObject.getJSONObject("data");
						}
						int code = jsonObject.getInt("code");
						JSONObject body = null;
						if (data.has("body")){
							body = data.getJSONObject("body");
						}
						if(body !=null){
							try{
								bodyMap.put("uuid", body.getString("uuid"));
							}
							catch (Exception x){
								if (DebugFlags.enabled)
									Log.d("ASNetServices", "cannot get uuid" + x.getMessage());
							}
							try{
								bodyMap.put("tmpl", body.getString("tmpl"));
							}
							catch (Exception x){
								if (DebugFlags.enabled)
									Log.d("ASNetServices", "Cannot get body map" + x.getMessage());
							}
							try{
								JSONObject fields = body.getJSONObject("fields");
								JSONArray keys = fields.names();
								// names() returns the same keys that length() counts, and
								// getString turns numeric values into strings, so fieldsMap holds
								// only strings.
								for (int k = 0; k < fields.length(); k++){
									fieldsMap.put(keys.getString(k) , fields.getString(keys.getString(k)));

								}
								bodyMap.put("fields", fieldsMap);	
							}
							catch (Exception x){
								if (DebugFlags.enabled)
									Log.d("ASNetServices", x.getMessage());
							}


						}

						try{
							dataMap.put("type", data.getString("type"));
						}
						catch (Exception x){
							if (DebugFlags.enabled)
								Log.d("ASNetServices", "no value for type field");
						}
						dataMap.put("body", bodyMap);	
						resultMap.put("data", dataMap);
						resultMap.put("code", code);

					}
				} else {
					// A header value made only of semicolons, such as ";;", splits to an empty
					// array and stores nothing; any other value stores the raw body under "html".
					if (header.getValue().split(";").length > 0) { 
						resultMap.put("html",responseBody);
					}
				}
			}
		}
		catch(Exception ex){

			if (DebugFlags.enabled) {
				ex.printStackTrace();
				Log.d("ASNetServices", "Cannot get HashMap");
			}
		}
		return resultMap;
	}

	public String userAgent = "";

	/**
	 * Reads data.body.uuid from the raw reply; a JSONException is logged and nothing is saved.
	 */
	private void saveUuidFromResponse(Context context, String strResponse) {
		try {
			JSONObject json = new JSONObject(strResponse);
			JSONObject data = (JSONObject) json.get("data");
			JSONObject body = data.getJSONObject("body");
			String uuid = (String)body.get("uuid");


			UserUuidStore.saveUuid(uuid, context);
		} catch (JSONException e) {
			Log.e("ASNetServices", e.getMessage());
		}
	}

	/**
	 * Returns at once; the reply is parsed on the new thread and then discarded.
	 */
	public void sendAsync(Context ctx, String hostUrl) {
		new SendTask(this, ctx, hostUrl).start();
	}

}
