/*
 * Holds an event app's configuration: a version string, a main event id, a list of checkpoints and
 * the remote addresses of many content files, and lets it pass between Android components as a
 * Parcelable. ConfigDownloadTask fetches config.xml from one of two remotely configured addresses
 * and parses it into a new AppConfig. When that version is newer than the one stored in shared
 * preferences, it downloads each listed file into app-private storage under a fixed local name.
 * Only when every download succeeds is the new version saved and the process restarted.
 * clearCachedFiles removes those same local names, and findItem picks a checkpoint by id with
 * fallbacks.
 */
package app.results;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import app.metrics.DateUtils;
import app.metrics.RemoteConfigHelper;
import app.res.StringIds;

import dk.jaldedex.common.data.App;

import util.StringUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AppConfig implements Parcelable {
    public String version = "";
    public int minVersionCode = 0;
    /**
     * Id of the checkpoint that findItem falls back to when the requested id is absent.
     */
    public int mainEventId = 0;
    /**
     * Stays null until setVersionDate parses a date; it is written with writeValue, so a null
     * survives the parcel.
     */
    public Date versionDate = null;
    public String label = "";
    /**
     * Each field ending in File holds a remote address. ConfigDownloadTask downloads a non-empty
     * one to a fixed local name, for example mainFile to main.xml, and skips it when empty.
     */
    public String mainFile = "";
    public String menuFile = "";
    public String homeFile = "";
    public String rightMenuFile = "";
    public String trainingFile = "";
    public String programFile = "";
    public String newsFile = "";
    public String socialFile = "";
    public String extraFile = "";
    public String shareFile = "";
    public String miscFile = "";
    public String infoFile = "";
    public String eventFile = "";
    public String videoFile = "";
    public String mapFile = "";
    public String routeFile = "";
    public String annotationsFile = "";
    public String overlayFile = "";
    public String map1RouteFile = "";
    public String map2RouteFile = "";
    public String map3RouteFile = "";
    public String map4RouteFile = "";
    public String map5RouteFile = "";
    public String map1AnnotationsFile = "";
    public String map2AnnotationsFile = "";
    public String map3AnnotationsFile = "";
    public String map4AnnotationsFile = "";
    public String map5AnnotationsFile = "";
    public String map1ImageFile = "";
    public String map2ImageFile = "";
    public String map3ImageFile = "";
    public String map4ImageFile = "";
    public String map5ImageFile = "";
    public String stafetFile = "";
    /**
     * Checkpoints searched by findItem; the Parcel constructor appends into this already-created
     * list.
     */
    public List<Checkpoint> items = new ArrayList<Checkpoint>();

    /**
     * Set only when a newer config and all of its files were downloaded, and onPostExecute
     * restarts the app when it is true. It is not parcelled, so a copy rebuilt from a Parcel reads
     * false.
     */
    public boolean changed = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // Fields are written in a fixed order that the Parcel constructor must read back
        // identically. overlayFile, routeFile, annotationsFile and stafetFile follow mapFile here
        // rather than declaration order, so a new field must go at the same position in both
        // methods.
        parcel.writeString(version);
        parcel.writeInt(minVersionCode);
        parcel.writeInt(mainEventId);
        parcel.writeValue(versionDate);
        parcel.writeString(label);
        parcel.writeString(mainFile);
        parcel.writeString(menuFile);
        parcel.writeString(homeFile);
        parcel.writeString(rightMenuFile);
        parcel.writeString(trainingFile);
        parcel.writeString(programFile);
        parcel.writeString(newsFile);
        parcel.writeString(socialFile);
        parcel.writeString(extraFile);
        parcel.writeString(shareFile);
        parcel.writeString(miscFile);
        parcel.writeString(infoFile);
        parcel.writeString(eventFile);
        parcel.writeString(videoFile);
        parcel.writeString(mapFile);
        parcel.writeString(overlayFile);
        parcel.writeString(routeFile);
        parcel.writeString(annotationsFile);
        parcel.writeString(stafetFile);
        parcel.writeString(map1RouteFile);
        parcel.writeString(map2RouteFile);
        parcel.writeString(map3RouteFile);
        parcel.writeString(map4RouteFile);
        parcel.writeString(map5RouteFile);
        parcel.writeString(map1AnnotationsFile);
        parcel.writeString(map2AnnotationsFile);
        parcel.writeString(map3AnnotationsFile);
        parcel.writeString(map4AnnotationsFile);
        parcel.writeString(map5AnnotationsFile);
        parcel.writeString(map1ImageFile);
        parcel.writeString(map2ImageFile);
        parcel.writeString(map3ImageFile);
        parcel.writeString(map4ImageFile);
        parcel.writeString(map5ImageFile);
        parcel.writeList(items);
    }

    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel parcel) {
            return new AppConfig(parcel);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    public AppConfig(Parcel parcel) {
        version = parcel.readString();
        minVersionCode = parcel.readInt();
        mainEventId = parcel.readInt();
        // readValue needs a class loader to restore the Date, and a null written by writeToParcel
        // comes back as null.
        versionDate = (Date) parcel.readValue(Date.class.getClassLoader());
        label = parcel.readString();
        mainFile = parcel.readString();
        menuFile = parcel.readString();
        homeFile = parcel.readString();
        rightMenuFile = parcel.readString();
        trainingFile = parcel.readString();
        programFile = parcel.readString();
        newsFile = parcel.readString();
        socialFile = parcel.readString();
        extraFile = parcel.readString();
        shareFile = parcel.readString();
        miscFile = parcel.readString();
        infoFile = parcel.readString();
        eventFile = parcel.readString();
        videoFile = parcel.readString();
        mapFile = parcel.readString();
        overlayFile = parcel.readString();
        routeFile = parcel.readString();
        annotationsFile = parcel.readString();
        stafetFile = parcel.readString();
        map1RouteFile = parcel.readString();
        map2RouteFile = parcel.readString();
        map3RouteFile = parcel.readString();
        map4RouteFile = parcel.readString();
        map5RouteFile = parcel.readString();
        map1AnnotationsFile = parcel.readString();
        map2AnnotationsFile = parcel.readString();
        map3AnnotationsFile = parcel.readString();
        map4AnnotationsFile = parcel.readString();
        map5AnnotationsFile = parcel.readString();
        map1ImageFile = parcel.readString();
        map2ImageFile = parcel.readString();
        map3ImageFile = parcel.readString();
        map4ImageFile = parcel.readString();
        map5ImageFile = parcel.readString();
        // Checkpoints written by writeList are read back with Checkpoint's class loader into the
        // existing list.
        parcel.readList(items, Checkpoint.class.getClassLoader());
    }

    public AppConfig() {
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionDate(String text) {
        // Parses the text with DateUtils in the device's default time zone.
        versionDate = DateUtils.parseDate(text, TimeZone.getDefault());
    }

    /**
     * Deletes the locally stored config and content files under the same names that downloadFile
     * writes. deleteFile returns false for a name that does not exist, so this can run on an empty
     * cache.
     */
    public static void clearCachedFiles(Context context)
    {
        context.deleteFile("config.xml");
        context.deleteFile("main.xml");
        context.deleteFile("event.xml");
        context.deleteFile("home.xml");
        context.deleteFile("menu.xml");
        context.deleteFile("rightmenu.xml");
        context.deleteFile("training.xml");
        context.deleteFile("program.xml");
        context.deleteFile("post.xml");
        context.deleteFile("info.xml");
        context.deleteFile("news.xml");
        context.deleteFile("social.xml");
        context.deleteFile("share.xml");
        context.deleteFile("video.xml");
        context.deleteFile("map.xml");
        context.deleteFile("stafet.csv");
        context.deleteFile("route.csv");
        context.deleteFile("map1_route.csv");
        context.deleteFile("map2_route.csv");
        context.deleteFile("map3_route.csv");
        context.deleteFile("map4_route.csv");
        context.deleteFile("map5_route.csv");
        context.deleteFile("annotations.csv");
        context.deleteFile("map1_annotations.csv");
        context.deleteFile("map2_annotations.csv");
        context.deleteFile("map3_annotations.csv");
        context.deleteFile("map4_annotations.csv");
        context.deleteFile("map5_annotations.csv");
        context.deleteFile("map_overlay.png");
        context.deleteFile("map1_image.png");
        context.deleteFile("map2_image.png");
        context.deleteFile("map3_image.png");
        context.deleteFile("map4_image.png");
        context.deleteFile("map5_image.png");
    }

    // Compares dotted version numbers part by part, so 2026.10 is newer than 2026.9
    static int compareVersions(String version, String other) {
        String[] parts = version.split("\\."), others = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, others.length); i++) {
            // A missing part counts as "0": comparing "1.2" with "1.2.3" gives 0, 0, then 0 - 3 =
            // -3, so the result is negative. Only the sign matters to callers; the value is the
            // gap in the first differing part.
            int diff = StringUtils.toInt(i < parts.length ? parts[i] : "0") - StringUtils.toInt(i < others.length ? others[i] : "0");
            if (diff != 0)
                return diff;
        }
        return 0;
    }

    /**
     * Returns a buffered stream over an app-private file, or null when the file does not exist, so
     * callers must check for null. The caller owns the stream and must close it.
     */
    public static BufferedInputStream openFile(Context context, String fileName)
    {
        try {
            FileInputStream fis = context.openFileInput(fileName);
            return new BufferedInputStream(fis);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Looks up a checkpoint in three steps: an exact id match, then the checkpoint whose id equals
     * mainEventId, then the first item. With ids 4, 7, 9 and mainEventId 7, findItem(9) returns 9
     * and findItem(5) returns 7. With mainEventId 2 instead, findItem(5) returns the item with id
     * 4. An empty list gives null.
     */
    public Checkpoint findItem(int id)
    {
        Checkpoint firstItem = null;
        if (items.size() > 0)
        {
            for(Checkpoint item:items)
            {
                if (item.id == id)
                {
                    return item;
                }
            }
            if (items.size() > 0)
            {
                for(Checkpoint item:items)
                {
                    if (item.id == mainEventId)
                    {
                        return item;
                    }
                }
                firstItem = items.get(0);
            }
        }
        return firstItem;
    }

    /**
     * An inner, non-static class, so it is created from an AppConfig instance. It downloads and
     * parses off the main thread, then restarts the app afterwards when the config changed.
     */
    public class ConfigDownloadTask extends AsyncTask<AppConfig, Integer, AppConfig> {
        public Context context;

        public ConfigDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public AppConfig doInBackground(AppConfig ...configs) {
            // The first argument is the current config. Its version is the fallback when no
            // version has been stored yet, and it is the result whenever no newer config is
            // applied.
            AppConfig appConfig = configs != null ? configs[0] : null;
            try
            {
                // Both addresses save to config.xml; the second is tried only when the first
                // download fails.
                if(downloadFile(RemoteConfigHelper.getRemoteString("BL_CFG1_URL"),"config.xml") || downloadFile(RemoteConfigHelper.getRemoteString("BL_CFG2_URL"),"config.xml")) {
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    XMLReader xr = sp.getXMLReader();
                    xr.setContentHandler(new EventXmlParser());
                    BufferedInputStream in = openFile(context, "config.xml");
                    xr.parse(new InputSource(in));
                    // The parsed config is read from EventXmlParser's static config field after
                    // parse returns.
                    AppConfig config = EventXmlParser.config;
                    SharedPreferences pref = App.getPreferences();
                    // A version stored by an earlier successful update wins over the version of
                    // the config passed in.
                    String appVersion = pref.getString("config_pref_version", appConfig.version);
                    // Only a strictly newer remote version triggers the content downloads. An
                    // equal or older one falls through to return the current config.
                    if(compareVersions(config.version, appVersion) > 0) {
                        // Each listed file is tried even after an earlier one fails. result ends
                        // false if any download failed, while the files that did succeed are
                        // already replaced on disk.
                        boolean result = true;
                           if(config.mainFile.length() > 0 && !downloadFile(config.mainFile, "main.xml")) {
                            result = false;
                        }
                        if(config.menuFile.length() > 0 && !downloadFile(config.menuFile, "menu.xml")) {
                            result = false;
                        }
                        if(config.homeFile.length() > 0 && !downloadFile(config.homeFile, "home.xml")) {
                            result = false;
                        }
                        if(config.rightMenuFile.length() > 0 && !downloadFile(config.rightMenuFile, "rightmenu.xml")) {
                            result = false;
                        }
                        if(config.eventFile.length() > 0 && !downloadFile(config.eventFile, "event.xml")) {
                            result = false;
                        }
                        if(config.trainingFile.length() > 0 && !downloadFile(config.trainingFile, "training.xml")) {
                            result = false;
                        }
                        if(config.programFile.length() > 0 && !downloadFile(config.programFile, "program.xml")) {
                            result = false;
                        }
                        if(config.socialFile.length() > 0 && !downloadFile(config.socialFile, "social.xml")) {
                            result = false;
                        }
                        if(config.shareFile.length() > 0 && !downloadFile(config.shareFile, "share.xml")) {
                            result = false;
                        }
                        if(config.newsFile.length() > 0 && !downloadFile(config.newsFile, "news.xml")) {
                            result = false;
                        }
                        if(config.infoFile.length() > 0 && !downloadFile(config.infoFile, "info.xml")) {
                            result = false;
                        }
                        if(config.videoFile.length() > 0 && !downloadFile(config.videoFile, "video.xml")) {
                            result = false;
                        }
                        if(config.mapFile.length() > 0 && !downloadFile(config.mapFile, "map.xml")) {
                            result = false;
                        }
                        if(config.routeFile.length() > 0 && !downloadFile(config.routeFile, "route.csv")) {
                            result = false;
                        }
                        if(config.annotationsFile.length() > 0 && !downloadFile(config.annotationsFile, "annotations.csv")) {
                            result = false;
                        }
                        if(config.stafetFile.length() > 0 && !downloadFile(config.stafetFile, "stafet.csv")) {
                            result = false;
                        }
                        if(config.overlayFile.length() > 0 && !downloadFile(config.overlayFile, "map_overlay.png")) {
                            result = false;
                        }
                        if(config.map1RouteFile.length() > 0 && !downloadFile(config.map1RouteFile, "map1_route.csv")) {
                            result = false;
                        }
                        if(config.map2RouteFile.length() > 0 && !downloadFile(config.map2RouteFile, "map2_route.csv")) {
                            result = false;
                        }
                        if(config.map3RouteFile.length() > 0 && !downloadFile(config.map3RouteFile, "map3_route.csv")) {
                            result = false;
                        }
                        if(config.map4RouteFile.length() > 0 && !downloadFile(config.map4RouteFile, "map4_route.csv")) {
                            result = false;
                        }
                        if(config.map5RouteFile.length() > 0 && !downloadFile(config.map5RouteFile, "map5_route.csv")) {
                            result = false;
                        }
                        if(config.map1AnnotationsFile.length() > 0 && !downloadFile(config.map1AnnotationsFile, "map1_annotations.csv")) {
                            result = false;
                        }
                        if(config.map2AnnotationsFile.length() > 0 && !downloadFile(config.map2AnnotationsFile, "map2_annotations.csv")) {
                            result = false;
                        }
                        if(config.map3AnnotationsFile.length() > 0 && !downloadFile(config.map3AnnotationsFile, "map3_annotations.csv")) {
                            result = false;
                        }
                        if(config.map4AnnotationsFile.length() > 0 && !downloadFile(config.map4AnnotationsFile, "map4_annotations.csv")) {
                            result = false;
                        }
                        if(config.map5AnnotationsFile.length() > 0 && !downloadFile(config.map5AnnotationsFile, "map5_annotations.csv")) {
                            result = false;
                        }
                        if(config.map1ImageFile.length() > 0 && !downloadFile(config.map1ImageFile, "map1_image.png")) {
                            result = false;
                        }
                        if(config.map2ImageFile.length() > 0 && !downloadFile(config.map2ImageFile, "map2_image.png")) {
                            result = false;
                        }
                        if(config.map3ImageFile.length() > 0 && !downloadFile(config.map3ImageFile, "map3_image.png")) {
                            result = false;
                        }
                        if(config.map4ImageFile.length() > 0 && !downloadFile(config.map4ImageFile, "map4_image.png")) {
                            result = false;
                        }
                        if(config.map5ImageFile.length() > 0 && !downloadFile(config.map5ImageFile, "map5_image.png")) {
                            result = false;
                        }
                        // Saving the version only on full success means a partial update is
                        // retried on the next run, because the stored version still compares
                        // lower. commit writes synchronously, which runs here on the background
                        // thread.
                        if(result) {
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("config_pref_version", config.version);
                            editor.commit();
                            config.changed = true;
                        }
                        // The new config is returned even after a partial failure, but with
                        // changed false, so onPostExecute does not restart.
                        return config;
                    }
                }
            } catch(Exception e) {
                // Any parse, network or preference error is printed, and the current config is
                // returned instead.
                System.out.println(e);
            }
            return appConfig;
        }

        @Override
        public void onPostExecute(AppConfig config) {
            // A changed config means new files are on disk, and the app restarts so that they are
            // loaded fresh.
            if(config != null && config.changed) {
                Intent mStartActivity = new Intent();
                mStartActivity.setComponent(new ComponentName(App.packageName, App.packageName + ".MainActivity"));
                int mPendingIntentId = 123456;
                // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code
                // before this one is created.
                PendingIntent mPendingIntent = PendingIntent.getActivity(App.context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) App.context.getSystemService(Context.ALARM_SERVICE);
                // The alarm fires on wall-clock time about 100 ms later and relaunches
                // MainActivity after the process has exited.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                // Ends the process at once, so nothing after this line runs.
                System.exit(0);
            }
        }

        public final boolean downloadFile(String fileUrl, String fileName) {
            try
            {
                // Any "[LANG]" placeholder becomes the app's language string, so one address can
                // serve every language.
                fileUrl = fileUrl.replace("[LANG]", App.getString(StringIds.app_language));
                URL url = new URL(fileUrl);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // This first connection is used only to read the reported length. getContentLength
                // returns -1 when the server reports none, and such downloads still proceed, so
                // only an explicit empty body is rejected.
                int lenghtOfFile = conexion.getContentLength();
                if (lenghtOfFile == 0)
                {
                    return false;
                }
                // The download goes to a part file that replaces the stored one only when it is whole
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = context.openFileOutput(fileName + ".part", 0))
                {
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    // Mode 0 is private mode, so a leftover part file is overwritten.
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1)
                    {
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                // Returns false when the rename fails, and the caller counts that as a failed
                // download.
                return context.getFileStreamPath(fileName + ".part").renameTo(context.getFileStreamPath(fileName));

            } catch (Exception e) {
                // Any error, such as a malformed address or a dropped connection, is printed and
                // reported as false.
                System.out.println(e);
            }
            return false;
        }
    }
}
