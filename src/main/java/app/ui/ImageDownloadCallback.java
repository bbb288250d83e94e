/*
 * Handles a finished photo download. It hides the progress indicator, scales the bitmap to cover
 * the share image view while keeping its aspect ratio, and stores and shows the result on the
 * ImageShareActivity. A null bitmap or any exception is logged with the photo URL and leaves the
 * current image unchanged.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Log;

import app.results.BitmapDownloadTask;

import dk.jaldedex.common.activities.ImageShareActivity;

public class ImageDownloadCallback implements BitmapDownloadTask.BitmapCallback {
	public final ImageShareActivity activity;

	public ImageDownloadCallback(ImageShareActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(Bitmap output) {
		try {
			this.activity.hideProgress(0);
			if (output != null) {
				int newWidth = this.activity.shareImage.getWidth();
				int newHeight = this.activity.shareImage.getHeight();

				// The shorter side takes the view's size and the longer side is stretched by the
				// ratio, using integer division. A 300 by 300 view and a bitmap 400 wide and 800
				// tall give 300 by 600; a square bitmap keeps the view's size.
				if (output.getHeight() > output.getWidth()) {
					newHeight = (newHeight * output.getHeight()) / output.getWidth();
				} else if (output.getWidth() > output.getHeight()) {
					newWidth = (newWidth * output.getWidth()) / output.getHeight();
				}
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(
						output, newWidth, newHeight, false);
				if (scaledBitmap != null) {
					this.activity.shareBitmap = scaledBitmap;
					this.activity.setShareImage(scaledBitmap);
				}
			} else {
				Log.e("ERROR", "Error downloading image: "
						+ this.activity.participant.photoUrl);
			}
		} catch (Exception err) {
			Log.e("ERROR", "Error downloading image: "
					+ this.activity.participant.photoUrl);
			System.out.println(err);
		}
	}
}
