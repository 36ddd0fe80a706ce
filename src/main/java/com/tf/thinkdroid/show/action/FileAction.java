package com.tf.thinkdroid.show.action;

import android.net.Uri;

import com.tf.thinkdroid.show.ShowActivity;

import java.io.File;

/**
 * The base class of the file actions which communicates with the file system.
 * 
 */
public abstract class FileAction extends ShowAction {

	/**
	 * Constructs FileAction.
	 * 
	 * @param activity the current activity
	 * @param actionId the id of the action
	 */
	protected FileAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}
	
	/**
	 * Returns the path of the current working file as a <code>Uri</code> instance.
	 * 
	 * @param activity the current activity
	 * @return the path to the current working file.
	 */
	protected Uri getWorkingFileData(ShowActivity activity) {
		// Prefers the file on disk when the core has a path that still exists. Otherwise it falls
		// back to the data Uri of the launching intent, which can be null.
		String filePath = activity.getCore().getFilePath();
		Uri data;
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				data = Uri.fromFile(file);
			} else {
				data = activity.getIntent().getData();
			}
		} else {
			data = activity.getIntent().getData();
		}
		return data;
	}
}
