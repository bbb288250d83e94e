/*
 * Lists the split times of one participant, the first rider of the loaded RaceSession, under
 * sticky headers that group the splits. When the result has grouped laps, positions run through
 * the groups in order, and one extra note row follows if the final split of the last group is
 * estimated; otherwise positions map straight onto the laps list. getCount, getItemViewType,
 * getSplitResult and getHeaderId each repeat this position walk, so a change to the layout rule
 * has to be made in all of them. Nothing is cached: every call reads mData again, and reload
 * replaces it.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.res.ColorResources;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.Segment;
import app.results.EventData;
import app.results.Participant;
import app.results.RaceSession;
import app.results.ResultEntry;
import app.results.Split;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ULTrackerListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	/**
	 * These view type ids come from getItemViewType and must stay below getViewTypeCount.
	 */
	public static final int TYPE_SPLIT_RESULTS = 0;
	public static final int TYPE_SPLIT_NOTE = 1;

	public Context mContext;
	public RaceSession mData = null;
	public final LayoutInflater mInflater;

	public static class SplitViewHolder {
		public TextView timeRace;
		public TextView distance;
	}

	public ULTrackerListAdapter(Context context, RaceSession res) {
		mContext = context;
		mData = res;

		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int cnt = 0;
		ResultEntry entry = getParticipant();
		if (entry != null) {
			// nodeFound is overwritten on each pass, so only the last group's final split decides
			// whether the note row exists. For example, groups of 3 and 2 splits whose last split
			// is estimated give 3 + 2 + 1 = 6 rows.
			if (entry.result.getGroupedLaps().size() > 0) {
				boolean nodeFound = false;
				for (List<Split> lst : entry.result.getGroupedLaps()) {
					cnt += lst.size();
					int lastInGroup = lst.size() - 1;
					nodeFound = lst.get(lastInGroup).estimated;
				}
				if (nodeFound)
					cnt += 1;
			} else if (entry.result.getLapCount() > 0) {
				cnt += entry.result.getLapCount();
			}
		}
		return cnt;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns the whole session; rows read their own data through
		// getSplitResult.
		return mData;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ResultEntry entry = getParticipant();
		if (entry == null)
			return convertView;

		int itemViewType = getItemViewType(position);
		if (itemViewType == TYPE_SPLIT_RESULTS) {

			SplitViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(LayoutRes.tracker_splits,
						parent, false);

				holder = new SplitViewHolder();
				holder.distance = (TextView) convertView
						.findViewById(ResourceIds.split_dist);
				holder.timeRace = (TextView) convertView
						.findViewById(ResourceIds.split_time);

				convertView.setTag(holder);
			} else {
				holder = (SplitViewHolder) convertView.getTag();
			}

			// key ends as this split's index within the first run of consecutive splits sharing
			// its code, compared case-insensitively, so shading restarts with cellBack1 at each
			// new code. For example, codes A, A, B, B at position 3 give key 1 and cellBack2.
			Split s = getSplitResult(position);
			int key = -1;
			for (int index = 0; index <= position; index++) {
				Split s0 = getSplitResult(index);
				if (s0.code.equalsIgnoreCase(s.code))
					key++;
				else if (key >= 0)
					break;
			}

			if (key % 2 == 0)
				convertView
						.setBackgroundColor(mContext.getResources().getColor(
								ColorResources.cellBack1));
			else
				convertView
						.setBackgroundColor(mContext.getResources().getColor(
								ColorResources.cellBack2));

			// Without event data or a split, the row is blanked and given the clear background.
			if (getEventData() != null && s != null) {

				holder.distance.setText(s.name);
				holder.timeRace.setText(Participant.formatTime(s.elapsedTime));

				
				// Estimated splits are drawn in the light color and italic, the others in the
				// normal color and bold. Both branches set color and style because a recycled row
				// keeps whatever the previous split set.
				if (s.estimated){
					holder.distance.setTextColor(mContext.getResources().getColor(ColorResources.lightTextColor));
					TextColorUtil.applyTextColor(mContext, ColorResources.lightTextColor, holder.timeRace);
					holder.distance.setTypeface(holder.distance.getTypeface(), Typeface.ITALIC);
					holder.timeRace.setTypeface(holder.timeRace.getTypeface(), Typeface.ITALIC);
				}
				else{
					holder.distance.setTextColor(mContext.getResources().getColor(ColorResources.textColor));
					TextColorUtil.applyTextColor(mContext, ColorResources.textColor, holder.timeRace);
					holder.distance.setTypeface(holder.distance.getTypeface(), Typeface.BOLD);
					holder.timeRace.setTypeface(holder.timeRace.getTypeface(), Typeface.BOLD);
				}

			} else {
				holder.distance.setText("");
				holder.timeRace.setText("");
				convertView.setBackgroundColor(mContext.getResources().getColor(
						ColorResources.clear));
			}

		} else if (itemViewType == TYPE_SPLIT_NOTE) {

			// The note row has no holder and no data to bind; its layout is inflated once and then
			// reused as it is.
			if (convertView == null) {

				convertView = mInflater.inflate(LayoutRes.participant_split_note,
						parent, false);

			}

		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void reload(RaceSession res) {
		mData = res;
		if (res != null)
			notifyDataSetChanged();
		else
			notifyDataSetInvalidated();
	}

	public static class SplitHeaderViewHolder {
		public TextView location;
	}

	@Override
	public long getHeaderId(int position) {
		Split splitResultAtPos = null;

		if (getItemViewType(position) == TYPE_SPLIT_RESULTS) {
			splitResultAtPos = getSplitResult(position);

			if (splitResultAtPos == null)
				return getItemViewType(position);
			else
				return splitResultAtPos.group.hashCode();

		} else if (getItemViewType(position) == TYPE_SPLIT_NOTE) {

			splitResultAtPos = getSplitResult(position - 1);

			if (splitResultAtPos == null)
				return getItemViewType(position);
			else
				return splitResultAtPos.group.hashCode();

		} else {
			return getItemViewType(position);
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		// Nothing to see here...
		if (getItemViewType(position) != TYPE_SPLIT_RESULTS)
			return convertView;

		SplitHeaderViewHolder holder;

		// A recycled header is reused only when its tag is a SplitHeaderViewHolder; otherwise a
		// fresh header is inflated.
		if (convertView != null && convertView.getTag().getClass() == SplitHeaderViewHolder.class)
			holder = (SplitHeaderViewHolder) convertView.getTag();
		else {
			convertView = mInflater.inflate(LayoutRes.tracker_split_header,
					parent, false);

			holder = new SplitHeaderViewHolder();
			holder.location = (TextView) convertView
					.findViewById(ResourceIds.split_header_location);
			convertView.setTag(holder);
		}

		ResultEntry entry = getParticipant();
		EventData evt = getEventData();
		if (entry != null && evt != null) {
			// The split is taken by position from the flat laps list, and its segment is found by
			// code in the participant's class.
			if (position < entry.result.getLapCount()) {

				Split s = entry.result.laps.get(position);

				Segment c = evt.findClass(entry.distanceId).findSegment(s.code);
				// With more than one group the header names the segment; with a single group it
				// shows a fixed location label.
				if (entry.result.getGroupedLaps().size() > 1) {
					holder.location.setText(c.name);
				} else {
					holder.location
							.setText(mContext
									.getString(StringIds.participant_split_location_label));
				}

			}
		}

		return convertView;
	}

	/**
	 * Returns null when there is no participant, when the position is negative, or when the
	 * position lies past the last split, as the note row does. For example, with groups of 3 and 2
	 * splits, position 4 passes the first group (4 - 3 = 1) and returns index 1 of the second
	 * group.
	 */
	public Split getSplitResult(int position) {

		ResultEntry entry = getParticipant();
		if (entry == null)
			return null;

		if (position < 0)
			return null;

		if (entry.result.getGroupedLaps().size() > 0) {

			// Calculate position depending on distance
			int pos0 = position;
			for (List<Split> group : entry.result.getGroupedLaps()) {
				if (pos0 < group.size()) {
					return group.get(pos0);
				} else {
					pos0 -= group.size();
				}
			}

		} else {

			// Calculate position linear
			int pos0 = position;
			if (pos0 < entry.result.getLapCount()) {
				return entry.result.laps.get(pos0);
			}

		}

		return null;
	}

	/**
	 * A position beyond all groups is the note row; with no participant or no groups, every
	 * position is a split row.
	 */
	@Override
	public int getItemViewType(int position) {
		ResultEntry entry = getParticipant();
		if (entry == null)
			return TYPE_SPLIT_RESULTS;

		if (entry.result.getGroupedLaps().size() > 0) {
			// Calculate position depending on distance
			int pos0 = position;
			for (List<Split> group : entry.result.getGroupedLaps()) {
				if (pos0 < group.size()) {
					return TYPE_SPLIT_RESULTS;
				} else {
					pos0 -= group.size();
				}
			}

			return TYPE_SPLIT_NOTE;

		} else {

			return TYPE_SPLIT_RESULTS;

		}
	}

	public ResultEntry getParticipant() {
		// Only the first rider is shown; a null or empty session gives null, which getCount turns
		// into zero rows.
		if (mData != null && mData.riders.size() > 0)
			return mData.riders.get(0);
		return null;
	}

	public EventData getEventData() {
		if (mData != null)
			return mData.race;
		return null;
	}

}
