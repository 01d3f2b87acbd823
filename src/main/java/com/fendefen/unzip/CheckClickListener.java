/*
 * Checkbox handler for one list row: it flips the adapter's stored checked state for that row and
 * adds the row's file to the activity's selection or removes it.
 */
package com.fendefen.unzip;

import android.view.View;

class CheckClickListener implements View.OnClickListener
{
	final int position;
	final FileItem item;
	final SelectableFileAdapter adapter;
	
	CheckClickListener(SelectableFileAdapter adapter, int position, FileItem item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
    	adapter.checkedStates.set(position, !(Boolean) adapter.checkedStates.get(position));
    	
    	if( adapter.activity != null )
    	{
    		// Reads the value that was just written, so true means the row has just become
    		// checked.
    		if((Boolean) adapter.checkedStates.get(position))
    		{
    			adapter.activity.addSelectedFile(adapter.toFileItem(item));
    		}else{
    			adapter.activity.removeSelectedFile(adapter.toFileItem(item));
    		}
    	}
	}
}
