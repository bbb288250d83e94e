/*
 * Holds one competition class's segments, split times and distance categories, and carries them
 * between Android components as a Parcelable. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them. findSegmentAt relies on each segment's classResults
 * back-reference to look up split lengths, and countTimedSegments caches its count in
 * timedSegments.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//
// Class ClassResults. Holds the segments, split times and categories of one competition class.
//

public class ClassResults implements Parcelable {
	public Date startTime = null, endTime = null;
	public String className = "", classLabel = "";
    public List<Segment> segments = new ArrayList<>();
    public List<SplitTime> splitTimes = new ArrayList<>();
    public List<DistanceCategory> categories = new ArrayList<>();
    public List<DistanceCategory> ncCategories = new ArrayList<>();

	public int length = 0, timedSegments = 0;
	 
	public static final Creator<ClassResults> CREATOR = new Creator<ClassResults>() {
		@Override
		public ClassResults createFromParcel(Parcel source) {
			return new ClassResults(source);
		}

		@Override
		public ClassResults[] newArray(int size) {
			return new ClassResults[size];
		}
	};

	public ClassResults() { ; }

	public ClassResults(EventData event) {

	}

	/**
	 * Reads must mirror writeToParcel field for field. timedSegments is never written, so an
	 * unparcelled copy starts at 0 and recounts on its first countTimedSegments call.
	 */
	public ClassResults(Parcel source) {
		startTime = (Date) source.readValue(Date.class.getClassLoader());
		endTime = (Date) source.readValue(Date.class.getClassLoader());
		className = source.readString();
		classLabel = source.readString();
		source.readList(segments, Segment.class.getClassLoader());
		source.readList(splitTimes, SplitTime.class.getClassLoader());
		source.readList(categories, DistanceCategory.class.getClassLoader());
		source.readList(ncCategories, DistanceCategory.class.getClassLoader());
		length = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(startTime);
		dest.writeValue(endTime);
		dest.writeString(className);
		dest.writeString(classLabel);
		dest.writeList(segments);
		dest.writeList(splitTimes);
		dest.writeList(categories);
		dest.writeList(ncCategories);
		dest.writeInt(length);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Linear scan where the first split with a matching index wins, so duplicate indexes shadow
	 * later ones; null means no match.
	 */
	public SplitTime findSplitTime(String splitIndex) {
		for (SplitTime st : splitTimes)
			if (st.index.equals(splitIndex))
				return st;
				
		return null;
	}

    /**
     * A segment whose finishDistance is still 0 gets it filled lazily from the split named by its
     * finishKey, taken from its owning class. The first segment finishing at or beyond distance is
     * returned. With finishes at 5000 and 10000, distance 7000 gives the second segment, while
     * 12000 matches none and falls back to the first. An empty list gives null.
     */
    public Segment findSegmentAt(int distance) {
        for (Segment segment : segments) {
            if (segment.finishDistance == 0) {
                SplitTime st = segment.classResults.findSplitTime(segment.finishKey);
                if (st != null)
                    segment.finishDistance = st.length;
            }

            if (segment.finishDistance >= distance)
				return segment;
		}
		
		if (segments.size() > 0)
			return segments.get(0);
		
		return null;
	}

    public Segment findSegment(String code) {
        for (Segment segment : segments)
            if (segment.code.equals(code))
				return segment;
				
		return null;
	}
	
	/**
	 * The count is cached in timedSegments. If no segment has a positive length, it stays 0 and is
	 * recounted on every call, and segments added after a nonzero count are not reflected.
	 */
	public int countTimedSegments() {
        if (timedSegments == 0) {
            for (Segment segment : segments)
                if (segment.getLength() > 0)
                    timedSegments++;
        }
		
		return timedSegments;
	}
}
