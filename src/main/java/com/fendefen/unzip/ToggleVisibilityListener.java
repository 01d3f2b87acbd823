/*
 * Checkbox handler that shows a label and its field while the box is checked and removes both from
 * the layout otherwise.
 */
package com.fendefen.unzip;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

class ToggleVisibilityListener implements View.OnClickListener
{
	final TextView label;
	final EditText field;
	final MainActivity activity;
	
	ToggleVisibilityListener(MainActivity activity, TextView label, EditText field) {
		this.activity = activity;
		this.label = label;
		this.field = field;
	}

	/**
	 * Must be attached to a CheckBox: the view is cast to read its state, which Android has
	 * already toggled before this callback runs.
	 */
	@Override
	public void onClick(View view) {
		// Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();
        
		// Show the controls only while the box is checked
		if( checked ) {
			label.setVisibility( View.VISIBLE );
			field.setVisibility( View.VISIBLE );
		}else{
			label.setVisibility( View.GONE );
			field.setVisibility( View.GONE );
		}
	}
}
