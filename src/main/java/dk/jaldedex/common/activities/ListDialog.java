/*
 * Shows a single-choice list in a DialogFragment and reports the result to its hosting activity.
 * showListDialog joins each item with an optional detail line, stores the title, items and
 * preselected index in the arguments, and shows the fragment. A tap sets chosen, calls
 * onDialogItemSelected on the activity and dismisses. onDismiss calls onDialogDismissed only when
 * nothing was chosen, so the activity gets one of the two callbacks, not both.
 */
package dk.jaldedex.common.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/*
 * A dialog with a list to choose one item from; the choice goes to the activity (DialogHelper.DeviceSelectListener).
 */
public class ListDialog extends DialogFragment {
    /**
     * Set on a tap before dismiss, so onDismiss can tell a choice from a cancel.
     */
    private boolean chosen = false;

    // details: a second line for each item, or null
    public static void showListDialog(FragmentManager fm, String tag, String title, String[] items, String[] details, int selected) {
        // Cloned so the caller's array stays unchanged; if details is shorter than items, the
        // extra items stay single-line, e.g. three items with two details.
        String[] lines = items.clone();
        if (details != null)
            for (int i = 0; i < lines.length && i < details.length; i++)
                lines[i] = lines[i] + "\n" + details[i];
        ListDialog dialog = new ListDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("items", lines);
        // The preselected index; -1 leaves no item checked.
        args.putInt("selected", selected);
        dialog.setArguments(args);
        dialog.show(fm, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built from the arguments rather than from fields, so the dialog comes back the same
        // after the fragment is recreated.
        return new AlertDialog.Builder(requireActivity()).setTitle(requireArguments().getString("title"))
                .setSingleChoiceItems(requireArguments().getStringArray("items"), requireArguments().getInt("selected"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The hosting activity must implement DeviceSelectListener for a tap to be
                        // reported.
                        chosen = true;
                        ((DialogHelper.DeviceSelectListener) requireActivity()).onDialogItemSelected(ListDialog.this, getTag(), which);
                        dismiss();
                    }
                }).create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a dismissal without a choice, such as back or a touch outside, reports
        // onDialogDismissed, and only to a host that implements the listener.
        if (!chosen && getActivity() instanceof DialogHelper.DeviceSelectListener)
            ((DialogHelper.DeviceSelectListener) getActivity()).onDialogDismissed(this, getTag());
    }
}
