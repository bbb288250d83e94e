/*
 * Holds one timing passage of a participant as plain public fields and lets it travel between
 * Android components as a Parcelable. writeToParcel writes the three strings, then the ten ints as
 * one array, then the two doubles, then the estimated flag as an int. The Parcel constructor reads
 * them back in exactly that order. A field added on one side must be added on the other at the
 * same position, or every later value is read into the wrong field.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

//
// Class Split. A participant's passage of one timing point (or its estimate): times in seconds, distance in meters.
//
public class Split implements Parcelable {
    public String code = "", name = "", group = "";
    public int distance = 0, elapsedTime = 0, splitTime = 0, timeSegment = 0, timeOfDay = 0;
    public int overallRank = 0, genderRank = 0, groupRank = 0, ageGroupRank = 0;
    // pace: seconds per km (paceType 1) or km/h (paceType 2)
    public double pace = 0, avgSegment = 0;
    public int paceType = 0;
    public boolean estimated = false;

    public Split() {
    }

    public Split(Parcel in) {
        code = in.readString();
        name = in.readString();
        group = in.readString();
        // The length must match the ten ints written by writeToParcel, with paceType at index 9.
        int[] ints = new int[10];
        in.readIntArray(ints);
        distance = ints[0]; elapsedTime = ints[1]; splitTime = ints[2]; timeSegment = ints[3]; timeOfDay = ints[4];
        overallRank = ints[5]; genderRank = ints[6]; groupRank = ints[7]; ageGroupRank = ints[8]; paceType = ints[9];
        pace = in.readDouble();
        avgSegment = in.readDouble();
        // The flag is written as 1 or 0, so any positive value reads back as true.
        estimated = in.readInt() > 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeString(name);
        out.writeString(group);
        // paceType goes at the end of the int array, even though it is declared apart from the
        // ranks.
        out.writeIntArray(new int[] { distance, elapsedTime, splitTime, timeSegment, timeOfDay,
                overallRank, genderRank, groupRank, ageGroupRank, paceType });
        out.writeDouble(pace);
        out.writeDouble(avgSegment);
        out.writeInt(estimated ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Split> CREATOR = new Creator<Split>() {
        @Override
        public Split createFromParcel(Parcel in) {
            return new Split(in);
        }

        @Override
        public Split[] newArray(int size) {
            return new Split[size];
        }
    };
}
