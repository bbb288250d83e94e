/*
 * Holds a section's id, title, code, an integer layout and its subsections, read by index through
 * getItem. Catalog.filterByQuery replaces items with only the subsections that still have rows.
 * The section is written to and read from a Parcel.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Section implements Parcelable {

    public String id = "";
    public String title = "";
    public String code = "";
    public int layout = 0;
    /**
     * Starts as an empty list so the parcel constructor can fill it in place and filtering can
     * iterate over it without a null check.
     */
    public List<SubSection> items = new ArrayList<SubSection>();

    /*===================================================================================================================================*\
        Constructors
    \*===================================================================================================================================*/

    public Section() {
    }

    /**
     * The order here must match writeToParcel: id, title, code, layout, then the subsection list.
     */
    public Section(Parcel src) {
        id = src.readString();
        title = src.readString();
        code = src.readString();
        layout = src.readInt();
        src.readList(items, SubSection.class.getClassLoader());
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to items.size() - 1.
     */
    public SubSection getItem(int index) {
        return items.get(index);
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
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(code);
        dest.writeInt(layout);
        dest.writeList(items);
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator() {

        @Override
        public Section createFromParcel(Parcel source) {
            return new Section(source);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };
}
