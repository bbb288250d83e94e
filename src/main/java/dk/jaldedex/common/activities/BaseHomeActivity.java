/*
 * Hosts the shared home screen, which builds its buttons, banners and countdown from a menu XML
 * document and routes incoming links and notification extras to the matching screen. onCreate
 * first enforces a single live home instance through the static field, otherwise relaunching
 * MainActivity with the incoming data copied over. It then loads the profile and config, fills the
 * feature buttons and banners through getMenuSection and getResourceId, reads link parameters into
 * the routing fields, and launches a result, participant or page screen. The countdown runs
 * between onCreate or onRestart and onStop, and pageLaunched links the launches to the offline
 * check in onResume.
 */
package dk.jaldedex.common.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.results.AppConfig;
import app.results.Beacon;
import app.results.ContentXmlHandler;
import app.results.MenuItem2;
import app.results.ResultEntry;
import app.results.SubSection;
import app.results.UserProfile;

import app.ui.BaseHomeErrorListener;
import app.ui.HomeDataCallback;
import app.ui.SignupCancelListener;
import app.ui.SignupOkListener;

import app.metrics.AnalyticsTracker;
import app.metrics.DateUtils;
import app.metrics.RemoteConfigHelper;

import androidx.core.content.ContextCompat;

import androidx.core.widget.ImageViewCompat;

import util.StringUtils;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import app.res.AnimRes;
import app.res.Bools;
import app.res.ColorResources;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.RawResources;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import com.google.firebase.analytics.FirebaseAnalytics;

import dk.jaldedex.common.data.App;
import dk.jaldedex.common.objects.RelativeLayoutButton;

