/*
 * Gives the app's activities shared helpers: network and Play services checks, alerts and toasts,
 * one progress dialog at a time, and analytics logging. Alerts go through getDialogHost, so no
 * dialog is shown once the activity is finishing or destroyed, and every alert shown is also
 * logged as a screen view. The logSelection overloads turn a list choice into a select_item event.
 * Its item id is a generated list_position string, a menu row's page id or a section id.
 */
package dk.jaldedex.common.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.metrics.AnalyticsTracker;
import app.results.MenuItem2;
import app.results.Section;

/*
 * The base of the app's activities: network state, alerts, progress and the analytics of selections.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The progress dialog currently shown, or null; showProgress always hides the previous one
     * first, so at most one is kept here.
     */
    public ProgressDialog progressDialog;

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public boolean isGoogleServicesAvailable(boolean showDialog) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(this);
        // The Play services dialog appears only for errors the user can resolve; either way, any
        // status other than SUCCESS returns false.
        if (status != ConnectionResult.SUCCESS && showDialog && availability.isUserResolvableError(status))
            availability.getErrorDialog(this, status, 0).show();
        return status == ConnectionResult.SUCCESS;
    }

    // The activity while it can show a dialog
    public Activity getDialogHost() {
        // Null once the activity is finishing or destroyed, so callers skip dialogs that could no
        // longer be shown.
        return isFinishing() || isDestroyed() ? null : this;
    }

    public void setContentLayout(int layoutId) {
        setContentView(layoutId);
    }

    public void showAlert(int titleId, int messageId, String screenName) {
        showAlert(getString(titleId), getString(messageId), screenName);
    }

    public void showAlert(String title, String message, String screenName) {
        if (getDialogHost() == null)
            return;
        // The alert is logged as a screen view, with the screen name also as item id and the title
        // as item name.
        AnalyticsTracker.logScreenView(screenName, "Alert", "Alert", screenName, title);
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    // May be called from a loader's thread
    public void showErrorDialog(final int titleId, final int messageId, final String screenName) {
        // Dialogs must be built on the UI thread, so the call is posted there.
        runOnUiThread(new Runnable() {
            public void run() {
                showAlert(titleId, messageId, screenName);
            }
        });
    }

    public void showToast(int messageId, int duration) {
        Toast.makeText(this, messageId, duration).show();
    }

    public void showProgress(String message) {
        // Any earlier dialog is dismissed first, so repeated calls leave one dialog; the new one
        // is indeterminate and cancelable.
        hideProgress(0);
        progressDialog = ProgressDialog.show(this, "", message, true, true);
    }

    public void hideProgress(int delayMillis) {
        // The field is cleared at once and the old dialog captured, so if showProgress runs during
        // the delay, its new dialog stays and only the old one is dismissed later.
        final ProgressDialog dialog = progressDialog;
        progressDialog = null;
        if (dialog != null)
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    dialog.dismiss();
                }
            }, delayMillis);
    }

    public void logSelection(String listId, int position, String name) {
        // The item id joins list and position: list "news" at position 3 gives "news_3".
        AnalyticsTracker.logSelectItem(listId, String.format("%s_%d", listId, position), name);
    }

    public void logSelection(String listId, int position, MenuItem2 item) {
        // The row's page id and title are sent as item id and item name.
        AnalyticsTracker.logSelectItem(listId, item.getPageId(), item.title);
    }

    public void logSelection(String listId, int group, int position, MenuItem2 item) {
        // The group goes into the list id: list "menu" with group 2 gives "menu_2" before the row
        // is logged.
        logSelection(String.format("%s_%d", listId, group), position, item);
    }

    public void logSelection(String listId, int position, Section section) {
        AnalyticsTracker.logSelectItem(listId, section.id, section.title);
    }

    public void logError(String screenName, String screenClass, String message) {
        // Sent as an app_error event, with "screen:class" as item id and the message as item name.
        AnalyticsTracker.logEvent("app_error", screenName + ":" + screenClass, message);
    }
}
