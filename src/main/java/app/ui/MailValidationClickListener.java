/*
 * Logs an analytics select-item event, labelled with the localized OK text, when the mail
 * validation error dialog is clicked.
 */
package app.ui;

import android.content.DialogInterface;

import app.metrics.AnalyticsTracker;
import app.res.StringIds;

import dk.jaldedex.common.activities.ProfileLoginFragment;

public class MailValidationClickListener implements DialogInterface.OnClickListener
{
	public final ProfileLoginFragment parentFragment;
	public MailValidationClickListener(ProfileLoginFragment parentFragment)
	{
		this.parentFragment = parentFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The button passed in which is ignored, so every button logs the same event.
		AnalyticsTracker.logSelectItem("profile_mail_validation_error", "profile_mail_validation_error_ok", parentFragment.getString(StringIds.app_ok));
	}
}
