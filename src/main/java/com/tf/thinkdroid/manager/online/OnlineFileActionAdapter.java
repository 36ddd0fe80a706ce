/*
 * Handles context-menu actions on the entries of an online file list and drives downloads and
 * deletes for those entries. onCreateContextMenu records the entry under the menu, and
 * onMenuItemClick routes the chosen item id to properties, open, delete, download or cancel
 * download. Downloads go through the online service with an OnlineDownloadListener. That listener
 * updates the entry's progress fields, posts a list refresh through the message handler and
 * forwards each event to StaticDownloadUpdater. It also holds a wake lock from preparation until
 * the download finishes, fails or is cancelled. Delete results come back through
 * OnlineDeleteListener. setFileListView must be called before any menu or listener callback,
 * because nearly every path uses listView.
 */
package com.tf.thinkdroid.manager.online;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.FileItem;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.StaticDownloadUpdater;
import com.tf.thinkdroid.manager.action.DeleteController;
import com.tf.thinkdroid.manager.action.DownloadController;
import com.tf.thinkdroid.manager.action.TransferEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.local.LocalVirtualRoot;
import com.tf.thinkdroid.sg.R;

import java.io.File;

/**
 * The adapter serves both as the creator of the context menu and as the click listener for every
 * item in that menu.
 */
public abstract class OnlineFileActionAdapter extends FileActionAdapter implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {

	/**
	 * MessageHandler through which this object communicates with the UI 
	 */
	protected MessageHandler msgHandler;
	
	/**
	 * Activity that is the context for this object. 
	 */
	protected Activity activity;
	
	/**
	 * FileListView through which this object communicates with the file list on the screen.
	 */
	protected FileListView listView;
	
	/**
	 * The instance of online service 
	 */
	protected OnlineService onlineService;
	
	/**
	 * The file used for context menu.
	 */
	protected FileListItem currentContextMenuSource;
	

	/**
	 * Instantiates a new online file action adapter.
	 * 
	 * @param activity the activity that is the context
	 * @param msgHandler the msg handler
	 * @param service the service
	 */
	public OnlineFileActionAdapter(Activity activity, MessageHandler msgHandler, OnlineService service) {
		
		// listView stays null here and is only set by setFileListView.
		this.activity = activity;
		this.msgHandler  = msgHandler;
		this.onlineService = service;

	}
	
	
	/**
	 * Clicks reach onMenuItemClick only for items present when this runs; items added to the menu
	 * later get no listener.
	 */
	private void setOnMenuItemClickListener(ContextMenu menu){
		int size = menu.size();
		
		for (int i=0; i<size; i++){
			MenuItem item = menu.getItem(i);
			item.setOnMenuItemClickListener(this);
		}
	}
	
	/**
	 * Acts on the list's current item, which onMenuItemClick sets just before calling this. With
	 * confirmation off, it deletes at once. Otherwise dialog id 8 is shown and the deletion is
	 * left to that dialog.
	 */
	private void showConfirmDeleteDialog(){		
		// if showing alert is not required
		if (!ManagerPreferences.getInstance(activity).confirmDeletion()){
			delete(listView.getCurrentItem());			
			return;
		}
		// delete confirmation dialog
		activity.showDialog(8);
	}
	
	
	/**
	 * Only sets the item's cancelDownload flag and a cancel message; the transfer itself is not
	 * stopped here. The cast requires an OnlineFileListItem, which is the type OnlineFileListView
	 * creates.
	 */
	protected void cancelDownload(FileListItem item){
		Log.i(activity.getPackageName(), "cancel download : "+item.file.getPath());
		
		((OnlineFileListItem)item).cancelDownload = true;
		item.progressMsg = activity.getString(R.string.msg_download_cancel);
		
		msgHandler.post(new Runnable() {
			public void run() {
				listView.notifyDataSetChanged();
			}
		});		

	}	
	
	
	/**
	 * Each download call gets a new listener, and so its own wake lock; subclasses can override
	 * this to supply another listener.
	 */
	protected DownloadController.DownloadListener createDownloadListener() {
		return new OnlineDownloadListener();
	}
	
