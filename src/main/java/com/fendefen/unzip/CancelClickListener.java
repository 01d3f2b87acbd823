/*
 * Click handler that asks the background task for the activity's current operation to stop, then
 * retitles the progress dialog so the user sees that cancelling is in progress.
 */
package com.fendefen.unzip;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	CancelClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if( activity.operationType == OperationType.Compress ) {
			activity.compressTask.cancel(true);
		}else if( activity.operationType == OperationType.Extract ) {
			activity.extractTask.cancel(true);
		}else if( activity.operationType == OperationType.ExtractOther ) {
			activity.extractOtherTask.cancel(true);
		}
		activity.progressDialog.setTitle( "Cancelling..." );
	}
}
