/*
 * Dialog button listener that acts only when the activity has a participant with a non-empty photo
 * URL. It then shows a loading message and starts a BitmapDownloadTask with the current
 * shareBitmap, and ImageDownloadCallback hides the progress and applies the result. The index of
 * the clicked button is ignored.
 */
package app.ui;

import android.content.DialogInterface;

import app.res.StringIds;
import app.results.BitmapDownloadTask;

import dk.jaldedex.common.activities.ImageShareActivity;

public class ImageShareDialogListener implements DialogInterface.OnClickListener {
	public final ImageShareActivity activity;

	public ImageShareDialogListener(ImageShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.participant != null
				&& activity.participant.photoUrl.length() > 0) {
			// get current participant bitmap
			activity.showProgress(activity
					.getString(StringIds.app_loading_message));

			BitmapDownloadTask downloadTask = new BitmapDownloadTask(
					activity.participant.photoUrl,
					activity.shareBitmap, new ImageDownloadCallback(activity));
			downloadTask.execute();
		}
	}
}
