/*
 * Shows the preferences declared in the settings XML and saves changes to the default shared
 * preferences that the other screens read.
 */
package com.fendefen.unzip;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.rarzipextractor.zipunziptool.R;

public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		addPreferencesFromResource( R.xml.settings );
	}
}
