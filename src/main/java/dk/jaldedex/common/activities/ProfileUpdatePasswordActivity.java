/*
 * Changes the password in two chained loader steps, both with id 0. After the form passes
 * validation, profileCallbacks runs a LoginRequest with the profile e-mail and the current
 * password. Only if that returns a complete profile does the activity's own callbacks run a
 * PasswordUpdateRequest with the new password. Progress shows when each loader is created and is
 * hidden on a failed login or once the update finishes. Success sets RESULT_OK and closes the
 * screen.
 */
package dk.jaldedex.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import listeners.DismissListener;
import app.metrics.AnalyticsTracker;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.PasswordUpdateRequest;
import app.results.LoginRequest;
import app.results.MemberProfile;

import dk.jaldedex.common.objects.BLEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileUpdatePasswordActivity extends ProfileBaseActivity implements LoaderManager.LoaderCallbacks<MemberProfile> {

    public MemberProfile profile;

    public PasswordFormViews formViews;

    public static final int defaultPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(LayoutRes.profile_update_password_activity, LayoutRes.activity_drawer_left_right);
        setScreenTitle(StringIds.profile_change_password_title);

        profile = getIntent().getParcelableExtra("dk.jaldedex.profile");
        if (profile == null) {
            profile = MemberProfile.loadProfile();
        }

        formViews = new PasswordFormViews(findViewById(ResourceIds.content));

        formViews.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure decides the message: current password
                // shorter than 6 characters, then the new-password rule, then confirmation.
                int errorId = 0;
                BLEditText errorTarget = null;
                String errorName = null;

                if (formViews.currentPasswordField.length() < 6) {
                    errorId = StringIds.profile_validation_error_password;
                    errorTarget = formViews.currentPasswordField;
                    errorName = "profile_validation_error_password";
                } else {
                    String np = formViews.newPasswordField.getText().toString();
                    // The new password needs a lowercase letter, an uppercase letter and a digit,
                    // and may contain only ASCII letters and digits, at least 6 in total. For
                    // example, "Abc123" passes, "abc123" fails for lacking an uppercase letter,
                    // and "Abc12!" fails because of the symbol.
                    Pattern p = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{6,}$");
                    Matcher m = p.matcher(np);
                    if (!m.matches()) {
                        errorId = StringIds.profile_validation_error_password_create;
                        errorTarget = formViews.newPasswordField;
                        errorName = "profile_validation_error_password_create";
                    } else {
                        String cp = formViews.confirmPasswordField.getText().toString();
                        // The confirmation must equal the new password exactly, case included.
                        if (!cp.equals(formViews.newPasswordField.getText().toString())) {
                            errorId = StringIds.profile_validation_error_password_confirm;
                            errorTarget = formViews.confirmPasswordField;
                            errorName = "profile_validation_error_password_confirm";
                        }
                    }
                }
                // A null target means every check passed.
                if (errorTarget != null) {
                    showValidationError(errorId, errorTarget, errorName);
                } else {
                    // Starts with the login check through profileCallbacks, not with the update
                    // itself.
                    LoaderManager.getInstance(ProfileUpdatePasswordActivity.this).restartLoader(0, null, profileCallbacks);
                    AnalyticsTracker.logSelectItem("profile_update_password", "profile_update_password", "Change Password");
                }
            }
        });
    }

    @Override
    public Loader<MemberProfile> onCreateLoader(int id, Bundle args) {
        showProgress("");
        // The new password is read from the field when the loader is created.
        return new PasswordUpdateRequest(ProfileUpdatePasswordActivity.this, profile, formViews.newPasswordField.getText().toString());
    }

    @Override
    public void onLoadFinished(Loader<MemberProfile> loader, MemberProfile data) {
        // Unlike the e-mail update, a success here saves no profile and returns an empty result
        // intent; RESULT_OK alone tells the caller the change worked.
        if (data == null || !data.isComplete()) {
            showErrorDialog(getString(StringIds.profile_update_error_title),
                    getString(StringIds.profile_update_error_message), "profile_update_error");
            //profile error
        } else {
            notifyUser("toast", "profile_change_password_success", getString(StringIds.profile_change_password_success));
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_OK, resultIntent);
            onBackPressed();
        }
        hideProgress(250);
    }

    @Override
    public void onLoaderReset(Loader<MemberProfile> loader) {
    }

    /**
     * The login step that confirms the current password before the update runs.
     */
    public LoaderManager.LoaderCallbacks<MemberProfile> profileCallbacks = new LoaderManager.LoaderCallbacks<MemberProfile>() {

        @Override
        public Loader<MemberProfile> onCreateLoader(int id, Bundle args) {
            showProgress("");
            return new LoginRequest(ProfileUpdatePasswordActivity.this, ProfileUpdatePasswordActivity.this.profile.email, ProfileUpdatePasswordActivity.this.formViews.currentPasswordField.getText().toString());
        }

        @Override
        public void onLoadFinished(Loader<MemberProfile> loader, MemberProfile data) {
            // A failed login gets its own error message and ends the progress here, because no
            // update loader follows.
            if (data == null || !data.isComplete()) {
                showErrorDialog(getString(StringIds.profile_change_password_login_error_title),
                        getString(StringIds.profile_change_password_login_error_message), "profile_change_password_login_error");
                hideProgress(0);
            } else {
                // the update's own load keeps the progress showing until it finishes
                LoaderManager.getInstance(ProfileUpdatePasswordActivity.this).restartLoader(0, null, ProfileUpdatePasswordActivity.this);
            }
        }

        @Override
        public void onLoaderReset(Loader<MemberProfile> loader) {
        }
    };

    /**
     * Looks up the three password fields and the button. The current-password field is found
     * through the activity and the rest through the given view, and each field gets a
     * DismissListener.
     */
    public class PasswordFormViews {
        public BLEditText currentPasswordField;
        public BLEditText newPasswordField;
        public BLEditText confirmPasswordField;
        public Button updateButton;

        public PasswordFormViews(View v) {
            this.currentPasswordField = (BLEditText) findViewById(ResourceIds.profile_current_password);
            this.newPasswordField = (BLEditText) v.findViewById(ResourceIds.profile_new_password);
            this.confirmPasswordField = (BLEditText) v.findViewById(ResourceIds.profile_confirm_new_password);
            this.updateButton = (Button) v.findViewById(ResourceIds.profile_update_password_button);

            this.currentPasswordField.setOnEditTextDismissListener(new DismissListener());
            this.newPasswordField.setOnEditTextDismissListener(new DismissListener());
            this.confirmPasswordField.setOnEditTextDismissListener(new DismissListener());
        }
    }

}
