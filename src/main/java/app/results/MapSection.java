/*
 * Carries a title and three integers named for a start distance, an end distance and a map index,
 * written to and read from a Parcel; the code here only stores and copies these values.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

public class MapSection implements Parcelable {

    public int startDistance;
    public int endDistance;
    public int mapIndex;

    /**
     * Starts as an empty string rather than null when built with the no-argument constructor.
     */
    public String title = "";

    /*===================================================================================================================================*\
        Constructors
    \*===================================================================================================================================*/

    public MapSection() {
    }

    /**
     * Reads the three ints and then the title, matching writeToParcel; changing either order would
     * shift values into the wrong fields.
     */
    public MapSection(Parcel src) {
        startDistance = src.readInt();
        endDistance = src.readInt();
        mapIndex = src.readInt();

        title = src.readString();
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
        dest.writeInt(startDistance);
        dest.writeInt(endDistance);
        dest.writeInt(mapIndex);

        dest.writeString(title);
    }

    public static final Parcelable.Creator<MapSection> CREATOR = new Parcelable.Creator() {

        @Override
        public MapSection createFromParcel(Parcel source) {
            return new MapSection(source);
        }

        @Override
        public MapSection[] newArray(int size) {
            return new MapSection[size];
        }
    };
}
