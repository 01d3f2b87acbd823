/*
 * Click handler that asks the activity to show the files of its currently selected item.
 */
package com.fendefen.unzip;

import android.view.View;

class ShowFilesClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	ShowFilesClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick( View view ) {		
		activity.showFiles( activity.selectedItem );
	}
}
