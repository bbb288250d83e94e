package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

//
// Class MenuItem2. One row of a menu or content list (content XML <ROW>, or an event's <MenuItem>).
//
public class MenuItem2 implements Parcelable {
    public String key = "", globalId = "", title = "", details = "", distance = "", location = "", encoding = "";
    public String extra = "", type = "", filter = "", user = "", url = "", thumb = "", image = "", blocked = "";
    public Date date = null, endDate = null;

    public MenuItem2() {
    }

    // A row that opens a page: its type, title, link and extra value
    public MenuItem2(String type, String title, String url, String extra) {
        this.type = type;
        this.title = title != null ? title : "";
        this.url = url != null ? url : "";
        this.extra = extra != null ? extra : "";
    }

    public MenuItem2(Parcel in) {
        String[] s = new String[15];
        in.readStringArray(s);
        key = s[0]; globalId = s[1]; title = s[2]; details = s[3]; distance = s[4]; location = s[5]; encoding = s[6];
        extra = s[7]; type = s[8]; filter = s[9]; user = s[10]; url = s[11]; thumb = s[12]; image = s[13]; blocked = s[14];
        date = (Date) in.readValue(Date.class.getClassLoader());
        endDate = (Date) in.readValue(Date.class.getClassLoader());
    }

    // The row's id for the analytics and the screens it opens: its global id, else its config key
    public String getPageId() {
        return globalId.length() > 0 ? globalId : key;
    }

    public String getDisplayTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(new String[] { key, globalId, title, details, distance, location, encoding,
                extra, type, filter, user, url, thumb, image, blocked });
        out.writeValue(date);
        out.writeValue(endDate);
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
