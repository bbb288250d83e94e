/*
 * Parcelable summary of a tracked segment, with distance, timing, clock skew, average pace, a
 * slow-down flag, and lists of Split entries and Waypoint tags. The Parcel constructor reads each
 * field in the exact order writeToParcel writes it.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Summary  implements Parcelable {
	public String segment = "";	
	public int distanceCompleted = 0;
	public int gpsUpdated = 0;
	public int order = 0;
	public long startTime = 0;
	public long endTime = 0;	
	public long clockSkew = 0;
	public double avgPace = 0;
	public boolean slowDownWarning = false;
	public List<Split> entries = new ArrayList<Split>();
	public List<Waypoint> tags = new ArrayList<Waypoint>();		

	public Summary(Parcel in) {			    	
		segment = in.readString();
		distanceCompleted = in.readInt();
		gpsUpdated = in.readInt();
		order = in.readInt();
		startTime = in.readLong();			
		endTime = in.readLong();
		clockSkew = in.readLong();
		avgPace = in.readDouble();
		// The flag travels as a one-element boolean array. The reading array must also have
		// exactly one slot, or readBooleanArray rejects the length.
		boolean[] array = new boolean[1];
		in.readBooleanArray(array);
		slowDownWarning = array[0];
		// Both lists are filled in place after the scalar fields, entries before tags, mirroring
		// the write order.
		in.readList(entries, Split.class.getClassLoader());	
		in.readList(tags, Waypoint.class.getClassLoader());
	}

	public Summary() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {			
		out.writeString(segment);
		out.writeInt(distanceCompleted);
		out.writeInt(gpsUpdated);
		out.writeInt(order);
		out.writeLong(startTime);
		out.writeLong(endTime);
		out.writeLong(clockSkew);
		out.writeDouble(avgPace);
		boolean[] array = new boolean[1];
		array[0] = slowDownWarning;
		out.writeBooleanArray(array);
		out.writeList(entries);
		out.writeList(tags);
	}

	public static final Parcelable.Creator<Summary> CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel in) {
			return new Summary(in);
		}

		@Override
		public Summary[] newArray(int size) {
			return new Summary[size];
		}
	};
	
}
