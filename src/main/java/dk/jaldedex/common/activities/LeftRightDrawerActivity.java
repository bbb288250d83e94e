/*
 * Adds a right-hand drawer with a profile menu to the drawer activities. onCreate decides whether
 * the right drawer is on, from an intent extra with a resource flag as the default, and loads the
 * stored user profile. setContentLayout then either locks that drawer closed and hides its button,
 * or loads the right menu for the profile's tags, fills the list and wires the avatar button to
 * open and close the drawer. Because setContentLayout reads fields set in onCreate, a subclass
 * must call super.onCreate before setting its layout.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.res.Bools;
import app.res.DrawableIds;
import app.res.RawResources;
import app.res.ResourceIds;
import app.results.MenuItem2;
import app.results.Section;
import app.results.UserProfile;

import dk.jaldedex.common.adapters.SimpleProfileDrawerListAdapter;
import dk.jaldedex.common.data.App;




/*
 * The drawer frame with both drawers: the menu on the left, the user's profile and its menu (rightmenu.xml) on the right.
 */
public class LeftRightDrawerActivity extends ProfileDrawerActivity {
    public boolean rightDrawerEnabled;
    /**
     * True only when the right drawer is on and the layout has the button.
     */
    public boolean hasAvatar;
    public UserProfile userProfile;
    /**
     * Both profile fields start as the same loaded profile; the menu, adapter and icon all read
     * currentProfile.
     */
    public UserProfile currentProfile;
    // The right drawer: its list, its adapter, its menu, and the button that opens it (showing the profile's role)
    public ListView rightDrawerList;
    public SimpleProfileDrawerListAdapter rightMenuAdapter;
    public Section rightMenu;
    public ImageButton avatarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A navigation.drawer extra overrides the config flag; ParticipantActivity's map button
        // passes false.
        rightDrawerEnabled = getIntent().getBooleanExtra("dk.jaldedex.navigation.drawer", getResources().getBoolean(Bools.config_enableRightDrawer));
        userProfile = currentProfile = UserProfile.loadOrCreate(App.getConfigId());
    }

    @Override
    public void setContentLayout(int contentId, int frameId) {
        super.setContentLayout(contentId, frameId);
        // Looked up by name so that layouts without the button still work; a null result is
        // handled below.
        avatarView = (ImageButton) findViewByName("right_drawer_button");
        hasAvatar = rightDrawerEnabled && avatarView != null;
        if (!rightDrawerEnabled) {
            // Locking it closed also stops the user swiping it open from the end edge.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
            if (avatarView != null)
                avatarView.setVisibility(View.INVISIBLE);
            return;
        }
        rightDrawerList = findViewById(ResourceIds.right_drawer);
        rightMenu = loadRightMenu();
        // The adapter gets the menu at construction and again through reload, this time with the
        // app's language.
        rightMenuAdapter = new SimpleProfileDrawerListAdapter(this, rightMenu, currentProfile);
        rightMenuAdapter.reload(rightMenu, App.getLanguage(), currentProfile);
        rightDrawerList.setAdapter(rightMenuAdapter);
        rightDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = rightMenuAdapter.getItem(position);
                // Only MenuItem2 rows respond to a tap; any other item is ignored.
                if (item instanceof MenuItem2) {
                    // Closed without animation before the item is logged and opened.
                    drawerLayout.closeDrawer(GravityCompat.END, false);
                    logSelection("profile_menu_item", position, (MenuItem2) item);
                    openMenuItem((MenuItem2) item);
                }
            }
        });
        if (hasAvatar) {
            // Role 2 shows the profile icon, and any other role shows the spectator icon.
            avatarView.setImageResource(currentProfile.role == 2 ? DrawableIds.ic_profile : DrawableIds.ic_spectator);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.END))
                        drawerLayout.closeDrawer(GravityCompat.END, true);
                    else
                        drawerLayout.openDrawer(GravityCompat.END);
                }
            });
        }
    }

    public Section loadRightMenu() {
        return loadMenuSection("rightmenu.xml", RawResources.rightmenu_data, getLanguageTag());
    }

    // The tags that select the content rows for this user
    public String getLanguageTag() {
        // Example: with Google services available the tag is "google," followed by the role name;
        // without them it is just the role name.
        return (isGoogleServicesAvailable(false) ? "google," : "") + currentProfile.getRoleName();
    }

    // A row of type "injurymap" links to the injury-map app
    public void showInjuryMapDialog(MenuItem2 item) {
        // Opens the row's url in whichever app handles it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
    }
}
