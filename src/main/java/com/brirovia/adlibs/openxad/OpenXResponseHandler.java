/*
 * Turns an HTTP response into the stored ad. For status 200 it buffers the body into
 * OpenXRequest.responseBody and parses it as a JSON array. It then downloads the image and writes
 * the bitmap, click URL and interval to OpenXAdStore. Any other status, a read failure or
 * malformed JSON leaves the store unchanged. The handler always returns null, so callers see the
 * result only through the store.
 */
package com.brirovia.adlibs.openxad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * リクエスト応答データ管理。
 */
class OpenXResponseHandler implements ResponseHandler<String> {

	private final Context context;

	OpenXResponseHandler(Context context) {
		this.context = context;
	}

	public String parseResponse(HttpResponse response) {
		switch (response.getStatusLine().getStatusCode()) {
		case HttpStatus.SC_OK:
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				OpenXRequest.responseBody = out.toString();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(OpenXRequest.TAG, "message 4", e);
				return null;
			}
			String imageUrl = null;
			String clickUrl = null;
			int refreshInterval = 15000;	// デフォルト値。
			try {
				JSONArray jsonArray = new JSONArray(OpenXRequest.responseBody);
				// Each element overwrites the previous values, so the last entry wins; an empty
				// array keeps imageUrl null and the 15000 default, and fetchBitmap then yields a
				// null bitmap that is stored.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonData = jsonArray.getJSONObject(i);
					// A missing "image", "url" or "wait" key throws JSONException, so nothing is
					// stored.
					imageUrl = jsonData.getString("image");
					clickUrl = jsonData.getString("url");
					refreshInterval = jsonData.getInt("wait");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(OpenXRequest.TAG, "message 5", e);
				return null;
			}
			// 画像データの取得
			Bitmap bitmap = OpenXConfig.fetchBitmap(imageUrl, this.context);

			// OpenXAdStoreにデータを格納
			OpenXAdStore.setAd(bitmap, clickUrl, refreshInterval);
			break;
		}
		return null;
	}

	public String handleResponse(HttpResponse response) {
		return parseResponse(response);
	}
}
