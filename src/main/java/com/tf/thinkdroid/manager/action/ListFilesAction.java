/*
 * Defines the listener contract and event dispatch for listing a folder's children, shared by the
 * local and online listing actions. Callers register listeners, set the parent folder and an
 * optional filter, then call doAction. Subclasses report progress through the fire methods, one
 * event object per notification.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;

import java.util.Vector;

public class ListFilesAction extends FileAction {
	
	public interface ListFilesListener {
		// listFiles가 실패했음을 보고합니다.
		abstract void listFilesFailed(ListFilesEvent ev, int errorCode);
		
		// 요청을 접수함을 보고합니다.
		abstract void listFilesStarted(ListFilesEvent ev);
		
		// listFiles가 끝났음을 보고합니다.
		abstract void listFilesFinished(ListFilesEvent ev);
		
		// listFiles를 진행하면서 업데이트된 데이터가 있을경우 이 이벤트로 업데이트가 되었음을 보고합니다.
		abstract void listFilesUpdated(ListFilesEvent ev);
	}
	
	/**
	 * Listeners are called in registration order; a listener that throws stops delivery to the
	 * ones after it and propagates to whoever called the fire method.
	 */
	protected Vector<ListFilesListener> listeners;
	
	protected IFileFilter filter; //필터
	protected IFile parent;	//부모
	
	public ListFilesAction() {
		listeners = new Vector<ListFilesListener>(); //스레드안전한 클래스를 사용
	}
	
	public void addListFilesListener(ListFilesListener l) {
		listeners.add(l);
	}
	
	/**
	 * The base listing does nothing and fires no events; subclasses override it.
	 */
	@Override
	public void doAction() {
	}
	
	public void fireListFilesFailed(ListFilesEvent e, int errorCode) {
		for (ListFilesListener l : listeners) {
			l.listFilesFailed(e, errorCode);
		}
	}
	
	public void fireListFilesFinished(ListFilesEvent e) {
		for (ListFilesListener l : listeners) {
			l.listFilesFinished(e);
		}
	}
	
	public void fireListFilesStarted(ListFilesEvent e) {
		for (ListFilesListener l : listeners) {
			l.listFilesStarted(e);
		}
	}

	public void fireListFilesUpdated(ListFilesEvent e) {
		for (ListFilesListener l : listeners) {
			l.listFilesUpdated(e);
		}
	}

	public void setFileFilter(IFileFilter filter) {
		this.filter = filter;
	}
	
	public void setParent(IFile parent) {
		this.parent = parent;
	}
}
