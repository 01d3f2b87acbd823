/*
 * Plain record for one list row: display name, detail text, path, and an icon key that other
 * classes compare against strings such as "directory_icon" and "thumbnail".
 */
package com.fendefen.unzip;

public class FileItem implements Comparable<FileItem> {
	private String name;
	private String details;
	private String info;
	private String filePath;
	private String iconType;
	
	public FileItem(String n, String d, String i, String path, String icn) {
		name = n;
		details = d;
		info = i;
		filePath = path;
		iconType = icn;
	}
	
	/**
	 * Orders by name ignoring case, so "apple" comes before "Banana"; a null name on this item
	 * throws IllegalArgumentException.
	 */
	public int compareByName(FileItem other) {
		if (this.name != null) {
			return name.toLowerCase().compareTo(other.getName().toLowerCase());
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	public String getName() {
		return name;
	}
	
	public String getDetails() {
		return details;
	}
	
	public String getFormattedPath() {
		return FileFormatUtils.formatPath(this.filePath);
	}
	
	public int compareTo(FileItem other) {
		return this.compareByName(other);
	}

	public String getPath() {
		return filePath;
	}

	public String getIconType() {
		return iconType;
	}
}
