/*
 * Base event holding the file an action worked on.
 */
package com.tf.thinkdroid.manager.action.event;

import com.tf.thinkdroid.manager.file.IFile;

public class FileActionEvent {
	protected IFile srcFile;
	
	public FileActionEvent(IFile srcFile) {
		this.srcFile = srcFile;
	}
}