	/**
	 * Download.
	 * 
	 * @param item the item
	 */
	protected void download(FileListItem item){
		String defaultDir = ManagerPreferences.getInstance(activity).getDownloadDirOption();
		
		// In the always-ask case, only the directory chooser for local folders is started, with
		// request code 5; no download begins in this method. A preference value matching none of
		// the three cases does nothing.
		if(defaultDir.equals(ManagerPreferences.VALUE_ALWAYS_ASK)){
			Intent i = ManagerUtils.createIntentForDiectoryChooser("local",
																   activity.getString(R.string.download_title));
			// request code of the directory chooser
			activity.startActivityForResult(i, 5);
			
		}else if(defaultDir.equals(ManagerPreferences.VALUE_SPECIFIED_DIR)){
			String downloadDir = ManagerPreferences.getInstance(activity).getSpecifiedDownloadDir();			
			download(item, downloadDir);			

		}else if(defaultDir.equals(ManagerPreferences.VALUE_WORKING_DIR)){
			String downloadDir = ManagerPreferences.getInstance(activity).getLocalWorkingDirectory();
			download(item, downloadDir);
		
		}
		
	}
	
	public void download(FileListItem item, String localDirPath) {				
		
		// A null path falls back to the local root. If that root is a LocalVirtualRoot it has no
		// usable path, so a failure toast is shown and nothing is downloaded.
		if(localDirPath == null){
			IFile baseDir  = ManagerEnvironment.getLocalRootFile();
			
			if(baseDir instanceof LocalVirtualRoot){
				msgHandler.showToast(R.string.msg_download_failed);
				return;
			}			
			
			localDirPath = baseDir.getPath();
		} 		
		
		Log.i(activity.getPackageName(), "downlaod : "+item.file.getPath()+" , to : "+localDirPath);
				
		// The target directory is created if needed before the service starts writing into it.
		FileUtils.ensureDirectory(localDirPath);		
		onlineService.download((OnlineFileListItem)item, localDirPath, createDownloadListener());
	}
	
	
	public class OnlineDownloadListener implements DownloadController.DownloadListener{
		
		/**
		 * Created when the listener is built and tagged with its simple class name. It is acquired
		 * in downloadPrepared and released on completion, failure or cancellation.
		 */
		private PowerManager.WakeLock wakeLock = ManagerUtils.createWakeLock(activity, getClass().getSimpleName());
		
		public void downloadPrepared(TransferEvent event) {
			ManagerUtils.acquireWakeLock(wakeLock);
			
			OnlineFileListItem item = (OnlineFileListItem)event.getSource();
			item.showProgress = true;		
			item.isDownloading = true;
			
			// A progress of -1 marks the amount as unknown until downloadStarted sets a real
			// value.
			item.progress = -1;
			item.progressMsg = activity.getString(R.string.msg_download_prepared);		
			
			msgHandler.post(new Runnable() {
				public void run() {
					listView.notifyDataSetChanged();
				}
			});
			
			StaticDownloadUpdater.getInstance().downloadPrepared(event);
		}
		public void downloadStarted(TransferEvent event) {
			OnlineFileListItem item = (OnlineFileListItem)event.getSource();
	
			long fileSize = event.srcFile.getSize();
			
			// For a folder download, each file gets its own counter text. For example,
			// currentFileIndex 0 of totalFileCount 3 gives "name (1/3)". fileSize is forced to 100
			// so that progress starts at 0 rather than -1.
			if(item.file.isDirectory()) {
				item.maxFileProgress = event.totalFileCount;
				item.fileProgress = event.currentFileIndex + 1;
				item.showFileProgress = true;
				item.fileProgressMsg = event.srcFile.getName() + " ("+(event.currentFileIndex + 1) +"/"+event.totalFileCount+")";
				fileSize = 100;
			}
			
			item.showProgress = true;		
			// A file whose reported size is zero or less shows unknown progress (-1).
			item.progress = fileSize > 0 ? 0 : -1;
			item.progressMsg = activity.getString(R.string.msg_downloading);	
			item.isDownloading = true;
			// Any cancel request set before this event is cleared when the next file starts.
			item.cancelDownload = false;
			
			msgHandler.post(new Runnable() {
				public void run() {
					listView. notifyDataSetChanged();
				}
			});	
			
			StaticDownloadUpdater.getInstance().downloadStarted(event);					
		}		
		
