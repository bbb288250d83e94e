/*
 * Turns one participant's result into list rows: in portrait a leading participant info row, then
 * one row per split time, then one note row, each with a section header and a header id. Each
 * position is first shifted by getSplitIndex to drop the info row. getItemViewType and
 * getSplitResult then walk the grouped laps, subtracting each group's size, to find the split or
 * trailing note the position lands on. getCount, getView, getHeaderView and getHeaderId all read
 * the inherited mOrientation and mData, so their counts and type choices must agree for the same
 * orientation and result. Three holder classes cache the child views found on each recycled row,
 * and a fourth caches the info header's title view.
 */
package dk.jaldedex.common.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.results.ClassResults;
import app.results.Segment;
import app.results.EventData;
import app.results.Participant;
import app.results.ResultEntry;
import app.results.Split;

import app.res.StringIds;

import dk.jaldedex.common.data.App;
import dk.jaldedex.ultimatelive.R;

import java.util.List;

public class ParticipantListAdapterExt extends ParticipantListAdapter
{
	/**
	 * Row types returned by getItemViewType; each must stay below the count from getViewTypeCount,
	 * since the list keeps one recycle pool per type.
	 */
	public static final int TYPE_PARTICIPANT_INFO = 0;
	public static final int TYPE_SPLIT_RESULTS = 1;
	public static final int TYPE_SPLIT_NOTE = 2;

	public ParticipantListAdapterExt(Context c, ResultEntry data, EventData event)
	{
		super(c, data, event);
	}
	
	/**
	 * Counts the info row (portrait only), every split and one note row; for example, in portrait
	 * with groups of 3 and 2 splits the total is 1 + 5 + 1 = 7, and in landscape it is 6. With no
	 * laps a single empty split row is counted instead, and with mData null only the info row, or
	 * nothing in landscape, is counted.
	 */
	@Override
	public int getCount()
	{
		// The participant info row is only shown in portrait
		
		int size = mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
		
		if(mData != null)
		{
			// Grouped laps take precedence over the flat lap count, the same order of checks used
			// in getItemViewType and getSplitResult.
			if(mData.result.getGroupedLaps().size() > 0)
			{
				// Add each segment of split times (+1 for the note row)
				
				for(List<Split> segment : mData.result.getGroupedLaps())
				{
					size += segment.size();
				}
				
				++size;
			}
			else if(mData.result.getLapCount() > 0)
			{
				// Add split times (+1 for the note row)
				
				size += mData.result.getLapCount() + 1;
			}
			else
			{
				// Add a single empty split row
				
				++size;
			}
		}
				
		return size;
	}
	
