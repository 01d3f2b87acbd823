/*
 * Small path helpers built on java.io.File that pick out a name or strip an extension without
 * touching the file system.
 */
package com.fendefen.unzip;

import java.io.File;

public class FileFormatUtils {
	// The last segment of the path; a trailing slash is ignored.
	public static String getFileName( String path ) {
		return new File( path ).getName();
	}

	// The name less its last ".ext".
	public static String getBaseName( String name ) {
		int dot = name.lastIndexOf( '.' );
		// For "a.tar.gz" only ".gz" goes, giving "a.tar"; a name with no dot comes back unchanged.
		return dot < 0 ? name : name.substring( 0, dot );
	}

	public static String formatPath( String path ) {
		return new File( path ).getPath();
	}
}
