/*
 * Button handler bound to one folder row; it passes that row's item to the chooser as the selected
 * folder.
 */
package com.fendefen.unzip;

import android.view.View;

class FolderItemClickListener implements View.OnClickListener
{
	final FileItem item;
	final FolderAdapter adapter;
	
	FolderItemClickListener(FolderAdapter adapter, FileItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.chooser.onFolderSelected( adapter.toFileItem( item ));
	}
}
