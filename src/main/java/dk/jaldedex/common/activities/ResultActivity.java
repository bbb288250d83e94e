/*
 * Shows one race's standings as tabbed pages. onCreate either starts loader 0 to fetch the event
 * named by the intent's id, or falls back to App.currentEvent or the configured main event; both
 * paths end in showEvent. showEvent fixes the event and its event list, builds the pages in
 * showPages, and starts the splash and share-logo downloads. The page codes in pages (10 to 14)
 * serve both as the ResultsFragment argument and as the index into PAGE_TITLES, so the two must
 * stay in step. selectEvent switches events and reloadData refreshes the live pages.
 */
package dk.jaldedex.common.activities;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

import app.res.AnimRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import dk.jaldedex.ultimatelive.R;
import app.results.BitmapDownloadTask;
import app.results.ClassResults;
import app.results.EventData;
import app.results.EventList;
import app.results.RaceSession;
import app.results.ParticipantResultsLoader;
import app.results.Settings;
import app.ui.ResultsFragment;
import app.ui.ShareImageCallback;
import app.ui.SplashCountdownTimer;
import app.ui.SplashImageCallback;

import dk.jaldedex.common.data.App;

import java.util.ArrayList;
import java.util.List;

/*
 * A race's results: a tab per standings page (leaderboard, men, women, favourites, national), and the
 * event's sponsor splash when it opens.
 */
public class ResultActivity extends DrawerActivity implements LoaderManager.LoaderCallbacks<RaceSession> {
    /**
     * Indexed by page code minus 10: 10 leaderboard, 11 men, 12 women, 13 favourites, 14 national.
     */
    public static final int[] PAGE_TITLES = { R.string.results_leaderboard_title, StringIds.app_gender_men,
            StringIds.app_gender_women, StringIds.tracker_favorites_label, R.string.results_national_title };

