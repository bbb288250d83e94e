/*
 * Holds one participant's race timing: their own times and ranks, a list of splits (laps) and a
 * Summary, and turns these into display strings. Most getters prefer the participant's own field
 * when it is positive and otherwise fall back to the last lap. getStatus drives many choices: 3
 * when finishTime is set, 2 or 4 when startOffset is set (by isInRaceWindow), and 1 otherwise. The
 * object travels between components through a Parcel in a fixed field order. getGroupedLaps builds
 * its grouping once and caches it in groupedLaps.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import app.metrics.DateUtils;
import app.res.Bools;
import app.res.StringIds;
import dk.jaldedex.common.data.App;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Participant implements Parcelable {
	public Calendar startTime;
	public int startOffset;
	public int grossTime;
	public int lapsDistance;
	public int totalParticipants;
	public String label;
	public Date startDate;
	public Date endDate;
	public List<Split> laps;
	/**
	 * Cache filled on first call of getGroupedLaps and not cleared anywhere in this class.
	 */
	public List<List<Split>> groupedLaps;
	public List<PreTime> preTimes;
	public List<LapTime> lapTimes;
	public ResultRecord raceRecord;
	public Summary summary;
	public Waypoint routePoint;
	
	public int gunTime;
	public int distance;
	public int elapsedTime;
	public int timeDelta;
	public int position;
	public int overallRank;
	public int groupRank;
	public int ageGroupRank;
	public int genderRank;
	public int netTime;
	public int finishTime;
	public int lapsCompleted;
	public int genderTotal;
	public int groupTotal;
	public int ageGroupTotal;
	public int lapIndex;
	
	public static final Parcelable.Creator<Participant> CREATOR = new Parcelable.Creator<Participant>() {
		public Participant createFromParcel(Parcel in) {
			return new Participant(in);
		}
		
		public Participant[] newArray(int size) {
			return new Participant[size];
		}
	};
	
	public Participant() {
		startTime = null;
		gunTime = 0;
		startOffset = 0;
		distance = 0;
		elapsedTime = 0;
		timeDelta = 0;
		position = 0;
		overallRank = 0;
		groupRank = 0;
		ageGroupRank = 0;
		genderRank = 0;
		netTime = 0;
		grossTime = 0;
		finishTime = 0;
		lapsCompleted = 0;
		lapsDistance = 0;
		totalParticipants = 0;
		genderTotal = 0;
		groupTotal = 0;
		ageGroupTotal = 0;
		label = "";
		startDate = null;
		endDate = null;
		groupedLaps = new ArrayList<List<Split>>();
		laps = new ArrayList<Split>();
		preTimes = new ArrayList<PreTime>();
		lapTimes = new ArrayList<LapTime>();
		raceRecord = null;
		summary = new Summary();
		routePoint = new Waypoint();
		lapIndex = 0;
	}
	
	public Participant(Parcel in) {
		// groupedLaps, preTimes, lapTimes and routePoint are not in the parcel, so they start
		// empty or new; raceRecord stays null.
		groupedLaps = new ArrayList<List<Split>>();
		preTimes = new ArrayList<PreTime>();
		lapTimes = new ArrayList<LapTime>();
		routePoint = new Waypoint();
		
		// Reads must follow writeToParcel order exactly: startTime, the twenty ints, label, the
		// two dates, laps, summary.
		startTime = (Calendar)in.readValue(Calendar.class.getClassLoader());
		gunTime = in.readInt();
		startOffset = in.readInt();
		grossTime = in.readInt();
		finishTime = in.readInt();
		netTime = in.readInt();
		distance = in.readInt();
		elapsedTime = in.readInt();
		timeDelta = in.readInt();
		position = in.readInt();
		overallRank = in.readInt();
		groupRank = in.readInt();
		ageGroupRank = in.readInt();
		genderRank = in.readInt();
		lapsCompleted = in.readInt();
		lapsDistance = in.readInt();
		totalParticipants = in.readInt();
		genderTotal = in.readInt();
		groupTotal = in.readInt();
		ageGroupTotal = in.readInt();
		lapIndex = in.readInt();
		label = in.readString();
		startDate = (Date)in.readValue(Date.class.getClassLoader());
		endDate = (Date)in.readValue(Date.class.getClassLoader());
		
		laps = new ArrayList<Split>();
		in.readList(laps, Split.class.getClassLoader());
		summary = (Summary)in.readParcelable(Summary.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(startTime);
		dest.writeInt(gunTime);
		dest.writeInt(startOffset);
		dest.writeInt(grossTime);
		dest.writeInt(finishTime);
		dest.writeInt(netTime);
		dest.writeInt(distance);
		dest.writeInt(elapsedTime);
		dest.writeInt(timeDelta);
		dest.writeInt(position);
		dest.writeInt(overallRank);
		dest.writeInt(groupRank);
		dest.writeInt(ageGroupRank);
		dest.writeInt(genderRank);
		dest.writeInt(lapsCompleted);
		dest.writeInt(lapsDistance);
		dest.writeInt(totalParticipants);
		dest.writeInt(genderTotal);
		dest.writeInt(groupTotal);
		dest.writeInt(ageGroupTotal);
		dest.writeInt(lapIndex);
		dest.writeString(label);
		dest.writeValue(startDate);
		dest.writeValue(endDate);
		dest.writeList(laps);
		dest.writeParcelable(summary, 0);
	}
	
	public int getLapCount() {
		return laps.size();
	}
	
	public String formatTimeDelta() {
		// The sign is printed separately and the magnitude formatted, so -75 gives "-1:15" and 0
		// gives "+0:00".
		return timeDelta >= 0 ? String.format("+%s", formatDuration(timeDelta)) : String.format("-%s", formatDuration(-timeDelta));
	}
	
	public static String formatDuration(long elapsedTime) {
		// Under one hour gives m:ss (125 -> "2:05"); otherwise h:mm:ss (3725 -> "1:02:05").
		if (elapsedTime < 3600)
			return String.format("%d:%02d", elapsedTime / 60, elapsedTime % 60);
		else
			return String.format("%d:%02d:%02d", elapsedTime / 3600, elapsedTime % 3600 / 60, elapsedTime % 60);
	}
	
	public static String formatPace(double pace) {
		// The fractional part is truncated, so 330.7 seconds per km gives "5:30".
		int secondsPerKm = (int)pace;
		if (App.getBoolean(Bools.config_allowShortTimeNames))
			return String.format("%d:%02d", secondsPerKm / 60, secondsPerKm % 60);
		else
			return String.format("%d:%02d", secondsPerKm / 60, secondsPerKm % 60);
	}
	
	public static String formatTime(long elapsedTime) {
		// With the flag set, times under an hour drop the hour field; otherwise 125 gives
		// "0:02:05".
		if (App.getBoolean(Bools.config_allowShortTimeNames))
			return formatDuration(elapsedTime);
		else
			return String.format("%d:%02d:%02d", elapsedTime / 3600, elapsedTime % 3600 / 60, elapsedTime % 60);
	}
	
	public String formatNetTime() {
		// A non-empty label replaces the net time entirely.
		return label.length() > 0 ? label : formatTime(netTime);
	}
	
	public double getPace() {
		// While in status 2 the pace is chosen in this order: summary.avgPace if positive, then
		// the last lap's pace, then the computed average. Other statuses always use the computed
		// average.
		if (getStatus() == 2)
			return summary.avgPace > 0.0 ? summary.avgPace : getLapCount() > 0 ? getLastLap().pace : calculateAveragePace();
		else
			return calculateAveragePace();
	}
	
	public String formatPaceLabel(boolean showUnits) {
		String unit = showUnits ? " min/km" : "";
		
		return formatPace(getPace()) + unit;
	}
	
	public double calculateAveragePace() {
		// Seconds per km; for example, 1500 s over 5000 m gives 300.0. Zero distance returns 0
		// instead of dividing.
		if (getDistance() > 0)
			return 1000 * ((float)getElapsedTime()) / getDistance();
		else
			return 0;
	}
	
	public String formatSpeed() {
		double pace = getPace();
		// Converts seconds per km to km/h; a pace of 300 gives "12.00", and a pace of 0 gives
		// "0.00".
		double speed = pace > 0 ? 3600 / pace : 0; //km/h
		
		return String.format("%.2f", speed);
	}
	
	public int getDistance() {
		if (distance > 0)
			return distance;
		else if (laps.size() > 0)
			return getLastLap().distance;
		else
			return 0;
	}
	
	public String formatDistance(boolean showUnits) {
		int totalDistance = getDistance();
		String unit = showUnits ? " km" : "";
		
		// Whole kilometres print without decimals (10000 -> "10"); anything else gets three (10500
		// -> "10.500").
		if (totalDistance % 1000 > 0)
			return String.format("%.3f%s", totalDistance / 1000.0F, unit);
		else
			return String.valueOf(totalDistance / 1000) + unit;
	}
	
	public int getOfficialDistance() {
		// Unlike getDistance, this prefers the last lap over the distance field. The summary value
		// only counts in status 2.
		return getStatus() == 2 && summary.distanceCompleted > 0 ? summary.distanceCompleted : getLapCount() > 0 ? getLastLap().distance : distance;
	}
	
	public String formatDistanceLabel(boolean showUnits, boolean highlightDNF) {
		String unit = showUnits ? " km" : "";
		String flag = highlightDNF && summary.slowDownWarning ? " " + App.getString(StringIds.participant_slow_warning_label) : "";
		int distance = getOfficialDistance();
		
		// These two distances keep three decimals ("21.097"), since two would round 21097 up to
		// "21.10"; every other distance uses two.
		if (distance == 21097 || distance == 42195)
			return String.format("%.3f%s%s", distance / 1000.0F, unit, flag);
		else
			return String.format("%.2f%s%s", distance / 1000.0F, unit, flag);
	}
	
	public int getElapsedTime() {
		// Falls back from elapsedTime to finishTime, then to the last lap's time, then to 0.
		if (elapsedTime > 0)
			return elapsedTime;
		else if (finishTime > 0)
			return finishTime;
		else if (laps.size() > 0)
			return getLastLap().elapsedTime;
		else
			return 0;
	}
	
	public int getFinishDistance() {
		// Returns finishTime when set; otherwise, in status 2, the elapsedTime of the last summary
		// entry; otherwise 0.
		return finishTime > 0 ? finishTime : getStatus() == 2 && summary.entries.size() > 0 ? (summary.entries.size() > 0 ? summary.entries.get(summary.entries.size() - 1) : null).elapsedTime : 0;
	}
	
	public String formatElapsedTime() {
		// summary.startTime wins over every other source. The third branch negates
		// DateUtils.secondsFromNow(startTime).
		if (summary.startTime > 0)
			return formatTime(summary.startTime);
		else if (getElapsedTime() > 0)
			return formatTime(getElapsedTime());
		else if (startOffset > 0)
			return formatTime(-(int)DateUtils.secondsFromNow(startTime));
		else
			return formatTime(0);
	}
	
	public int getPosition() {
		return position;
	}
	
	public int getOverallRank() {
		// The same fallback pattern appears in all four rank getters: own field if positive,
		// otherwise the last lap's value, otherwise 0.
		return overallRank > 0 ? overallRank : getLapCount() > 0 ? getLastLap().overallRank : 0;
	}
	
	public int getGenderRank() {
		return genderRank > 0 ? genderRank : getLapCount() > 0 ? getLastLap().genderRank : 0;
	}
	
	public int getGroupRank() {
		return groupRank > 0 ? groupRank : getLapCount() > 0 ? getLastLap().groupRank : 0;
	}
	
	public int getAgeGroupRank() {
		return ageGroupRank > 0 ? ageGroupRank : getLapCount() > 0 ? getLastLap().ageGroupRank : 0;
	}
	
	public String formatOverallRank() {
		return getOverallRank() > 0 ? Integer.toString(getOverallRank()) : "-";
	}
	
	public String formatGenderRank() {
		// Gender, group and age-group ranks are shown only once finished (status 3); the overall
		// rank above has no status check.
		return getGenderRank() > 0 && getStatus() == 3 ? Integer.toString(getGenderRank()) : "-";
	}
	
	public String formatGroupRank() {
		return getGroupRank() > 0 && getStatus() == 3 ? Integer.toString(getGroupRank()) : "-";
	}
	
	public String formatAgeGroupRank() {
		return getAgeGroupRank() > 0 && getStatus() == 3 ? Integer.toString(getAgeGroupRank()) : "-";
	}
	
	public String formatOverallTop() {
		// Percentage rounded up: rank 7 of 200 gives 3.5, which becomes "4". The result replaces
		// the "[top]" placeholder in the localized label.
		String value = getOverallRank() > 0 && totalParticipants > 0 ? Integer.toString((int)Math.ceil(getOverallRank() * 100.0 / totalParticipants)) : "-";
		
		return App.getString(StringIds.participant_top_label).replace("[top]", value);
	}
	
	public String formatGroupTop() {
		String value = getGroupRank() > 0 && groupTotal > 0 ? Integer.toString((int)Math.ceil(getGroupRank() * 100.0 / groupTotal)) : "-";
		
		return App.getString(StringIds.participant_top_label).replace("[top]", value);
	}
	
	public String formatAgeGroupTop() {
		String value = getAgeGroupRank() > 0 && ageGroupTotal > 0 ? Integer.toString((int)Math.ceil(getAgeGroupRank() * 100.0 / ageGroupTotal)) : "-";
		
		return App.getString(StringIds.participant_top_label).replace("[top]", value);
	}
	
	public int getStatus() {
		// Order matters: a finish time yields 3 even when startOffset is also set.
		if (finishTime > 0)
			return 3;
		else if (startOffset > 0)
			return isInRaceWindow() ? 2 : 4;
		else
			return 1;
	}
	
	public boolean hasOverallRank() {
		return getOverallRank() > 0 && totalParticipants > 0 && getStatus() == 3;
	}
	
	public boolean isInRaceWindow() {
		if (startDate != null && endDate != null) {
			// Both offsets are shifted by summary.clockSkew, and the window holds while the start
			// offset is not positive and the end offset is not negative.
			long startTime = DateUtils.secondsFromNow(startDate) + summary.clockSkew;
			long finishTime = DateUtils.secondsFromNow(endDate) + summary.clockSkew;
			
			return startTime > 0 || finishTime < 0 ? false : true;
		} else
			return startOffset <= 0 || finishTime != 0 || label.length() != 0 ? false : true;
	}
	
	public Split getLastLap() {
		if (laps.size() > 0)
			return laps.get(laps.size() - 1);
		else
			return null;
	}
	
	public int getGapToGroup(String group) {
		// In status 2, a summary whose segment matches the group answers directly with
		// distanceCompleted.
		if (getStatus() == 2 && summary != null && summary.distanceCompleted > 0 && summary.segment.equals(group))
			return summary.distanceCompleted;
		else if (getLapCount() > 0) {
			Split groupSplit = null;
			Split splitBefore = null;
			
			// groupSplit ends as the last split in the group, and splitBefore as the last split
			// before the group's first split. For laps A@5000, B@8000, B@12000 and group "B", the
			// result is 12000 - 5000 = 7000.
			for (Split split : laps)
				if (split.group.equals(group))
					groupSplit = split;
				else if (groupSplit == null)
					splitBefore = split;
			if (groupSplit != null && splitBefore != null)
				return groupSplit.distance - splitBefore.distance;
			else if (groupSplit != null)
				return groupSplit.distance;
			else
				return 0;
		} else
			return 0;
	}
	
	public String formatSplitTime(int distance, boolean showWarning) {
		int meter = getDistance();
		
		if (showWarning) {
			if (distance > meter) {
				// Projects ahead at the current pace: with startOffset 0, elapsed 1500, pace 300
				// and current 5000 m, a target of 10000 gives 1500 + 300*5000/1000 = 3000.
				int seconds = startOffset + getElapsedTime() + (int)(getPace() * (distance - getDistance()) / 1000);
				return String.format("%s: %s", App.getString(StringIds.tracker_time_schedule_annotation), formatTime(seconds));
			} else if (distance > 0) {
				for (Split porsche : laps)
					if (porsche.distance == distance)
						return String.format("%s: %s / %s: %s min/km", App.getString(StringIds.tracker_time_total_label), formatTime(porsche.elapsedTime), App.getString(StringIds.tracker_pace_label), formatPace(porsche.pace));
			}
			
			// This fallback is a fixed English string, not a localized resource.
			return "Time: - / Speed: -";
		} else if (distance > meter) {
			int seconds = startOffset + getElapsedTime() + (int)(getPace() * (distance - getDistance()) / 1000);
			return String.format("%s: %s", App.getString(StringIds.tracker_time_schedule_annotation), formatTime(seconds));
		} else if (getLapCount() > 0) {
			Split mercedes = null;
			Split bmw = null;
			double honda = 0.0f;
			
			// bmw is the first lap at or beyond the target distance and supplies the pace honda,
			// while mercedes is the lap just before it. If no lap reaches the target, honda stays
			// 0 and the result is startOffset plus the last lap's time.
			for (Split bugatti : laps)
				if (distance <= bugatti.distance) {
					bmw = bugatti;
					honda = bmw.pace;
					break;
				} else
					mercedes = bugatti;
			if (mercedes != null) {
				// With mercedes at 5000 m and 1500 s and honda 310, a target of 7000 gives
				// startOffset + 1500 + 310*2000/1000 = startOffset + 2120.
				int seconds = startOffset + mercedes.elapsedTime + (int)(honda * (distance - mercedes.distance) / 1000);
				return String.format("%s: %s", App.getString(StringIds.tracker_time_schedule_annotation), formatTime(seconds));
			} else if (honda > 0.0f) {
				int seconds = startOffset + (int)(honda * distance / 1000);
				return String.format("%s: %s", App.getString(StringIds.tracker_time_schedule_annotation), formatTime(seconds));
			}
		} else if (distance > 0) {
			int seconds = startOffset + (int)(getPace() * distance / 1000); //Schedule time
			
			return String.format("%s: %s", App.getString(StringIds.tracker_time_schedule_annotation), formatTime(seconds));
		}
		
		return String.format("%s: -", App.getString(StringIds.tracker_time_schedule_annotation));
	}
	
	public List<List<Split>> getGroupedLaps() {
		// A non-empty cache is returned as is, so splits added after the first call are not
		// reflected. When there are no laps and no summary entries, the result is an empty list.
		if (groupedLaps.size() == 0) {
			if (getLapCount() > 0) {
				List<Split> item = new ArrayList<Split>();
				String str1 = "";
				
				// Only neighbouring splits with the same group form a run, so groups A, A, B, A
				// give [[A, A], [B], [A]].
				for (Split frankfurter : laps)
					if (item.size() > 0 && frankfurter.group.equals(str1))
						item.add(frankfurter);
					else {
						if (item.size() > 0)
							groupedLaps.add(item);
						
						item = new ArrayList<Split>();
						item.add(frankfurter);
						str1 = frankfurter.group;
					}
				
				// item is carried over from the laps loop, so a summary entry with the same group
				// as the last lap joins that lap's run instead of starting a new one.
				for (Split salad : summary.entries)
					if (item.size() > 0 && salad.group.equals(str1))
						item.add(salad);
					else {
						if (item.size() > 0)
							groupedLaps.add(item);
						
						item = new ArrayList<Split>();
						item.add(salad);
						str1 = salad.group;
					}
				
				// The final open run is added only here, after both loops.
				if (item.size() > 0)
					groupedLaps.add(item);
			} else if (summary.entries.size() > 0) {
				List<Split> item = new ArrayList<Split>();
				String str1 = "";
				
				for (Split salad : summary.entries)
					if (item.size() > 0 && salad.group.equals(str1))
						item.add(salad);
					else {
						if (item.size() > 0)
							groupedLaps.add(item);
						
						item = new ArrayList<Split>();
						item.add(salad);
						str1 = salad.group;
					}
				
				if (item.size() > 0)
					groupedLaps.add(item);
			}
		}
		
		return groupedLaps;
	}
}
