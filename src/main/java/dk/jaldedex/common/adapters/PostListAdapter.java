/*
 * Presents a Section as one flat list of post rows under sticky headers, one header per
 * SubSection. Each flat position is resolved by walking the subsections in order and subtracting
 * their row counts, and getItem, getSectionId and getSectionItemId all repeat this walk, so data
 * must be set and positions beyond the last row fall back to null or 0. getView fills a recycled
 * row through its ViewHolder, shades it by its index inside its own subsection, and loads the post
 * thumbnail or a default drawable.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.results.ImageLoader;
import app.results.Section;
import app.results.MenuItem2;
import app.results.SubSection;

import app.res.ColorResources;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PostListAdapter extends BaseAdapter implements StickyListHeadersAdapter  {

    private Context mContext;
    private Section mData;
    private final LayoutInflater mInflater;
    private ImageLoader mImageLoader;


    public PostListAdapter(Context context, Section data) {
        mContext = context;
        mData = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mImageLoader = new ImageLoader(context.getApplicationContext(), 100, 100, false);
    }

    @Override
    public int getCount()
    {
        int count = 0;
        // Total rows is the sum over all subsections; empty subsections add nothing and so get no
        // rows and no header.
        for (SubSection section : mData.items) {
            count += section.rows.size();
        }
        return count;
    }


    @Override
    public Object getItem(int position)
    {
        // Example: with subsections of 3 and 2 rows, position 4 skips the first (4 - 3 = 1) and
        // returns row 1 of the second.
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
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        View view = convertView;

        if (convertView == null) {
            holder = new ViewHolder();

            view = mInflater.inflate(LayoutRes.post_list_item, parent, false);

            holder.title = (TextView) view.findViewById(ResourceIds.post_title);
            holder.details = (TextView) view.findViewById(ResourceIds.post_details);
            holder.thumb = (ImageView) view.findViewById(ResourceIds.post_thumb);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }

        // Shading restarts in each subsection: indexes 1, 3, ... take cellBack1 and 0, 2, ... take
        // cellBack2, so the first row under every header uses cellBack2.
        long idx = getSectionItemId(position);
        boolean isOdd = idx % 2 > 0;

        int color = mContext.getResources().getColor(isOdd ? ColorResources.cellBack1 : ColorResources.cellBack2);
        view.setBackgroundColor(color);

        MenuItem2 post = (MenuItem2) getItem(position);

        holder.title.setText(post.title);
        holder.details.setText(post.details);

        // An empty thumb string skips the loader and sets the default drawable directly, which
        // also replaces any image left on a recycled row.
        if (post.thumb.length() > 0) {
            mImageLoader.displayImage(post.thumb, null, DrawableIds.post_default, holder.thumb);
        }
        else {
            holder.thumb.setImageResource(DrawableIds.post_default);
        }

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of the same subsection share its index as header id, which is how the sticky list
        // groups them under one header.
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

        holder.header.setText(getSection(position).description);

        return view;
    }

    public class ViewHolder {
        public TextView title;
        public TextView details;
        public ImageView thumb;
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
        return 0;
    }

    /**
     * Returns the position within its subsection, e.g. 1 for flat position 4 with subsections of 3
     * and 2 rows; past the last row it returns 0.
     */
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
