/*
 * Picks a path that does not exist yet by trying a base name and then numbered variants, counting
 * up from 1 until File.exists reports false. A missing trailing slash on the base folder is added
 * first.
 */
package com.fendefen.unzip;

import java.io.File;

public class PathUtils {
	public static String nextAvailableDir( String basePath, String baseName ) {
		if( !basePath.endsWith( "/" )) basePath += "/";
		
		boolean found = false; 
		int cnt = 0;
		String baseDir = "";
		
		while( !found ) {
			if( cnt == 0 ) {
				baseDir = basePath + baseName + "/";
			}else{
				// Example: for base "/sdcard" and name "out", the tries are "/sdcard/out/", then
				// "/sdcard/out(1)/", then "/sdcard/out(2)/", and so on.
				baseDir = basePath + baseName + "(" + cnt + ")/";
			}
			
			if( !(new File( baseDir )).exists() ) { found = true; }
			cnt++;
		}
		
		return baseDir;
	}

	public static String nextAvailableFile( String basePath, String baseName ) {
		if( !basePath.endsWith( "/" )) basePath += "/";
		
		boolean found = false; 
		int cnt = 0;
		String filePath = "";
		
		String ext = FileTypeUtils.getExtension(baseName);
		// The name is split so the counter goes between the base name and the extension rather
		// than after the whole name.
		String name = FileFormatUtils.getBaseName(baseName);
		
		while( !found ) {
			if( cnt == 0 ) {
				filePath = basePath + baseName;
			}else{
				filePath = basePath + name + "(" + cnt + ")." + ext + "/";
			}
			
			if( !(new File( filePath )).exists() ) { found = true; }
			cnt++;
		}
		
		return filePath;
	}
}
