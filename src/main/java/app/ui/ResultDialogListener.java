/*
 * Dialog click listener that takes a ResultActivity but keeps no reference to it and does nothing
 * on any click.
 */
package app.ui;

import android.content.DialogInterface;

import dk.jaldedex.common.activities.ResultActivity;

public class ResultDialogListener implements DialogInterface.OnClickListener {

    public ResultDialogListener(ResultActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
    }
}
