/*
 * Dialog list handler for recent folders: the tapped index picks a path from the stored list,
 * which becomes the activity's current directory once the dialog closes.
 */
package com.fendefen.unzip;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

class RecentFolderClickListener implements DialogInterface.OnClickListener
{
	final ArrayList paths;
	final MainActivity activity;
	
	RecentFolderClickListener( MainActivity activity, ArrayList paths ) {
		this.activity = activity;
		this.paths = paths;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
		activity.currentDir = new File( (String)paths.get(which));
		activity.browseTo( activity.currentDir );
	}
}
