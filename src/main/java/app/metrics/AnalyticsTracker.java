/*
 * Sends the app's analytics events to Firebase Analytics through one shared static instance, which
 * stays null until code outside this class assigns it. Until then, every logging call does nothing
 * and isEnabled returns false. Each public logX method fixes an event name and passes alternating
 * keys and values to log, which packs them into a Bundle of strings. Optional events are gated by
 * isEnabled, which tests a bit mask read from an integer resource.
 */
package app.metrics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import dk.jaldedex.common.data.App;
import dk.jaldedex.ultimatelive.R;

/*
 * The app's analytics events, sent to Firebase Analytics once the home screen has set it up.
 */
public final class AnalyticsTracker {
    /**
     * Null until assigned elsewhere; log, setUserProperty and isEnabled all check it, so calls
     * made before then are dropped rather than queued.
     */
    public static FirebaseAnalytics analytics;
    public static String trackerName = "firebase";

    // Whether the optional event (a bit of the analytics_events setting) is logged
    public static boolean isEnabled(int event) {
        // The resource is a bit mask: with a mask of 5 (binary 101), event 4 gives 5 & 4 = 4, so
        // true, while event 2 gives 0, so false.
        return analytics != null && (App.context.getResources().getInteger(R.integer.analytics_events) & event) != 0;
    }

    private static void log(String name, String... keysAndValues) {
        if (analytics == null)
            return;
        Bundle params = new Bundle();
        // Keys and values are taken in pairs; the loop runs only while a full pair remains, so an
        // odd trailing key with no value is dropped.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            params.putString(keysAndValues[i], keysAndValues[i + 1]);
        analytics.logEvent(name, params);
    }

    public static void logScreenView(String screenName, String screenClass, String contentType, String itemId, String itemName) {
        log("screen_view", "screen_name", screenName, "screen_class", screenClass, "content_type", contentType,
                "item_id", itemId, "item_name", itemName);
    }

    public static void logSelectContent(String contentType, String itemId, String itemName) {
        log("select_content", "content_type", contentType, "item_id", itemId, "item_name", itemName);
    }

    public static void logSelectItem(String listId, String itemId, String itemName) {
        log("select_item", "item_list_id", listId, "item_id", itemId, "item_name", itemName);
    }

    public static void logEvent(String name, String itemId, String itemName) {
        log(name, "item_id", itemId, "item_name", itemName);
    }

    public static void logMedia(String category, String action, double seconds, String videoId, String title) {
        // The media category itself becomes the event name, and the position in seconds is sent as
        // text, e.g. 12.5 becomes "12.5".
        log(category, "action", action, "position", String.valueOf(seconds), "item_id", videoId, "item_name", title);
    }

    public static void logSearch(String contentType, String term) {
        log("search", "content_type", contentType, "search_term", term);
    }

    /**
     * The arguments come in as value then name and are passed to Firebase the other way round.
     */
    public static void setUserProperty(String value, String name) {
        if (analytics != null)
            analytics.setUserProperty(name, value);
    }
}
