/*
 * Bitmap download callback that stores a downloaded share logo as a JPEG named after the current
 * event, or logs an error when the download produced no bitmap.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Log;

import app.metrics.ImageFileStore;
import app.results.BitmapDownloadTask;

import dk.jaldedex.common.activities.ResultActivity;

public class ShareImageCallback implements BitmapDownloadTask.BitmapCallback {

    public final ResultActivity activity;

    public ShareImageCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            // The file name embeds the event id, so id 42 gives "share_logo_42.jpg"; each event
            // gets its own file, and a later download for the same event reuses that name.
            ImageFileStore.saveBitmap(bitmap, String.format("share_logo_%s.jpg", activity.event.eventId), Bitmap.CompressFormat.JPEG);
        } else {
            Log.e("ERROR", "Error downloading image");
        }
    }
}
