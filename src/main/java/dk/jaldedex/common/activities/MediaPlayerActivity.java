/*
 * Plays the video at mediaPath, read from the launching intent, on a SurfaceView from the layout.
 * Once the view's surface exists, surfaceCreated builds and prepares a MediaPlayer that draws to
 * it. Playback then waits on two callbacks, onPrepared and onVideoSizeChanged. They share the
 * prepared and videoSizeKnown flags, so whichever arrives second fixes the surface size and starts
 * the player. onPause and onDestroy release the player and resetState clears the flags, so a new
 * surface starts with a fresh player.
 */
package dk.jaldedex.common.activities;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.res.LayoutRes;
import app.res.ResourceIds;

public class MediaPlayerActivity extends BaseDrawerActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback
{
    private static final String TAG = "MediaPlayer";

    /**
     * Null whenever no player is held; set in surfaceCreated, then released and set to null in
     * onPause and onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;

    public int videoWidth, videoHeight;

    /**
     * Both flags must be true before playback starts; resetState sets both back to false.
     */
    public boolean videoSizeKnown = false;
    public boolean prepared = false;

    public String mediaPath;

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        resetState();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        resetState();
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        prepared = true;
        // If the size has not arrived yet, onVideoSizeChanged starts playback when it does.
        if (videoSizeKnown) {
            surfaceHolder.setFixedSize(videoWidth, videoHeight);
            mediaPlayer.start();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A zero dimension is logged and ignored and videoSizeKnown stays false, so neither
        // callback starts playback from that report.
        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        videoSizeKnown = true;
        videoWidth = width;
        videoHeight = height;
        if (prepared) {
            surfaceHolder.setFixedSize(width, height);
            mediaPlayer.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder SurfaceHolder, int i, int j, int k) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // Clears flags left by an earlier player before a new one is made.
        resetState();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mediaPath);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepare();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.media_player);

        SurfaceView videoSurface = (SurfaceView) findViewById(ResourceIds.surface);
        surfaceHolder = videoSurface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        Bundle extras = getIntent().getExtras();
        // Gives "" when the extra is absent.
        mediaPath = extras.getString("dk.jaldedex.media_path", "");
    }

    /**
     * Zeroes the stored size and clears both readiness flags; called on pause, on destroy and for
     * each new surface.
     */
    public final void resetState() {
        videoWidth = 0;
        videoHeight = 0;
        prepared = false;
        videoSizeKnown = false;
    }
}
