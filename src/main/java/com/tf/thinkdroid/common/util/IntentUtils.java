package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.tf.thinkdroid.common.activity.ErrorActivity;
import com.tf.thinkdroid.common.app.TFActivity;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The utilities for an Intent.
 */
public class IntentUtils {

	/**
	 * Only the display name is read from content providers.
	 */
	public static final String[] ATTACHMENT_META_COLUMNS = { OpenableColumns.DISPLAY_NAME };
		
	/**
	 * Creates an Intent for about screen (action com.tf.intent.action.VIEW_ABOUT).
	 * @param product a product name
	 * @param version a version name
	 * @return an Intent
	 */
	public static Intent createForAboutScreen(String product, String version){
		Intent intent =  new Intent("com.tf.intent.action.VIEW_ABOUT");
		
		intent.putExtra("product", product);
		intent.putExtra("version", version);
		
		return intent;
	}
	
	/**
	 * Creates an Intent for error dialog.
	 * @param title
	 * @param message
	 * @param t the exception to make intent.
	 * @return
	 */
	public static Intent createForErrorDialog(String title, String message, Throwable t, Context context){
		Intent intent = new Intent(context, ErrorActivity.class);
		
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		// The full stack trace is sent as text in the "errorLog" extra. It is omitted when t is
		// null.
		if(t != null){
			StringWriter sw  = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			intent.putExtra("errorLog", sw.toString());
		}
		
		return intent;
	}
	
