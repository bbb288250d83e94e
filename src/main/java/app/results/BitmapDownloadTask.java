/*
 * Downloads the image at url on a background thread, decodes it into the bitmap field, and hands
 * that field to the callback on the UI thread in onPostExecute. An IOException is logged and sets
 * bitmap to null, so on that failure the callback receives null.
 */
package app.results;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapDownloadTask extends AsyncTask<Void, Void, Void> {

    public String url;
    public Bitmap bitmap;
    public BitmapCallback callback;

    public interface BitmapCallback {

        public void onBitmapLoaded(Bitmap bitmap);
    }

    public BitmapDownloadTask(String url, Bitmap bitmap, BitmapCallback callback) {
        this.url = url;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Void doInBackground(Void... params) {
        URL ins = null;
        try {
            ins = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) ins.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                // BitmapFactory returns null when the stream cannot be decoded, so a reachable URL
                // that serves non-image data also reaches the callback as null.
                bitmap = BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("DEBUG", (e.getMessage() != null) ? "getBmpFromUrl error: " + e.getMessage().toString() : "getBmpFromUrl unknown error");
            bitmap = null;
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);

        // The callback is optional; with none set, the result is kept only in the bitmap field.
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }
}
