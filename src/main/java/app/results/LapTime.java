/*
 * Parcelable holder for one lap split: a name, the race, transition and lap times, the time of day
 * and an enabled flag.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

public class LapTime implements Parcelable
{
    public LapTime()
    {
    }

    public LapTime(Parcel in)
    {
        // The flag goes through a one-element boolean array, matching writeToParcel.
        boolean[] f = { false };
        this.fullName = in.readString();
        this.raceTime = in.readInt();
        // transitionTime is read before lapTime, mirroring the write order rather than the field
        // order below.
        this.transitionTime = in.readInt();
        this.lapTime = in.readInt();
        this.timeOfDay = in.readInt();
        in.readBooleanArray(f);
        this.enabled = f[0];
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        boolean[] f = { this.enabled };
        dest.writeString(this.fullName);
        dest.writeInt(this.raceTime);
        dest.writeInt(this.transitionTime);
        dest.writeInt(this.lapTime);
        dest.writeInt(this.timeOfDay);
        dest.writeBooleanArray(f);
    }

    /**
     * createFromParcel and newArray return Object because this Creator is raw.
     */
    public static final Parcelable.Creator<LapTime> CREATOR = new Parcelable.Creator()
    {
        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return new LapTime(parcel);
        }

        @Override
        public Object[] newArray(int size)
        {
            return new LapTime[size];
        }
    };

    public String fullName = "";
    public int raceTime = 0;
    public int lapTime = 0;
    public int transitionTime = 0;
    public int timeOfDay = 0;
    public boolean enabled = false;
}
