/*
 * Dialog click listener that accepts a BeaconActivity but keeps no reference to it and does
 * nothing when any button is clicked.
 */
package app.ui;

import android.content.DialogInterface;

import dk.jaldedex.common.activities.BeaconActivity;

public class BeaconDialogListener implements DialogInterface.OnClickListener {
    public BeaconDialogListener(BeaconActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
