package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ItemRecord implements Parcelable {

	public int rank = 0;
	public int score = 0;
	public int total = 0;
	public Date date;
	public String name = "";
	public String code = "";
	public String label = "";
	public long timestamp = 0;
	public int flags = 0;
	public int level = 0;
	public int status = 0;

	public ItemRecord(Parcel in) {
		rank = in.readInt();
		score = in.readInt();
		total = in.readInt();	
		date = (Date) in.readValue(Date.class.getClassLoader());
		name = in.readString();
		code = in.readString();
		label = in.readString();
		timestamp = in.readLong();
		flags = in.readInt();
		level = in.readInt();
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
		out.writeInt(rank);
		out.writeInt(score);
		out.writeInt(total);
		out.writeValue(date);
		out.writeString(name);
		out.writeString(code);
		out.writeString(label);
		out.writeLong(timestamp);
		out.writeInt(this.flags);		
		out.writeInt(level);		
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
