/*
 * Holds one event's descriptive fields, dates, time zone, competition classes and settings, and
 * parcels all of them in one fixed field order. Helpers parse string ids, build a GMT time zone
 * from a minute offset, turn bracketed gender codes in class titles into localized labels, and
 * assemble header and row label lists per class index. isActive and isOpenForClass compare each
 * class's start and end times with now, shifted by timeOffsetMillis, to choose between the live
 * and normal auto-search settings.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import app.metrics.DateUtils;
import app.res.Bools;
import app.res.StringIds;

import com.google.android.gms.maps.model.LatLng;

import dk.jaldedex.common.data.App;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

//
// Class EventData. Holds the data of one event, its classes and its settings.
//
public class EventData implements Parcelable {

    // Event attributes
    public int eventId = 0, eventType = 0, categoryId = 0;
    public String eventLabel = "", eventUrl = "", nationName = "", nation = "", nationCode = "", locationName = "", country = "";
    public String website = "", shortTitle = "", email = "", address = "", webUrl = "", menuLogo = "";
    public String infoUrl = "", postcode = "";
    public String videoConfigUrl = "", trackerId = "", eventText = "", entryUrl = "", splashUrl = "";
    public String description = "", descriptionEn = "";
    public boolean appCertificate = false;
    public long splashTime = 0;
    public boolean hasResults = false, isLive = false, isPublic = false, bibsVisible = true;
    public Date startDate, endDate;
    /**
     * When null, getTimeZone falls back to the Central Europe zone from DateUtils.
     */
    public SimpleTimeZone timeZone;
    public long timeOffsetMillis = 0;
    public List<String> genders = new ArrayList<>();
    public List<ClassResults> classes = new ArrayList<>();
    public List<ResultRecord> raceRecords = new ArrayList<>();
    public SubSection section = null;
    public LatLng location;
    public MapData mapInfo = null;
    public CellGroup configurations = null;
    public Settings settings = null;

    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel source) {
            return new EventData(source);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };

    public EventData() {}

    /**
     * The read order here must match writeToParcel exactly; any added field must be inserted at
     * the same position in both.
     */
    public EventData(Parcel source) {
        eventId = source.readInt();
        eventType = source.readInt();
        categoryId = source.readInt();

        eventLabel = source.readString();
        eventUrl = source.readString();
        nationName = source.readString();
        nation = source.readString();
        nationCode = source.readString();
        locationName = source.readString();
        country = source.readString();
        website = source.readString();
        shortTitle = source.readString();
        email = source.readString();
        address = source.readString();
        webUrl = source.readString();
        menuLogo = source.readString();
        infoUrl = source.readString();
        postcode = source.readString();
        videoConfigUrl = source.readString();
        trackerId = source.readString();
        eventText = source.readString();
        entryUrl = source.readString();
        splashUrl = source.readString();
        description = source.readString();
        descriptionEn = source.readString();
        // Booleans travel as ints: written as 1 or 0, read back as true for anything above 0.
        appCertificate = source.readInt() > 0;

        splashTime = source.readLong();
        hasResults = source.readInt() > 0;
        isLive = source.readInt() > 0;
        isPublic = source.readInt() > 0;
        bibsVisible = source.readInt() > 0;

        startDate = (Date) source.readValue(Date.class.getClassLoader());
        endDate = (Date) source.readValue(Date.class.getClassLoader());
        timeZone = (SimpleTimeZone) source.readValue(SimpleTimeZone.class.getClassLoader());
        timeOffsetMillis = source.readLong();

        source.readList(genders, String.class.getClassLoader());
        source.readList(classes, ClassResults.class.getClassLoader());
        source.readList(raceRecords, ResultRecord.class.getClassLoader());

        section = source.readParcelable(SubSection.class.getClassLoader());
        mapInfo = source.readParcelable(MapData.class.getClassLoader());
        configurations = source.readParcelable(CellGroup.class.getClassLoader());

        settings = source.readParcelable(Settings.class.getClassLoader());

        // findSegmentAt reads segment.classResults, so after unparcelling each segment is pointed
        // back at the class that contains it.
        for (ClassResults results : classes) {
            for (Segment segment : results.segments) {
                segment.classResults = results;
            }
        }
    }

    public EventData(Settings settings) {
        this.settings = settings;
    }

    /**
     * A fresh Settings is created because isActive and the loader dereference settings without a
     * null check.
     */
    public EventData(int eventId, Date startDate) {
        this.eventId = eventId;
        this.startDate = startDate;
        this.settings = new Settings();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventId);
        dest.writeInt(eventType);
        dest.writeInt(categoryId);
        dest.writeString(eventLabel);
        dest.writeString(eventUrl);
        dest.writeString(nationName);
        dest.writeString(nation);
        dest.writeString(nationCode);
        dest.writeString(locationName);
        dest.writeString(country);
        dest.writeString(website);
        dest.writeString(shortTitle);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(webUrl);
        dest.writeString(menuLogo);
        dest.writeString(infoUrl);
        dest.writeString(postcode);
        dest.writeString(videoConfigUrl);
        dest.writeString(trackerId);
        dest.writeString(eventText);
        dest.writeString(entryUrl);
        dest.writeString(splashUrl);
        dest.writeString(description);
        dest.writeString(descriptionEn);
        dest.writeInt(appCertificate ? 1 : 0);

        dest.writeLong(splashTime);
        dest.writeInt(hasResults ? 1 : 0);
        dest.writeInt(isLive ? 1 : 0);
        dest.writeInt(isPublic ? 1 : 0);
        dest.writeInt(bibsVisible ? 1 : 0);

        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(timeZone);
        dest.writeLong(timeOffsetMillis);

        dest.writeList(genders);
        dest.writeList(classes);
        dest.writeList(raceRecords);

        dest.writeParcelable(section, 0);
        dest.writeParcelable(mapInfo, 0);
        dest.writeParcelable(configurations, 0);

        dest.writeParcelable(settings, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Non-numeric input leaves the previous eventId unchanged instead of throwing; the two setters
     * below behave the same way.
     */
    public void setEventId(String entryEventId) {
        try {
            eventId = Integer.parseInt(entryEventId);
        } catch (NumberFormatException ex) {
            ;
        }
    }

    public void setCategoryId(String categoryId) {
        try {
            this.categoryId = Integer.parseInt(categoryId);
        } catch (NumberFormatException ex) {
            ;
        }
    }

    public void setEventType(String eventType) {
        try {
            this.eventType = Integer.parseInt(eventType);
        } catch (NumberFormatException ex) {
            ;
        }
    }

    /**
     * The display id is built from the signed offset. For example, -90 gives "GMT-01:30" with a
     * raw offset of -5400000 ms, 330 gives "GMT+05:30", and 0 gives plain "GMT".
     */
    public void setTimeZoneOffset(int minutes) {
        String s;

        if (minutes < 0)
            s = String.format("GMT-%02d:%02d", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
        else if (minutes > 0)
            s = String.format("GMT+%02d:%02d", minutes / 60, minutes % 60);
        else
            s = "GMT";

        timeZone = new SimpleTimeZone(minutes * 60000, s);
        s = timeZone.getDisplayName();
    }

    /**
     * Any positive number sets true and "0" sets false, while unparseable text keeps the current
     * value.
     */
    public void setHasResults(String entryHasResults) {
        try {
            hasResults = (Integer.parseInt(entryHasResults) > 0);
        } catch (NumberFormatException ex) {
            ;
        }
    }

    /**
     * With both dates set this gives "start - end" in day-month form. With only startDate it gives
     * that date alone, and with neither it gives an empty string.
     */
    public String getDateRangeText() {
        if (endDate != null)
            return String.format("%s - %s", DateUtils.formatDayMonth(startDate), DateUtils.formatDayMonth(endDate));
        else if (startDate != null)
            return DateUtils.formatDayMonth(startDate);
        else
            return "";
    }

    /**
     * With both values non-empty the result is "nation (nationName)"; otherwise it is whichever
     * one is set, and an empty string when neither is.
     */
    public String getNationLabel() {
        if (nation.length() > 0 && nationName.length() > 0)
            return String.format("%s (%s)", nation, nationName);
        else if (nation.length() > 0)
            return nation;
        else
            return nationName;
	}

    /**
     * Per-event file names, e.g. eventId 42 gives "favorites42.txt".
     */
    public String getFavoritesFileName() {
        return String.format("favorites%d.txt", eventId);
    }

    public String getChannelsFileName() {
        return String.format("channels%d.txt", eventId);
    }
	
	/**
	 * Copies text outside square brackets unchanged and replaces each bracketed code, matched
	 * case-insensitively, with a localized word. For example, "U18 [m]" becomes "U18 " followed by
	 * the men label, and "[Y]15" becomes the years label followed by "15". Empty input returns an
	 * empty string.
	 */
	public String expandGenderCodes(String classSplit) {
		int pos = 0, nextPos = 0;
		String s, strValue = "";
		
		if (classSplit.length() > 0) {
			nextPos = classSplit.indexOf('[', 0);
			// The loop runs only while a '[' has a later ']'. An unmatched '[' stops the loop, and
			// the rest is appended verbatim below.
			while (nextPos >= 0 && nextPos < classSplit.indexOf(']', nextPos)) {
				if (nextPos > pos)
					strValue += classSplit.substring(pos, nextPos);
				
				int pos2 = classSplit.indexOf(']', nextPos);
				s = classSplit.substring(nextPos + 1, pos2).toUpperCase();
				
				if (s.equals("M"))
					s = App.getString(StringIds.app_gender_men);
				else if (s.equals("W"))
					s = App.getString(StringIds.app_gender_women);
				else if (s.equals("B"))
					s = App.getString(StringIds.app_gender_boys);
				else if (s.equals("G"))
					s = App.getString(StringIds.app_gender_girls);
				else if (s.equals("X"))
					s = App.getString(StringIds.app_gender_mix);
				else if (s.equals("Y"))
					s = App.getString(StringIds.app_years);

				// Codes other than M, W, B, G, X and Y are kept as their upper-cased inner text,
				// without brackets.
				strValue += s;
				
				pos = pos2 + 1;
				nextPos = classSplit.indexOf('[', pos);
			}
			
			// Appends any text after the last closing bracket, or the whole string when it has no
			// brackets.
			if (pos < classSplit.length())
				strValue += classSplit.substring(pos, classSplit.length());
		}

		return strValue;
	}
	
    /**
     * The first entry is always the current-standings label, followed by each split's note in
     * order. An index at or past the class count yields only that label.
     */
    public List<String> getStandingsLabels(int classIndex) {
        List<String> ar = new ArrayList<String>();

        ar.add(App.getString(StringIds.results_current_standings_label));
        if (classIndex < classes.size())
            for (SplitTime st : classes.get(classIndex).splitTimes)
                ar.add(st.note);

        return ar;
	}
	
	/**
	 * Only the gender codes M, W and X produce labels; any other code in genders is skipped. The
	 * overall label is prepended when allAthletes is true.
	 */
	public List<String> getHeaderLabels(boolean allAthletes) {
		String s;
		List<String> ar = new ArrayList<String>();

		if (allAthletes)
		    ar.add(App.getString(StringIds.results_overall_label));

		if (genders != null) {
            for (String gender : genders) {
                if (gender.equals("M"))
                    s = App.getString(StringIds.app_gender_men);
                else if (gender.equals("W"))
                    s = App.getString(StringIds.app_gender_women);
                else if (gender.equals("X"))
                    s = App.getString(StringIds.app_gender_mix);
                else
                    continue;

                ar.add(s);
            }
		}
		
		return ar;
	}
	
	/**
	 * Row labels for a class are the overall label, then the gender labels, then each distance
	 * category title with its bracket codes expanded.
	 */
	public List getResultRows(int classIndex) {
        List ar = getHeaderLabels(true);

        if (classIndex < classes.size()) {
            for (DistanceCategory cg : classes.get(classIndex).categories) {
                String strValue = expandGenderCodes(cg.title);

                // When the dynamic field config flag is off, fixed fragments left in category
                // titles are swapped for the localized men, women and years strings.
                if (!App.getBoolean(Bools.config_enableDynamicFieldConfig)) {
                    strValue = strValue
                            .replace("M\ufffdnd", App.getString(StringIds.app_gender_men))
                            .replace("Kvinder", App.getString(StringIds.app_gender_women))
                            .replace("\ufffdr", App.getString(StringIds.app_years));
                }

                ar.add(strValue);
		    }
		}
		
		return ar;
	}
	
	/**
	 * Same as getResultRows, but without the overall label and reading the class's ncCategories
	 * instead of categories.
	 */
	public List getIntermediateRows(int classIndex) {
        List ar = getHeaderLabels(false);

        if (classIndex < classes.size()) {
            for (DistanceCategory cg : classes.get(classIndex).ncCategories) {
                String strValue = expandGenderCodes(cg.title);

                if (!App.getBoolean(Bools.config_enableDynamicFieldConfig)) {
                    strValue = strValue
                            .replace("M\ufffdnd", App.getString(StringIds.app_gender_men))
                            .replace("Kvinder", App.getString(StringIds.app_gender_women))
                            .replace("\ufffdr", App.getString(StringIds.app_years));
                }

                ar.add(strValue);
            }
        }
		
		return ar;
	}
	
    /**
     * Exact, case-sensitive match on className; null when no class matches.
     */
    public ClassResults findClass(String className) {
        for (ClassResults category : classes)
            if (category.className.equals(className))
                return category;

        return null;
	}
	
    /**
     * Collects the labels shown to the user, not the class names. A single "-" entry stands in
     * when there are no classes, so the list is never empty.
     */
    public List<String> getClassNames() {
        List<String> ar = new ArrayList<>();

        for (ClassResults category : classes)
            ar.add(category.classLabel);

        if (ar.size() == 0)
            ar.add("-");

        return ar;
    }

	/**
	 * The empty class name makes isOpenForClass test whether any class is open right now, which
	 * selects the live auto-search setting instead of the normal one.
	 */
	public boolean isActive() {
        String className = "";
        if (isOpenForClass(className))
            return settings.enableLiveAutoSearch;
        else
            return settings.enableAutoSearch;
    }

    /**
     * A non-empty name checks only that class. An empty name scans every class and returns true at
     * the first one open now.
     */
    public boolean isOpenForClass(String className) {
        long classStart, classEnd;
	    ClassResults category;
	    
        if (className.length() > 0) {
            category = findClass(className);
			
			// Shift the class times by the event's time offset
			classStart = DateUtils.secondsFromNow(category.startTime) + timeOffsetMillis;
			classEnd = DateUtils.secondsFromNow(category.endTime) + timeOffsetMillis;

			// A class is open when its shifted start is at or before now (offset 0 or less) and
			// its shifted end is at or after now.
			return classStart <= 0 && classEnd >= 0;
        }
		else {
			// No competition class specified - check if any class is currently open
            for (ClassResults category2 : classes) {
				// Shift the class times by the event's time offset
				classStart = DateUtils.secondsFromNow(category2.startTime) + timeOffsetMillis;
				classEnd = DateUtils.secondsFromNow(category2.endTime) + timeOffsetMillis;

				if (classStart <= 0 && classEnd >= 0)
					return true;
			}
		}
		
		// No open classes found
		return false;
	}

	/**
	 * True as soon as any segment in any class has a route with at least one point.
	 */
	public boolean hasSegmentRoutes() {
        for (ClassResults cg : classes)
            for (Segment segment : cg.segments)
                if (segment.route != null && segment.route.points.size() > 0)
                    return true;

        return false;
	}

    public SimpleTimeZone getTimeZone() {
        if (timeZone != null)
            return timeZone;
		
		// No time zone set for the event - fall back to the default one
        return DateUtils.centralEuropeTimeZone();
    }
}
