/*
 * Exercises the home screen's start paths against the data server: the profile choice on first
 * start, the dashboard buttons and drawers, and the message shown for a stored profile. It also
 * covers intents from links and push extras, and the content download that follows a newer server
 * config. Most tests open the home screen through Screens.spectatorHome and check view text,
 * visibility, a dialog or the next started activity's class. Two tests work on model code
 * directly: the intent that createIntentFor picks for each menu type, and the Catalog filter by
 * tag and language.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;
import app.results.AppConfig;
import app.results.Catalog;
import app.results.Category;
import app.results.MenuItem2;
import dk.jaldedex.common.data.App;
import dk.jaldedex.ultimatelive.MainActivity;
import dk.jaldedex.ultimatelive.Screens;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dk.jaldedex.ultimatelive.ServerTest;

/** The start: the home dashboard, its drawers, the home message, deep links and the content update. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends ServerTest {
    /**
     * Reads the label of a dashboard feature button: the button is found by id, then its
     * main_button_text child.
     */
    private static String featureTitle(MainActivity home, int buttonId) {
        return ((TextView) home.findViewById(buttonId).findViewById(ResourceIds.main_button_text)).getText().toString();
    }

    @Test
    public void firstStartAsksWhoTheUserIs() {
        // With no stored profile, the home screen starts the profile selection at once.
        MainActivity home = Screens.home(null, new Intent());
        assertEquals(SimpleProfileSelectActivity.class.getName(), Screens.nextStarted(home));
    }

    @Test
    public void dashboardShowsButtonsCountdownAndOpensDrawerItems() {
        MainActivity home = Screens.spectatorHome(new Intent());
        assertEquals("Results", featureTitle(home, ResourceIds.feature_button1));
        assertEquals(View.VISIBLE, home.findViewById(ResourceIds.counter_container).getVisibility());

        // Scans the left drawer for the row titled News instead of assuming its position; rows
        // that are not MenuItem2 are passed over.
        for (int i = 0; i < home.leftDrawerAdapter.getCount(); i++) {
            Object row = home.leftDrawerAdapter.getItem(i);
            if (row instanceof MenuItem2 && ((MenuItem2) row).title.equals("News"))
                home.leftDrawerList.performItemClick(null, i, i);
        }
        assertEquals(NewsActivity.class.getName(), Screens.nextStarted(home));
    }

    @Test
    public void storedProfileGetsItsHomeMessage() {
        MainActivity home = Screens.spectatorHome(new Intent());
        assertEquals("Aarhus City Night Run", ((TextView) home.findViewById(ResourceIds.textline1)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(ResourceIds.overlay_message_container).getVisibility());
    }

    @Test
    public void deepLinksOpenTheScreenTheyName() {
        // A link carrying both eventid and onregid opens a participant; a push extra with only
        // eventid opens results; a page extra names a screen by key.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ultimatelive.dk/open?eventid=1002&onregid=7"));
        assertEquals(ParticipantActivity.class.getName(), Screens.nextStarted(Screens.spectatorHome(link)));

        Intent push = new Intent().putExtra("eventid", "1002");
        assertEquals(ResultActivity.class.getName(), Screens.nextStarted(Screens.spectatorHome(push)));

        Intent page = new Intent().putExtra("page", "calendar").putExtra("title", "Calendar");
        assertEquals(CalendarActivity.class.getName(), Screens.nextStarted(Screens.spectatorHome(page)));
    }

    @Test
    public void newerServerConfigDownloadsTheContentFiles() {
        App.getPreferences().edit().putString("config_pref_version", "999.1").commit(); // fewer digits: older
        AppConfig shipped = App.getConfig();
        // doInBackground is called directly, so the download runs synchronously on the test thread
        // and its result can be checked at once.
        AppConfig updated = shipped.new ConfigDownloadTask(App.context).doInBackground(shipped);
        assertTrue(updated.changed);
        // After the download, main.xml exists in the app's files directory and the stored version
        // has been replaced by the server's.
        assertTrue(new File(App.context.getFilesDir(), "main.xml").isFile());
        assertEquals("2026.1", App.getPreferences().getString("config_pref_version", ""));

        // A fresh home screen reads the downloaded content, which puts News on the second feature
        // button.
        assertEquals("News", featureTitle(Screens.spectatorHome(new Intent()), ResourceIds.feature_button2));
    }

    @Test
    public void sameConfigVersionChangesNothing() {
        AppConfig shipped = App.getConfig();
        // With the stored version left as shipped, the task reports no change and writes no
        // main.xml.
        assertTrue(!shipped.new ConfigDownloadTask(App.context).doInBackground(shipped).changed);
        assertTrue(!new File(App.context.getFilesDir(), "main.xml").exists());
    }

    @Test
    public void signupAndInjuryMapButtonsAskFirst() {
        MainActivity home = Screens.spectatorHome(new Intent());
        // Buttons 2 and 3 each show a dialog first; the first dialog is dismissed so that the
        // second check sees a new one.
        home.findViewById(ResourceIds.feature_button2).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(ResourceIds.feature_button3).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void menuTypesOpenTheirScreens() {
        MainActivity home = Screens.spectatorHome(new Intent());
        // Pairs of menu type and the activity class createIntentFor must target. The type is the
        // assertion message, so a failure names its case.
        String[][] cases = { { "results", ResultActivity.class.getName() }, { "event_list", EventListActivity.class.getName() },
                { "schedule", ProgramActivity.class.getName() }, { "photo", SocialActivity.class.getName() },
                { "map", MapsActivity.class.getName() }, { "webview", WebViewActivity.class.getName() } };
        for (String[] c : cases)
            assertEquals(c[0], c[1], home.createIntentFor(new MenuItem2(c[0], "T", "http://localhost/x", "")).getComponent().getClassName());
        // The "browser" type yields an ACTION_VIEW intent, and an unknown type yields an intent
        // with no component rather than null.
        Intent browser = home.createIntentFor(new MenuItem2("browser", "T", "http://localhost/x", ""));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(null, home.createIntentFor(new MenuItem2("unknown", "T", "", "")).getComponent());
    }

    @Test
    public void contentFilterKeepsRowsByTagAndFallsBackToTheFirstLanguage() {
        Catalog catalog = new Catalog();
        Category en = new Category();
        en.id = "en";
        app.results.Section group = new app.results.Section();
        app.results.SubSection section = new app.results.SubSection();
        // Three rows with filters "", "m" and "!m". Filtering by "m" keeps the untagged row and
        // the "m" row and drops "!m", which leaves two rows with "m" second.
        String[] tags = { "", "m", "!m" };
        for (String tag : tags) {
            MenuItem2 row = new MenuItem2("info", tag, "", "");
            row.filter = tag;
            section.rows.add(row);
        }
        group.items.add(section);
        en.sections.add(group);
        catalog.categories.add(en);

        // No "da" category exists, so findCategory falls back to the first one, "en".
        assertEquals(en, catalog.findCategory("da"));
        java.util.List<MenuItem2> kept = catalog.filterByQuery("en", "m").sections.get(0).getItem(0).rows;
        assertEquals(2, kept.size());
        assertEquals("m", kept.get(1).filter);
    }

    @Test
    public void configNeedingANewerAppShowsTheOldVersionAlert() throws Exception {
        // Reads the shipped config resource, raises AndroidVersion to 7 and writes the result as
        // config.xml in the files directory. Starting home with this config must then show the
        // alert.
        String config = new String(App.context.getResources().openRawResource(app.res.RawResources.config_data).readAllBytes(), "UTF-8")
                .replace("<AndroidVersion>1</AndroidVersion>", "<AndroidVersion>7</AndroidVersion>");
        try (java.io.OutputStream out = App.context.openFileOutput("config.xml", 0)) {
            out.write(config.getBytes("UTF-8"));
        }
        Screens.spectatorHome(new Intent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
