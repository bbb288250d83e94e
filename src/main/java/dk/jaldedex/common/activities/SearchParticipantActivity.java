/*
 * Lets the user search the current event's participants and open one in ParticipantActivity. Typed
 * text, the keyboard's search key or the search button reach performSearch, which either narrows
 * the cached results locally with filterParticipants or restarts the loader. onCreateLoader
 * snapshots the field text into query, and onLoadFinished sorts the returned entries by name,
 * filters them by that query and reloads the adapter. query and results are the state these steps
 * share: results holds the last loaded set and query the text it was loaded for, which decides
 * whether later text can be served from the cache. When a search for an inactive event reaches the
 * record limit, a handler message raises an alert.
 */
package dk.jaldedex.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;


import app.results.EventData;
import app.results.ResultEntry;
import app.results.SearchLoader;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import util.StringUtils;

import app.metrics.AnalyticsTracker;
import app.res.AnimRes;
import app.res.Bools;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import dk.jaldedex.common.adapters.SearchParticipantListAdapter;
import dk.jaldedex.common.data.App;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SearchParticipantActivity extends BaseDrawerActivity
        implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {
    public static final int PLACEHOLDER_ID = 0;
    public EditText searchField;
    public EventData event;
    public StickyListHeadersListView listView;
    public SearchParticipantListAdapter adapter;
    /**
     * Name-sorted entries from the last load, before filtering; performSearch reuses them while
     * the new text still extends query.
     */
    public List<ResultEntry> results = new ArrayList<>();

    /**
     * Text the current results were loaded for; it is set only in onCreateLoader and cleared when
     * the text gets too short or stops extending it.
     */
    public String query = "";


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        java.util.List<ResultEntry> entries = (java.util.List<ResultEntry>)data;
        results = new ArrayList<>();
        // insert each entry sorted by full name
        for(ResultEntry entry : entries){
            // An entry goes before the first one whose name compares strictly greater ignoring
            // case, else at the end, so equal names keep their load order; loading Carl, anna, Bo
            // gives [Carl], then [anna, Carl], then [anna, Bo, Carl].
            boolean added = false;
            for(int i=0; i<results.size(); i++){
                ResultEntry resultEntry = results.get(i);
                if(entry.getFullName().compareToIgnoreCase(resultEntry.getFullName()) < 0){
                    results.add(i, entry);
                    added = true;
                    break;
                }
            }
            if(added == false){
                results.add(entry);
            }
        }

        // Only entries whose name, club or bib contain query are shown, while results keeps the
        // unfiltered sorted set for later local narrowing.
        java.util.List<ResultEntry> flt = filterParticipants(results, query);
        adapter.reload(flt, event);

        // the search returned as many results as allowed
        if((event.isActive() == false) && entries.size() >= event.settings.searchRecords){
            // Only for an inactive event: hitting event.settings.searchRecords means the list may
            // be cut off, so message 11 makes the handler show the search-full alert.
            handler.sendEmptyMessage(11);
        }

        // Logs only searches with a non-empty query, and only when the tracker reports 32 as
        // enabled.
        if (StringUtils.isEmpty(query) == false && AnalyticsTracker.isEnabled(32)) AnalyticsTracker.logSearch("participant", query);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added to the window, hence its place
        // ahead of super.onCreate and setContentLayout.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        setContentLayout(LayoutRes.search_list);
        setScreenTitle(StringIds.results_search_title);

        event = App.currentEvent;

        // Without a current event nothing can be searched; the activity closes before any view
        // setup, leaving adapter null, which onLoaderReset checks for.
        if(event == null){
            finish();
            return;
        }

        listView = (StickyListHeadersListView) findViewById(ResourceIds.list);
        listView.setEmptyView(findViewById(ResourceIds.empty));
        // setImportantForAutofill exists only from API 26, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 26) listView.setImportantForAutofill(8);
        adapter = new SearchParticipantListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        searchField = (EditText) findViewById(ResourceIds.searchText);
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {

                // For an inactive event typing never searches; only the search key or the search
                // button does.
                if(event.isActive() == false){
                    return;
                }

                // From three characters on, each keystroke searches without hiding the keyboard;
                // typing 'an' clears the list, 'ann' searches.
                if (cs.length() >= 3) {
                    performSearch(cs.toString(), false);
                }
                else {
                    // Below three characters the cache and list are emptied and the loader is
                    // destroyed, so a load still running can't refill the list.
                    query = "";
                    results = new ArrayList<ResultEntry>();
                    adapter.reload(results, event);
                    LoaderManager.getInstance(SearchParticipantActivity.this).destroyLoader(PLACEHOLDER_ID);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key works for any non-empty text, not only three or more characters,
                // and hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(textView.getText().toString(), true);
                    return true;
                }
                return false;
            }
        });

        searchField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // performSearch makes the field unfocusable when it hides the keyboard; touching
                // it makes it editable again, and returning false lets the touch be handled as
                // usual.
                searchField.setFocusableInTouchMode(true);
                return false;
            }
        });

        searchField.requestFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ResultEntry item = (ResultEntry) adapter.getItem(position);

        //Create intent
        Intent intent = new Intent(getApplicationContext(), ParticipantActivity.class);
        // The entry travels as an intent extra, so ResultEntry has to be Parcelable or
        // Serializable.
        intent.putExtra("dk.jaldedex.extra_participant_data", item);
        intent.putExtra("dk.jaldedex.navigation.drawer", false);
        // Live tracking takes precedence: the map flag then needs a positive eventType and map
        // info; with only ultimate tracking it follows hasResults; with neither, no flag is set.
        if(getResources().getBoolean(Bools.config_enableLiveTracking)){
            intent.putExtra("dk.jaldedex.event_map", (event.eventType > 0 && event.mapInfo != null));
        }
        else if(getResources().getBoolean(Bools.config_enableUltimateLiveTracking)){
            intent.putExtra("dk.jaldedex.event_map", event.hasResults);
        }

        //Start activity
        startActivity(intent);
        overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

        logSelection("results_search_item", position, "participant");
    }

    public final void performSearch(String cs, Boolean closeSoftKeyboard) {
        // True for digit-only text such as the bib '1234'; digit-only text always goes to the
        // loader.
        Boolean numeric = cs.matches("^[0-9]*$");

        // Empty text only shows a toast; the watcher never passes it, but the search key and
        // button can.
        if (cs.length() >= 1) {
            if (closeSoftKeyboard) {
                ((InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                searchField.setFocusable(false);
            }

            // Text that no longer extends the loaded query, such as 'anb' after 'ann', makes the
            // cache useless, so it is dropped.
            if (!cs.startsWith(query)) {
                query = "";
                results = new ArrayList<>();
            }

            // Local narrowing is exact only if the cached load was not capped: with searchRecords
            // 100, 40 cached results for 'ann' can be narrowed to 'anna' here, while 100 may be
            // cut off and forces a new load; an empty cache or digit-only text also reloads.
            if (numeric != true && results.size() != 0 && results.size() < event.settings.searchRecords) {
                adapter.reload(filterParticipants(results, cs), event);
            } else {
                // restartLoader drops any earlier load, and onCreateLoader reads the field again,
                // so the load uses the field's text at that moment rather than cs.
                LoaderManager.getInstance(SearchParticipantActivity.this).restartLoader(PLACEHOLDER_ID, getIntent().getExtras(), this);
            }
        } else {
            showToast(StringIds.results_search_no_keyword_message, 0);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // adapter is still null when onCreate closed early for lack of an event.
        if(adapter != null) adapter.reload(null, null);
    }

    public void onCancelButtonClick(View view) {
        onBackPressed();
    }

    public void onSearchButtonClick(View view) {
        performSearch(searchField.getText().toString(), true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(AnimRes.hold, AnimRes.fade_out);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Case-insensitive substring match on name, club or bib into a new list in input order; the
     * filter 'sk' keeps an entry whose club is 'Oslo SK'.
     */
    public List<ResultEntry> filterParticipants(List<ResultEntry> participants, String filter){
        ArrayList<ResultEntry> list = new ArrayList<ResultEntry>();

        for(ResultEntry res : participants){
            if(res.getFullName().toLowerCase().contains(filter.toLowerCase()) ||
                    res.getClub().toLowerCase().contains(filter.toLowerCase()) ||
                    res.getBib().toLowerCase().contains(filter.toLowerCase())){
                list.add(res);
            }
        }
        return list;
    }

    @Override
    public Loader<List<ResultEntry>> onCreateLoader(int id, Bundle args) {
        // query is set here rather than in performSearch, so it always names the text the pending
        // load was created for.
        query = (searchField != null) ? searchField.getText().toString() : "";
        return new SearchLoader(this, query, event, !event.isActive());
    }

    /**
     * Created with a callback during construction, so it runs on the looper of the thread creating
     * the activity; message 11 shows the search-full alert and any other code is left unhandled.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message m) {
            if(m.what == 11){
                showAlert(StringIds.results_search_full_alert_title,
                        StringIds.results_search_full_alert_message,
                        "results_search_full_alert");
                return true;
            }
            return false;
        }
    });
}
