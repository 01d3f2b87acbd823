/*
 * Row click handler for the folder chooser. Rows whose icon key marks a folder or the parent entry
 * become the chooser's current directory and are listed; clicks on any other row do nothing.
 */
package com.fendefen.unzip;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FolderChooserItemClickListener implements AdapterView.OnItemClickListener
{
	final FolderChooser chooser;
	
	FolderChooserItemClickListener(FolderChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		FileItem o = chooser.adapter.getFileAt(position);
		if(o.getIconType().equalsIgnoreCase("directory_icon") || o.getIconType().equalsIgnoreCase("directory_up"))
		{
			chooser.currentDir = new File(o.getPath());
			chooser.browseTo(chooser.currentDir);
		}
	}
}
