/*
 * Shows a results list in one of several page modes chosen by the page argument: leaderboards
 * (10), favorites (13), national results (14), and two modes (11 and 12) that only add a fixed sex
 * filter to the request. onCreate reads the mode and event index, onCreateView builds the filter
 * spinners and track button that the resource flags enable, and onActivityCreated attaches the
 * list adapter and starts the first load. Every load goes through reloadResults, which reuses one
 * loader (id 0) and gives it a URL from buildUrl, composed from the shared distance, category and
 * split indexes. onLoadFinished pushes the riders into the list adapter and, on the favorites
 * page, rewrites the stored favorites list when the settings cache key grows. Spinner picks change
 * those indexes, rebuild dependent spinners, reload and log the choice; list taps open a
 * participant screen and the track button opens a map screen.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.metrics.AnalyticsTracker;
import app.metrics.DateUtils;
import app.metrics.ImageFileStore;
import app.res.AnimRes;
import app.res.Bools;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.ClassResults;
import app.results.EventData;
import app.results.RaceSession;
import app.results.ResultEntry;
import app.results.ResultsLoader;
import app.results.Settings;

import dk.jaldedex.common.activities.LiveTrackerActivity;
import dk.jaldedex.common.activities.MapsActivityUL;
import dk.jaldedex.common.activities.ParticipantActivity;
import dk.jaldedex.common.activities.ResultActivity;
import dk.jaldedex.common.adapters.ResultListAdapter;
import dk.jaldedex.common.data.App;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Used as the main content for results / filtered results / favorites
 *
 */

