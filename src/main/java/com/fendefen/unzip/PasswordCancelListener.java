package com.fendefen.unzip;

import android.content.DialogInterface;

/**
 * Starts no extraction, unlike PasswordConfirmListener.
 */
class PasswordCancelListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	PasswordCancelListener( MainActivity activity ) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		// Clear the password and remember that the prompt was cancelled
		activity.password = ""; 
		activity.passwordCancelled = true;
	}
}
