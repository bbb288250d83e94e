/*
 * Supports form screens by marking an invalid input field, explaining the error in a dialog and
 * logging it, and by testing whether text has the shape of an email address.
 */
package app.ui;

import android.app.AlertDialog;
import android.widget.EditText;

import app.res.StringIds;
import app.res.StyleRes;
import util.StringUtils;

public class FormValidationFragment extends BaseFragment {
    public void showValidationError(int titleId, EditText focus, String screen) {
        int message = StringIds.profile_validation_error_title;

        // The same validation string id is used for the field error and for the dialog message,
        // while titleId only sets the dialog title. Focus moves to the field before the dialog
        // opens, and the error is logged only when screen is non-empty.
        focus.setError(getString(message));
        focus.requestFocus();

        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity(), StyleRes.AlertDialogStyle);
        builder.setMessage(message)
                .setTitle(titleId)
                .setPositiveButton(getResources().getString(StringIds.app_ok), null);
        builder.show();
        if (!StringUtils.isEmpty(screen)) {
            getBaseActivity().logError("input_error_dialog", screen, getString(message));
        }
    }

    public boolean isValidEmail(String value) {
        boolean result = false;
        if (value.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")) {
            result = true;
        }
        return result;
    }
}
