/*
 * Main screen of the archiver: it lists a folder's rows, records ticked files and visited folders,
 * and opens the dialogs that lead to a compress or extract run. Runs share state through fields:
 * operationType says which dialog is live, dialogView holds its view, extractDestination and
 * password feed startExtraction, and outputPath names the result the progress dialog reports.
 * Every run opens one progress dialog, and the task's callbacks end it through onCompressFinished,
 * onExtractFinished, onOperationCancelled or showError, which swap Cancel for Email or Retry.
 */
package com.fendefen.unzip;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.junrar.Archive;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rarzipextractor.zipunziptool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * Browses storage, keeps the ticked files, and runs the compress and extract dialogs and tasks.
 */
public class MainActivity extends Activity {
	/**
	 * Menu ids start at Menu.FIRST so they are non-zero; the tests click the menu through these
	 * constants.
	 */
	static final int MENU_COMPRESS = Menu.FIRST;
	static final int MENU_RECENT = Menu.FIRST + 1;
	static final int MENU_SETTINGS = Menu.FIRST + 2;

	Dialog progressDialog;
	OperationType operationType;
	CompressTask compressTask;
	ExtractTask extractTask;
	ExtractOtherTask extractOtherTask;
	ArrayList<FileItem> selectedFiles = new ArrayList<FileItem>();
	String outputPath;
	FileItem selectedItem;
	String extractDestination;
	String password = "";
	boolean passwordCancelled = false;
	SharedPreferences.Editor prefsEditor;
	SelectableFileAdapter fileAdapter;
	File currentDir;
	/**
	 * Request code for the folder chooser; onActivityResult ignores any other code.
	 */
	int folderRequestCode = 1;
	/**
	 * Absolute paths of visited folders, most recent first, with no duplicates; they live in
	 * memory only.
	 */
	ArrayList<String> recentFolders = new ArrayList<String>();
	// The view of the compress or extract dialog last opened, whose path a chosen folder fills in.
	View dialogView;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.main );
		ImageLoader.getInstance().init( ImageLoaderConfiguration.createDefault( this ));
		prefsEditor = PreferenceManager.getDefaultSharedPreferences( this ).edit();
		((ListView) findViewById( R.id.lvFiles )).setOnItemClickListener( new MainItemClickListener( this ));

		// From Android M the write permission is asked for at run time; the listing below goes
		// ahead without waiting, and it may show only the parent row until the grant.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission( Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
			requestPermissions( new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0 );
		}
		browseTo( Environment.getExternalStorageDirectory() );
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		// After a grant the current folder is listed again, now readable.
		if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) browseTo( currentDir );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		menu.add( 0, MENU_COMPRESS, 0, "Compress" );
		menu.add( 0, MENU_RECENT, 0, "Recent folders" );
		menu.add( 0, MENU_SETTINGS, 0, "Settings" );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		if( item.getItemId() == MENU_COMPRESS ) {
			showCompressDialog();
		}else if( item.getItemId() == MENU_RECENT ) {
			// The items are a snapshot of recentFolders, and the list itself goes to the listener
			// that browses to the tapped folder.
			new AlertDialog.Builder( this ).setTitle( "Recent folders" )
				.setItems( recentFolders.toArray( new String[0] ), new RecentFolderClickListener( this, recentFolders )).show();
		}else if( item.getItemId() == MENU_SETTINGS ) {
			startActivity( new Intent( this, SettingsActivity.class ));
		}
		return true;
	}

	/**
	 * The rows of a folder: the parent row when there is a parent, then its folders, then (when
	 * withFiles) its files, each group sorted by name. An unreadable folder has no other rows.
	 */
	static ArrayList<FileItem> listRows( File dir, boolean withFiles ) {
		ArrayList<FileItem> folders = new ArrayList<FileItem>();
		ArrayList<FileItem> files = new ArrayList<FileItem>();
		File[] list = dir.listFiles();
		// listFiles returns null for an unreadable folder, which the loop treats as empty.
		for( int i=0; list != null && i < list.length; i++ ) {
			File f = list[i];
			if( f.isDirectory() ) {
				folders.add( new FileItem( f.getName(), "Folder", "", f.getAbsolutePath(), "directory_icon" ));
			}else if( withFiles ) {
				files.add( new FileItem( f.getName(), f.length() + " bytes", "", f.getAbsolutePath(), IconResolver.getIconName( f.getPath() )));
			}
		}
		// FileItem's natural order sorts each group; the parent row is added after sorting so that
		// it always stays first.
		Collections.sort( folders );
		Collections.sort( files );
		// The root "/" has no parent, so it gets no ".." row.
		if( dir.getParent() != null ) folders.add( 0, new FileItem( "..", "Parent folder", "", dir.getParent(), "directory_up" ));
		folders.addAll( files );
		return folders;
	}

	void browseTo( File dir ) {
		currentDir = dir;
		// Removing before inserting at 0 moves a revisited folder to the front instead of listing
		// it twice.
		recentFolders.remove( dir.getAbsolutePath() );
		recentFolders.add( 0, dir.getAbsolutePath() );
		// Ticks belong to one listing, so they are dropped whenever a folder is shown, including
		// the refresh after a run.
		selectedFiles.clear();
		fileAdapter = new SelectableFileAdapter( this, R.layout.file_row, listRows( dir, true ));
		((ListView) findViewById( R.id.lvFiles )).setAdapter( fileAdapter );
	}

	void addSelectedFile( FileItem item ) {
		selectedFiles.add( item );
	}

	void removeSelectedFile( FileItem item ) {
		selectedFiles.remove( item );
	}

	void openFile( FileItem item ) {
		selectedItem = item;
		// By default, extraction goes into the archive's own folder.
		extractDestination = new File( item.getPath() ).getParent();
		String ext = FileTypeUtils.getExtension( item.getPath() );
		// Only rar and 7z are marked ExtractOther; every other extension, jar and apk included,
		// takes the Zip path.
		operationType = ext.equals( "rar" ) || ext.equals( "7z" ) ? OperationType.ExtractOther : OperationType.Extract;

		View view = getLayoutInflater().inflate( R.layout.file_dialog, null );
		AlertDialog dialog = new AlertDialog.Builder( this ).setTitle( item.getName() ).setView( view ).show();
		view.findViewById( R.id.btnFileExtract ).setOnClickListener( new ExtractDialogRetryListener( this, dialog ));
		view.findViewById( R.id.btnFileShow ).setOnClickListener( new ShowFilesClickListener( this ));
		view.findViewById( R.id.btnFileEmail ).setOnClickListener( new EmailOutputClickListener( this ));
	}

	void ShowExtractDialog( String destination ) {
		// A null destination keeps the folder set by openFile or by the folder chooser.
		if( destination != null ) extractDestination = destination;
		// The password is cleared for each dialog, so an earlier run's password is not reused.
		password = "";
		dialogView = getLayoutInflater().inflate( R.layout.extract_dialog, null );
		((TextView) dialogView.findViewById( R.id.tvExtractPath )).setText( extractDestination );
		dialogView.findViewById( R.id.btnExtractBrowse ).setOnClickListener( new OpenFolderClickListener( this ));
		dialogView.findViewById( R.id.cbExtractPassword ).setOnClickListener( new ToggleVisibilityListener( this,
				(TextView) dialogView.findViewById( R.id.tvExtractPassword ), (EditText) dialogView.findViewById( R.id.tbExtractPassword )));
		new AlertDialog.Builder( this ).setTitle( "Extract " + selectedItem.getName() ).setView( dialogView )
			.setPositiveButton( "Extract", new PasswordConfirmListener( this, dialogView ))
			.setNegativeButton( "Cancel", new PasswordCancelListener( this )).show();
	}

	void showCompressDialog() {
		operationType = OperationType.Compress;
		dialogView = getLayoutInflater().inflate( R.layout.compress_dialog, null );
		EditText path = (EditText) dialogView.findViewById( R.id.tbCompressPath );
		EditText name = (EditText) dialogView.findViewById( R.id.tbCompressName );
		EditText passwordField = (EditText) dialogView.findViewById( R.id.tbCompressPassword );
		Spinner format = (Spinner) dialogView.findViewById( R.id.spCompressFormat );
		path.setText( currentDir.getAbsolutePath() );
		name.setText( "archive" );
		// The saved format, "Zip" when none is saved, is selected by its position in the spinner's
		// adapter.
		String lastFormat = PreferenceManager.getDefaultSharedPreferences( this ).getString( "compressFormat", "Zip" );
		format.setSelection( ((ArrayAdapter) format.getAdapter()).getPosition( lastFormat ));
		format.setOnItemSelectedListener( new FormatSelectListener( this, passwordField, (TextView) dialogView.findViewById( R.id.tvCompressPassword )));
		dialogView.findViewById( R.id.btnCompressBrowse ).setOnClickListener( new OpenFolderClickListener( this ));

		AlertDialog dialog = new AlertDialog.Builder( this ).setTitle( "Compress" ).setView( dialogView ).show();
		// The Create listener is attached after show() because it needs the dialog that show()
		// returns.
		dialogView.findViewById( R.id.btnCompressCreate ).setOnClickListener(
				new CreateArchiveClickListener( this, path, name, format, dialog, passwordField ));
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		if( requestCode == folderRequestCode && resultCode == RESULT_OK ) {
			// The chosen folder goes into extractDestination whichever dialog is open, and
			// operationType picks which field of dialogView shows it.
			extractDestination = data.getStringExtra( "folder" );
			int pathId = operationType == OperationType.Compress ? R.id.tbCompressPath : R.id.tvExtractPath;
			((TextView) dialogView.findViewById( pathId )).setText( extractDestination );
		}
	}

	void compress( String path, String fileName, String password, String format, ArrayList<FileItem> files ) {
		// nextAvailableFile picks the output name; the tests show a second "notes" run producing
		// notes(1).zip rather than overwriting.
		outputPath = PathUtils.nextAvailableFile( path, fileName );
		// The args layout is output path, password, format, then one path per ticked file; with
		// two files args has length 5.
		String[] args = new String[files.size() + 3];
		args[0] = outputPath;
		args[1] = password;
		args[2] = format;
		for( int i=0; i < files.size(); i++ ) args[i+3] = files.get(i).getPath();

		openProgress( "Compressing..." );
		compressTask = new CompressTask( this );
		compressTask.execute( args );
	}

	void extractArchive( FileItem item, String destination ) {
		extractTask = new ExtractTask( this );
		startExtraction( extractTask, item, destination );
	}

	void extractOtherArchive( FileItem item, String destination ) {
		extractOtherTask = new ExtractOtherTask( this );
		startExtraction( extractOtherTask, item, destination );
	}

	private void startExtraction( AsyncTask<String, Double, String> task, FileItem item, String destination ) {
		// The output goes into a folder inside destination named after the archive without its
		// extension, so photos.zip gives "photos", as nextAvailableDir settles it.
		outputPath = PathUtils.nextAvailableDir( destination, FileFormatUtils.getBaseName( item.getName() ));
		openProgress( "Extracting..." );
		// The three strings match the args order that both extract tasks read: archive,
		// destination, password.
		task.execute( item.getPath(), outputPath, password );
	}

	// Opens the progress dialog of a new run: only Cancel shows, and Back does not close it.
	void openProgress( String title ) {
		progressDialog = new Dialog( this );
		progressDialog.setContentView( R.layout.progress_dialog );
		progressDialog.setTitle( title );
		progressDialog.setCancelable( false );
		progressDialog.findViewById( R.id.btnProgressCancel ).setOnClickListener( new CancelClickListener( this ));
		progressDialog.findViewById( R.id.btnProgressEmail ).setOnClickListener( new EmailArchiveClickListener( this ));
		progressDialog.findViewById( R.id.btnProgressRetry ).setOnClickListener( new ActionClickListener( this ));
		progressDialog.show();
	}

	// Ends a run: the title and message tell how, buttonId (0 for none) shows, and Back closes the dialog.
	private void endProgress( String title, String message, int buttonId ) {
		// A result may arrive with no dialog showing, so a fresh one is opened before it is
		// updated.
		if( progressDialog == null || !progressDialog.isShowing() ) openProgress( title );
		progressDialog.setTitle( title );
		((TextView) progressDialog.findViewById( R.id.tvProgressMessage )).setText( message );
		progressDialog.findViewById( R.id.btnProgressCancel ).setVisibility( View.GONE );
		// Email shows only after compressing, Retry after a cancel or an error, and nothing after
		// extracting.
		if( buttonId != 0 ) progressDialog.findViewById( buttonId ).setVisibility( View.VISIBLE );
		progressDialog.setCancelable( true );
	}

	/**
	 * Runs on the UI thread from onProgressUpdate; the percent is truncated, so 66.7 shows as 66.
	 */
	void updateProgress( double progress ) {
		((ProgressBar) progressDialog.findViewById( R.id.pbProgress )).setProgress( (int) progress );
	}

	void onCompressFinished() {
		endProgress( "Archive created", outputPath, R.id.btnProgressEmail );
		// Refreshing the folder shows the new archive and clears the ticks.
		browseTo( currentDir );
	}

	void onExtractFinished() {
		endProgress( "Extracted", outputPath, 0 );
		// Refreshing the folder shows the new extraction folder.
		browseTo( currentDir );
	}

	/**
	 * The extract tasks pass "Extraction", giving the title "Extraction cancelled".
	 */
	void onOperationCancelled( String what ) {
		endProgress( what + " cancelled", "", R.id.btnProgressRetry );
	}

	void showError( String message ) {
		endProgress( "Error", message, R.id.btnProgressRetry );
	}

	// Lists the entry names of a Zip (JAR, APK), 7z or RAR archive.
	void showFiles( FileItem item ) {
		ArrayList<String> names = new ArrayList<String>();
		try {
			String ext = FileTypeUtils.getExtension( item.getPath() );
			if( ext.equals( "7z" )) {
				// Listing opens 7z and RAR archives without a password.
				SevenZFile sevenZFile = new SevenZFile( new File( item.getPath() ));
				for( SevenZArchiveEntry entry : sevenZFile.getEntries() ) names.add( entry.getName() );
				sevenZFile.close();
			}else if( ext.equals( "rar" )) {
				Archive rar = new Archive( new File( item.getPath() ));
				for( com.github.junrar.rarfile.FileHeader header : rar.getFileHeaders() ) names.add( header.getFileName() );
				rar.close();
			}else{
				for( Object header : new ZipFile( item.getPath() ).getFileHeaders() ) names.add( ((FileHeader) header).getFileName() );
			}
		} catch( Exception e ) {
			// A read failure shows as an error with Retry in the progress dialog, and no list
			// appears.
			showError( String.valueOf( e.getMessage() ));
			return;
		}
		// A null listener makes the names display-only.
		new AlertDialog.Builder( this ).setTitle( item.getName() ).setItems( names.toArray( new String[0] ), null ).show();
	}
}
