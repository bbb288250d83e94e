/*
 * Lets a WebView's HTML5 video go full screen. When the page asks, onShowCustomView hides the
 * normal layout, puts the video view into the video layout and notifies the listener.
 * onHideCustomView undoes that and tells the WebView through the saved callback. isVideoFullscreen
 * makes the hide path run once per show, and exitFullscreen wraps it for the back key.
 */
package app.web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import dk.jaldedex.common.views.VideoEnabledWebView;

/*
 * Shows a web page's full-screen video in the video layout, in place of the page, with a loading view until it plays.
 */
public class FullscreenChromeClient extends WebChromeClient {
    public interface FullscreenListener {
        void onFullscreenChanged(boolean isFullscreen);
    }

    public final View nonVideoLayout;
    public final ViewGroup videoLayout;
    public final View loadingView;
    public final VideoEnabledWebView webView;
    public boolean isVideoFullscreen = false;
    public FullscreenListener fullscreenListener;
    /**
     * Kept from the show call so the WebView can be told its custom view is gone; it is not
     * cleared on hide.
     */
    private CustomViewCallback videoViewCallback;

    public FullscreenChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        isVideoFullscreen = true;
        videoViewCallback = callback;
        // INVISIBLE rather than GONE keeps the page laid out at its size while the video covers
        // it.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (fullscreenListener != null)
            fullscreenListener.onFullscreenChanged(true);
    }

    @Override
    public void onHideCustomView() {
        // A second call, e.g. from exitFullscreen and then from the WebView, does nothing, so the
        // callback and the listener each fire once per show.
        if (!isVideoFullscreen)
            return;
        isVideoFullscreen = false;
        videoLayout.setVisibility(View.INVISIBLE);
        // Removing the views drops the video view the WebView handed over, so the next show starts
        // from an empty layout.
        videoLayout.removeAllViews();
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoViewCallback != null)
            videoViewCallback.onCustomViewHidden();
        if (fullscreenListener != null)
            fullscreenListener.onFullscreenChanged(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    // The back key: leaves the full-screen video; false when there was none
    public boolean exitFullscreen() {
        // Read before onHideCustomView clears the flag.
        boolean wasFullscreen = isVideoFullscreen;
        onHideCustomView();
        return wasFullscreen;
    }
}
