/*
 * Shows the rows of a Section as one flat list, with each SubSection's rows following the previous
 * ones under a sticky header carrying that subsection's description. A position is turned into a
 * subsection index, and an index within that subsection, by walking mData.items and subtracting
 * each subsection's row count. getItem, getSectionId and getSectionItemId each perform this walk
 * on their own. Row views reuse a ViewHolder kept in their tag, and thumbnails are handed to an
 * ImageLoader built on the application context.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ColorResources;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.results.ImageLoader;
import app.results.MenuItem2;
import app.results.Section;
import app.results.SubSection;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class VideoListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private Context mContext;
	private Section mData;
	private ImageLoader mImageLoader;

	private final LayoutInflater mInflater;

	public class ViewHolder {
		public TextView title;
		public TextView details; 
		public ImageView thumb;
	}
	
	public class HeaderViewHolder {
		public TextView header;
	}

	public VideoListAdapter(Context context, Section res) {
		mContext = context;
		mData = res;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = new ImageLoader(context.getApplicationContext(), 100, 100, false);
	}

	public int getCount() {
		int cnt = 0;
		// Sums the row counts of all subsections; an empty subsection adds nothing.
		for (SubSection s : mData.items) {
			cnt += s.rows.size();
		}
		return cnt;
	}

	/**
	 * For example, with subsections of 2 and 3 rows, position 3 passes the first (3 - 2 = 1) and
	 * returns row 1 of the second; a position past the end gives null.
	 */
	public Object getItem(int position) {
		int pos = position;
		for (SubSection s : mData.items) {
			int cnt = s.rows.size();
			if (pos < cnt)
				return s.rows.get(pos);
			pos -= cnt;
		}
		return null;
	}

	/**
	 * A position past the last row falls back to section 0, the starting value of sectionId.
	 */
	public int getSectionId(int position) {
		int pos = position;
		int sectionId = 0;
		for (int x = 0; x < mData.items.size(); x++) {
			SubSection s = mData.getItem(x);
			int cnt = s.rows.size();
			if (pos < cnt) {
				sectionId = x;
				break;
			}
			pos -= cnt;
		}
		return sectionId;
	}

	public long getItemId(int position) {
		return position;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only rows whose url is non-empty are enabled.
		MenuItem2 mItem = (MenuItem2) getItem(position);
		return mItem.url.length() > 0;
	}

	/**
	 * Gives the index within the row's own subsection, or 0 past the end. getView shades odd
	 * indexes with cellBack1 and even ones with cellBack2, so the stripes restart at every
	 * subsection.
	 */
	public long getSectionItemId(int position) {
		int pos = position;
		for (SubSection s : mData.items) {
			int cnt = s.rows.size();
			if (pos < cnt)
				return pos;
			pos -= cnt;
		}
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					LayoutRes.video_list_item, parent, false);

			holder.title = (TextView) convertView
					.findViewById(ResourceIds.title);
			holder.details = (TextView) convertView
					.findViewById(ResourceIds.details);
			holder.thumb = (ImageView) convertView
							.findViewById(ResourceIds.thumb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set cell back color for row
		if ( (getSectionItemId(position) % 2) > 0 )
			convertView.setBackgroundColor(mContext.getResources()
					.getColor(ColorResources.cellBack1));
		else
			convertView.setBackgroundColor(mContext.getResources()
					.getColor(ColorResources.cellBack2));

		MenuItem2 item = (MenuItem2) getItem(position);

		holder.title.setText(item.title);
		holder.details.setText(item.details);
		
				
			// Loading the thumbnail is left to mImageLoader, using the item's thumb value and the
			// reused ImageView.
			mImageLoader.displayImage(item.thumb, holder.thumb );
		
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Using the subsection index as the header id groups rows by subsection.
		return getSectionId(position);
	}
	

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
		    holder = new HeaderViewHolder();
		    convertView = mInflater.inflate(LayoutRes.list_header, parent, false);
		    holder.header = (TextView) convertView.findViewById(ResourceIds.listHeader);
		    convertView.setTag(holder);
		} else {
		    holder = (HeaderViewHolder) convertView.getTag();
		}
		
		// The header text is the description of the subsection that contains this position.
		holder.header.setText(getSection(position).description);
		
		return convertView;
		
	}

	public SubSection getSection(int position){
		return mData.getItem(getSectionId(position));
	}
}
