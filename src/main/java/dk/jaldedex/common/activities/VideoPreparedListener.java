/*
 * Once the player is prepared, attaches a VideoInfoListener that shares this listener's buffering
 * dialog, so later info events can close it.
 */
package dk.jaldedex.common.activities;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final ProgressDialog progressDialog;


    public VideoPreparedListener(VideoPlayerActivity activity, ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(MediaPlayer mp) {
            }
        });

        // The info listener reads the dialog through this object, so it must be set up before any
        // info event.
        mediaPlayer.setOnInfoListener(new VideoInfoListener(this));
    }
}
