package dk.jaldedex.ultimatelive;

import android.content.Intent;

import app.metrics.RemoteConfigHelper;
import dk.jaldedex.common.activities.EventListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import server.DataServer;

/** A test against the data server, with the app's Remote Config defaults in place. */
public abstract class ServerTest {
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

    /** Taps the running night run in the event list, as a user does; the list has started its results. */
    public static EventListActivity openRunningEvent() {
        EventListActivity list = Screens.start(EventListActivity.class, new Intent());
        Screens.tap(list, "Aarhus City Night Run");
        return list;
    }
}
