/*
 * Holds one region record in public fields and passes it between Android components as a
 * Parcelable; it is also marked Serializable. writeToParcel and the Parcel constructor must use
 * the same field order, and the two booleans travel together as one two-element array.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/*
 * Event Results record key
 */
public class BeaconRegion implements Parcelable, Serializable {
    public String regionId = "";
    public String title = "";
    public String countryCode = "";
    public double latitude = 0;
    public double longitude = 0;
    public int count = 0;
    public int radius = 0;
    public int offset = 0;
    public long timestamp = 0;
    public boolean hasActiveBeacon = false;
    public boolean flagB = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(regionId);
        parcel.writeString(title);
        parcel.writeString(countryCode);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeInt(count);
        parcel.writeInt(radius);
        parcel.writeInt(offset);
        parcel.writeLong(timestamp);
        // Both flags go out as one array of length two, and the reading constructor reads into a
        // length-two array, so adding a flag means changing both sides together.
        parcel.writeBooleanArray(new boolean[]{hasActiveBeacon, flagB});
    }


    public static final Parcelable.Creator<BeaconRegion> CREATOR
            = new Parcelable.Creator<BeaconRegion>() {
        @Override
        public BeaconRegion createFromParcel(Parcel in) {
            return new BeaconRegion(in);
        }

        @Override
        public BeaconRegion[] newArray(int size) {
            return new BeaconRegion[size];
        }
    };

    /*
     * unparcellizing constructor
     */
    public BeaconRegion(Parcel in) {
        // Reads must follow the exact order of writeToParcel; swapping two reads of the same type
        // would silently put values in the wrong fields.
        regionId = in.readString();
        title = in.readString();
        countryCode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        count = in.readInt();
        radius = in.readInt();
        offset = in.readInt();
        timestamp = in.readLong();

        boolean[] b = {false, false};
        in.readBooleanArray(b);
        hasActiveBeacon = b[0];
        flagB = b[1];
    }

    public BeaconRegion() { }

    public String key() {
        // Joins regionId and timestamp with a dot: regionId "r7" with timestamp 1500 gives
        // "r7.1500". Records that differ only in other fields share a key.
        return String.format("%s.%d", regionId, timestamp);
    }

}
