package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dk.jaldedex.common.data.App;

import java.util.Date;

//
// Class UserProfile2. The member profile of the logged-in user, kept in the preferences.
//
public class UserProfile2 implements Parcelable {
    private static final String KEY = "dk.jaldedex.member_profile";

    public int userId = 0;
    public String memberId = "", firstName = "", lastName = "", sex = "", email = "", country = "";
    // companyName: the member id of a club membership; address: the member token; city, zipCode: the push device
    public String companyName = "", address = "", city = "", zipCode = "";
    public Date birthDate = null;
    public boolean mailPermission = false, registered = false;
    public double latitude = 0, longitude = 0, altitude = 0, accuracy = 0, speed = 0;

    public UserProfile2() {
    }

    public UserProfile2(Parcel in) {
        this(new Gson().fromJson(in.readString(), UserProfile2.class));
    }

    private UserProfile2(UserProfile2 p) {
        userId = p.userId; memberId = p.memberId; firstName = p.firstName; lastName = p.lastName; sex = p.sex;
        email = p.email; country = p.country; companyName = p.companyName; address = p.address; city = p.city;
        zipCode = p.zipCode; birthDate = p.birthDate; mailPermission = p.mailPermission; registered = p.registered;
        latitude = p.latitude; longitude = p.longitude; altitude = p.altitude; accuracy = p.accuracy; speed = p.speed;
    }

    public static UserProfile2 loadProfile() {
        String json = App.getPreferences().getString(KEY, null);
        return json != null ? new Gson().fromJson(json, UserProfile2.class) : new UserProfile2();
    }

    public static void saveProfile(UserProfile2 profile) {
        App.getPreferences().edit().putString(KEY, new Gson().toJson(profile)).apply();
    }

    // A logged-in member: the server has given the profile its member id
    public boolean isComplete() {
        return memberId.length() > 0 && email.length() > 0;
    }

    public String getFullName() {
        return (firstName + " " + lastName).trim();
    }

    public String getInitials() {
        return (firstName.length() > 0 ? firstName.substring(0, 1) : "") + (lastName.length() > 0 ? lastName.substring(0, 1) : "");
    }

    public String getCompanyName() {
        return companyName;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserProfile2> CREATOR = new Creator<UserProfile2>() {
        @Override
        public UserProfile2 createFromParcel(Parcel in) {
            return new UserProfile2(in);
        }

        @Override
        public UserProfile2[] newArray(int size) {
            return new UserProfile2[size];
        }
    };
}
