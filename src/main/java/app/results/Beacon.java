/*
 * Parcelable holder for one beacon and the message tied to it. The parcel layout is fixed: a
 * 7-string array, an 8-int array whose last slot is the audio flag, the two dates as values, then
 * the region. The Parcel constructor must read these in exactly the order writeToParcel writes
 * them.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.UUID;

//
// Class Beacon. A beacon of the event and the message the app shows when it meets it.
//
public class Beacon implements Parcelable {
    public String beaconId = "", regionId = "", title = "", teaser = "", actionRedirectUrl = "", actionTrackerUrl = "";
    public UUID uuid = null;
    public int major = 0, minor = 0, priority = 0, recurrence = 0, trackerTimer = 0, actionType = 0, actionEventId = 0;
    public boolean audio = false;
    public Date startDate = null, endDate = null;
    public BeaconRegion region = null;

    public Beacon() {
    }

    public Beacon(Parcel in) {
        // The array length must match the 7 strings written, or the read fails.
        String[] s = new String[7];
        in.readStringArray(s);
        beaconId = s[0]; regionId = s[1]; title = s[2]; teaser = s[3]; actionRedirectUrl = s[4]; actionTrackerUrl = s[5];
        // A null uuid travels as a null string and comes back as null.
        uuid = s[6] != null ? UUID.fromString(s[6]) : null;
        int[] i = new int[8];
        in.readIntArray(i);
        major = i[0]; minor = i[1]; priority = i[2]; recurrence = i[3]; trackerTimer = i[4]; actionType = i[5]; actionEventId = i[6];
        // audio is packed as 1 or 0 into slot 7 of the int array.
        audio = i[7] > 0;
        // Date is Serializable, so writeValue and readValue carry it, null included.
        startDate = (Date) in.readValue(Date.class.getClassLoader());
        endDate = (Date) in.readValue(Date.class.getClassLoader());
        // A null region is written as a null marker and read back as null.
        region = in.readParcelable(BeaconRegion.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStringArray(new String[] { beaconId, regionId, title, teaser, actionRedirectUrl, actionTrackerUrl,
                uuid != null ? uuid.toString() : null });
        out.writeIntArray(new int[] { major, minor, priority, recurrence, trackerTimer, actionType, actionEventId, audio ? 1 : 0 });
        out.writeValue(startDate);
        out.writeValue(endDate);
        out.writeParcelable(region, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel in) {
            return new Beacon(in);
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };
}
