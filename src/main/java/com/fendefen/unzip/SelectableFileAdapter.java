package com.fendefen.unzip;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rarzipextractor.zipunziptool.R;

import java.util.ArrayList;
import java.util.List;

/*
 * The selectable file adapter handles the listview display when selecting files in the filesystem. Like the
 * FolderAdapter, it customizes row display. This includes the check boxes which have to be tracked so they
 * persist in the view.
 * 
 */
public class SelectableFileAdapter extends ArrayAdapter {
	private Context context;
	private int layoutId;
	private List items;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	MainActivity activity = null;
	
	/**
	 * Holds one Boolean per item, at the same index as items. It is filled only in the
	 * constructor, so the item list must keep its size afterwards.
	 */
	ArrayList checkedStates;
	private boolean thumbnailsEnabled = false;
	
	// Simple constructor
	public SelectableFileAdapter(Context c, int id, List objects) {
		super(c, id, objects);
		context = c;
		layoutId = id;
		items = objects;
		
		// Every row starts unchecked.
		checkedStates = new ArrayList();
		for(int i = 0; i < objects.size(); i++) {
			checkedStates.add(false);
		}
		
		// Initialize the image loader
		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = new DisplayImageOptions.Builder()
	 	.showImageOnLoading(R.drawable.loading_panel)
	 	.cacheInMemory(false)
	 	.cacheOnDisk(false)
	 	.build();
		// The context must be a MainActivity; any other context throws ClassCastException here.
		activity = (MainActivity) c;
		
		// Check to see if thumbnails are enabled
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        // Read once here, so a later change applies only to adapters created afterwards.
        thumbnailsEnabled = prefs.getBoolean("prefThumbnails", true);
	}
	
	// Public method used to retrieve the full list item
	public FileItem getFileAt(int position) {
		return (FileItem)items.get(position);
	}
	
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
		// A recycled row still shows the previous item's icon, text and checkbox tick. Each of
		// them must therefore be set again on every call.
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(layoutId, null);
		}

		FileItem dItem = (FileItem)items.get(position);
		if (dItem != null) {			
			TextView textLineOne = (TextView) view.findViewById(R.id.tvTitle);
			TextView textLineTwo= (TextView) view.findViewById(R.id.tvDetails);
			CheckBox selectCheck = (CheckBox) view.findViewById(R.id.browserowselect);			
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
				textLineOne.setText(String.valueOf(dItem.getName()));
			if (textLineTwo != null)
				textLineTwo.setText(String.valueOf(dItem.getDetails()));
			
			// Hide the checkbox on the parent directory entry
			if( dItem.getIconType().equalsIgnoreCase( "directory_up" ))
			{
				selectCheck.setVisibility( CheckBox.INVISIBLE);
			}else if( selectCheck != null ) {
				// The tick is restored from checkedStates because a recycled CheckBox keeps the
				// previous row's state.
				selectCheck.setChecked((Boolean) checkedStates.get(position));
				selectCheck.setVisibility( CheckBox.VISIBLE );
				// The listener captures this position so a click updates the matching slot in
				// checkedStates.
				selectCheck.setOnClickListener( new CheckClickListener( this, position, dItem ));
			}
		}
		
		return view;
	}
}
