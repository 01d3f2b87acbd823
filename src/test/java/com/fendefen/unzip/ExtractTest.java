/*
 * Instrumented tests that build real archives, drive the app's file dialogs and assert on
 * extracted files, listed entries and the e-mailed file. Archives come from three helpers: a
 * password-protected zip, a 7z and a bundled rar, all placed in the shared storage folder.
 * openExtract and extract form the usual path: tap the archive, press Extract, optionally tick and
 * fill the password, confirm, then wait until the running task ends. Results are checked through
 * the progress dialog title and by reading files back from disk.
 */
package com.fendefen.unzip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.rarzipextractor.zipunziptool.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Test;

public class ExtractTest extends AppTest {
	// secret.zip holds src/a.txt and src/sub/b.txt, encrypted with the password "pw".
	void makeZip() throws Exception {
		write( "src/a.txt", "alpha" );
		write( "src/sub/b.txt", "beta" );
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles( true );
		parameters.setEncryptionMethod( 0 );
		parameters.setPassword( "pw" );
		// addFolder stores entries under the folder's own name, so entries begin with "src/",
		// which the paths read in the first test and the listing in the last test rely on.
		new ZipFile( new File( storage, "secret.zip" )).addFolder( new File( storage, "src" ), parameters );
	}

	// pack.7z holds a.txt and sub/b.txt.
	void make7z() throws Exception {
		SevenZOutputFile archive = new SevenZOutputFile( new File( storage, "pack.7z" ));
		for( String name : new String[] { "a.txt", "sub/b.txt" } ) {
			// Each file's content equals its entry name, which is why the 7z test expects "a.txt"
			// and "sub/b.txt" as contents.
			File file = write( "in/" + name, name );
			archive.putArchiveEntry( archive.createArchiveEntry( file, name ));
			archive.write( Files.readAllBytes( file.toPath() ));
			archive.closeArchiveEntry();
		}
		archive.close();
	}

	// sample.rar, made by mkrar.py, holds docs/a.txt and b.txt.
	void copyRar() throws Exception {
		// Files.copy throws if sample.rar already exists, so each test may call this only once.
		Files.copy( getClass().getResourceAsStream( "/sample.rar" ), new File( storage, "sample.rar" ).toPath() );
	}

	// Taps the archive and presses Extract in its file dialog.
	AlertDialog openExtract( String name ) {
		tap( name );
		click( latestDialog(), R.id.btnFileExtract );
		// The dialog shown after Extract is the extract dialog, not the file dialog, so it is
		// fetched again.
		return latestDialog();
	}

	// Confirms the extract dialog, with a password unless it is null, and waits for the task.
	void extract( AlertDialog dialog, String password ) throws Exception {
		if( password != null ) {
			click( dialog, R.id.cbExtractPassword );
			type( dialog, R.id.tbExtractPassword, password );
		}
		dialog.getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
		idle();
		// The task waited on follows activity.operationType: Extract means extractTask, and any
		// other type means extractOtherTask.
		finish( activity.operationType == OperationType.Extract ? activity.extractTask : activity.extractOtherTask );
	}

	@Test
	public void passwordZipExtractsOnlyWithItsPassword() throws Exception {
		makeZip();
		start();
		extract( openExtract( "secret.zip" ), "wrong" );
		// A wrong password leaves the progress dialog titled "Error" rather than throwing.
		assertEquals( "Error", progressTitle() );

		// Retry brings up a new extract dialog, so the second call picks it up with latestDialog.
		click( activity.progressDialog, R.id.btnProgressRetry );
		extract( latestDialog(), "pw" );
		assertEquals( "Extracted", progressTitle() );
		File out = new File( activity.outputPath );
		assertEquals( "alpha", read( new File( out, "src/a.txt" )));
		assertEquals( "beta", read( new File( out, "src/sub/b.txt" )));
	}

	@Test
	public void sevenZipExtractsIntoChosenFolder() throws Exception {
		make7z();
		File chosen = new File( storage, "out" );
		chosen.mkdirs();
		start();
		AlertDialog dialog = openExtract( "pack.7z" );
		click( dialog, R.id.btnExtractBrowse );
		Intent chooser = shadowOf( activity ).getNextStartedActivity();
		// The result carries the chosen path in the "folder" extra, the same key the FolderChooser
		// test reads.
		shadowOf( activity ).receiveResult( chooser, Activity.RESULT_OK, new Intent().putExtra( "folder", chosen.getPath() ));
		assertEquals( chosen.getPath(), ((TextView) dialog.findViewById( R.id.tvExtractPath )).getText().toString() );

		extract( dialog, null );
		// Output goes into a folder named after the archive without its extension, inside the
		// chosen folder.
		assertEquals( "a.txt", read( new File( chosen, "pack/a.txt" )));
		assertEquals( "sub/b.txt", read( new File( chosen, "pack/sub/b.txt" )));
	}

	@Test
	public void rarExtractsWithItsFolders() throws Exception {
		copyRar();
		start();
		extract( openExtract( "sample.rar" ), null );
		// With no folder chosen, the rar is extracted next to itself under storage/sample.
		assertEquals( "alpha", read( new File( storage, "sample/docs/a.txt" )));
		assertEquals( "beta", read( new File( storage, "sample/b.txt" )));

		// A second extraction goes beside the first.
		extract( openExtract( "sample.rar" ), null );
		// Because sample already exists, the second run writes to sample(1) and leaves the first
		// output in place.
		assertEquals( "beta", read( new File( storage, "sample(1)/b.txt" )));
	}

	// The entry names that Show files lists, in any order.
	Set<Object> shownFiles( String name ) {
		tap( name );
		click( latestDialog(), R.id.btnFileShow );
		// Entry names are compared as a set, so the order of the listing does not matter.
		return set( (Object[]) shadowOf( latestDialog() ).getItems() );
	}

	static Set<Object> set( Object... items ) {
		return new HashSet<Object>( Arrays.asList( items ));
	}

	@Test
	public void showFilesListsEveryEntryAndRejectsOtherFiles() throws Exception {
		makeZip();
		make7z();
		copyRar();
		write( "plain.txt", "not an archive" );
		start();
		// Zip folders appear as their own entries with a trailing slash.
		assertEquals( set( "src/", "src/a.txt", "src/sub/", "src/sub/b.txt" ), shownFiles( "secret.zip" ));
		assertEquals( set( "a.txt", "sub/b.txt" ), shownFiles( "pack.7z" ));
		// Rar names use a backslash separator, and its folder entry has no trailing slash.
		assertEquals( set( "docs", "docs\\a.txt", "b.txt" ), shownFiles( "sample.rar" ));

		tap( "plain.txt" );
		click( latestDialog(), R.id.btnFileShow );
		assertEquals( "Error", progressTitle() );
		activity.progressDialog.dismiss();
		// A file that is not an archive also ends with an "Error" title when extraction is
		// attempted.
		extract( openExtract( "plain.txt" ), null );
		assertEquals( "Error", progressTitle() );
	}

	@Test
	public void emailSendsTheTappedFile() throws Exception {
		copyRar();
		start();
		tap( "sample.rar" );
		click( latestDialog(), R.id.btnFileEmail );
		assertEquals( Uri.fromFile( new File( storage, "sample.rar" )), emailed() );
	}
}
