/*
 * Lists the member's events of one kind, chosen by the event_type argument, with a year filter and
 * pull-to-refresh. The constructor loads the profile, onCreate sets the kind and an empty events
 * list, onCreateView builds the list, refresh control and year spinner, and onActivityCreated
 * binds the adapter. reloadEvents restarts the loader, and onLoadFinished replaces events,
 * reapplies the year filter and rebuilds the year labels. Tapping a record publishes it as the
 * current event and opens ParticipantActivity.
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

import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import app.metrics.DateUtils;
import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.EventData;
import app.results.ItemRecord;
import app.results.ResultEntry;
import app.results.MyEventsLoader;
import app.results.MemberProfile;

import dk.jaldedex.common.activities.ParticipantActivity;
import dk.jaldedex.common.adapters.MyEventsListAdapter;
import dk.jaldedex.common.data.App;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyEventsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, Spinner.OnItemSelectedListener {

    public MyEventsListAdapter adapter;
    public StickyListHeadersListView listView;
    public SwipeRefreshLayout swipeRefresh;
    public int eventType;

    /**
     * Starts as an empty list in onCreate. Each non-null loader result replaces it rather than
     * adding to it.
     */
    public List<ItemRecord> events;
    public MemberProfile memberProfile;

    public Spinner yearSpinner = null;
    /**
     * The spinner position last acted on. Position 0 is the all-years label, so the fragment
     * starts unfiltered.
     */
    public int selectedYearPosition = 0;
    public ArrayAdapter<String> yearAdapter = null;

    /**
     * The profile is read at construction, so memberId is ready before onCreateLoader runs.
     */
    public MyEventsFragment() {
        memberProfile = MemberProfile.loadProfile();
    }

    /**
     * With no spinner, or at position 0, this returns the events list itself rather than a copy.
     * Otherwise it keeps records whose date formats to the selected label: choosing "2021" keeps
     * only records whose year string is "2021".
     */
    public List<ItemRecord> getFilteredEvents() {
        if (yearSpinner == null
                || yearSpinner.getSelectedItemPosition() <= 0)
            return events;
        else {
            final ArrayList<ItemRecord> list = new ArrayList<>();
            final String yearString = (String) yearSpinner.getSelectedItem();
            for (ItemRecord r : events) {
                if (DateUtils.yearString(r.date).equals(yearString))
                    list.add(r);
            }
            return list;
        }
    }

    /**
     * The first label is the all-years text, which lines up with position 0 in getFilteredEvents.
     * A year is added only when it differs from the previous record's year, so runs collapse:
     * years 2021, 2021, 2020 give all, 2021, 2020, while 2021, 2020, 2021 would list 2021 twice.
     */
    public final List<String> getYearFilterLabels() {
        final ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getString(StringIds.events_filter_all_years_label));
        String year = "";
        for (ItemRecord r : events) {
            if (!DateUtils.yearString(r.date).equals(year)) {
                year = DateUtils.yearString(r.date);
                list.add(year);
            }
        }
        return list;
    }

    /**
     * The adapter starts with the current events list. Loading starts here only if the page is
     * already visible; otherwise setUserVisibleHint starts it later.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new MyEventsListAdapter(getBaseActivity(), events, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if (getUserVisibleHint()) {
            reloadEvents();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        eventType = args.getInt("dk.jaldedex.event_type", 0);

        events = new ArrayList<>();
    }

    @Override
    public Loader<List<ItemRecord>> onCreateLoader(int id, Bundle args) {
        // The progress overlay appears only while nothing is listed. A refresh over existing rows
        // relies on the swipe indicator instead.
        if (events.size() == 0) {
            getBaseActivity().showProgress(getString(StringIds.events_loading_message));
        }

        return new MyEventsLoader(getBaseActivity(), memberProfile.memberId, eventType);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List<ItemRecord> eventList = (List<ItemRecord>)data;
        // A null result leaves the previous events and labels on screen.
        if (eventList != null) {
            events = eventList;

            if (adapter != null) {
                adapter.reload(getFilteredEvents());
            }

            if (yearSpinner != null) {
                // This local adapter goes into the spinner, while the yearAdapter field keeps the
                // adapter made in onCreateView.
                final ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getBaseActivity(), LayoutRes.spinner_item, getYearFilterLabels());
                yearAdapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
                yearSpinner.setAdapter(yearAdapter);
            }
        }

        // The progress overlay and the swipe indicator are cleared even when the result is null.
        getBaseActivity().hideProgress(250);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Shows the full list, not the year-filtered one.
        adapter.reload(events);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemRecord record = (ItemRecord)adapter.getItem(position);
        // A position with no record shows a generic error alert instead of opening anything.
        if (record == null) {
            getBaseActivity().showAlert(StringIds.app_unknown_error_alert_title, StringIds.app_unknown_error_alert_message, "app_unknown_error_alert");
        }
        else {
            // The static current event is set before ParticipantActivity starts.
            App.currentEvent = new EventData(record.eventId, record.date);

            Intent intent = new Intent(getBaseActivity(), ParticipantActivity.class);

            ResultEntry result = new ResultEntry();
            result.id = record.registrationId;
            // isResults is true only for event type 0.
            result.isResults = (this.eventType == 0);

            intent.putExtra("dk.jaldedex.extra_participant_data", result);
            intent.putExtra("dk.jaldedex.navigation.drawer", false);

            startActivity(intent);

            getBaseActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

            String screenClass = "my_events_item_unknown";
            // Type 0 logs as results, type 1 as registration, and any other value keeps the
            // unknown class.
            switch (eventType) {
                case 0:
                    screenClass = "my_events_item_results";
                    break;

                case 1:
                    screenClass = "my_events_item_registration";
                    break;
            }
            getBaseActivity().logSelection(screenClass, record.eventId, record.name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.event_list_fragment, container, false);

        listView = v.findViewById(ResourceIds.list);
        listView.setEmptyView(v.findViewById(ResourceIds.empty));
        // setImportantForAutofill exists only from API 26, hence the version check. It keeps
        // autofill away from the list and its rows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        swipeRefresh = v.findViewById(ResourceIds.swiperefresh);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // When offline, reloadEvents shows an alert and starts no loader, so the
                    // indicator is stopped here. When online, onLoadFinished stops it.
                    reloadEvents();
                    if (!getBaseActivity().isNetworkAvailable()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        }

        v.findViewById(ResourceIds.filters).setVisibility(View.VISIBLE);

        yearSpinner = v.findViewById(ResourceIds.spinner1);
        // Built while events is still empty, so at first only the all-years label shows.
        // onLoadFinished supplies the real years.
        yearAdapter = new ArrayAdapter<>(getBaseActivity(), LayoutRes.events_spinner_item, getYearFilterLabels());
        yearAdapter.setDropDownViewResource(LayoutRes.spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(this);

        return v;
    }

    public void reloadEvents() {
        if (getBaseActivity().isNetworkAvailable()) {
            // restartLoader with id 0 drops any earlier loader for that id, so each call fetches
            // afresh and ends in onLoadFinished.
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }
        else {
            getBaseActivity().showAlert(StringIds.app_no_network_alert_title, StringIds.app_no_network_alert_message, "app_no_network_alert");
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only load the /results when the fragment has been resumed
        if (isVisibleToUser && isResumed()) {
            reloadEvents();
            // Each time the page is shown, it also scrolls back to the top.
            if (listView != null) {
                listView.setSelection(0);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case ResourceIds.spinner1:
                // The spinner reports position 0 when it is first laid out. Because
                // selectedYearPosition starts at 0, that call returns early, as does reselecting
                // the current year.
                if (selectedYearPosition == position)
                    return;
                else
                    selectedYearPosition = position;

                if (adapter != null) {
                    adapter.reload(getFilteredEvents());
                }
                // The label is recomputed from events and matches the spinner entry as long as
                // events has not changed since the spinner was filled.
                getBaseActivity().logSelection("my_events_filter_year", position, getYearFilterLabels().get(position));
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