		public void downloading(TransferEvent event) {
			OnlineFileListItem item = (OnlineFileListItem)event.getSource();
			
			// A folder source is shown as complete straight away; the percent format of 1.0
			// renders as 100%.
			if(event.srcFile.isDirectory()) {
				
				item.progress = 100;
				item.progressMsg = activity.getString(R.string.msg_downloading) + 
										java.text.NumberFormat.getPercentInstance().format(1.0);
				
				msgHandler.post(new Runnable() {
					public void run() {
						listView.notifyDataSetChanged();
					}
				});
				
			} else {
				// The percentage is the bytes transferred over the file size. For example, 512 of
				// 2048 gives p = 0.25, shown as 25. A refresh is posted only when the whole
				// percent changes, which limits how many posts are made.
				long fileSize = event.srcFile.getSize();
				float p = (float)event.progress/fileSize;
				int curProgress = (int)(p*100.0f);
				
				if(item.progress != curProgress) {
					item.progress = curProgress;
					item.progressMsg = activity.getString(R.string.msg_downloading) + 
										java.text.NumberFormat.getPercentInstance().format(p);
					
					msgHandler.post(new Runnable() {
						public void run() {
							listView.notifyDataSetChanged();
						}
					});
					
				}				
			}
			item.isDownloading = true;
			StaticDownloadUpdater.getInstance().downloading(event);
		}

		public void downloadFinished(TransferEvent event) {			
			OnlineFileListItem item = (OnlineFileListItem)event.getSource();
			
			if(item.file.isDirectory()) {
				// A folder counts as done only when its last file finishes; for example, index 2
				// of 3 files. After earlier files, the entry stays in its downloading state and
				// the wake lock stays held, though StaticDownloadUpdater is still told about every
				// file.
				if(event.totalFileCount == event.currentFileIndex + 1) {
					item.showProgress = false;
					item.showFileProgress = false;
					item.isDownloading = false;
					item.cancelDownload = false;
					
					msgHandler.post(new Runnable() {
						public void run() {
							listView.notifyDataSetChanged();
						}
					});
					
					msgHandler.showToast(R.string.msg_download_completed);	
					
					ManagerUtils.releaseWakeLock(wakeLock);
				}
			} else {			
				item.showProgress = false;
				item.showFileProgress = false;
				item.isDownloading = false;
				item.cancelDownload = false;
				
				msgHandler.post(new Runnable() {
					public void run() {
						listView.notifyDataSetChanged();
					}
				});
				
				msgHandler.showToast(R.string.msg_download_completed);
				
				ManagerUtils.releaseWakeLock(wakeLock);
			}
			
			StaticDownloadUpdater.getInstance().downloadFinished(event);			
		}

		/**
		 * Hides the progress and shows a toast chosen by the error code. Code 404 removes the
		 * entry through errorNotFound, and code 2 also logs out of the service. Any partly written
		 * local file is then deleted and the wake lock is released.
		 */
		public void downloadFailed(TransferEvent event, int errorCode) {
			OnlineFileListItem item = (OnlineFileListItem)event.getSource();
			
			item.showProgress = false;
			item.showFileProgress = false;
			
			msgHandler.post(new Runnable() {
				public void run() {
					listView.notifyDataSetChanged();
				}
			});
			
			// 1: connection refused, 404: file not found, 2: logged out
			if (errorCode == 1){
				msgHandler.showToast(R.string.msg_connection_refused);		
			}else if (errorCode == 404) {
				errorNotFound(item);
			}else if (errorCode == 2){
				msgHandler.showToast(R.string.msg_loggedout_from_server);
				onlineService.logout();
				
			} else {
				msgHandler.showToast(R.string.msg_download_failed);
			}
			
			// destFile is cast to java.io.File, so the destination must be a local file object.
			if(event.destFile != null){         
				File destFile = (File)event.destFile;
				if (destFile.exists()) {
					destFile.delete();
				}
			}
			item.isDownloading = false;
			item.cancelDownload = false;
			StaticDownloadUpdater.getInstance().downloadFailed(event, errorCode);
			ManagerUtils.releaseWakeLock(wakeLock);
		}		
		
		/**
		 * Clears the same state as a failure and also removes the partial local file, but shows a
		 * cancel toast instead.
		 */
		public void downloadCancelled(TransferEvent event){
			OnlineFileListItem item = (OnlineFileListItem)event.getSource();
			
			item.showProgress = false;
			item.showFileProgress = false;
			item.isDownloading = false;
			item.cancelDownload = false;
			
			msgHandler.post(new Runnable() {
				public void run() {
					listView.notifyDataSetChanged();
				}
			});
			
			msgHandler.showToast(R.string.msg_download_canceled);
			
			if(event.destFile != null){         
				File destFile = (File)event.destFile;
				if (destFile.exists()) {
					destFile.delete();
				}
			}

			StaticDownloadUpdater.getInstance().downloadCancelled(event);
			ManagerUtils.releaseWakeLock(wakeLock);

		}
	}
	
