/*
 * Feeds a sticky-header list with one participant's result. In portrait it shows an info row, then
 * one row per split, while landscape drops the info row. The split rows can start with an optional
 * start-time row and can end with a note row. getCount, getItemViewType, getSplitIndex and
 * getSplitResult must all assume the same row layout, because each of them rebuilds it from mData,
 * mOrientation and the config flags on every call. reload is the only place that replaces the
 * entry and orientation after construction, and it notifies the list so the rows are rebuilt.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.results.ClassResults;
import app.results.EventData;
import app.results.Participant;
import app.results.ResultEntry;
import app.results.Split;

import dk.jaldedex.common.data.App;

import app.res.Bools;
import app.res.ColorResources;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutRes;
import app.res.StringIds;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ParticipantListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	/**
	 * Row kinds returned by getItemViewType and reused by getHeaderId as sticky header ids; a
	 * BaseAdapter requires them to stay between 0 and getViewTypeCount() - 1.
	 */
	public static final int TYPE_PARTICIPANT_INFO = 0;
	public static final int TYPE_SPLIT_RESULTS = 1;
	public static final int TYPE_SPLIT_NOTE = 2;

	public final LayoutInflater mInflater;
	/**
	 * The entry shown in every row. When it is null, getCount leaves only the info slot (1 in
	 * portrait, 0 in landscape) and getView hands back convertView as given.
	 */
	public ResultEntry mData = null;
	/**
	 * Consulted only in getView, to find the entry's class so a split at the class length is
	 * labelled as the finish.
	 */
	public EventData mEvent = null;
	/**
	 * In landscape there is no info row, so list positions equal split indexes; in any other
	 * orientation position 0 is the info row and every split index is one less than its position.
	 */
	public int mOrientation = Configuration.ORIENTATION_UNDEFINED;
	public Context mContext;

	/**
	 * The orientation starts undefined, so the info row is counted until reload passes landscape.
	 */
	public ParticipantListAdapter(Context context, ResultEntry data, EventData event) {
		this.mContext = context;
		this.mData = data;
		this.mEvent = event;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Every position returns the same entry; rows differ only by position, which getView maps to a
	 * split through getSplitIndex and getSplitResult.
	 */
	@Override
	public Object getItem(int position) {
		return mData;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Example: portrait, start row enabled, groups of 3 and 2 splits whose last split is estimated
	 * gives 1 + 1 + 3 + 2 + 1 = 8 rows.
	 */
	@Override
	public int getCount() {
		int count = (mOrientation == Configuration.ORIENTATION_LANDSCAPE) ? 0 : 1;

		if (mData != null) {
			if (App.getBoolean(Bools.config_enableStartTimeSplit)) {
				++count;
			}
			// The trailing note row is added when the landscape-splits flag is on or when the last
			// split of any group is estimated.
			boolean hasTimeSplits = App.getBoolean(Bools.config_enableLandscapeSplits);
			if (mData.result.getGroupedLaps().size() > 0) {
				for (List<Split> splits : mData.result.getGroupedLaps()) {
					count += splits.size();
					if (splits.get(splits.size() - 1).estimated) {
						hasTimeSplits = true;
					}
				}
			}
			else {
				// With no grouped laps a single row is reserved, which getItemViewType reports as
				// a split row.
				++count;
			}
			if (hasTimeSplits) {
				++count;
			}
		}

		return count;
	}

	@Override
	public int getViewTypeCount() {
		// the view types are 0 to 2 in either orientation
		return 3;
	}

	/**
	 * Using the 8-row example from getCount, position 0 is the info row, position 1 is the start
	 * row, positions 2 to 6 are the five splits, and position 7 gives split index 6, minus 1 for
	 * the start row is 5, minus 3 is 2, minus 2 is 0, so the loop ends and the row is the note.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0 && mOrientation != Configuration.ORIENTATION_LANDSCAPE) {
			return TYPE_PARTICIPANT_INFO;
		}
		if (mData.result.getGroupedLaps().size() > 0) {
			int splitPosition = getSplitIndex(position);
			if (App.getBoolean(Bools.config_enableStartTimeSplit)) {
				if (splitPosition == 0) {
					return TYPE_SPLIT_RESULTS;
				}
				// Dropping the start row makes splitPosition an index into the groups laid end to
				// end.
				--splitPosition;
			}
			for (List<Split> distanceSplits : mData.result.getGroupedLaps()) {
				if (splitPosition < distanceSplits.size()) {
					return TYPE_SPLIT_RESULTS;
				}
				splitPosition -= distanceSplits.size();
			}
			// Only reached past the end of every group, which is the note row that getCount counts
			// last.
			return TYPE_SPLIT_NOTE;
		}
		else {
			return TYPE_SPLIT_RESULTS;
		}
	}

	/**
	 * Maps a list position to a split-row index that still includes the start row; position 3
	 * gives 2 in portrait and 3 in landscape.
	 */
	public int getSplitIndex(int position) {
		return (mOrientation == Configuration.ORIENTATION_LANDSCAPE) ? position : position - 1;
	}

	public static class ParticipantViewHolder {

		public TextView name;
		public TextView bib;
		public TextView nation;
		public TextView team;
		public TextView category;
		public TextView timeSubtitle;
		public TextView distanceSubtitle;
		public TextView paceSubtitle;
		public TextView time;
		public TextView distance;
		public TextView pace;
		public TextView rankTotal;
		public TextView rankGender;
		public TextView rankCategory;
		public TextView topTotal;
		public TextView topGender;
		public TextView topCategory;
		public TextView startersTotal;
		public TextView startersGender;
		public TextView startersCategory;
		public Button favoriteButton;
		public Button notificationButton;
		public View extRankContainer;
		public TextView liveNote;
	}

	public static class SplitViewHolder {

		public TextView distance;
		public TextView timeRace;
		public TextView timeSplit;
		public TextView speed;
		public TextView timeOfDay;
	}

	/**
	 * No row is clickable or selectable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Treats the grouped laps as one list in order. With groups of 3 and 2, index 4 becomes 4 - 3
	 * = 1, the second split of the second group, and index 5 gives null. Without groups it falls
	 * back to the plain laps list, bounded by getLapCount.
	 */
	public Split getSplitResult(int position) {
		if (mData == null || position < 0) {
			return null;
		}

		if (mData.result.getGroupedLaps().size() > 0) {
			for (List<Split> distanceSplits : mData.result.getGroupedLaps()) {
				if (position < distanceSplits.size()) {
					return distanceSplits.get(position);
				}
				position -= distanceSplits.size();
			}
		}
		else {
			if (position < mData.result.getLapCount()) {
				return mData.result.laps.get(position);
			}
		}
		return null;
	}

	/**
	 * ListView only passes back a convertView of the same view type, so each tag cast below
	 * matches the holder created for that type.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ResultEntry entry = (ResultEntry) getItem(position);
		if (entry == null) {
			return convertView;
		}

		final int type = getItemViewType(position);
		switch (type) {
			case TYPE_PARTICIPANT_INFO:
				final ParticipantViewHolder infoHolder;
				// The holder caches the looked-up views so a recycled row is rebound without
				// repeating findViewById.
				if (convertView == null) {
					convertView = mInflater.inflate(LayoutRes.participant_info, parent, false);

					infoHolder = new ParticipantViewHolder();

					infoHolder.name = (TextView) convertView.findViewById(ResourceIds.name_value);
					infoHolder.bib = (TextView) convertView.findViewById(ResourceIds.bib_value);
					infoHolder.nation = (TextView) convertView.findViewById(ResourceIds.nation_value);
					infoHolder.team = (TextView) convertView.findViewById(ResourceIds.team_value);
					infoHolder.category = (TextView) convertView.findViewById(ResourceIds.category_value);
					infoHolder.timeSubtitle = (TextView) convertView.findViewById(ResourceIds.time_label);
					infoHolder.distanceSubtitle = (TextView) convertView.findViewById(ResourceIds.dist_label);
					infoHolder.paceSubtitle = (TextView) convertView.findViewById(ResourceIds.pace_label);
					infoHolder.time = (TextView) convertView.findViewById(ResourceIds.time_value);
					infoHolder.distance = (TextView) convertView.findViewById(ResourceIds.dist_value);
					infoHolder.pace = (TextView) convertView.findViewById(ResourceIds.pace_value);
					infoHolder.rankTotal = (TextView) convertView.findViewById(ResourceIds.rank_total_value);
					infoHolder.rankGender = (TextView) convertView.findViewById(ResourceIds.rank_gender_value);
					infoHolder.rankCategory = (TextView) convertView.findViewById(ResourceIds.rank_category_value);
					infoHolder.topTotal = (TextView) convertView.findViewById(ResourceIds.top_total_value);
					infoHolder.topGender = (TextView) convertView.findViewById(ResourceIds.top_gender_value);
					infoHolder.topCategory = (TextView) convertView.findViewById(ResourceIds.top_category_value);
					infoHolder.startersTotal = (TextView) convertView.findViewById(ResourceIds.starters_total_value);
					infoHolder.startersGender = (TextView) convertView.findViewById(ResourceIds.starters_gender_value);
					infoHolder.startersCategory = (TextView) convertView.findViewById(ResourceIds.starters_category_value);
					infoHolder.liveNote = (TextView) convertView.findViewById(ResourceIds.live_note_value);
					infoHolder.favoriteButton = (Button) convertView.findViewById(ResourceIds.favorite_button);
					infoHolder.notificationButton = (Button) convertView.findViewById(ResourceIds.notification_button);
					infoHolder.extRankContainer = convertView.findViewById(ResourceIds.ext_rank_container);

					convertView.setTag(infoHolder);
				}
				else {
					infoHolder = (ParticipantViewHolder) convertView.getTag();
				}

				infoHolder.name.setText(entry.getFullName());
				infoHolder.bib.setText(entry.getBibLabel());
				infoHolder.nation.setText(entry.getNationLabel());
				infoHolder.team.setText(entry.getTeam());
				infoHolder.category.setText(entry.formatCategoryTitle());

				// status 2: participant is currently live on the course
				if (entry.result.getStatus() == 2) {
					// Each branch sets the distance subtitle's text, colour and style, because a
					// recycled row may still carry the bold slow-down styling from another bind.
					infoHolder.time.setText(entry.result.formatElapsedTime());
					infoHolder.distance.setText(entry.result.formatDistanceLabel(false, false));
					infoHolder.pace.setText(entry.result.formatPaceLabel(false));
					infoHolder.timeSubtitle.setText(mContext.getString(StringIds.participant_time_label));
					infoHolder.paceSubtitle.setText(mContext.getString(StringIds.participant_pace_live_label));
					if (entry.result.summary.slowDownWarning) {
						infoHolder.distanceSubtitle.setText(mContext.getString(StringIds.participant_slow_warning_label));
						infoHolder.distanceSubtitle.setTextColor(mContext.getResources().getColor(ColorResources.textColor));
						infoHolder.distanceSubtitle.setTypeface(infoHolder.distanceSubtitle.getTypeface(), Typeface.BOLD);
					}
					else {
						infoHolder.distanceSubtitle.setText(mContext.getString(StringIds.participant_distance_live_label));
						infoHolder.distanceSubtitle.setTextColor(mContext.getResources().getColor(ColorResources.textColor));
						infoHolder.distanceSubtitle.setTypeface(infoHolder.distanceSubtitle.getTypeface(), Typeface.NORMAL);
					}
					infoHolder.liveNote.setVisibility(View.VISIBLE);
				}
				else {
					// Finished or other non-live rows show net time and average pace, and a
					// distance of zero or less shows a fixed 0.00 instead of calling
					// formatDistance.
					infoHolder.time.setText(entry.result.formatNetTime());
					infoHolder.pace.setText("" + Participant.formatPace(entry.result.calculateAveragePace()));
					if (entry.result.getDistance() > 0) {
						infoHolder.distance.setText(entry.result.formatDistance(false));
					}
					else {
						infoHolder.distance.setText(String.format("%.02f", 0.0f));
					}
					infoHolder.timeSubtitle.setText(mContext.getString(StringIds.participant_time_label));
					infoHolder.paceSubtitle.setText(mContext.getString(StringIds.participant_pace_label));
					infoHolder.distanceSubtitle.setText(mContext.getString(StringIds.participant_distance_label));
					infoHolder.distanceSubtitle.setTextColor(mContext.getResources().getColor(ColorResources.textColor));
					infoHolder.distanceSubtitle.setTypeface(infoHolder.distanceSubtitle.getTypeface(), Typeface.NORMAL);
					infoHolder.liveNote.setVisibility(View.GONE);
				}

				infoHolder.rankTotal.setText(entry.result.formatOverallRank());
				infoHolder.rankGender.setText(entry.result.formatGroupRank());
				infoHolder.rankCategory.setText(entry.result.formatAgeGroupRank());

				// Top and starters figures are filled only when an overall rank exists; otherwise
				// their container is hidden and any stale values stay out of sight.
				if (entry.result.hasOverallRank()) {
					infoHolder.extRankContainer.setVisibility(View.VISIBLE);

					infoHolder.topTotal.setText(entry.result.formatOverallTop());
					infoHolder.topGender.setText(entry.result.formatGroupTop());
					infoHolder.topCategory.setText(entry.result.formatAgeGroupTop());

					// The label's [total] placeholder is replaced by each count, so a total of 250
					// yields the label text with 250 in its place.
					infoHolder.startersTotal.setText(App.getString(StringIds.participant_of_label).replace("[total]", Integer.toString(entry.result.totalParticipants)));
					infoHolder.startersGender.setText(App.getString(StringIds.participant_of_label).replace("[total]", Integer.toString(entry.result.genderTotal)));
					infoHolder.startersCategory.setText(App.getString(StringIds.participant_of_label).replace("[total]", Integer.toString(entry.result.groupTotal)));
				}
				else {
					infoHolder.extRankContainer.setVisibility(View.GONE);
				}

				// The bell is hidden whenever flagO is false; its icon follows flagP in both
				// cases.
				if (entry.flagO) {
					infoHolder.favoriteButton.setBackgroundResource(DrawableIds.btn_star_selected);
					if (App.getBoolean(Bools.config_enableParticipantNotifications)) {
						infoHolder.notificationButton.setVisibility(View.VISIBLE);
					}
				}
				else {
					infoHolder.favoriteButton.setBackgroundResource(DrawableIds.btn_star);
					infoHolder.notificationButton.setVisibility(View.GONE);
				}

				infoHolder.notificationButton.setBackgroundResource(entry.flagP ? DrawableIds.btn_bell_selected : DrawableIds.btn_bell);
				break;

			case TYPE_SPLIT_RESULTS:
				final SplitViewHolder splitHolder;
				if (convertView == null) {
					convertView = mInflater.inflate(LayoutRes.participant_splits, parent, false);

					splitHolder = new SplitViewHolder();
					splitHolder.distance = (TextView) convertView.findViewById(ResourceIds.split_dist);
					splitHolder.timeRace = (TextView) convertView.findViewById(ResourceIds.split_time);
					splitHolder.timeSplit = (TextView) convertView.findViewById(ResourceIds.split_diff);
					splitHolder.speed = (TextView) convertView.findViewById(ResourceIds.split_speed);
					splitHolder.timeOfDay = (TextView) convertView.findViewById(ResourceIds.split_tod);

					convertView.setTag(splitHolder);
				}
				else {
					splitHolder = (SplitViewHolder) convertView.getTag();
				}

				// position now holds the split-row index, and its parity alternates backgrounds:
				// index 0 gets cellBack1 and index 1 gets cellBack2.
				position = getSplitIndex(position);
				if ((position % 2) == 0) {
					convertView.setBackgroundColor(mContext.getResources().getColor(ColorResources.cellBack1));
				}
				else {
					convertView.setBackgroundColor(mContext.getResources().getColor(ColorResources.cellBack2));
				}

				// the first split row shows the start time, if enabled
				if (App.getBoolean(Bools.config_enableStartTimeSplit) && position == 0) {
					// The offset is in seconds, so 3725 is shown as 1:02:05. With an offset of
					// zero or less, control falls through to the blanking code below.
					if (entry.result.startOffset > 0) {
						splitHolder.distance.setText("Start");
						splitHolder.timeRace.setText("0:00");
						splitHolder.timeSplit.setText("-");
						splitHolder.speed.setText("-");
						splitHolder.timeOfDay.setText((mData.result.startOffset > 0) ? String.format("%d:%02d:%02d", mData.result.startOffset / 3600, (mData.result.startOffset % 3600) / 60, (mData.result.startOffset % 60)) : "-");
						break;
					}
				}
				else {
					// With the start row on, split-row index 1 maps to split 0.
					final Split split = getSplitResult(App.getBoolean(Bools.config_enableStartTimeSplit) ? position - 1 : position);
					if (split != null) {
						final ClassResults classResults = mEvent.findClass(entry.distanceId);
						// A split whose distance equals the class length shows the finish label.
						// Other distances are in kilometres, with one decimal when not whole: 2500
						// shows 2.5 and 5000 shows 5.
						if (classResults != null && classResults.length == split.distance) {
							splitHolder.distance.setText(mContext.getResources().getString(StringIds.results_finish_label));
						}
						else {
							if ((split.distance % 1000) > 0) {
								splitHolder.distance.setText(String.format("%.1f", split.distance / 1000.0f));
							}
							else {
								splitHolder.distance.setText(String.format("%.0f", split.distance / 1000.0f));
							}
						}
						splitHolder.timeRace.setText(Participant.formatTime(split.elapsedTime));
						splitHolder.timeSplit.setText(Participant.formatTime(split.splitTime));
						// When paceType is 2 the pace is printed as a plain two-decimal number,
						// otherwise through Participant.formatPace.
						splitHolder.speed.setText((split.paceType == 2) ? String.format("%.2f", split.pace) : Participant.formatPace(split.pace));
						if (splitHolder.timeOfDay != null) {
							// Time of day is the start offset plus the split's elapsed time,
							// formatted like the race times.
							splitHolder.timeOfDay.setText(Participant.formatTime(entry.result.startOffset + split.elapsedTime));
						}
						// Estimated splits are drawn light and italic, measured ones in the normal
						// colour and bold; both branches set every field, since rows are recycled.
						if (split.estimated) {
							splitHolder.distance.setTextColor(mContext.getResources().getColor(ColorResources.lightTextColor));
							TextColorUtil.applyTextColor(mContext, ColorResources.lightTextColor, splitHolder.timeRace);
							TextColorUtil.applyTextColor(mContext, ColorResources.lightTextColor, splitHolder.timeSplit);
							TextColorUtil.applyTextColor(mContext, ColorResources.lightTextColor, splitHolder.speed);
							TextColorUtil.applyTextColor(mContext, ColorResources.lightTextColor, splitHolder.timeOfDay);
							splitHolder.distance.setTypeface(splitHolder.distance.getTypeface(), Typeface.ITALIC);
							splitHolder.timeRace.setTypeface(splitHolder.timeRace.getTypeface(), Typeface.ITALIC);
							splitHolder.timeSplit.setTypeface(splitHolder.timeSplit.getTypeface(), Typeface.ITALIC);
							splitHolder.speed.setTypeface(splitHolder.speed.getTypeface(), Typeface.ITALIC);
							splitHolder.timeOfDay.setTypeface(splitHolder.speed.getTypeface(), Typeface.ITALIC);
						}
						else {
							splitHolder.distance.setTextColor(mContext.getResources().getColor(ColorResources.textColor));
							TextColorUtil.applyTextColor(mContext, ColorResources.textColor, splitHolder.timeRace);
							TextColorUtil.applyTextColor(mContext, ColorResources.textColor, splitHolder.timeSplit);
							TextColorUtil.applyTextColor(mContext, ColorResources.textColor, splitHolder.speed);
							TextColorUtil.applyTextColor(mContext, ColorResources.textColor, splitHolder.timeOfDay);
							splitHolder.distance.setTypeface(splitHolder.distance.getTypeface(), Typeface.BOLD);
							splitHolder.timeRace.setTypeface(splitHolder.timeRace.getTypeface(), Typeface.BOLD);
							splitHolder.timeSplit.setTypeface(splitHolder.timeSplit.getTypeface(), Typeface.BOLD);
							splitHolder.speed.setTypeface(splitHolder.speed.getTypeface(), Typeface.BOLD);
							splitHolder.timeOfDay.setTypeface(splitHolder.speed.getTypeface(), Typeface.BOLD);
						}
						break;
					}
				}

				// Reached when no split matches the index, or on the start row without a positive
				// offset; the row is blanked and given a clear background so recycled content does
				// not show.
				splitHolder.distance.setText("");
				splitHolder.timeRace.setText("");
				splitHolder.timeSplit.setText("");
				splitHolder.speed.setText("");
				splitHolder.timeOfDay.setText("");
				convertView.setBackgroundColor(mContext.getResources().getColor(ColorResources.clear));
				break;

			// The note layout binds no data, so a recycled view is returned as it is.
			case TYPE_SPLIT_NOTE:
				if (convertView == null) {
					convertView = mInflater.inflate(LayoutRes.participant_split_note, parent, false);
				}
				break;
		}

		return convertView;
	}

	/**
	 * A new header is inflated on each call for the info and split groups. The note type returns
	 * convertView unchanged because it shares the split group's header id.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		switch (type) {
			case TYPE_PARTICIPANT_INFO:
				convertView = mInflater.inflate(LayoutRes.list_header, parent, false);

				TextView textView = (TextView) convertView.findViewById(ResourceIds.listHeader);
				textView.setText(mContext.getString(StringIds.participant_info_title));
				break;

			case TYPE_SPLIT_RESULTS:
				convertView = mInflater.inflate(LayoutRes.participant_split_header, parent, false);
				break;

			case TYPE_SPLIT_NOTE:
				break;
		}
		return convertView;
	}

	/**
	 * Rows with equal ids share one sticky header, so in the 8-row example the ids run 0, then 1
	 * for every later row.
	 */
	@Override
	public long getHeaderId(int position) {
		final int type = getItemViewType(position);
		// the split note is grouped under the split results header
		return (type == TYPE_SPLIT_NOTE) ? TYPE_SPLIT_RESULTS : type;
	}

	/**
	 * Keeps the current orientation, so the row layout changes only with the data.
	 */
	public void reload(ResultEntry data) {
		reload(data, mOrientation);
	}

	/**
	 * Both fields drive getCount and getItemViewType, so they are set before notifying. A null
	 * entry invalidates the list; otherwise it is told the data changed.
	 */
	public void reload(ResultEntry data, int orientation) {
		mData = data;
		mOrientation = orientation;
		if (data != null) {
			notifyDataSetChanged();
		}
		else {
			notifyDataSetInvalidated();
		}
	}
}
