/*
 * Drives the member profile screens under Robolectric by setting field texts and performing
 * clicks, then reading back dialog texts, field values and the server's answers. The helpers find
 * an attached fragment by class, gather the texts of the latest dialog, and fill the create form.
 * Each submit settles the screens and then closes the dialog it produced, so the next step starts
 * with no dialog open. The first test follows one account from creation through login, e-mail
 * change, password change and the My events lists. The second test feeds the same create form one
 * bad value at a time, then a duplicate e-mail. member signs in directly through a LoginRequest to
 * check what the server now holds.
 */
package dk.jaldedex.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import app.res.ResourceIds;
import app.results.MemberProfile;
import app.ui.MyEventsFragment;
import app.ui.ProfileCreateFragment;
import dk.jaldedex.ultimatelive.Screens;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dk.jaldedex.ultimatelive.ServerTest;

/** The member profile: create, log in, change e-mail and password, my events, against the data server's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTest {
    /**
     * Returns the first attached fragment that is an instance of cls, so a subclass also matches;
     * the test fails with an AssertionError when none is attached.
     */
    private static <T extends Fragment> T fragment(ProfileLoginActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f))
                return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    // The texts of the showing dialog (title and message), then closes it
    private static String alert() {
        // Only the most recent dialog is looked at. A missing or already dismissed dialog gives
        // null, and assertShows then fails.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing())
            return null;
        StringBuilder text = new StringBuilder();
        // The whole decor view is walked depth-first, so title and message both land in the text,
        // each followed by '|'.
        collect(dialog.getWindow().getDecorView(), text);
        // Dismissing here matters because getLatestDialog keeps returning this dialog; once it is
        // closed, a later call sees isShowing false and gets null instead of stale text.
        dialog.dismiss();
        return text.toString();
    }

    /**
     * Button is itself a TextView, so buttons are excluded explicitly to keep their labels out of
     * the collected text.
     */
    private static void collect(android.view.View v, StringBuilder text) {
        if (v instanceof TextView && !(v instanceof android.widget.Button))
            text.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                collect(((android.view.ViewGroup) v).getChildAt(i), text);
    }

    private static void assertShows(String expected, String dialogText) {
        // The collected dialog text is also the failure message, so a wrong dialog shows what it
        // actually said.
        assertTrue(dialogText, dialogText != null && dialogText.contains(expected));
    }

    // Fills the create form with a valid account, then applies the change
    private static String create(ProfileCreateFragment form, String email, int birthYear, String password, boolean terms) {
        // Gender, calendar and shown date are set directly, bypassing the pickers; the calendar
        // and the field are given the same date so they agree.
        form.views.gender.setText("Woman");
        form.dateOfBirthCalendar.set(birthYear, Calendar.MARCH, 1);
        form.views.dateOfBirth.setText("1. March " + birthYear);
        return submit(form, email, password, terms);
    }

    // Fills the name, e-mail, passwords and terms of a form whose gender and date are set, then taps "Create profile"
    private static String submit(ProfileCreateFragment form, String email, String password, boolean terms) {
        form.views.firstName.setText("Ida");
        form.views.lastName.setText("Lund");
        form.views.email.setText(email);
        form.views.password.setText(password);
        form.views.passwordConfirm.setText(password);
        form.views.termsCheckBox.setChecked(terms);
        form.views.createButton.performClick();
        // Settling before alert lets the dialog raised by the click appear first.
        Screens.settle();
        return alert();
    }

    @Test
    public void profileRowOfAnotherScreenCreatesLogsInUpdatesAndListsMyEvents() {
        EventListActivity events = openEvents();
        Screens.openDrawer(events, GravityCompat.END);
        Screens.tap(events, "Find me");
        ProfileLoginActivity login = Screens.next(events, ProfileLoginActivity.class);
        Screens.tap(login, "Create profile");
        ProfileCreateFragment form = fragment(login, ProfileCreateFragment.class);
        // Clicking Create on the empty form must report the missing name before any other check.
        form.views.createButton.performClick();
        assertShows(login.getString(app.res.StringIds.profile_validation_error_name), alert());
        // A focused field stands in for the user's tap; the latest dialog's view tree is then
        // searched for the "Woman" row.
        form.views.gender.requestFocus(); // a tap on the field: the gender list opens
        Screens.settle();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Woman");
        form.views.dateOfBirth.requestFocus(); // the date picker opens
        Screens.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so APRIL with day 2 is shown as "02-04-1988" once the
        // positive button confirms.
        picker.updateDate(1988, Calendar.APRIL, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("Woman 02-04-1988", form.views.gender.getText() + " " + form.views.dateOfBirth.getText());
        // submit fills the remaining fields and expects the mail confirmation message, which it
        // also closes.
        assertShows(login.getString(app.res.StringIds.profile_mail_confirm_message), submit(form, "anders@example.org", "Secret123", true));
        fragment(login, ProfileLoginFragment.class).getView().findViewById(ResourceIds.profile_login_button).performClick();
        Screens.settle();
        // A successful login finishes the login activity, which hands control back to the event
        // list.
        assertTrue(login.isFinishing());
        Screens.returnTo(events);

        // The same "Find me" row now opens the profile view instead of the login screen, because
        // the member is signed in.
        Screens.tap(events, "Find me");
        ProfileViewActivity profile = Screens.next(events, ProfileViewActivity.class);
        assertEquals("Ida Lund", profile.formViews.nameView.getText().toString());
        profile.formViews.emailField.setText("anders.jensen@example.org");
        profile.formViews.updateButton.performClick();
        Screens.settle();
        // Signing in with the new e-mail and the unchanged password must reach the same member,
        // M-100.
        assertEquals("M-100", member("anders.jensen@example.org", "Secret123").memberId);

        Screens.tap(events, "Find me");
        profile = Screens.next(events, ProfileViewActivity.class);
        profile.formViews.updatePasswordButton.performClick();
        ProfileUpdatePasswordActivity password = Screens.next(profile, ProfileUpdatePasswordActivity.class);
        password.formViews.currentPasswordField.setText("Secret123");
        password.formViews.newPasswordField.setText("Better456");
        password.formViews.confirmPasswordField.setText("Better456");
        password.formViews.updateButton.performClick();
        Screens.settle();
        // The old password must now fail (null), while the new one still reaches M-100.
        assertNull(member("anders.jensen@example.org", "Secret123"));
        assertEquals("M-100", member("anders.jensen@example.org", "Better456").memberId);

        Screens.tap(events, "My events");
        MyEventsActivity mine = Screens.next(events, MyEventsActivity.class);
        Screens.tap(mine, "Upcoming");
        List<Integer> counts = new ArrayList<>();
        // One count per attached My events page, in fragment manager order.
        for (Fragment f : mine.getSupportFragmentManager().getFragments())
            counts.add(((MyEventsFragment) f).adapter.getCount());
        assertEquals("[1, 1]", counts.toString()); // Completed: the half marathon's result; Upcoming: the night run's registration
    }

    @Test
    public void createFormRejectsWhatItChecks() {
        // Started without any extra; page 1 of the pager holds the create form.
        ProfileLoginActivity login = Screens.start(ProfileLoginActivity.class, new Intent());
        login.viewPager.setCurrentItem(1);
        Screens.settle();
        ProfileCreateFragment form = fragment(login, ProfileCreateFragment.class);
        // A birth year ten years before the current one must trip the minimum date check.
        String young = create(form, "kid@example.org", Calendar.getInstance().get(Calendar.YEAR) - 10, "Secret123", true);
        assertShows(login.getString(app.res.StringIds.profile_validation_error_min_date), young);
        assertShows(login.getString(app.res.StringIds.profile_validation_error_email), create(form, "no-mail", 1990, "Secret123", true));
        assertShows(login.getString(app.res.StringIds.profile_validation_error_password_create), create(form, "a@example.org", 1990, "weak", true));
        assertShows(login.getString(app.res.StringIds.profile_validation_error_terms), create(form, "a@example.org", 1990, "Secret123", false));
        // The form is reused for every case; create overwrites every field each time. The first
        // sign-up with dup@ succeeds, so the second one must be refused as a duplicate.
        create(form, "dup@example.org", 1990, "Secret123", true);
        assertShows(login.getString(app.res.StringIds.profile_create_duplicate_message), create(form, "dup@example.org", 1990, "Secret123", true));
        // a second try after the refusal sends the form as it is now
        assertShows(login.getString(app.res.StringIds.profile_mail_confirm_message), create(form, "dup2@example.org", 1990, "Secret123", true));
    }

    private static MemberProfile member(String email, String password) {
        // Runs the request synchronously on the test thread with a freshly started BaseActivity; a
        // refused sign-in gives null, as the password test relies on.
        return new app.results.LoginRequest(Screens.start(BaseActivity.class, new Intent()), email, password).loadInBackground();
    }
}
