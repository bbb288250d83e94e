/*
 * Builds the common screen frame: setContentLayout puts a page's content into a frame layout with
 * a toolbar and, when enabled, a left drawer whose rows come from a parsed menu file. onCreate
 * must run first, because it sets leftDrawerEnabled, which setContentLayout reads. A tapped drawer
 * row goes through openMenuItem to createIntentFor, which maps the row's type to an activity or a
 * browser intent. Page views are logged on resume, using the screen name and page id that those
 * intents may carry.
 */
package dk.jaldedex.common.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.metrics.AnalyticsTracker;
import app.res.AnimRes;
import app.res.Bools;
import app.res.LayoutRes;
import app.res.RawResources;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.AppConfig;
import app.results.ContentXmlHandler;
import app.results.MenuItem2;
import app.results.Section;

import dk.jaldedex.common.adapters.DrawerListAdapter;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/*
 * An activity in the drawer frame: a toolbar, the content, and the left drawer with the menu (menu.xml).
 */
public class BaseDrawerActivity extends BaseActivity {
    public DrawerLayout drawerLayout;
    public ListView leftDrawerList;
    public DrawerListAdapter leftDrawerAdapter;
    public Section leftDrawerMenu;
    public boolean leftDrawerEnabled;
    // Log the page view when the activity resumes (cleared by pages that log their own selection)
    public boolean trackOnResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extra overrides the app's config flag, so one screen can hide the drawer even
        // when the app enables it; the config value applies only when the extra is absent.
        leftDrawerEnabled = getIntent().getBooleanExtra("dk.jaldedex.navigation.drawer", getResources().getBoolean(Bools.config_enableLeftDrawer));
    }

    @Override
    public void setContentLayout(int layoutId) {
        setContentLayout(layoutId, LayoutRes.activity_drawer_left_right);
    }

    // The content layout inside the drawer frame layout
    public void setContentLayout(int contentId, int frameId) {
        // The frame must be set before the lookups below, because content_frame, toolbar,
        // drawer_layout and left_drawer are all found in it; the content is inflated and attached
        // inside content_frame.
        setContentView(frameId);
        getLayoutInflater().inflate(contentId, (android.view.ViewGroup) findViewById(ResourceIds.content_frame), true);
        Toolbar toolbar = findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(ResourceIds.drawer_layout);
        if (leftDrawerEnabled) {
            // The toggle puts the drawer icon on the toolbar and follows the drawer's open state;
            // syncState matches the icon to the current state at once. app_name serves as both
            // accessibility descriptions.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, StringIds.app_name, StringIds.app_name);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
            leftDrawerList = findViewById(ResourceIds.left_drawer);
            leftDrawerMenu = loadMenu();
            leftDrawerAdapter = new DrawerListAdapter(this, leftDrawerMenu);
            leftDrawerList.setAdapter(leftDrawerAdapter);
            // Only MenuItem2 rows respond; any other row object from the adapter is ignored. The
            // drawer closes without animation before the next screen starts.
            leftDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object item = leftDrawerAdapter.getItem(position);
                    if (item instanceof MenuItem2) {
                        drawerLayout.closeDrawer(GravityCompat.START, false);
                        logSelection("menu_item", position, (MenuItem2) item);
                        openMenuItem((MenuItem2) item);
                    }
                }
            });
        } else {
            // With the drawer off, locking it closed stops the user swiping it open, since no
            // toggle or list is set up.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        }
    }

    // The view with this id name, if the layout has one
    public View findViewByName(String name) {
        // getIdentifier returns 0 for an unknown name, so a missing id yields null rather than a
        // lookup of id 0.
        int id = getResources().getIdentifier(name, "id", getPackageName());
        return id != 0 ? findViewById(id) : null;
    }

    public void setScreenTitle(int titleId) {
        setTitleText(getString(titleId));
    }

    public void setTitleText(String title) {
        // Sets both the window title, which trackPage reads through getTitle, and the toolbar
        // title; the support action bar is null until setContentLayout installs the toolbar.
        setTitle(title);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    // The menu rows for the user's language and authentication
    public String getAuthentication() {
        // The returned tag is passed to loadMenuSection as the row filter: "google" when Play
        // services are available, otherwise an empty tag.
        return isGoogleServicesAvailable(false) ? "google" : "";
    }

    public Section loadMenu() {
        return loadMenuSection("menu.xml", RawResources.menu_data, getAuthentication());
    }

    // A drawer menu: the downloaded content file, else the raw one, with the rows for the language and these tags
    public Section loadMenuSection(String fileName, int rawId, String tags) {
        try {
            // Parsing fills ContentXmlHandler.content, a static field read right after parse, so
            // the result belongs to whichever parse ran last.
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            reader.setContentHandler(new ContentXmlHandler());
            // When AppConfig.openFile gives null, the bundled raw resource is parsed instead.
            InputStream in = AppConfig.openFile(this, fileName);
            reader.parse(new InputSource(in != null ? in : getResources().openRawResource(rawId)));
            return ContentXmlHandler.content.filterByQuery(getString(StringIds.app_language), tags).getSection(0);
        } catch (Exception e) {
            // Any exception while opening, parsing or filtering gives an empty Section, so the
            // drawer shows no rows instead of the screen failing.
            e.printStackTrace();
            return new Section();
        }
    }

    public void openMenuItem(MenuItem2 item) {
        Intent intent = createIntentFor(item);
        // The target screen receives the row's display title as EXTRA_TITLE; the fade_in and hold
        // pair replaces the default transition.
        intent.putExtra(Intent.EXTRA_TITLE, item.getDisplayTitle());
        startActivity(intent);
        overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
    }

    public Intent createIntentFor(MenuItem2 item) {
        try {
            // Types match case-insensitively and the first matching branch wins; a type with no
            // branch falls through to an empty Intent.
            if (item.type.equalsIgnoreCase("results")) {
                return new Intent(this, ResultActivity.class);
            } else if (item.type.equalsIgnoreCase("event_bar")) {
                return new Intent(this, ULEventsActivity.class);
            } else if (item.type.equalsIgnoreCase("event_list")) {
                return new Intent(this, EventListActivity.class);
            } else if (item.type.equalsIgnoreCase("my_events")) {
                return new Intent(this, MyEventsActivity.class);
            } else if (item.type.equalsIgnoreCase("training")) {
                // Training and schedule rows open the same ProgramActivity with different program
                // files; training also sets screen_name, which getScreenName uses for analytics.
                Intent intent = new Intent(this, ProgramActivity.class);
                intent.putExtra("program.xml", "training.xml");
                intent.putExtra("screen_name", "Training");
                return intent;
            } else if (item.type.equalsIgnoreCase("schedule")) {
                Intent intent = new Intent(this, ProgramActivity.class);
                intent.putExtra("program.xml", "program.xml");
                return intent;
            } else if (item.type.equalsIgnoreCase("calendar")) {
                Intent intent = new Intent(this, CalendarActivity.class);
                intent.putExtra("program.xml", "program.xml");
                return intent;
            } else if (item.type.equalsIgnoreCase("news")) {
                return new Intent(this, NewsActivity.class);
            } else if (item.type.equalsIgnoreCase("info")) {
                Intent intent = new Intent(this, InfoActivity.class);
                intent.putExtra("info.xml", "info.xml");
                return intent;
            } else if (item.type.equalsIgnoreCase("info_bar")) {
                Intent intent = new Intent(this, InfoBarActivity.class);
                intent.putExtra("info.xml", "info.xml");
                return intent;
            } else if (item.type.equalsIgnoreCase("map")) {
                Intent intent = new Intent(this, MapsActivity.class);
                intent.putExtra("enable_route_section", true);
                return intent;
            } else if (item.type.equalsIgnoreCase("map_select")) {
                return new Intent(this, MapBarActivity.class);
            } else if (item.type.equalsIgnoreCase("media")) {
                return new Intent(this, VideoActivity.class);
            } else if (item.type.equalsIgnoreCase("photo")) {
                // Built with the application context rather than the activity, with photo.xml as
                // the social feed file.
                Intent photoIntent = new Intent(getApplicationContext(), SocialActivity.class);
                photoIntent.putExtra("social.xml", "photo.xml");
                return photoIntent;
            } else if (item.type.equalsIgnoreCase("pace")) {
                return new Intent(this, PaceActivity.class);
            } else if (item.type.equalsIgnoreCase("share")) {
                Intent intent = new Intent(this, ImageShareActivity.class);
                intent.putExtra("dk.jaldedex.extra_share_type", 0);
                return intent;
            } else if (item.type.equalsIgnoreCase("social")) {
                return new Intent(this, SocialActivity.class);
            } else if (item.type.equalsIgnoreCase("shop")) {
                // Shop, banner, browser and safari rows all open item.url in an external viewer.
                // Each logs a Browser screen view when the intent is built, before it is started.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
                AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", item.getPageId(), item.title);
                return intent;
            } else if (item.type.equalsIgnoreCase("banner")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
                AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", item.getPageId(), item.title);
                return intent;
            } else if (item.type.equalsIgnoreCase("browser") || item.type.equalsIgnoreCase("safari")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
                AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", item.getPageId(), item.title);
                return intent;
            } else if (item.type.equalsIgnoreCase("webview")) {
                // The page id goes under the same extra key that getPageId reads.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("dk.jaldedex.title", item.getDisplayTitle());
                intent.putExtra("dk.jaldedex.config", item.key);
                intent.putExtra("dk.jaldedex.url_string", item.url);
                intent.putExtra("dk.jaldedex.page_id", item.getPageId());
                return intent;
            }
        } catch (Exception e) {
            // Any exception while building is rethrown unchecked with the row type in the message;
            // one example is Uri.parse on a null url.
            throw new RuntimeException("No Intent found for type: " + item.type, e);
        }
        return new Intent();
    }

    // Beacons need the location permission; asks for it (request code 1) when told to
    public boolean requestBeaconPermission(boolean request) {
        // Returns true at once when the permission is granted. With request set, it only opens the
        // system prompt and still returns false; the answer arrives later through
        // onRequestPermissionsResult with code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            return true;
        if (request)
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 1);
        return false;
    }

    public String getScreenName() {
        // The screen_name extra wins, e.g. "Training" from createIntentFor; otherwise the class's
        // simple name is used.
        String name = getIntent().getStringExtra("screen_name");
        return name != null ? name : getClass().getSimpleName();
    }

    public String getPageId() {
        String pageId = getIntent().getStringExtra("dk.jaldedex.page_id");
        return pageId != null ? pageId : "";
    }

    public void trackPage() {
        // Logs the screen name, the class name, the fixed type "Screen", the page id ("" without
        // the extra) and the current title.
        AnalyticsTracker.logScreenView(getScreenName(), getClass().getSimpleName(), "Screen", getPageId(), String.valueOf(getTitle()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, unless a subclass has
        // cleared trackOnResume.
        if (trackOnResume)
            trackPage();
    }
}
