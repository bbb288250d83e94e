/*
 * Drives the calendar, program, info and web-view screens under Robolectric on a 360dp-wide
 * screen. Each screen is started through Screens.start with its content XML file name as an extra.
 * The list fragment is then read back from the fragment manager and a row click is simulated. Each
 * test checks the intent the activity started, either as a component class name or as an action
 * plus data string built by started. The web-view test calls the shadow's WebViewClient directly
 * to check which URLs stay in the view and which leave as ACTION_VIEW intents.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.metrics.RemoteConfigHelper;
import app.res.ResourceIds;
import app.results.MenuItem2;
import app.ui.CalendarListFragment;
import app.ui.InfoListFragment;
import app.ui.ProgramListFragment;
import dk.jaldedex.ultimatelive.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Calendar, schedule, info pages and the web view, built from the app's content XML. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ContentScreensTest {

    @Before
    public void setUp() {
        // Runs before every test, so each screen starts with remote config already initialised.
        RemoteConfigHelper.initRemoteConfig();
    }

    /**
     * Returns the first fragment of the requested type among those held by the activity's support
     * fragment manager. When none is attached it fails the test with an AssertionError naming the
     * type, rather than returning null.
     */
    private static <T extends Fragment> T first(androidx.fragment.app.FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f))
                return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /**
     * Describes the activity's next started intent as one string: the target class name for an
     * explicit intent, otherwise the action and the data string joined by a space. Reading the
     * intent consumes it, so a second call sees the one after. If nothing was started the shadow
     * returns null and this call throws.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void calendarOpensTheDetailWhoseRegisterButtonUsesTheEventId() {
        CalendarActivity calendar = Screens.start(CalendarActivity.class, new Intent().putExtra("program.xml", "program.xml"));
        CalendarListFragment list = first(calendar, CalendarListFragment.class);
        // Row 0 is kept so the detail screen's title and register link can be compared with that
        // item's own fields.
        MenuItem2 expo = (MenuItem2) list.adapter.getItem(0);
        list.onItemClick(null, null, 0, 0);
        Intent detailIntent = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CalendarDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        // The captured intent is passed unchanged to a new CalendarDetailActivity, so the detail
        // screen gets exactly the extras the list put in.
        CalendarDetailActivity detail = Screens.start(CalendarDetailActivity.class, detailIntent);
        assertEquals(expo.title, ((TextView) detail.findViewById(ResourceIds.event_title)).getText().toString());
        detail.findViewById(ResourceIds.event_register_button).performClick();
        assertEquals(Intent.ACTION_VIEW + " http://localhost:8089/web/signup.html?event=" + expo.globalId, started(detail));

        // An empty global id is a separate case: the item goes in directly under the calendar item
        // extra, and the register button must come up disabled.
        expo.globalId = "";
        detail = Screens.start(CalendarDetailActivity.class, new Intent().putExtra("dk.jaldedex.calendar_item", expo));
        assertFalse(detail.findViewById(ResourceIds.event_register_button).isEnabled());
    }

    @Test
    public void scheduleRowOpensItsLinkInTheWebView() {
        ProgramActivity schedule = Screens.start(ProgramActivity.class, new Intent().putExtra("program.xml", "program.xml"));
        ProgramListFragment list = first(schedule, ProgramListFragment.class);
        // onItemClick is called directly with a null parent and view; position 0 is the first row
        // of the program list.
        list.onItemClick(null, null, 0, 0);
        assertEquals(WebViewActivity.class.getName(), started(schedule));
    }

    @Test
    public void infoPagesOpenByTheirType() {
        InfoActivity info = Screens.start(InfoActivity.class, new Intent().putExtra("info.xml", "info.xml"));
        InfoListFragment list = first(info, InfoListFragment.class);
        list.onItemClick(null, null, 0, 0);
        assertEquals(WebViewActivity.class.getName(), started(info));
        // Position 1 is a page of another type, which leaves the app as a VIEW intent instead of
        // opening the in-app web view.
        list.onItemClick(null, null, 1, 0);
        assertEquals(Intent.ACTION_VIEW + " http://localhost:8089/web/parking.html", started(info));
    }

    @Test
    public void webViewKeepsItsHostsAndSendsOthersOut() {
        // The config extra is a comma-separated list. Links to the host named by "base" stay in
        // the view, and the "urlpar" pair is appended to those links, as the asserts below show.
        WebViewActivity web = Screens.start(WebViewActivity.class, new Intent()
                .putExtra("dk.jaldedex.url_string", "http://localhost:8089/web/course.html?w=[width]")
                .putExtra("dk.jaldedex.config", "base:example.org,urlpar:app=1,reframe"));
        WebView view = web.findViewById(ResourceIds.webView);
        // The [width] placeholder is filled with the screen width from the 360dp qualifier, giving
        // w=360.
        assertEquals("http://localhost:8089/web/course.html?w=360", shadowOf(view).getLastLoadedUrl());

        // A true return means the client handled the URL itself; a link to the base host loads in
        // the same view with app=1 appended as its query.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/map"));
        assertEquals("http://example.org/map?app=1", shadowOf(view).getLastLoadedUrl());
        // Three other kinds of link go out as ACTION_VIEW intents: other hosts, PDF files (even on
        // the starting host) and mailto links.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.net/page");
        assertEquals(Intent.ACTION_VIEW + " http://other.net/page", started(web));
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost:8089/web/map.pdf");
        assertEquals(Intent.ACTION_VIEW + " http://localhost:8089/web/map.pdf", started(web));
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:info@example.org");
        assertEquals(Intent.ACTION_VIEW + " mailto:info@example.org", started(web));
    }
}
