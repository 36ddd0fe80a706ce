/*
 * Carries one listing notification: the listed folder, the filter, and either the entry just found
 * or the final list.
 */
package com.tf.thinkdroid.manager.action.event;

import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;

import java.util.ArrayList;

public class ListFilesEvent extends FileActionEvent {
	private IFile lastUpdatedFile;
	private IFileFilter filter;
	
	public ListFilesEvent(IFile file, IFileFilter filter) {
		super(file);
		this.filter = filter;
	}
	
	private ArrayList<IFile> files;
	
	public IFile getLastUpdatedFile() {
		return lastUpdatedFile;
	}
	
	/**
	 * Null until setListFiles is called.
	 */
	public ArrayList<IFile> getListFiles() {
		return files;
	}
	
	public void setLastUpdatedFile(IFile file) {
		lastUpdatedFile = file;
	}
	
	public void setListFiles(ArrayList<IFile> listFiles) {
		files = listFiles;
	}
}
