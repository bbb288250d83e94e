package dk.jaldedex.common.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/*
 * A video view that tells its listener when the video starts and pauses.
 */
public class BLVideoView extends VideoView {
    private PlayPauseListener listener = new PlayPauseListener();

    // Override the callbacks of interest
    public static class PlayPauseListener {
        public void onPlay() {
        }

        public void onPause() {
        }
    }

    public BLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        listener.onPlay();
    }

    @Override
    public void pause() {
        super.pause();
        listener.onPause();
    }
}