public class ResultsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<RaceSession>,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Mode selector; 10, 13 and 14 branch throughout this class, 11 and 12 only matter in
     * buildUrl. Stays 0 if the arguments cannot be read.
     */
    public int pageType;
    /**
     * Position in the activity's event list, mirrored by whichever event spinner exists;
     * onItemSelected compares against it so reselecting the same event does nothing.
     */
    public int eventIndex = 0;
    /**
     * Index into eventData.classes; buildUrl and onLoadFinished check it is in range before
     * indexing, but the spinner adapters do not.
     */
    public int distanceIndex = 0;
    /**
     * Spinner position in the category list; on leaderboards 0 means no filter, then genders, then
     * categories, while on national results the genders start at 0.
     */
    public int categoryIndex = 0;
    /**
     * 0 selects the plain standings; any n > 0 selects splitTimes[n - 1] of the current class.
     */
    public int splitIndex = 0;
    /**
     * Number of records requested; reloadResults(…, true) resets it to settings.topResults, and
     * buildUrl falls back to topResults whenever it is zero or negative.
     */
    public int recordCount = 0;
    public EventData eventData;
    public StickyListHeadersListView listView;
    public SwipeRefreshLayout refreshLayout;
    public ResultActivity resultActivity;
    public ResultListAdapter listAdapter;
    /**
     * Loader returned by LoaderManager for id 0; its url field is overwritten on every
     * reloadResults call.
     */
    public ResultsLoader loader;

    /**
     * Last non-null load result; the track button reads its riders, and the favorites rebuild
     * takes ids from it.
     */
    public RaceSession resultsData = null;
    /**
     * Each spinner stays null when its feature flag is off or the page mode has no panel, which is
     * why onItemSelected null-checks category and split spinners before rebuilding them.
     */
    public Spinner eventSpinner = null;
    public Spinner distanceSpinner = null;
    public Spinner categorySpinner = null;
    public Spinner splitSpinner = null;
    /**
     * Only set on the favorites page when one of the two live tracking flags is on.
     */
    public Button trackButton = null;
    /**
     * Only assigned in the ultimate tracking branch; its visibility is not changed here.
     */
    public View favoritesPanel = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Outside the try block, so hosting this fragment in any activity other than
        // ResultActivity fails with a ClassCastException.
        resultActivity = (ResultActivity) getActivity();

        // If the arguments or App.currentEvent are null the exception lands in the catch, leaving
        // pageType and eventIndex at whatever was read before the failure and recordCount at 0.
        try {
            Bundle arguments = getArguments();
            pageType = arguments.getInt("dk.jaldedex.page", 0);
            eventIndex = arguments.getInt("dk.jaldedex.event_index", 0);
            eventData = App.currentEvent;
            recordCount = eventData.settings.topResults;
        } catch (Exception ex) {
            // Fallback event with default settings, so later code can read eventData.settings
            // without a null check.
            eventData = new EventData(new Settings());
        }
    }

    /**
     * Returns an empty string when distanceIndex is outside the class list or the favorites file
     * is empty; otherwise the API URL from settings followed by event id, method, filters and
     * record count.
     */
    public String buildUrl() {
        String url = "";

        if (distanceIndex < eventData.classes.size()) {
            ClassResults results = eventData.classes.get(distanceIndex);
            Settings settings = eventData.settings;
            // Every request starts with the event id; the remaining parameters are appended as
            // "&name=value" pairs.
            String params = String.format("&eventid=%d", eventData.eventId);

            if (pageType != 13) {
                // When DateUtils.secondsFromNow reports the class start still ahead and the
                // settings ask for a bib list before start, a bib search sorted by Pid ascending
                // replaces the standings request.
                if (DateUtils.secondsFromNow(results.startTime) > 0L && settings.bibListBeforeStart) {
                    params = params + "&method=search&search_bib=%25&sortby=e.Pid%20ASC";
                } else {
                    // A split selection asks for standings at that timing point; otherwise the
                    // latest standings are requested.
                    params = params + (splitIndex > 0 ? "&method=timingpointstandings" : "&method=lateststandings");
                }

                if (pageType == 10) {
                    // leaderboards: first entry is "all", then genders, then categories
                    params = params + "&distance=" + results.className;
                    // Category 0 adds no filter, so the whole class is listed.
                    if (categoryIndex > 0) {
                        int genderIndex = categoryIndex - 1;
                        if (genderIndex < eventData.genders.size()) {
                            params = params + "&sex=" + eventData.genders.get(genderIndex);
                        } else {
                            // Positions past the genders map to class categories; with 2 genders,
                            // categoryIndex 3 gives genderIndex 2, which is not below 2, so index
                            // = 3 - 2 - 1 = 0 and categories[0] is used. An index beyond the
                            // categories adds no filter.
                            int index = categoryIndex - eventData.genders.size() - 1;
                            if (index < results.categories.size()) {
                                params = params + "&category=" + results.categories.get(index).id;
                            }
                        }
                    }
                    if (splitIndex > 0) {
                        // The split spinner's position 0 is the standings label, so split n maps
                        // to splitTimes[n - 1] here, in onLoadFinished and in SplitAdapter alike.
                        params = params + "&time=" + results.splitTimes.get(splitIndex - 1).getTimeParameter();
                    }
                } else if (pageType == 14) {
                    // national results: genders, then national categories
                    params = params + "&distance=" + results.className;
                    // Unlike leaderboards there is no "all" entry: with 2 genders, categoryIndex 0
                    // and 1 pick genders and 2 picks ncCategories[0].
                    if (categoryIndex >= 0) {
                        if (categoryIndex < eventData.genders.size()) {
                            params = params + "&sex=" + eventData.genders.get(categoryIndex);
                        } else {
                            int index = categoryIndex - eventData.genders.size();
                            if (index < results.ncCategories.size()) {
                                params = params + "&nccategory=" + results.ncCategories.get(index).id;
                            }
                        }
                    }
                    if (splitIndex > 0) {
                        params = params + "&time=" + results.splitTimes.get(splitIndex - 1).getTimeParameter();
                    }
                    // Appended on every national request, whatever filter was chosen.
                    params = params + "&ncall=1";
                } else if (pageType == 11) {
                    params = params + "&sex=M";
                } else if (pageType == 12) {
                    params = params + "&sex=W";
                }
            } else {
                // favorites: search by the stored registration ids
                String favorites = ImageFileStore.readFile(App.context, eventData.getFavoritesFileName());
                // No stored favorites gives an empty URL, so no records parameter is added either.
                if (favorites.length() == 0) {
                    return url;
                }
                params = params + "&method=search&search_onregid=" + favorites;
            }

            // Example: recordCount 0 with topResults 50 requests 50; recordCount 100 requests 100.
            int records = recordCount <= 0 ? settings.topResults : recordCount;
            params = params + String.format("&records=%d", records);
            url = settings.getApiUrl() + params;
        }

        return url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View contentView = inflater.inflate(LayoutRes.result_fragment, container, false);

        listView = (StickyListHeadersListView) contentView.findViewById(ResourceIds.list);
        // The list swaps in this view whenever its adapter reports no items.
        listView.setEmptyView(contentView.findViewById(ResourceIds.empty));

        // Autofill exclusion for the list and its rows only exists from API 26 onward, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // The favorites page reuses the shared empty view with its own text.
        if (pageType == 13) {
            TextView noResultsLabel = ((TextView) contentView.findViewById(ResourceIds.noResultsLabel));
            noResultsLabel.setText(resultActivity.getResources().getString(StringIds.results_no_favorites_label));
        }

        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(ResourceIds.swiperefresh);
        if (refreshLayout != null) {
            // A pull asks the activity to reload; when offline the indicator is cleared at once,
            // otherwise stopRefresh in onLoadFinished or onLoaderReset clears it.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    resultActivity.reloadData(false, true);
                    if (!resultActivity.isNetworkConnected()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }

        // The leaderboard filter panel only appears when category filtering is enabled; each
        // spinner inside has its own flag.
        if (pageType == 10 && this.getResources().getBoolean(Bools.config_enableResultCategories)) {
            // leaderboards
            contentView.findViewById(ResourceIds.results_panel).setVisibility(View.VISIBLE);

            if (getResources().getBoolean(Bools.config_enableResultEvents)) {
                eventSpinner = (Spinner) contentView.findViewById(ResourceIds.spinnerEvent);
                EventAdapter adapter = new EventAdapter(resultActivity, LayoutRes.spinner_item, resultActivity.getEventNames());
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                eventSpinner.setAdapter(adapter);
                eventSpinner.setOnItemSelectedListener(this);
                // Setting the selection from eventIndex means the spinner's first onItemSelected
                // call matches eventIndex and returns early instead of selecting the event again.
                eventSpinner.setSelection(eventIndex);
            }

            // No explicit selection, so the spinner starts at position 0, which equals the initial
            // distanceIndex and is ignored by onItemSelected.
            if (getResources().getBoolean(Bools.config_enableResultDistances)) {
                distanceSpinner = (Spinner) contentView.findViewById(ResourceIds.spinnerDistance);
                ArrayAdapter adapter = new ArrayAdapter<String>(resultActivity,
                        LayoutRes.spinner_item,
                        eventData.getClassNames());
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                distanceSpinner.setAdapter(adapter);
                distanceSpinner.setOnItemSelectedListener(this);
            }

            if (getResources().getBoolean(Bools.config_enableResultCategories)) {
                categorySpinner = (Spinner) contentView.findViewById(ResourceIds.spinnerCategory);
                // The row list only sets the item count; CategoryAdapter.getView computes the
                // closed-spinner text itself, while the dropdown rows come from ArrayAdapter's
                // default rendering of these entries.
                CategoryAdapter adapter = new CategoryAdapter(resultActivity, LayoutRes.spinner_item, eventData.getResultRows(distanceIndex));
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                categorySpinner.setAdapter(adapter);
                categorySpinner.setOnItemSelectedListener(this);
                categorySpinner.setSelection(categoryIndex);
            }

            if (getResources().getBoolean(Bools.config_enableResultSplits)) {
                splitSpinner = (Spinner) contentView.findViewById(ResourceIds.spinnerSplit);
                // As with categories, the labels list sets the count and the dropdown text, while
                // SplitAdapter.getView draws standings or split labels for the closed spinner.
                SplitAdapter adapter = new SplitAdapter(resultActivity, LayoutRes.spinner_item, eventData.getStandingsLabels(distanceIndex));
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                splitSpinner.setAdapter(adapter);
                splitSpinner.setOnItemSelectedListener(this);
                splitSpinner.setSelection(splitIndex);
            }
        }

        // Favorites page: the live tracking flag takes priority over the ultimate tracking flag;
        // with neither on, no button or event spinner is set up.
        if (pageType == 13) {
            // favorites
            if (getResources().getBoolean(Bools.config_enableLiveTracking)) {
                contentView.findViewById(ResourceIds.favorites_panel).setVisibility(View.VISIBLE);

                if (getResources().getBoolean(Bools.config_enableResultEvents)) {
                    eventSpinner = (Spinner) contentView.findViewById(ResourceIds.event_spinner);
                    EventAdapter adapter = new EventAdapter(resultActivity, LayoutRes.spinner_item, resultActivity.getEventNames());
                    adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                    eventSpinner.setAdapter(adapter);
                    eventSpinner.setOnItemSelectedListener(this);
                    eventSpinner.setSelection(eventIndex);
                }

                trackButton = (Button) contentView.findViewById(ResourceIds.trackButton);
                trackButton.setOnClickListener(this);
                // Clearing the transformation method removes the button's default all-caps text.
                trackButton.setTransformationMethod(null);

                // eventType 0 disables the button with a no-map-data label; above 1, once the
                // first class's end time has passed according to DateUtils, it offers the map
                // view, otherwise the live tracker. This reads classes.get(0), so such events need
                // at least one class.
                if (eventData.eventType > 0) {
                    trackButton.setEnabled(true);
                    if (eventData.eventType > 1 && DateUtils.secondsFromNow(eventData.classes.get(0).endTime) < 0) {
                        trackButton.setText(StringIds.results_view_map_button);
                    } else {
                        trackButton.setText(StringIds.results_live_tracker_button);
                    }
                } else {
                    trackButton.setEnabled(false);
                    trackButton.setText(StringIds.results_no_map_data_label);
                }

            } else if (getResources().getBoolean(Bools.config_enableUltimateLiveTracking)) {
                if (getResources().getBoolean(Bools.config_enableResultEvents)) {
                    eventSpinner = (Spinner) contentView.findViewById(ResourceIds.event_spinner);
                    EventAdapter adapter = new EventAdapter(resultActivity, LayoutRes.spinner_item, resultActivity.getEventNames());
                    adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                    eventSpinner.setAdapter(adapter);
                    eventSpinner.setOnItemSelectedListener(this);
                    eventSpinner.setSelection(eventIndex);
                }

                // Kept in a field only; the panel is not made visible in this branch.
                favoritesPanel = contentView.findViewById(ResourceIds.favorites_panel);

                trackButton = (Button) contentView.findViewById(ResourceIds.trackButton);
                // The button keeps its click listener under this label; onClick sends it to
                // MapsActivityUL in this mode.
                trackButton.setText(StringIds.results_live_tracker_disabled_button);
                trackButton.setOnClickListener(this);
                trackButton.setTransformationMethod(null);
            }
        }

        // National results mirror the leaderboard panel, but categories come from
        // getIntermediateRows, and the category and split spinners get no explicit selection, so
        // they start at 0.
        if (pageType == 14 && this.getResources().getBoolean(Bools.config_enableResultCategories)) {
            // national results
            contentView.findViewById(ResourceIds.results_panel).setVisibility(View.VISIBLE);

            if (getResources().getBoolean(Bools.config_enableResultEvents)) {
                eventSpinner = (Spinner) contentView.findViewById(ResourceIds.spinnerEvent);
                EventAdapter adapter = new EventAdapter(resultActivity, LayoutRes.spinner_item, resultActivity.getEventNames());
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                eventSpinner.setAdapter(adapter);
                eventSpinner.setOnItemSelectedListener(this);
                eventSpinner.setSelection(eventIndex);
            }

            if (getResources().getBoolean(Bools.config_enableResultDistances)) {
                distanceSpinner = (Spinner) contentView.findViewById(ResourceIds.spinnerDistance);
                ArrayAdapter adapter = new ArrayAdapter<String>(resultActivity,
                        LayoutRes.spinner_item,
                        eventData.getClassNames());
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                distanceSpinner.setAdapter(adapter);
                distanceSpinner.setOnItemSelectedListener(this);
            }

            if (getResources().getBoolean(Bools.config_enableResultCategories)) {
                categorySpinner = (Spinner) contentView.findViewById(ResourceIds.spinnerCategory);
                CategoryAdapter adapter = new CategoryAdapter(resultActivity, LayoutRes.spinner_item, eventData.getIntermediateRows(distanceIndex));
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                categorySpinner.setAdapter(adapter);
                categorySpinner.setOnItemSelectedListener(this);
            }

            if (getResources().getBoolean(Bools.config_enableResultSplits)) {
                splitSpinner = (Spinner) contentView.findViewById(ResourceIds.spinnerSplit);
                SplitAdapter adapter = new SplitAdapter(resultActivity, LayoutRes.spinner_item, eventData.getStandingsLabels(distanceIndex));
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                splitSpinner.setAdapter(adapter);
                splitSpinner.setOnItemSelectedListener(this);
            }
        }

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        // This is called when the Fragment's Activity is ready to go, after
        // its content view has been installed; it is called both after
        // the initial fragment creation and after the fragment is re-attached
        // to a new activity.  If this method is called there will be a call
        // to onCreateView() prior to it.
        super.onActivityCreated(savedInstance);

        // Created here rather than in onCreateView; reloadResults checks listAdapter for null to
        // cover calls made before this point.
        listAdapter = new ResultListAdapter(getActivity(), pageType);

        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        // Starts the first load without forcing a content change or resetting the record count.
        if (isAdded()) {
            reloadResults(false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Only when the page becomes visible after it has resumed; an earlier visibility change is
        // covered by the load in onActivityCreated.
        if (isVisible && isResumed()) {
            resultActivity.reloadData(false, true);
            if (listView != null) {
                listView.setSelection(0);
            }
        }
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * loadIfStailed forces the loader to fetch again and empties the list first; clear resets the
     * record count. Example: topResults 50 with the last visible row at 60 scrolls to the top,
     * since rows past 50 will no longer exist.
     */
    public void reloadResults(boolean loadIfStailed, boolean clear) {
        if (clear) {
            recordCount = eventData.settings.topResults;
            if (listView != null && listView.getLastVisiblePosition() >= recordCount) {
                listView.setSelection(0);
            }
        }

        LoaderManager lm = LoaderManager.getInstance(this);
        // initLoader returns the existing loader for id 0 if there is one, and calls
        // onCreateLoader only the first time; the cast holds because onCreateLoader returns a
        // ResultsLoader.
        loader = (ResultsLoader) lm.initLoader(0, getArguments(), this);

        // The URL is recomputed on every call so new filter indexes take effect; without
        // loadIfStailed, a loader that already exists keeps its delivered data.
        loader.url = buildUrl();
        if (loadIfStailed) {
            // onContentChanged makes a started loader load again, which ends in onLoadFinished.
            loader.onContentChanged();
        }

        if (listAdapter != null) {
            // clear + show loading indicator
            if (loadIfStailed) {
                // Passing nulls empties the list so stale rows for the old filter disappear while
                // loading.
                listAdapter.reload(null, null, null, false, null);
            }
            // The loading notice is shown only over an empty list; existing rows stay visible
            // during a plain refresh.
            if (listAdapter.isEmpty()) {
                resultActivity.showNotification(getString(StringIds.results_loading_message));
            }

        } else {
            // we've caught the fragment before onActivityCreated
            resultActivity.showNotification(getString(StringIds.results_loading_message));
        }

        resultActivity.showProgress(true);
        resultActivity.updateNotification();
    }

    /**
     * Checks only the first rider: it is returned when its result has a start time, and null is
     * returned for an empty list or a missing start time.
     */
    public ResultEntry findFirstTrackable(RaceSession session) {
        ResultEntry trackable = null;

        if (session.riders.size() > 0) {
            ResultEntry first = session.riders.get(0);
            if (first.result.startTime != null) {
                trackable = first;
            }
        }
        return trackable;
    }

    @Override
    public Loader<RaceSession> onCreateLoader(int id, Bundle args) {
        // Also stores the new loader, so the field is set even before initLoader returns.
        loader = new ResultsLoader(resultActivity, pageType, buildUrl(), eventData);
        return loader;
    }

    @Override
    public void onLoaderReset(Loader<RaceSession> loader) {
        // Clears all loading indicators when the loader's data is dropped.
        resultActivity.showProgress(false);
        resultActivity.updateNotification();
        stopRefresh();
    }

    @Override
    public void onLoadFinished(Loader<RaceSession> loader, RaceSession data) {
        // Null data skips the list update, but the progress, notification and refresh indicators
        // are still cleared below.
        if (data != null) {
            boolean showFooter = false;
            ClassResults results = null;

            resultsData = data;

            if (distanceIndex < eventData.classes.size()) {
                results = eventData.classes.get(distanceIndex);

                int maxRecords;
                // Classes reported open use settings.batchSize as the limit; others use
                // settings.maxTopResults.
                if (eventData.isOpenForClass(results.className)) {
                    maxRecords = eventData.settings.batchSize;
                } else {
                    maxRecords = eventData.settings.maxTopResults;
                }

                // The footer appears when the response filled the request and more can still be
                // requested: recordCount 50, 50 riders and a limit of 200 shows it, while 30
                // riders or recordCount 200 hides it.
                showFooter = data.riders.size() >= recordCount && recordCount < maxRecords;
            }

            if (listAdapter != null) {
                // A split selection passes that split's label; only leaderboards pass a trackable
                // first rider.
                if (splitIndex > 0 && results != null) {
                    listAdapter.reload(data.riders, eventData, results.splitTimes.get(splitIndex - 1).label, showFooter, null);
                } else if (pageType == 10) {
                    listAdapter.reload(data.riders, eventData, null, showFooter, findFirstTrackable(data));
                } else {
                    listAdapter.reload(data.riders, eventData, null, showFooter, null);
                }
            }

            // Runs only on the favorites page of the main event in the settings.
            if (pageType == 13 && (this.eventData.settings.mainEventId == this.eventData.eventId)) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(resultActivity);
                // The key stored from the last rebuild; 0 when none was stored, so any positive
                // cache key triggers the first rebuild.
                int oldKey = prefs.getInt("dk.jaldedex.results_cache_key", 0);
                int newKey = this.eventData.settings.cacheKey;

                if (newKey > oldKey) {

                    // rebuild tags for push messages
                    List<String> tags = new LinkedList<String>();
                    tags.add("");

                    if (prefs.getBoolean("pref_push_alerts", false)) tags.add("ch_alerts");
                    if (prefs.getBoolean("pref_push_info", false)) tags.add("ch_info");
                    if (prefs.getBoolean("pref_push_favorites", false)) tags.add("ch_favorites");
                    if (prefs.getBoolean("pref_beacons_enabled", false)) tags.add("ch_beacons");

                    String idList = "";
                    // When the cache key's remainder by 1000 is 999 the loop is skipped and an
                    // empty id list is written, so the next favorites URL is empty. Example: 2999
                    // empties the list, 2998 keeps it.
                    if (this.eventData.settings.cacheKey % 1000 != 999) {
                        // Ids are joined with commas, e.g. entries with ids a and b give "a,b",
                        // the format buildUrl appends.
                        for (ResultEntry entry : resultsData.riders) {
                            if (idList.length() == 0) {
                                idList = entry.getIdText();
                            } else {
                                idList = idList + "," + entry.getIdText();
                            }

                            tags.add(String.format("ch_%d_%s", this.eventData.eventId, entry.getBib()));
                        }
                    }

                    ImageFileStore.writeFile(resultActivity, idList, this.eventData.getFavoritesFileName());

                    SharedPreferences.Editor editor = prefs.edit();
                    // Commits the new key synchronously before reloading, so the next
                    // onLoadFinished sees equal keys and does not rebuild again in a loop.
                    editor.putInt("dk.jaldedex.results_cache_key", this.eventData.settings.cacheKey);
                    editor.commit();

                    // Forces a fresh load that reads the rewritten favorites file.
                    reloadResults(true, true);

                }
            }
        }

        // Indicators are cleared whether or not data arrived.
        resultActivity.showProgress(false);
        resultActivity.hideNotification();
        stopRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int pageId = this.pageType;

        // Rows whose view type is 0 are ignored; only other rows are cast to ResultEntry and open
        // the participant screen.
        if (listAdapter.getItemViewType(position) != 0) {
            resultActivity.updateNotification();
            ResultEntry participant = (ResultEntry) listAdapter.getItem(position);

            final Intent intent = new Intent(getActivity().getApplicationContext(), ParticipantActivity.class);
            // putExtra accepts the entry only because ResultEntry is Serializable or Parcelable.
            intent.putExtra("dk.jaldedex.extra_participant_data", participant);
            intent.putExtra("dk.jaldedex.navigation.drawer", false);

            // The map flag needs event type above 0 and map info under live tracking, or
            // hasResults under ultimate tracking; with neither flag the extra is left out.
            if (this.getResources().getBoolean(Bools.config_enableLiveTracking)) {
                intent.putExtra("dk.jaldedex.event_map", eventData.eventType > 0 && eventData.mapInfo != null);
            } else if (this.getResources().getBoolean(Bools.config_enableUltimateLiveTracking)) {
                intent.putExtra("dk.jaldedex.event_map", eventData.hasResults);
            }

            Objects.requireNonNull(resultActivity);
            getActivity().startActivity(intent);

            getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

            // Pages 11 and 12 fall through to the unknown label.
            final String analyticsResultsType = pageId == 10
                    ? "results_item_leaderboard"
                    : pageId == 13
                    ? "results_item_favorites"
                    : pageId == 14
                    ? "results_item_national"
                    : "results_item_unknown";

            getBaseActivity().logSelection(analyticsResultsType, position, "participant");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches by spinner id, gated by the same flags that created the spinners;
        // leaderboards and national results share these ids, while the favorites event spinner has
        // its own id and is handled last.
        if (getResources().getBoolean(Bools.config_enableResultEvents) && parent.getId() == ResourceIds.spinnerEvent) {
            // The early return also swallows the spinner's initial callback after setSelection.
            if (eventIndex == position) {
                return;
            }
            eventIndex = position;
            // A new event resets category and split to 0 and rebuilds their adapters; this branch
            // calls selectEvent on the activity but not reloadResults.
            if (categorySpinner != null) {
                categoryIndex = 0;

                CategoryAdapter adapter = new CategoryAdapter(resultActivity, LayoutRes.spinner_item, pageType == 14 ? eventData.getIntermediateRows(distanceIndex) : eventData.getResultRows(distanceIndex));
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                categorySpinner.setAdapter(adapter);
            }
            if (splitSpinner != null) {
                splitIndex = 0;
                SplitAdapter adapter = new SplitAdapter(resultActivity, LayoutRes.spinner_item, eventData.getStandingsLabels(distanceIndex));
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                splitSpinner.setAdapter(adapter);
            }

            resultActivity.selectEvent(eventIndex);
            getBaseActivity().logSelection("results_filter_event", position, resultActivity.eventList.events.get(position).eventLabel);

        } else if (this.getResources().getBoolean(Bools.config_enableResultDistances) && parent.getId() == ResourceIds.spinnerDistance) {

            if (distanceIndex == position) {
                return;
            }

            // Category and split are reset before reloading, so buildUrl sends no category or
            // split filter for the new distance.
            distanceIndex = position;

            if (categorySpinner != null) {
                categoryIndex = 0;

                // A new adapter moves the spinner back to position 0, whose callback matches the
                // reset index and returns early.
                CategoryAdapter adapter = new CategoryAdapter(resultActivity, LayoutRes.spinner_item, pageType == 14 ? eventData.getIntermediateRows(distanceIndex) : eventData.getResultRows(distanceIndex));
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                categorySpinner.setAdapter(adapter);
            }
            if (splitSpinner != null) {
                splitIndex = 0;
                SplitAdapter adapter = new SplitAdapter(resultActivity, LayoutRes.spinner_item, eventData.getStandingsLabels(distanceIndex));
                adapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                splitSpinner.setAdapter(adapter);
            }

            getBaseActivity().logSelection("results_filter_distance", position, eventData.getClassNames().get(position));
            reloadResults(true, true);

        } else if (this.getResources().getBoolean(Bools.config_enableResultCategories) && parent.getId() == ResourceIds.spinnerCategory) {

            // Reloads before logging; the logged label follows the same header-then-category
            // mapping as CategoryAdapter.
            if (categoryIndex != position) {
                categoryIndex = position;

                reloadResults(true, true);

                List<String> headers = eventData.getHeaderLabels(pageType == 10);

                if (position < headers.size()) {
                    if (this.pageType == 14) {
                        getBaseActivity().logSelection("results_filter_nccategory", categoryIndex, headers.get(position));
                    } else {
                        getBaseActivity().logSelection("results_filter_category", categoryIndex, headers.get(position));
                    }
                } else {
                    // With 3 header labels, position 4 logs the id of categories[1] (or
                    // ncCategories[1] on national results).
                    final int index = position - headers.size();
                    ClassResults results = eventData.classes.get(distanceIndex);

                    if (this.pageType == 14) {
                        getBaseActivity().logSelection("results_filter_nccategory", categoryIndex, results.ncCategories.get(index).id);
                    } else {
                        getBaseActivity().logSelection("results_filter_category", categoryIndex, results.categories.get(index).id);
                    }
                }
            }

        } else if (this.getResources().getBoolean(Bools.config_enableResultSplits) && parent.getId() == ResourceIds.spinnerSplit) {
            if (splitIndex == position) {// split didn't change
                return;
            }
            splitIndex = position;

            // Forces a fresh load with the record count reset, since split standings come from a
            // different API method.
            reloadResults(true, true);

            if (position == 0) {
                getBaseActivity().logSelection("results_filter_split", position, App.getString(StringIds.results_standings_label));
            } else {
                ClassResults results = eventData.classes.get(distanceIndex);
                getBaseActivity().logSelection("results_filter_split", position, results.splitTimes.get(position - 1).label);
            }

        } else if ((parent.getId() == ResourceIds.event_spinner)) {
            // Favorites event spinner: only switches the activity's event and logs it.
            if (eventIndex == position) {
                return;
            }
            eventIndex = position;

            resultActivity.selectEvent(eventIndex);
            getBaseActivity().logSelection("results_filter_event", position, resultActivity.eventList.events.get(position).eventLabel);
        }

    }

    @Override
    public void onClick(View v) {
        // Trackable favorites need loaded data with at least one rider; the else branch covers no
        // data or no riders.
        if (v.getId() == ResourceIds.trackButton && resultsData != null && resultsData.riders.size() > 0) {

            // More than 10 riders shows an alert instead; example: 11 favorites cannot be tracked,
            // 10 can.
            if (resultsData.riders.size() > 10) {
                getBaseActivity().showAlert(StringIds.results_max_favorites_tracker_alert_title,
                        StringIds.results_max_favorites_tracker_alert_message,
                        "results_max_favorites_tracker_alert");
                return;
            }
            // Stops here when checkLocationEnabled returns false.
            if (!resultActivity.checkLocationEnabled(true)) {
                return;
            }

            // Live tracking opens LiveTrackerActivity and ultimate tracking opens MapsActivityUL,
            // both with the whole result set.
            if (this.getResources().getBoolean(Bools.config_enableLiveTracking)) {
                Intent intent = new Intent(getActivity().getApplicationContext(), LiveTrackerActivity.class);
                intent.putExtra("dk.jaldedex.extra_results_data", resultsData);
                intent.putExtra("dk.jaldedex.navigation.drawer", false);
                startActivity(intent);
                getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

            } else if (this.getResources().getBoolean(Bools.config_enableUltimateLiveTracking)) {

                Intent intent = new Intent(getActivity().getApplicationContext(), MapsActivityUL.class);
                intent.putExtra("dk.jaldedex.extra_results_data", resultsData);
                intent.putExtra("dk.jaldedex.navigation.drawer", false);
                startActivity(intent);
                getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
            }

            Objects.requireNonNull(getBaseActivity());
            AnalyticsTracker.logEvent("results_tracker", "results_tracker", "Show on Map");

        } else if (v.getId() == ResourceIds.trackButton && (resultsData == null || resultsData.riders.size() == 0)) {
            getBaseActivity().showAlert(StringIds.results_no_favorites_alert_title,
                    StringIds.results_no_favorites_alert_message,
                    "results_no_favorites_alert");
        }
    }

    /**
     * Closed-spinner labels: position 0 shows the standings label, position n shows splitTimes[n -
     * 1] of the current class; the entries list only sets the count and dropdown text.
     */
    public class SplitAdapter extends ArrayAdapter<String> {
        public SplitAdapter(Context context, int textViewResourceId, List<String> entries) {
            super(context, textViewResourceId, entries);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when it is a TextView, otherwise inflates a new spinner item.
            TextView view = (convertView instanceof TextView) ?
                    (TextView) convertView :
                    (TextView) ((LayoutInflater) resultActivity.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            LayoutRes.spinner_item, parent, false);

            if (position == 0) {
                view.setText(App.getString(StringIds.results_standings_label));
            } else {
                ClassResults results = eventData.classes.get(distanceIndex);
                view.setText(results.splitTimes.get(position - 1).label);
            }

            return view;
        }
    }

    public class CategoryAdapter extends ArrayAdapter<String> {

        public CategoryAdapter(Context context, int textViewResourceId, List<String> entries) {
            super(context, textViewResourceId, entries);
        }

        /**
         * Labels are recomputed from eventData on every call rather than taken from the entries
         * list.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (convertView instanceof TextView) ?
                    (TextView) convertView :
                    (TextView) ((LayoutInflater) resultActivity.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            LayoutRes.spinner_item, parent, false);

            // The header labels depend on the page: the leaderboard variant is requested only for
            // page 10.
            List<String> headers = eventData.getHeaderLabels(pageType == 10);

            if (position < headers.size()) {
                view.setText(headers.get(position));
            } else {
                // With 2 header labels, position 3 shows the id of category 1 (national categories
                // on page 14).
                final int index = position - headers.size();
                ClassResults results = eventData.classes.get(distanceIndex);
                view.setText(pageType == 14 ? results.ncCategories.get(index).id : results.categories.get(index).id);
            }

            return view;
        }
    }

    /**
     * Entries from getEventNames give the count and dropdown text; the closed view reads each
     * label from the activity's event list by position.
     */
    public class EventAdapter extends ArrayAdapter<String> {

        public EventAdapter(Context context, int textViewResourceId, String[] entries) {
            super(context, textViewResourceId, entries);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (convertView instanceof TextView) ?
                    (TextView) convertView :
                    (TextView) ((LayoutInflater) resultActivity.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE)).inflate(
                            LayoutRes.spinner_item, parent, false);

            view.setText(resultActivity.eventList.events.get(position).eventLabel);
            return view;
        }
    }
}