	/**
	 * Puts the file name into the not-found message, then removes the entry on the handler's
	 * thread and shows the empty view if the list is now empty. The cast requires the item to be a
	 * FileListItem.
	 */
	protected void errorNotFound(FileItem item) {
		String msg = String.format(activity.getString(R.string.msg_file_not_found), item.file.getName());
		
		msgHandler.showToast(msg);
		
		msgHandler.post(new Runnable() {
			public void run() {				
				listView.removeItem((FileListItem)item);									
				listView. notifyDataSetChanged();
				listView.showEmptyView();
			}
		});
	}
	
	/**
	 * Its constructor is protected, so only this package or subclasses can create one.
	 */
	public class OnlineDeleteListener implements DeleteController.DeleteListener{
		
		protected OnlineDeleteListener() {}

		public void deleteStarted(FileItem item){
			FileListItem fItem = (FileListItem)item;
			
			fItem.showProgress = true;
			fItem.progressMsg = activity.getString(R.string.msg_delete_processing);	
			
			msgHandler.post(new Runnable() {
				public void run() {
					listView. notifyDataSetChanged();
				}
			});	
		}
		
		/**
		 * Here showProgress is reset inside the posted runnable, together with the entry's
		 * removal. deleteFailed resets it before posting.
		 */
		public void deleteFinished(FileItem item){
			msgHandler.post(new Runnable() {
				public void run() {
					((FileListItem)item).showProgress = false;
									
					listView.removeItem((FileListItem)item);									
					listView.notifyDataSetChanged();
					listView.showEmptyView();
				}
			});
			msgHandler.showToast(R.string.msg_delete_completed);
		}
		
		/**
		 * Uses the same error codes as a failed download; the entry stays in the list unless the
		 * code is 404.
		 */
		public void deleteFailed(FileItem item, int errorCode){
	
			((FileListItem)item).showProgress = false;
			
			msgHandler.post(new Runnable() {
				public void run() {					
					listView.notifyDataSetChanged();
				}
			});
			
			// 1: connection refused, 404: file not found, 2: logged out
			if (errorCode == 1){
				msgHandler.showToast(R.string.msg_connection_refused);					
				
			} else if (errorCode == 404) {
				errorNotFound(item);
			}else if (errorCode == 2){
				msgHandler.showToast(R.string.msg_loggedout_from_server);					
				onlineService.logout();
				
			} else {
				msgHandler.showToast(R.string.msg_delete_failed);					
			}
			
		}

		
		/**
		 * Per-file delete callbacks need no action for online entries.
		 */
		public void deleteItem(FileItem source, IFile item){}
	}
	
	/**
	 * The cast needs menu info from an AdapterView, whose position identifies the entry. Listeners
	 * are attached after listView.setContextMenu, so the items it adds are covered as well.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		//save which item is selected when context menu generated		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		int selectedItem = info.position;		
		currentContextMenuSource = listView.getItem(selectedItem);
		listView.setContextMenu(menu);
		setOnMenuItemClickListener(menu);
	}
	
	public boolean onMenuItemClick(MenuItem item) {
		
		FileListItem contextMenuItem = currentContextMenuSource;
		boolean result = true;
				
		// Fails when the remembered entry is no longer in the list by name, for example after it
		// was deleted. A not-found toast is shown and false is returned.
		if(contextMenuItem == null || !listView.containsFile(contextMenuItem.name)){
			String msg = String.format(activity.getString(R.string.msg_file_not_found), contextMenuItem.name);
			
			msgHandler.showToast(msg);
			result = false;
			
		}else{	
			// Makes this entry current, so showConfirmDeleteDialog and the delete dialog act on
			// it.
			listView.setCurrentItem(contextMenuItem);
			
			// An unknown id does nothing and still returns true.
			switch (item.getItemId()) {
					
			case 6: // properties
				showProperties(contextMenuItem);			
				break;		
				
			case 9: // open
				openFile(contextMenuItem, null);
				break;
			
			case 5: // delete
				showConfirmDeleteDialog();
				break;
				
			case 1: // download
				download(contextMenuItem);					
				break;
			case 7: // cancel download
				cancelDownload(contextMenuItem);
				break;
			}
		}
	
		return result;
	}
	
	/**
	 * Must be called before any menu is built or any download or delete callback runs.
	 */
	public void setFileListView(FileListView listView) {
		this.listView = listView;
	}

	/**
	 * Does nothing here; subclasses that can open files override it.
	 */
	public void openFile(FileListItem item, String encryptKey) {
		
	}
}
