/*
 * Holds one flag bit with an optional constant name and description, and turns it into a drawable
 * id. resolveValue first looks the name up as a static int field of DrawableIds by reflection.
 * Only when the name is empty or that lookup fails does it pass the mask from toBitmask to
 * MapData.pinIconFor. Instances are written to and read from a Parcel field by field in the same
 * order.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import app.res.DrawableIds;

import util.StringUtils;

import java.lang.reflect.Field;

public class BitFlag implements Parcelable {

    public int bit;
    public String constantName = "";
    public String description = "";

    /*===================================================================================================================================*\
        Constructors
    \*===================================================================================================================================*/

    public BitFlag() {
    }

    /**
     * Reads bit, constantName and description in the order writeToParcel writes them.
     */
    public BitFlag(Parcel src) {
        bit = src.readInt();
        constantName = src.readString();
        description = src.readString();
    }

    public int resolveValue(boolean appearsOnAllRecords) {
        if (StringUtils.isEmpty(constantName) == false) {
            try {
                Field f = DrawableIds.class.getDeclaredField(constantName);
                // Any failure here, such as no field of that name or a field that is not an int,
                // goes to the catch and falls through to the bitmask path.
                return f.getInt(f);
            } catch (Exception ex) {
                // Unknown constant: fall back to the bitmask icon
            }
        }
        return MapData.pinIconFor(toBitmask(), appearsOnAllRecords);
    }

    /**
     * Maps a bit index to a single-bit mask: bit 3 gives 1 << 3 = 8. Bit 0 gives 0 rather than 1,
     * and indexes of 31 or more give the fixed mask returned below.
     */
    public int toBitmask() {
        if (bit == 0) {
            return 0;
        } else if (bit < 31) {
            return 1 << bit;
        }
        return 0xffffffef;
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
        dest.writeInt(bit);
        dest.writeString(constantName);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<BitFlag> CREATOR = new Parcelable.Creator() {

        @Override
        public BitFlag createFromParcel(Parcel source) {
            return new BitFlag(source);
        }

        @Override
        public BitFlag[] newArray(int size) {
            return new BitFlag[size];
        }
    };
}
