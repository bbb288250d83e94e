/*
 * Gives the profile screens shared helpers. Input and server errors are reported through
 * showAlert; an input error also marks the field and moves focus to it. notifyUser logs an
 * analytics event before it shows a toast or an alert.
 */
package dk.jaldedex.common.activities;

import android.widget.EditText;
import android.widget.Toast;

import app.metrics.AnalyticsTracker;
import app.res.StringIds;

/*
 * The member profile forms: validation errors, messages and the server's errors.
 */
public class ProfileBaseActivity extends DrawerActivity {

    public void showValidationError(int messageId, EditText field, String screenName) {
        field.setError(getString(messageId));
        field.requestFocus();
        showAlert(getString(StringIds.profile_validation_error_title), getString(messageId), screenName);
    }

    public void showErrorDialog(String title, String message, String screenName) {
        showAlert(title, message, screenName);
    }

    // kind "toast": a short message; else an alert
    public void notifyUser(String kind, String screenName, String message) {
        AnalyticsTracker.logEvent("notify_user", screenName, message);
        // Any kind other than exactly "toast", including one in other case, gives the alert; a
        // null kind throws.
        if (kind.equals("toast"))
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        else
            showAlert(getString(app.res.StringIds.app_name), message, screenName);
    }
}
