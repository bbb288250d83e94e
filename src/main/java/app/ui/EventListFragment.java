/*
 * Lists past or upcoming events in a sticky-header list with a year filter spinner and
 * pull-to-refresh, and opens a result screen for a tapped event. onCreate reads the list type and
 * creates the EventList, onCreateView builds the views and fills the spinner from that EventList,
 * and onActivityCreated attaches the adapter, so each step depends on the one before it. Choosing
 * a year refills the adapter through getEvents, and a refresh asks the host EventListActivity to
 * run loader 0. A tapped event is published through static App fields before ResultActivity is
 * started.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.loader.app.LoaderManager;
import app.metrics.DateUtils;
import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.EventData;
import app.results.EventList;

import dk.jaldedex.common.activities.EventListActivity;
import dk.jaldedex.common.activities.ResultActivity;
import dk.jaldedex.common.data.App;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EventListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    public EventListAdapter adapter;
    public EventListActivity activity;
    public StickyListHeadersListView listView;
    public EventList eventData;
    /**
     * A value of 1 selects past events; every other value selects upcoming ones.
     */
    public int eventListType;
    public SwipeRefreshLayout swipeRefresh;
    public Spinner yearSpinner = null;
    /**
     * Spinner position last acted on; it starts at 0, the "all years" entry, so a selection of
     * position 0 while nothing has changed is ignored.
     */
    public int selectedYear = 0;
    public ArrayAdapter<String> yearAdapter = null;

    /**
     * Returns the past or upcoming events, narrowed to the year picked in the spinner. Position 0
     * holds the "all years" label and -1 means nothing is selected, so both return the list
     * unfiltered; otherwise an event is kept only when DateUtils.yearString of its start date
     * equals the selected label exactly.
     */
    public List<EventData> getEvents(boolean refresh) {
        List<EventData> events = new ArrayList<>();

        if (eventListType == 1) {
            events = eventData.getPast(refresh);
        } else {
            events = eventData.getUpcoming(refresh);
        }

        // Filter off year if needed
        if (yearSpinner == null || yearSpinner.getSelectedItemPosition() <= 0) {
            return events;
        }
        ArrayList<EventData> filtered = new ArrayList<>();
        String filter = (String)yearSpinner.getSelectedItem();
        for (EventData event : events) {
            String year = DateUtils.yearString(event.startDate);
            if (year.equals(filter)) {
                filtered.add(event);
            }
        }

        return filtered;
    }

    /**
     * Builds the spinner entries: the localized "all years" label first, then one entry each time
     * the start year changes while walking the events in order. A year is compared only with the
     * previous event's year, so a year appears once only when same-year events are adjacent; years
     * A, A, B, A give the entries A, B, A.
     */
    public final List<String> getYearFilters() {
        List<EventData> events = new ArrayList<>();

        if (eventListType == 1) {
            events = eventData.getPast(false);
        } else {
            events = eventData.getUpcoming(false);
        }

        List<String> filters = new ArrayList<>();

        filters.add(getResources().getString(StringIds.events_filter_all_years_label));

        String lastYear = "";

        for (EventData event : events) {
            if (!DateUtils.yearString(event.startDate).equals(lastYear)) {
                lastYear = DateUtils.yearString(event.startDate);
                filters.add(lastYear);
            }
        }

        return filters;
    }

    /**
     * Runs after onCreateView, so listView is already set; the adapter starts with the full list
     * for the list type and does not go through the year filter in getEvents.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (eventListType == 1) {
            adapter = new EventListAdapter(activity, eventData.getPast(true), false);
        } else {
            adapter = new EventListAdapter(activity, eventData.getUpcoming(true), false);
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        activity = (EventListActivity)getActivity();
        // getArguments() must be non-null here; a missing type key yields 0, which lists upcoming
        // events. A new EventList is created each time the fragment is created, and getEvents and
        // getYearFilters both read from it.
        eventListType = args.getInt("dk.jaldedex.eventlist_type", 0);
        eventData = new EventList();
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        final EventData item = (EventData)adapter.getItem(position);

        // A null row shows a generic error alert and returns before any shared App state is
        // touched.
        if (item == null) {
            getBaseActivity().showAlert(StringIds.app_unknown_error_alert_title, StringIds.app_unknown_error_alert_message,
                    "app_unknown_error_alert_title");
            return;
        }

        // Copy selected item to a local global EventList
        final EventList list = new EventList();
        // The item takes the settings object of the new list and becomes its only event;
        // App.eventList and App.currentEvent are both replaced before ResultActivity is started.
        item.settings = list.settings;
        list.events.add(item);
        App.eventList = list;
        App.currentEvent = item;

        final Intent intent = new Intent(getActivity(), ResultActivity.class);
        intent.putExtra("dk.jaldedex.navigation.drawer", false);
        startActivity(intent);

        getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

        String category;

        // Any type other than 1 lists upcoming events, but only type 0 is logged as upcoming; any
        // other value, such as 2, is logged as unknown.
        switch(eventListType) {
            case 0:
                category = "events_item_upcoming";
                break;
            case 1:
                category = "events_item_completed";
                break;
            default:
                category = "events_item_unknown";
                break;
        }
        getBaseActivity().logSelection(category, item.eventId,
                item.eventLabel);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.event_list_fragment, container, false);

        listView = view.findViewById(ResourceIds.list);
        listView.setEmptyView(view.findViewById(ResourceIds.empty));

        // setImportantForAutofill exists only from API 26 on, hence the version check; it keeps
        // the list and all of its rows out of autofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        swipeRefresh = view.findViewById(ResourceIds.swiperefresh);
        // The layout may have no swipe refresh container, in which case no refresh handler is
        // installed.
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With a network, loader 0 is started with the activity as its callbacks and
                    // the activity is marked as reloading; initLoader reuses an existing loader
                    // with id 0 rather than creating a new one.
                    final EventListActivity current = activity;
                    if (current.isNetworkAvailable()) {
                        LoaderManager.getInstance(current).initLoader(0, null, current);
                        current.setReloading(true);
                    } else {
                        current.showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message,
                                "app_no_network_alert");
                    }

                    if (!activity.isNetworkAvailable()) {
                        // When there is no network, stop the swipe refresh animation
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        }

        // Set up filter spinners
        view.findViewById(ResourceIds.filters).setVisibility(View.VISIBLE);

        yearSpinner = view.findViewById(ResourceIds.spinner1);
        // getYearFilters reads eventData and resources, so onCreate must already have run and the
        // fragment must be attached when this line executes.
        yearAdapter = new ArrayAdapter<>(activity, LayoutRes.events_spinner_item, getYearFilters());
        yearAdapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(this);

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Acts only for the year spinner and only when its position has changed. getEvents reads
        // the spinner's current position, and the adapter check covers a selection that arrives
        // before onActivityCreated has built the adapter.
        if (parent.getId() == ResourceIds.spinner1 && this.selectedYear != position) {
            this.selectedYear = position;
            if (adapter != null) {
                adapter.setEvents(getEvents(true));
            }
            // Logs the new position together with its label, which is looked up again through
            // getYearFilters.
            getBaseActivity().logSelection("events_filter_year", this.selectedYear, getYearFilters().get(position));
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

}
