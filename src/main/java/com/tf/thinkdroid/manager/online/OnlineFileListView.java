/*
 * Base list view for online folders: it builds the entries from a remote listing, reports listing
 * errors as toasts, and opens the context menu when an entry is tapped. When a listing finishes,
 * the entries are built on the calling thread. A posted runnable then clears the list, adds them,
 * sorts and refreshes it. Subclasses supply the online tag, which selects both the sort preference
 * and the service, and supply the directory change.
 */
package com.tf.thinkdroid.manager.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.action.ListFilesController;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.sg.R;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class OnlineFileListView extends FileListView implements ListFilesController.ListFilesListener{
	
	protected MessageHandler msgHandler;
		
	public OnlineFileListView(Context context, MessageHandler handler) {
		super(context);
		this.msgHandler	= handler;	
	}
	
	/**
	 * Walks from the folder up to the root, collecting names, then joins them from the root down.
	 * For example, R > a > b collects [b, a, R], which builds "a/b/" and returns "/a/b". The root
	 * itself returns its bare name.
	 */
	protected String getDirectoryPath(IFile parentDir){
		String path;
		
		if(parentDir.getParentIFile() == null){
			path = parentDir.getName();
		}else{
			ArrayList<String> dirs = new ArrayList<String>();
			
			IFile dir = parentDir;
			while(dir != null){
				dirs.add(dir.getName());
				dir = dir.getParentIFile();				
			}
			
			// the root's own name is left out
			String str = "";			
			for(int i=0; i<dirs.size()-1; i++){
				str = dirs.get(i) + "/" + str;
			}
			
			path = "/"+ str;
			if(path.endsWith("/"))
				path = path.substring(0, path.length() - 1);
		}
		
		return path;
	}
	
	public abstract void changeDirectory(IFile newDir, boolean isUpDir);

	
	/**
	 * The sort order is stored per online tag, so each service keeps its own setting.
	 */
	protected int getSortBy(){
		return ManagerPreferences.getInstance(getContext()).getSortBy(getOnlineTag());
	}
	
	protected IFileFilter getFileFilter(){
		return null;
	}
	
	protected Bitmap getThumbnail(IFile item){
		return null;
	}

	
	/**
	 * The action adapter casts entries to OnlineFileListItem, so entries must be created here.
	 */
	@Override
	public FileListItem createFileListItem() {
		return new OnlineFileListItem();
	}
	
	/**
	 * A tap shows the entry's context menu instead of opening the file.
	 */
	public void onFileItemClick(AdapterView<?> parent, View view, int position, long id) {
		listView.showContextMenuForChild(view);
	}
	
	public void listFilesStarted(){
	}
	
	public void listFilesFailed(int errorCode){
		
		switch(errorCode){
		case 1: // connection refused
			msgHandler.showToast(R.string.msg_connection_refused);
			
			msgHandler.post(new Runnable() {
				public void run() {
					showEmptyView();
				}
			});				
			break;
		// After a logout only a toast is shown and the service for this tag is logged out; no
		// empty view is posted, unlike the other codes.
		case 2: // logged out
			msgHandler.showToast(R.string.msg_loggedout_from_server);
			OnlineService.getService(getOnlineTag()).logout();
			break;
		default:		
			msgHandler.showToast(R.string.msg_listfiles_failed);
			
			msgHandler.post(new Runnable() {
				public void run() {
					showEmptyView();
				}
			});	
			
		}	
	}
	
	public void listFilesFinished(final ArrayList<IFile> results){
		final ArrayList<FileListItem> items = new ArrayList<FileListItem>();
		
		// Below the root, an up-directory entry comes first, so the list can only be empty at the
		// root when no files are returned.
		if(currentDir.getParentIFile() != null)
			items.add(createUpDirectoryItem(currentDir));
		
		if(results != null){
			int size = results.size();
			for(int i=0; i<size; i++){
				IFile file = results.get(i);		
				items.add(createFileItem(file));			
			}
		}
		
		msgHandler.post(new Runnable() {		
			public void run() {
				clear();
				
				if(items.size() < 1) {
					showEmptyView();
					
				}else{				
					Iterator<FileListItem> iter = items.iterator(); 
					
					while(iter.hasNext()){
						FileListItem item = iter.next();
						addItem(item);
					}
									
					// Sorting is done after all entries have been added, using the order from
					// getSortBy.
					sort();
				}
				
				notifyDataSetChanged();
				requestFocus();
			}
		});	
	}
	
	/**
	 * Tag of online.
	 * 
	 * @return the online tag
	 */
	protected abstract String getOnlineTag();
}
