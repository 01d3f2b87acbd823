/*
 * Spinner listener for the folder chooser's storage location. The chosen entry's text is used as a
 * filesystem path, saved to preferences, made the chooser's current directory and then listed.
 */
package com.fendefen.unzip;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class StorageSelectListener implements AdapterView.OnItemSelectedListener
{
	final FolderChooser chooser;
	final SharedPreferences.Editor prefsEditor;
	
	StorageSelectListener(FolderChooser chooser, SharedPreferences.Editor prefsEditor) {
		this.chooser = chooser;
		this.prefsEditor = prefsEditor;
	}

	@Override
	public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id) {
		String selectedData = parentView.getItemAtPosition(position).toString();
		// Stored under "prefFolderStorage" with apply(), which writes without blocking the UI
		// thread.
		prefsEditor.putString("prefFolderStorage", selectedData);
     	prefsEditor.apply();
     		
     	chooser.currentDir = new File(selectedData);
		chooser.browseTo( new File(selectedData));
	}

	@Override
	public void onNothingSelected(AdapterView parentView) {
		// Nothing to do
	}
}
