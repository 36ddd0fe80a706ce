/*
 * Mutable event that a transfer fills in step by step and hands to its listeners; the upload
 * controller counts currentFileIndex from 0.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.file.IFile;

import java.util.EventObject;

/**
 * Progress of an upload or download; the source is the list item being transferred.
 */
public class TransferEvent extends EventObject {

	public IFile srcFile;
	public IFile destFile;
	/** bytes of srcFile done so far */
	public long progress;
	public int currentFileIndex;
	public int totalFileCount;
	/** set on a failure that lets the other files of the transfer go on */
	public boolean continueTransfer;

	public TransferEvent(Object source) {
		super(source);
	}
}
