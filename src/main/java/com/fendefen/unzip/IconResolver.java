package com.fendefen.unzip;

public class IconResolver {
	/**
	 * Images are checked before extensions, so an image always gets "thumbnail". The adapters
	 * treat that name specially; every other result must be a drawable name.
	 */
	public static String getIconName( String path )
	{
		String ext = FileTypeUtils.getExtension( path );
		
		// Return the appropriate icon file name based on extension
		if( FileTypeUtils.isImage( path )) { return "thumbnail"; }
		if( ext.equals( "zip" )) { return "zip_icon"; }
		if( ext.equals( "rar" )) { return "rar_icon"; }
		if( ext.equals( "7z" )) { return "sevenz_icon"; }
		if( ext.equals( "apk" )) { return "apk_icon"; }
		if( ext.equals( "jar" )) { return "jar_icon"; }
		
		return "file_icon";
	}
	
	// Same as getIconName, but falls back to the generic file icon instead of a thumbnail.
	public static String getDisplayIcon( String path )
	{
		String iconName = getIconName( path );
		
		if( iconName.equals("thumbnail") )
		{
			return "file_icon";
		}
		
		return iconName;
	}
}
