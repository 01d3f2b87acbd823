package com.fendefen.unzip;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

class CreateArchiveClickListener implements View.OnClickListener
{
	final EditText pathField;
	final EditText nameField;
	final EditText passwordField;
	final Spinner formatSpinner;
	final AlertDialog dialog;
	final MainActivity activity;
	
	CreateArchiveClickListener(MainActivity activity, EditText pathField, EditText nameField, 
			Spinner formatSpinner, AlertDialog dialog, EditText passwordField) {
		this.activity = activity;
		this.pathField = pathField;
		this.nameField = nameField;
		this.formatSpinner = formatSpinner;
		this.dialog = dialog;
		this.passwordField = passwordField;
	}

	public void onClick(View v) {
		String path = pathField.getText().toString();
		String fileName = nameField.getText().toString();
		// Lower-cased and "7zip" shortened here only to pick the file extension, so "Zip" gives ".zip".
		String format = formatSpinner.getSelectedItem().toString().toLowerCase();
		if( format.equals("7zip") ) format = "7z";
		
		// The extension is added only when the name lacks it. For example, "notes" becomes
		// "notes.7z", while "notes.7z" or "notes.zip" is left as it is.
		if( !(FileTypeUtils.getExtension( fileName ).equals( format ))) fileName = fileName + "." + format;
		
		dialog.dismiss();

		// Passes the unshortened spinner text, because CompressTask checks for "Zip" or "7zip".
		activity.compress( 
				path, fileName, passwordField.getText().toString(), formatSpinner.getSelectedItem().toString(), activity.selectedFiles);
	}
}
