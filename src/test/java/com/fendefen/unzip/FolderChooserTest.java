/*
 * Checks that the folder picker opened from the compress dialog starts at the storage folder,
 * records it in the default preferences, moves down and back up on row clicks, and returns the
 * folder whose add button is pressed. The result intent is passed back to the main activity, which
 * puts the path into the compress dialog.
 */
package com.fendefen.unzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.rarzipextractor.zipunziptool.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FolderChooserTest extends AppTest {
	@Test
	public void chosenFolderFillsCompressPath() {
		File sub = new File( storage, "out/sub" );
		sub.mkdirs();
		start();
		shadowOf( activity ).clickMenuItem( MainActivity.MENU_COMPRESS );
		AlertDialog compress = latestDialog();
		click( compress, R.id.btnCompressBrowse );
		Intent intent = shadowOf( activity ).getNextStartedActivity();

		FolderChooser chooser = Robolectric.buildActivity( FolderChooser.class, intent ).setup().get();
		assertEquals( storage, chooser.currentDir );
		assertEquals( storage.getPath(), PreferenceManager.getDefaultSharedPreferences( chooser ).getString( "prefFolderStorage", "" ));
		ListView folders = (ListView) chooser.findViewById( R.id.lvFolders );
		// From storage, row 1 is expected to open storage/out.
		folders.performItemClick( null, 1, 0 );
		assertEquals( sub.getParentFile(), chooser.currentDir );
		// Row 0 is expected to go back up to the parent folder.
		folders.performItemClick( null, 0, 0 );
		assertEquals( storage, chooser.currentDir );
		folders.performItemClick( null, 1, 0 );

		// Row 1 inside out is sub; pressing its add button finishes the chooser with sub's path in
		// "folder".
		chooser.adapter.getView( 1, null, folders ).findViewById( R.id.browserowadd ).performClick();
		assertTrue( chooser.isFinishing() );
		Intent result = shadowOf( chooser ).getResultIntent();
		assertEquals( sub.getPath(), result.getStringExtra( "folder" ));
		shadowOf( activity ).receiveResult( intent, shadowOf( chooser ).getResultCode(), result );
		assertEquals( sub.getPath(), ((TextView) compress.findViewById( R.id.tbCompressPath )).getText().toString() );
	}
}
