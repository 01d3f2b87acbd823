/*
 * Starts an email carrying the file currently selected in the activity, with its name in the
 * message; this handler dismisses no dialog.
 */
package com.fendefen.unzip;

import android.view.View;

class EmailOutputClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	EmailOutputClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		EmailSender obj = new EmailSender(activity);
		String filename = FileFormatUtils.getFileName( activity.selectedItem.getPath() );
		String[] paths = { activity.selectedItem.getPath() };
		
		obj.send("", "Email archive...", "Emailing " + filename, "", paths);
	}
}
