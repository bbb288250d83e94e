package app.results;

import android.os.Parcel;
import android.os.Parcelable;

//
// Class StatusInfo. A time of day a participant was seen at a timing point before the start.
//
public class StatusInfo implements Parcelable {
    public String message = "";
    public int code = 0;

    public StatusInfo() {
    }

    public StatusInfo(Parcel in) {
        message = in.readString();
        code = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
        out.writeInt(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StatusInfo> CREATOR = new Creator<StatusInfo>() {
        @Override
        public StatusInfo createFromParcel(Parcel in) {
            return new StatusInfo(in);
        }

        @Override
        public StatusInfo[] newArray(int size) {
            return new StatusInfo[size];
        }
    };
}
