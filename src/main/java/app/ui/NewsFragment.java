/*
 * Shows a news feed's items in a sticky-header list, as a page of NewsActivity's pager. onCreate
 * takes the feed config and stylesheet from the arguments, onCreateView caches the host activity
 * and sets up pull-to-refresh, and onActivityCreated binds the adapter and starts loading if the
 * page is visible. NewsLoader fetches items from the feed's URL, and onLoadFinished hands them to
 * the adapter and clears both refresh indicators. A tap opens the item in the system browser, in a
 * web view of its URL, or as an HTML page built here with the stylesheet, depending on the feed's
 * type.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import app.metrics.AnalyticsTracker;
import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.Channel;
import app.results.MenuItem2;
import app.results.NewsLoader;

import dk.jaldedex.common.activities.NewsActivity;
import dk.jaldedex.common.activities.WebViewActivity;
import dk.jaldedex.common.adapters.NewsListAdapter;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks {

    public NewsActivity activity;
    public NewsListAdapter adapter;
    public MenuItem2 newsItem;
    public StickyListHeadersListView listView;
    public SwipeRefreshLayout swipeRefresh;
    public String styleSheet;

    /**
     * Becomes true after a load returns a list and false after a null one. While it is false,
     * onCreateLoader shows the progress overlay.
     */
    public boolean hasLoaded = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new NewsListAdapter(this.getActivity(), newsItem);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // initLoader reuses an existing loader with id 0 and its result, so returning to the page
        // does not fetch again. Refresh uses restartLoader instead.
        if (getUserVisibleHint()) {
            LoaderManager.getInstance(this).initLoader(0, null, this);
            activity.setRefreshing(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        this.newsItem = args.getParcelable("news_config");
        this.styleSheet = args.getString("news_style");
    }

    @Override
    public Loader<List<Channel.Item>> onCreateLoader(int id, Bundle args) {
        if (!hasLoaded) {
            activity.showProgress(getString(StringIds.app_loading_message));
        }
        return new NewsLoader(activity, newsItem.url, "");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List<Channel.Item> activityList = (List<Channel.Item>)data;
        // A null result marks the feed as not loaded and is still passed to the adapter.
        hasLoaded = (activityList != null);
        adapter.reload(activityList);

        activity.setRefreshing(false);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter is emptied by reloading it with null.
        adapter.reload(null);

        activity.setRefreshing(false);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Channel.Item item = (Channel.Item)adapter.getItem(position);
        // Logged first, for every tap, whichever branch follows.
        AnalyticsTracker.logSelectContent("news_item", item.getId(), item.title);
        Intent intent = null;
        // The branch depends on the feed config's type, not on the item, and ignores case. Browser
        // types send the item URL to an outside app.
        if (newsItem.type.equalsIgnoreCase("browser") || newsItem.type.equalsIgnoreCase("safari")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
            startActivity(intent);
            AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", item.getId(), item.title);
            getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
        }
        else if (newsItem.type.equalsIgnoreCase("webview")) {
            // The in-app web view loads the item URL, with the news title as header and the item's
            // title, id and config key.
            intent = new Intent(this.getActivity(), WebViewActivity.class);
            intent.putExtra("dk.jaldedex.title", getResources().getString(StringIds.news_title));
            intent.putExtra("dk.jaldedex.url_string", item.url);
            intent.putExtra("dk.jaldedex.page_title", item.title);
            intent.putExtra("dk.jaldedex.page_id", item.getId());
            intent.putExtra("dk.jaldedex.config", newsItem.key);
            intent.putExtra("dk.jaldedex.navigation.drawer", false);
            startActivity(intent);
            getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
        }
        else {
            // Any other type builds the page locally. The image tag is added only when the item
            // has a non-empty image URI.
            String imgTag = "";
            if (item.imageUri.length() > 0) imgTag = String.format("<img style=\"margin:0;\" src=\"%s\" alt=\"\" />", item.imageUri);

            String screen =
                    "<html>" +
                            "<head>" +
                            "<meta name = \"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0;\"/>" +
                            "<style type=\"text/css\">%s</style>" +
                            "</head>" +
                            "<body>%s<h1>%s</h1><h6>%s, %s</h6>%s</body>" +
                            "</html>";

            // Arguments fill the %s slots in order: the stylesheet into the style element, then
            // the image tag, the title as h1, creator and date as the h6, and finally the content.
            // For example, creator "Desk" and date "Mon" give the h6 "Desk, Mon".
            String output = String.format(screen, styleSheet, imgTag, item.title, item.creator, item.pubDate, item.contentEncoded);

            intent = new Intent(this.getActivity(), WebViewActivity.class);

            // The page is passed as an HTML string, so no URL extra is set on this path.
            intent.putExtra("dk.jaldedex.html_string", output);
            intent.putExtra("dk.jaldedex.title", getResources().getString(StringIds.news_title));
            intent.putExtra("dk.jaldedex.page_title", item.title);
            startActivity(intent);
            ((NewsActivity)getActivity()).overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.ptr_sticky_header_list, container, false);

        // The cast requires NewsActivity as host. The activity is cached here, before the refresh
        // listener and the loader callbacks use it.
        activity = ((NewsActivity)getActivity());

        listView = v.findViewById(ResourceIds.list);
        listView.setEmptyView(v.findViewById(ResourceIds.empty));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        swipeRefresh = v.findViewById(ResourceIds.swiperefresh);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // When online, restartLoader forces a fresh fetch. When offline, an alert
                    // appears and the spinner is stopped here, because no onLoadFinished will
                    // follow.
                    if (activity.isNetworkAvailable()) {
                        LoaderManager.getInstance(NewsFragment.this).restartLoader(0, null, NewsFragment.this);
                        activity.setRefreshing(true);
                    }
                    else {
                        getBaseActivity().showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        }

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only load the news when the fragment has been resumed
        if (isVisibleToUser && isResumed()) {
            if (activity.isNetworkAvailable()) {
                NewsActivity.NewsPagerAdapter pa = activity.pagerAdapter;
                ViewPager pager = activity.pager;
                // Tag under which the pager adapter registers the current page fragment
                String tag = "android:switcher:" + pager.getId() + ":" + pager.getCurrentItem();
                // The fragment at the pager's current position is looked up through the pager
                // adapter's fragment manager, and its loader is started, not necessarily this
                // instance's. If no fragment is registered under that tag, nothing loads.
                NewsFragment nf = (NewsFragment) pa.fragmentManager.findFragmentByTag(tag);
                if (nf != null) {
                    LoaderManager.getInstance(nf).initLoader(0, null, nf);
                    nf.activity.setRefreshing(true);
                }
            }
            else {
                activity.showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
            }
            // Scrolls back to the top each time the page becomes visible.
            if (listView != null) {
                listView.setSelection(0);
            }
        }
    }
}
