/*
 * Lets the user change the profile e-mail. The profile comes from the intent or from saved
 * storage, and the form shows initials, name and e-mail. A valid e-mail starts loader 0, which
 * uploads the profile through RegistrationUploader. A complete result is saved, returned as
 * RESULT_OK and the screen closes. The password button opens the password screen with request code
 * 101 and shows a toast when it reports success.
 */
package dk.jaldedex.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import listeners.DismissListener;
import app.metrics.AnalyticsTracker;
import app.res.AnimRes;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.RegistrationUploader;
import app.results.MemberProfile;

import dk.jaldedex.common.objects.BLEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileUpdateActivity extends ProfileBaseActivity implements LoaderManager.LoaderCallbacks<MemberProfile> {

    public MemberProfile profile;

    public ProfileFormViews formViews;

    public static final int defaultPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(LayoutRes.profile_update_activity, LayoutRes.activity_drawer_left_right);
        setScreenTitle(StringIds.profile_edit_title);

        // A profile passed in the intent takes precedence over the stored one.
        profile = getIntent().getParcelableExtra("dk.jaldedex.profile");
        if (profile == null) {
            profile = MemberProfile.loadProfile();
        }

        formViews = new ProfileFormViews(findViewById(ResourceIds.content));

        formViews.initialsView.setText(profile.getInitials());
        formViews.nameView.setText(profile.getFullName());
        formViews.emailField.setText(profile.email);

        formViews.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String em = formViews.emailField.getText().toString();
                Pattern p = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
                Matcher m = p.matcher(em);
                if (!m.matches()) {
                    showValidationError(StringIds.profile_validation_error_email, formViews.emailField, "profile_validation_error_email");
                } else {
                    // restartLoader discards any earlier result, so each valid tap builds a new
                    // upload through onCreateLoader.
                    LoaderManager.getInstance(ProfileUpdateActivity.this).restartLoader(0, null, ProfileUpdateActivity.this);
                    AnalyticsTracker.logSelectItem("profile_update", "profile_update", ((Button) v).getText().toString());
                }
            }
        });

        formViews.updatePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current profile goes with the intent so the password screen can use its
                // e-mail when it logs in again.
                Intent pa = new Intent(ProfileUpdateActivity.this, ProfileUpdatePasswordActivity.class);
                pa.putExtra("dk.jaldedex.profile", profile);
                pa.putExtra("dk.jaldedex.navigation.drawer", false);
                startActivityForResult(pa, 101);
                overridePendingTransition(AnimRes.fade_in, AnimRes.hold);
                AnalyticsTracker.logSelectItem("profile_update_password", "profile_update_password", "Change Password");
            }
        });

    }

    @Override
    public Loader<MemberProfile> onCreateLoader(int id, Bundle args) {
        // When the e-mail changed, the shared profile object is altered before the upload:
        // registered is cleared and the new address is copied in. An unchanged e-mail leaves
        // registered as it was.
        showProgress("");
        if (!profile.email.equals(formViews.emailField.getText().toString())) {
            profile.registered = false;
            profile.email = formViews.emailField.getText().toString();
        }
        return new RegistrationUploader(ProfileUpdateActivity.this, profile);
    }

    @Override
    public void onLoadFinished(Loader<MemberProfile> loader, MemberProfile data) {
        // A null or incomplete result shows an error and leaves the saved profile untouched. Only
        // a complete result is saved and handed back to the caller. The progress is hidden in both
        // cases.
        if (data == null || !data.isComplete()) {
            showErrorDialog(getString(StringIds.profile_update_error_title),
                    getString(StringIds.profile_update_error_message), "profile_update_error");
            //profile error
        } else {
            MemberProfile.saveProfile(data);
            notifyUser("toast", "profile_update_successful", getString(StringIds.profile_update_successful));
            Intent resultIntent = new Intent();
            resultIntent.putExtra("dk.jaldedex.profile", data);
            setResult(Activity.RESULT_OK, resultIntent);
            onBackPressed();
        }
        hideProgress(0);
    }

    @Override
    public void onLoaderReset(Loader<MemberProfile> loader) {
    }

    /**
     * Looks up the form views inside the given content view and attaches a DismissListener to the
     * e-mail field.
     */
    public class ProfileFormViews {
        public TextView initialsView;
        public TextView nameView;
        public BLEditText emailField;
        public Button updateButton;
        public Button updatePasswordButton;

        public ProfileFormViews(View v) {
            this.initialsView = (TextView) findViewById(ResourceIds.profile_initials);
            this.nameView = (TextView) v.findViewById(ResourceIds.profile_name);
            this.emailField = (BLEditText) v.findViewById(ResourceIds.profile_email);
            this.updateButton = (Button) v.findViewById(ResourceIds.profile_update_button);
            this.updatePasswordButton = (Button) v.findViewById(ResourceIds.profile_update_password_button);

            this.emailField.setOnEditTextDismissListener(new DismissListener());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 is the password screen, which shows a toast only on RESULT_OK. All other
        // request codes go to the superclass.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                showToast(StringIds.profile_change_password_success, 0);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