	/**
	 * Creates an Intent for sending the given contents by mail.
	 * @param uri an uri for the contents to be sent
	 * @param subject a subject of mail
	 * @return an Intent
	 */
	public static Intent createForMailSender(final Uri uri, final String subject){
		// When the extension has no known mime type, application/octet-stream is used instead.
		String extension = FileUtils.getExtension(uri);
		String mimeType = MimeTypeMapper.getMimeTypeFromExtension(extension);
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType == null ? "application/octet-stream" : mimeType);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		
		return intent;
	}
	
	/**
	 * Creates an Intent for sending the current opened contents by mail.
	 * @param activity an activity for opened contents
	 * @param subject a subject of mail
	 * @return an Intent
	 * @throws Exception
	 */
	public static Intent createForMailSender(final TFActivity activity, final String subject) throws Exception{
		final ContentResolver cr = activity.getContentResolver();
		final Uri sourceUri = activity.getIntent().getData();
		final String mimeType;
		final Uri destUri;
		
		// A content uri is copied to a temp file from the document session, and that file's uri is
		// sent. Any other scheme is sent unchanged.
		if(sourceUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)){
			/*
			 * The "CONTENT" scheme uri is copied to a temp. file
			 * and that file is shared instead.
			 */
			String fileName = getFileName(cr, activity.getIntent());
			String baseName, ext;
			// lastIndexOfDot > 0 keeps a leading-dot name like ".doc" whole as the base name, with
			// an empty extension.
			final int lastIndexOfDot = fileName.lastIndexOf('.');
			
			if(lastIndexOfDot > 0){
				baseName = fileName.substring(0, lastIndexOfDot);
				ext = fileName.substring(lastIndexOfDot + 1);
			}else{
				baseName = fileName;
				ext = "";
			}
			
			// The length of base name should be longer than two.
			while(baseName.length() < 3){
				// e.g. "a" becomes "__a" and "ab" becomes "_ab".
				baseName = "_" + baseName;
			}
			
			final File tmp = activity.getDocumentSession().createTempFile(baseName, ext);
			InputStream in = null;
			OutputStream out = null;
			
			try{
				in = cr.openInputStream(sourceUri);
				out = new FileOutputStream(tmp);
				IoUtil.copy(in, out);
				
				// The mail attached file is the temp. file.
				destUri = Uri.fromFile(tmp);
				mimeType = MimeTypeMapper.getMimeTypeFromExtension(FileUtils.getExtension(tmp));
			}finally{
				// Both streams are closed even when the copy fails. The temp file is not deleted
				// in that case.
				if(in != null){
					in.close();
				}
				if(out != null){
					out.close();
				}
			}
		}else{
			destUri = sourceUri;
			mimeType = MimeTypeMapper.getMimeTypeFromExtension(FileUtils.getExtension(sourceUri));
		}
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType == null ? "application/octet-stream" : mimeType);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_STREAM, destUri);
		
		return intent;
	}
	
	/**
	 * Creates an Intent for color picker dialog.
	 * @param title
	 * @param enableNone
	 * @param enableTransparency
	 * @param enableAutomatic
	 * @return
	 */
	public static Intent createForPickColor(String title, boolean enableNone, boolean enableTransparency, boolean enableAutomatic){
		Intent intent = new Intent("com.tf.intent.action.PICK_COLOR");
		if(title != null){
			intent.putExtra("title", title);
		}
		intent.putExtra("none", enableNone);
		intent.putExtra("transparency", enableTransparency);
		intent.putExtra("automatic", enableAutomatic);
		
		return intent;
	}
	
	/**
	 * Creates an Intent for file properties dialog (action com.tf.intent.action.VIEW_PROPERTIES).
	 */
	public static Intent createForPropertiesViewer(Uri uri, String filePath){
		Intent intent = new Intent("com.tf.intent.action.VIEW_PROPERTIES");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		intent.putExtra("filename", filePath);
		
		intent.setData(uri);
		
		return intent;
	}
	
	/**
	 * Creates an Intent for the save-as screen, starting in the directory of the given file with
	 * its base name.
	 * @param filePath the path of the file to save, or null
	 * @param extension the extension of the file to be saved
	 */
	public static Intent createForSaveAs(String filePath, String extension){
		Intent intent = new Intent("com.tf.intent.action.SAVE_AS");
		intent.putExtra("dir_tag", "local");
		intent.putExtra("extension", extension);
		if(filePath != null){
			File file = new File(filePath);
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			intent.putExtra("init_dir", file.getParent());
			intent.putExtra("init_name", dot > 0 ? name.substring(0, dot) : name);
		}
		return intent;
	}
	
	/**
	 * Creates an Intent for picking an image from the gallery.
	 */
	public static Intent createForPickImage(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return intent;
	}
	
	/**
	 * Creates an Intent for taking a picture with the camera into the given file.
	 */
	public static Intent createForCamera(File file){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}
	
	/**
	 * Returns the version name of package.
	 * @param context a context for to get package name and data
	 * @return a version name
	 */
	public static String getAppVersionName(Context context){
		// Any lookup failure, including an unknown package name, is rethrown as an unchecked
		// RuntimeException.
		try{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}catch(final Exception e){
			throw new RuntimeException(e);
		}
	}
		
	/**
	 * Returns the file name from given intent.<br>
	 * Everything up to the last file separator of the file path is cut off.
	 * @param resolver a content resolver
	 * @param intent an intent 
	 * @return a file name
	 */
	public static String getFileName(ContentResolver resolver, Intent intent){
		String fileName = getFilePath(resolver, intent);
		
		// Cuts everything up to and including the last File.separator, e.g. "/sdcard/a/b.doc"
		// gives "b.doc". A null value or a bare name is returned unchanged.
		return fileName==null || fileName.lastIndexOf(File.separator) < 0?
				fileName :
				fileName.substring(fileName.lastIndexOf(File.separator) + File.separator.length());
	}
	
	/**
	 * Returns the file path from given intent.<br>
	 * For a content uri with read permission this is the display name,
	 * otherwise its last path segment; for a file uri it is the path.
	 * @param resolver a content resolver
	 * @param intent an intent
	 * @return a file path
	 */
	public static String getFilePath(ContentResolver resolver, Intent intent){
		// Requires intent data with a scheme. With read permission granted on the intent, the
		// provider's display name is queried, and any query error gives null. Without that
		// permission the last path segment is used. Schemes other than content and file give null.
		Uri uri = intent.getData();
		String scheme = uri.getScheme();
		
		if(scheme.equals(ContentResolver.SCHEME_CONTENT)){
			if((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0){
				Cursor cursor = null;

				try{
					cursor = resolver.query(uri, ATTACHMENT_META_COLUMNS, null, null, null);
					return cursor!=null && cursor.moveToFirst() ? cursor.getString(0) : null;
				}catch(final Exception ignore){
					// falls through to return null
				}finally{
					if(cursor!=null){
						cursor.close();
					}
				}
				return null;
			}else{
				return uri.getLastPathSegment();
			}
		}else if(scheme.equals(ContentResolver.SCHEME_FILE)){
			return uri.getPath();
		}else{
			return null;
		}
	}
	
	/**
	 * Returns RoBinary from given content uri.
	 * @param resolver a content resolver for copying file
	 * @param uri an uri to get RoBinary
	 * @param session a document session to copy the file
	 * @return a RoBinary
	 */
	public static RoBinary getRoBinary(ContentResolver resolver, Uri uri, DocumentSession session){
		RoBinary binary;
		// A file uri is read in place. Any other uri is copied into the session through an asset
		// file descriptor, falling back to openInputStream when the descriptor cannot be opened.
		// An IOException is rethrown as an unchecked RuntimeException.
		if(uri.getScheme().equals(ContentResolver.SCHEME_FILE)){
			String path = uri.getPath();
			binary = RoBinary.createFileRoBinary(new File(path));
		}else{
			try{
				InputStream input;
				try{
					final AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r");
					input = descriptor.createInputStream();
				}catch(final FileNotFoundException e){
					Log.d("IntentUtils", "could not create a asset file descriptor from " + resolver.toString() + " at " + uri);
					Log.d("IntentUtils", "try to ContentResolver.openInputStream.");
					input = resolver.openInputStream(uri);
				}
				binary = RoBinary.copyFrom(input, session, null);
				input.close();
			}catch(final IOException e){
				throw new RuntimeException(e);
			}
		}
		return binary;
	}
}
