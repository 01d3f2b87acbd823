/*
 * Opens the folder chooser screen for a result, tagged with the activity's folder request code so
 * its reply can be recognised.
 */
package com.fendefen.unzip;

import android.content.Intent;
import android.view.View;

class OpenFolderClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	OpenFolderClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent(activity, FolderChooser.class);
		activity.startActivityForResult(in, activity.folderRequestCode);
	}
}
