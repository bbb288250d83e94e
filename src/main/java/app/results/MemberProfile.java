/*
 * The logged-in member's profile, stored in the app preferences as Gson JSON under one key and
 * parcelled as the same JSON string. loadProfile returns a blank profile when nothing is saved.
 * The Parcel constructor decodes a temporary object and copies it field by field, since a
 * constructor cannot replace this.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dk.jaldedex.common.data.App;

import java.util.Date;

//
// Class MemberProfile. The member profile of the logged-in user, kept in the preferences.
//
public class MemberProfile implements Parcelable {
    private static final String KEY = "dk.jaldedex.member_profile";

    public int userId = 0;
    public String memberId = "", firstName = "", lastName = "", sex = "", email = "", country = "";
    // companyName: the member id of a club membership; address: the member token; city, zipCode: the push device
    public String companyName = "", address = "", city = "", zipCode = "";
    public Date birthDate = null;
    public boolean mailPermission = false, registered = false;
    public double latitude = 0, longitude = 0, altitude = 0, accuracy = 0, speed = 0;

    public MemberProfile() {
    }

    public MemberProfile(Parcel in) {
        // Gson builds a separate instance; the private constructor copies it into this one.
        this(new Gson().fromJson(in.readString(), MemberProfile.class));
    }

    /**
     * Every field must be copied here, or it is lost when the profile crosses a Parcel.
     */
    private MemberProfile(MemberProfile p) {
        userId = p.userId; memberId = p.memberId; firstName = p.firstName; lastName = p.lastName; sex = p.sex;
        email = p.email; country = p.country; companyName = p.companyName; address = p.address; city = p.city;
        zipCode = p.zipCode; birthDate = p.birthDate; mailPermission = p.mailPermission; registered = p.registered;
        latitude = p.latitude; longitude = p.longitude; altitude = p.altitude; accuracy = p.accuracy; speed = p.speed;
    }

    public static MemberProfile loadProfile() {
        String json = App.getPreferences().getString(KEY, null);
        // With no saved JSON the result is empty, so isComplete is false.
        return json != null ? new Gson().fromJson(json, MemberProfile.class) : new MemberProfile();
    }

    public static void saveProfile(MemberProfile profile) {
        App.getPreferences().edit().putString(KEY, new Gson().toJson(profile)).apply();
    }

    // A logged-in member: the server has given the profile its member id
    public boolean isComplete() {
        return memberId.length() > 0 && email.length() > 0;
    }

    public String getFullName() {
        // trim drops the space when one name is empty: "Anna" and "" give "Anna".
        return (firstName + " " + lastName).trim();
    }

    public String getInitials() {
        // An empty name adds nothing, so a profile with no names gives "".
        return (firstName.length() > 0 ? firstName.substring(0, 1) : "") + (lastName.length() > 0 ? lastName.substring(0, 1) : "");
    }

    public String getCompanyName() {
        return companyName;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The same JSON form as the preferences, read back by the Parcel constructor.
        out.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MemberProfile> CREATOR = new Creator<MemberProfile>() {
        @Override
        public MemberProfile createFromParcel(Parcel in) {
            return new MemberProfile(in);
        }

        @Override
        public MemberProfile[] newArray(int size) {
            return new MemberProfile[size];
        }
    };
}
