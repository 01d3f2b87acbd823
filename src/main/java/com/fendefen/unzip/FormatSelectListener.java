/*
 * Spinner listener for the archive format. It shows an extra field and its label only while "Zip"
 * is chosen and hides both for any other format. It then saves the chosen format text in the
 * activity's preferences.
 */
package com.fendefen.unzip;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

class FormatSelectListener implements AdapterView.OnItemSelectedListener
{
	final EditText extraField;
	final TextView labelView;
	final MainActivity activity;
	
	FormatSelectListener(MainActivity activity, EditText extraField, TextView labelView) {
		this.activity = activity;
		this.extraField = extraField;
		this.labelView= labelView;
	}

	@Override
	public void onItemSelected(AdapterView parentView, View selectedItemView, int position, long id) {
		String selectedData = parentView.getItemAtPosition(position).toString();
		
		// The field and its label are only shown for Zip
		if(selectedData.equals( "Zip" ))
		{
			extraField.setVisibility(View.VISIBLE);
			labelView.setVisibility(View.VISIBLE);
		}else {
			// GONE rather than INVISIBLE, so the hidden controls take no layout space.
			extraField.setVisibility(View.GONE);
			labelView.setVisibility(View.GONE);
		}
		
		// apply() commits in the background, so the choice is saved without blocking the UI
		// thread.
		activity.prefsEditor.putString("compressFormat", selectedData);
		activity.prefsEditor.apply();
	}

	@Override
	public void onNothingSelected(AdapterView parentView) {
	}
}
