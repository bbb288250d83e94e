/*
 * A SAX handler that turns a race results XML stream into a list of ResultEntry records.
 * startElement resets the text buffer and, by tag name, either creates the object being filled
 * (record, split, pre-time, lap, picture list) or raises a section flag. endElement reads the
 * buffered text through the TextHandler helpers and stores it according to the open section. The
 * sections are checked in a fixed order, and record-level fields are checked last. A record joins
 * the list when its Record element closes. getCompetitors returns that list, either in parse order
 * or sorted by distance and time.
 */
package app.results;

import com.google.android.gms.maps.model.LatLng;

import app.metrics.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;

/*
 * Read a race results XML stream
 */
public class RaceResultsParser extends TextHandler {
    /**
     * Provides bibsVisible for new records, the time zone for dates, and a fallback start date
     * when a record has none.
     */
    public EventData listener;

    /**
     * Section flags are raised on opening tags and lowered on the matching closing tag. endElement
     * tests them in a fixed order, so a shared name such as Segment or TimeOfDay is stored
     * wherever the first open section puts it.
     */
    public Boolean inInfo = false;
    public Boolean inTimes =  false;
    public Boolean inPreTimes =  false;
    public Boolean inLapTimes =  false;
    public Boolean inTracking = false;
    public Boolean inTimesEstimated =  false;
    public Boolean inGpsEstimated =  false;

    /**
     * Stays null until a Data element opens, and endElement ignores every element until then.
     */
    public List<ResultEntry> competitors = null;
    public List<String> pictures = null;

    public ResultEntry competitor = null;
    public Split currentSplit = null;
    public PreTime currentPreTime = null;
    public LapTime currentLap = null;
    public Waypoint currentGpsPoint = null;

    /**
     * Read from Event inside Info and copied into every Record opened afterwards; records opened
     * before Info keep the empty string.
     */
    public String eventId = "";


    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        recording = true;
        // Each opening tag replaces the buffer, so at a closing tag it holds at most the text
        // gathered since the most recent opening tag.
        textBuffer = new StringBuffer();

