/*
 * Activity that browses folders only, starting from whichever of two storages the saved preference
 * picks, and hands the chosen folder's path back to its caller. Listeners on the spinner and the
 * list call back into browseTo and onFolderSelected. browseTo rebuilds the adapter on each call.
 */
package com.fendefen.unzip;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rarzipextractor.zipunziptool.R;

import java.io.File;

/**
 * Lets the user pick a folder on a storage; the chosen folder's path goes back in the extra "folder".
 */
public class FolderChooser extends Activity {
	FolderAdapter adapter;
	File currentDir;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.folder_chooser );
		// The image loader singleton is set up before any row adapter is built.
		ImageLoader.getInstance().init( ImageLoaderConfiguration.createDefault( this ));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( this );

		String[] storages = { Environment.getExternalStorageDirectory().getAbsolutePath(), "/" };
		Spinner storage = (Spinner) findViewById( R.id.spStorage );
		storage.setAdapter( new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, storages ));
		// Index 1 is the root "/"; any other saved value, or none, selects the external storage.
		storage.setSelection( prefs.getString( "prefFolderStorage", "" ).equals( "/" ) ? 1 : 0 );
		// The spinner's first selection browses the chosen storage.
		storage.setOnItemSelectedListener( new StorageSelectListener( this, prefs.edit() ));
		((ListView) findViewById( R.id.lvFolders )).setOnItemClickListener( new FolderChooserItemClickListener( this ));
	}

	void browseTo( File dir ) {
		currentDir = dir;
		// listRows with false leaves only the parent row and the subfolders, so files cannot be
		// picked.
		adapter = new FolderAdapter( this, R.layout.folder_row, MainActivity.listRows( dir, false ));
		((ListView) findViewById( R.id.lvFolders )).setAdapter( adapter );
	}

	void onFolderSelected( FileItem item ) {
		// RESULT_OK with the "folder" extra is what MainActivity.onActivityResult reads.
		setResult( RESULT_OK, new Intent().putExtra( "folder", item.getPath() ));
		finish();
	}
}
