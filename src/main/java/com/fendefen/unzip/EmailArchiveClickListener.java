/*
 * Closes the progress dialog and starts an email carrying the archive at the activity's output
 * path, with the file's name in the message.
 */
package com.fendefen.unzip;

import android.view.View;

class EmailArchiveClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	EmailArchiveClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog.dismiss();
		EmailSender obj = new EmailSender(activity);

		String filename = FileFormatUtils.getFileName( activity.outputPath );
		String[] paths = { activity.outputPath };
		
		obj.send("", "Email archive...", "Emailing " + filename, "", paths);
	}
}
