/*
 * Browses events in three tabs: nearby, by nation and history. onCreate sets up the pager, takes a
 * location without prompting, and starts loader 1 when the network is up. Each finished load
 * replaces eventInfo or historyEvents and pushes the new list, with currentLocation and
 * liveFilterCountry, into the matching live EventBrowserFragment pages; newly made pages get the
 * lists through their arguments. getLocation and refreshLocation keep currentLocation up to date.
 */
package dk.jaldedex.common.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import dk.jaldedex.ultimatelive.R;
import app.results.EventList;
import app.ui.EventBrowserFragment;





/*
 * The UltimateLive event browser: the events near the user, the events by nation, and the history of finished events.
 */
public class ULEventsActivity extends DrawerActivity {
    public static final int[] TAB_TITLES = { R.string.events_nearby_title, R.string.events_by_nation_title, R.string.events_history_title };

    public ViewPager viewPager;
    public EventPagerAdapter pagerAdapter;
    public EventList eventInfo = new EventList();
    public EventList historyEvents = new EventList();
    public Location currentLocation;
    public String liveFilterCountry;
    public boolean eventOpened = false;

    // Loader 1: the events to come, loader 2: the finished ones (both from eventlist_upcoming)
    public final LoaderManager.LoaderCallbacks<Object> loaderCallbacks = new LoaderManager.LoaderCallbacks<Object>() {
        @NonNull
        @Override
        public Loader<Object> onCreateLoader(int id, Bundle args) {
            // Both ids use the same loader class; only the id tells their results apart in
            // onLoadFinished.
            return new EventListActivity.EventListLoader(ULEventsActivity.this);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
            // Progress is hidden before the null check, so a failed load clears it too.
            hideProgress(250);
            if (data == null) {
                showAlert(StringIds.app_unknown_error_alert_title, StringIds.app_unknown_error_alert_message, "app_unknown_error_alert");
                return;
            }
            if (loader.getId() == 2)
                historyEvents = (EventList) data;
            else
                eventInfo = (EventList) data;
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                if (fragment instanceof EventBrowserFragment) {
                    EventBrowserFragment list = (EventBrowserFragment) fragment;
                    // Loader 2's list goes only to history pages (type 2); any other loader's list
                    // goes to the nearby and by-nation pages, which share eventInfo.
                    if ((list.eventListType == 2) == (loader.getId() == 2))
                        list.reloadEvents(list.eventListType == 2 ? historyEvents : eventInfo, currentLocation, liveFilterCountry);
                }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Object> loader) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.fragment_tab_pager);
        setScreenTitle(StringIds.events_list_title);
        viewPager = findViewById(ResourceIds.pager);
        pagerAdapter = new EventPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        ((PagerSlidingTabStrip) findViewById(ResourceIds.tabs)).setViewPager(viewPager);
        // No prompt and no alert here; a missing permission just leaves currentLocation null.
        refreshLocation(false, false);
        // Without a network no loader starts and the tabs keep their empty lists.
        if (isNetworkAvailable()) {
            showProgress(getString(StringIds.events_loading_message));
            LoaderManager.getInstance(this).initLoader(1, null, loaderCallbacks);
        } else {
            showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
        }
    }

    public class EventPagerAdapter extends FragmentStatePagerAdapter {
        private Fragment current;

        public EventPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new EventBrowserFragment();
            Bundle args = new Bundle();
            args.putInt("dk.jaldedex.eventlist_type", position);
            // The type follows the tab position: 0 nearby, 1 by nation, 2 history, in the order of
            // TAB_TITLES.
            args.putParcelable("dk.jaldedex.eventinfo", position == 2 ? historyEvents : eventInfo);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void setPrimaryItem(@NonNull android.view.ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // Remembers the page the pager last made primary, which getCurrentFragment returns.
            current = (Fragment) object;
        }

        // The page shown in the pager
        public Fragment getCurrentFragment(ViewPager pager) {
            return current;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so rebuilt
            // pages get the current lists through getItem.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TAB_TITLES[position]);
        }
    }

    // The user's last known location; asks for the permission first when ask is set
    public Location getLocation(boolean ask, boolean showAlert, boolean precise) {
        // Coarse permission is the gate; the request asks for coarse and fine together with
        // request code 1, and the method returns null either way until permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ask)
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, 1);
            else if (showAlert)
                showAlert(StringIds.android_location_access_restricted_title, StringIds.android_location_access_restricted_message, "location_restricted");
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // The first non-null fix is kept; with precise set, a later fix replaces it only if
            // its accuracy radius is smaller, e.g. 20 m beats 500 m. Without precise, the first
            // provider's fix wins.
            if (last != null && (location == null || (precise && last.getAccuracy() < location.getAccuracy())))
                location = last;
        }
        return location;
    }

    // Updates the current location; true when there is one
    public boolean refreshLocation(boolean ask, boolean showAlert) {
        Location location = getLocation(ask, showAlert, true);
        // A null result keeps the previous location, so the method can still return true from an
        // earlier fix.
        if (location != null)
            currentLocation = location;
        return currentLocation != null;
    }
}
