/*
 * Downloads an image from the URL given as the first execute parameter on a background thread.
 * Back on the main thread, it sets the decoded bitmap on the view passed to the constructor. Any
 * failure is logged and leaves the view as it was.
 */
package com.nordelin.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nordelin.ads.ErrorCode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image and shows it in the image view.
 */
public class HttpGetImageViewBitmapTask extends AsyncTask {
    private final ImageView imageView;

    public HttpGetImageViewBitmapTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL((String) params[0]).openConnection();
            // Only reads time out, after 10000 ms; the connection attempt keeps its default.
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for data it cannot decode, which onPostExecute treats
                // like a failure.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.e(ErrorCode.NETWORK_ERROR, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap((Bitmap) bitmap);
        }
    }
}
