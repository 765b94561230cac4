/*
 * Posts a UTF-8 form-encoded body to a URL with Apache HttpClient and returns the response text.
 * The body comes from a static list that clearPairs and addPair fill before post is called; post
 * never clears it, so pairs persist into later requests.
 */
package com.lornelin.menuelib.rev1.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	
	static List<NameValuePair> pairs = new ArrayList<NameValuePair>(); 

	public static String post(String url){
		Log.d("HttpMgr.post", url);
		HttpResponse response;
		String ret = "";
		HttpPost req = new HttpPost(url);
		DefaultHttpClient client = null;
		try {
			req.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpParams params = req.getParams();
			// Disables Expect: 100-continue so the body goes out with the headers.
			params.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
			client = new DefaultHttpClient();
			response = client.execute(req);
			// Only status 200 yields a body; other statuses and exceptions leave ret empty.
			if( response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			ret = EntityUtils.toString(response.getEntity(), "UTF-8");
			else
				Log.d("HttpMgr.post", "status code = " + response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			Log.d("HttpMgr.post", e.toString());
		}
		// client is null if setup threw before it was created; shutdown releases its connections.
		if(client != null)
		client.getConnectionManager().shutdown();
		Log.d("HttpMgr.post", "ret = " + ret);
		return ret;
	}

	public static void clearPairs() {
		pairs.clear();
	}

	public static void addPair(String key, String val) {
		Log.d("HttpMgr.addPair", "key="+key+", value="+val);
		pairs.add(new BasicNameValuePair(key, val));
	}
}