	/**
	 * Recycled views come only from the same view type, which is why each case can cast the
	 * existing tag to its own holder; a null entry from getItem returns the given view untouched.
	 */
	@Override
	public View getView(int position, View itemView, ViewGroup parent)
	{
		// Get the data model based on position

		ResultEntry entry = (ResultEntry)getItem(position);
		
		if(entry == null)
		{
			return itemView;
		} 
		
		// Determine view type (participant info, split time, or split time note)
		
		int viewType = this.getItemViewType(position);
		
		switch(viewType)
		{

			// Participant Info
			
			case TYPE_PARTICIPANT_INFO:
				
				ParticipantViewHolder holder;

				// A new row is inflated and its child views are looked up once into a holder
				// stored as the tag; later reuses read the holder back instead of searching the
				// view tree again.
				if (itemView == null) 
				{
					itemView = mInflater.inflate(R.layout.participant_info_ext, parent, false);
					
					holder = new ParticipantViewHolder();
	
					holder.name = (TextView) itemView.findViewById(R.id.name_value);
					holder.bib = (TextView) itemView.findViewById(R.id.bib_value);
					holder.time = (TextView) itemView.findViewById(R.id.time_value);
					holder.nation = (TextView) itemView.findViewById(R.id.nation_value);
					holder.team = (TextView) itemView.findViewById(R.id.team_value);
					holder.distance = (TextView) itemView.findViewById(R.id.distance_value);
					holder.category = (TextView) itemView.findViewById(R.id.category_value);
					holder.startgroup = (TextView) itemView.findViewById(R.id.startgroup_value);
					holder.rankTotal = (TextView) itemView.findViewById(R.id.rank_total_value);
					holder.rankGender = (TextView) itemView.findViewById(R.id.participant_rank_gender_label_value);
					holder.rankCategory = (TextView) itemView.findViewById(R.id.participant_rank_category_label_value);
					holder.topTotal = (TextView) itemView.findViewById(R.id.top_total_value);
					holder.topGender = (TextView) itemView.findViewById(R.id.top_gender_value);
					holder.topCategory = (TextView) itemView.findViewById(R.id.top_category_value);
					holder.startersTotal = (TextView) itemView.findViewById(R.id.starters_total_value);
					holder.startersGender = (TextView) itemView.findViewById(R.id.starters_gender_value);
					holder.startersCategory = (TextView) itemView.findViewById(R.id.starters_category_value);
					holder.heartRate = (TextView) itemView.findViewById(R.id.heart_rate_value);
					holder.avgHeartRate = (TextView) itemView.findViewById(R.id.avg_heart_rate_value);
					holder.favoriteButton = (Button) itemView.findViewById(R.id.favorite_button);
					holder.notificationButton = (Button) itemView.findViewById(R.id.notification_button);
					holder.heartRateInfoContainer = itemView.findViewById(R.id.heart_rate_info_container);
					holder.heartRateContainer = itemView.findViewById(R.id.heart_rate_container);
					holder.avgHeartRateContainer = itemView.findViewById(R.id.avg_heart_rate_container);
					holder.extRankContainer = itemView.findViewById(R.id.ext_rank_container);

					itemView.setTag(holder);
				}
				else
				{
					holder = (ParticipantViewHolder)itemView.getTag();
				}
				
				holder.name.setText(entry.getFullName());
				holder.bib.setText(entry.getBibLabel());
				// Status 2 shows the elapsed time; any other status shows the net time.
				holder.time.setText(entry.result.getStatus() == 2 ? entry.result.formatElapsedTime() : entry.result.formatNetTime());
				holder.nation.setText(entry.getNation());
				holder.team.setText(entry.getTeam());
				
				// Distance
				
				String distanceFlag = "-";
				
				// Distance text prefers completed laps, adding kilometres when a lap distance is
				// known: 3 laps with lapsDistance 4500 give "3 <laps label> (4.5 km)", with the
				// default locale's decimal mark. With no laps the distance title is used, and "-"
				// if that is empty.
				if(entry.result.lapsCompleted > 0)
				{
					if(entry.result.lapsDistance > 0)
					{
						distanceFlag = String.format("%d %s (%.1f km)", entry.result.lapsCompleted, App.getString(StringIds.participant_laps_label), entry.result.lapsDistance / 1000.0f);
					}
					else
					{
						distanceFlag = String.format("%d %s", entry.result.lapsCompleted, App.getString(StringIds.participant_laps_label));
					}
				}
				else if(entry.distanceTitle.length() > 0)
				{
					distanceFlag = entry.distanceTitle;
				}
				
				holder.distance.setText(distanceFlag);
				
				holder.category.setText(entry.formatCategoryTitle());				
				holder.startgroup.setText(entry.startGroup);
				holder.rankTotal.setText(entry.result.formatOverallRank());
				holder.rankGender.setText(entry.result.formatGroupRank());
				holder.rankCategory.setText(entry.result.formatAgeGroupRank());
				
				// The extended rank block (top values and "of [total]" counts) is shown only when
				// an overall rank exists, and hidden otherwise, so a recycled row does not show
				// figures left from its previous entry.
				if(entry.result.hasOverallRank())
				{
					holder.extRankContainer.setVisibility(View.VISIBLE);

					holder.topTotal.setText(entry.result.formatOverallTop());
					holder.topGender.setText(entry.result.formatGroupTop());
					holder.topCategory.setText(entry.result.formatAgeGroupTop());
					// Each counter fills the [total] placeholder of the same label string; a total
					// of 250 replaces "[total]" with "250".
					holder.startersTotal.setText(App.getString(StringIds.participant_of_label).replace("[total]", Integer.toString(entry.result.totalParticipants)));
					holder.startersGender.setText(App.getString(StringIds.participant_of_label).replace("[total]", Integer.toString(entry.result.genderTotal)));
					holder.startersCategory.setText(App.getString(StringIds.participant_of_label).replace("[total]", Integer.toString(entry.result.groupTotal)));
				}
				else
				{
					holder.extRankContainer.setVisibility(View.GONE);
				}
				
				// When flagO is set, the favourite button shows the unfollow icon and the
				// notification button appears; otherwise the follow icon shows and the
				// notification button is hidden. flagP only picks the notification icon.
				if(entry.flagO)
				{
					holder.favoriteButton.setBackgroundResource(R.drawable.ic_favorite_unfollow);
					holder.notificationButton.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.favoriteButton.setBackgroundResource(R.drawable.ic_favorite_follow);
					holder.notificationButton.setVisibility(View.GONE);
				}
				
				if(entry.flagP)
				{
					holder.notificationButton.setBackgroundResource(R.drawable.ic_notification_on);
				}
				else
				{
					holder.notificationButton.setBackgroundResource(R.drawable.ic_notification_off);
				}
				
				// Three heart-rate cases: with a last value, the whole block and that value show,
				// plus the average only if it is positive; with only an average, the last-value
				// part is hidden; with neither, the whole block is hidden. A lastHeartRate of 72
				// is shown as "72%".
				if(entry.lastHeartRate > 0)
				{
					holder.heartRateInfoContainer.setVisibility(View.VISIBLE);
					holder.heartRateContainer.setVisibility(View.VISIBLE);
					holder.heartRate.setText(String.format("%d%%", entry.lastHeartRate));
					
					if(entry.avgHeartRate > 0)
					{
						holder.avgHeartRateContainer.setVisibility(View.VISIBLE);						
						holder.avgHeartRate.setText(entry.percentText());
					}
					else
					{
						holder.avgHeartRateContainer.setVisibility(View.GONE);
					}
				}
				else if(entry.avgHeartRate > 0)
				{
					holder.heartRateInfoContainer.setVisibility(View.VISIBLE);
					holder.heartRateContainer.setVisibility(View.GONE);
					holder.avgHeartRateContainer.setVisibility(View.VISIBLE);						
					holder.avgHeartRate.setText(entry.percentText());
				}
				else
				{
					holder.heartRateInfoContainer.setVisibility(View.GONE);
				}
				
				break;
				
			// Split Time
			
			case TYPE_SPLIT_RESULTS:
				
				SplitViewHolder splitHolder;
				
				// Split rows have separate portrait and landscape layouts, so a recycled row whose
				// holder was built for the other orientation is inflated anew rather than reused
				// with mismatched views.
				if (itemView == null || ((SplitViewHolder)itemView.getTag()).orientation != mOrientation) 
				{
					itemView = mOrientation == Configuration.ORIENTATION_LANDSCAPE ? 
							mInflater.inflate(R.layout.participant_splits_land_ext, parent, false) : mInflater.inflate(R.layout.participant_splits_ext, parent, false);
					
					splitHolder = new SplitViewHolder();
					splitHolder.orientation = mOrientation;
					splitHolder.distance = (TextView) itemView.findViewById(R.id.split_distance);
					splitHolder.timeRace = (TextView) itemView.findViewById(R.id.split_race_time);
					splitHolder.timeSplit = (TextView) itemView.findViewById(R.id.split_split_time);
					splitHolder.pace = (TextView) itemView.findViewById(R.id.split_pace);
					splitHolder.rankGender = (TextView) itemView.findViewById(R.id.split_rank_gender);
					splitHolder.rankCategory = (TextView) itemView.findViewById(R.id.split_rank_category);
					splitHolder.timeOfDay = (TextView) itemView.findViewById(R.id.split_time_of_day);

					itemView.setTag(splitHolder);
				}
				else
				{
					splitHolder = (SplitViewHolder)itemView.getTag();
				}

				// Background alternates by the parity of getSegmentIndex, which returns the
				// split's offset within its own group; with groups of 3 and 2, offsets run 0, 1,
				// 2, 0, 1, so the first row of each group gets cellBack1.
				int segment = getSegmentIndex(position);
				
				Split split = getSplitResult(getSplitIndex(position));
	
				if (segment % 2 == 0) 
				{
					itemView.setBackgroundColor(mContext.getResources().getColor(R.color.cellBack1));
				} 
				else 
				{
					itemView.setBackgroundColor(mContext.getResources().getColor(R.color.cellBack2));
				}
				
				if(split != null) 
				{
					splitHolder.distance.setText(split.name);
					splitHolder.timeRace.setText(Participant.formatTime(split.elapsedTime));
					// With more than one group the split column shows the split time; with one
					// group or none it repeats the elapsed time.
					splitHolder.timeSplit.setText(mData.result.getGroupedLaps().size() > 1 ? Participant.formatTime(split.splitTime) : Participant.formatTime(split.elapsedTime));
					
					// A positive pace of paceType 2 is printed as whole units and hundredths, so
					// 4.5 becomes "4.50"; other positive paces go through Participant.formatPace,
					// and a zero or negative pace leaves the cell empty.
					splitHolder.pace.setText(split.pace > 0.0 ? (split.paceType == 2 ? 
							String.format("%d.%02d", (int)split.pace, (int)(split.pace * 100.0) % 100) : Participant.formatPace(split.pace)) : "" );
					
					// A rank of zero or less is shown as "-".
					splitHolder.rankGender.setText(split.genderRank > 0 ? String.format("%d", split.genderRank) : "-");
					splitHolder.rankCategory.setText(split.groupRank > 0 ? String.format("%d", split.groupRank) : "-");
					// timeOfDay is split as seconds into hours, minutes and seconds: 3725 becomes
					// "01:02:05".
					splitHolder.timeOfDay.setText(String.format("%02d:%02d:%02d", split.timeOfDay / 3600, (split.timeOfDay % 3600) / 60, split.timeOfDay % 60));
					
					// Estimated splits get the light text colour and an italic style, the others
					// the normal colour and a bold style; both branches set every field because
					// the row may be recycled.
					if(split.estimated)
					{
						TextColorUtil.applyTextColor(mContext, R.color.lightTextColor, splitHolder.distance);
						TextColorUtil.applyTextColor(mContext, R.color.lightTextColor, splitHolder.timeRace);
						TextColorUtil.applyTextColor(mContext, R.color.lightTextColor, splitHolder.timeSplit);
						TextColorUtil.applyTextColor(mContext, R.color.lightTextColor, splitHolder.pace);
						TextColorUtil.applyTextColor(mContext, R.color.lightTextColor, splitHolder.rankGender);
						TextColorUtil.applyTextColor(mContext, R.color.lightTextColor, splitHolder.rankCategory);
						TextColorUtil.applyTextColor(mContext, R.color.lightTextColor, splitHolder.timeOfDay);
						
						splitHolder.distance.setTypeface(splitHolder.distance.getTypeface(), Typeface.ITALIC);
						splitHolder.timeRace.setTypeface(splitHolder.timeRace.getTypeface(), Typeface.ITALIC);
						splitHolder.timeSplit.setTypeface(splitHolder.timeSplit.getTypeface(), Typeface.ITALIC);
						splitHolder.pace.setTypeface(splitHolder.pace.getTypeface(), Typeface.ITALIC);
						splitHolder.rankGender.setTypeface(splitHolder.pace.getTypeface(), Typeface.ITALIC);
						splitHolder.rankCategory.setTypeface(splitHolder.pace.getTypeface(), Typeface.ITALIC);
						splitHolder.timeOfDay.setTypeface(splitHolder.pace.getTypeface(), Typeface.ITALIC);
					}
					else
					{
						TextColorUtil.applyTextColor(mContext, R.color.textColor, splitHolder.distance);
						TextColorUtil.applyTextColor(mContext, R.color.textColor, splitHolder.timeRace);
						TextColorUtil.applyTextColor(mContext, R.color.textColor, splitHolder.timeSplit);
						TextColorUtil.applyTextColor(mContext, R.color.textColor, splitHolder.pace);
						TextColorUtil.applyTextColor(mContext, R.color.textColor, splitHolder.rankGender);
						TextColorUtil.applyTextColor(mContext, R.color.textColor, splitHolder.rankCategory);
						TextColorUtil.applyTextColor(mContext, R.color.textColor, splitHolder.timeOfDay);						

						splitHolder.distance.setTypeface(splitHolder.distance.getTypeface(), Typeface.BOLD);
						splitHolder.timeRace.setTypeface(splitHolder.timeRace.getTypeface(), Typeface.BOLD);
						splitHolder.timeSplit.setTypeface(splitHolder.timeSplit.getTypeface(), Typeface.BOLD);
						splitHolder.pace.setTypeface(splitHolder.pace.getTypeface(), Typeface.BOLD);
						splitHolder.rankGender.setTypeface(splitHolder.pace.getTypeface(), Typeface.BOLD);
						splitHolder.rankCategory.setTypeface(splitHolder.pace.getTypeface(), Typeface.BOLD);
						splitHolder.timeOfDay.setTypeface(splitHolder.pace.getTypeface(), Typeface.BOLD);
					}

				} 
				else 
				{
					// With no split, for example the single empty row when there are no laps,
					// every field is cleared so a recycled row shows no old values.
					splitHolder.distance.setText("");
					splitHolder.timeRace.setText("");
					splitHolder.timeSplit.setText("");
					splitHolder.pace.setText("");
					splitHolder.rankGender.setText("");
					splitHolder.rankCategory.setText("");
					splitHolder.timeOfDay.setText("");
				}
				
				break;
				
			// Split Time Note
			
			case TYPE_SPLIT_NOTE:
				
				// Populate split view note
				
				if(itemView == null) 
				{
					itemView = mInflater.inflate(R.layout.participant_split_note, parent, false);
				}
				
				// The note row always follows the last split, so the split one position earlier
				// decides between the estimated and the normal note; each note text also depends
				// on the orientation. The view is looked up on every call, since this row type has
				// no holder.
				Split splitFooter = getSplitResult(getSplitIndex(position - 1));
				TextView splitNote = (TextView)itemView.findViewById(R.id.split_footer);
				
				if(splitFooter != null)
				{
					if(splitFooter.estimated)
					{
						splitNote.setText(mOrientation == Configuration.ORIENTATION_LANDSCAPE ? mContext.getString(R.string.participant_splits_esitmated_rotate_back_note) : mContext.getString(R.string.participant_splits_esitmated_rotate_note));
						splitNote.setTextColor(mContext.getResources().getColor(R.color.lightTextColor));
						splitNote.setTypeface(splitNote.getTypeface(), Typeface.ITALIC);
					}
					else
					{
						splitNote.setText(mOrientation == Configuration.ORIENTATION_LANDSCAPE ? mContext.getString(R.string.participant_splits_rotate_back_note) : mContext.getString(R.string.participant_splits_rotate_note));
						splitNote.setTextColor(mContext.getResources().getColor(R.color.lightTextColor));
						splitNote.setTypeface(splitNote.getTypeface(), Typeface.NORMAL);
					}
				}
				else
				{
					splitNote.setText("");
				}
				
				break;
		}

		return itemView;
	}	
	
