package app.results;

import android.os.Parcel;
import android.os.Parcelable;

//
// Class MenuItem2. One row of a menu or content list: its title, type and link.
//
public class MenuItem2 implements Parcelable {
    public String title = "", type = "", url = "";

    public MenuItem2() {
    }

    public MenuItem2(Parcel in) {
        title = in.readString();
        type = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(type);
        out.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MenuItem2> CREATOR = new Creator<MenuItem2>() {
        @Override
        public MenuItem2 createFromParcel(Parcel in) {
            return new MenuItem2(in);
        }

        @Override
        public MenuItem2[] newArray(int size) {
            return new MenuItem2[size];
        }
    };
}
