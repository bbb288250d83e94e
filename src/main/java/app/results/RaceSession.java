/*
 * Keeps a race's rider result entries and works out where each rider is on the course, either from
 * live split data or from a replay clock that moves forward on each refresh. setRiders loads the
 * list, resets the replay clock in replay mode, computes time gaps and then calls updateSplits on
 * each rider to build predicted splits and a map position. refresh(true) then moves replayTime on
 * by paceFactor, rewinds each rider through updateRider, and projects distance and map position
 * from pace. The replay clock fields are static, so every RaceSession shares them. Only the name
 * and riders go into a Parcel.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import dk.jaldedex.common.data.App;

import app.metrics.DateUtils;
import app.res.StringIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RaceSession implements Parcelable {
    /**
     * Replay clock, moved forward by paceFactor on each refresh(true) in replay mode and set back
     * to 0 by setRiders; being static, it is shared by every instance.
     */
    public static double replayTime = 0;
    /**
     * replayTime as it stood after the last replay step; refresh passes fallBack true to
     * updateRider when this is greater than the current replayTime.
     */
    public static double lastReplayTime = 0;
    /**
     * Amount added to replayTime on each replay refresh; setRiders overwrites it with 3.0 when
     * replay mode is on.
     */
    public static double paceFactor = 3.5999999046325684;

    public String name = "";
    public List<ResultEntry> riders = new ArrayList<>();
    public EventData race = null;
    public boolean liveTracking = false;
    public boolean replayMode = false;

    /**
     * Reads fields in the same order that writeToParcel writes them. The race is not in the parcel
     * and comes from App.currentEvent, and replayMode and liveTracking fall back to false.
     */
    public RaceSession(Parcel parcel) {
        name = parcel.readString();
        parcel.readList(riders, ResultEntry.class.getClassLoader());
        race = App.currentEvent;
    }

    /**
     * Creator that Parcelable needs so Android can rebuild sessions through the Parcel
     * constructor.
     */
    public static final Creator<RaceSession> CREATOR = new Creator<RaceSession>() {
        @Override
        public RaceSession createFromParcel(Parcel parcel) {
            return new RaceSession(parcel);
        }

        @Override
        public RaceSession[] newArray(int size) {
            return new RaceSession[size];
        }
    };

    /**
     * Builds one "bib - full name" label per rider and puts the "follow none" string at index 0.
     * Label i therefore maps to riders index i-1, and a session with no riders gives a one-item
     * list.
     */
    public List<String> getRiderLabels() {
        List<String> labels = new ArrayList<>();

        for (ResultEntry entry : riders) {
            labels.add(String.format("%s - %s", entry.getBib(), entry.getFullName()));
        }

        labels.add(0, App.getString(StringIds.tracker_follow_none_label));
        return labels;
    }

    /**
     * Rewinds one rider to race time raceTime for replay. entry.split holds the full recorded
     * result and entry.result holds the view that is shown. With refresh or fallBack set, result
     * becomes a new Participant whose start/end window runs from a day ago to a day ahead. Once
     * raceTime reaches the full elapsed time, the full result comes back. Between those points,
     * laps are split into passed and upcoming, or distance is scaled in proportion when there are
     * no laps.
     */
    public final void updateRider(ResultEntry entry, Calendar clock, int raceTime, boolean refresh, boolean fallBack) {
        int speed, distance, splitTime;
        Waypoint point;
        List<Waypoint> locations;

        if (entry == null)
            return;

        // Assigns the reference, not a copy, so split and result are the same object until result
        // is replaced below.
        if (refresh)
            entry.split = entry.result;

        // A new Participant stands in for the shown result, keeping only gunTime (also used as
        // startOffset) and the race record, so passed laps can be rebuilt from nothing.
        if (refresh || fallBack) {
            entry.split.raceRecord = entry.result.raceRecord;

            Participant startPosition = new Participant();
            startPosition.gunTime = startPosition.startOffset = entry.result.gunTime;
            startPosition.raceRecord = entry.split.raceRecord;

            Calendar yesterday = DateUtils.calendarFromNow(-24 * 60 * 60 * 1000L);
            try {
                startPosition.startDate = DateUtils.calendarToDate(yesterday);
            } catch (IllegalArgumentException e) {
            }

            Calendar tomorrow = DateUtils.calendarFromNow(24 * 60 * 60 * 1000L);
            try {
                startPosition.endDate = DateUtils.calendarToDate(tomorrow);
            } catch (IllegalArgumentException e) {
            }

            entry.result = startPosition;
        }

        // Every path below sees the rider's start time as the replay clock.
        entry.result.startTime = clock;

        // The replay clock has reached the rider's recorded total time, so the full result is
        // shown, positioned on the route.
        if (raceTime >= entry.split.getElapsedTime()) {
            try {
                MapData route = race.mapInfo;

                if (route != null) {
                    locations = route.loadRoute(0);

                    if (locations.size() > 0) {
                        point = locations.get(0);
                        // Despite its name, speed holds the official distance, which is compared
                        // with each waypoint's number.
                        speed = entry.split.getOfficialDistance();

                        if (speed > 0 && entry.result.lapIndex == 0) {
                            // Guesses the waypoint index by assuming waypoint numbers are spread
                            // evenly up to the last point. Example: distance 5000, 200 points,
                            // last number 20000 gives 5000*200/20000 = 50, capped at the last
                            // index.
                            entry.result.lapIndex = Math.min(speed * locations.size() / locations.get(locations.size() - 1).number, locations.size() - 1);

                            // Step back along the route until the point lies behind the rider
                            while (true) {
                                point = locations.get(entry.result.lapIndex);
                                if (entry.result.lapIndex <= 0 || speed >= point.number)
                                    break;
                                entry.result.lapIndex = Math.max(0, entry.result.lapIndex - 10);
                            }
                        }

                        // Moves forward from the guess to the last waypoint whose number does not
                        // exceed the distance.
                        for (int index = entry.result.lapIndex; index < locations.size(); index++) {
                            point = locations.get(index);
                            if (speed < point.number)
                                break;
                            entry.split.lapIndex = index;
                            entry.split.routePoint.position = point.position;
                            entry.split.routePoint.number = entry.result.summary.distanceCompleted;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Puts back the full record with the race record carried over, so the entry shows its
            // complete result from here on.
            entry.split.raceRecord = entry.result.raceRecord;
            entry.result = entry.split;
            return;
        }

        // The rider has recorded laps, so passed and upcoming laps are worked out from raceTime.
        if (entry.split.getLapCount() > 0) {
            // When no lap has been passed, a new Split is used as the base for the elapsed time.
            Split lastLap = entry.result.getLapCount() > 0 ? entry.result.laps.get(entry.result.getLapCount() - 1) : new Split();
            Split firstSplit = entry.result.summary.entries.size() > 0 ? entry.result.summary.entries.get(0) : null;

            // Splits the laps again only when there is no upcoming split or the clock has reached
            // the next one. Between splits, the earlier division and pace stay as they are.
            if (firstSplit == null || raceTime >= firstSplit.elapsedTime) {
                List<Split> prevSplits = new ArrayList<>();
                List<Split> nextSplits = new ArrayList<>();

                for (Split split : entry.split.laps) {
                    if (split.elapsedTime <= raceTime)
                        prevSplits.add(split);
                    else
                        nextSplits.add(split);
                }

                // Passed laps become the shown laps, and the rest become the predicted entries.
                entry.result.laps = prevSplits;
                entry.result.summary.entries = nextSplits;

                lastLap = prevSplits.size() > 0 ? prevSplits.get(prevSplits.size() - 1) : new Split();
                firstSplit = nextSplits.size() > 0 ? nextSplits.get(0) : null;

                // Recalculate Speed

                if (firstSplit != null) {
                    // Pace is time per 1000 distance units between the two splits around the
                    // rider. Example: last 600 at 2000 and next 1200 at 4000 give (600*1000)/2000
                    // = 300.
                    speed = ((firstSplit.elapsedTime - lastLap.elapsedTime) * 1000) / (firstSplit.distance - lastLap.distance);

                    entry.result.summary.startTime = raceTime;
                    entry.result.summary.segment = firstSplit.group;
                    entry.result.summary.avgPace = speed;
                }
                // The passed distance has changed, so the matching race record is chosen again.
                assignHandicap(entry);
            }

            // Adds the distance covered at avgPace since the last passed lap.
            if (entry.result.summary.avgPace > 0)
                entry.result.summary.distanceCompleted += ((raceTime - lastLap.elapsedTime) * 1000) / entry.result.summary.avgPace;
            return;
        }

        // Scales the distance by raceTime over total time and rounds down to a multiple of 5000.
        // Example: 42000 over 10000 at raceTime 3000 gives 12600, then 10000; splitTime is
        // 10000*10000/42000 = 2380.
        distance = ((entry.result.getDistance() * raceTime) / entry.result.getElapsedTime()) / 5000 * 5000;
        splitTime = (entry.result.getElapsedTime() * distance) / entry.result.getDistance();

        entry.result.distance = distance;
        entry.result.elapsedTime = splitTime;
    }

    /**
     * In replay mode, the entry is first rewound to the current replay clock with refresh and
     * fallBack set. Splits and position are then computed before the entry is inserted at
     * position, using List.add index rules.
     */
    public void addRider(int position, ResultEntry entry) {
        if (replayMode)
            updateRider(entry, DateUtils.calendarFromNow(-(int) replayTime), (int) replayTime, true, true);
        updateSplits(entry);
        riders.add(position, entry);
    }

    /**
     * The leader is the first entry in list order, or null when there are no riders.
     */
    public ResultEntry getLeader() {
        return hasRiders() ? riders.get(0) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeList(riders);
    }

    /**
     * Main constructor; the name stays "" and the rider list starts empty.
     */
    public RaceSession(EventData race, boolean replayMode, boolean liveTracking) {
        this.race = race;
        this.replayMode = replayMode;
        this.liveTracking = liveTracking;
    }

    /**
     * Moves every tracked rider forward. With runClock in replay mode, the clock goes forward and
     * each rider is rewound first. liveMode is then cleared, and each rider whose result is in the
     * race window and has a positive startOffset is projected: by pace and map interpolation when
     * updateTracking is set, otherwise from its tags list.
     */
    public void refresh(boolean runClock) {
        int raceTime;
        Calendar clock;
        boolean fallBack;

        if (replayMode && runClock) {
            // The compound assignment updates the shared replayTime, and factorTime gets the new
            // value.
            double factorTime = replayTime += paceFactor;

            // Moves the race start back so the race seems to have begun factorTime ago.
            race.startDate = DateUtils.calendarToDate(DateUtils.calendarFromNow(-(int) factorTime));


            raceTime = (int) replayTime;
            clock = DateUtils.calendarFromNow(-(int)replayTime);
            fallBack = lastReplayTime > replayTime;

            for (ResultEntry entry : riders) {
                updateRider(entry, clock, raceTime, false, fallBack);
            }

            lastReplayTime = replayTime;
        }

        // Reset on each pass so that only riders seen in this pass can turn liveMode back on.
        race.settings.liveMode = false;

        for (ResultEntry entry : riders) {
            if (entry.result.isInRaceWindow() && entry.result.startOffset > 0) {
                if (race.settings.updateTracking) {
                    if (entry.result.summary.avgPace > 0) {
                        // summary.startTime is used as time elapsed since the rider started: the
                        // negated secondsFromNow value minus clockSkew.
                        entry.result.summary.startTime = -(int) DateUtils.secondsFromNow(entry.result.startTime) - entry.result.summary.clockSkew;

                        if (entry.result.getLapCount() > 0) {
                            Split lastSplit = entry.result.getLastLap();
                            // Time since the last lap, turned into distance at avgPace. Example:
                            // last lap 2000 at 600, elapsed 900, pace 300 gives 2000 +
                            // 300*1000/300 = 3000.
                            long maxDelay = entry.result.summary.startTime - lastSplit.elapsedTime;

                            if (maxDelay > 0 && entry.result.summary.avgPace > 0)
                                entry.result.summary.distanceCompleted = lastSplit.distance + (int) ((maxDelay * 1000) / entry.result.summary.avgPace);

                        } else {
                            // With no laps, the distance is worked out from the start at avgPace.
                            if (entry.result.summary.startTime > 0 && entry.result.summary.avgPace > 0)
                                entry.result.summary.distanceCompleted = (int) ((entry.result.summary.startTime * 1000) / entry.result.summary.avgPace);

                        }
                    }

                    // A projection that reaches the next predicted split raises slowDownWarning.
                    // When the time past that split's prediction is below fetchLimit or above
                    // retryLimit, the rider is held 5 short of it, and below fetchLimit also turns
                    // liveMode on.
                    if (entry.result.summary.entries.size() > 0) {
                        Split firstSplit = entry.result.summary.entries.get(0);
                        if (entry.result.summary.distanceCompleted >= firstSplit.distance) {
                            entry.result.summary.slowDownWarning = true;

                            long maxRating = entry.result.summary.startTime - firstSplit.elapsedTime;

                            if (maxRating < race.settings.fetchLimit || maxRating > race.settings.retryLimit) {
                                entry.result.summary.distanceCompleted = Math.max(0, firstSplit.distance - 5);
                                if (maxRating < race.settings.fetchLimit)
                                    race.settings.liveMode = true;
                            }

                        }
                    }

                    // Riders are held 5 short of their class length, so a projection alone never
                    // finishes a rider.
                    ClassResults clazz = race.findClass(entry.distanceId);

                    if (clazz != null) {
                        if (entry.result.summary.distanceCompleted >= clazz.length) {
                            entry.result.summary.distanceCompleted = Math.max(0, clazz.length - 5);
                            entry.result.summary.slowDownWarning = true;
                        }
                    }

                    try {
                        MapData route = race.mapInfo;
                        if (route != null) {
                            List<Waypoint> locations = route.loadRoute(0);
                            if (locations.size() > 0) {
                                // minPoint and maxPoint end up around the rider: the last waypoint
                                // at or below the distance and the first one past it.
                                Waypoint maxPoint, minPoint = maxPoint = locations.get(0);

                                int speed = entry.result.getOfficialDistance();
                                // The index guess and step-back run only while lapIndex is 0.
                                // After that the scan resumes from the stored index, so the index
                                // here only moves forward.
                                if (speed > 0 && entry.result.lapIndex == 0) {
                                            entry.result.lapIndex = Math.min(speed * locations.size() / locations.get(locations.size() - 1).number, locations.size() - 1);
                                    // Step back along the route until the point lies behind the rider
                                    while (true) {
                                        minPoint = locations.get(entry.result.lapIndex);
                                        if (entry.result.lapIndex <= 0 || speed >= minPoint.number)
                                            break;
                                        entry.result.lapIndex = Math.max(0, entry.result.lapIndex - 10);
                                    }
                                    maxPoint = minPoint;
                                }

                                for (int index = entry.result.lapIndex; index < locations.size(); index++) {
                                    maxPoint = locations.get(index);
                                    if (speed < maxPoint.number)
                                        break;
                                    entry.result.lapIndex = index;
                                    minPoint = maxPoint;
                                }

                                // Fraction of the way from minPoint to maxPoint. The +1 keeps the
                                // divisor positive when both are the same point. Example: 1000 and
                                // 1100 with distance 1050 give 50/101, about 0.495.
                                double percent = (double) (entry.result.getOfficialDistance() - minPoint.number) / (double) (maxPoint.number + 1 - minPoint.number);
                                LatLng between = new LatLng(minPoint.position.latitude + percent * (maxPoint.position.latitude - minPoint.position.latitude),
                                        minPoint.position.longitude + percent * (maxPoint.position.longitude - minPoint.position.longitude));
                                entry.result.routePoint.position = between;
                                entry.result.routePoint.number = entry.result.summary.distanceCompleted;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Skips the tag-based placement below, which is only for riders tracked
                    // without updateTracking.
                    continue;
                }

                entry.result.summary.startTime = -(int) DateUtils.secondsFromNow(entry.result.startTime) - entry.result.summary.clockSkew;
                // Elapsed time since summary.endTime, rounded, picks the recorded tag, capped at
                // the last tag.
                int recordIndex = (int) (entry.result.summary.startTime - entry.result.summary.endTime + 0.5f);

                if (entry.result.summary.tags.size() > 0) {
                    entry.result.summary.order = Math.min(entry.result.summary.tags.size() - 1, recordIndex);
                    Waypoint point = entry.result.summary.tags.get(entry.result.summary.order);
                    entry.result.summary.distanceCompleted = point.number;
                    entry.result.summary.order = entry.result.summary.order;
                    entry.result.routePoint.position = point.position;
                    entry.result.routePoint.number = point.number;
                }

            }
        }
    }

    /**
     * Stores the given list by reference; a null list is ignored. In replay mode, it resets the
     * shared clock and rewinds every rider to time 0. It then sets time gaps and, with
     * liveTracking on, fills in class times, pace and a predicted final split for the first rider.
     * Each rider then goes through updateSplits.
     */
    public void setRiders(List<ResultEntry> riders) {
        ClassResults clazz;
        Calendar clock;
        int raceTime;
        ResultEntry lastRider;

        if (riders == null)
            return;

        this.riders = riders;

        if (replayMode) {
            paceFactor = 1 * 3.0f;
            replayTime = 0;
            lastReplayTime = 0;

            // In replay mode, the race starts now, matching a replay clock of 0.
            race.startDate = new Date();

            raceTime = (int) replayTime;
            clock = DateUtils.calendarFromNow(-raceTime);

            for (ResultEntry rider : this.riders) {
                updateRider(rider, clock, raceTime, true, true);
            }
        }

        lastRider = null;

        for (ResultEntry rider : this.riders) {
            // lastRider is the first rider of each run of equal distance in list order. Example: A
            // 10000/3600, B 10000/3700, C 5000/2000 give gaps of 0, 100 and 0.
            if (lastRider == null || rider.result.getDistance() != lastRider.result.getDistance())
                lastRider = rider;

            rider.result.timeDelta = rider.result.getElapsedTime() - lastRider.result.getElapsedTime();
        }

        if (liveTracking && this.riders.size() > 0) {
            lastRider = this.riders.get(0);

            clazz = race.findClass(lastRider.distanceId);

            if (clazz != null) {
                lastRider.result.startDate = clazz.startTime;
                lastRider.result.endDate = clazz.endTime;

                // Marks the first rider; assignHandicap reads this flag to choose endOffset over
                // startOffset.
                lastRider.flagQ = Boolean.TRUE;

                // Reaching the class length counts as finished, with the elapsed time as both
                // finish and net time.
                if (lastRider.result.getDistance() >= clazz.length) {
                    lastRider.result.finishTime = lastRider.result.getElapsedTime();
                    lastRider.result.netTime = lastRider.result.getElapsedTime();
                }

                // Pace and distance are projected only for results whose status is 2.
                if (lastRider.result.getStatus() == 2) {
                    // A startTime of 0 means the projection was never set up, so pace comes from
                    // the result's recorded data.
                    if (lastRider.result.summary.startTime == 0) {
                        lastRider.result.summary.avgPace = lastRider.result.calculateAveragePace();
                        lastRider.result.summary.startTime = -(int) DateUtils.secondsFromNow(lastRider.result.startTime) - lastRider.result.summary.clockSkew;
                    }

                    // With updateRaceTime, the elapsed time is taken straight from the clock and
                    // the skew is dropped.
                    if (race.settings.updateRaceTime) {
                        lastRider.result.summary.startTime = -(int) DateUtils.secondsFromNow(lastRider.result.startTime);
                        lastRider.result.summary.clockSkew = 0;
                    }

                    // avgPace is cut to an int before the division. Example: startTime 1200 and
                    // pace 300.7 give 1200000/300 = 4000.
                    if (lastRider.result.summary.startTime > 0 && lastRider.result.summary.avgPace > 0)
                        lastRider.result.summary.distanceCompleted = (int) (lastRider.result.summary.startTime * 1000L) / (int) lastRider.result.summary.avgPace;

                    if (lastRider.result.summary.distanceCompleted >= clazz.length) {
                        lastRider.result.summary.distanceCompleted = clazz.length - 5;
                        lastRider.result.summary.slowDownWarning = true;
                    }

                    // With no predicted splits, one is added for the class's last checkpoint at
                    // the current pace. Example: length 42195 and pace 300 give elapsed 12658.
                    if (lastRider.result.summary.entries.size() == 0 && lastRider.result.summary.avgPace > 0) {
                        Split split = new Split();
                        SplitTime checkpoint = clazz.splitTimes.get(clazz.splitTimes.size() - 1);

                        split.name = checkpoint.note;
                        split.distance = checkpoint.length;
                        split.group = checkpoint.label;
                        split.pace = lastRider.result.summary.avgPace;
                        split.paceType = 1;
                        split.elapsedTime = split.splitTime = (int) (split.distance * (split.pace / 1000.0));

                        lastRider.result.summary.entries.add(split);
                    }
                }
            }
        }

        // Each rider, the first one included, then gets splits and a map position from the values
        // set above.
        for (ResultEntry rider : this.riders)
            updateSplits(rider);
    }

    /**
     * Clears the race record, then keeps the first record in race order that fits. It must match
     * gender ignoring case, have a finish distance below its threshold (endOffset for flagged
     * riders, else startOffset, plus time), and pass the nation filter. A non-empty nationCode
     * must contain the rider's code; otherwise an empty nation matches anyone. With no match, or
     * finish distance 0 or less, the record stays null.
     */
    public void assignHandicap(ResultEntry entry) {
        entry.result.raceRecord = null;

        if (race.raceRecords.size() > 0) {
            int finishDistance = entry.result.getFinishDistance();
            if (finishDistance > 0) {
                for (ResultRecord record : race.raceRecords) {
                    if (entry.gender.equalsIgnoreCase(record.gender)) {
                        int laneStart = entry.flagQ.booleanValue() ? record.endOffset : record.startOffset;
                        if (finishDistance < laneStart + record.time && (record.nationCode.length() > 0 ? record.nationCode.contains(entry.getNationCode()) : (record.nation.length() <= 0 || record.nation.equals(entry.getNation())))) {
                            entry.result.raceRecord = record;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * With updateTracking, a rider in the race window with a positive startOffset gets a pace from
     * recent laps, a projected distance, fresh predicted splits for the class checkpoints still
     * ahead, and limits. Then a route position is set from status and assignHandicap runs. Without
     * updateTracking, only riders with no tags are placed at a course start or end. A positive
     * clockSkew is copied onto the race last.
     */
    public final void updateSplits(ResultEntry entry) {
        double updateSpeed;
        long splitTime;
        Split lastSplit, firstSplit, nextSplit;
        ClassResults clazz;

        if (race.settings.updateTracking) {
            if (entry.result.isInRaceWindow() && entry.result.startOffset > 0) {
                lastSplit = entry.result.getLastLap();

                if (lastSplit != null) {
                    // elapsed time and segment are set only the first time; later calls keep them
                    // unless updateRaceTime is on.
                    if (entry.result.summary.startTime == 0) {
                        entry.result.summary.segment = lastSplit.group;
                        entry.result.summary.startTime = -(int) DateUtils.secondsFromNow(entry.result.startTime);
                    }

                    if (race.settings.updateRaceTime) {
                        entry.result.summary.startTime = -(int) DateUtils.secondsFromNow(entry.result.startTime);
                        entry.result.summary.clockSkew = 0;
                    }

                    // Overall pace from the last lap, time per 1000 distance units. Example: 3000
                    // at 10000 gives 300.001.
                    updateSpeed = lastSplit.distance > 0 ? ((lastSplit.elapsedTime * 1000.0f) / lastSplit.distance) + 0.001f : 0.0f;

                    // With two or more laps, the pace over the last stretch is used instead.
                    // Example: 2400 at 8000 then 3000 at 10000 give (-600*1000)/(-2000) = 300,
                    // plus 0.001.
                    if (lastSplit.distance > 0 && entry.result.getLapCount() > 1) {
                        firstSplit = entry.result.laps.get(entry.result.getLapCount() - 2);
                        if (firstSplit.distance < lastSplit.distance)
                            updateSpeed = ((firstSplit.elapsedTime - lastSplit.elapsedTime) * 1000.0f) / (firstSplit.distance - lastSplit.distance) + 0.001f;
                    }

                    // A paceType of 2 stores a rate, turned into a pace by 3600/pace. Example: 12
                    // gives 300; any other type is used as it is.
                    entry.result.summary.avgPace = lastSplit.paceType == 2 ? 3600.0f / lastSplit.pace : lastSplit.pace;
                    entry.result.summary.distanceCompleted = lastSplit.distance;
                    // Only time past the last lap's elapsed time moves the rider forward. The
                    // derived pace is then also written back into that lap.
                    splitTime = entry.result.summary.startTime - lastSplit.elapsedTime;

                    if (splitTime > 0 && updateSpeed > 0) {
                        lastSplit.pace = updateSpeed;
                        entry.result.summary.avgPace = updateSpeed;
                        entry.result.summary.distanceCompleted = lastSplit.distance + (int) ((splitTime * 1000) / updateSpeed);
                    }

                } else {
                    // Without laps, distance is projected only when some earlier step has already
                    // set a pace.
                    if (entry.result.summary.avgPace > 0)
                    {
                        if (race.settings.updateRaceTime) {
                            entry.result.summary.startTime = -(int) DateUtils.secondsFromNow(entry.result.startTime);
                            entry.result.summary.clockSkew = 0;
                        }

                        if (entry.result.summary.startTime > 0 && entry.result.summary.avgPace > 0)
                            entry.result.summary.distanceCompleted = (int) ((entry.result.summary.startTime * 1000) / entry.result.summary.avgPace);

                    }
                }

                clazz = race.findClass(entry.distanceId);

                if (clazz != null && entry.result.summary.avgPace > 0) {
                    // Predictions start after the checkpoint whose index matches the last lap's
                    // code, ignoring case; otherwise they start at the lap count.
                    int offset = entry.result.getLapCount();
                    if (lastSplit != null && lastSplit.code.length() > 0) {
                        for (int index = 0; index < clazz.splitTimes.size(); index++) {
                            SplitTime checkpoint = clazz.splitTimes.get(index);
                            if (lastSplit.code.equalsIgnoreCase(checkpoint.index)) {
                                offset = index + 1;
                                break;
                            }
                        }
                    }

                    // A new list on every call, so predicted splits are rebuilt each time.
                    entry.result.summary.entries = new ArrayList<>();

                    Split currentSplit = lastSplit;

                    while (offset < clazz.splitTimes.size()) {
                        SplitTime checkpoint = clazz.splitTimes.get(offset);

                        nextSplit = new Split();

                        nextSplit.name = checkpoint.note;
                        nextSplit.distance = checkpoint.length;
                        nextSplit.group = checkpoint.label;
                        nextSplit.pace = entry.result.summary.avgPace;
                        nextSplit.paceType = 1;

                        // Each prediction builds on the one before. Example: last lap 10000 at
                        // 3000, next checkpoint 15000, pace 300 give splitTime 1500 and elapsed
                        // 4500.
                        if (currentSplit != null) {
                            nextSplit.splitTime = (int) (((checkpoint.length - currentSplit.distance) * nextSplit.pace) / 1000.0f);
                            nextSplit.elapsedTime = currentSplit.elapsedTime + nextSplit.splitTime;
                        } else {
                            nextSplit.elapsedTime = nextSplit.splitTime = (int) ((checkpoint.length * nextSplit.pace) / 1000.0f);
                        }

                        nextSplit.estimated = true;

                        entry.result.summary.entries.add(nextSplit);
                        currentSplit = nextSplit;
                        offset++;

                    }
                }

                // Worked out again on every call from the new predictions and the class length.
                entry.result.summary.slowDownWarning = false;

                if (entry.result.summary.entries.size() > 0) {
                    firstSplit = entry.result.summary.entries.get(0);
                    if (entry.result.summary.distanceCompleted >= firstSplit.distance) {
                        entry.result.summary.slowDownWarning = true;
                        long maxRating = entry.result.summary.startTime - firstSplit.elapsedTime;
                        // Outside the fetchLimit to retryLimit window the rider is held 1 short of
                        // the next split; inside it the projection may pass.
                        if (maxRating < race.settings.fetchLimit || maxRating > race.settings.retryLimit) {
                            entry.result.summary.distanceCompleted = Math.max(0, firstSplit.distance - 1);
                        }

                    }
                }
                if (clazz != null && entry.result.summary.distanceCompleted >= clazz.length) {
                    entry.result.summary.distanceCompleted = Math.max(0, clazz.length - 5);
                    entry.result.summary.slowDownWarning = true;
                }
            }

            try {
                MapData route = race.mapInfo;
                if (route != null) {
                    List<Waypoint> locations = route.loadRoute(0);
                    if (locations.size() > 0) {
                        Waypoint maxPoint, minPoint = maxPoint = locations.get(0);
                        // Reset on each call, so refresh does its index guess again the next time.
                        entry.result.lapIndex = 0;
                        // Status 1 puts the rider at the route start, status 3 at the last
                        // waypoint, and any other status is placed by interpolating from the route
                        // start.
                        if (entry.result.getStatus() == 1)
                        {
                            entry.result.routePoint.position = minPoint.position;
                            entry.result.routePoint.number = 0;
                        }
                        else if (entry.result.getStatus() != 3)
                        {
                            for (int index = 0; index < locations.size(); index++) {
                                maxPoint = locations.get(index);
                                if (entry.result.getOfficialDistance() < maxPoint.number)
                                    break;
                                entry.result.lapIndex = index;
                                minPoint = maxPoint;
                            }

                            double percent = (double) (entry.result.getOfficialDistance() - minPoint.number) / (double) (maxPoint.number + 1 - minPoint.number);
                            LatLng between = new LatLng(minPoint.position.latitude + percent * (maxPoint.position.latitude - minPoint.position.latitude),
                                    minPoint.position.longitude + percent * (maxPoint.position.longitude - minPoint.position.longitude));
                            entry.result.routePoint.position = between;
                            entry.result.routePoint.number = entry.result.summary.distanceCompleted;
                        }
                        else
                        {
                            entry.result.lapIndex = locations.size() - 1;
                            maxPoint = locations.get(entry.result.lapIndex);
                            entry.result.routePoint.position = maxPoint.position;
                            entry.result.routePoint.number = maxPoint.number;
                        }
                    }
                }

                // Runs when there is no route too, but not when loadRoute throws.
                assignHandicap(entry);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (entry.result.summary.tags.size() == 0) {
                // When the race has segment routes, the class's segment routes are used instead of
                // the map route.
                if (race.hasSegmentRoutes()) {
                    clazz = race.findClass(entry.distanceId);
                    if (clazz.segments.size() > 0) {
                        if (entry.result.getStatus() == 3) {
                            Segment course = clazz.segments.get(clazz.segments.size() - 1);
                            if (course.route.points.size() > 0) {
                                entry.result.routePoint.position = course.route.points.get(course.route.points.size() - 1);
                                entry.result.routePoint.number = entry.result.getOfficialDistance();
                            }
                        } else {
                            Segment course = clazz.segments.get(0);
                            if (course.route.points.size() > 0) {
                                entry.result.routePoint.position = course.route.points.get(0);
                                entry.result.routePoint.number = 0;
                            }
                        }
                    }
                } else
                    try {
                        MapData route = race.mapInfo;
                        if (route != null) {
                            List<Waypoint> locations = route.loadRoute(0);
                            if (locations.size() > 0) {
                                Waypoint minPoint = locations.get(0);
                                if (entry.result.getStatus() == 3) {
                                    entry.result.lapIndex = locations.size() - 1;
                                    Waypoint point = locations.get(entry.result.lapIndex);
                                    entry.result.routePoint.position = point.position;
                                    entry.result.routePoint.number = point.number;
                                } else {
                                    entry.result.routePoint.position = minPoint.position;
                                    entry.result.routePoint.number = 0;
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }

        // Only a positive skew is copied, so with several riders the last one processed sets the
        // race offset.
        if (entry.result.summary.clockSkew > 0)
            race.timeOffsetMillis = entry.result.summary.clockSkew;
    }

    /**
     * Safe to call when riders is null.
     */
    public boolean hasRiders() {
        return riders != null && riders.size() > 0;
    }

    /**
     * Matches by bib ignoring case, not by reference, and returns the first match. Gives -1 for a
     * null entry or no match.
     */
    public int indexOfRider(ResultEntry entry) {
        if (entry != null) {
            ResultEntry rider;
            for (int index = 0; index < riders.size(); index++) {
                rider = riders.get(index);
                if (entry.getBib().equalsIgnoreCase(rider.getBib()))
                    return index;
            }
        }
        return -1;
    }
}
