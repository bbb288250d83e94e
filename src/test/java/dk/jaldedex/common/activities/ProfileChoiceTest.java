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

import app.res.ResourceIds;
import app.results.ResultEntry;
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
    private static UserProfile chosen(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("dk.jaldedex.profile");
    }

    @Test
    public void spectatorIsStoredWithRoleOne() {
        SimpleProfileSelectActivity choice = Screens.start(SimpleProfileSelectActivity.class, new Intent());
        choice.onSpectatorButtonClick(null);
        assertEquals(1, chosen(choice).role);
        assertEquals(1, UserProfile.loadOrCreate(App.getConfig().defaultId).role);
    }

    @Test
    public void participantFindsTheirEntryAndGetsTheirHomeMessage() {
        SimpleProfileSelectActivity choice = Screens.start(SimpleProfileSelectActivity.class, new Intent());
        choice.onParticipantButtonClick(null);
        Intent search = shadowOf(choice).getNextStartedActivity();
        assertEquals(SearchProfileActivity.class.getName(), search.getComponent().getClassName());

        SearchProfileActivity profiles = Screens.start(SearchProfileActivity.class, search);
        ((EditText) profiles.findViewById(ResourceIds.searchText)).setText("Fri");
        Screens.settle();
        assertEquals(2, profiles.adapter.getCount());
        assertEquals("Laura Friis", ((ResultEntry) profiles.adapter.getItem(0)).getFullName());

        profiles.onItemClick(null, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        UserProfile profile = chosen(profiles);
        assertEquals(2, profile.role);

        MainActivity home = Screens.home(profile, new Intent());
        assertEquals("Well done, Laura!", ((TextView) home.findViewById(ResourceIds.textline1)).getText().toString());
    }

    @Test
    public void fewerThanThreeCharactersDoNotSearch() {
        App.loadEvents();
        SearchProfileActivity profiles = Screens.start(SearchProfileActivity.class,
                new Intent().putExtra("dk.jaldedex.event_id", App.getConfig().defaultId));
        ((EditText) profiles.findViewById(ResourceIds.searchText)).setText("Fr");
        Screens.settle();
        assertEquals(0, profiles.adapter.getCount());
        assertNull(androidx.loader.app.LoaderManager.getInstance(profiles).getLoader(0));
    }
}
