/*
 * Tests the compress flow end to end: ticking rows, filling the compress dialog, running
 * CompressTask, and reading the Zip or 7z back. It also checks how cancel, failure and retry leave
 * the progress dialog, and that Email hands the new archive to a chooser.
 */
package com.fendefen.unzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.rarzipextractor.zipunziptool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import net.lingala.zip4j.core.ZipFile;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class CompressTest extends AppTest {
	// Ticks notes.txt and the docs folder and opens the compress dialog.
	AlertDialog openCompress() throws Exception {
		write( "notes.txt", "notes" );
		write( "docs/a.txt", "alpha" );
		start();
		tick( "notes.txt" );
		tick( "docs" );
		shadowOf( activity ).clickMenuItem( MainActivity.MENU_COMPRESS );
		idle();
		return latestDialog();
	}

	/**
	 * Types the archive name and password and clicks Create, which starts the task.
	 */
	void create( AlertDialog dialog, String name, String password ) {
		type( dialog, R.id.tbCompressName, name );
		type( dialog, R.id.tbCompressPassword, password );
		click( dialog, R.id.btnCompressCreate );
	}

	@Test
	public void zipWithPasswordHoldsFileAndFolder() throws Exception {
		AlertDialog dialog = openCompress();
		// The level is saved just before Create, and the run must still produce a readable
		// archive.
		PreferenceManager.getDefaultSharedPreferences( activity ).edit().putString( "compression_level", "Ultra" ).commit();
		create( dialog, "notes", "pw" );
		finish( activity.compressTask );
		assertEquals( "Archive created", progressTitle() );

		ZipFile zip = new ZipFile( new File( storage, "notes.zip" ));
		assertTrue( zip.isEncrypted() );
		zip.setPassword( "pw" );
		// Extracting with the password proves that both the ticked file and the ticked folder's
		// contents were stored under their relative names.
		zip.extractAll( storage + "/check" );
		assertEquals( "notes", read( new File( storage, "check/notes.txt" )));
		assertEquals( "alpha", read( new File( storage, "check/docs/a.txt" )));

		// A name that has the extension keeps it, and an existing archive is not overwritten.
		tick( "notes.txt" );
		shadowOf( activity ).clickMenuItem( MainActivity.MENU_COMPRESS );
		create( latestDialog(), "notes.zip", "" );
		finish( activity.compressTask );
		// notes.zip already exists, so the second run writes notes(1).zip.
		assertTrue( new ZipFile( new File( storage, "notes(1).zip" )).isValidZipFile() );
	}

	@Test
	public void sevenZipHoldsTickedFileAndFolderFiles() throws Exception {
		AlertDialog dialog = openCompress();
		((Spinner) dialog.findViewById( R.id.spCompressFormat )).setSelection( 1 );
		idle();
		// Index 1 of the format spinner gives a 7z, and once the selection event has run, the
		// password field is hidden.
		assertEquals( View.GONE, dialog.findViewById( R.id.tbCompressPassword ).getVisibility() );
		create( dialog, "notes", "" );
		finish( activity.compressTask );

		SevenZFile archive = new SevenZFile( new File( storage, "notes.7z" ));
		ArrayList<String> names = new ArrayList<String>();
		for( SevenZArchiveEntry entry : archive.getEntries() ) names.add( entry.getName() );
		assertEquals( Arrays.asList( "notes.txt", "/a.txt" ), names );
	}

	@Test
	public void cancelAndErrorEndWithRetry() throws Exception {
		ArrayList<Runnable> queued = new ArrayList<Runnable>();
		// Tasks are queued instead of run, so each run is started by hand: index 0 is the
		// cancelled run, 1 the failing one, 2 the 7z one.
		ShadowPausedAsyncTask.overrideExecutor( queued::add );
		create( openCompress(), "notes", "" );
		// The queued run never executes, so Cancel alone ends it with the cancelled title.
		click( activity.progressDialog, R.id.btnProgressCancel );
		assertEquals( "Archive cancelled", progressTitle() );

		click( activity.progressDialog, R.id.btnProgressRetry );
		AlertDialog again = latestDialog();
		// Pointing the output path at an existing file makes writing notes.zip fail, and the error
		// message names it.
		type( again, R.id.tbCompressPath, storage + "/notes.txt" );
		create( again, "notes", "" );
		queued.get( 1 ).run();
		idle();
		assertEquals( "Error", progressTitle() );
		assertTrue( ((TextView) activity.progressDialog.findViewById( R.id.tvProgressMessage )).getText().toString().contains( "notes.zip" ));
		assertEquals( View.VISIBLE, activity.progressDialog.findViewById( R.id.btnProgressRetry ).getVisibility() );

		// Cancel interrupts a running 7z, whose file writes then fail with no message: that is an error too.
		click( activity.progressDialog, R.id.btnProgressRetry );
		again = latestDialog();
		((Spinner) again.findViewById( R.id.spCompressFormat )).setSelection( 1 );
		create( again, "notes", "" );
		// The interrupt flag is set on this thread before the queued 7z run so its writes fail,
		// then cleared so later steps are not affected.
		Thread.currentThread().interrupt();
		queued.get( 2 ).run();
		Thread.interrupted();
		idle();
		assertEquals( "Error", progressTitle() );
	}

	@Test
	public void emailSendsTheNewArchive() throws Exception {
		create( openCompress(), "notes", "" );
		finish( activity.compressTask );
		// Email shows only after a compress, and it sends outputPath.
		click( activity.progressDialog, R.id.btnProgressEmail );
		assertEquals( Uri.fromFile( new File( storage, "notes.zip" )), emailed() );
	}
}
