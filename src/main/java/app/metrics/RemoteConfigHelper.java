package app.metrics;

import android.util.Base64;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dk.jaldedex.ultimatelive.R;

/*
 * Firebase Remote Config values, with the app's defaults in res/xml/remote_config_defaults.xml.
 */
public final class RemoteConfigHelper {

    public static void initRemoteConfig() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaultsAsync(R.xml.remote_config_defaults);
        config.fetchAndActivate();
    }

    public static String getRemoteString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public static int getRemoteInt(String key) {
        return (int) FirebaseRemoteConfig.getInstance().getLong(key);
    }

    // Keys and secrets are kept Base64-encoded in the config
    public static String decryptString(String key) {
        return new String(Base64.decode(getRemoteString(key), Base64.DEFAULT));
    }
}
