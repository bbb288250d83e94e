/*
 * A Runnable that shows the private-results alert on the participant activity each time it runs,
 * with its title and message ids and the participant_private_results key.
 */
package app.ui;

import app.res.StringIds;

import dk.jaldedex.common.activities.ParticipantActivity;

public class PrivateResultsRunnable implements Runnable {

    public final ParticipantActivity activity;

    public PrivateResultsRunnable(ParticipantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showAlert(StringIds.participant_private_results_title, StringIds.participant_private_results_message, "participant_private_results");
    }
}
