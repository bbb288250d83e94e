/*
 * Holds one timing point: its index, label, note and length, the distance that Segment.getLength
 * subtracts between points. It is parceled as the three strings and then the int, read back in the
 * same order. getTimeParameter hands the index to requests as the API's time value.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

//
// Class SplitTime. One timing point of a competition class.
//
public class SplitTime implements Parcelable {
    public String index = "", label = "", note = "";
    public int length = 0;

    public SplitTime() {
    }

    public SplitTime(Parcel in) {
        index = in.readString();
        label = in.readString();
        note = in.readString();
        length = in.readInt();
    }

    // The value of the results API's "time" parameter
    public String getTimeParameter() {
        return index;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(index);
        out.writeString(label);
        out.writeString(note);
        out.writeInt(length);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SplitTime> CREATOR = new Creator<SplitTime>() {
        @Override
        public SplitTime createFromParcel(Parcel in) {
            return new SplitTime(in);
        }

        @Override
        public SplitTime[] newArray(int size) {
            return new SplitTime[size];
        }
    };
}
