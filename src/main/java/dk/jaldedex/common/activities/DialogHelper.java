package dk.jaldedex.common.activities;

import androidx.fragment.app.DialogFragment;

/*
 * The callbacks of the app's list dialogs (ListDialog) to the activity that shows them.
 */
public final class DialogHelper {

    public interface DeviceSelectListener {
        void onDialogItemSelected(DialogFragment source, String tag, int which);

        void onDialogDismissed(DialogFragment source, String tag);
    }
}
