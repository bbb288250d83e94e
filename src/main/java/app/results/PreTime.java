package app.results;

import android.os.Parcel;
import android.os.Parcelable;

//
// Class PreTime. A time of day a participant was seen at a timing point before the start.
//
public class PreTime implements Parcelable {
    public String id = "";
    public int timeOfDay = 0;

    public PreTime() {
    }

    /**
     * Fields are read in the order writeToParcel writes them; changing one order without the other
     * mixes up the values.
     */
    public PreTime(Parcel in) {
        id = in.readString();
        timeOfDay = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeInt(timeOfDay);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PreTime> CREATOR = new Creator<PreTime>() {
        @Override
        public PreTime createFromParcel(Parcel in) {
            return new PreTime(in);
        }

        @Override
        public PreTime[] newArray(int size) {
            return new PreTime[size];
        }
    };
}
