/*
 * Row click handler for the main file list, deciding by each row's icon key.
 */
package com.fendefen.unzip;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class MainItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
	
	MainItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	// Folders are navigated into; other files are handed to the activity.
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		FileItem o = activity.fileAdapter.getFileAt(position);
		
		// Both keys are compared ignoring case; every other key, including thumbnails and archive
		// icons, counts as a file.
		if( o.getIconType().equalsIgnoreCase( "directory_icon" ) || o.getIconType().equalsIgnoreCase( "directory_up"))
		{
			// currentDir is set before browseTo, so the activity's state matches the folder being
			// listed.
			activity.currentDir = new File( o.getPath() );
			activity.browseTo( activity.currentDir );
		}else{
			activity.openFile( o );
		}
	}
}