    public EventData event;
    public EventList eventList;
    public SplashCountdownTimer splashTimer;
    public ViewPager pager;
    /**
     * Page codes of the tabs in tab order; rebuilt by showPages and read by the pager adapter.
     */
    public List<Integer> pages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.result_activity);
        int eventId = getIntent().getIntExtra("dk.jaldedex.event_id", 0);
        // An id of 0, or one equal to App.getEventId(), takes the direct path below; otherwise
        // showEvent runs later from onLoadFinished.
        if (eventId > 0 && App.getEventId() != eventId) {
            // a deep link or push names the event: load it by its id, as ParticipantActivity does
            LoaderManager.getInstance(this).initLoader(0, null, this);
            return;
        }
        if (App.currentEvent == null)
            App.selectEvent(App.getConfig().mainEventId);
        showEvent(savedInstanceState);
    }

    @NonNull
    @Override
    public Loader<RaceSession> onCreateLoader(int id, Bundle args) {
        // Fetches by the intent's event id, with an empty second argument, against the API URL
        // from Settings.
        return new ParticipantResultsLoader(this, getIntent().getIntExtra("dk.jaldedex.event_id", 0), "", new Settings().getApiUrl());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<RaceSession> loader, RaceSession data) {
        if (event != null)
            return; // the loader delivers its result again at each start
        // The loaded race becomes the app-wide current event before showEvent reads it from there.
        App.currentEvent = data.race;
        showEvent(null);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<RaceSession> loader) {
    }

    public void showEvent(Bundle savedInstanceState) {
        event = App.currentEvent;
        // With no event from either path, only an alert is shown and the pager is never set up.
        if (event == null) {
            showAlert(StringIds.app_unknown_error_alert_title, StringIds.app_unknown_error_alert_message, "app_unknown_error_alert");
            return;
        }
        eventList = App.eventList;
        // When the shared list lacks this event, a one-event list stands in, so getEventNames,
        // selectEvent and the event_index argument still find it.
        if (eventList == null || eventList.findById(event.eventId) == null) {
            eventList = new EventList();
            eventList.addEvent(event);
        }
        setTitleText(event.eventLabel);

        pager = findViewById(ResourceIds.pager);
        showPages();

        findViewById(ResourceIds.splashCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(ResourceIds.splashLayout).setVisibility(View.GONE);
            }
        });
        // The splash downloads only on a fresh start, not when the activity is recreated from
        // saved state; the share logo downloads each time.
        if (savedInstanceState == null && event.splashUrl.length() > 0)
            new BitmapDownloadTask(event.splashUrl, null, new SplashImageCallback(this)).execute();
        if (event.configurations != null && event.configurations.shareLogo != null && event.configurations.shareLogo.length() > 0)
            new BitmapDownloadTask(event.configurations.shareLogo, null, new ShareImageCallback(this)).execute();
    }

    // The pages: the standings for all, men and women, the favourites, and the national standings when the event has national categories
    public void showPages() {
        // Example: genders containing M and W plus one class with national categories give [10,
        // 11, 12, 13, 14]; genders with only M and no national categories give [10, 11, 13].
        pages.clear();
        pages.add(10);
        if (event.genders.contains("M"))
            pages.add(11);
        if (event.genders.contains("W"))
            pages.add(12);
        pages.add(13);
        for (ClassResults results : event.classes)
            if (results.ncCategories.size() > 0) {
                pages.add(14);
                break;
            }
        // A new adapter on each call, so a changed page list or a newly selected event replaces
        // all pages.
        pager.setAdapter(new ResultsPagerAdapter(getSupportFragmentManager()));
        ((PagerSlidingTabStrip) findViewById(ResourceIds.tabs)).setViewPager(pager);
    }

    public class ResultsPagerAdapter extends FragmentPagerAdapter {
        public ResultsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new ResultsFragment();
            Bundle args = new Bundle();
            args.putInt("dk.jaldedex.page", pages.get(position));
            // Position of the shown event in eventList, which showEvent or selectEvent guarantees
            // to contain it.
            args.putInt("dk.jaldedex.event_index", eventList.events.indexOf(event));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(PAGE_TITLES[pages.get(position) - 10]);
        }

        @Override
        public long getItemId(int position) {
            // Unique per event and page, e.g. event 42 page 12 gives 4212, so FragmentPagerAdapter
            // does not reuse a cached fragment of another event after selectEvent; the long
            // multiply keeps large ids from overflowing int.
            return event.eventId * 100L + pages.get(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, ResourceIds.action_search, Menu.NONE, StringIds.android_menu_item_search)
                .setIcon(DrawableIds.ic_action_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    // Search: the participants of the event shown (App.currentEvent)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != ResourceIds.action_search)
            return super.onOptionsItemSelected(item);
        startActivity(new Intent(this, SearchParticipantActivity.class));
        overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
        return true;
    }

    public String[] getEventNames() {
        String[] names = new String[eventList.events.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = eventList.events.get(i).eventLabel;
        return names;
    }

    public void selectEvent(int index) {
        // Out-of-range indexes and the event already shown are ignored.
        if (index < 0 || index >= eventList.events.size() || eventList.events.get(index) == event)
            return;
        // Updates both the local and the app-wide event before rebuilding the pages.
        event = App.currentEvent = eventList.events.get(index);
        setTitleText(event.eventLabel);
        showPages();
    }

    // Loads the shown standings again (reloadEvent: the event info too, which the pages read from App.currentEvent)
    public void reloadData(boolean reloadEvent, boolean reloadResults) {
        // Writes the shown event back as App.currentEvent.
        if (reloadEvent)
            App.currentEvent = event;
        // Each live ResultsFragment that has a loader gets onContentChanged, which makes a started
        // loader load again.
        if (reloadResults)
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                if (fragment instanceof ResultsFragment && ((ResultsFragment) fragment).loader != null)
                    ((ResultsFragment) fragment).loader.onContentChanged();
    }

    // The state of the standings, under the title
    public void showNotification(String text) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setSubtitle(text);
    }

    public void updateNotification() {
        // The subtitle carries the current time in the device's time format.
        showNotification(getString(R.string.results_updated_label, android.text.format.DateFormat.getTimeFormat(this).format(new java.util.Date())));
    }

    public void hideNotification() {
        showNotification(null);
    }

    public void showProgress(boolean visible) {
        findViewById(ResourceIds.progressBar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public boolean checkLocationEnabled(boolean showAlert) {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider counts as enabled.
        boolean enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!enabled && showAlert)
            showAlert(StringIds.android_location_access_restricted_title, StringIds.android_location_access_restricted_message, "location_disabled");
        return enabled;
    }

    // The splash's close button closes it once its countdown has run out
    public void refreshSplash() {
        View button = findViewById(ResourceIds.splashCloseButton);
        // The enabled state copies the button's clickable flag.
        button.setEnabled(button.isClickable());
    }

    @Override
    public void onDestroy() {
        // Stops the splash countdown so it does not keep running after the activity is gone.
        if (splashTimer != null)
            splashTimer.cancel();
        super.onDestroy();
    }
}
