package app.results;

import android.os.Parcel;
import android.os.Parcelable;

public class Statistics implements Parcelable {

    public int count;
    public int total;
    public int index;

    public String label = "";

    /*===================================================================================================================================*\
        Constructors
    \*===================================================================================================================================*/

    public Statistics() {
    }

    public Statistics(Parcel src) {
        count = src.readInt();
        total = src.readInt();
        index = src.readInt();

        label = src.readString();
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
        dest.writeInt(count);
        dest.writeInt(total);
        dest.writeInt(index);

        dest.writeString(label);
    }

    public static final Parcelable.Creator<Statistics> CREATOR = new Parcelable.Creator() {

        @Override
        public Statistics createFromParcel(Parcel source) {
            return new Statistics(source);
        }

        @Override
        public Statistics[] newArray(int size) {
            return new Statistics[size];
        }
    };
}
