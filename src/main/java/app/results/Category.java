/*
 * Holds one category's id, title and list of sections, read by index through getSection and
 * written to a Parcel in a fixed order.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Category implements Parcelable {

    public String id = "";
    public String title = "";
    /**
     * Starts as an empty list so the parcel constructor can read into it, and callers get a list
     * rather than null from either constructor.
     */
    public List<Section> sections = new ArrayList<Section>();

    /*===================================================================================================================================*\
        Constructors
    \*===================================================================================================================================*/

    public Category() {
    }

    /**
     * Reads id, title and then the section list, in the same order writeToParcel writes them,
     * filling the already-created sections list.
     */
    public Category(Parcel src) {
        id = src.readString();
        title = src.readString();
        src.readList(sections, SubSection.class.getClassLoader());
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to sections.size() - 1.
     */
    public Section getSection(int index) {
        return sections.get(index);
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
        dest.writeList(sections);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator() {

        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
