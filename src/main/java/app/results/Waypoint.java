/*
 * Holds a numbered map position, built from a split text record or read from a Parcel.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class Waypoint implements Parcelable {

    /**
     * Stays 0, and position stays null, when the record is too short or its number fails to parse.
     */
    public int number = 0;
    public LatLng position = null;

    /*===================================================================================================================================*\
        Constructors
    \*===================================================================================================================================*/

    public Waypoint() {
    }

    public Waypoint(Parcel src) {
        number = src.readInt();
        // Java evaluates arguments left to right, so the first double read is the latitude,
        // matching writeToParcel.
        position = new LatLng(src.readDouble(), src.readDouble());
    }

    public Waypoint(String[] data) {
        // Expects at least four fields: latitude at index 0, longitude at 1 and the number at 3;
        // index 2 is not read. For example, {"55.6", "12.5", "x", "7"} gives number 7 at 55.6,
        // 12.5.
        if (data.length >= 4) {
            try {
                number = Integer.parseInt(data[3]);
                // If the number parses but a coordinate does not, number is kept and position
                // stays null.
                position = new LatLng(Double.parseDouble(data[0]), Double.parseDouble(data[1]));
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
    }

    /*===================================================================================================================================*\
        Parcelable
    \*===================================================================================================================================*/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        // A null position is written as 0, 0, so after a parcel round trip it comes back as
        // LatLng(0, 0) rather than null.
        dest.writeDouble(position != null ? position.latitude : 0);
        dest.writeDouble(position != null ? position.longitude : 0);
    }

    public static final Parcelable.Creator<Waypoint> CREATOR = new Parcelable.Creator() {

        @Override
        public Waypoint createFromParcel(Parcel source) {
            return new Waypoint(source);
        }

        @Override
        public Waypoint[] newArray(int size) {
            return new Waypoint[size];
        }
    };
}
