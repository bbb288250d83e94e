package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/*
 * Event Results record key
 */
public class ResultKey implements Parcelable, Serializable {
    public String eventId = "";
    public String source = "";
    public String label = "";
    public double latitude = 0;
    public double longitude = 0;
    public int count = 0;
    public int index = 0;
    public int offset = 0;
    public long timestamp = 0;
    public boolean flagA = false;
    public boolean flagB = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(eventId);
        parcel.writeString(source);
        parcel.writeString(label);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeInt(count);
        parcel.writeInt(index);
        parcel.writeInt(offset);
        parcel.writeLong(timestamp);
        parcel.writeBooleanArray(new boolean[]{flagA, flagB});
    }


    public static final Parcelable.Creator<ResultKey> CREATOR
            = new Parcelable.Creator<ResultKey>() {
        @Override
        public ResultKey createFromParcel(Parcel in) {
            return new ResultKey(in);
        }

        @Override
        public ResultKey[] newArray(int size) {
            return new ResultKey[size];
        }
    };

    /*
     * unparcellizing constructor
     */
    public ResultKey(Parcel in) {
        eventId = in.readString();
        source = in.readString();
        label = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        count = in.readInt();
        index = in.readInt();
        offset = in.readInt();
        timestamp = in.readLong();

        boolean[] b = {false, false};
        in.readBooleanArray(b);
        flagA = b[0];
        flagB = b[1];
    }

    public ResultKey() { }

    public String key() {
        return String.format("%s.%d", eventId, timestamp);
    }

}
