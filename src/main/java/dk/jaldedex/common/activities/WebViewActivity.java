/*
 * Shows a web page or a given HTML string in a WebView, with the title, page id and a
 * comma-separated config taken from intent extras. The config can add extra "base:" hosts treated
 * as in-site, an "urlpar:" parameter added to in-site links, and "reframe", which fills [width]
 * and [height] placeholders in the URL with the screen size in dp. In-site http links stay in the
 * view. Off-site links and PDFs open in another app, and mailto opens through an intent. Remote
 * URLs load only with a network connection, while HTML data always loads, using the first base
 * entry as its base URL.
 */
package dk.jaldedex.common.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.metrics.AnalyticsTracker;

import app.res.AnimRes;
import app.res.Bools;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import util.StringUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WebViewActivity extends DrawerActivity {

    public String config;
    public String url;
    public String urlParam;
    public String title;
    public String pageTitle;
    public String htmlData;
    public String pageId;
    public List<String> baseUrls = new ArrayList<String>();

    /**
     * Tracks the page view.
     */
    @Override
    public void trackPage() {
        // Falls back to the last URL segment when no page id is given, and to the title when no
        // page title is given.
        AnalyticsTracker.logScreenView(getScreenName(), getPageId(), "WebView", StringUtils.isEmpty(pageId) ? StringUtils.lastSegment(url) : pageId, StringUtils.isEmpty(pageTitle) ? title : pageTitle);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The hardware-acceleration window flag is set before super.onCreate so it applies when
        // the content is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);

        setContentLayout(LayoutRes.web_view, LayoutRes.activity_drawer_left_right);
        setTitleText(getResources().getString(StringIds.app_loading_message));

        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Retrieve bundle
            config = data.getString("dk.jaldedex.config");
            url = data.getString("dk.jaldedex.url_string");
            htmlData = data.getString("dk.jaldedex.html_string");
            // An empty string is added when the URL is null or malformed, keeping a first entry
            // for loadDataWithBaseURL.
            String baseUrl = "";
            if (url != null) {
                try {
                    // Fix for www. hosts
                    baseUrl = new URL(url).getAuthority().replace("www.","");
                } catch (Exception e) {
                    baseUrl = "";
                }
            }
            baseUrls.add(baseUrl);
            title = data.getString("dk.jaldedex.title");
            pageTitle = data.getString("dk.jaldedex.page_title");
            pageId = data.getString("dk.jaldedex.page_id");
            if (title != null) {
                // Only `title` is upper-cased when the resource switch is on; `pageTitle` keeps
                // its case.
                if (getResources().getBoolean(Bools.config_enableUpperCaseHeaders)) {
                    title = title.toUpperCase();
                }
            }

            // Parse config string
            if (!TextUtils.isEmpty(config)) {
                // An entry can hold both prefixes and is then checked for each. Every "base:"
                // entry is kept, but for "urlpar:" the last entry wins.
                String[] configEntries = config.split(",");
                for (String entry : configEntries) {
                    if (entry.contains("base:")) {
                        baseUrls.add(entry.replace("base:", ""));
                    }
                    if (entry.contains("urlpar:")) {
                        urlParam = entry.replace("urlpar:", "");
                    }
                }
            }
        }

        WebView webView = (WebView) findViewById(ResourceIds.webView);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Page progress runs 0–100 while Activity.setProgress expects 0–10000, so 45
                // becomes 4500.
                setProgress(progress * 100);
                if (progress == 100) {
                    setTitleText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https go through the host check; mailto is sent out, and any other
                // scheme returns false for the WebView to handle.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    boolean relatedHost = false;
                    for (String base : baseUrls) {
                        // The loop stops at the first base that matches.
                        if (isHostOf(url, base)) {
                            relatedHost = true;
                            break;
                        }
                    }

                    // Send pdf and off-domain links to an external application
                    if (!relatedHost || isUrlPdf(url)) {
                        // Both off-site pages and PDFs leave the app through an ACTION_VIEW intent
                        // and are logged as a Browser view.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(i);

                        AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", StringUtils.lastSegment(url), StringUtils.lastSegment(url));
                        return true;
                    } else {
                        // In-site links get the configured parameter unless it is already present.
                        if (!TextUtils.isEmpty(urlParam)) {
                            // Append the configured url parameter
                            if (!url.contains(urlParam)) {
                                if (url.endsWith("/")) {
                                    url = url.substring(0, url.lastIndexOf('/'));
                                }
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
                } else if (url.startsWith("mailto:")) {
                    // mailto links go to a mail app and are not logged.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(i);
                    return true;
                } else {
                    // Can't handle other requests, passed up to system
                    return false;
                }
            }
        });

        // A remote URL is loaded only when no HTML string was passed.
        if (TextUtils.isEmpty(htmlData)) {
            // Update webview load params if config contains reframe parameter
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // A missing active network counts as not connected, which shows the alert instead of
            // loading.
            boolean isConnected = networkInfo != null && networkInfo.isConnected();
            if (isConnected) {

                // "reframe" is matched anywhere in the config, ignoring case, and the URL is left
                // alone when the placeholders are absent.
                if (!TextUtils.isEmpty(config) && config.toLowerCase().contains("reframe")) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    url = url.replace("[width]", String.format("%d", (int) (dm.widthPixels / dm.density)));
                    // Pixels are turned into dp, and 48 is taken from the height. At 1080×1920 px
                    // and density 3.0, [width] becomes 360 and [height] becomes 640−48 = 592.
                    url = url.replace("[height]", String.format("%d", (int) (dm.heightPixels / dm.density) - 48));
                }
                // Load site
                webView.loadUrl(url);
            } else {
                // No network connectivity, show alert
                showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
            }
        } else {
            // The first base entry, a bare authority or empty string, acts as the base URL, so
            // relative links in the HTML resolve against it.
            String baseUrl = baseUrls.get(0);
            webView.loadDataWithBaseURL(baseUrl, htmlData, "text/html", "utf-8", null);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes the screen with the same hold and fade-out animation as back.
            case android.R.id.home:
                finish();
                overridePendingTransition(AnimRes.hold, AnimRes.fade_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed() {
        // Back always closes the activity and never walks the WebView's history.
        finish();
        overridePendingTransition(AnimRes.hold, AnimRes.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        WebView webView = (WebView) findViewById(ResourceIds.webView);
        // Loading a blank page replaces the current page, so its content stops running once the
        // activity is gone.
        webView.loadUrl("about:blank");
    }

    /**
     * Checks whether the host of the link is the given base host or one of its subdomains.
     */
    private static boolean isHostOf(String link, String base) {
        // Gives false when either string is empty or the link has no host, so an empty first base
        // entry never matches.
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(base)) {
            return false;
        }
        Uri uri = Uri.parse(link);
        String linkHost = uri.getHost();
        if (linkHost == null) {
            return false;
        }
        linkHost = linkHost.toLowerCase();
        // Adding the explicit port lets a base that came from an authority with a port match, such
        // as "example.com:8080".
        String hostPort = uri.getPort() != -1 ? linkHost + ":" + uri.getPort() : linkHost;
        String expected = base.toLowerCase();
        return linkHost.equals(expected) || linkHost.endsWith("." + expected)
                || hostPort.equals(expected) || hostPort.endsWith("." + expected);
    }

    /**
     * Checks for pdf links.
     */
    public boolean isUrlPdf(String link) {
        boolean result = false;
        if (!TextUtils.isEmpty(link)) {
            int index = -1;
            String workingLink = link.trim();

            String lowerCaseLink = workingLink.toLowerCase();
            // The last ".pdf" is found without regard to case, so "report.PDF" gives true while
            // "file.pdf?dl=1" gives false. The text from that point must be exactly ".pdf", which
            // in effect requires the trimmed link to end with it.
            index = lowerCaseLink.lastIndexOf(".pdf");
            if (index != -1) {
                String extension = workingLink.substring(index);
                result = extension.equalsIgnoreCase(".pdf");
            }
        }
        return result;
    }
}
