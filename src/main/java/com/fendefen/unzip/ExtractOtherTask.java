/*
 * Runs the 7z or RAR branch of extraction on the background thread, picked by the lower-case
 * extension of the archive path. Each entry is written under the destination folder, and percent
 * progress is published after every entry. It reuses ExtractTask's activity link, errorMessage and
 * UI-thread callbacks, so a normal end, a cancel and a failure reach MainActivity the same way.
 * Any other extension writes nothing and returns at once, which ends as a normal finish.
 */
package com.fendefen.unzip;

import android.content.Context;

import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * Extracts a 7z or RAR archive, chosen by its extension, in the same way as ExtractTask.
 */
public class ExtractOtherTask extends ExtractTask {

	public ExtractOtherTask( Context context ) {
		super( context );
	}

	// Makes a folder entry, or opens a file entry for writing with its folders made.
	private OutputStream open( File destination, String name, boolean isDirectory ) throws IOException {
		File target = new File( destination, name );
		if( isDirectory ) {
			target.mkdirs();
			return null;
		}
		// The parent is made first because a file entry may come before its folder entry, or have
		// no folder entry at all.
		target.getParentFile().mkdirs();
		return new FileOutputStream( target );
	}

	/**
	 * args holds the archive path, the destination folder and the password (empty means none).
	 */
	@Override
	protected String doInBackground( String... args ) {
		try {
			File archive = new File( args[0] );
			File destination = new File( args[1] );
			String ext = FileTypeUtils.getExtension( args[0] );

			if( ext.equals( "7z" )) {
				SevenZFile sevenZFile = args[2].equals( "" ) ? new SevenZFile( archive ) : new SevenZFile( archive, args[2].toCharArray() );
				int count = 0;
				// getEntries is walked once only to count entries for the percent; a 4-entry
				// archive reports 25, 50, 75, then 100.
				for( SevenZArchiveEntry entry : sevenZFile.getEntries() ) count++;

				SevenZArchiveEntry entry;
				for( int i=0; !isCancelled() && (entry = sevenZFile.getNextEntry()) != null; i++ ) {
					OutputStream out = open( destination, entry.getName(), entry.isDirectory() );
					if( out != null ) {
						byte[] buffer = new byte[8192];
						// read gives the current entry's bytes until it returns a non-positive
						// count; the next getNextEntry then moves on.
						for( int n; (n = sevenZFile.read( buffer )) > 0; ) out.write( buffer, 0, n );
						out.close();
					}
					publishProgress( ((i+1) * 100.0) / count );
				}
				sevenZFile.close();
			}else if( ext.equals( "rar" )) {
				Archive rar = new Archive( archive, args[2].equals( "" ) ? null : args[2] );
				List<FileHeader> headers = rar.getFileHeaders();
				for( int i=0; (i < headers.size()) & !isCancelled(); i++ ) {
					FileHeader header = headers.get(i);
					// RAR names separate folders with '\'.
					OutputStream out = open( destination, header.getFileName().replace( '\\', '/' ), header.isDirectory() );
					if( out != null ) {
						rar.extractFile( header, out );
						out.close();
					}
					publishProgress( ((i+1) * 100.0) / headers.size() );
				}
				rar.close();
			}
		} catch( Exception e ) {
			errorMessage = String.valueOf( e.getMessage() ); cancel( true );
		}
		return "";
	}
}
