/*
 * Base for the Robolectric UI tests: each test fills the emulated external storage, starts
 * MainActivity on it, and acts through list rows, dialogs and the main looper as a user would.
 * Helpers find rows by name, tick or tap them, type into and click dialog views, and wait for
 * AsyncTasks. Taps and clicks idle the main looper, so posted callbacks run before the test checks
 * state.
 */
package com.fendefen.unzip;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rarzipextractor.zipunziptool.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CancellationException;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts MainActivity on a storage folder that the test fills, and drives it as a user would.
 */
@RunWith( RobolectricTestRunner.class )
public abstract class AppTest {
	File storage;
	MainActivity activity;

	@Before
	public void makeStorage() {
		storage = Environment.getExternalStorageDirectory();
		// The directory may not exist in the test file system, so it is made before any file is
		// written.
		storage.mkdirs();
	}

	File write( String path, String text ) throws Exception {
		File file = new File( storage, path );
		file.getParentFile().mkdirs();
		Files.write( file.toPath(), text.getBytes() );
		return file;
	}

	static String read( File file ) throws Exception {
		return new String( Files.readAllBytes( file.toPath() ));
	}

	void start() {
		activity = Robolectric.buildActivity( MainActivity.class ).setup().get();
	}

	int row( String name ) {
		for( int i=0; i < activity.fileAdapter.getCount(); i++ ) {
			if( activity.fileAdapter.getFileAt( i ).getName().equals( name )) return i;
		}
		throw new AssertionError( "no row " + name );
	}

	View rowView( String name ) {
		// Builds a new view for the row from the adapter, so the row need not be on screen.
		return activity.fileAdapter.getView( row( name ), null, (ListView) activity.findViewById( R.id.lvFiles ));
	}

	void tap( String name ) {
		((ListView) activity.findViewById( R.id.lvFiles )).performItemClick( null, row( name ), 0 );
		idle();
	}

	void tick( String name ) {
		// Clicking the select view toggles the file in selectedFiles, as tickingKeepsSelectedFiles
		// shows.
		rowView( name ).findViewById( R.id.browserowselect ).performClick();
	}

	static void click( Dialog dialog, int id ) {
		dialog.findViewById( id ).performClick();
		idle();
	}

	static void type( Dialog dialog, int id, String text ) {
		((TextView) dialog.findViewById( id )).setText( text );
	}

	static void idle() {
		shadowOf( Looper.getMainLooper() ).idle();
	}

	// Waits for the task and lets its result reach the activity.
	static void finish( AsyncTask task ) throws Exception {
		// A cancelled task throws CancellationException from get; it is swallowed so that
		// cancelled and failed runs can still be checked.
		try { task.get(); } catch( CancellationException e ) { }
		idle();
	}

	AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// The file that the chooser of the email intent last started carries.
	Uri emailed() {
		Intent chooser = shadowOf( activity ).getNextStartedActivity();
		// The chooser wraps the send intent in EXTRA_INTENT, and the first stream Uri is returned.
		Intent send = chooser.getParcelableExtra( Intent.EXTRA_INTENT );
		return (Uri) send.getParcelableArrayListExtra( Intent.EXTRA_STREAM ).get( 0 );
	}

	String progressTitle() {
		return shadowOf( activity.progressDialog ).getTitle().toString();
	}
}
