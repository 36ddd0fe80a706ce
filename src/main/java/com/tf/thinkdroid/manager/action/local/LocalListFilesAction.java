/*
 * Lists a local folder's entries as LocalFile objects. It fires one started event, one updated
 * event per kept entry, then a finished event with all matched entries.
 */
package com.tf.thinkdroid.manager.action.local;

import com.tf.thinkdroid.manager.action.ListFilesAction;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.local.LocalFile;

import java.io.File;
import java.util.ArrayList;

public class LocalListFilesAction extends ListFilesAction {
	public void doAction() {
		// parent must be a LocalFile; any other IFile raises ClassCastException before any event
		// fires.
		LocalFile file = (LocalFile) parent;
		ListFilesEvent e = new ListFilesEvent(file, filter);
		fireListFilesStarted(e);
		
		//파일들중 필터링되어 들어오는 것들만 반환합니다.
		File[] localFiles = file.listFiles();
		ArrayList<IFile> matchedFiles = new ArrayList<IFile>();
		// A null listing yields no updates and a finished event with an empty list.
		if (localFiles != null) {
			for (int i = 0; i < localFiles.length; i++) {
				LocalFile localFile = new LocalFile(localFiles[i].getPath());
				if (filter != null) {
					if (filter.accept(localFile)) {
						matchedFiles.add(localFile);
						// A fresh event per entry lets a listener keep an earlier event without
						// its lastUpdatedFile changing.
						e = new ListFilesEvent(file, filter);
						e.setLastUpdatedFile(localFile);
						fireListFilesUpdated(e);
					}
				} else {
					matchedFiles.add(localFile);
					e = new ListFilesEvent(file, filter);
					e.setLastUpdatedFile(localFile);
					fireListFilesUpdated(e);
				}
			}
		}

		//리스트에 담은 LocalFile들을 반환시킵니다.
		e = new ListFilesEvent(file, filter);
		e.setListFiles(matchedFiles);
		fireListFilesFinished(e);
	}
}
