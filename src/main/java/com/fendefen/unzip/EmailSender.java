/*
 * Builds one ACTION_SEND_MULTIPLE intent with a recipient, subject, body and a file: Uri for each
 * path, then starts it through a system chooser from the stored context, so the user picks the app
 * that sends it.
 */
package com.fendefen.unzip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands files to the user's mail app through the system chooser.
 */
public class EmailSender {
	final Context context;

	public EmailSender( Context context ) {
		this.context = context;
	}

	public void send( String to, String chooserTitle, String subject, String text, String[] paths ) {
		Intent intent = new Intent( Intent.ACTION_SEND_MULTIPLE );
		intent.setType( "*/*" );
		intent.putExtra( Intent.EXTRA_EMAIL, new String[] { to } );
		intent.putExtra( Intent.EXTRA_SUBJECT, subject );
		intent.putExtra( Intent.EXTRA_TEXT, text );
		ArrayList<Uri> uris = new ArrayList<Uri>();
		// An empty paths array still sends, with an empty stream list.
		for( String path : paths ) uris.add( Uri.fromFile( new File( path )));
		intent.putParcelableArrayListExtra( Intent.EXTRA_STREAM, uris );
		context.startActivity( Intent.createChooser( intent, chooserTitle ));
	}
}
