/*
 * Lists the rows of an event's menu section as plain titled drawer rows with no icons; the section
 * is fixed when the adapter is built.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.results.EventData;
import app.results.MenuItem2;
import app.results.SubSection;

/*
 * An event's menu (its <MenuItems>): one row per item.
 */
public class MenuBarListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final SubSection mMenu;

    public MenuBarListAdapter(Context context, EventData event) {
        mInflater = LayoutInflater.from(context);
        // An event without a section gets an empty SubSection, so the list shows zero rows instead
        // of failing on null.
        mMenu = event.section != null ? event.section : new SubSection();
    }

    @Override
    public int getCount() {
        return mMenu.rows.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenu.getRow(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(LayoutRes.drawer_list_item, parent, false);
        ((TextView) view.findViewById(ResourceIds.title)).setText(((MenuItem2) getItem(position)).title);
        // The icon is hidden on every row, recycled ones included.
        view.findViewById(ResourceIds.icon).setVisibility(View.GONE);
        return view;
    }
}