import java.io.BufferedInputStream;
import java.lang.reflect.Field;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class BaseHomeActivity extends BaseMainActivity {
    /**
     * Held so onStop can cancel it; null whenever no countdown is running.
     */
    public CountDownTimer countdownTimer = null;
    /**
     * Routing values filled in onCreate from link query parameters or intent extras, and possibly
     * overridden by parsePidParameter; zero means "not given".
     */
    public int eventId = 0;
    public int entryId = 0;
    public int registrationId = 0;
    public int profileId = 0;
    public boolean favorite = false;

    /**
     * Text routing values from the same sources; a non-null message becomes an alert or is
     * forwarded with its title to the launched screen.
     */
    public String message = null;
    public String title = null;
    public String page = null;
    public String url = null;
    public String extra = null;

    /**
     * The counter views stay null when the layout has no "counter_container" view, and
     * startCountdown then does nothing.
     */
    public View counterContainer;
    public TextView minutesText;
    public TextView daysText;
    public TextView hoursText;
    public TextView secondsText;
    public UserProfile roleProfile;
    public AppConfig appConfig;
    /**
     * The live home activity, or null. onCreate sets it on the first launch, and onBackPressed
     * clears it before finishing so a later launch can register again.
     */
    public static BaseHomeActivity instance = null;

    /**
     * Set when this activity starts another screen, so the next onResume skips the offline alert
     * once; onResume always resets it.
     */
    public boolean pageLaunched = false;


    @Override
    public String getLanguageTag() {
        // Used as the query filter for the menu XML, e.g. "google,runner" with Google services
        // available or just "runner" without them; the profile must be loaded before the first
        // menu lookup.
        return (isGoogleServicesAvailable(false) ? "google," : "") + roleProfile.getRoleName();
    }

    /**
     * Subclasses supply the content layout that onCreate inserts into the shared main layout.
     */
    public abstract int getLayoutResId();

    @Override
    public void showInjuryMapDialog(final MenuItem2 account) {
        // The positive button opens account.url; the negative button is "Cancel" when
        // account.extra is empty and "Read more" otherwise, and only then opens extra.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, StyleRes.AlertDialogStyle);
        alertDialog.setMessage(getString(StringIds.injurymap_alert_message)).setTitle(getString(StringIds.injurymap_alert_title)).setPositiveButton(getString(StringIds.app_get_app),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            AnalyticsTracker.logSelectContent("main_injurymap_dialog", "main_injurymap_dialog_app", getString(StringIds.app_get_app));
                            // ACTION_VIEW on a web URL needs an installed browser; without one
                            // startActivity throws ActivityNotFoundException, which the toast
                            // below reports.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(account.url));
                            startActivity(intent);
                            // Logged only after startActivity returns, so a failed launch records
                            // no screen view.
                            AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", StringUtils.normalize(account.getPageId()), account.title);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "You don't have any browser to open web pages",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }).setNegativeButton(getString(StringUtils.isEmpty(account.extra) ? StringIds.app_cancel : StringIds.app_read_more), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                {
                    if (!StringUtils.isEmpty(account.extra)) {
                        try {
                            AnalyticsTracker.logSelectContent("main_injurymap_dialog", "main_injurymap_dialog_more", getString(StringIds.app_read_more));
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(account.extra));
                            startActivity(intent);
                            // The page id for analytics is account.key when present, falling back
                            // to the normalized extra URL.
                            AnalyticsTracker.logScreenView("Browser", "Browser", "Browser", StringUtils.normalize((StringUtils.isEmpty(account.key) ? StringUtils.normalize(account.extra) : account.key)), account.title);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "You don't have any browser to open web pages",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, preferring the start drawer when both are open; only
        // with both closed does it leave the home screen.
        if (!(drawerLayout.isDrawerOpen(Gravity.START) || drawerLayout.isDrawerOpen(Gravity.END))) {
            // Cleared before finishing so the next onCreate treats itself as the first instance
            // instead of relaunching.
            instance = null;
            finish();
        } else {
            drawerLayout.closeDrawer(drawerLayout.isDrawerOpen(Gravity.START) ? Gravity.START : Gravity.END, true);
        }
    }

    /**
     * The banner position comes from the view tag, e.g. tag "1" selects row 1 of menu section 1; a
     * non-numeric tag falls back to row 0.
     */
    public void onBannerClick(View view) {
        int viewIndex;
        try {
            viewIndex = Integer.parseInt(view.getTag().toString());
        } catch (NumberFormatException e) {
            viewIndex = 0;
        }
        // Indexes outside the banner rows are ignored, so a tag with no matching row does nothing.
        if (viewIndex < getMenuSection(1).rows.size()) {
            MenuItem2 item = getMenuSection(1).getRow(viewIndex);
            logSelection("main_banner", viewIndex, item);
            showPageDialog(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a 32-bit window format; onAttachedToWindow sets it again once the window is
        // attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Must run before addFeatureButtons, since getLanguageTag reads roleProfile to filter the
        // menu.
        roleProfile = UserProfile.loadOrCreate(App.getConfigId());
        leftDrawerEnabled = getResources().getBoolean(Bools.config_enableLeftDrawer);
        rightDrawerEnabled = getResources().getBoolean(Bools.config_enableRightDrawer);
        setContentLayout(LayoutRes.main, getLayoutResId());
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // A second home instance does not build its screen: it clears the static field, forwards
        // its data to MainActivity in a cleared task and finishes.
        if (instance == null) {
            instance = this;
        } else {
            instance = null;
            Intent intent = new Intent();
            // The target class name is built from the package name, e.g. package "a.b" gives
            // "a.b.MainActivity".
            intent.setComponent(new ComponentName(getPackageName(), getPackageName()+".MainActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Copies the known extras one by one so only non-null values are forwarded.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                Beacon beacon = bundle.getParcelable("dk.jaldedex.Beacon");
                if (beacon != null) {
                    intent.putExtra("dk.jaldedex.Beacon", beacon);
                }
                String stringMessage = bundle.getString("message");
                if (stringMessage != null) {
                    intent.putExtra("message", stringMessage);
                }
                String stringTitle = bundle.getString("title");
                if (stringTitle != null) {
                    intent.putExtra("title", stringTitle);
                }
                String stringPage = bundle.getString("page");
                if (stringPage != null) {
                    intent.putExtra("page", stringPage);
                }
                String stringUrl = bundle.getString("url");
                if (stringUrl != null) {
                    intent.putExtra("url", stringUrl);
                }
                String stringExtra = bundle.getString("extra");
                if (stringExtra != null) {
                    intent.putExtra("extra", stringExtra);
                }
                String stringEventId = bundle.getString("eventid");
                if (stringEventId != null) {
                    intent.putExtra("eventid", stringEventId);
                }
                String stringEntryId = bundle.getString("entryid");
                if (stringEntryId != null) {
                    intent.putExtra("entryid", stringEntryId);
                }
                String stringOnRegId = bundle.getString("onregid");
                if (stringOnRegId != null) {
                    intent.putExtra("onregid", stringOnRegId);
                }
                // For a view link the URI query parameters are copied after the extras, so a
                // parameter overwrites an extra with the same key; pid and favorite are only
                // forwarded from the URI.
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri data = getIntent().getData();
                    String data_eventId = data.getQueryParameter("eventid");
                    if (data_eventId != null) {
                        intent.putExtra("eventid", data_eventId);
                    }
                    String data_entryId = data.getQueryParameter("entryid");
                    if (data_entryId != null) {
                        intent.putExtra("entryid", data_entryId);
                    }
                    String data_onRegId = data.getQueryParameter("onregid");
                    if (data_onRegId != null) {
                        intent.putExtra("onregid", data_onRegId);
                    }
                    String data_stringMessage = data.getQueryParameter("message");
                    if (data_stringMessage != null) {
                        intent.putExtra("message", data_stringMessage);
                    }
                    String data_stringTitle = data.getQueryParameter("title");
                    if (data_stringTitle != null) {
                        intent.putExtra("title", data_stringTitle);
                    }
                    String data_stringPage = data.getQueryParameter("page");
                    if (data_stringPage != null) {
                        intent.putExtra("page", data_stringPage);
                    }
                    String data_stringUrl = data.getQueryParameter("url");
                    if (data_stringUrl != null) {
                        intent.putExtra("url", data_stringUrl);
                    }
                    String data_stringExtra = data.getQueryParameter("extra");
                    if (data_stringExtra != null) {
                        intent.putExtra("extra", data_stringExtra);
                    }
                    String data_stringProfile = data.getQueryParameter("profileid");
                    if (data_stringProfile != null) {
                        intent.putExtra("profileid", data_stringProfile);
                    }
                    String data_stringPid = data.getQueryParameter("pid");
                    if (data_stringPid != null) {
                        intent.putExtra("pid", data_stringPid);
                    }
                    String data_stringFavorite = data.getQueryParameter("favorite");
                    if (data_stringFavorite != null) {
                        intent.putExtra("favorite", data_stringFavorite);
                    }
                }
            }
            startActivity(intent);
            finish();
            // Returning here skips all setup, so none of the fields below are filled for the
            // finishing duplicate.
            return;
        }

        appConfig = App.getConfig();
        // A config id of zero is replaced by the config's main event so later lookups use a real
        // event.
        if (App.getConfigId() == 0) {
            App.setConfigId(appConfig.mainEventId);
        }

        AnalyticsTracker.analytics = FirebaseAnalytics.getInstance(this);
        RemoteConfigHelper.initRemoteConfig();
        // The config download runs asynchronously; the rest of onCreate keeps using the already
        // loaded appConfig.
        appConfig.new ConfigDownloadTask(this).execute(appConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String make = Build.MODEL;
        AnalyticsTracker.setUserProperty(make, "device_make");
        AnalyticsTracker.setUserProperty(appConfig.version, "app_config");
        AnalyticsTracker.setUserProperty(String.format("%dx%d@%.2f", (int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density), metrics.density), "device_screen");

        // Needs the content layout from setContentLayout above, since the buttons are looked up by
        // view id.
        addFeatureButtons();

        counterContainer = findViewByName("counter_container");
        if (counterContainer != null) {
            secondsText = (TextView) findViewById(ResourceIds.secValue);
            minutesText = (TextView) findViewById(ResourceIds.minValue);
            hoursText = (TextView) findViewById(ResourceIds.hourValue);
            daysText = (TextView) findViewById(ResourceIds.dayValue);

            // The counter starts hidden with zeros; the first timer tick makes it visible.
            counterContainer.setVisibility(View.INVISIBLE);
            secondsText.setText("0");
            minutesText.setText("0");
            hoursText.setText("0");
            daysText.setText("0");
            // versionDate is turned into remaining milliseconds; a date already passed gives zero
            // or less and no countdown starts.
            long time = (appConfig == null ? 0 : DateUtils.secondsFromNow(appConfig.versionDate)) * 1000L;
            if (time > 0) {
                startCountdown(time);
            }
        }

        // Dynamic link results are handed to the two listeners bound to this activity, which
        // Firebase ties to its lifecycle.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new HomeDataCallback(this))
                .addOnFailureListener(this, new BaseHomeErrorListener(this));


        // View links carry routing values as URI query parameters, other launches as string
        // extras; the same values are read from either source.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            eventId = StringUtils.toInt(data.getQueryParameter("eventid"));
            entryId = StringUtils.toInt(data.getQueryParameter("entryid"));
            registrationId = StringUtils.toInt(data.getQueryParameter("onregid"));
            profileId = StringUtils.toInt(data.getQueryParameter("profileid"));
            favorite = StringUtils.toBoolean(data.getQueryParameter("favorite"));
            url = data.getQueryParameter("url");
            extra = data.getQueryParameter("extra");
            page = data.getQueryParameter("page");
            title = data.getQueryParameter("title");
            message = data.getQueryParameter("message");
            // pid holds eventId:registrationId:favorite
            String tmpPid = data.getQueryParameter("pid");
            // Runs after the single parameters, so a valid pid overrides eventid and onregid.
            parsePidParameter(tmpPid);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                url = bundle.getString("url");
                extra = bundle.getString("extra");
                page = bundle.getString("page");
                title = bundle.getString("title");
                message = bundle.getString("message");
                // Extras are read as strings with "0" as default, so absent ids stay zero.
                eventId = StringUtils.toInt(bundle.getString("eventid", "0"));
                entryId = StringUtils.toInt(bundle.getString("entryid", "0"));
                registrationId = StringUtils.toInt(bundle.getString("onregid", "0"));
                profileId = StringUtils.toInt(bundle.getString("profileid", "0"));
                favorite = StringUtils.toBoolean(bundle.getString("favorite"));
                // pid holds eventId:registrationId:favorite
                String tmpPid = bundle.getString("pid");
                // As above, a pid extra overrides the eventid and onregid extras.
                parsePidParameter(tmpPid);
            }
        }

        // Routing order is event first, then page, then a standalone message; only one branch
        // runs.
        if (eventId > 0) {
            // An entry or registration id selects the participant screen, e.g. eventid 12 with
            // onregid 34 opens ParticipantActivity, while eventid 12 alone opens ResultActivity.
            Intent newIntent = (entryId > 0 || registrationId > 0 ? new Intent(this, ParticipantActivity.class) : new Intent(this, ResultActivity.class));
            if (entryId > 0 || registrationId > 0) {
                newIntent.putExtra("dk.jaldedex.extra_participant_data", new ResultEntry(entryId, registrationId));
                newIntent.putExtra("dk.jaldedex.event_id", eventId);
                newIntent.putExtra("dk.jaldedex.extra_add_favorite", favorite);
                newIntent.putExtra("dk.jaldedex.navigation.drawer", true);
            } else {
                newIntent.putExtra("dk.jaldedex.navigation.drawer", true);
                newIntent.putExtra("dk.jaldedex.event_id", eventId);
            }
            // The title is forwarded only together with a message.
            if (message != null) {
                newIntent.putExtra("dk.jaldedex.message", message);
                if (title != null) {
                    newIntent.putExtra("dk.jaldedex.message_title", title);
                }
            }
            startActivity(newIntent);
            overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
            // These values are cleared after the launch so they are not handled again;
            // registrationId, profileId, favorite and the page fields keep their values.
            eventId = 0;
            entryId = 0;
            message = null;
            title = null;
        } else if (page != null) {
            // Builds a menu item from the link values so the page opens as if picked from the
            // menu.
            MenuItem2 item = new MenuItem2(page, title, url, extra);
            Intent intent = createIntentFor(item);
            intent.putExtra("dk.jaldedex.navigation.drawer", true);
            intent.putExtra(Intent.EXTRA_TITLE, item.getDisplayTitle());
            if (message != null) {
                intent.putExtra("dk.jaldedex.message", message);
                if (title != null) {
                    intent.putExtra("dk.jaldedex.message_title", title);
                }
            }
            startActivity(intent);
            overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
            // Keeps the coming onResume from showing the offline alert over the launch.
            pageLaunched = true;
        } else {
            if (message != null) {
                // The alert title falls back to the app name when no title was given.
                showAlert(StringUtils.firstNonEmpty(title, getString(StringIds.app_name)), this.message, "pending_message");
                message = null;
                title = null;
            }
        }

        boolean versionOk = true;
        if (appConfig != null) {
            // A failed package lookup leaves 999, which then passes any minimum at or below that.
            int versionCode = 999;
            try {
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Installs older than the config's minimum get the old-version alert.
            if (versionCode < appConfig.minVersionCode) {
                versionOk = false;
            }
        }

        if (!versionOk) {
            showAlert(StringIds.app_old_version_title, StringIds.app_old_version_message, "app_old_version");
        }
    }

    /**
     * Reads a colon-separated pid, e.g. "12:34:true" sets eventId 12 and registrationId 34 and
     * sets favorite from the third part; a null or single-part value changes nothing, and a
     * two-part value leaves favorite as it was.
     */
    public final void parsePidParameter(String val) {
        if (val != null) {
            String[] parts = val.split(":");
            if (parts.length >= 2) {
                eventId = StringUtils.toInt(parts[0]);
                registrationId = StringUtils.toInt(parts[1]);
            }
            if (parts.length >= 3) {
                favorite = StringUtils.toBoolean(parts[2]);
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Recomputes the remaining time on each restart, since onStop cancelled the previous
        // timer.
        long time = (appConfig == null ? 0 : DateUtils.secondsFromNow(appConfig.versionDate)) * 1000L;
        if (time > 0) {
            startCountdown(time);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on each resume of the home screen.
        App.pendingData = null;
        if (!pageLaunched) {
            // The offline alert only appears when this resume does not follow a screen launched
            // from here.
            if (!isNetworkAvailable()) {
                showAlert(StringIds.app_offline_alert_title, StringIds.app_offline_alert_mesage, "app_offline_alert");
            }
        }
        pageLaunched = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling keeps the timer from updating the counter views while stopped, and the null
        // lets a later restart create a new one.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Row N of menu section 0 (counting from zero) fills the layout view with id "feature_button"
     * N+1, e.g. row 0 fills feature_button1; rows 0 and 1 of section 1 fill the left and right
     * banner images.
     */
    public void addFeatureButtons() {
        SubSection mainSection = getMenuSection(0);
        for (int buttonId = 0; buttonId < mainSection.rows.size(); buttonId++) {
            final MenuItem2 item = mainSection.getRow(buttonId);
            try {
                // getResourceId throws when the layout has no button with that number; the catch
                // below skips that row and the loop goes on with the next.
                RelativeLayoutButton layout = new RelativeLayoutButton(this, getResourceId(String.format("feature_button%d", buttonId + 1), ResourceIds.class));
                // An empty image name clears the button image instead of keeping a layout default.
                if (item.image.length() > 0) {
                    int imageResId = getResourceId(item.image, DrawableIds.class);
                    int tintColor = ContextCompat.getColor(this, ColorResources.actionBarTintColor);
                    View imageView = layout.findViewById(ResourceIds.main_button_image);
                    if (imageView instanceof ImageView) {
                        ((ImageView) imageView).setImageResource(imageResId);
                        // A tint of zero leaves the image untinted.
                        if (tintColor != 0) {
                            ImageViewCompat.setImageTintList((ImageView) imageView, ColorStateList.valueOf(tintColor));
                        }
                    }
                } else {
                    View imageView = layout.findViewById(ResourceIds.main_button_image);
                    if (imageView instanceof ImageView) {
                        ((ImageView) imageView).setImageDrawable(null);
                    }
                }
                View textView = layout.findViewById(ResourceIds.main_button_text);
                if (textView instanceof TextView) {
                    ((TextView) textView).setText(item.title);
                }
                // The index is copied into a final local so the click listener can log it.
                final int position = buttonId;
                layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        logSelection("main_feature", position, item);
                        // The row type picks the action, compared without case: "signup" asks for
                        // confirmation, "injurymap" shows the app dialog, and any other type opens
                        // the page.
                        if (item.type.equalsIgnoreCase("signup")) {
                            AlertDialog.Builder signupDialog = new AlertDialog.Builder(BaseHomeActivity.this, StyleRes.AlertDialogStyle);
                            signupDialog.setMessage(getString(StringIds.app_signup_alert_message)).setTitle(getString(StringIds.app_signup_alert_title))
                                    .setPositiveButton(getString(StringIds.app_ok), new SignupOkListener(BaseHomeActivity.this, item))
                                    .setNegativeButton(getString(StringIds.app_cancel), new SignupCancelListener(BaseHomeActivity.this));
                            signupDialog.show();
                        } else if (item.type.equalsIgnoreCase("injurymap")) {
                            showInjuryMapDialog(item);
                        } else {
                            Intent menuIntent = createIntentFor(item);
                            menuIntent.putExtra("dk.jaldedex.navigation.drawer", true);
                            menuIntent.putExtra(Intent.EXTRA_TITLE, item.getDisplayTitle());
                            startActivity(menuIntent);
                            overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
                            pageLaunched = true;
                        }
                    }
                });
                // Rows whose extra is "alert" get the alert colors on image and text.
                if (item.extra.equalsIgnoreCase("alert")) {
                    ((ImageView) layout.findViewById(ResourceIds.main_button_image)).setColorFilter(getResources().getColor(ColorResources.alertColor));
                    ((TextView) layout.findViewById(ResourceIds.main_button_text)).setTextColor(getResources().getColor(ColorResources.alertTextColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SubSection bannerSection = getMenuSection(1);
        // Each banner is filled only if its row exists and names an image, and only if the layout
        // has that banner view.
        if (bannerSection.rows.size() > 0) {
            MenuItem2 item = bannerSection.getRow(0);
            try {
                final ImageView leftImage = (ImageView) findViewByName("left_banner_image");
                if (!StringUtils.isEmpty(item.image) && leftImage != null) {
                    leftImage.setImageResource(getResourceId(item.image, DrawableIds.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bannerSection.rows.size() > 1) {
            MenuItem2 item = bannerSection.getRow(1);
            try {
                final ImageView rightImage = (ImageView) findViewByName("right_banner_image");
                if (!StringUtils.isEmpty(item.image) && rightImage != null) {
                    rightImage.setImageResource(getResourceId(item.image, DrawableIds.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the whole menu document on each call, reading main.xml through AppConfig.openFile and
     * falling back to the bundled raw resource when that returns null.
     */
    public SubSection getMenuSection(int sectionId) {
        SubSection section = new SubSection();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            ContentXmlHandler contentXmlHandler = new ContentXmlHandler();
            reader.setContentHandler(contentXmlHandler);
            BufferedInputStream is = AppConfig.openFile(this, "main.xml");
            if (is != null) {
                reader.parse(new InputSource(is));
            } else {
                reader.parse(new InputSource(getResources().openRawResource(RawResources.main_data)));
            }
            // The parsed content is read from a static field of ContentXmlHandler, filtered by app
            // language and getLanguageTag, and sectionId indexes the items of its first section.
            section = ContentXmlHandler.content.filterByQuery(getString(StringIds.app_language), getLanguageTag()).getSection(0).items.get(sectionId);
        } catch (Exception e) {
            // Any parse or lookup failure, including a section index out of range, returns the
            // empty section created above.
            System.out.println(e);
        }
        return section;
    }

    public void showPageDialog(final MenuItem2 item) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, StyleRes.AlertDialogStyle);
        // The title template's "[Page]" placeholder is replaced by the item title.
        alertDialog.setMessage(getString(StringIds.app_page_alert_message)).setTitle(getString(StringIds.app_page_alert_title).replace("[Page]", item.title)).setPositiveButton(getString(StringIds.app_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsTracker.logSelectContent("main_show_page_dialog", "main_show_page_dialog_ok", getString(StringIds.app_ok));
                        Intent intent = createIntentFor(item);
                        startActivity(intent);
                        overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
                        // Marks the launch so the next onResume skips the offline alert.
                        pageLaunched = true;
                    }
                }).setNegativeButton(getString(StringIds.app_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsTracker.logSelectContent("main_show_page_dialog", "main_show_page_dialog_cancel", getString(StringIds.app_cancel));
            }
        });
        alertDialog.show();
    }

    // Looks up a resource id by its field name in the given resource class
    public static int getResourceId(String pVariableName, Class<?> pClass) {
        try {
            Field idField = pClass.getDeclaredField(pVariableName);
            // Reads a static int field, so the object passed to getInt is not used; any missing
            // field or access failure becomes a RuntimeException naming the field and class.
            return idField.getInt(idField);
        } catch (Exception e) {
            throw new RuntimeException("No resource ID found for: " + pVariableName + " / " + pClass, e);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * Uses fixed row 0 of the banner section, with no tag parsing.
     */
    public void onLeftBannerClick(View view) {
        MenuItem2 item = getMenuSection(1).getRow(0);
        logSelection("main_banner", 0, item);
        showPageDialog(item);
    }

    /**
     * Uses fixed row 1 of the banner section.
     */
    public void onRightBannerClick(View view) {
        MenuItem2 item = getMenuSection(1).getRow(1);
        logSelection("main_banner", 1, item);
        showPageDialog(item);
    }

    public void startCountdown(long countdownMillis) {
        // Layouts without a counter never start a timer.
        if (counterContainer == null) {
            return;
        }
        // Ticks once a second; the timer is stored so onStop can cancel it.
        countdownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long tm) {
                counterContainer.setVisibility(View.VISIBLE);
                // Splits the remaining milliseconds into parts, e.g. 90061000 ms shows 1 day, 1
                // hour, 1 minute and 1 second.
                secondsText.setText(String.format("%d", (tm % 60000) / 1000));
                minutesText.setText(String.format("%d", (tm % 3600000) / 60000));
                hoursText.setText(String.format("%d", (tm % 86400000) / 3600000));
                daysText.setText(String.format("%d", (tm / 86400000)));
            }

            @Override
            public void onFinish() {
                // At zero the counter is hidden and reset to the same state set in onCreate.
                counterContainer.setVisibility(View.INVISIBLE);
                secondsText.setText("0");
                minutesText.setText("0");
                hoursText.setText("0");
                daysText.setText("0");
            }
        }.start();
    }
}
