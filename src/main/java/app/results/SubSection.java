/*
 * Parcelable group of MenuItem2 rows with a title and a description. ContentXmlHandler fills it
 * from SECTION elements and adds it to its parent group.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SubSection implements Parcelable
{
    public String title = "";
    public String description = "";
    public List<MenuItem2> rows = new ArrayList<MenuItem2>();

    public SubSection()
    {
    }

    public SubSection(Parcel in)
    {
        this.title = in.readString();
        this.description = in.readString();
        // Rows are appended to the existing list, and they must follow title and description to
        // match writeToParcel.
        in.readList(this.rows, SubSection.class.getClassLoader());
    }

    public void writeToParcel(Parcel out, int flags)
    {    
        out.writeString(this.title);
        out.writeString(this.description);
        out.writeList(this.rows);
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to rows.size() - 1.
     */
    public MenuItem2 getRow(int index)
    {
        return this.rows.get(index);
    }

    public static final Parcelable.Creator<SubSection> CREATOR = new Parcelable.Creator()
    {

        public Object createFromParcel(Parcel in)
        {
            return new SubSection(in);
        }

        public Object[] newArray(int size)
        {
            return new SubSection[size];
        }
    };
}
