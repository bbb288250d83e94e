/*
 * Lists program entries of a Section under sticky headers, one per SubSection, by walking the
 * subsections in order: getItem, getSectionId and getSectionItemId subtract each subsection's row
 * count until the position fits. Rows can be selected only when their url is non-empty, and
 * getView shows a caret on exactly those rows, so selectability and its cue come from the same
 * test. Each text field is hidden when empty, so rows collapse to the parts they have.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.results.Section;
import app.results.MenuItem2;
import app.results.SubSection;

import app.res.ColorResources;
import app.res.ResourceIds;
import app.res.LayoutRes;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ProgramListAdapter extends BaseAdapter implements StickyListHeadersAdapter  {

    public Context mContext;
    public Section mData;
    private final LayoutInflater mInflater;

    public ProgramListAdapter(Context context, Section data) {
        mContext = context;
        mData = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        int count = 0;
        // Data must be set; the count is the sum of all subsection row counts.
        for (SubSection section : mData.items) {
            count += section.rows.size();
        }
        return count;
    }


    @Override
    public Object getItem(int position)
    {
        // Example: subsections of 2 and 4 rows put position 3 at row 1 of the second; positions
        // past the last row return null.
        for (SubSection section : mData.items) {
            int count = section.rows.size();
            if (position < count) {
                return section.rows.get(position);
            }
            position -= count;
        }
        return null;
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row instead of treating every row
        // as clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        MenuItem2 item = (MenuItem2) getItem(position);
        // A row is selectable only when its url is non-empty; getView uses the same test to show
        // the caret.
        return (item.url.length() > 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        View view = convertView;

        if (convertView == null) {
            holder = new ViewHolder();

            view = mInflater.inflate(LayoutRes.program_data, parent, false);

            holder.extra = (TextView)view.findViewById(ResourceIds.program_time);
            holder.title = (TextView)view.findViewById(ResourceIds.program_title);
            holder.details = (TextView)view.findViewById(ResourceIds.program_description);
            holder.caret = (ImageView)view.findViewById(ResourceIds.imageView);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }

        // Shading uses the index inside the subsection, so it restarts at cellBack2 under each
        // header; in the example above, position 3 has index 1 and takes cellBack1.
        long idx = getSectionItemId(position);
        boolean isOdd = idx % 2 > 0;

        int color = mContext.getResources().getColor(isOdd ? ColorResources.cellBack1 : ColorResources.cellBack2);
        view.setBackgroundColor(color);

        MenuItem2 item = (MenuItem2) getItem(position);

        if (item.url.length() > 0) {
            holder.caret.setVisibility(View.VISIBLE);
        }
        else {
            holder.caret.setVisibility(View.GONE);
        }

        // Every field sets both its text and its visibility on each call, since a recycled row may
        // still carry the state of another item.
        holder.extra.setText(item.extra);
        if (item.extra.length() > 0) {
            holder.extra.setVisibility(View.VISIBLE);
        }
        else {
            holder.extra.setVisibility(View.GONE);
        }

        holder.title.setText(item.title);
        if (item.title.length() > 0) {
            holder.title.setVisibility(View.VISIBLE);
        }
        else {
            holder.title.setVisibility(View.GONE);
        }

        holder.details.setText(item.details);
        if (item.details.length() > 0) {
            holder.details.setVisibility(View.VISIBLE);
        }
        else {
            holder.details.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows in one subsection share its index as header id, so the sticky list draws one header
        // above them.
        return getSectionId(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        View view = convertView;

        if (convertView == null) {
            holder = new HeaderViewHolder();

            view = mInflater.inflate(LayoutRes.list_header, parent, false);
            holder.header = (TextView) view.findViewById(ResourceIds.listHeader);

            view.setTag(holder);
        }
        else {
            holder = (HeaderViewHolder)view.getTag();
        }

        // The header text is the description of the subsection that holds the position.
        holder.header.setText(getSection(position).description);

        return view;
    }

    public class ViewHolder {
        public TextView title;
        public TextView details;
        public TextView extra;
        public ImageView caret;
    }

    public class HeaderViewHolder {
        public TextView header;
    }

    public SubSection getSection(int position) {
        return mData.getItem(getSectionId(position));
    }

    public int getSectionId(int position) {
        int index = 0;
        for (SubSection section : mData.items) {
            int count = section.rows.size();
            if (position < count) {
                return index;
            }
            position -= count;
            index++;
        }
        // Positions past the last row fall back to subsection 0 instead of failing.
        return 0;
    }

    public long getSectionItemId(int position) {
        for (SubSection section : mData.items) {
            int count = section.rows.size();
            if (position < count) {
                return position;
            }
            position -= count;
        }
        return 0;
    }

}
