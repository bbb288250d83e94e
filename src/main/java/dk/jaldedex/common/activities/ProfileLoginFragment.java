/*
 * Logs a member in: the button checks the e-mail and password locally, then restarts loader 0,
 * whose LoginRequest reads both fields and sends them. When the request returns, one of three
 * outcomes follows: an error alert, a reminder to confirm the e-mail address, or saving the
 * profile and closing the host activity with RESULT_OK. The views holder is filled in onCreateView
 * and must exist before the loader is created, because onCreateLoader reads the fields through it.
 */
package dk.jaldedex.common.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.metrics.AnalyticsTracker;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.results.LoginRequest;
import app.results.MemberProfile;
import app.ui.FormValidationFragment;
import app.ui.MailValidationClickListener;

import dk.jaldedex.common.objects.BLEditText;

/*
 * The member login: e-mail and password; a member who has not confirmed the address yet is reminded to.
 */
public class ProfileLoginFragment extends FormValidationFragment implements LoaderManager.LoaderCallbacks<MemberProfile> {
    /**
     * Set in onCreateView; onCreateLoader reads the credentials through it, so it is null until
     * the view has been made.
     */
    public LoginViews views;

    public class LoginViews {
        public final BLEditText email, password;

        LoginViews(View root) {
            email = root.findViewById(ResourceIds.profile_email);
            password = root.findViewById(ResourceIds.profile_password);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.profile_login_fragment, container, false);
        views = new LoginViews(view);
        view.findViewById(ResourceIds.profile_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: an invalid e-mail is
                // reported before a password shorter than six characters, and no request is sent
                // while either check fails.
                if (!isValidEmail(views.email.getText().toString()))
                    showValidationError(StringIds.profile_validation_error_email, views.email, "profile_validation_error_email");
                else if (views.password.length() < 6)
                    showValidationError(StringIds.profile_validation_error_password, views.password, "profile_validation_error_password");
                else {
                    AnalyticsTracker.logSelectItem("profile_login", "profile_login", "Login");
                    // restartLoader rather than initLoader, so each tap drops the earlier request
                    // and builds a new LoginRequest from the current field values.
                    LoaderManager.getInstance(ProfileLoginFragment.this).restartLoader(0, null, ProfileLoginFragment.this);
                }
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Loader<MemberProfile> onCreateLoader(int id, Bundle args) {
        // Progress shows as soon as the request is created; onLoadFinished hides it again.
        getBaseActivity().showProgress("");
        return new LoginRequest(getBaseActivity(), views.email.getText().toString(), views.password.getText().toString());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<MemberProfile> loader, MemberProfile data) {
        getBaseActivity().hideProgress(250);
        // A null or incomplete profile counts as a failure; the request's own message is shown
        // when it has text, else the generic error text.
        if (data == null || !data.isComplete()) {
            String message = ((LoginRequest) loader).message;
            getBaseActivity().showAlert(getString(StringIds.profile_login_error_title),
                    message != null && message.length() > 0 ? message : getString(StringIds.app_unknown_error_alert_message), "profile_login_error");
        } else if (!data.registered) {
            new AlertDialog.Builder(getBaseActivity()).setTitle(StringIds.profile_mail_confirm_title).setMessage(StringIds.profile_mail_confirm_message)
                    .setPositiveButton(StringIds.app_ok, new MailValidationClickListener(this)).show();
        } else {
            // Saving comes before finishing, so the stored profile is in place when the caller
            // receives RESULT_OK.
            MemberProfile.saveProfile(data);
            getBaseActivity().setResult(Activity.RESULT_OK);
            getBaseActivity().finish();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<MemberProfile> loader) {
    }
}
