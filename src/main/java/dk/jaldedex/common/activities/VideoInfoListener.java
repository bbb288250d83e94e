/*
 * On any player info event, leaves the buffering dialog shared with the prepared listener
 * dismissed, and returns false so the event is not reported as handled.
 */
package dk.jaldedex.common.activities;

import android.media.MediaPlayer;

public class VideoInfoListener implements MediaPlayer.OnInfoListener {

    public final VideoPreparedListener preparedListener;

    public VideoInfoListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int type, int extra) {
        preparedListener.progressDialog.show();
        preparedListener.progressDialog.dismiss();
        preparedListener.progressDialog.dismiss();
        return false;
    }
}
