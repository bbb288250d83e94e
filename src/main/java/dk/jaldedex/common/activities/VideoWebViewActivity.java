/*
 * Shows a web page in a WebView that can switch embedded video to full screen, with intent extras
 * giving the URL, title, page id and a comma-separated config. Links on the page's own host, or
 * its subdomains, stay in the WebView and get the configured URL parameter added. Other http and
 * https links go to an external app, and other schemes fall back to WebView handling. Back first
 * leaves full screen, then walks web history. The time between resume and pause is logged as page
 * duration.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.metrics.AnalyticsTracker;
import app.metrics.DateUtils;

import app.res.Bools;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import dk.jaldedex.common.views.VideoEnabledWebView;

import app.web.FullscreenChromeClient;

import util.StringUtils;

import java.net.URL;
import java.util.Date;

public class VideoWebViewActivity extends BaseDrawerActivity {

    public VideoEnabledWebView webView;
    public FullscreenChromeClient fullscreenHelper;
    public Date pageStartTime;
    public String config;
    public String urlParam;
    public String url;
    public String host;
    public String pageId;
    public String pageTitle;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(LayoutRes.video_web_view);
        setTitleText(getResources().getString(StringIds.app_loading_message));

        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Retrieve bundle
            config = data.getString("dk.jaldedex.config");
            pageId = data.getString("dk.jaldedex.page_id");
            url = data.getString("dk.jaldedex.url_string");
            if (url != null) {
                try {
                    // Fix for www. hosts
                    host = new URL(url).getAuthority().replace("www.","");
                } catch (Exception e) {
                    // A malformed URL leaves the host empty instead of failing the activity.
                    host = "";
                }
            } else {
                host = "";
            }
            pageTitle = data.getString("dk.jaldedex.title");
            if (pageTitle != null) {
                // Upper-casing is a resource switch, so it can differ between builds without code
                // changes.
                if (getResources().getBoolean(Bools.config_enableUpperCaseHeaders)) {
                    pageTitle = pageTitle.toUpperCase();
                }
            }

            // Parse config string
            if (!TextUtils.isEmpty(config)) {
                // Config entries are comma separated. If more than one contains "urlpar:", the
                // last one wins, and the prefix is removed wherever it appears in the entry.
                String[] configEntries = config.split(",");
                for (String entry : configEntries) {
                    if (entry.contains("urlpar:")) {
                        urlParam = entry.replace("urlpar:", "");
                    }
                }
            }
        }

        webView = (VideoEnabledWebView) findViewById(ResourceIds.webView);
        View nonVideoLayout = findViewById(ResourceIds.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(ResourceIds.videoLayout);
        View loadingView = getLayoutInflater().inflate(LayoutRes.view_loading_video, null);
        // Subclassed so that back navigation can leave full screen and the title changes from the
        // loading text to the page title.
        FullscreenChromeClient client = new FullscreenChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public boolean exitFullscreen() {
                boolean handled = false;
                // Returns true only when a custom full-screen view was showing and has been
                // hidden, which lets onBackPressed stop there.
                if (isVideoFullscreen) {
                    onHideCustomView();
                    handled = true;
                }
                return handled;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The title stays on the loading message until progress reaches 100.
                if (progress == 100) {
                    setTitleText(pageTitle);
                }
            }
        };
        fullscreenHelper = client;
        fullscreenHelper.fullscreenListener = new FullscreenChromeClient.FullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean isFullscreen) {
                // Full screen hides the status bar, keeps the screen on and dims system UI.
                // Leaving full screen clears both flags again.
                if (isFullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

                    int orientation = getResources().getConfiguration().orientation;
                    // The action bar is toggled here only in portrait, since
                    // onConfigurationChanged already hides it in landscape.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        getSupportActionBar().hide();
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

                    getWindow().setAttributes(attrs);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        getSupportActionBar().show();
                    }
                }
            }
        };
        webView.setWebChromeClient(client);
        webView.setWebViewClient(new VideoWebViewClient());

        // Load site
        if (savedInstanceState == null) {
            // On recreation the page is not reloaded. onRestoreInstanceState restores the WebView
            // state instead.
            webView.loadUrl(url);
        }
    }

    /**
     * Keeps same-host navigation inside the WebView and sends other web links to the system.
     */
    public class VideoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Off-host http and https links start an ACTION_VIEW intent and are logged as a
            // Browser view. Other schemes return false, so the WebView goes on loading them
            // itself.
            if (!isHostOf(url, host)) {
                // Url is opened in other host, pass-through plain http and https requests to the system for handling
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(i);

                    AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", StringUtils.lastSegment(url), StringUtils.lastSegment(url));
                    return true;
                } else {
                    // Pass-through other protocols
                    return false;
                }
            } else {
                if (!TextUtils.isEmpty(urlParam)) {
                    // Append the configured url parameter
                    if (!url.contains(urlParam)) {
                        if (url.contains("?")) {
                            url = String.format("%s&%s", url, urlParam);
                        } else {
                            url = String.format("%s?%s", url, urlParam);
                        }
                    }
                }
                view.loadUrl(url);
                return true;
            }
        }
    }

    private static boolean isHostOf(String link, String base) {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(base)) {
            return false;
        }
        Uri uri = Uri.parse(link);
        String linkHost = uri.getHost();
        if (linkHost == null) {
            return false;
        }
        linkHost = linkHost.toLowerCase();
        String hostPort = uri.getPort() != -1 ? linkHost + ":" + uri.getPort() : linkHost;
        String expected = base.toLowerCase();
        return linkHost.equals(expected) || linkHost.endsWith("." + expected)
                || hostPort.equals(expected) || hostPort.endsWith("." + expected);
    }

    @Override
    public void trackPage() {
        // The page view is logged with the intent's page id and the possibly upper-cased title.
        AnalyticsTracker.logScreenView(getScreenName(), getPageId(), "WebView", pageId, pageTitle);
    }


    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Restores the history and page saved in onSaveInstanceState, which is why onCreate skips
        // loadUrl when state exists.
        webView.restoreState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    public void onBackPressed() {
        // Back is used in this order: leave full screen, then go back in web history, then close
        // the activity.
        if (!fullscreenHelper.exitFullscreen()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the action bar and portrait shows it. Other orientations leave it
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().hide();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getSupportActionBar().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Timing starts on every resume, so each visible period is measured on its own.
        pageStartTime = new Date();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (pageStartTime != null) {
            long startMillis = DateUtils.millisFromNow(pageStartTime);
            // The duration in seconds is the negated millisFromNow divided by 1000, logged as
            // "media_page_duration". The start time is then cleared.
            AnalyticsTracker.logMedia("media_page", "media_page_duration", -startMillis / 1000f, pageId, pageTitle);
            pageStartTime = null;
        }
    }
}
