/*
 * Lists a section's menu entries under sticky headers, shows an empty-state view when there are
 * none, and opens the tapped entry. onCreateView keeps the list and its empty view, and
 * onActivityCreated binds a ProgramListAdapter to the section taken from the arguments.
 * onItemClick routes by entry type to the system browser, the video web view or the general web
 * view, as InfoBarListFragment does, and then logs the choice.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.metrics.AnalyticsTracker;
import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.results.MenuItem2;
import app.results.Section;
import util.StringUtils;

import dk.jaldedex.common.activities.VideoWebViewActivity;
import dk.jaldedex.common.activities.WebViewActivity;
import dk.jaldedex.common.adapters.ProgramListAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class InfoListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * These stay null until onCreateView and onActivityCreated run. infoGroupId stays 0 when the
     * arguments carry no id.
     */
    public ProgramListAdapter adapter = null;
    public Section infoGroup = null;
    public int infoGroupId = 0;
    public StickyListHeadersListView listView = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments must not be null here, or the first read throws.
        Bundle args = getArguments();
        infoGroup = args.getParcelable("dk.jaldedex.info_group");
        infoGroupId = args.getInt("dk.jaldedex.info_group_id", 0);

        adapter = new ProgramListAdapter(this.getActivity(), this.infoGroup);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem2 menuItem = (MenuItem2)adapter.getItem(position);

        Intent intent = null;
        // Browser types, in any case, open the URL in an outside app and leave intent null. As a
        // result, only "video" and all other types reach the extras block.
        if (menuItem.type.equalsIgnoreCase("browser") || menuItem.type.equalsIgnoreCase("safari")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.url)));
            final String itemId = StringUtils.getDomain(menuItem.url);
            AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", itemId, menuItem.title);
        } else if (menuItem.type.equalsIgnoreCase("video")) {
            intent = new Intent(this.getActivity(), VideoWebViewActivity.class);
        } else {
            intent = new Intent(this.getActivity(), WebViewActivity.class);
        }

        // The extras give the web view its title, address, config key and page id, and turn off
        // the navigation drawer for that screen. The transition call comes after startActivity so
        // that it applies to this launch.
        if (intent != null) {
            intent.putExtra("dk.jaldedex.title", menuItem.title);
            intent.putExtra("dk.jaldedex.url_string", menuItem.url);
            intent.putExtra("dk.jaldedex.config", menuItem.key);
            intent.putExtra("dk.jaldedex.page_id", menuItem.getPageId());
            intent.putExtra("dk.jaldedex.navigation.drawer", false);

            startActivity(intent);

            getActivity().overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
        }

        // Logged for every tap, whichever screen was opened.
        getBaseActivity().logSelection("info_item", infoGroupId, position, menuItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.sticky_header_list, container, false);

        listView = v.findViewById(ResourceIds.list);
        // While the adapter holds no items, the list shows this view in place of rows.
        listView.setEmptyView(v.findViewById(ResourceIds.empty));

        return v;
    }
}
