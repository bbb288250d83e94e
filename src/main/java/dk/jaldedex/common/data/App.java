package dk.jaldedex.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.results.EventData;

/*
 * The app's global state and helpers, set up by the Application when the process starts.
 */
public final class App {
    public static Context context;
    public static String packageName;
    public static EventData currentEvent;

    public static void init(Context application) {
        context = application;
        packageName = application.getPackageName();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static boolean getBoolean(int resId) {
        return context.getResources().getBoolean(resId);
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