        if (localName.equalsIgnoreCase("Data")) {
            // Creating the list here means a second Data element drops the records collected so
            // far.
            competitors = new ArrayList<>();

        } else if (localName.equalsIgnoreCase("Info")) {
            inInfo = true;

        } else if (localName.equalsIgnoreCase("Record")) {
            competitor = new ResultEntry();
            competitor.eventName = eventId;
            competitor.flagM = listener.bibsVisible;

        } else if (localName.equalsIgnoreCase("Times")) {
            inTimes = true;

        } else if (localName.equalsIgnoreCase("Time")) {
            // A Time tag outside a Times section also creates a split, but that split is never
            // stored: the record-level branch reads the element as the elapsed time.
            currentSplit = new Split();

        } else if (localName.equalsIgnoreCase("PreTimes")) {
            inPreTimes = true;

        } else if (localName.equalsIgnoreCase("PreTime")) {
            currentPreTime = new PreTime();

        } else if (localName.equalsIgnoreCase("LapTimes")) {
            inLapTimes = true;

        } else if (localName.equalsIgnoreCase("LapTime")) {
            currentLap = new LapTime();

        } else if (localName.equalsIgnoreCase("Tracking")) {
            inTracking = true;

        } else if (localName.equalsIgnoreCase("TimesEstimated")) {
            inTimesEstimated = true;

        } else if (localName.equalsIgnoreCase("EstimatedTime")) {
            // Estimated splits are flagged so they can be told apart from real ones, and on close
            // they go to summary.entries rather than laps.
            currentSplit = new Split();
            currentSplit.estimated = true;

        } else if (localName.equalsIgnoreCase("GPSEstimated")) {
            inGpsEstimated = true;

        } else if (localName.equalsIgnoreCase("Pictures")) {
            pictures = new ArrayList<>();
        }
    }


    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        recording = false;
        // Before Data opens nothing is stored, including the Info block.
        if (competitors == null) return;

        // Outside a Record only the Event name and the end of Info are handled; any other element
        // there is ignored.
        if (competitor == null) {
            if (inInfo) {
                if (localName.equalsIgnoreCase("Event")) {
                    eventId = asString();

                } else if (localName.equalsIgnoreCase("Info")) {
                    inInfo = false;
                }
            }
            return;
        }

        // Splits, lap, and markers
        if (inTimesEstimated) {
            // Clearing the split on the section's close makes the null check below ignore stray
            // elements until the next EstimatedTime opens.
            if (localName.equalsIgnoreCase("TimesEstimated")) {
                inTimesEstimated = false;
                currentSplit = null;
                return;
            }
            if (currentSplit == null) return;
            if (localName.equalsIgnoreCase("DistanceLength")) {
                currentSplit.distance = asInt();
            } else if (localName.equalsIgnoreCase("DistanceTitle")) {
                currentSplit.name = asString();
            } else if (localName.equalsIgnoreCase("Segment")) {
                currentSplit.group = asString();
            } else if (localName.equalsIgnoreCase("TimeRace")) {
                currentSplit.elapsedTime = asDuration();
            } else if (localName.equalsIgnoreCase("TimeSplit")) {
                currentSplit.splitTime = asDuration();
            } else if (localName.equalsIgnoreCase("TimeTrans")) {
                // The transition time is read but not stored
                asDuration();
            } else if (localName.equalsIgnoreCase("TimeSegment")) {
                currentSplit.timeSegment = asDuration();
            } else if (localName.equalsIgnoreCase("TimeOfDay")) {
                currentSplit.timeOfDay = asDuration();
            } else if (localName.equalsIgnoreCase("AvgSplit")) {
                // Text containing a dot is read as a decimal number with paceType 2, so "4.5"
                // gives 4.5; any other text is read as a duration with paceType 1. AvgSegment sets
                // paceType too, so whichever of the two closes last decides it.
                if (asString().contains(".")) {
                    currentSplit.pace = asDouble();
                    currentSplit.paceType = 2;
                } else {
                    currentSplit.pace = asDuration();
                    currentSplit.paceType = 1;
                }
            } else if (localName.equalsIgnoreCase("AvgSegment")) {
                if (asString().contains(".")) {
                    currentSplit.avgSegment = asDouble();
                    currentSplit.paceType = 2;
                } else {
                    currentSplit.avgSegment = asDuration();
                    currentSplit.paceType = 1;
                }
            } else if (localName.equalsIgnoreCase("EstimatedTime")) {
                competitor.result.summary.entries.add(currentSplit);
                currentSplit = null;
            }

        } else  if (inGpsEstimated) {
            // Each point is created when the previous GPSSequence closes, so GPSDistance and
            // GPSEstimate fill the point that follows it. For S1 D1 E1 S2 D2 E2 and then the
            // section end: S1 creates p1, D1 and E1 fill p1, S2 stores p1 and creates p2, and the
            // section end stores p2.
            if (localName.equalsIgnoreCase("GPSDistance")) {
                String distance = asString();
                try {
                    currentGpsPoint.number = Integer.parseInt(distance);
                } catch (NumberFormatException e) {
                    // Not a number: keep the previous distance
                }

            } else if (localName.equalsIgnoreCase("GPSEstimate")) {
                // Expects "lat,lng"; text with any other number of commas leaves the position
                // unset.
                String[] coord = asString().split(",");
                if (coord.length == 2) {
                    currentGpsPoint.position = new LatLng(Double.parseDouble(coord[0]), Double.parseDouble(coord[1]));
                }

            } else if (localName.equalsIgnoreCase("GPSSequence")) {
                // When the summary has no tags list, finished points are dropped rather than
                // collected.
                if (currentGpsPoint != null && competitor.result.summary.tags != null) {
                    competitor.result.summary.tags.add(currentGpsPoint);
                }
                currentGpsPoint = new Waypoint();

            } else if (localName.equalsIgnoreCase("GPSEstimated")) {
                if (currentGpsPoint != null) {
                    if (competitor.result.summary.tags != null) {
                        competitor.result.summary.tags.add(currentGpsPoint);
                    }
                    currentGpsPoint = null;
                }
                inGpsEstimated = false;
            }

        } else
        if (inTracking) {
            if (localName.equalsIgnoreCase("Segment")) {
                // Current segment
                competitor.result.summary.segment = asString();
            } else if (localName.equalsIgnoreCase("DistanceCompleted")) {
                competitor.result.summary.distanceCompleted = Integer.parseInt(asString());
            } else if (localName.equalsIgnoreCase("AvgMilliSecs")) {
                // Integer division turns milliseconds into whole seconds, so 275900 becomes 275.
                competitor.result.summary.avgPace = (Integer.parseInt(asString())/1000);
            } else if (localName.equalsIgnoreCase("AvgHHMMSS")) {
                competitor.result.summary.avgPace = asDuration();
            } else if (localName.equalsIgnoreCase("RaceTimerHHMMSS")) {
                // Start and end both come from the same timer text. When a start time is already
                // known, the skew is the negated DateUtils.secondsFromNow of that start time minus
                // the timer value; otherwise the Record close may compute it later.
                competitor.result.summary.startTime = asDuration() ;
                competitor.result.summary.endTime = asDuration();
                if (competitor.result.startTime != null) {
                    long clockSkew = - DateUtils.secondsFromNow(competitor.result.startTime);
                    competitor.result.summary.clockSkew = clockSkew - competitor.result.summary.startTime;
                }

            } else if (localName.equalsIgnoreCase("RaceTimerMilliSecs")) {
                // Milliseconds become whole seconds by integer division, so 3723500 gives 3723 for
                // both fields.
                competitor.result.summary.startTime = Integer.parseInt(asString()) / 1000;
                competitor.result.summary.endTime = Integer.parseInt(asString()) / 1000;
                if (competitor.result.startTime != null) {
                    long clockSkew = -DateUtils.secondsFromNow(competitor.result.startTime);
                    competitor.result.summary.clockSkew = clockSkew - competitor.result.summary.startTime;
                }

            } else if (localName.equalsIgnoreCase("SlowDownWarning")) {
                competitor.result.summary.slowDownWarning = asString().equalsIgnoreCase("Yes");

            } else if (localName.equalsIgnoreCase("GPSUpdatedMillisecs")) {
                competitor.result.summary.gpsUpdated = Integer.parseInt(asString())/1000;

            } else if (localName.equalsIgnoreCase("GPSPosition")) {
                String[] coord = asString().split(",");
                if (coord.length == 2) {
                    // This local variable hides the field, so the estimated-GPS point being built
                    // is not disturbed. The point is numbered with whatever distanceCompleted
                    // holds at this moment, so DistanceCompleted must come before GPSPosition in
                    // the stream to be used.
                    Waypoint currentGpsPoint = new Waypoint();
                    currentGpsPoint.position = new LatLng(Double.parseDouble(coord[0]), Double.parseDouble(coord[1]));
                    currentGpsPoint.number = competitor.result.summary.distanceCompleted;
                    if (competitor.result.summary.tags != null) {
                        competitor.result.summary.tags.add(currentGpsPoint);
                    }
                }

            } else if (localName.equalsIgnoreCase("Tracking")) {
                inTracking = false;
            }


        } else if (inTimes) {
            // The closing Times tag ends the section and drops any unfinished split.
            if (localName.equalsIgnoreCase("Times")) { // Splits
                inTimes = false;
                currentSplit = null;
                return;
            }
            if (currentSplit == null) return;

            if (localName.equalsIgnoreCase("DistanceLength")) {
                currentSplit.distance = asInt();
            } else if (localName.equalsIgnoreCase("DistanceTitle")) {
                currentSplit.name = asString();
            } else if (localName.equalsIgnoreCase("Id")) {
                currentSplit.code = asString();
            } else if (localName.equalsIgnoreCase("Segment")) {
                currentSplit.group = asString();
            } else if (localName.equalsIgnoreCase("TimeRaceRankDistance")) {
                currentSplit.overallRank = asInt();
            } else if (localName.equalsIgnoreCase("TimeRaceRankDistanceSex")) {
                currentSplit.genderRank = asInt();
            } else if (localName.equalsIgnoreCase("TimeRaceRankDistanceCategory")) {
                currentSplit.groupRank = asInt();
            } else if (localName.equalsIgnoreCase("TimeRaceRankDistanceStartGroup")) {
                currentSplit.ageGroupRank = asInt();

            } else if (localName.equalsIgnoreCase("TimeRace")) {
                currentSplit.elapsedTime = asDuration();
            } else if (localName.equalsIgnoreCase("TimeSplit")) {
                currentSplit.splitTime = asDuration();
            } else if (localName.equalsIgnoreCase("TimeTrans")) {
                // The transition time is read but not stored
                asRoundedInt();
            } else if (localName.equalsIgnoreCase("TimeSegment")) {
                currentSplit.timeSegment = asDuration();
            } else if (localName.equalsIgnoreCase("TimeOfDay")) {
                currentSplit.timeOfDay = asDuration();
            } else if (localName.equalsIgnoreCase("AvgSplit")) {
                if (asString().contains(".")) {
                    currentSplit.pace = asDouble();
                    currentSplit.paceType = 2;
                } else {
                    currentSplit.pace = asDuration();
                    currentSplit.paceType = 1;
                }
            } else if (localName.equalsIgnoreCase("AvgSegment")) {
                if (asString().contains(".")) {
                    currentSplit.avgSegment = asDouble();
                    currentSplit.paceType = 2;
                } else {
                    currentSplit.avgSegment = asDuration();
                    currentSplit.paceType = 1;
                }
            } else if (localName.equalsIgnoreCase("Time")) {
                // Regular splits go to result.laps, and estimated ones go to summary.entries.
                competitor.result.laps.add(currentSplit);
                currentSplit = null;
            }

        } else
        if (inPreTimes) {
            if (localName.equalsIgnoreCase("PreTimes")) {
                inPreTimes = false;
                return;
            }
            // Elements outside an open PreTime are skipped.
            if (currentPreTime == null) return;

            if (localName.equalsIgnoreCase("Id")) {
                currentPreTime.id = asString();
            } else if (localName.equalsIgnoreCase("TimeOfDay")) {
                currentPreTime.timeOfDay = asDuration();
            } else if (localName.equalsIgnoreCase("PreTime")) {
                competitor.result.preTimes.add(currentPreTime);
                currentPreTime = null;
            }

        } else
        if (inLapTimes) {
            if (localName.equalsIgnoreCase("LapTimes")) {
                inLapTimes = false;
                currentLap = null;
                return;
            }
            if (currentLap == null) return;    // Avoid obscure NPE

            if (localName.equalsIgnoreCase("LapFullName")) {
                currentLap.fullName = asString();
            } else if (localName.equalsIgnoreCase("LapTimeRace")) {
                currentLap.raceTime = asDuration();
            } else if (localName.equalsIgnoreCase("LapTimeLap")) {
                currentLap.lapTime = asDuration();
            } else if (localName.equalsIgnoreCase("LapTimeTrans")) {
                // Unlike the other lap times, the transition is stored as a rounded int rather
                // than through asDuration.
                currentLap.transitionTime = asRoundedInt();
            } else if (localName.equalsIgnoreCase("LapTimeDay")) {
                currentLap.timeOfDay = asDuration();
            } else if (localName.equalsIgnoreCase("LapTime")) {
                competitor.result.lapTimes.add(currentLap);
                currentLap = null;
            }

        } else
        if (pictures != null) {
            // This branch is active only while a picture list exists, that is, from a Pictures
            // opening tag until its close.
            if (localName.equalsIgnoreCase("PictureUrl")) {
                pictures.add(asString());
            } else if (localName.equalsIgnoreCase("Pictures")) {
                // The list is handed to the record and the field is cleared, so later elements
                // fall through to the record-level fields again.
                competitor.tags = pictures;
                pictures = null;
            }

        } else
        if (localName.equalsIgnoreCase("EntryID")) {
            competitor.entryId = asInt();

        } else if (localName.equalsIgnoreCase("OnRegId")) {
            competitor.id = Integer.parseInt(asString());

        } else if (localName.equalsIgnoreCase("AllowPublic")) {
            String allowPublic = asString();
            // "1" or "yes" in any letter case gives true, and any other text gives false.
            competitor.flagN = allowPublic.equals("1") || allowPublic.toLowerCase().equals("yes") ? Boolean.TRUE : Boolean.FALSE;

        } else if (localName.equalsIgnoreCase("FirstName")) {
            competitor.firstName = asString();

        } else if (localName.equalsIgnoreCase("LastName")) {
            competitor.lastName = asString();

        } else if (localName.equalsIgnoreCase("Bib")) {
            competitor.bib = asString();

        } else if (localName.equalsIgnoreCase("Gender")) {
            competitor.gender = asString();

        } else if (localName.equalsIgnoreCase("BirthYear")) {
            competitor.birthYear = asInt();

        } else if (localName.equalsIgnoreCase("Team")) {
            competitor.team = asString();

        } else if (localName.equalsIgnoreCase("Club")) {
            competitor.club = asString();

        } else if (localName.equalsIgnoreCase("City")) {
            competitor.city = asString();

        } else if (localName.equalsIgnoreCase("Nation")) {
            competitor.nation = asString();

        } else if (localName.equalsIgnoreCase("NationCode")) {
            competitor.nationCode = asString();

        } else if (localName.equalsIgnoreCase("Distance")) {
            competitor.distanceId = asString();

        } else if (localName.equalsIgnoreCase("Category")) {
            competitor.category = asString();

        } else if (localName.equalsIgnoreCase("StartGroup")) {
            competitor.startGroup = asString();

        } else if (localName.equalsIgnoreCase("DistanceTitle")) {
            competitor.distanceTitle = asString();

        } else if (localName.equalsIgnoreCase("CategoryTitle")) {
            competitor.categoryTitle = asString();

        } else if (localName.equalsIgnoreCase("StartGroupTitle")) {
            competitor.startGroupTitle = asString();

        } else if (localName.equalsIgnoreCase("TimingPoint")) {
            competitor.timingPoint = asString();

        } else if (localName.equalsIgnoreCase("PhotoUrl")) {
            competitor.photoUrl = asString();

        } else if (localName.equalsIgnoreCase("GPSLastHeartRate")) {
            competitor.lastHeartRate = asInt();

        } else if (localName.equalsIgnoreCase("AVGHeartRate")) {
            competitor.avgHeartRate = asInt();


        } else if (localName.equalsIgnoreCase("Status")) {
            competitor.result.label = asString();

        } else if (localName.equalsIgnoreCase("Rank")) {
            competitor.result.position = asInt();

        } else if (localName.equalsIgnoreCase("RankAll")) {
            competitor.result.overallRank = asInt();

        } else if (localName.equalsIgnoreCase("RankSex")) {
            competitor.result.genderRank = asInt();

        } else if (localName.equalsIgnoreCase("RankCat")) {
            competitor.result.groupRank = asInt();

        } else if (localName.equalsIgnoreCase("RankStgr")) {
            competitor.result.ageGroupRank = asInt();

        } else if (localName.equalsIgnoreCase("StartersAll")) {
            competitor.result.totalParticipants = asInt();

        } else if (localName.equalsIgnoreCase("StartersSex")) {
            competitor.result.genderTotal = asInt();

        } else if (localName.equalsIgnoreCase("StartersCat")) {
            competitor.result.groupTotal = asInt();

        } else if (localName.equalsIgnoreCase("StartersStgr")) {
            competitor.result.ageGroupTotal = asInt();


        } else if (localName.equalsIgnoreCase("Time")) {
            // At record level Time is the overall elapsed time; inside Times the same tag closes a
            // split.
            competitor.result.elapsedTime = asDuration();

        } else if (localName.equalsIgnoreCase("DistanceCompleted")) {
            // Outside Tracking, DistanceCompleted is stored as the result distance instead of the
            // summary's progress.
            competitor.result.distance = asInt();

        } else if (localName.equalsIgnoreCase("Laps")) {
            competitor.result.lapsCompleted = asInt();   // # Laps completed

        } else if (localName.equalsIgnoreCase("LapsKm")) {
            // Kilometres become metres, with the cast cutting off the fraction: 2.5 gives 2500,
            // and 0.0015 gives 1.
            competitor.result.lapsDistance = (int) (asDouble() * 1000);

        } else if (localName.equalsIgnoreCase("DistanceStartDate")) {
            // Must arrive before ClockStart to be used, because ClockStart reads startDate at the
            // moment it closes.
            competitor.result.startDate = asDate(listener.getTimeZone());

        } else if (localName.equalsIgnoreCase("DistanceEndDate")) {
            competitor.result.endDate = asDate(listener.getTimeZone());


        } else if (localName.equalsIgnoreCase("LastTime")) {
            int time = asDuration();
            // Only positive values are kept, so an empty or zero time does not erase an earlier
            // value.
            if (time > 0) competitor.result.netTime = time;

        } else if (localName.equalsIgnoreCase("LastTimeNet")) {
            int time = asDuration();
            if (time > 0) competitor.result.finishTime = time;

        } else if (localName.equalsIgnoreCase("LastTimeGross")) {
            int time = asDuration();
            if (time > 0) competitor.result.grossTime = time;

        } else if (localName.equalsIgnoreCase("TimeFinish")) {  // Use only if LastTime is not present
            // LastTime wins in either order: a positive LastTime overwrites this value, and
            // TimeFinish only fills a netTime that is still zero.
            if (competitor.result.netTime == 0) {
                competitor.result.netTime = asDuration();
            }
        } else if (localName.equalsIgnoreCase("TimeFinishNet")) {
            if (competitor.result.finishTime == 0) {
                competitor.result.finishTime = asDuration();
            }
        } else if (localName.equalsIgnoreCase("TimeFinishGross")) {
            if (competitor.result.grossTime == 0) {
                competitor.result.grossTime = asDuration();
            }


        } else if (localName.equalsIgnoreCase("ClockGun")) {
            competitor.result.gunTime = asDuration();

        } else if (localName.equalsIgnoreCase("ClockStart")) {
            // The start time is built by DateUtils.calendarAt from the record's start date, or the
            // listener's start date when there is none, plus this offset, in the event's time
            // zone.
            competitor.result.startOffset = asDuration();
            Date startDate = competitor.result.startDate;
            Calendar startTime = DateUtils.calendarAt(startDate == null ? listener.startDate : startDate,
                    competitor.result.startOffset, listener.getTimeZone());
            competitor.result.startTime = startTime;

        } else if (localName.equalsIgnoreCase("Record")) {
            // Without a start clock, fall back to the gun clock
            if (competitor.result.startOffset == 0) {
                // The gun fallback applies only to records that have a tracking timer or at least
                // one lap, and only when a positive gun time was read.
                if (competitor.result.summary.startTime > 0 || competitor.result.getLapCount() > 0) {
                    if (competitor.result.gunTime > 0) {
                        competitor.result.startOffset = competitor.result.gunTime;
                        Date startDate = competitor.result.startDate;
                        Calendar startTime = DateUtils.calendarAt(startDate == null ? listener.startDate : startDate,
                                competitor.result.startOffset, listener.getTimeZone());
                        competitor.result.startTime = startTime;

                        // The skew is computed here because the tracking timer may have closed
                        // before any start time existed to compare against.
                        if (competitor.result.summary.startTime > 0) {
                            long clockSkew = -DateUtils.secondsFromNow(startTime);
                            competitor.result.summary.clockSkew = clockSkew - competitor.result.summary.startTime;
                        }
                    }
                }
            }

            // Records are appended in document order, and clearing competitor makes elements until
            // the next Record count as outside any record.
            competitors.add(competitor);
            competitor = null;
        }
    }


    public RaceResultsParser(EventData listener) {
        this.listener = listener;
    }


    /*
     * Get the list of competitors, optionally sorted by rank
     */
    public List<ResultEntry> getCompetitors(boolean sorted) {
        // Without a Data element the caller gets a fresh empty list.
        if (competitors == null) return new ArrayList<>();

        if (sorted) {
            // Insertion sort: each entry goes before the first entry that has a smaller distance,
            // or the same distance and a longer time. For A(10000, 3600), B(10000, 3500), C(5000,
            // 1800) the result is B, A, C. Equal entries keep their parse order.
            List<ResultEntry> list = new ArrayList<>();
            for (final ResultEntry r : competitors) {
                boolean pass = false;
                for (int i = 0; i < list.size(); i++) {
                    ResultEntry r2 = list.get(i);
                    if (r.result.getDistance() > r2.result.getDistance() ||
                            r.result.getDistance() == r2.result.getDistance() &&
                            r.result.getElapsedTime() < r2.result.getElapsedTime()) {
                        pass = true;
                        list.add(i, r);
                        break;
                    }
                }
                if (!pass) list.add(r);
            }
            return list;

        } else {
            // Returns the parser's own list, not a copy, so changes made by the caller also change
            // the parser's state.
            return competitors;
        }
    }



}
