package com.fendefen.unzip;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rarzipextractor.zipunziptool.R;

import java.util.List;

/*
 * 
 * This class is used by the FolderChooser to customize the row display that appears inside the ListView. Note that most
 * of the code used here is for image caching and thumbnail display.
 *
 */
public class FolderAdapter extends ArrayAdapter {
	private Context context;
	private int layoutId;
	private List items;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Set from the constructor's context, which must be a FolderChooser.
	 */
	FolderChooser chooser = null;
	
	private boolean thumbnailsEnabled = false;
	
	// Simple constructor
	public FolderAdapter(Context c, int id, List objects) {
		super(c, id, objects);
		context = c;
		layoutId = id;
		items = objects;
		
		// Initialize the image loader
		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = new DisplayImageOptions.Builder()
	 	.showImageOnLoading(R.drawable.loading_panel)
	 	.cacheInMemory(false)
	 	.cacheOnDisk(false)
	 	.build();
		chooser = (FolderChooser) c;
		
		// Check to see if thumbnails are enabled
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        thumbnailsEnabled = prefs.getBoolean("prefThumbnails", true);
	}
	
	// Public method used to retrieve the full list item
	public FileItem getFileAt(int position) {
		return (FileItem)items.get(position);
	}
	
	/**
	 * Returns its argument unchanged.
	 */
	public FileItem toFileItem(FileItem file) {
		return file;
	}	
	
	public Object getItem(int position) {
		return getFileAt(position);
	}	
	
	/*
	 * Major method for adapter. Used to display the actual views in the ListView. Uses inflation to customize the display
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still shows the previous item's icon, text and button state. Each of them
		// must therefore be set again on every call.
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(layoutId, null);
		}

		FileItem dItem = (FileItem) items.get(position);
		if (dItem != null) {			
			TextView textLineOne = (TextView) view.findViewById(R.id.TextView01);
			TextView textLineTwo = (TextView) view.findViewById(R.id.TextView02);
			Button addButton = (Button) view.findViewById(R.id.browserowadd);
			ImageView icon = (ImageView) view.findViewById(R.id.fd_Icon1);
			
			// Clean up the old icon and load the new one (with thumbnail support if enabled)
			try { this.imageLoader.cancelDisplayTask( icon ); } catch( Exception e ) { }
			// The & operator evaluates both sides. The branches cover thumbnails on, thumbnails
			// off, the parent entry, and any other icon type looked up as drawable/<iconType>.
			if ( dItem.getIconType().equals("thumbnail") & thumbnailsEnabled ) { 
				this.imageLoader.displayImage("file://" + dItem.getPath(), icon, this.displayOptions);
			} else if( dItem.getIconType().equals("thumbnail") & !thumbnailsEnabled ) {
				int backResource = 
						context.getResources().getIdentifier("drawable/file_icon", null, context.getPackageName());
				icon.setImageDrawable(context.getResources().getDrawable(backResource));
			} else if( dItem.getIconType().equals("directory_up") ) {
				int backResource = 
						context.getResources().getIdentifier("drawable/back_effect", null, context.getPackageName());
				icon.setImageDrawable(context.getResources().getDrawable(backResource));
			} else {
				// iconType must name an existing drawable; getIdentifier returns 0 when it does
				// not.
				int resourceId = 
						context.getResources().getIdentifier("drawable/" + dItem.getIconType(), null, context.getPackageName());
				icon.setImageDrawable(context.getResources().getDrawable(resourceId));
			}

			if (textLineOne != null)
				textLineOne.setText(dItem.getName());
			if (textLineTwo != null)
				textLineTwo.setText(dItem.getDetails());
			
			// Hide the add button on the parent directory entry
			if( dItem.getIconType().equalsIgnoreCase( "directory_up" ))
			{
				addButton.setVisibility( Button.INVISIBLE );
			}else if( addButton != null ) {
				addButton.setVisibility( Button.VISIBLE );
				// A new listener is attached on every bind, so the button acts on the item now
				// shown and not on the row's earlier item.
				addButton.setOnClickListener( 
						new FolderItemClickListener( this, dItem));
			}
		}
		
		return view;
	}
}
