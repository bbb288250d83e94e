package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Section2 implements Parcelable
{
    public String title = "";
    public String description = "";
    public List<MenuItem2> rows = new ArrayList<MenuItem2>();

    public Section2()
    {
    }

    public Section2(Parcel in)
    {
        this.title = in.readString();
        this.description = in.readString();
        in.readList(this.rows, Section2.class.getClassLoader());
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

    public MenuItem2 getRow(int index)
    {
        return (MenuItem2)this.rows.get(index);
    }

    public static final Parcelable.Creator<Section2> CREATOR = new Parcelable.Creator()
    {

        public Object createFromParcel(Parcel in)
        {
            return new Section2(in);
        }

        public Object[] newArray(int size)
        {
            return new Section2[size];
        }
    };
}
