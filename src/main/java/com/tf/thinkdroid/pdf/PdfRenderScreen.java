/*
 * Resolves the document an incoming intent points at to a local file path before the inherited
 * render screen is created, and ties a document session to the activity's life. A content URI is
 * copied through the session into a file, a file URI is used as is, and any other scheme fails.
 * When a DRM agent is installed and the file is DRM-protected, a binary made from the DRM file
 * through the session supplies a file, which is renamed after the document, and the intent's data
 * is replaced with that file's URI before super.onCreate runs. The session is ended on the back
 * key or on stop, and errors show an error dialog and finish the activity.
 */
package com.tf.thinkdroid.pdf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.tf.common.drm.DRMFile;
import com.tf.common.drm.IDRMFileSpi;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.pdf.app.RenderScreen;
import com.tf.thinkdroid.sg.R;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PdfRenderScreen extends RenderScreen {
	private int damnsungPwCtrlStatus = -1;
	
	/**
	 * Created in onCreate from the intent's data string and passed to the copy and DRM calls
	 * below.
	 */
	private AndroidDocumentSession session;

	/**
	 * Ends the session and clears the field, so a second call, such as the back key followed by
	 * onStop, does nothing.
	 */
	private void dispose() {
		if (session != null) {
			session.end();
			session = null;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// Any exception during resolution lands in the outer catch, including the
		// NullPointerException from getScheme when the intent has no data.
		try {
			Intent intent = getIntent();
			Uri uri = intent.getData();
			String scheme = uri.getScheme();
			ContentResolver contentResolver = getContentResolver();
			String documentName = IntentUtils.getFileName(contentResolver, intent);
			session = new AndroidDocumentSession(getApplicationContext(), intent.getDataString());
	
			String path;
			if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
				InputStream contentStream = null;
				try {
					contentStream = contentResolver.openInputStream(intent.getData());
					// copyFrom drains the stream into a binary tied to the session; the cast
					// expects a file-backed result because only a file path is passed on.
					RoBinary b = RoBinary.copyFrom(contentStream, session, null);
					path = Uri.fromFile(((FileRoBinary)b).getFile()).getPath(); 
				} catch (IOException e) {
					// Wrapped so that the outer catch reports it, while the finally block still
					// closes the stream.
					throw new RuntimeException(e);
				} finally {
					IoUtil.close(contentStream);
				}
			} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				path = uri.getPath();
			} else {
				// The message of this exception becomes the error dialog text in the outer catch.
				throw new IllegalArgumentException("Unexpected scheme: " + scheme);
			}
			
			ThinkdroidDRMHandler drmHandler = ThinkdroidDRMHandler.getInstance();
			// All three checks must pass; otherwise the resolved path goes unused and the intent
			// keeps its original data.
			if (drmHandler != null && drmHandler.isAgentInstalled(this) && drmHandler.isDRMFile(path)) {
				DRMFile file = drmHandler.createDRMFile(path);
				FileRoBinary b = (FileRoBinary)file.createRoBinary(session);
				File provFile = b.getFile();
				try {
					String originalPath = provFile.getAbsolutePath();
					// Keeps the directory part including the trailing slash; with no slash,
					// lastIndexOf gives -1, so len is 0 and the prefix is empty.
					int len = originalPath.lastIndexOf('/') + 1;
					originalPath = originalPath.substring(0, len);
					
					String name = documentName;
					{
						// Cuts from the last ".pdf" in any case to the end, e.g. "Report.PDF"
						// becomes "Report"; a name without it is kept whole.
						int i = name.toLowerCase().lastIndexOf(".pdf");
						if (i >= 0) {
							name = name.substring(0, i);
						}
					}
					File newFile = new File(originalPath + name);
					provFile.renameTo(newFile);
					// Points the intent at the renamed file, so the inherited screen is handed
					// that file's URI.
					intent.setData(Uri.fromFile(newFile));
					IDRMFileSpi fileSpi = file.drmFileSpi;
					if(ThinkdroidDRMHandler.supportCaptureLock(this)){
						ThinkdroidDRMHandler.setEnableCaptureLock(this, true);
					}
				} catch (Exception e) {
					Log.e("Pdfdroid", "Open failed!", e);
				} finally {
					// Disposed whether or not the rename worked; the inner catch only logs, so
					// failures in this block do not show the error dialog.
					b.dispose();
				}
			}
			
		} catch (Exception e) {
			Log.e("Pdfdroid", "error on reading document", e);
			String msg = e.getMessage();
			if (msg == null){
				msg = getString(R.string.msg_failed_to_open);
			}
			// Request code 4097 marks the error dialog; finish() follows, yet super.onCreate below
			// still runs, as an Activity requires.
			startActivityForResult(
				    IntentUtils.createForErrorDialog(getString(R.string.tfpdf), msg, e, this),
				    4097);
			finish();
		}

		// Runs on every path, after the intent data may have been replaced.
		super.onCreate(bundle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int eventAction = event.getKeyCode();

		if(eventAction == KeyEvent.KEYCODE_BACK)
			dispose();

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();		
	}

	@Override
	protected void onStop() {
		super.onStop();
		dispose();
	}

}
