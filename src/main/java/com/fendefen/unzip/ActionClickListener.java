/*
 * Click handler that closes the progress dialog and reopens the options dialog matching the
 * activity's current operation: the compress dialog for Compress, or the extract dialog for either
 * extract type.
 */
package com.fendefen.unzip;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
	final MainActivity activity;
	
	ActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog.dismiss();
		
		if( activity.operationType == OperationType.Compress ) {
			activity.showCompressDialog();
		}else if( activity.operationType == OperationType.Extract | (activity.operationType == OperationType.ExtractOther)) {
			activity.ShowExtractDialog(null);
		}
	}
}
