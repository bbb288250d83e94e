/*
 * Feeds a drawer ListView: position 0 is the header with the event logo, and mEntries, flattened
 * from the Section by setEntries, fills the positions from firstEntry on. View types 0 (header), 1
 * (section title) and 2 (row) drive both getView and isEnabled. reload swaps the section data and
 * the event whose thumb names the header logo.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dk.jaldedex.common.activities.BaseHomeActivity;

import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.results.Checkpoint;
import app.results.MenuItem2;
import app.results.Section;
import app.results.SubSection;

import java.util.ArrayList;
import java.util.List;

/*
 * A drawer's list: a header with the event's logo, then each section's title and rows.
 * Subclasses may add rows after the header; the sections' rows follow them.
 */
public class DrawerListAdapter extends BaseAdapter {
    public class HeaderViewHolder {
        public ImageView icon;
    }

    public LayoutInflater mInflater;
    /**
     * Null until reload is called; the header then shows the default event logo.
     */
    public Checkpoint mConfigEvent;
    // The section headers (SubSection) and rows (MenuItem2) in list order
    public List<Object> mEntries = new ArrayList<>();

    public DrawerListAdapter(Context context, Section data) {
        mInflater = LayoutInflater.from(context);
        setEntries(data);
    }

    public void reload(Section data, Checkpoint configEvent) {
        mConfigEvent = configEvent;
        setEntries(data);
        notifyDataSetChanged();
    }

    private void setEntries(Section data) {
        // Null data leaves the list empty, so only the header shows.
        mEntries.clear();
        if (data != null)
            for (SubSection section : data.items) {
                // A section with an empty description adds no title, only its rows.
                if (section.description.length() > 0)
                    mEntries.add(section);
                mEntries.addAll(section.rows);
            }
    }

    // Looks up a resource id by its field name in the given resource class
    public static int getResourceId(String name, Class<?> resourceClass) {
        return BaseHomeActivity.getResourceId(name, resourceClass);
    }

    // The rows before the sections: the header and a subclass's own rows
    private int firstEntry() {
        // Counts whatever getCount places before mEntries: 1 here, more when a subclass adds rows.
        return getCount() - mEntries.size();
    }

    @Override
    public int getCount() {
        return 1 + mEntries.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions before firstEntry, the header and any subclass rows, have no item here and
        // return null.
        return position >= firstEntry() ? mEntries.get(position - firstEntry()) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a SubSection is drawn as a row (type 2).
        return position == 0 ? 0 : getItem(position) instanceof SubSection ? 1 : 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only rows are clickable; the header and the section titles are not.
        return getItemViewType(position) != 0 && getItemViewType(position) != 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0: {
                // a recycled header shows the logo of the event loaded now
                View view = convertView != null ? convertView : mInflater.inflate(LayoutRes.drawer_list_header_right, parent, false);
                ImageView icon = view.findViewById(ResourceIds.drawer_logo);
                // A failed name lookup throws; the catch hides the icon instead of failing the
                // whole view.
                try {
                    icon.setImageResource(mConfigEvent != null ? getResourceId(mConfigEvent.thumb, DrawableIds.class) : DrawableIds.event_logo);
                } catch (Exception e) {
                    icon.setVisibility(View.GONE);
                }
                return view;
            }
            case 1: {
                View view = convertView != null ? convertView : mInflater.inflate(LayoutRes.drawer_list_section, parent, false);
                ((TextView) view.findViewById(ResourceIds.title)).setText(((SubSection) getItem(position)).description);
                return view;
            }
            default: {
                MenuItem2 item = (MenuItem2) getItem(position);
                View view = convertView != null ? convertView : mInflater.inflate(LayoutRes.drawer_list_item, parent, false);
                ((TextView) view.findViewById(ResourceIds.title)).setText(item.title);
                ImageView icon = view.findViewById(ResourceIds.icon);
                // Made visible again on success, because a recycled row may have had its icon
                // hidden.
                try {
                    icon.setImageResource(getResourceId(item.image, DrawableIds.class));
                    icon.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    icon.setVisibility(View.GONE);
                }
                return view;
            }
        }
    }
}