	/**
	 * Must cover every value getItemViewType returns; the constants 0 to 2 give three types in
	 * both orientations.
	 */
	@Override
	public int getViewTypeCount()
	{
		// the view types are 0 to 2 in either orientation
		return 3;
	}	
	
	@Override
	public int getItemViewType(int position) 
	{
		// Position 0 is the info row only in portrait; in landscape the split rows start at
		// position 0.
		if(mOrientation != Configuration.ORIENTATION_LANDSCAPE && position == 0)
		{
			return TYPE_PARTICIPANT_INFO;
		}
		else if(mData.result.getGroupedLaps().size() > 0)
		{
			// Walks the groups, subtracting each group's size, until the index falls inside one;
			// an index past all groups is the note row. With groups of 3 and 2, split index 5
			// leaves 0 after both groups and gives TYPE_SPLIT_NOTE.
			int index = getSplitIndex(position);
			
			for(List<Split> segment : mData.result.getGroupedLaps())
			{
				if(index < segment.size())
				{
					return TYPE_SPLIT_RESULTS;
				}
				
				index -= segment.size();
			}

			return TYPE_SPLIT_NOTE;
		}
		else
		{
			if(mData.result.getLapCount() > 0)
			{
				if(getSplitIndex(position) < mData.result.getLapCount())
				{
					return TYPE_SPLIT_RESULTS;
				}
				else
				{
					return TYPE_SPLIT_NOTE;
				}
			}
			else
			{
				// With no laps, the only row after the info row is the single empty split row
				// counted by getCount.
				return TYPE_SPLIT_RESULTS;
			}
		}
	}	
	
