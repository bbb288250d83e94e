/*
 * Shows one social Section's post stream in a sticky-header list with pull-to-refresh, and opens a
 * tapped post either in PhotoSetActivity or in an external viewer. onCreate reads the Section and
 * the PostList from the arguments, onCreateView builds the list and the refresh handler, and
 * onActivityCreated combines them into the adapter. A refresh restarts loaders on the host
 * SocialActivity with its streamLoaderCallbacks: one per configured section for stream type 6, or
 * one keyed by the stream type otherwise.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.loader.app.LoaderManager;
import app.metrics.AnalyticsTracker;
import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.MenuItem2;
import app.results.PostList;
import app.results.Section;
import app.results.SocialPost;
import util.StringUtils;

import dk.jaldedex.common.activities.PhotoSetActivity;
import dk.jaldedex.common.activities.SocialActivity;
import dk.jaldedex.common.adapters.SocialListAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SocialListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public SocialActivity activity;
    public SocialListAdapter adapter;
    public StickyListHeadersListView listView;
    public Section group;
    public PostList stream;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new SocialListAdapter(getActivity(), group, stream);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null; both parcelables are read here, before any view exists,
        // and onActivityCreated later hands them to the adapter.
        final Bundle args = getArguments();
        activity = (SocialActivity)getActivity();
        group = args.getParcelable("social_group");
        stream = args.getParcelable("social_stream");

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        final SocialPost item = (SocialPost)adapter.getItem(position);

        // Posts with source type 4 in a Section with layout 1 open in the photo set screen; every
        // other post is treated as a link, and its subtitle is opened as a URL.
        if (item.sourceType == 4 && group.layout == 1) {
            final Intent intent = new Intent(getActivity().getApplicationContext(), PhotoSetActivity.class);
            intent.putExtra("dk.jaldedex.photoset_info", item);

            // The photo set configuration is row 2 of the Section's first item, so every post in
            // the same Section gets the same configuration.
            intent.putExtra("dk.jaldedex.photoset_config", group.getItem(0).getRow(2));
            intent.putExtra("dk.jaldedex.navigation.drawer", false);
            startActivity(intent);

            getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

            AnalyticsTracker.logSelectContent("social_photo_set", String.format("social_photo_set_%s", item.getTitle()),
                    StringUtils.firstNonEmpty(item.caption, item.getSourceName()));
        } else {
            // The subtitle is the link target. Both analytics events use the source name and title
            // joined by an underscore as the content id, so source "s" and title "t" give "s_t".
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.subtitle));
            startActivity(intent);
            getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

            AnalyticsTracker.logSelectContent(String.format("social_item_%s", item.getSourceName()),
                    String.format("%s_%s", item.getSourceName(), item.getTitle()),
                    StringUtils.firstNonEmpty(item.caption, item.getSourceName())
            );

            AnalyticsTracker.logScreenView("Browser",
                    "Browser",
                    "Browser",
                    String.format("%s_%s", item.getSourceName(), item.getTitle()),
                    StringUtils.firstNonEmpty(item.caption, item.getSourceName())
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.ptr_sticky_header_list, container, false);

        listView = (StickyListHeadersListView)view.findViewById(ResourceIds.list);
        listView.setEmptyView(view.findViewById(ResourceIds.empty));

        // The refresh container is optional in the layout; without it no refresh handler is
        // installed.
        swipeRefresh = (SwipeRefreshLayout)view.findViewById(ResourceIds.swiperefresh);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // For type 6, every section in the activity's social configuration is
                    // reloaded, each with a loader id taken from getSourceType of that section's
                    // first row; any other type restarts only the loader whose id equals the
                    // stream type. restartLoader discards an existing loader with that id and
                    // starts a fresh load.
                    final int type = stream.type;
                    if (activity.isNetworkAvailable()) {
                        if (type == 6) {
                            // Reload the stream of every configured group
                            for (Section section : activity.socialConfig.sections) {
                                final MenuItem2 menuItem = section.getItem(0).getRow(0);
                                LoaderManager.getInstance(activity).restartLoader(activity.getSourceType(menuItem.type), null, activity.streamLoaderCallbacks);
                            }
                        } else {
                            LoaderManager.getInstance(activity).restartLoader(type, null, activity.streamLoaderCallbacks);
                        }
                    } else {
                        activity.showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message,
                                "app_no_network_alert");
                    }

                    if (!activity.isNetworkAvailable()) {
                        // When there is no network, stop the swipe refresh animation
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Scrolls back to the top when the page becomes visible while resumed; listView is null until
     * onCreateView has run, hence the check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            if (listView != null) {
                listView.setSelection(0);
            }
        }
    }
}
