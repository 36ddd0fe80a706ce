/*
 * Base for file operations that run through doAction and can be flagged as canceled.
 */
package com.tf.thinkdroid.manager.action;

public abstract class FileAction {
	protected boolean canceled;
	
	public abstract void doAction();
	
	/**
	 * 취소 요청 플래그를 설정한다.
	 */
	public synchronized void cancel() {
		canceled = true;
	}
}
