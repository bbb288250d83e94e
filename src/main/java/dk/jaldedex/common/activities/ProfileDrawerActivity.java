/*
 * Adds a right-hand profile drawer beside the left navigation drawer of the base activity. Both
 * drawer menus are parsed from XML, from a stored file with a bundled raw resource as fallback,
 * and then filtered by app language and by an authentication string built from the saved member
 * profile. onCreate reads whether the right drawer is enabled, setContentLayout wires its list,
 * adapter and toggle button, and onResume reloads the profile before rebuilding both menus so the
 * filtering uses the current profile. The right drawer opens and closes from an image button and
 * from an options-menu item.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import app.metrics.AnalyticsTracker;
import metrics.MenuTinter;
import app.res.AnimRes;
import app.res.Bools;
import app.res.ColorResources;
import app.res.DrawableIds;
import app.res.MenuRes;
import app.res.RawResources;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.ContentXmlHandler;
import app.results.AppConfig;
import app.results.MenuItem2;
import app.results.Section;
import app.results.MemberProfile;
import util.StringUtils;

import dk.jaldedex.common.adapters.ProfileDrawerListAdapter;
import dk.jaldedex.common.data.App;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ProfileDrawerActivity extends BeaconActivity {

    /**
     * Loaded once when the activity is constructed and replaced with a fresh load on every
     * onResume.
     */
    public MemberProfile profile = MemberProfile.loadProfile();
    public boolean rightDrawerEnabled;

    public ListView rightDrawerList;
    public ImageButton rightDrawerButton;
    public ProfileDrawerListAdapter rightDrawerAdapter;
    public Section rightDrawerMenu;

    public Handler handler;

    @Override
    public String getAuthentication() {
        // Joins tokens with commas: "google," when Google services are available, then "profile"
        // or "profile,member" for a complete profile, depending on whether it has a company name.
        // For example, services present with a complete profile that has a company gives
        // "google,profile,member"; services present with an incomplete profile gives "google,";
        // neither gives "".
        return (
                isGoogleServicesAvailable(false)
                        ? "google,"
                        : ""
        )
                + (
                profile.isComplete()
                        ? (
                        StringUtils.isEmpty(profile.getCompanyName())
                                ? "profile"
                                : "profile,member"
                )
                        : ""
        );
    }

    @Override
    public Section loadMenu() {
        // Parses menu.xml opened through AppConfig, and if opening or parsing throws, parses the
        // bundled menu_data resource with the same reader instead. It then filters the static
        // ContentXmlHandler.content and returns its first section. Any exception, including one
        // from the fallback parse, is printed and null is returned.
        Section section = null;
        try {
            SAXParserFactory fac = SAXParserFactory.newInstance();
            SAXParser par = fac.newSAXParser();
            XMLReader reader = par.getXMLReader();
            // This local shadows the activity's Handler field of the same name.
            ContentXmlHandler handler = new ContentXmlHandler();
            reader.setContentHandler(handler);
            try {
                BufferedInputStream in = AppConfig.openFile(this, "menu.xml");
                reader.parse(new InputSource(in));
            } catch (Exception ex) {
                InputStream in = getResources().openRawResource(RawResources.menu_data);
                reader.parse(new InputSource(in));
            }
            String language = getString(StringIds.app_language);
            String authentication = getAuthentication();
            // The result is read from the static ContentXmlHandler.content field, not from the
            // local handler instance; section 0 is the one shown as the drawer menu.
            section = ContentXmlHandler.content.filterByQuery(language, authentication).getSection(0);
        } catch (Exception e) {
            System.out.println(e);
        }
        return section;
    }

    @Override
    public void setContentLayout(int articleId, int layout_id) {
        // The layout must be in place before the right-drawer views can be looked up.
        // rightDrawerEnabled is read here, so this must run after onCreate has set it.
        super.setContentLayout(articleId, layout_id);
        if (rightDrawerEnabled) {
            rightDrawerList = (ListView) findViewById(ResourceIds.right_drawer);
            rightDrawerMenu = loadRightMenu();
            rightDrawerAdapter = new ProfileDrawerListAdapter(this, rightDrawerMenu, profile);
            rightDrawerList.setAdapter(rightDrawerAdapter);
            rightDrawerList.setOnItemClickListener(new DrawerItemClickListener());
            // The button is looked up by name and may be absent from a layout, hence the null
            // checks in both branches.
            rightDrawerButton = (ImageButton) findViewByName("right_drawer_button");
            if (rightDrawerButton != null) {
                rightDrawerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // GravityCompat.END is the right-hand edge in left-to-right layouts, the
                        // side this drawer uses.
                        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                            drawerLayout.closeDrawer(GravityCompat.END, true);
                        } else {
                            drawerLayout.openDrawer(GravityCompat.END);
                        }
                    }
                });
                rightDrawerButton.setImageResource(DrawableIds.ic_profile);
            }
        } else {
            // With the drawer disabled, the button is made INVISIBLE, so it keeps its space in the
            // layout but cannot be seen or tapped.
            rightDrawerButton = (ImageButton) findViewByName("right_drawer_button");
            if (rightDrawerButton != null) {
                rightDrawerButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onProfileButtonClick(View view) {
        // A null or incomplete profile leads to the login screen; otherwise the profile view
        // screen opens. Both start for result with request code 100.
        if (profile == null || !profile.isComplete()) {
            Intent intent = new Intent(ProfileDrawerActivity.this, ProfileLoginActivity.class);
            // Passing false for this extra turns off the right drawer in the opened screen,
            // because onCreate reads this key as rightDrawerEnabled.
            intent.putExtra("dk.jaldedex.navigation.drawer", false);
            startActivityForResult(intent, 100);
            overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
            AnalyticsTracker.logSelectContent("profile_menu_item", "profile_login", "Login / Create Profile");
        } else {
            Intent intent = new Intent(ProfileDrawerActivity.this, ProfileViewActivity.class);
            intent.putExtra("dk.jaldedex.navigation.drawer", false);
            startActivityForResult(intent, 100);
            overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
            AnalyticsTracker.logSelectContent("profile_menu_item", "profile_view", "View Profile");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is reloaded first because both menu loads call getAuthentication, which
        // filters on this profile.
        profile = MemberProfile.loadProfile();
        if (leftDrawerEnabled) {
            // leftDrawerEnabled, leftDrawerMenu and leftDrawerAdapter belong to the superclass. A
            // failed load passes null to reload.
            Section navigation_menu_section = leftDrawerMenu = loadMenu();
            leftDrawerAdapter.reload(navigation_menu_section, App.getLanguage());
        }
        if (rightDrawerEnabled) {
            rightDrawerMenu = loadRightMenu();
            rightDrawerAdapter.reload(rightDrawerMenu, App.getLanguage(), profile);
        }
    }

    /**
     * Handles taps on right-drawer entries: it marks the entry checked, logs it and opens it at
     * once, while the drawer closes 500 ms later without animation.
     */
    public class DrawerItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Relies on the handler created in onCreate.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(GravityCompat.END, false);
                }
            }, 500);
            rightDrawerList.setItemChecked(position, true);
            MenuItem2 item = (MenuItem2) rightDrawerList.getAdapter().getItem(position);
            logSelection("profile_menu_item", position, item);
            openMenuItem(item);
        }

    }

    /**
     * Works like loadMenu, but reads rightmenu.xml with rightmenu_data as the fallback. It applies
     * the same language and authentication filter and returns null on any failure.
     */
    public Section loadRightMenu() {
        Section section = null;
        try {
            SAXParserFactory fac = SAXParserFactory.newInstance();
            SAXParser par = fac.newSAXParser();
            XMLReader reader = par.getXMLReader();
            ContentXmlHandler handler = new ContentXmlHandler();
            reader.setContentHandler(handler);
            try {
                BufferedInputStream in = AppConfig.openFile(this, "rightmenu.xml");
                reader.parse(new InputSource(in));
            } catch (Exception ex) {
                InputStream in = getResources().openRawResource(RawResources.rightmenu_data);
                reader.parse(new InputSource(in));
            }
            String language = getString(StringIds.app_language);
            String authentication = getAuthentication();
            section = ContentXmlHandler.content.filterByQuery(language, authentication).getSection(0);
        } catch (Exception e) {
            System.out.println(e);
        }
        return section;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extra overrides the default from the config_enableRightDrawer boolean
        // resource.
        rightDrawerEnabled = getIntent().getBooleanExtra("dk.jaldedex.navigation.drawer", getResources().getBoolean(Bools.config_enableRightDrawer));
        handler = new Handler();
    }

    /**
     * Inflates the right-drawer menu and tints it. The toggle item is hidden when the right drawer
     * is disabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.right_drawer_menu, menu);
        MenuTinter.tint(this, menu, ColorResources.actionBarTintColor);
        MenuItem item = menu.findItem(ResourceIds.action_right_drawer);
        if (item != null) {
            item.setVisible(rightDrawerEnabled);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Only the right-drawer toggle is handled here. Every item, including that one, still goes
        // to the superclass afterwards.
        switch (item.getItemId()) {
            case ResourceIds.action_right_drawer:
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END, true);
                } else {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
