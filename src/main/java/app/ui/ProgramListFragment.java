/*
 * Shows the entries of one program Section in a sticky-header list and opens the URL of a tapped
 * entry in WebViewActivity. The list is found in onCreateView; onActivityCreated, which runs after
 * it, reads the Section from the "program_group" argument and attaches the adapter. A tap sends
 * the page title, URL and page id to the web screen and logs the row position together with the
 * item.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.results.MenuItem2;
import app.results.Section;

import dk.jaldedex.common.activities.WebViewActivity;
import dk.jaldedex.common.adapters.ProgramListAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ProgramListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public ProgramListAdapter adapter;
    public StickyListHeadersListView list;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() returns null when the fragment was built without arguments, which would
        // throw here.
        final Section group = getArguments().getParcelable("program_group");

        adapter = new ProgramListAdapter(getActivity(), group);

        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        final MenuItem2 item = (MenuItem2)adapter.getItem(position);

        final Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // An empty item title falls back to the title of the Section the row belongs to. For
        // example, an untitled row under a section titled "Day 1" opens with the title "Day 1".
        intent.putExtra("dk.jaldedex.title", item.title.length() > 0 ? item.title : adapter.getSection(position).title);
        intent.putExtra("dk.jaldedex.url_string", item.url);
        intent.putExtra("dk.jaldedex.page_id", item.getPageId());
        intent.putExtra("dk.jaldedex.navigation.drawer", false);
        startActivity(intent);

        getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);

        getBaseActivity().logSelection("schedule_item", position, item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.sticky_header_list, container, false);

        list = (StickyListHeadersListView)view.findViewById(ResourceIds.list);
        list.setEmptyView(view.findViewById(ResourceIds.empty));
        return view;
    }




}
