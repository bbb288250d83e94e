/*
 * Parcelable record of one history entry, holding event, registration and distance identifiers
 * together with time, rank, status and flag numbers. The Parcel constructor and writeToParcel walk
 * the fields in the same fixed order.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ItemRecord implements Parcelable {

	public int eventId = 0;
	public int time = 0;
	public int registrationId = 0;
	/**
	 * Written with writeValue rather than a primitive call, so a null date survives the round
	 * trip.
	 */
	public Date date;
	public String name = "";
	public String distanceId = "";
	public String distanceTitle = "";
	public long timestamp = 0;
	public int flags = 0;
	public int rank = 0;
	public int status = 0;

	public ItemRecord(Parcel in) {
		eventId = in.readInt();
		time = in.readInt();
		registrationId = in.readInt();	
		date = (Date) in.readValue(Date.class.getClassLoader());
		name = in.readString();
		distanceId = in.readString();
		distanceTitle = in.readString();
		timestamp = in.readLong();
		flags = in.readInt();
		rank = in.readInt();
		status = in.readInt();
	}

	public ItemRecord() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(eventId);
		out.writeInt(time);
		out.writeInt(registrationId);
		out.writeValue(date);
		out.writeString(name);
		out.writeString(distanceId);
		out.writeString(distanceTitle);
		out.writeLong(timestamp);
		// The qualifier picks the field, because the parameter named flags shadows it.
		out.writeInt(this.flags);		
		out.writeInt(rank);		
		out.writeInt(status);		
	}
	
    public static final Parcelable.Creator<ItemRecord> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return new ItemRecord(in);
        }

        @Override
        public ItemRecord[] newArray(int size) {
            return new ItemRecord[size];
        }
    };	
}
