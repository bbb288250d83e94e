package dk.jaldedex.ultimatelive;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.metrics.RemoteConfigHelper;
import app.ui.EventListFragment;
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

    /** Picks the running night run from the event list, as a user does. */
    public static void openRunningEvent() {
        EventListActivity list = Screens.start(EventListActivity.class, new Intent());
        for (Fragment f : list.getSupportFragmentManager().getFragments())
            if (f instanceof EventListFragment && ((EventListFragment) f).eventListType == 0)
                ((EventListFragment) f).onItemClick(null, null, 0, 0);
    }
}
