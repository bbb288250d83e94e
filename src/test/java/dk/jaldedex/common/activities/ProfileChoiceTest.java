/*
 * Tests the first-start choice of user profile: the spectator button, and the participant path
 * from the home screen through the profile search to a confirmed entry. chosen reads the profile
 * an activity returned with RESULT_OK. The runner test then goes back to the home screen with
 * Screens.back and checks the personal message and the end drawer's rows. The last test checks
 * that a query under three characters starts no loader.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import app.res.ResourceIds;
import app.results.UserProfile;
import dk.jaldedex.common.data.App;
import dk.jaldedex.ultimatelive.MainActivity;
import dk.jaldedex.ultimatelive.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dk.jaldedex.ultimatelive.ServerTest;

/** The first start's choice: spectator, or a participant who finds their own entry. */
@RunWith(RobolectricTestRunner.class)
public class ProfileChoiceTest extends ServerTest {
    /**
     * Asserts that the activity finished with RESULT_OK and returns the UserProfile parcelled
     * under the profile extra.
     */
    private static UserProfile chosen(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("dk.jaldedex.profile");
    }

    @Test
    public void spectatorIsStoredWithRoleOne() {
        SimpleProfileSelectActivity choice = Screens.start(SimpleProfileSelectActivity.class, new Intent());
        choice.onSpectatorButtonClick(null);
        assertEquals(1, chosen(choice).role);
        // The choice is also stored: loading the profile for the main event gives role 1 again.
        assertEquals(1, UserProfile.loadOrCreate(App.getConfig().mainEventId).role);
    }

    @Test
    public void runnerChosenAtTheStartGetsTheirHomeMessageAndTheirDrawerRows() {
        MainActivity home = Screens.home(null, new Intent());
        SimpleProfileSelectActivity choice = Screens.next(home, SimpleProfileSelectActivity.class);
        Screens.tap(choice, "I am running");
        SearchProfileActivity profiles = Screens.next(choice, SearchProfileActivity.class);
        ((EditText) profiles.findViewById(ResourceIds.searchText)).setText("Fri");
        Screens.settle();
        assertEquals(2, profiles.adapter.getCount());
        Screens.tap(profiles, "Laura Friis");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals(2, chosen(profiles).role);
        // Each screen's result is handed back to the screen that started it, in order, before the
        // home screen's message is read.
        Screens.back(profiles, choice);
        Screens.back(choice, home);
        assertEquals("Well done, Laura!", ((TextView) home.findViewById(ResourceIds.textline1)).getText().toString());

        // The drawer at the END edge holds the personal rows, each of which opens its own screen.
        Screens.openDrawer(home, GravityCompat.END);
        Screens.tap(home, "My result");
        assertEquals("Laura Friis", Screens.next(home, ParticipantActivity.class).participant.getFullName());
        Screens.openDrawer(home, GravityCompat.END);
        Screens.tap(home, "Share my result");
        Screens.next(home, ImageShareActivity.class);
    }

    @Test
    public void fewerThanThreeCharactersDoNotSearch() {
        App.loadEvents();
        SearchProfileActivity profiles = Screens.start(SearchProfileActivity.class,
                new Intent().putExtra("dk.jaldedex.event_id", App.getConfig().mainEventId));
        ((EditText) profiles.findViewById(ResourceIds.searchText)).setText("Fr");
        Screens.settle();
        assertEquals(0, profiles.adapter.getCount());
        // No loader with id 0 exists, so two characters never started a search at all, rather than
        // returning an empty result.
        assertNull(androidx.loader.app.LoaderManager.getInstance(profiles).getLoader(0));
    }
}
