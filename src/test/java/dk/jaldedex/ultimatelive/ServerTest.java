package dk.jaldedex.ultimatelive;

import android.content.Intent;

import androidx.core.view.GravityCompat;

import app.metrics.RemoteConfigHelper;
import dk.jaldedex.common.activities.EventListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import server.DataServer;

/** A test against the data server, with the app's Remote Config defaults in place. */
public abstract class ServerTest {
    /**
     * There is one server per test class, started before its first test and stopped after its
     * last. The port is fixed, so only one server can be listening at a time.
     */
    private static DataServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DataServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initRemoteConfig() {
        RemoteConfigHelper.initRemoteConfig();
    }

    /** The left drawer's Events on the home screen, as a user taps them. */
    public static EventListActivity openEvents(MainActivity home) {
        Screens.openDrawer(home, GravityCompat.START);
        // The drawer item must show exactly "Events".
        Screens.tap(home, "Events");
        return Screens.next(home, EventListActivity.class);
    }

    public static EventListActivity openEvents() {
        return openEvents(Screens.spectatorHome(new Intent()));
    }

    /** Taps the running night run in the event list; the list has started its results. */
    public static EventListActivity openRunningEvent() {
        EventListActivity list = openEvents();
        // This title must match an event in the server's data exactly.
        Screens.tap(list, "Aarhus City Night Run");
        return list;
    }
}