	/**
	 * Builds the section header for a position: a title for the info row and column labels for
	 * split rows. The note type matches neither case, so the view passed in is returned as given.
	 */
	@Override
	public View getHeaderView(int position, View itemView, ViewGroup parent) 
	{
		int type = getItemViewType(position);
		
		switch(type)
		{
			case TYPE_PARTICIPANT_INFO:

				ParticipantHeaderViewHolder holder;
				
				// Header views can be recycled across types, so the tag's class is checked before
				// casting; split headers are also rebuilt when their orientation differs from the
				// current one.
				if (itemView == null || itemView.getTag().getClass() != ParticipantHeaderViewHolder.class) 
				{
					itemView = mInflater.inflate(R.layout.list_header, parent, false);
					
					holder = new ParticipantHeaderViewHolder();
					
					holder.header = (TextView) itemView.findViewById(R.id.listHeader);
	
					itemView.setTag(holder);
				} 
				else 
				{
					holder = (ParticipantHeaderViewHolder)itemView.getTag();
				}
				
				holder.header.setText(mContext.getString(R.string.participant_info_title));
				
				break;

			case TYPE_SPLIT_RESULTS:
				
				SplitHeaderViewHolder splitHolder;
	
				if (itemView == null || itemView.getTag().getClass() != SplitHeaderViewHolder.class || ((SplitHeaderViewHolder)itemView.getTag()).orientation != mOrientation) 
				{
					itemView = mOrientation == Configuration.ORIENTATION_LANDSCAPE ? mInflater.inflate(R.layout.participant_split_header_land_ext, parent, false) : mInflater.inflate(R.layout.participant_split_header_ext, parent, false);
					
					splitHolder = new SplitHeaderViewHolder();
					splitHolder.orientation = mOrientation;
					splitHolder.location = (TextView) itemView.findViewById(R.id.split_header_location);
					splitHolder.split = (TextView) itemView.findViewById(R.id.split_header_time_split);
					splitHolder.pace = (TextView) itemView.findViewById(R.id.split_header_pace);
	
					itemView.setTag(splitHolder);
				} 
				else 
				{
					splitHolder = (SplitHeaderViewHolder)itemView.getTag();
				}
				
				ResultEntry entry = (ResultEntry)getItem(position);
				int splitIndex = getSplitIndex(position);
				
				// Column labels are set only when the split index lies within the entry's flat lap
				// list; the split's code is then used to look up its segment in the entry's class.
				if(entry != null && splitIndex < entry.result.getLapCount()) 
				{
					Split splitResult = entry.result.laps.get(splitIndex);
					
					ClassResults info = mEvent.findClass(entry.distanceId);
					Segment segment = info != null ? info.findSegment(splitResult.code) : null;
					
					// Segment name, segment label and average type are shown only when a segment
					// is found and there is more than one group; otherwise the generic location
					// and split labels are used.
					if(segment != null && mData.result.getGroupedLaps().size() > 1)
					{
						splitHolder.location.setText(segment.name);
						splitHolder.split.setText(mContext.getString(R.string.participant_split_segment_label));
						splitHolder.pace.setText(segment.avgType);
					}
					else
					{
						splitHolder.location.setText(mContext.getString(R.string.participant_split_location_label));
						splitHolder.split.setText(mContext.getString(R.string.participant_split_label));
					}
				}
				
				break;
		}

		return itemView;
	}
	
