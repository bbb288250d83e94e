package dk.jaldedex.common.data;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/*
 * The Application: sets up the app's global state and Firebase when the process starts.
 */
public class BeaconApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        App.init(this);
        FirebaseApp.initializeApp(this);
    }
}
