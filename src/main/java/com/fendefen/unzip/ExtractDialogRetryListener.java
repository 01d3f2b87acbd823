/*
 * Click handler that closes the given dialog and then opens the extract dialog again with a null
 * argument.
 */
package com.fendefen.unzip;

import android.app.AlertDialog;
import android.view.View;

class ExtractDialogRetryListener implements View.OnClickListener
{
	final AlertDialog dialog;
	final MainActivity activity;
	
	ExtractDialogRetryListener(MainActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.ShowExtractDialog(null);
	}
}