	/**
	 * Maps a split index to a split by walking the groups in order; with groups of 3 and 2, index
	 * 4 becomes index 1 in the second group. A negative index, an index past the end, or mData
	 * null gives null. Without grouping, the flat laps list is indexed directly.
	 */
	@Override
	public Split getSplitResult(int position)
	{
		if (mData == null || position < 0) 
		{
			return null;
		} 
		else if(mData.result.getGroupedLaps().size() > 0)
		{
			for(List<Split> segment : mData.result.getGroupedLaps())
			{
				if(position < segment.size())
				{
					return segment.get(position);
				}
				else
				{
					position -= segment.size();
				}
			}
			
			return null;
		}
		else
		{
			return (position < mData.result.getLapCount()) ? mData.result.laps.get(position) : null;
		}		
	}	
	
	/**
	 * Rows of the same group share a header id. The note uses the split before it, so it stays
	 * under the last group's header. Info rows, and rows without a split, fall back to their view
	 * type as the id.
	 */
	@Override
	public long getHeaderId (int position) 
	{	
		if(getItemViewType(position) == TYPE_SPLIT_RESULTS)
		{
			Split split = getSplitResult(getSplitIndex(position));
			
			// Adding 1L widens the int hash to long before the addition, so a hash of
			// Integer.MAX_VALUE cannot wrap around.
			return split == null ? getItemViewType(position) : split.group.hashCode() + 1L;
		}
		else if(getItemViewType(position) == TYPE_SPLIT_NOTE)
		{
			Split split = getSplitResult(getSplitIndex(position) - 1);
			
			return split == null ? getItemViewType(position) : split.group.hashCode() + 1L;
		}
		else
		{
			return getItemViewType(position);
		}
	}
	
