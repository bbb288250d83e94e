package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Summary  implements Parcelable {
	public String title = "";	
	public int rating = 0;
	public int level = 0;
	public int order = 0;
	public long startTime = 0;
	public long endTime = 0;	
	public long duration = 0;
	public double score = 0;
	public boolean enabled = false;
	public List<Split> entries = new ArrayList<Split>();
	public List<Waypoint> tags = new ArrayList<Waypoint>();		

	public Summary(Parcel in) {			    	
		title = in.readString();
		rating = in.readInt();
		level = in.readInt();
		order = in.readInt();
		startTime = in.readLong();			
		endTime = in.readLong();
		duration = in.readLong();
		score = in.readDouble();
		boolean[] array = new boolean[1];
		in.readBooleanArray(array);
		enabled = array[0];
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
		out.writeString(title);
		out.writeInt(rating);
		out.writeInt(level);
		out.writeInt(order);
		out.writeLong(startTime);
		out.writeLong(endTime);
		out.writeLong(duration);
		out.writeDouble(score);
		boolean[] array = new boolean[1];
		array[0] = enabled;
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
