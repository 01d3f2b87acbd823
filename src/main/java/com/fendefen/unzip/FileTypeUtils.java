/*
 * Classifies a path by the extension of its last segment, without regard to case.
 */
package com.fendefen.unzip;

import java.util.Arrays;

public class FileTypeUtils {
	/**
	 * The lower-case text after the last '.' of the path's last segment, or "" when it has none.
	 */
	public static String getExtension( String path ) {
		String name = FileFormatUtils.getFileName( path );
		int dot = name.lastIndexOf( '.' );
		// For "/x.y/Photo.JPG" this gives "jpg"; a dot in a folder name is not seen, because only
		// the last segment is searched.
		return dot < 0 ? "" : name.substring( dot + 1 ).toLowerCase();
	}

	public static boolean isImage( String path ) {
		// Matching runs on the lower-cased extension, so "PNG" counts too.
		return Arrays.asList( "jpg", "jpeg", "png", "gif", "bmp", "webp" ).contains( getExtension( path ));
	}
}
