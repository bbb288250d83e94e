/*
 * Lets the user find their own entry in the current event and confirm it as their profile.
 * Searching follows the same path as participant search: the watcher, the search key or the button
 * reach performSearch, which narrows cached results or restarts a SearchTask loader, and
 * onLoadFinished sorts, filters and shows the entries. When the starting intent carries an entry
 * id, onCreate writes it into the field, the watcher searches at once, and the first match is
 * opened in the confirmation dialog without a tap. Tapping an entry builds selectedProfile and
 * shows that dialog, whose OK and Cancel listeners receive this activity.
 */
package dk.jaldedex.common.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;


import app.ui.ProfileCancelListener;
import app.ui.ProfileOkListener;

import app.results.EventData;
import app.results.ResultEntry;
import app.results.SearchTask;
import app.results.UserProfile;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import util.StringUtils;

import app.metrics.AnalyticsTracker;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import dk.jaldedex.common.adapters.SearchParticipantListAdapter;
import dk.jaldedex.common.data.App;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SearchProfileActivity extends BaseDrawerActivity
        implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {
    public static final int PLACEHOLDER_ID = 0;
    public EditText searchField;
    public SearchParticipantListAdapter adapter;
    /**
     * Profile built for the last tapped entry; the dialog listeners receive only the activity, not
     * this value.
     */
    public UserProfile selectedProfile;
    public EventData event;
    public StickyListHeadersListView listView;
    /**
     * Entry id from the intent; non-zero means searching for it and opening the first match, and
     * it is reset to 0 once that happens.
     */
    public int entryId;
    /**
     * Event id put into the profile: from the intent, defaulting to the config's main event, and
     * left 0 when the intent has no extras.
     */
    public int eventId;
    public List<ResultEntry> results = new ArrayList<>();
    public String query = "";

    @Override
    public void onBackPressed() {
        // Destroying the loader before leaving stops a running search from delivering to a closing
        // screen.
        LoaderManager.getInstance(this).destroyLoader(PLACEHOLDER_ID);
        super.onBackPressed();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        java.util.List<ResultEntry> entries = (java.util.List<ResultEntry>)data;
        results = new ArrayList<>();
        // A null load result leaves the list empty instead of failing.
        if(entries != null) {
            // insert each entry sorted by full name
            for (ResultEntry entry : entries) {
                // Entries go before the first name that compares strictly greater ignoring case,
                // else at the end, so 'bo' then 'Al' gives [Al, bo] and equal names keep their
                // load order.
                boolean added = false;
                for (int i = 0; i < results.size(); i++) {
                    ResultEntry resultEntry = results.get(i);
                    if (entry.getFullName().compareToIgnoreCase(resultEntry.getFullName()) < 0) {
                        results.add(i, entry);
                        added = true;
                        break;
                    }
                }
                if (added == false) {
                    results.add(entry);
                }
            }
        }

        // Narrowed by the text the load was made for; results keeps the full sorted set for local
        // filtering later.
        List<ResultEntry> flt = filterProfiles(results, query);

        adapter.reload(flt);
        // a preset entry id selects the first match directly
        if (entryId > 0 && flt.size() > 0) {
            entryId = 0;
            onItemClick(null, null, 0, 0);
        }

        if (StringUtils.isEmpty(query) == false && AnalyticsTracker.isEnabled(32)) {
            AnalyticsTracker.logSearch("profile", query);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        setContentLayout(LayoutRes.search_list);
        setScreenTitle(StringIds.results_search_title);

        entryId = 0;

        event = App.currentEvent;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            entryId = extras.getInt("dk.jaldedex.entry_id", 0);
            // Without the extra, the profile is tied to the config's main event.
            eventId = extras.getInt("dk.jaldedex.event_id", App.getConfig().mainEventId);
            long startTime = extras.getLong("dk.jaldedex.event_time", 0);
            if (startTime > 0) {
                Date time = new Date();
                time.setTime(startTime);
            }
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
                // With a preset id every change searches at once and hides the keyboard, at any
                // length; this is how the id written at the end of onCreate gets searched.
                if (entryId > 0) {
                    performSearch(cs.toString(), true);
                }
                else {
                    // From three characters on, each keystroke searches with the keyboard left
                    // open.
                    if (cs.length() >= 3) {
                        performSearch(cs.toString(), false);
                    }
                    else {
                        // Below three characters the cache and list are emptied and the loader is
                        // destroyed, so a running load can't refill the list.
                        query = "";
                        results = new ArrayList<ResultEntry>();
                        adapter.reload(results);
                        LoaderManager.getInstance(SearchProfileActivity.this).destroyLoader(PLACEHOLDER_ID);
                    }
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
                searchField.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Set only after the watcher is attached, so the change fires it; being digits, the id
        // always goes to the loader.
        if (entryId > 0) {
            searchField.setText(String.valueOf(entryId));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ResultEntry item = (ResultEntry) adapter.getItem(position);
        // Built from the tapped entry with this screen's event id and the config's main event id.
        selectedProfile = new UserProfile(item, eventId, App.getConfig().mainEventId);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleRes.AlertDialogStyle);
        // [NAME] and [BIB] in the dialog strings become the entry's name and bib, so a title 'Is
        // this [NAME] ([BIB])?' for bib 42 ends with '(42)?'.
        String message = getString(StringIds.profile_select_dialog_message)
                .replace("[NAME]", item.getFullName());

        String title = getString(StringIds.profile_select_dialog_title)
                .replace("[NAME]", item.getFullName())
                .replace("[BIB]", item.getBib());

        builder.setMessage(message)
                .setTitle(title)
                .setPositiveButton(getString(StringIds.app_ok), new ProfileOkListener(SearchProfileActivity.this))
                .setNegativeButton(getString(StringIds.app_cancel), new ProfileCancelListener(SearchProfileActivity.this));

        builder.show();
    }

    public final void performSearch(String cs, Boolean closeSoftKeyboard) {
        // True for digit-only text such as an entry id; such text always reloads.
        Boolean numeric = cs.matches("^[0-9]*$");

        if (cs.length() >= 1) {
            if (closeSoftKeyboard) {
                ((InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                searchField.setFocusable(false);
            }

            // Text that no longer extends the loaded query invalidates the cache.
            if (!cs.startsWith(query)) {
                query = "";
                results = new ArrayList<>();
            }

            // The cap here is a fixed 500 rather than an event setting: 1 to 499 cached entries
            // count as complete and are narrowed locally, while 500 or more, an empty cache or
            // digit-only text reloads.
            if (numeric != true && results.size() != 0 && results.size() < 500) {
                adapter.reload(filterProfiles(results, cs));
            } else {
                // onCreateLoader reads the field again, so the load uses its text at that moment
                // rather than cs.
                LoaderManager.getInstance(SearchProfileActivity.this).restartLoader(PLACEHOLDER_ID, getIntent().getExtras(), this);
            }
        } else {
            showToast(StringIds.results_search_no_keyword_message, 0);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Empties the list when the loader's data is reset.
        if(adapter != null) adapter.reload(null);
    }

    public void onSearchButtonClick(View view) {
        performSearch(searchField.getText().toString(), true);
    }

    /**
     * Case-insensitive substring match on name, club or bib into a new list that keeps the input
     * order.
     */
    public List<ResultEntry> filterProfiles(List<ResultEntry> participants, String filter) {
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
        // query is set here, so it names the text this load was created for; onLoadFinished and
        // performSearch both rely on it.
        query = (searchField != null) ? searchField.getText().toString() : "";
        return new SearchTask(this, query, event, Boolean.FALSE);
    }
}
