/*
 * Feeds a sticky-header list with one row per rider of a RaceSession, drawing each row either with
 * one progress bar or with three per-segment bars. The layout is chosen per rider by looking up
 * the rider's class in App.currentEvent and counting its timed segments. That check is made in
 * getItemViewType and again in getView, and the two must agree for view recycling to hand back the
 * right holder. Row views cache their child views in holder objects stored as the view's tag.
 * reload swaps the session and notifies the list, and every row sits under one shared header.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.metrics.AppUtils;
import app.res.ColorResources;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.ClassResults;
import app.results.Segment;
import app.results.RaceSession;
import app.results.ResultEntry;
import app.results.Split;

import dk.jaldedex.common.data.App;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TrackerListAdapterUL extends BaseAdapter implements StickyListHeadersAdapter {

	private Context mContext;
	/**
	 * May be null, in which case getCount reports zero rows; reload can set it back to null.
	 */
	private RaceSession mData;
	private final LayoutInflater mInflater;

	public class ViewHolder {
		public TextView name;
		public TextView time;
		public TextView lastSplit;
		public TextView distance;
		public ProgressBar progressBar;
	}

	/**
	 * Holds a name, a time and three label/distance/bar triples, filled in the order that the
	 * class's positive-length segments appear.
	 */
	public class TriViewHolder {
		public TextView name;
		public TextView time;

		public TextView segment1;
		public TextView distance1;
		public ProgressBar progressBar1;
		
		public TextView segment2;
		public TextView distance2;
		public ProgressBar progressBar2;
		
		public TextView segment3;
		public TextView distance3;
		public ProgressBar progressBar3;
	}
	
	public class HeaderViewHolder {
		public TextView header;
	}

	public TrackerListAdapterUL(Context context, RaceSession res) {
		mContext = context;
		mData = res;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		if (mData != null)
			return mData.riders.size();
		return 0;
	}

	/**
	 * A position at or past the rider count gives null instead of throwing.
	 */
	public Object getItem(int position) {
		if (position < mData.riders.size())
			return mData.riders.get(position);
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so the list does not treat rows as clickable.
		return false;
	}

	// A class with two or more timed segments shows its riders in the three-segment row
	@Override
	public int getViewTypeCount() {
		// Type 0 uses the single-bar layout and type 1 the three-segment layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must use the same test as getView, so that a recycled view passed to getView carries the
		// holder type that branch casts its tag to.
		return App.currentEvent.findClass(((ResultEntry) getItem(position)).distanceId).countTimedSegments() < 2 ? 0 : 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ResultEntry entry = (ResultEntry) getItem(position);
		// The class is found by the rider's distanceId in the event held by App.currentEvent, not
		// in mData.
		ClassResults cls = App.currentEvent.findClass(entry.distanceId);

		if (cls.countTimedSegments() < 2) {
			ViewHolder holder;
			// A new view is inflated and its children looked up once; a recycled view reuses the
			// holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(LayoutRes.map_list_item,
						parent, false);

				holder.name = (TextView) convertView
						.findViewById(ResourceIds.name);
				holder.time = (TextView) convertView
						.findViewById(ResourceIds.time);
				holder.lastSplit = (TextView) convertView
						.findViewById(ResourceIds.lastSplit);
				holder.distance = (TextView) convertView
						.findViewById(ResourceIds.distance);

				holder.progressBar = (ProgressBar) convertView
						.findViewById(ResourceIds.progressBar);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Set cell back color for row
			if (position % 2 == 0)
				convertView.setBackgroundColor(mContext.getResources().getColor(
						ColorResources.cellBack2));
			else
				convertView.setBackgroundColor(mContext.getResources().getColor(
						ColorResources.cellBack1));

			holder.name.setText(entry.getDisplayName());

			// Status 2 shows the elapsed time, status 3 the net time, and any other status a blank
			// time.
			if (entry.result.getStatus() == 2) {
				holder.time.setText(entry.result.formatElapsedTime());
			} else if (entry.result.getStatus() != 3) {
				holder.time.setText("");
			} else {
				holder.time.setText(entry.result.formatNetTime());
			}

			holder.lastSplit.setText(App.getString(StringIds.tracker_progress1_label) + " "
					+ entry.result.formatDistanceLabel(true, true));

			// The bar runs from zero up to the class length, and the text prints the distance
			// divided by 1000 as kilometres. For example, length 42000 and distance 12500 print
			// "12.50 km / " followed by formatKilometers(42000) and " km".
			int max = cls.length;
			int progress = entry.result.getDistance();

			holder.progressBar.setMax(max);
			holder.progressBar.setProgress(progress);
			// Only a distance strictly between zero and the full length gets two decimals; zero,
			// or a distance at or beyond the length, uses formatKilometers on both sides.
			if (progress > 0 && progress < max) {
				holder.distance.setText(String.format("%.2f km / %s km",
						progress / 1000f,
						AppUtils.formatKilometers(max)));
			} else {
				holder.distance.setText(String.format("%s km / %s km",
						AppUtils.formatKilometers(progress),
						AppUtils.formatKilometers(max)));
			}

		} else {
			
			//Tri lap!
			
			TriViewHolder holder;
			if (convertView == null) {
				holder = new TriViewHolder();
				convertView = mInflater.inflate(LayoutRes.map_list_tri_item,
						parent, false);

				holder.name = (TextView) convertView
						.findViewById(ResourceIds.name);
				holder.time = (TextView) convertView
						.findViewById(ResourceIds.time);
				holder.segment1 = (TextView) convertView
						.findViewById(ResourceIds.segment1);
				holder.distance1 = (TextView) convertView
						.findViewById(ResourceIds.distance1);
				holder.progressBar1 = (ProgressBar) convertView
						.findViewById(ResourceIds.progressBar1);
				holder.segment2 = (TextView) convertView
						.findViewById(ResourceIds.segment2);
				holder.distance2 = (TextView) convertView
						.findViewById(ResourceIds.distance2);
				holder.progressBar2 = (ProgressBar) convertView
						.findViewById(ResourceIds.progressBar2);
				holder.segment3 = (TextView) convertView
						.findViewById(ResourceIds.segment3);
				holder.distance3 = (TextView) convertView
						.findViewById(ResourceIds.distance3);
				holder.progressBar3 = (ProgressBar) convertView
						.findViewById(ResourceIds.progressBar3);
				

				convertView.setTag(holder);
			} else {
				holder = (TriViewHolder) convertView.getTag();
			}

			// Set cell back color for row
			if (position % 2 == 0)
				convertView.setBackgroundColor(mContext.getResources().getColor(
						ColorResources.cellBack2));
			else
				convertView.setBackgroundColor(mContext.getResources().getColor(
						ColorResources.cellBack1));

			holder.name.setText(entry.getDisplayName());

			if (entry.result.getStatus() == 2) {
				holder.time.setText(entry.result.formatElapsedTime());
			} else if (entry.result.getStatus() != 3) {
				holder.time.setText("");
			} else {
				holder.time.setText(entry.result.formatNetTime());
			}

			//Now get controls and check result entry distance laps.
			Segment c1 = null;
			Segment c2 = null;
			Segment c3 = null;
			// Walks the segments in class order, skips those with zero or negative length, and
			// fills the three slots with the first three timed ones; any later timed segments are
			// not shown.
			for(Segment c:cls.segments){
				if (c.getLength() >0){
					if (c1 == null){
						holder.segment1.setText(c.name);
						c1 = c;
					}else if (c2 == null){
						holder.segment2.setText(c.name);
						c2 = c;
					}else if (c3 == null){
						holder.segment3.setText(c.name);
						c3 = c;
					}
				}
			}
			
			Split s1 = null;
			Split s2 = null;
			Split s3 = null;
			// Matches lap splits to slots by segment code; when several splits share a code, the
			// last one in the laps list wins.
			for(Split s:entry.result.laps ){
				if (s.code.equals(c1.code))
					s1 = s;
				else if (s.code.equals(c2.code))
					s2 = s;
				else if (c3 != null && s.code.equals(c3.code))
					s3 = s;
			}
			
			if (s1!=null){
				// The bar value is the result's getGapToGroup for the split's group, set against
				// the segment length.
				int progress = entry.result.getGapToGroup(s1.group);
				holder.progressBar1.setMax(c1.getLength());
				holder.progressBar1.setProgress(progress);
				
				// The test reads the value back from the bar, which a ProgressBar clamps to its
				// max. For example, a segment length of 20000 and a value of 25000 leave the bar
				// at 20000, so the whole-number branch runs and prints formatKilometers(25000)
				// against formatKilometers(20000).
				if (holder.progressBar1.getProgress() < holder.progressBar1.getMax()) {
					holder.distance1.setText(String.format("%.2f km / %s km",
							progress / 1000f,
							AppUtils.formatKilometers(c1.getLength())));
				} else {
					holder.distance1.setText(String.format("%s km / %s km",
							AppUtils.formatKilometers(progress),
							AppUtils.formatKilometers(c1.getLength())));
				}
			}else{
				// With no matching split, the segment shows an empty bar and "0 km" against its
				// length.
				holder.progressBar1.setMax(c1.getLength());
				holder.progressBar1.setProgress(0);
				holder.distance1.setText(String.format("0 km / %s km",AppUtils.formatKilometers(c1.getLength())));
			}
			
			// The second slot repeats the first slot's steps with its own segment and split.
			if (s2!=null){
				int progress = entry.result.getGapToGroup(s2.group);
				holder.progressBar2.setMax(c2.getLength());
				holder.progressBar2.setProgress(progress);
				
				if (holder.progressBar2.getProgress() < holder.progressBar2.getMax()) {
					holder.distance2.setText(String.format("%.2f km / %s km",
							progress / 1000f,
							AppUtils.formatKilometers(c2.getLength())));
				} else {
					holder.distance2.setText(String.format("%s km / %s km",
							AppUtils.formatKilometers(progress),
							AppUtils.formatKilometers(c2.getLength())));
				}
			}else{
				holder.progressBar2.setMax(c2.getLength());
				holder.progressBar2.setProgress(0);
				holder.distance2.setText(String.format("0 km / %s km",AppUtils.formatKilometers(c2.getLength())));
			}
			
			if (s3!=null){
				int progress = entry.result.getGapToGroup(s3.group);
				holder.progressBar3.setMax(c3.getLength());
				holder.progressBar3.setProgress(progress);
				
				if (holder.progressBar3.getProgress() <  holder.progressBar3.getMax()) {
					holder.distance3.setText(String.format("%.2f km / %s km",
							progress / 1000f,
							AppUtils.formatKilometers(c3.getLength())));
				} else {
					holder.distance3.setText(String.format("%s km / %s km",
							AppUtils.formatKilometers(progress),
							AppUtils.formatKilometers(c3.getLength())));
				}
			}else if (c3 != null){
				holder.progressBar3.setMax(c3.getLength());
				holder.progressBar3.setProgress(0);
				holder.distance3.setText(String.format("0 km / %s km",AppUtils.formatKilometers(c3.getLength())));
			}else{
				// a class with two timed segments leaves the third one empty
				holder.segment3.setText("");
				// All three third-slot fields are reset because a recycled three-segment row may
				// still show a third segment from another rider's class.
				holder.distance3.setText("");
				holder.progressBar3.setProgress(0);
			}

			cls.countTimedSegments();
		}

		return convertView;
	}

	public void reload(RaceSession res) {
		// A null session calls notifyDataSetInvalidated and a non-null one calls
		// notifyDataSetChanged; getCount then reads the new session.
		mData = res;
		if (res != null)
			notifyDataSetChanged();
		else
			notifyDataSetInvalidated();
	}

	
		public long getHeaderId(int position)
		{
			// Every position returns the same id, so the sticky list keeps all riders under a
			// single header.
			return 1234;
		}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;

		if (convertView == null) {
			holder = new HeaderViewHolder();
			// The header view is inflated once and its TextView cached in a HeaderViewHolder tag
			// for reuse.
			convertView = mInflater.inflate(LayoutRes.list_header, parent, false);
			holder.header = (TextView) convertView.findViewById(ResourceIds.listHeader);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// setText receives a string resource id here, so the header shows that resource's text.
		holder.header.setText(StringIds.tracker_favorites_label);

		return convertView;
	}

}
