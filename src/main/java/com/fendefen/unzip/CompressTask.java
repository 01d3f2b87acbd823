/*
 * Builds a Zip or 7z archive off the UI thread from a list of paths and reports back to the
 * activity. createArchive picks the writer by format name, adds each existing input in order and
 * publishes a percentage after each one. A normal finish calls onCompressFinished. A cancel or a
 * caught exception ends in onCancelled, which uses errorMessage to choose between the cancel
 * notice and an error.
 */
package com.fendefen.unzip;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

public class CompressTask extends AsyncTask<String, Double, String> {
	MainActivity activity;
	/**
	 * Holds the files of the 7z input being added, keyed by the string that entry names are built
	 * from; it is rebuilt for each input.
	 */
	Map fileMap;
	/**
	 * Stays empty unless createArchive catches an exception, and onCancelled relies on that.
	 */
	String errorMessage = "";
	
	public CompressTask( Context context ) {
		activity = (MainActivity)context;
	}
	
	// Recursively collect files
	private void collectFiles( File file ) {
		File[] allFiles = file.listFiles();
		
		for(File f: allFiles) { 
			if(f.isDirectory()) {
				collectFiles(f);
			}else{
				// Only regular files are stored, keyed by absolute path; folders are walked into,
				// so an empty folder adds no entry.
				fileMap.put(f.getAbsolutePath(), f);
			}
		} 
	}
	
	protected String createArchive(String... args) {
		try {
			// Argument layout: archive path, password, format name, then the input paths from
			// index 3 on.
			String archivePath = args[0];
			String password    = args[1];
			String format      = args[2];
			
			ArrayList<File> files = new ArrayList<File>(); 
			
			for( int i=3; i < args.length; i++ ) {
				File f = new File( args[i] );
				// Inputs that no longer exist are dropped without notice, so progress is measured
				// against the remaining ones only.
				if( f.exists() ) files.add(f);
			}

			// Only "Zip" and "7zip" write anything; any other format returns normally and creates
			// no archive.
			if( format.equals( "Zip" )) {
				ZipParameters zipParameters = new ZipParameters();
				zipParameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
				
				// Compression level from preferences
				String compLevel = PreferenceManager.getDefaultSharedPreferences( activity ).getString("compression_level", "Normal");
				// An unknown compression_level value falls back to Normal, the same as the
				// default.
				if(compLevel.equals("Fastest")){ zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_FASTEST); }
				else if(compLevel.equals("Fast")){ zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_FAST); }
				else if(compLevel.equals("Normal")){ zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); }
				else if(compLevel.equals("Maximum")){ zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_MAXIMUM); }
				else if(compLevel.equals("Ultra")){ zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_ULTRA); }
				else{ zipParameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); }
				
		    	zipParameters.setReadHiddenFiles(true);
		    	
		    	// Set password if provided
		    	if( !password.equals("") ) {
					zipParameters.setEncryptFiles(true);
		    		zipParameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		        	zipParameters.setPassword(password);
		    	}

		    	// Start writing the zip file
		    	ZipFile zipFile = new ZipFile(archivePath);

				// Cancellation is checked only before each input, so a cancel takes effect once
				// the current file or folder has been fully added.
				for( int i=0; (i < files.size()) & !isCancelled(); i++ ) {
					File f = files.get(i);
					if( f.isDirectory() ) {
						zipFile.addFolder( f.getAbsolutePath(), zipParameters );
					} else {
						zipFile.addFile( f, zipParameters );
					}
					
		    		// Update progress bar
		    		double progress = (((i+1) * 1.0)/(files.size() * 1.0)) * 100.0;
		    		// Example: with 3 inputs the published values are about 33.3, 66.7 and 100.
		    		if( progress > 100.0 ) progress = 100.0;

					publishProgress( progress );
				}
			}else if( format.equals( "7zip" )) {
				SevenZOutputFile sevenZipFile = new SevenZOutputFile(new File(archivePath));
				// Closed in finally, so a failed run still releases the file and ends the archive.
				try {
	             
				sevenZipFile.setContentCompression(SevenZMethod.DEFLATE); 
				
				for( int i=0; (i < files.size()) & !isCancelled(); i++ ) {
					File f = files.get(i);
					// A fresh map for each input, so entry names are built relative to that
					// input's own path. A ticked file is one entry, keyed by its name so the entry is named after it.
					fileMap = new HashMap();
					
					if( f.isDirectory() ) collectFiles( f ); else fileMap.put(f.getName(), f);
					
					for( Iterator it = fileMap.entrySet().iterator(); it.hasNext(); ) {
						Map.Entry pairs = (Map.Entry)it.next();
					
		                File curFile = (File)pairs.getValue();
		                
		                byte[] content = new byte[(int) curFile.length()];
		                FileInputStream in = new FileInputStream(curFile);
		                in.read(content);
		                in.close();
		                
		                String curFilePath=(String)pairs.getKey();

		                // Entry names drop the input folder's own path: for input /sdcard/docs,
		                // /sdcard/docs/a/b.txt becomes "/a/b.txt". A single file is keyed by its
		                // bare name, which contains no path, so it stays as it is.
		                sevenZipFile.putArchiveEntry(sevenZipFile.createArchiveEntry(curFile, curFilePath.replace(f.getAbsolutePath(), ""))); 
		                sevenZipFile.write(content); 
		                sevenZipFile.closeArchiveEntry();	
	 	            }
					
		    		// Update progress bar
		    		double progress = (((i+1) * 1.0)/(files.size() * 1.0)) * 100.0;
		    		if( progress > 100.0 ) progress = 100.0;
					
					publishProgress( progress );
				}
				
				} finally {
	            sevenZipFile.close();
				}
			}
							
		} catch( Exception e ) {
			// The message is kept so onCancelled can tell a failure apart from a user cancel; an
			// exception without one gives "null", never an empty or missing message.
			errorMessage = String.valueOf( e.getMessage() ); cancel( true );
		}
	
		return "";
	}

	@Override
	protected String doInBackground(String... args) {
		return createArchive(args);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// AsyncTask calls this only when the task was not cancelled, so a failed run never reports
		// completion.
		activity.onCompressFinished();
	}
	
	// Updates the progress bar
	@Override
	protected void onProgressUpdate(Double... progress) {
		super.onProgressUpdate(progress);
		activity.updateProgress( progress[0] );
	}
	
	@Override
	protected void onCancelled(String result) {
		super.onPostExecute(result);
		// An empty message means the user cancelled; anything else, including "null", is shown as
		// an error.
		if( errorMessage.equals( "" )) {
			activity.onOperationCancelled( "Archive" );
		}else{
			activity.showError( errorMessage );
		}
	}
}
