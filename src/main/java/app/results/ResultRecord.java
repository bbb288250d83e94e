/*
 * Holds one race record with its time and two offsets, and carries them between Android components
 * as a Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so a new field must be added at the same position in both.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

//
// Class ResultRecord. A race record of an event (title, holder, time) and how far behind it a runner may be.
//
public class ResultRecord implements Parcelable {
    public String title = "", timeText = "", longTitle = "", gender = "", nationCode = "", nation = "";
    public int time = 0, startOffset = 0, endOffset = 0;

    public ResultRecord() {
    }

    public ResultRecord(Parcel in) {
        title = in.readString();
        timeText = in.readString();
        longTitle = in.readString();
        gender = in.readString();
        nationCode = in.readString();
        nation = in.readString();
        time = in.readInt();
        startOffset = in.readInt();
        endOffset = in.readInt();
    }

    /**
     * Keeps the previous value when the text is not a whole number, e.g. "12s" leaves startOffset
     * unchanged (0 on a new record); a null value lands in the same catch, since parseInt throws
     * NumberFormatException for null.
     */
    public void setStartOffset(String value) {
        try {
            startOffset = Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            ;
        }
    }

    /**
     * Same rule as setStartOffset: unparsable text keeps the current endOffset.
     */
    public void setEndOffset(String value) {
        try {
            endOffset = Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            ;
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(timeText);
        out.writeString(longTitle);
        out.writeString(gender);
        out.writeString(nationCode);
        out.writeString(nation);
        out.writeInt(time);
        out.writeInt(startOffset);
        out.writeInt(endOffset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResultRecord> CREATOR = new Creator<ResultRecord>() {
        @Override
        public ResultRecord createFromParcel(Parcel in) {
            return new ResultRecord(in);
        }

        @Override
        public ResultRecord[] newArray(int size) {
            return new ResultRecord[size];
        }
    };
}
