package app.results;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableSettings implements Parcelable
{
    public ParcelableSettings()
    {
    }

    public ParcelableSettings(Parcel in)
    {
        boolean[] f = { false };
        this.label = in.readString();
        this.type = in.readInt();
        this.endPos = in.readInt();
        this.startPos = in.readInt();
        this.count = in.readInt();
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
        dest.writeString(this.label);
        dest.writeInt(this.type);
        dest.writeInt(this.endPos);
        dest.writeInt(this.startPos);
        dest.writeInt(this.count);
        dest.writeBooleanArray(f);
    }

    public static final Parcelable.Creator<ParcelableSettings> CREATOR = new Parcelable.Creator()
    {
        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return new ParcelableSettings(parcel);
        }

        @Override
        public Object[] newArray(int size)
        {
            return new ParcelableSettings[size];
        }
    };

    public String label = "";
    public int type = 0;
    public int startPos = 0;
    public int endPos = 0;
    public int count = 0;
    public boolean enabled = false;
}
