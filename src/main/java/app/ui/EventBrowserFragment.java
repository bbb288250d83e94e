/*
 * Fragment showing one page of event lists in a ULEventsActivity pager, with a country filter
 * spinner above a sticky-header list. Its mode comes from the eventListType argument: 0 lists
 * nearby events by location, and other values list events by country, passing 30 as the years
 * value, or 250 for type 2. onCreate reads the arguments, onCreateView builds the list and
 * spinner, onActivityCreated attaches the EventListAdapter, and reloadEvents later swaps in new
 * data and rebuilds the spinner. Taps open the event in a result or menu screen, or for type 2 its
 * web page, and pull-to-refresh restarts the host's loader.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.res.AnimRes;
import app.res.Bools;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.EventData;
import app.results.EventList;

import dk.jaldedex.common.activities.MenuBarActivity;
import dk.jaldedex.common.activities.ResultActivity;
import dk.jaldedex.common.activities.ULEventsActivity;
import dk.jaldedex.common.data.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EventBrowserFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Event data that all filtering works on; set from the fragment arguments in onCreate,
     * replaced by reloadEvents, and read by getFilterOptions.
     */
    public EventList eventInfo;

    public EventListAdapter adapter;
    /**
     * Mode read in onCreate: 0 is the nearby list, 2 uses the 250 value and opens web pages on
     * tap, and any other value (default 1) is the 30 country list.
     */
    public int eventListType;
    public StickyListHeadersListView listView;
    public SwipeRefreshLayout refreshLayout;
    public ULEventsActivity eventActivity;

    // for filtering purposes
    public boolean countryPreselected = false;
    /**
     * Set when a type 2 page becomes visible and cleared when it is hidden, so the history loader
     * check in setUserVisibleHint runs once per visit.
     */
    public boolean dataLoaded = false;
    /**
     * Spinner position last applied. 0 is the all-nations entry that getFilterOptions always puts
     * first, and this index is reapplied on resume and when the page becomes visible.
     */
    public int selectedFilterIndex = 0;
    /**
     * Nation label used for filtering; the empty string means no country filter.
     */
    public String selectedCountry = "";
    public Spinner filterSpinner = null;
    public ArrayAdapter<String> filterAdapter = null;

    public EventBrowserFragment() {
        super();
    }

    /**
     * Stores the new events and, once the adapter exists, refilters them for this mode and stops
     * the refresh indicator. Then, if the spinner exists, it may preselect the device's country
     * and rebuilds the filter options from the new data. A non-null country replaces the current
     * filter except on type 2 pages.
     */
    public void reloadEvents(EventList events, Location location, String country) {
        this.eventInfo = events;
        if (adapter != null) {
            List<EventData> filteredEvents = null;
            if (eventListType == 0) {
                filteredEvents = events.getNearby(location);
            }
            else {
                int historyYears = (eventListType == 2) ? 250 : 30;
                if (eventListType != 2 && country != null) {
                    selectedCountry = country;
                }
                filteredEvents = events.getEventsOfType(selectedCountry, historyYears);
            }
            adapter.setEvents(filteredEvents);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }

        if (filterSpinner != null) {
            // select initial filter
            if (eventListType != 0 && !countryPreselected) {
                // Runs until a country is found: countryPreselected stays false when the lookup
                // yields nothing, so later reloads try again, and each such attempt also sets
                // selectedCountry to the empty string.
                String preselectCountry = "";
                try {
                    // The network country ISO code is tried first and the default locale's country
                    // is the fallback; any exception in this lookup is swallowed and leaves
                    // preselectCountry empty.
                    TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    String countryCodeValue = tm.getNetworkCountryIso();
                    if (countryCodeValue.length() > 0) {
                        countryCodeValue = tm.getNetworkCountryIso();
                    } else {
                        Locale loc = Locale.getDefault();
                        countryCodeValue = loc.getCountry();
                    }

                    if (countryCodeValue.length() > 0) {
                        // Maps the code to a display label through the first event whose
                        // nationCode matches ignoring case, because the spinner shows labels, not
                        // codes; a code with no matching event leaves the filter empty.
                        for (EventData event : this.eventInfo.events) {
                            if (event.nationCode.equalsIgnoreCase(countryCodeValue)) {
                                preselectCountry = event.getNationLabel();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                selectedCountry = preselectCountry;
                countryPreselected = preselectCountry.length() > 0;
            }

            // Options are rebuilt from the new event data, so nations that appeared or disappeared
            // show up in the spinner.
            List<String> filteredCountries = getFilterOptions();
            filterAdapter = new ArrayAdapter<String>(eventActivity, LayoutRes.events_spinner_item, filteredCountries );
            filterAdapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
            filterSpinner.setAdapter(filterAdapter);

            // if known country, try to select in list
            if (selectedCountry.length() > 0) {
                // Starts at index 1 to skip the all-nations entry; the extra pass at i equal to
                // the list size only runs when no match was found, and it falls back to entry 0.
                for (int i = 1; i <= filteredCountries.size(); i++) {
                    if (i < filteredCountries.size()) {
                        String checkCountry = filteredCountries.get(i);
                        if (selectedCountry.equals(checkCountry)) {
                            filterSpinner.setSelection(i);
                            filterAdapter.notifyDataSetChanged();
                            break;
                        }
                    } else {
                        filterSpinner.setSelection(0);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires eventInfo from onCreate and listView from onCreateView. The last argument is
        // the adapter's groupByYear flag, true for every page except the nearby list.
        if (eventListType == 0) {
            adapter = new EventListAdapter(getActivity(), eventInfo.getNearby(eventActivity.getLocation(false, false, false)), false);
        } else {
            int historyYears = (eventListType == 2) ? 250 : 30;
            adapter = new EventListAdapter(getActivity(), eventInfo.getEventsOfType(selectedCountry, historyYears), true);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator must supply arguments; a missing type defaults to 1.
        Bundle b = getArguments();
        eventListType = b.getInt("dk.jaldedex.eventlist_type", 1);
        eventInfo = b.getParcelable("dk.jaldedex.eventinfo");

        // The host must be a ULEventsActivity, or this cast throws ClassCastException.
        eventActivity = (ULEventsActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the stored filter index on return. The nearby page is skipped because
        // setUserVisibleHint resets its index to 0 instead.
        if (filterSpinner != null && eventListType != 0) {
            filterSpinner.setSelection(this.selectedFilterIndex);
            filterAdapter.notifyDataSetChanged();
        }        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position indexes the adapter's current, already filtered list, not eventInfo.
        EventData event = adapter.events.get(position);
        if (event == null) {
            eventActivity.showAlert(StringIds.app_unknown_error_alert_title, StringIds.app_unknown_error_alert_message, "app_unknown_error_alert");
            return;
        }

        // The tapped event is wrapped in a fresh single-event list and given that list's settings
        // object, so the next screen sees only this event.
        EventList currentEvent = new EventList();
        event.settings = currentEvent.settings;
        currentEvent.events.add(event);

        // History events only open their web page, if they have one, and skip the global state,
        // screen launch and topic subscription below.
        if (eventListType == 2) {
            if (event.webUrl != null) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.webUrl));
                startActivity(browserIntent);
                getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
            }
            return;
        }

        // The next screen reads the event from these App statics, so they are set before the
        // activity starts.
        App.eventList = currentEvent;
        App.currentEvent = event;
        Intent myIntent;
        // The menu screen is used only when the config flag is on and the event has at least one
        // section row; otherwise results open directly.
        if (getResources().getBoolean(Bools.config_enableEventMenu) && event.section != null && event.section.rows.size() > 0) {
            myIntent = new Intent(getActivity(), MenuBarActivity.class);
            myIntent.putExtra(Intent.EXTRA_TITLE, event.eventLabel);
        } else {
            myIntent = new Intent(getActivity(), ResultActivity.class);
        }
        myIntent.putExtra("dk.jaldedex.navigation.drawer", false);
        startActivity(myIntent);
        getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

        eventActivity.eventOpened = true;
        // Locale.US keeps the digits ASCII in the topic name; event id 42 gives the topic and
        // preference key "event_42".
        final String key = String.format(Locale.US, "event_%d", event.eventId);
        // The preference flag is written only after a successful subscribe, so a failed
        // subscription is retried the next time the event is opened.
        if (!App.getPreferences().getBoolean(key, false)) {
            FirebaseMessaging.getInstance().subscribeToTopic(key).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        App.getPreferences().edit().putBoolean(key, true).apply();
                    }
                }
            });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Only the filter spinner is handled. Re-selecting the stored index does nothing,
        // including a position 0 callback while the index is still 0.
        if (parent.getId() == ResourceIds.spinner1) {
            if (this.selectedFilterIndex != position) {
                // On the nearby page the choice is not applied here: the label is handed to the
                // activity and the pager moves to page 1, and the stored index is left unchanged.
                if (eventListType == 0) {
                    List<String> filteredCountries = getFilterOptions();
                    eventActivity.liveFilterCountry = filteredCountries.get(position);
                    eventActivity.viewPager.setCurrentItem(1);
                    eventActivity.pagerAdapter.notifyDataSetChanged();
                    return;
                }

                this.selectedFilterIndex = position;
                // Position 0 is the all-nations entry and maps to the empty country, which removes
                // the filter.
                String selectedCountry = position > 0 ? getFilterOptions().get(this.selectedFilterIndex) : "";
                this.selectedCountry = selectedCountry;
                if (adapter != null) {
                    int historyYears = (eventListType == 2) ? 250 : 30;
                    adapter.setEvents(eventInfo.getEventsOfType(selectedCountry, historyYears));
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // unused
    }


    /**
     * Runs when the pager shows or hides this page. When shown, the nearby page reloads only if
     * refreshLocation returns true and always resets its filter to all nations. A history page not
     * yet loaded on this visit starts loader 2 only if the activity has no history events yet.
     * Hiding clears dataLoaded so the next show checks again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isAdded()) {
                if (eventListType == 0) {
                    if (eventActivity.refreshLocation(true, true)) {
                        this.reloadEvents(eventInfo, eventActivity.currentLocation, null);
                    }
                    this.selectedFilterIndex = 0;
                } else if (eventListType == 2 && !this.dataLoaded) {
                   if (eventActivity.historyEvents.events.size() == 0) {
                       LoaderManager.getInstance(eventActivity).initLoader(2, null, eventActivity.loaderCallbacks);
                   }
                   this.dataLoaded = true;
                }
                if (filterSpinner != null) {
                    filterSpinner.setSelection(this.selectedFilterIndex);
                    filterAdapter.notifyDataSetChanged();
                }
            }
        } else {
            this.dataLoaded = false;
        }
    }

    /**
     * Builds the spinner options: the all-nations label first, then each distinct nation label
     * from eventInfo in ascending String.compareTo order, inserted into the already sorted tail.
     * For labels Norway, Denmark, Norway it returns all-nations, Denmark, Norway.
     */
    public List<String> getFilterOptions() {
        List<String> filteredCountries = new ArrayList<>();
        filteredCountries.add(App.getString(StringIds.events_all_nations_label));
        for (EventData event : eventInfo.events) {
            // Scans slots 1 through size. An equal label stops the scan as a duplicate, the first
            // larger label gets the new one inserted before it, and reaching i equal to size
            // appends it at the end.
            for (int i = 1; i <= filteredCountries.size(); i++) {
                if (i < filteredCountries.size()) {
                    String checkCountry = filteredCountries.get(i);
                    if (checkCountry.equals(event.getNationLabel())) {
                        break;
                    } else if (checkCountry.compareTo(event.getNationLabel()) > 0){
                        filteredCountries.add(i, event.getNationLabel());
                        break;
                    }
                } else {
                    filteredCountries.add(event.getNationLabel());
                    break;
                }
            }
        }
        return filteredCountries;
    }

    /**
     * Builds the list with its empty view, the pull-to-refresh handler and the filter spinner.
     * eventInfo must already be set by onCreate, because the spinner options are built from it
     * here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
        Inflate the view
        */
        View view = inflater.inflate(LayoutRes.events_fragment, container, false);
        listView = view.findViewById(ResourceIds.list);
        listView.setEmptyView(view.findViewById(ResourceIds.empty));
        // The autofill exclusion flag exists only from API 26, which is why the version check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        refreshLayout = view.findViewById(ResourceIds.swiperefresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ULEventsActivity c = eventActivity;
                    // The refresh acts on whichever page the pager currently shows. It restarts
                    // loader 2 for history data and loader 1 otherwise.
                    EventBrowserFragment current = (EventBrowserFragment) c.pagerAdapter.getCurrentFragment(c.viewPager);
                    if (current.eventListType == 2) {
                        LoaderManager.getInstance(c).restartLoader(2, null, c.loaderCallbacks);
                    } else {
                        LoaderManager.getInstance(c).restartLoader(1, null, c.loaderCallbacks);
                    }
                }
            });
        }

        View filterPanel = view.findViewById(ResourceIds.filters);
        filterPanel.setVisibility(View.VISIBLE);
        filterSpinner = (Spinner) view.findViewById(ResourceIds.spinner1);
        filterAdapter = new ArrayAdapter<String>(eventActivity, LayoutRes.events_spinner_item, getFilterOptions());
        filterAdapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
        filterSpinner.setAdapter(filterAdapter);
        filterSpinner.setOnItemSelectedListener(this);

        return view;
    }
}
