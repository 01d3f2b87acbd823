/*
 * Tests the file browser: row order and icons, moving into and out of folders, ticking, the
 * recent-folders menu, and the settings screen writing the compression level to shared
 * preferences.
 */
package com.fendefen.unzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rarzipextractor.zipunziptool.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class BrowseTest extends AppTest {
	ImageView icon( String name ) {
		return (ImageView) rowView( name ).findViewById( R.id.fd_Icon1 );
	}

	@Test
	public void browsesIntoFolderAndBackUpWithIcons() throws Exception {
		write( "docs/inner.txt", "x" );
		write( "b.zip", "x" );
		File png = write( "a.png", "x" );
		start();

		// The parent row comes first, then folders, then files, each sorted by name, whatever
		// order they were written in.
		assertEquals( Arrays.asList( "..", "docs", "a.png", "b.zip" ), Arrays.asList( names() ));
		assertEquals( R.drawable.zip_icon, shadowOf( icon( "b.zip" ).getDrawable() ).getCreatedFromResId() );
		assertEquals( R.drawable.back_effect, shadowOf( icon( ".." ).getDrawable() ).getCreatedFromResId() );
		assertTrue( ImageLoader.getInstance().getLoadingUriForView( icon( "a.png" )).startsWith( "file://" + png.getAbsolutePath() ));

		tap( "docs" );
		// Tapping a folder row makes it currentDir and lists only its parent row and its contents.
		assertEquals( new File( storage, "docs" ), activity.currentDir );
		assertEquals( Arrays.asList( "..", "inner.txt" ), Arrays.asList( names() ));
		tap( ".." );
		assertEquals( storage, activity.currentDir );

		// With thumbnails off an image gets the plain file icon.
		PreferenceManager.getDefaultSharedPreferences( activity ).edit().putBoolean( "prefThumbnails", false ).commit();
		// The preference is read when rows are built, so the folder is listed again to see the
		// change.
		activity.browseTo( storage );
		assertEquals( R.drawable.file_icon, shadowOf( icon( "a.png" ).getDrawable() ).getCreatedFromResId() );
	}

	String[] names() {
		String[] names = new String[activity.fileAdapter.getCount()];
		for( int i=0; i < names.length; i++ ) names[i] = activity.fileAdapter.getFileAt( i ).getName();
		return names;
	}

	@Test
	public void tickingKeepsSelectedFiles() throws Exception {
		write( "a.txt", "a" );
		write( "b.txt", "b" );
		start();

		tick( "a.txt" );
		tick( "b.txt" );
		assertEquals( 2, activity.selectedFiles.size() );
		// Ticking a ticked row a second time removes it, leaving only the other file.
		tick( "a.txt" );
		assertEquals( 1, activity.selectedFiles.size() );
		assertEquals( "b.txt", activity.selectedFiles.get( 0 ).getName() );
	}

	@Test
	public void recentFoldersListsVisitedFoldersNewestFirst() throws Exception {
		write( "docs/a.txt", "a" );
		start();
		tap( "docs" );

		shadowOf( activity ).clickMenuItem( MainActivity.MENU_RECENT );
		ShadowAlertDialog recent = shadowOf( ShadowAlertDialog.getLatestAlertDialog() );
		// The folder just entered is item 0, and storage, visited first, is item 1.
		assertEquals( new File( storage, "docs" ).getAbsolutePath(), recent.getItems()[0] );
		assertEquals( storage.getAbsolutePath(), recent.getItems()[1] );
		// Clicking an item browses back to that folder.
		recent.clickOnItem( 1 );
		assertEquals( storage, activity.currentDir );
	}

	@Test
	public void settingsSaveCompressionLevel() {
		start();
		shadowOf( activity ).clickMenuItem( MainActivity.MENU_SETTINGS );
		Intent intent = shadowOf( activity ).getNextStartedActivity();
		// The menu starts SettingsActivity by explicit component.
		assertEquals( SettingsActivity.class.getName(), intent.getComponent().getClassName() );

		SettingsActivity settings = Robolectric.buildActivity( SettingsActivity.class, intent ).setup().get();
		ListPreference level = (ListPreference) settings.findPreference( "compression_level" );
		// "Normal" is the value before anything is saved.
		assertEquals( "Normal", level.getValue() );
		level.setValue( "Ultra" );
		// Setting the value on the preference saves it at once to the shared preferences that
		// MainActivity reads.
		assertEquals( "Ultra", PreferenceManager.getDefaultSharedPreferences( activity ).getString( "compression_level", "" ));
	}
}
