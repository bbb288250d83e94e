/*
 * Holds the results API settings for an event list: intervals, limits and search values, filled by
 * the string setters or left at their defaults, plus helpers for live map timing and the API
 * address. Parceling packs the sixteen int fields into one array and the ten booleans into
 * another. The Parcel constructor and writeToParcel must therefore list them in the same order.
 */
package app.results;

import android.os.Parcel;
import android.os.Parcelable;

import app.metrics.RemoteConfigHelper;

//
// Class Settings. The results API's settings for the events of one event list.
//
public class Settings implements Parcelable {
    // Intervals in milliseconds
    public int refreshInterval = 0, reloadInterval = 0, fastReloadInterval = 0, mapReloadInterval = 0, mapRefreshInterval = 0, mapFastReloadInterval = 0;
    public int minVersionCode = 0, cacheKey = 0, mainEventId = 0, topResults = 0, maxTopResults = 0, batchSize = 0;
    // searchRecords: MaxSearchResults, as the app's own event list gives it, for an event whose list sent none
    public int searchRecords = 100, minSearchChars = 0, fetchLimit = 0, retryLimit = 0;
    public boolean validateResults = false, updateTracking = false, updateRaceTime = false, bibListBeforeStart = false;
    public boolean enableProfileId = false, containsSearch = false, openContainsSearch = false;
    public boolean enableAutoSearch = false, enableLiveAutoSearch = false, liveMode = false;

    public Settings() {
    }

    public Settings(Parcel in) {
        // The array sizes must equal the counts written in writeToParcel, because
        // Parcel.readIntArray and readBooleanArray throw when the stored length differs; adding a
        // field means growing both the array and the index assignments here.
        int[] ints = new int[16];
        boolean[] flags = new boolean[10];
        in.readIntArray(ints);
        in.readBooleanArray(flags);
        refreshInterval = ints[0]; reloadInterval = ints[1]; fastReloadInterval = ints[2];
        mapReloadInterval = ints[3]; mapRefreshInterval = ints[4]; mapFastReloadInterval = ints[5];
        minVersionCode = ints[6]; cacheKey = ints[7]; mainEventId = ints[8]; topResults = ints[9];
        maxTopResults = ints[10]; batchSize = ints[11]; searchRecords = ints[12]; minSearchChars = ints[13];
        fetchLimit = ints[14]; retryLimit = ints[15];
        validateResults = flags[0]; updateTracking = flags[1]; updateRaceTime = flags[2]; bibListBeforeStart = flags[3];
        enableProfileId = flags[4]; containsSearch = flags[5]; openContainsSearch = flags[6];
        enableAutoSearch = flags[7]; enableLiveAutoSearch = flags[8]; liveMode = flags[9];
    }

    // The results API with its user and key; each call appends "&method=..." and its parameters
    // The live map reloads after MapReloadInterval, or after MapFastReloadInterval while a replay runs
    public int getDuration(boolean replay) {
        // Picks the reload interval in milliseconds, e.g. with mapReloadInterval 30000 and
        // mapFastReloadInterval 5000, a replay reloads every 5000.
        return replay ? mapFastReloadInterval : mapReloadInterval;
    }

    // The live map's view refresh: MapRefreshInterval, live or in a replay
    public int getTickInterval(boolean replay) {
        return mapRefreshInterval;
    }

    /**
     * Joins the remote-config base value with apiuser and apikey parameters, the key coming from
     * RemoteConfigHelper.decryptString; the format puts "&apiuser=" directly after the base value,
     * and callers append their own method parameter after the key.
     */
    public String getApiUrl() {
        return String.format("%s&apiuser=%s&apikey=%s", RemoteConfigHelper.getRemoteString("UL_BASE_URL"),
                RemoteConfigHelper.getRemoteString("UL_APU"), RemoteConfigHelper.decryptString("UL_APK"));
    }

    /**
     * Parses the trimmed text, e.g. " 25 " gives 25. Text that is not a whole number returns
     * fallback, and the setters pass the field's current value, so bad input leaves the field
     * unchanged. value must not be null, since trim is called on it first.
     */
    static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /**
     * Only "1", "true" or "yes" give true; the last two match in any case, and surrounding spaces
     * are ignored. Anything else, including "0", "no" or an empty string, gives false. So, unlike
     * the int setters, an unrecognised value resets the flag.
     */
    static boolean toBoolean(String value) {
        return value.trim().equals("1") || value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("yes");
    }

    public void setBatchSize(String value) { batchSize = toInt(value, batchSize); }
    public void setFetchLimit(String value) { fetchLimit = toInt(value, fetchLimit); }
    public void setRetryLimit(String value) { retryLimit = toInt(value, retryLimit); }
    public void setValidateResults(String value) { validateResults = toBoolean(value); }
    public void setUpdateTracking(String value) { updateTracking = toBoolean(value); }
    public void setUpdateRaceTime(String value) { updateRaceTime = toBoolean(value); }
    /**
     * These setter names differ from the fields they write: EnablePreResults sets
     * bibListBeforeStart, and the WC setters set containsSearch and openContainsSearch.
     */
    public void setEnablePreResults(String value) { bibListBeforeStart = toBoolean(value); }
    public void setEnableProfileId(String value) { enableProfileId = toBoolean(value); }
    public void setEnableWCSearch(String value) { containsSearch = toBoolean(value); }
    public void setEnableLiveWCSearch(String value) { openContainsSearch = toBoolean(value); }
    public void setAutoSearch(String value) { enableAutoSearch = toBoolean(value); }
    public void setEnableLiveAutoSearch(String value) { enableLiveAutoSearch = toBoolean(value); }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeIntArray(new int[] { refreshInterval, reloadInterval, fastReloadInterval, mapReloadInterval, mapRefreshInterval, mapFastReloadInterval,
                minVersionCode, cacheKey, mainEventId, topResults, maxTopResults, batchSize, searchRecords, minSearchChars, fetchLimit, retryLimit });
        out.writeBooleanArray(new boolean[] { validateResults, updateTracking, updateRaceTime, bibListBeforeStart,
                enableProfileId, containsSearch, openContainsSearch, enableAutoSearch, enableLiveAutoSearch, liveMode });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Settings> CREATOR = new Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };
}