	/**
	 * Converts a list position to a split index by removing the info row in portrait: position 3
	 * is split 2 in portrait and split 3 in landscape.
	 */
	@Override
	public int getSplitIndex(int position)
	{
		return mOrientation == Configuration.ORIENTATION_LANDSCAPE ? position : position - 1;
	}
	
	/**
	 * Returns the split's offset inside its group, found the same way as in getSplitResult;
	 * without grouping, or past all groups, it returns the remaining index unchanged.
	 */
	public int getSegmentIndex(int position)
	{
		int summary = getSplitIndex(position);
		
		if(mData.result.getGroupedLaps().size() > 0)
		{
			for(List<Split> segment : mData.result.getGroupedLaps())
			{
				if(summary < segment.size())
				{
					return summary;
				}
				else
				{
					summary -= segment.size();
				}
			}
		}
					
		return summary;
	}	
	
	/**
	 * Cached child views of the participant info row, filled once when the row is inflated.
	 */
	public static class ParticipantViewHolder
	{
		public TextView name;
		public TextView bib;
		public TextView time;
		public TextView nation;
		public TextView team;
		public TextView distance;
		public TextView category;
		public TextView startgroup;
		public TextView rankTotal;
		public TextView rankGender;
		public TextView rankCategory;
		public TextView topTotal;
		public TextView topGender;
		public TextView topCategory;
		public TextView startersTotal;
		public TextView startersGender;
		public TextView startersCategory;
		public TextView heartRate;
		public TextView avgHeartRate;		
		public Button favoriteButton;
		public Button notificationButton;
		public View heartRateInfoContainer;
		public View heartRateContainer;
		public View avgHeartRateContainer;
		public View extRankContainer;
	}
	
	public static class ParticipantHeaderViewHolder
	{
		public TextView header;
	}
	
	/**
	 * Cached child views of a split row; orientation records which layout was inflated, so getView
	 * can tell when it must inflate again.
	 */
	public static class SplitViewHolder
	{
		public TextView distance;
		public TextView timeRace;
		public TextView timeSplit;
		public TextView pace;
		public TextView rankGender;
		public TextView rankCategory;
		public TextView timeOfDay;
		
		public int orientation;
	}
	
	/**
	 * Cached label views of a split header; orientation is checked in getHeaderView the same way
	 * as in SplitViewHolder.
	 */
	public static class SplitHeaderViewHolder
	{
		public TextView location;
		public TextView split;
		public TextView pace;
		
		public int orientation;
	}	
}
