/*
 * Shows a multi-choice alert that lists marker names with check boxes preset from a boolean array,
 * and on OK passes the edited array to the hosting activity. show packs the title, names and
 * selection into the fragment arguments, and onCreateDialog reads them back. Each tap writes its
 * box into the selection array at the same index. The positive button hands that array to the
 * activity, which must implement OnMarkersSelectedListener. Cancel only closes the dialog, with no
 * callback.
 */
package dk.jaldedex.common.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.res.StringIds;

/*
 * The map's marker choice: one check box per marker kind; OK hands the choice to the activity.
 */
public class MarkerSelectionDialog extends DialogFragment {

    /**
     * Implemented by the activity that hosts the dialog; options holds one flag per name, in the
     * order of the names array.
     */
    public interface OnMarkersSelectedListener {
        void onMarkersSelected(MarkerSelectionDialog sender, boolean[] options);
    }

    public static void show(FragmentManager manager, String title, String[] names, int[] icons, boolean[] selection) {
        MarkerSelectionDialog dialog = new MarkerSelectionDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("names", names);
        args.putBooleanArray("selection", selection);
        dialog.setArguments(args);
        dialog.show(manager, "dk.jaldedex.dialog_markers");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final boolean[] selection = getArguments().getBooleanArray("selection");
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMultiChoiceItems(getArguments().getStringArray("names"), selection, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // selection must be at least as long as names, or a tap on a later row
                        // throws.
                        selection[which] = isChecked;
                    }
                })
                .setPositiveButton(StringIds.app_ok, new DialogInterface.OnClickListener() {
                    // This cast throws ClassCastException if the hosting activity does not
                    // implement the listener.
                    public void onClick(DialogInterface dialog, int which) {
                        ((OnMarkersSelectedListener) getActivity()).onMarkersSelected(MarkerSelectionDialog.this, selection);
                    }
                })
                .setNegativeButton(StringIds.app_cancel, null)
                .create();
    }
}
