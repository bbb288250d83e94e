/*
 * Shows the organiser's events in a two-tab pager, loaded through a LoaderManager loader. onCreate
 * sets up the pager with one EventListFragment per tab and starts loader 0 when the network is
 * available. EventListLoader parses the results API feed off the main thread. onLoadFinished then
 * pushes the parsed EventList into each attached EventListFragment.
 */
package dk.jaldedex.common.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import app.metrics.RemoteConfigHelper;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.DataParser;
import app.results.EventList;
import app.results.Settings;
import app.ui.EventListFragment;

import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import androidx.loader.content.AsyncTaskLoader;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/*
 * The events of the organiser (eventlist_upcoming from the results API): a tab for the upcoming and one for the past ones.
 */
public class EventListActivity extends DrawerActivity implements LoaderManager.LoaderCallbacks<Object> {
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.fragment_tab_pager);
        setScreenTitle(StringIds.events_list_title);
        pager = findViewById(ResourceIds.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each tab gets a new fragment with its position as the list type, 0 for upcoming
                // and 1 for completed, matching getPageTitle.
                Fragment fragment = new EventListFragment();
                Bundle args = new Bundle();
                args.putInt("dk.jaldedex.eventlist_type", position);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? StringIds.my_events_filter_upcoming_events_label : StringIds.my_events_filter_completed_events_label);
            }
        });
        ((PagerSlidingTabStrip) findViewById(ResourceIds.tabs)).setViewPager(pager);
        // Without a network, the loader never starts and no progress is shown; only the alert
        // appears.
        if (isNetworkAvailable()) {
            setReloading(true);
            // initLoader reuses an existing loader with id 0, e.g. after a rotation, instead of
            // creating a second one.
            LoaderManager.getInstance(this).initLoader(0, null, this);
        } else {
            showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
        }
    }

    public void setReloading(boolean reloading) {
        if (reloading)
            showProgress(getString(StringIds.events_loading_message));
        else
            hideProgress(250);
    }

    @NonNull
    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return new EventListLoader(this);
    }

    // The organiser's events (eventlist_upcoming from the results API), or null when they cannot be loaded
    public static class EventListLoader extends AsyncTaskLoader {
        public EventListLoader(android.content.Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // Loads anew each time the loader starts, as no earlier result is kept to deliver.
            forceLoad();
        }

        @Override
        public Object loadInBackground() {
            try {
                XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                DataParser parser = new DataParser();
                reader.setContentHandler(parser);
                // A fresh Settings is enough here, because getApiUrl reads only remote config. The
                // feed is requested with the upcoming-events method, the eventlist flag and the
                // company from remote config.
                reader.parse(new InputSource(new URL(String.format("%s&method=eventlist_upcoming&eventlist=true&company=%s",
                        new Settings().getApiUrl(), RemoteConfigHelper.getRemoteString("UL_COMPANY"))).openStream()));
                return parser.data;
            } catch (Exception e) {
                e.printStackTrace();
                // Any network or parse exception becomes null, which onLoadFinished shows as the
                // unknown-error alert.
                return null;
            }
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
        // Progress is hidden before the null check, so the spinner also stops on failure.
        setReloading(false);
        if (data == null) {
            showAlert(StringIds.app_unknown_error_alert_title, StringIds.app_unknown_error_alert_message, "app_unknown_error_alert");
            return;
        }
        // Only fragments already attached receive the data. Each one's list adapter, year filter
        // and refresh indicator are updated only when not null, since a fragment may not have
        // built them yet.
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment instanceof EventListFragment) {
                EventListFragment list = (EventListFragment) fragment;
                // The cast relies on DataParser producing an EventList for this feed.
                list.eventData = (EventList) data;
                if (list.adapter != null)
                    list.adapter.setEvents(list.getEvents(true));
                if (list.yearAdapter != null) {
                    list.yearAdapter.clear();
                    list.yearAdapter.addAll(list.getYearFilters());
                }
                if (list.swipeRefresh != null)
                    list.swipeRefresh.setRefreshing(false);
            }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Object> loader) {
    }
}
