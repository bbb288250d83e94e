/*
 * Keeps the app user's profile: a role, ids, a name and a token, optionally with the ResultEntry
 * it was built from. Profiles are saved as Gson JSON in the app preferences under a key taken from
 * remote config. loadOrCreate reuses a stored profile only when its userId matches the configured
 * main event id. The profile also builds the homepage request URL and the role and event labels.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import app.metrics.RemoteConfigHelper;

import com.google.gson.Gson;

import dk.jaldedex.common.data.App;

import java.util.Locale;

public class UserProfile implements Parcelable {

    public int userId;
    public int eventId;
    public int role;

    public String name;
    public String token;

    /**
     * Not written to the Parcel, so a profile rebuilt from a Parcel has this set to null; Gson
     * does include it when saving.
     */
    public ResultEntry event;

    /*===================================================================================================================================*\
        Constructors
    \*===================================================================================================================================*/

    public UserProfile(int role, int userId) {
        this.role = role;
        this.userId = userId;
        // Here eventId is set equal to userId; the other constructors set the two separately.
        this.eventId = userId;
        this.name = "";
    }

    public UserProfile(Parcel src) {
        userId = src.readInt();
        eventId = src.readInt();
        role = src.readInt();
        name = src.readString();
        token = src.readString();
    }

    public UserProfile(ResultEntry event, int eventId, int userId) {
        // Role 2 is the value that getRoleName reports as participant and that getEventKey turns
        // into an event key.
        this.role = 2;
        this.userId = userId;
        this.eventId = eventId;
        // event must not be null; its id text becomes the token that buildHomepageUrl sends.
        this.token = event.getIdText();
        this.name = event.getFullName();
        this.event = event;
    }

    /*===================================================================================================================================*\
        Static 'constructors-like' methods
    \*===================================================================================================================================*/

    public static void save(UserProfile request) {
        // Look up the preference key
        String key = RemoteConfigHelper.getRemoteString("BL_SIMPLE_PROFILE_KEY");
        // Write serialized request to key
        Gson gson = new Gson();
        String json = gson.toJson(request);
        App.getPreferences().edit().putString(key, json).apply();
    }

    public static UserProfile loadOrCreate(int userId) {
        // Look up the preference key
        String key = RemoteConfigHelper.getRemoteString("BL_SIMPLE_PROFILE_KEY");

        // When nothing is stored, a new role-0 profile for the given userId is returned.
        String json = App.getPreferences().getString(key, null);
        if (json != null) {
            Gson gson = new Gson();
            UserProfile request = gson.fromJson(json, UserProfile.class);
            // If the ids do not match, the token is cleared and a fresh role-0 profile for the
            // main event is saved. The caller still gets a new profile built from the userId
            // argument, not the one just saved.
            if (request.userId == App.getConfig().mainEventId) {
                return request;
            } else {
                // Stored profile belongs to another event: reset it
                App.setProfileToken("");
                UserProfile.save(new UserProfile(0, App.getConfig().mainEventId));
            }
        }
        return new UserProfile(0, userId);
    }

    /*===================================================================================================================================*\
        Public methods
    \*===================================================================================================================================*/

    public String buildHomepageUrl() {
        // Builds the apphomepage request from remote config values and this profile's eventId; a
        // null token is sent as "0".
        return String.format("%s&apiuser=%s&apikey=%s&eventid=%d&method=apphomepage&onregid=%s", //
                RemoteConfigHelper.getRemoteString("UL_BASE_URL"), //
                RemoteConfigHelper.getRemoteString("UL_APU"), //
                RemoteConfigHelper.decryptString("UL_APK"), //
                eventId, //
                (token != null ? token : "0"));
    }

    public String getRoleName() {
        return role == 2 ? "participant" : "spectator";
    }

    public String getEventKey() {
        // Locale.US keeps the digits ASCII. Role 2 with eventId 42 gives "event_42", and any other
        // role gives "n_a".
        return role == 2 ? String.format(Locale.US, "event_%d", eventId) : "n_a";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeInt(eventId);
        dest.writeInt(role);
        dest.writeString(name);
        dest.writeString(token);
    }

    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator() {

        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
}
