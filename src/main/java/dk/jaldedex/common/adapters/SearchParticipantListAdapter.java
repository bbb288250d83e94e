/*
 * Backs a sticky-header list of search results. Each row shows a ResultEntry's full name and
 * display line on alternating background colours. Adjacent rows whose names begin with the same
 * letter share a header showing that letter in upper case, because getHeaderId and getHeaderView
 * both derive from the same initial. reload swaps in the whole list and tells the list to redraw.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.ColorResources;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.results.EventData;
import app.results.ResultEntry;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/*
 * Participants found by a search: name, bib and team, under the initial of their name.
 */
public class SearchParticipantListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<ResultEntry> mEntries = new ArrayList<>();

    public SearchParticipantListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void reload(List<ResultEntry> entries, EventData event) {
        reload(entries);
    }

    public void reload(List<ResultEntry> entries) {
        // A null list becomes an empty one, so getCount never throws. The caller's list is kept,
        // not copied.
        mEntries = entries != null ? entries : new ArrayList<ResultEntry>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(LayoutRes.search_list_item, parent, false);
        ResultEntry entry = mEntries.get(position);
        // Even rows get cellBack1 and odd rows cellBack2; the colour is set every time because a
        // recycled view keeps its old one.
        view.setBackgroundColor(mContext.getResources().getColor(position % 2 == 0 ? ColorResources.cellBack1 : ColorResources.cellBack2));
        ((TextView) view.findViewById(ResourceIds.title)).setText(entry.getFullName());
        ((TextView) view.findViewById(ResourceIds.details)).setText(entry.getDisplayLine());
        return view;
    }

    private String initial(int position) {
        String name = mEntries.get(position).getFullName();
        // An empty name gives the "-" header; a null name throws. toUpperCase uses the default
        // locale.
        return name.length() > 0 ? name.substring(0, 1).toUpperCase() : "-";
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the character code of the initial: "anna" gives 'A', 65, and an empty
        // name gives '-', 45.
        return initial(position).charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(LayoutRes.list_header, parent, false);
        ((TextView) view.findViewById(ResourceIds.listHeader)).setText(initial(position));
        return view;
    }
}
