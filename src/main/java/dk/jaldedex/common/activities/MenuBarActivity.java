/*
 * Shows the current event's menu as a list and opens the screen each menu entry asks for. onCreate
 * takes the event from App.currentEvent or, failing that, looks up App.getEventId() in
 * App.eventList and caches the result back into App.currentEvent. It then fills the list through
 * MenuBarListAdapter and loads the event's menu logo if there is one. onItemClick reads the tapped
 * entry's type and does one of three things: it starts an in-app activity with the entry's title,
 * URL and key as extras, hands the URL to an external viewer, or shows an error alert.
 */
package dk.jaldedex.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;

import app.results.EventData;
import app.results.EventList;
import app.results.ImageLoader;
import app.results.MenuItem2;

import dk.jaldedex.common.adapters.MenuBarListAdapter;
import dk.jaldedex.common.data.App;

import app.metrics.AnalyticsTracker;

import util.StringUtils;

import java.util.Objects;

public class MenuBarActivity extends BaseDrawerActivity implements AdapterView.OnItemClickListener
{
    /**
     * Set in onCreate; the list adapter and the logo both read from it.
     */
    public EventData event;

    public ListView listView;
    public MenuBarListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.menu_bar_list);
        setScreenTitle(StringIds.events_info_title);
        try {
            EventList eventList = App.eventList;
            event = App.currentEvent;
            if (event == null) {
                // The found event is stored back on App, so later screens reuse it without another
                // lookup.
                event = eventList.findById(App.getEventId());
                App.currentEvent = event;
            }
            // A missing event, like a null eventList, raises a NullPointerException that the catch
            // below turns into an early return. The screen is then left without a list or click
            // handler.
            Objects.requireNonNull(event, "Invalid event data");
        }
        catch (NullPointerException ex) {
            return;
        }
        listView = (ListView) findViewById(ResourceIds.list);
        adapter = new MenuBarListAdapter(this, event);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // An empty menuLogo means no logo is loaded, and the logo view keeps whatever the layout
        // gives it.
        if (event.menuLogo.length() > 0) {
            String url = event.menuLogo;
            final ImageView imageView = (ImageView) findViewById(ResourceIds.logo);
            ImageLoader imageLoader = new ImageLoader(getApplicationContext(), 320, 320, false);
            imageLoader.displayImage(url, null, 0, imageView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem2 menuItem = (MenuItem2) adapter.getItem(position);

        if (menuItem != null) {
            Intent intent;
            String title = menuItem.title;
            // Types are compared ignoring case, so "Results" and "RESULTS" both open the results
            // screen.
            if (menuItem.type.equalsIgnoreCase("results")) {
                intent = new Intent(this, ResultActivity.class);
                intent.putExtra(Intent.EXTRA_TITLE, title);
            }
            else if (menuItem.type.equalsIgnoreCase("info")) {
                intent = new Intent(getApplicationContext(), InfoActivity.class);
                intent.putExtra(Intent.EXTRA_TITLE, title);
                intent.putExtra("info_data_url", menuItem.url);
            }
            else if (menuItem.type.equalsIgnoreCase("social")) {
                intent = new Intent(getApplicationContext(), SocialActivity.class);
                intent.putExtra(Intent.EXTRA_TITLE, title);
                intent.putExtra("social_data_url", menuItem.url);
            }
            else if (menuItem.type.equalsIgnoreCase("webview")) {
                // The web view screen gets the title twice, as its title and as the page id, along
                // with the entry's URL and key.
                intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("dk.jaldedex.title", title);
                intent.putExtra("dk.jaldedex.url_string", menuItem.url);
                intent.putExtra("dk.jaldedex.config", menuItem.key);
                intent.putExtra("dk.jaldedex.page_id", title);
            }
            else if (menuItem.type.equalsIgnoreCase("browser") || menuItem.type.equalsIgnoreCase("safari")) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.url));
                startActivity(sendIntent);
                AnalyticsTracker.logScreenView("Browser", "Browser", "Browser",
                        StringUtils.getDomain(menuItem.url), menuItem.title);
                return;
            }
            else {
                showAlert(StringIds.app_unknown_error_alert_title,
                        StringIds.app_unknown_error_alert_message, "app_unknown_error_alert");
                return;
            }
            // Each in-app screen opened here starts with the navigation drawer extra set to false
            // and a fade-in transition.
            intent.putExtra("dk.jaldedex.navigation.drawer", false);
            startActivity(intent);
            overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
        }
        else {
            showAlert(StringIds.app_unknown_error_alert_title,
                    StringIds.app_unknown_error_alert_message, "app_unknown_error_alert");
            return;
        }
    }
}
