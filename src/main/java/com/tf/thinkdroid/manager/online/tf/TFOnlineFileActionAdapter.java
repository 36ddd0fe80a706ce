/*
 * Adapts the generic online file actions to one online file service. Each create* hook builds a
 * TF-specific controller around the current SmbLogin from onlineService, and for copy, move,
 * rename and new-folder the adapter is itself the listener. Success callbacks first update the
 * TFOnlineFileSystemView cache, then post list changes to listView through msgHandler, then close
 * the progress dialog with a toast. Copy, move, rename and share failures share one code scheme: 1
 * is connection refused, 404 drops the item through errorNotFound, 2 logs the service out, and
 * anything else shows a generic failure message.
 */
package com.tf.thinkdroid.manager.online.tf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.FileItem;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MediaFileUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.StaticUploadUpdater;
import com.tf.thinkdroid.manager.action.CopyController;
import com.tf.thinkdroid.manager.action.DeleteController;
import com.tf.thinkdroid.manager.action.DownloadController;
import com.tf.thinkdroid.manager.action.MoveController;
import com.tf.thinkdroid.manager.action.NewFolderController;
import com.tf.thinkdroid.manager.action.RenameController;
import com.tf.thinkdroid.manager.action.TransferEvent;
import com.tf.thinkdroid.manager.action.UploadController;
import com.tf.thinkdroid.manager.action.tf.TFOnlineCopyController;
import com.tf.thinkdroid.manager.action.tf.TFOnlineDeleteController;
import com.tf.thinkdroid.manager.action.tf.TFOnlineMoveController;
import com.tf.thinkdroid.manager.action.tf.TFOnlineNewFolderController;
import com.tf.thinkdroid.manager.action.tf.TFOnlineRenameController;
import com.tf.thinkdroid.manager.action.tf.TFOnlineShareController;
import com.tf.thinkdroid.manager.activity.ShareActivity;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.OnlineFileActionAdapter;
import com.tf.thinkdroid.manager.online.OnlineFileListItem;
import com.tf.thinkdroid.sg.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class TFOnlineFileActionAdapter extends OnlineFileActionAdapter
        implements UploadController.UploadListener, CopyController.CopyListener, MoveController.MoveListener,
        RenameController.RenameListener, NewFolderController.NewFolderListener, TFOnlineShareController.ShareListener {

	public TFOnlineFileActionAdapter(Activity activity, MessageHandler msgHandler, OnlineService onlineService) {
		super(activity, msgHandler, onlineService);

		// Registering with the StaticUploadUpdater singleton is what routes upload events to the
		// upload* callbacks further down.
		StaticUploadUpdater updater = StaticUploadUpdater.getInstance();
		updater.register(this);
	}

	@Override
	protected DownloadController.DownloadListener createDownloadListener() {
		return new TFOnlineDownloadListener();
	}

	@Override
	protected DeleteController createDeleteController() {
		// Every controller factory casts onlineService.getLogin() to SmbLogin, so a login of any
		// other type throws ClassCastException when the action is created.
		return new TFOnlineDeleteController((SmbLogin)onlineService.getLogin());
	}

	@Override
	protected DeleteController.DeleteListener createDeleteListener() {
		return new TFOnlineDeleteListener();
	}

	@Override
	protected CopyController createCopyController() {
		return new TFOnlineCopyController((SmbLogin) onlineService.getLogin());
	}

	@Override
	protected CopyController.CopyListener createCopyListener() {
		// Returning this sends copy events to the adapter's own copyStarted, copyFinished and
		// copyFailed; the move, rename and new-folder listener factories do the same.
		return this;
	}

	@Override
	protected RenameController createRenameController() {
		return new TFOnlineRenameController((SmbLogin) onlineService.getLogin());
	}

	@Override
	protected MoveController createMoveController() {
		return new TFOnlineMoveController((SmbLogin) onlineService.getLogin());
	}

	@Override
	protected MoveController.MoveListener createMoveListener() {
		return this;
	}

	@Override
	protected RenameController.RenameListener createRenameListener() {
		return this;
	}

	@Override
	protected NewFolderController createNewFolderController() {
		return new TFOnlineNewFolderController((SmbLogin) onlineService.getLogin());
	}

	@Override
	protected NewFolderController.NewFolderListener createNewFolerListener() {
		return this;
	}

	@Override
	protected IFile getIFile(String path) {
		// Only the last path segment is used as the lookup key: for "/files/m/docs/report" the
		// final slash is found and the key becomes "report". A path with no slash gives index -1,
		// so the whole string is the key. The result comes from the TFOnlineFileSystemView cache
		// and may be null.
		int index = path.lastIndexOf("/");
		String name = path.substring(index + 1);
		return TFOnlineFileSystemView.getFile(name);
	}

	@Override
	public void copy(FileListItem source, String desitnation) {
		Log.i(activity.getPackageName(), "move : " + source.file.getPath() + " , to : " + desitnation);

		IFile destIFile = getIFile(desitnation);
		// A destination the cache cannot resolve is reported as copyFailed with code 0, which
		// falls through to the generic copy-failed toast; otherwise the base class starts the
		// copy.
		if (destIFile == null) {
			copyFailed(source, 0);
		} else {
			super.copy(source, desitnation);
		}
	}

	@Override
	public void copyFailed(FileItem source, int code) {
		// Every branch ends by hiding the progress dialog that copyStarted opened; code 2 also
		// logs the online service out after its toast.
		if (code == 1) {
			msgHandler.showToast(R.string.msg_connection_refused);
		} else if (code == 404) {
			errorNotFound(source);
		} else if (code == 2) {
			msgHandler.showToast(R.string.msg_loggedout_from_server);
		    onlineService.logout();
		} else {
			msgHandler.showToast(R.string.msg_copy_failed);
		}
		msgHandler.hideProgressDialog();
	}

	@Override
	public void copyFinished(FileItem fileListItem, final IFile destFile,
			final IFile destDir) {
		// Caching the copy under its parent lets later getIFile lookups by name find it.
		TFOnlineFileSystemView.cacheFile(destFile.getParentIFile(), destFile);

		// The list is only touched when the copy landed in the directory being shown. The posted
		// Runnable skips the add when a file of that name is already listed, so a repeated event
		// adds no duplicate row.
		if (destDir.getPath().equals(listView.currentDir.getPath())) {
			msgHandler.post(new Runnable() {

				public void run() {
					if (!listView.containsFile(destFile.getName())) {
						listView.updateFile(destFile);
						listView.notifyDataSetChanged();
					}
				}
			});
		}
		msgHandler.hideProgressDialog();
		msgHandler.showToast(R.string.msg_copy_completed);
	}

	@Override
	public void copyItem(FileItem source, File parent, File target) {
	}

	@Override
	public void copyStarted(FileItem fileListItem) {
		msgHandler.showProgressDialog(R.string.msg_processing);
	}

	@Override
	public void move(final FileListItem source, final String destPath) {
		IFile sourceFile = source.file;

		// Three guards come before delegating. Moving into the item's own parent shows
		// msg_same_directory, and an unresolvable destination fails with code 0. A directory may
		// only move to a destination outside itself, which isCorrectDirectory checks; plain files
		// skip that ancestry check.
		if (sourceFile.getParentIFile().getPath().equals(destPath)) {
			msgHandler.showToast(R.string.msg_same_directory);
		} else {
		 
			Log.i(activity.getPackageName(), "move : " + source.file.getPath() + " , to : " + destPath);
	
			final IFile destFile = getIFile(destPath);
			if (destFile == null) {
				moveFailed(source, 0);
			} else if (!sourceFile.isDirectory() || isCorrectDirectory(sourceFile, destFile)){
				super.move(source, destPath);
			} else {
				msgHandler.showToast(R.string.msg_cannot_move);			
			}
		}
	}

	// Returns false when dest is the source directory itself or lies somewhere below it.
	private boolean isCorrectDirectory(IFile source, IFile dest) {
		String sourceId = ((TFOnlineFile) source).getId();
		TFOnlineFile oldDestDir = (TFOnlineFile) dest;
		
		// Walks up from dest through getParent until null and compares ids with the source; both
		// arguments must be TFOnlineFile. Example: moving folder A into A/B/C visits C, then B,
		// then A, and returns false at A. Moving A into a sibling D visits D and its ancestors and
		// returns true.
		while ((oldDestDir != null)) {
			String id = oldDestDir.getId();
			if (sourceId.equals(id)) {
				return false;
			}
			oldDestDir = oldDestDir.getParent();
		}
	
		return true;
	}

	@Override
	public void moveFailed(FileItem source, int code) {
		// Uses the same code mapping as copyFailed, with msg_move_failed as the generic message.
		if (code == 1) {
			msgHandler.showToast(R.string.msg_connection_refused);
		} else if (code == 404) {
			errorNotFound(source);
		} else if (code == 2) {
			msgHandler.showToast(R.string.msg_loggedout_from_server);
		    onlineService.logout();
		} else {
			msgHandler.showToast(R.string.msg_move_failed);
		}
		msgHandler.hideProgressDialog();
	}

	@Override
	public void moveFinished(final FileItem fileListItem,
			IFile targetFile, final IFile destDir) {
		// The cache entry is moved from the old parent to the new one before the list changes.
		TFOnlineFileSystemView.removeCacheFileFrom(fileListItem.file.getParentIFile(), targetFile);
		TFOnlineFileSystemView.cacheFile(targetFile.getParentIFile(), targetFile);

		msgHandler.post(new Runnable() {
			public void run() {
				// The row is removed from the shown list without a directory check, and
				// showEmptyView is called after the removal. The item must be a FileListItem for
				// the cast.
				listView.removeItem((FileListItem) fileListItem);
				listView.notifyDataSetChanged();
				listView.showEmptyView();
			}
		});
		msgHandler.hideProgressDialog();
		msgHandler.showToast(R.string.msg_move_completed);
	}

	@Override
	public void moveStarted(FileItem fileListItem) {
		msgHandler.showProgressDialog(R.string.msg_processing);
	}

	@Override
	public void newFolderStarted(IFile dir, String fileName) {
		msgHandler.showProgressDialog(R.string.msg_processing);
	}

	@Override
	public void newFolderFinished(IFile dir, String fileName,
			final IFile targetFile) {
		// The new folder is cached and added to the shown list without comparing dir to the
		// current directory.
		TFOnlineFileSystemView.cacheFile(targetFile.getParentIFile(), targetFile);
		msgHandler.post(new Runnable() {
			public void run() {
				listView.updateFile(targetFile);
				listView.notifyDataSetChanged();
			}
		});
		msgHandler.hideProgressDialog();
		msgHandler.showToast(R.string.msg_newfolder_completed);
	}

	@Override
	public void newFolderFailed(IFile dir, String fileName, int code) {
		// Only code 1 has its own message here. Codes 404 and 2 fall through to the generic
		// new-folder failure toast, and neither of them logs out.
		if (code == 1) {
			msgHandler.showToast(R.string.msg_connection_refused);
		} else {
			msgHandler.showToast(R.string.msg_newfolder_failed);
		}
		msgHandler.hideProgressDialog();
	}

	@Override
	protected void errorNotFound(FileItem f) {
		super.errorNotFound(f);
		// After the base handling, the stale entry is dropped from the cache, so later lookups by
		// name no longer return it.
		TFOnlineFileSystemView.removeCacheFile(f.file);
	}


	@Override
	public void renameStarted(FileItem fileListItem) {
		msgHandler.showProgressDialog(R.string.msg_processing);
	}

	@Override
	public void renameFinished(FileItem fileListItem, String newName) {
		((TFOnlineFile) fileListItem.file).setName(newName);
		FileListItem source = (FileListItem) fileListItem;
		source.showProgress = false;
		source.name = newName;
		source.icon = listView.iconMap.getIcon(fileListItem.file);
		msgHandler.post(new Runnable() {
			public void run() {
				listView.sort();
				listView.notifyDataSetChanged();
			}
		});
		msgHandler.hideProgressDialog();
		msgHandler.showToast(R.string.msg_rename_completed);
	}

	@Override
	public void renameFailed(final FileItem fileListItem, int code) {
		// A list refresh is posted for every failure code before the code-specific message is
		// shown.
		msgHandler.post(new Runnable() {
			public void run() {
		    	listView.notifyDataSetChanged();
			}
		});
		if (code == 1) {
			msgHandler.showToast(R.string.msg_connection_refused);
		} else if (code == 404) {
			errorNotFound(fileListItem);
		} else if (code == 2) {
			msgHandler.showToast(R.string.msg_loggedout_from_server);
		    onlineService.logout();
		} else {
			msgHandler.showToast(R.string.msg_rename_failed);
		}
		msgHandler.hideProgressDialog();
	}

	@Override
	public void shareFailed(FileItem f, int code) {
		if (code == 1) {
			msgHandler.showToast(R.string.msg_connection_refused);
		} else if (code == 404) {
			errorNotFound(f);
		} else if (code == 2) {
			msgHandler.showToast(R.string.msg_loggedout_from_server);
		    onlineService.logout();
		} else {
			msgHandler.showToast(R.string.msg_share_failed);
		}
		msgHandler.hideProgressDialog();
	}

	@Override
	public void shareFinished(FileItem fileListItem) {
		msgHandler.hideProgressDialog();
		msgHandler.showToast(R.string.msg_share_completed);
	}

	@Override
	public void shareStarted(FileItem fileListItem) {
		msgHandler.showProgressDialog(R.string.msg_processing);
	}

	// for Context Menu

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids added below are matched in onMenuItemClick and the base class: 1 download, 7
		// cancel download, 2 rename, 5 delete, 3 move, 4 copy, 8 share, 6 properties.
		listView.setContextMenu(menu);
		int pos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		OnlineFileListItem fileItem = (OnlineFileListItem) listView.getItem(pos);
		IFile file = fileItem.file;
		// Rows with no file and the up-to-parent row get no menu. Returning before super also
		// skips the base class's menu code.
		if (file == null) {
			return;
		} else if (fileItem.upToDirectory) {
			return;
		}
		View headerView = LayoutInflater.from(activity).inflate(R.layout.headerview, null);
		((ImageView) headerView.findViewById(R.id.header_image)).setImageDrawable(fileItem.icon.getConstantState().newDrawable());
		((TextView) headerView.findViewById(R.id.header_text)).setText(fileItem.name);
		menu.setHeaderView(headerView);

		// While an item is downloading, the download entry becomes cancel and rename, delete, move
		// and copy are disabled; share and properties stay enabled. Directories get no copy or
		// share entries.
		boolean isProgress = fileItem.isDownloading;

		if (!file.isDirectory()) { // For File

			if (isProgress) {
				menu.add(0, 7, 0, R.string.menu_download_cancel);
			} else {
				menu.add(0, 1, 0, R.string.menu_download);
			}
			menu.add(0, 2, 0, R.string.menu_rename).setEnabled(!isProgress);
			menu.add(0, 5, 0, R.string.menu_delete).setEnabled(!isProgress);
			menu.add(0, 3, 0, R.string.menu_move).setEnabled(!isProgress);
			menu.add(0, 4, 0, R.string.menu_copy).setEnabled(!isProgress);
			menu.add(0, 8, 0, R.string.menu_share);
			menu.add(0, 6, 0, R.string.menu_properties);
		} else { // For Directory
			if (isProgress) {
				menu.add(0, 7, 0, R.string.menu_download_cancel);
			} else {
				menu.add(0, 1, 0, R.string.menu_download);
			}			
			menu.add(0, 2, 0, R.string.menu_rename).setEnabled(!isProgress);
			menu.add(0, 5, 0, R.string.menu_delete).setEnabled(!isProgress);
			menu.add(0, 3, 0, R.string.menu_move).setEnabled(!isProgress);
			menu.add(0, 6, 0, R.string.menu_properties);
		}
		// super receives the inflated header view in place of v.
		super.onCreateContextMenu(menu, headerView, menuInfo);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The base class handles its own ids first, and a false result ends handling here.
		boolean result = super.onMenuItemClick(item);
		if (!result) {
			return false;
		}

		FileListItem source = currentContextMenuSource;
		switch (item.getItemId()) {
			// Rename opens dialog 7. Copy and move open a directory chooser for the "webtop"
			// service, with request codes 3 and 2, and share opens ShareActivity with request code
			// 8.
			case 2: {
				activity.showDialog(7);
				break;
			}
			case 4: {
				Intent intent = ManagerUtils.createIntentForDiectoryChooser("webtop", activity.getString(R.string.copy_title));
				activity.startActivityForResult(intent, 3);
				break;
			}
			case 3: {
				Intent intent = ManagerUtils.createIntentForDiectoryChooser("webtop", activity.getString(R.string.move_title));
				activity.startActivityForResult(intent, 2);
				break;
			}
			case 8: {
				share(source);
				break;
			}
		}
		return true;
	}

	@Override
	public void showProperties(FileListItem fileItem) {
		Log.i(activity.getPackageName(), "showProperties : " + fileItem.file.getPath());
		TFOnlineFile file = (TFOnlineFile) fileItem.file;
		Intent i = new Intent();
		i.setAction("com.tf.intent.action.VIEW_PROPERTIES");
		i.addCategory(Intent.CATEGORY_DEFAULT);

		// Created and last-modified times are added only when positive, so a zero timestamp leaves
		// that extra out. Size is added only for files.
		long date = file.getCreatedTime();
		if (date > 0) {
			String createTime = ManagerUtils.formatDateAndTime(activity, new Date(date));
			i.putExtra("created", createTime);
		}

		i.putExtra("creator", file.getCreatorName());
		i.putExtra("filename", file.getName());

		if (!file.isDirectory())
			i.putExtra("filesize", Formatter.formatFileSize(activity, file.getSize()));

		boolean isShared = file.isShared();
		i.putExtra("shared", isShared);

		date = file.getLastModified();
		if (date > 0) {
			String strDate = ManagerUtils.formatDateAndTime(activity, new Date(date));
			i.putExtra("lastmodified", strDate);
		}

		// The chooser lets any activity that handles the VIEW_PROPERTIES action show these extras.
		activity.startActivity(Intent.createChooser(i, activity.getString(R.string.fileproperties)));
	}

	private void share(FileListItem source) {
		// Only the file name is passed to ShareActivity. share(FileListItem, Intent) reads the
		// return_email_list and return_email_massage extras from a result Intent.
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("filename", source.file.getName());
		activity.startActivityForResult(intent, 8);
	}

	public void share(FileListItem item, Intent data) {
		Log.i(activity.getPackageName(), "share : " + item.file.getPath());
		ArrayList<String> emailList = data.getStringArrayListExtra("return_email_list");
		// Nothing is shared when the returned email list is empty.
		if (emailList.size() > 0) {
			String message = data.getStringExtra("return_email_massage");
			final TFOnlineShareController controller = new TFOnlineShareController((SmbLogin) onlineService.getLogin());
			if (controller != null) {
				controller.addShareListener(this);
				// The controller gets two listeners: this adapter, which handles progress and
				// toasts, and this anonymous one, which removes the controller from controllers
				// once it finishes or fails.
				controller.addShareListener(new TFOnlineShareController.ShareListener() {

					@Override
					public void shareFailed(FileItem f, int code) {
						controllers.remove(controller);
					}

					@Override
					public void shareFinished(FileItem fileItem) {
						controllers.remove(controller);
					}

					@Override
					public void shareStarted(FileItem fileItem) {
					}
				});
				
				controller.setFileItem(item);
				controller.setEmailList(emailList);
				controller.setMessage(message);
				controller.start();
				// The controller is added to controllers after start() has been called.
				controllers.add(controller);
			}
		}
	}
	
	@Override
	public void uploadCancelled(TransferEvent event) {
	}

	@Override
	public void uploadFailed(TransferEvent event, int errorCode) {
	}

	@Override
	public void uploadFinished(TransferEvent event) {
		Log.i(activity.getPackageName(), "upload finished " + event.destFile);
		IFile target = event.destFile;

		// The uploaded file is cached, and it is added to the list only when its parent is the
		// directory being shown. Names already listed are skipped.
		if(target != null) {
			TFOnlineFileSystemView.cacheFile(target.getParentIFile(), target);
			
			if (listView != null && listView.currentDir.getPath().equals(target.getParentIFile().getPath())) {
				final IFile file = target;
				msgHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// listView is checked again here because the Runnable runs later than the
						// check above.
						if (listView != null && !listView.containsFile(file.getName())) {
							listView.updateFile(file);
							listView.notifyDataSetChanged();
						}
					}
				});
			}
		}
	}

	@Override
	public void uploadPrepared(TransferEvent event) {
	}

	@Override
	public void uploadStarted(TransferEvent event) {
	}
	
	@Override
	public void uploading(TransferEvent event) {
	}
	
	class TFOnlineDownloadListener extends OnlineDownloadListener {
		
		@Override
		public void downloadFinished(TransferEvent event) {
			super.downloadFinished(event);
			// destFile must be a java.io.File for this cast. Only regular files, not directories,
			// are passed to MediaFileUtils.updateNewMediaFile.
			File targetFile = (File) event.destFile;
			if (!targetFile.isDirectory()) {
				MediaFileUtils.updateNewMediaFile(activity, targetFile);
			}
		}
	}
	
	class TFOnlineDeleteListener extends OnlineDeleteListener {
		
		@Override
		public void deleteFinished(FileItem item) {
			// The cache entry is removed first, so the cache no longer holds the deleted file when
			// the base handling runs.
			TFOnlineFileSystemView.removeCacheFile(item.file);
			super.deleteFinished(item);
		}
	}
}
