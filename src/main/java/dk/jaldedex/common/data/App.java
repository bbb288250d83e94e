/*
 * Keeps process-wide static state (the application context, package name, chosen event, event list
 * and a pending dynamic link) with helpers that read resources and the default shared preferences.
 * init must run before any other member, because every helper goes through `context`. The content
 * config is parsed with a SAX reader on first use and then cached. The event list is loaded on
 * demand the same way. Each reader uses the downloaded file when AppConfig.openFile returns a
 * stream, else the raw resource the app ships with. A parse failure leaves an empty AppConfig or
 * EventList instead of throwing.
 */
package dk.jaldedex.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.res.RawResources;
import app.res.StringIds;
import app.results.AppConfig;
import app.results.Checkpoint;
import app.results.DataParser;
import app.results.EventData;
import app.results.EventList;
import app.results.EventXmlParser;

import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/*
 * The app's global state and helpers, set up by the Application when the process starts.
 */
public final class App {
    public static Context context;
    public static String packageName;
    public static EventData currentEvent;
    public static EventList eventList;
    public static PendingDynamicLinkData pendingData;
    private static AppConfig config;

    public static void init(Context application) {
        context = application;
        packageName = application.getPackageName();
        // Clearing the cache makes the next getConfig call parse config.xml again, so a process
        // never keeps a config from an earlier init.
        config = null; // read again for this process
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static boolean getBoolean(int resId) {
        return context.getResources().getBoolean(resId);
    }

    public static Locale getLocale() {
        // The string resource holds a language code, which becomes the Locale's language with no
        // country.
        return new Locale(getString(StringIds.app_language));
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // The content configuration: the downloaded config.xml, else the one the app ships with
    public static AppConfig getConfig() {
        // Both a parsed config and the empty fallback are cached, so a failed parse is not retried
        // until init clears the field.
        if (config == null) {
            try {
                InputStream in = AppConfig.openFile(context, "config.xml");
                XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
                reader.setContentHandler(new EventXmlParser());
                // A null stream from openFile means no downloaded copy exists, so the bundled
                // config_data resource is parsed instead.
                reader.parse(new InputSource(in != null ? in : context.getResources().openRawResource(RawResources.config_data)));
                // The result is taken from a static field of EventXmlParser after parsing, not
                // from the handler instance passed to the reader.
                config = EventXmlParser.config;
            } catch (Exception e) {
                e.printStackTrace();
                config = new AppConfig();
            }
        }
        return config;
    }

    // The event of the config the user chose (0 until the home screen has chosen one)
    public static int getConfigId() {
        // The same key is written by setConfigId, and 0 is returned until a value has been stored.
        return getPreferences().getInt("dk.jaldedex.config_id", 0);
    }

    public static void setConfigId(int configId) {
        getPreferences().edit().putInt("dk.jaldedex.config_id", configId).apply();
    }

    // The config's entry for the chosen event: its title and logo
    public static Checkpoint getLanguage() {
        // Looks up the item for the stored config id in the cached config, parsing the config
        // first if needed.
        return getConfig().findItem(getConfigId());
    }

    public static void setOverlayImageUrl(String url) {
        getPreferences().edit().putString("dk.jaldedex.default_image_url", url).apply();
    }

    public static void setProfileToken(String token) {
        getPreferences().edit().putString("dk.jaldedex.profile_token", token).apply();
    }

    // The app's own event list (event.xml, downloaded with the content)
    public static void loadEvents() {
        try {
            InputStream in = AppConfig.openFile(context, "event.xml");
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            DataParser parser = new DataParser();
            reader.setContentHandler(parser);
            reader.parse(new InputSource(in != null ? in : context.getResources().openRawResource(RawResources.event_data)));
            // The event list is whatever the DataParser built while the reader walked the
            // document.
            eventList = parser.data;
        } catch (Exception e) {
            e.printStackTrace();
            eventList = new EventList();
        }
    }

    public static void selectEvent(int eventId) {
        if (eventList == null)
            loadEvents();
        // Selecting an event before anything was loaded triggers loadEvents, so eventList is never
        // null here.
        currentEvent = eventList.findById(eventId);
    }

    public static int getEventId() {
        // Returns 0 while no event is selected.
        return currentEvent != null ? currentEvent.eventId : 0;
    }
}
