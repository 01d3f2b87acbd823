/*
 * Holds the Zip extraction task and the result callbacks that ExtractOtherTask inherits.
 * doInBackground walks the archive's headers in order, and the UI-thread hooks route progress, the
 * normal end, and the cancelled or failed end to MainActivity methods.
 */
package com.fendefen.unzip;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * Extracts a Zip (also JAR and APK) archive off the UI thread into a destination folder and reports
 * percent progress to the owning MainActivity. As in CompressTask, any exception cancels the task,
 * so onCancelled shows the error.
 */
public class ExtractTask extends AsyncTask<String, Double, String> {
	MainActivity activity;
	String errorMessage = "";

	public ExtractTask( Context context ) {
		// The context must be the MainActivity that runs the task; any other context throws
		// ClassCastException here.
		activity = (MainActivity)context;
	}

	/**
	 * args holds the archive path, the destination folder and the password (empty means none).
	 */
	@Override
	protected String doInBackground( String... args ) {
		try {
			ZipFile zipFile = new ZipFile( args[0] );
			// The password is applied only when the archive reports encryption, so a typed
			// password is ignored for a plain zip.
			if( zipFile.isEncrypted() ) zipFile.setPassword( args[2].toCharArray() );

			List headers = zipFile.getFileHeaders();
			for( int i=0; (i < headers.size()) & !isCancelled(); i++ ) {
				zipFile.extractFile( (FileHeader)headers.get(i), args[1] );
				// Progress is the share of headers done: with 3 headers it reports 33.3, 66.7,
				// then 100.
				publishProgress( ((i+1) * 100.0) / headers.size() );
			}
		} catch( Exception e ) {
			// Storing the message before cancel(true) makes onCancelled run instead of
			// onPostExecute, and the non-empty message marks the run as a failure.
			errorMessage = String.valueOf( e.getMessage() ); cancel( true );
		}
		return "";
	}

	@Override
	protected void onPostExecute( String result ) {
		super.onPostExecute( result );
		activity.onExtractFinished();
	}

	@Override
	protected void onProgressUpdate( Double... progress ) {
		super.onProgressUpdate( progress );
		activity.updateProgress( progress[0] );
	}

	@Override
	protected void onCancelled( String result ) {
		// An empty errorMessage means the user cancelled; otherwise the extraction failed.
		if( errorMessage.equals( "" )) {
			activity.onOperationCancelled( "Extraction" );
		}else{
			activity.showError( errorMessage );
		}
	}
}
