/*
 * Dialog button handler for the extract password prompt. It stores the typed text as the
 * activity's password and clears the cancelled flag.
 */
package com.fendefen.unzip;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.rarzipextractor.zipunziptool.R;

class PasswordConfirmListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	final View dialogView;
	
	PasswordConfirmListener( MainActivity activity, View view ) {
		this.activity = activity;
		this.dialogView = view;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		// The field is looked up in the dialog's own view, which is passed in at construction.
		EditText tb = (EditText) dialogView.findViewById(R.id.tbExtractPassword);
		activity.password = tb.getText().toString();
		activity.passwordCancelled = false;
	
		// Only the two extract operations start work here; for Compress the password is stored and
		// nothing else happens.
		if(activity.operationType == OperationType.Extract) {
			activity.extractArchive(activity.selectedItem, activity.extractDestination);
		}else if( activity.operationType == OperationType.ExtractOther ) {
			activity.extractOtherArchive(activity.selectedItem, activity.extractDestination);
		}
	}
}
