/*
 * Carries out file-manager actions on local storage for a FileListView: copy, move, delete,
 * rename, new file and folder, open, send, extract and upload, plus the long-press context menu
 * that triggers them. Copy, move and delete are checked here and then handed to the
 * FileActionAdapter base through super. The local controllers and listeners built by the factory
 * methods report back through the inner listener classes, which update list rows, media records,
 * thumbnail caches, the progress dialog and toasts. Background threads reach the list only through
 * Runnables posted to the MessageHandler. setFileListView must be called before any action,
 * because almost every method reads listView.
 */
package com.tf.thinkdroid.manager.local;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.FileItem;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MediaFileUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.StaticDownloadUpdater;
import com.tf.thinkdroid.manager.StaticUploadUpdater;
import com.tf.thinkdroid.manager.action.CopyController;
import com.tf.thinkdroid.manager.action.DeleteController;
import com.tf.thinkdroid.manager.action.DownloadController;
import com.tf.thinkdroid.manager.action.MoveController;
import com.tf.thinkdroid.manager.action.NewFolderController;
import com.tf.thinkdroid.manager.action.RenameController;
import com.tf.thinkdroid.manager.action.TransferEvent;
import com.tf.thinkdroid.manager.action.UploadController;
import com.tf.thinkdroid.manager.action.local.LocalCopyController;
import com.tf.thinkdroid.manager.action.local.LocalDeleteController;
import com.tf.thinkdroid.manager.action.local.LocalMoveController;
import com.tf.thinkdroid.manager.activity.ExtractActivity;
import com.tf.thinkdroid.manager.activity.LoginActivity;
import com.tf.thinkdroid.manager.activity.StartDocActivity;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.provider.FileContentProvider;
import com.tf.thinkdroid.provider.RecentFilesProvider;
import com.tf.thinkdroid.sg.R;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;

/**
 * the adapter for file action such as delete, new folder, rename, etc
 */
public class LocalFileActionAdapter extends FileActionAdapter
		implements DownloadController.DownloadListener,
						View.OnCreateContextMenuListener,
						MenuItem.OnMenuItemClickListener {
	
	/**
	 * Host activity, used for strings, dialogs, starting activities with request codes and the
	 * content resolver.
	 */
	private Activity activity;	
	/**
	 * Null until setFileListView is called; actions read its currentDir and change its rows.
	 */
	private FileListView listView;
	/**
	 * Written by the delete controller's deleteFile override and read in
	 * LocalDeleteListener.deleteItem, so the value read there is the type recorded by the latest
	 * deleteFile call.
	 */
	private String currentDeleteFileMimetype;
	private MessageHandler msgHandler;
	/**
	 * The row picked by the last long-press; onMenuItemClick acts on it instead of asking the list
	 * again.
	 */
	protected FileListItem currentContextMenuSource;
	
	/**
	 * Request code used when the webtop directory chooser is opened to pick an upload destination.
	 */
	private static final int WEBTOP_UPLOAD_REQUEST = 4;
	
	public LocalFileActionAdapter(Activity activity,
								MessageHandler msgHandler) {
		this.activity = activity;
		this.msgHandler = msgHandler;
		// Registering here means downloadFinished runs for downloads reported through
		// StaticDownloadUpdater, so downloaded files can appear in the list.
		StaticDownloadUpdater.getInstance().register(this);
	}
	
	/**
	 * Returns true when dir exists; otherwise it shows a not-found toast and returns false. For
	 * example, if "/sdcard/a/b" is gone while "/sdcard/a" is on screen, the row for b is removed
	 * on the handler's thread.
	 */
	private boolean checkValidDirectory(File dir) {
		if (!dir.exists()) {
			String dirPath = dir.getPath();
			String msg = String.format(
				activity.getString(R.string.msg_file_not_found), dirPath);				
			msgHandler.showToast(msg);
			// The stale row is removed only when the missing directory sits directly in the
			// displayed directory; other rows are left alone.
			if (listView.currentDir.getPath().equals(dir.getParentFile().getPath())) {
				final FileListItem item = listView.findItem(dirPath);
				msgHandler.post(new Runnable() {
					public void run() {
						listView.removeItem(item);
						listView.notifyDataSetChanged();
						listView.showEmptyView();
					}});
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns false with no message when no SD card is present. When the item's file is gone, it
	 * shows a toast and reloads the list 500 ms later: ROOT_DIR for the up-to-directory row,
	 * otherwise the current directory.
	 */
	private boolean checkValidFileItem(FileListItem item) {
		if (!ManagerUtils.isSdPresent()) {
			return false;
		}
		LocalFile file = (LocalFile) item.file;
		if (!file.exists()) {
			String msg = String.format(
				activity.getString(R.string.msg_file_not_found), file.getName());				
			msgHandler.showToast(msg);
			final IFile currentDir = item.upToDirectory ? listView.ROOT_DIR : listView.currentDir;
			msgHandler.postDelayed(new Runnable() {
				
				public void run() {
					listView.changeDirectory(currentDir);
				}}, 500);
			return false;
		}
		return true;
	}
	
	@Override
	public void copy(FileListItem src, String destDir) {
		if (!checkValidFileItem(src)) {
			return;
		}	
		if (!checkValidDirectory(new File(destDir))) {
			return;
		}
		IFile srcFile = src.file;
		// Appending "/" to both paths blocks copying a folder into itself or into a descendant
		// without matching siblings. Source "/sdcard/a" rejects "/sdcard/a" and "/sdcard/a/b", but
		// "/sdcard/ab/" does not start with "/sdcard/a/", so that copy is allowed.
		if (srcFile.isDirectory() && (destDir + "/").startsWith(srcFile.getPath() + "/")) {
			msgHandler.showToast(R.string.msg_cannot_copy);
			return;
		}
		
		Log.i(activity.getPackageName(), "copy : " + src.file.getPath() + ", to : " + destDir);
		super.copy(src, destDir);
	}	
	
	/**
	 * No controller is made for new folder or rename; newFolder and rename below do that work
	 * directly.
	 */
	@Override
	protected NewFolderController createNewFolderController() {
		return null;
	}
	
	@Override
	protected NewFolderController.NewFolderListener createNewFolerListener() {
		return null;
	}
	
	@Override
	protected RenameController createRenameController() {
		return null;
	}
	
	@Override
	protected RenameController.RenameListener createRenameListener() {
		return null;
	}

	@Override
	protected CopyController createCopyController() {
		return new LocalCopyController();
	}
	
	@Override
	protected CopyController.CopyListener createCopyListener() {
		return new LocalCopyListener();
	}
	
	@Override
	protected DeleteController createDeleteController() {
		// The override records the file's original MIME type while the file still exists, so the
		// delete listener can remove the matching media record afterwards.
		return new LocalDeleteController() {
			@Override
			public void deleteFile(File f) throws Exception {
				currentDeleteFileMimetype = MediaFileUtils.getOriginalMimeType(activity, f);
				super.deleteFile(f);
			}			
		};
	}
	
	@Override
	protected DeleteController.DeleteListener createDeleteListener() {
		return new LocalDeleteListener();
	}
	
	@Override
	protected MoveController createMoveController() {
		return new LocalMoveController();
	}
	
	@Override
	protected MoveController.MoveListener createMoveListener() {
		return new LocalMoveListener();
	}
	
	/**
	 * type picks the blank template copied into the new file: 0 docx, 1 xls, 2 ppt. The name is
	 * cleaned by validateName, and the progress dialog is hidden on every exit path.
	 */
	public void createNewFile(final int type, String name) {
		String fileName = validateName(name);
		msgHandler.showProgressDialog(R.string.msg_processing);
		LocalFile parent = (LocalFile) listView.currentDir;
		final LocalFile newFile = new LocalFile(parent, fileName);
		
		if (newFile.exists()) {
			msgHandler.hideProgressDialog();			
			msgHandler.showToast(R.string.msg_exist_file_name);
			
		} else {		
			Log.i(activity.getPackageName(), "newFile : " + fileName);
			
			// Stays 0 for any type other than 0, 1 or 2.
			int resId = 0;
			switch (type) {
			case 0: resId = R.raw.blank_docx; break;
			case 1: resId = R.raw.blank_xls; break;
			case 2: resId = R.raw.blank_ppt; break;
			}
			final int rawId = resId;
			
			// Creating the file and copying the template run off the calling thread. On
			// IOException a partly written file is deleted, so no broken document is left in the
			// folder.
			new Thread() {
				@Override
				public void run() {
					try {				
						newFile.createNewFile();
						IoUtil.copy(activity.getResources().openRawResource(rawId),
									new FileOutputStream(newFile));
												
					} catch (IOException e) {
						e.printStackTrace();
						if (newFile.exists()) {
							newFile.delete();
						}
						msgHandler.hideProgressDialog();
						msgHandler.showToast(R.string.msg_newfile_failed);
						return;
					}
					
					// List changes and the editor launch are posted to the handler thread, which
					// owns the views. The edit intent carries a MIME type derived from the
					// extension and request code 11. If no editor is found, the error is only
					// logged.
					msgHandler.post(new Runnable() {
						
						public void run() {
							final FileListItem item = listView.updateFile(newFile);
							listView.notifyDataSetChanged();
							listView.setSelection(item);
							Intent i = new Intent(Intent.ACTION_EDIT);
							i.addCategory("com.tf.intent.category.DEFAULT");
				    		i.setDataAndType(Uri.fromFile(newFile), 
				    				MimeTypeMapper.getMimeTypeFromExtension(FileUtils.getExtension(newFile.getName())));
				    		try {
				    			activity.startActivityForResult(i, 11);
				    			
				    		} catch (ActivityNotFoundException e) {
				    			e.printStackTrace();
				    		}
						}						
					});
					msgHandler.hideProgressDialog();
				}
			}.start();
		}
	}
	
	public void delete(FileListItem item) {
		// The item is checked before the base delete runs, so a file removed outside the app just
		// refreshes the list.
		if (!checkValidFileItem(item)) {
			return;
		}
		
		Log.i(activity.getPackageName(), "delete : " + item.file.getPath());	
		super.delete(item);
	}
	
	// DownloadController.DownloadListener implementation
	public void downloadCancelled(TransferEvent te) {}
	public void downloadFailed(TransferEvent te, int errorCode) {}
	/**
	 * A row is added only when the download landed in the displayed directory and no row of that
	 * name exists yet, so repeated callbacks do not add duplicate rows.
	 */
	public void downloadFinished(final TransferEvent te) {
		if (te.destFile.getParentIFile().getPath().equals(listView.currentDir.getPath())) {
			msgHandler.post(new Runnable() {
				public void run() {
					if (!listView.containsFile(te.destFile.getName())) {
						listView.updateFile(te.destFile);
						listView.notifyDataSetChanged();
					}
				}});
		}
	}
	public void downloadPrepared(TransferEvent te) {}
	public void downloadStarted(TransferEvent te) {}
	public void downloading(TransferEvent te) {}
	
	/**
	 * Wraps a path as a LocalFile.
	 */
	protected IFile getIFile(String path) {
		return new LocalFile(path);
	}
	
	/**
	 * Returns null for directories. For DRM items it returns the original type stored in
	 * drmContent, otherwise the type MimeTypeMapper gives for the path's extension. rename and
	 * moveFinished use it to key media-store updates.
	 */
	private String getMimeType(LocalFileListItem item) {
		return item.file.isDirectory() ?
			   null :
			   item.drmContent == null ?
			   MimeTypeMapper.getMimeTypeFromExtension(FileUtils.getExtension(item.file.getPath())) :
			   item.drmContent.orgMimeType;
	}
	
	public void move(FileListItem src, String destDir) {
		if (!checkValidFileItem(src)) {
			return;
		}
		File destDirFile = new File(destDir);
		if (!checkValidDirectory(destDirFile)) {
			return;
		}
		IFile srcFile = src.file;
		// Moving into the folder the item already sits in is refused with its own message.
		if (srcFile.getParentIFile().getPath().equals(destDir)) {
			msgHandler.showToast(R.string.msg_same_directory);
			return;
		}
		// Refuses a destination equal to the source, or whose parent starts with the source path.
		// Source "/sdcard/a" with destination "/sdcard/a/b" gives parent "/sdcard/a", which
		// matches, so the move is refused.
		String parentOfDest = destDirFile.getParent();
		if (destDirFile.getPath().equals(srcFile.getPath())
				|| (parentOfDest != null && parentOfDest.startsWith(srcFile.getPath()))) {
			msgHandler.showToast(R.string.msg_cannot_move);
			return;
		}
		
		Log.i(activity.getPackageName(), "move : " + src.file.getPath() + ", to : " + destDir);		
		super.move(src, destDir);
	}
	
	/**
	 * The folder name is cleaned as a directory name. mkdir runs on the calling thread, and the
	 * row is added on the handler thread only when mkdir returns true.
	 */
	public void newFolder(IFile currentDir, String name) {
		String folderName = validateName(name, true);
		LocalFile parent = (LocalFile) currentDir;
		final LocalFile folder = new LocalFile(parent, folderName);
		
		if (folder.exists()) {
			msgHandler.showToast(R.string.msg_exist_folder_name);
			
		} else {
			Log.i(activity.getPackageName(), "newFolder : " + folderName + ", parent : " + currentDir.getPath());
			if (!folder.mkdir()) {
				msgHandler.showToast(R.string.msg_newfolder_failed);
				
			} else {
				msgHandler.post(new Runnable() {
					public void run() {
						listView.updateFile(folder);
						listView.notifyDataSetChanged();
					}});					
			}
		}
	}
	
	/**
	 * Remembers the pressed row and builds the context menu. No menu entries are made for the
	 * up-to-directory row or inside LocalVirtualRoot, though the row is still recorded. Item ids
	 * map to actions: 1 open, 2 rename, 3 move, 4 copy, 5 delete, 6 upload, 7 cancel upload, 8
	 * send, 9 properties, 10 extract.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		listView.setContextMenu(menu);
		int position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
		final LocalFileListItem source = (LocalFileListItem) listView.getItem(position);
		this.currentContextMenuSource = source;
		// don't create context menu for up to directory menu item
		if (source.upToDirectory || (listView.currentDir instanceof LocalVirtualRoot)) {
			return;
		}
		if (!checkValidFileItem(source)) {
			return;
		}	
		
		IFile file = source.file;
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.headerview, null);
		ImageView header_image = (ImageView) view.findViewById(R.id.header_image);
		// newDrawable gives the header its own Drawable instance instead of sharing the one the
		// list row draws.
		header_image.setImageDrawable( source.icon.getConstantState().newDrawable());
		TextView header_text = (TextView) view.findViewById(R.id.header_text);
		header_text.setText(source.name);
		menu.setHeaderView(view);
		
		String ext = FileUtils.getExtension(source.name);
		boolean isUploading = source.isUploading;
		
		if (!file.isDirectory()) {
			// get drm info
			updateDrmInfo(source);
			boolean supported = false;
			// Only zip files get the extract entry; it is disabled while the file is uploading.
			if (ext.equalsIgnoreCase("zip")) {
				menu.add(0, 10, Menu.NONE, R.string.menu_extract).setEnabled(!isUploading);
			}
			else if (ProductUtils.isSupportedExtension(ext)) {
				supported = true;
			}
			
			// Open is left out when the DRM rights have expired; files without DRM never count as
			// expired.
			if (!isDrmExpired(source)) {
				menu.add(0, 1, Menu.NONE, R.string.menu_open).setEnabled(!isUploading);
			}
			
			// Upload and send appear only when forwardAvailable allows it, which is always the
			// case for files without DRM. While an upload runs, upload is swapped for cancel
			// upload.
			if (forwardAvailable(source)) {
				if (isUploading) {
					menu.add(0, 7, Menu.NONE, R.string.menu_upload_cancel);
				} else {
					menu.add(0, 6, Menu.NONE, R.string.menu_upload);
				}
			}
			
			menu.add(0, 2, Menu.NONE, R.string.menu_rename).setEnabled(!isUploading);			
						
			menu.add(0, 3, Menu.NONE, R.string.menu_move).setEnabled(!isUploading);
			menu.add(0, 4, Menu.NONE, R.string.menu_copy).setEnabled(!isUploading);
			menu.add(0, 5, Menu.NONE, R.string.menu_delete).setEnabled(!isUploading);
			if (forwardAvailable(source)) {
				menu.add(0, 8, Menu.NONE, R.string.menu_send);
			}
			menu.add(0, 9, Menu.NONE, R.string.menu_properties);

		} else {
			// Folders get upload or cancel upload, rename, delete, move, copy and properties, but
			// never open, send or extract.
			if (isUploading) {
				menu.add(0, 7, Menu.NONE, R.string.menu_upload_cancel);
			} else {
				menu.add(0, 6, Menu.NONE, R.string.menu_upload);
			}
			
			menu.add(0, 2, Menu.NONE, R.string.menu_rename).setEnabled(!isUploading);			
			menu.add(0, 5, Menu.NONE, R.string.menu_delete).setEnabled(!isUploading);
			menu.add(0, 3, Menu.NONE, R.string.menu_move).setEnabled(!isUploading);
			menu.add(0, 4, Menu.NONE, R.string.menu_copy).setEnabled(!isUploading);
			menu.add(0, 9, Menu.NONE, R.string.menu_properties);
		}
		
		// Must run after every item has been added, since it only attaches to items already in the
		// menu.
		setOnMenuItemClickListener(menu);
	} 
		  
	/**
	 * Attaches this adapter to each item, so clicks come to onMenuItemClick.
	 */
	private void setOnMenuItemClickListener(ContextMenu menu) {
		for (int i = 0; i < menu.size(); i++) {
			menu.getItem(i).setOnMenuItemClickListener(this);
		}
	}
	
	/**
	 * Returns false when the list is empty or the remembered item no longer exists; otherwise it
	 * dispatches on the item id and returns true. setCurrentItem runs first because the follow-up
	 * dialogs and showConfirmDeleteDialog read listView.getCurrentItem.
	 */
	public boolean onMenuItemClick(MenuItem item) {
		if (listView.getCount() == 0) {
			return false;
		}
		
		final FileListItem source = currentContextMenuSource; 
				
		if (!checkValidFileItem(source)) {
			return false;
		}
		
		listView.setCurrentItem(source);
		
		switch (item.getItemId()) {
		case 1:
			openFile(source, Intent.ACTION_VIEW);
			break;
			
		case 2:
			activity.showDialog(7);
			break;
			
		// Move and copy both open the local directory chooser; they differ only in title and
		// request code (2 for move, 3 for copy).
		case 3: {
			Intent i = ManagerUtils.createIntentForDiectoryChooser("local",
															       activity.getString(R.string.move_title));
			activity.startActivityForResult(i, 2);
			break;
		}
		
		case 4: {
			Intent i = ManagerUtils.createIntentForDiectoryChooser("local",
																   activity.getString(R.string.copy_title));
			activity.startActivityForResult(i, 3);
			break;
		}
		
		case 5:
			showConfirmDeleteDialog();
			break;
			
		case 6:
			prepareUpload(source);
			break;
			
		case 7:
			cancelUpload(source);
			break;
			
		case 9:
			showProperties(source);
			break;
		case 10:
			extract(source);
			break;
		case 8:
			send(source);
			break;
		case 11:
			openFile(source, Intent.ACTION_VIEW);
			break;
		case 12:
			openFile(source, Intent.ACTION_EDIT);
			break;
		}
		
		return true;
	}
	
	/**
	 * When the confirm-deletion preference is off, the current item is deleted at once; otherwise
	 * dialog 8 is shown.
	 */
	private void showConfirmDeleteDialog() {
		if (!ManagerPreferences.getInstance(activity).confirmDeletion()) {
			delete(listView.getCurrentItem());
		} else {
			activity.showDialog(8);
		}
	}
	
	private Uri correctFileUri(Uri fileUri, String type) {
		Uri uri = fileUri;
		if ("file".equals(fileUri.getScheme()) && "text/html".equals(type)) {
			uri = Uri.parse(fileUri.toString().replace("file://", FileContentProvider.getBaseUri(activity)));
		}
		return uri;
	}
	
	/**
	 * A folder opens as the new current directory. For a file, it returns early if DRM rights have
	 * expired. The extension and type come from the DRM record or the file name, and the intent is
	 * sent either directly or through a chooser.
	 */
	public void openFile(FileListItem source, String action) {
		Log.i(activity.getPackageName(), "Open File : " + source.name);
		
		if (!checkValidFileItem(source)) {
			return;
		}
		
		LocalFileListItem src = (LocalFileListItem) source;
		LocalFile file = (LocalFile) source.file;
		
		if (file.isDirectory()) {
			listView.changeDirectory(file);
			
		} else {			
			updateDrmInfo(src);
			
			if (isDrmExpired(src)) {
				return;
			}
	    	
	    	boolean isDrm = src.drmContent != null;
	    	String ext = isDrm ? src.drmContent.orgExtension : FileUtils.getExtension(file.getName());
	    	String type = isDrm ? src.drmContent.orgMimeType : MimeTypeMapper.getMimeTypeFromExtension(ext);
	    	
			Intent viewIntent = new Intent(action);
			
	    	viewIntent.setDataAndType(correctFileUri(Uri.fromFile(file), type), type);
	    	
	    	boolean isSuiteFile = false;
	    	boolean isLicensed = false;
	    	
	    	// Suite extensions get the custom category. They count as licensed if the suite
	    	// license is valid, or if not, the license of the matching single app (calc, show or
	    	// write) is valid.
	    	if (ProductUtils.isSupportedExtension(ext)) {
	    		isSuiteFile = true;
	    		viewIntent.addCategory("com.tf.intent.category.DEFAULT");
	    		
	    		isLicensed = ManagerUtils.isValidSuiteLicense(activity);
	    		if (isLicensed) {
		    		if (!"".equalsIgnoreCase("")) {
		    			viewIntent.addCategory("com.tf.intent.category.SUITE");
		    		}
	    		} else {
	    			if (ProductUtils.isCalcExtension(ext)) {
	    				isLicensed = ManagerUtils.isValidCalcLicense(activity);
	    			} else if (ProductUtils.isShowExtension(ext)) {
	    				isLicensed = ManagerUtils.isValidShowLicense(activity);
	    			} else if (ProductUtils.isWriteExtension(ext)) {
	    				isLicensed = ManagerUtils.isValidWriteLicense(activity);
	    			}
	    		}
	    	}
	    	
	    	// For suite files, started becomes true only after a licensed direct launch. Other
	    	// files are marked started without a launch here and go through the chooser below.
	    	boolean started = false;
	    	Log.i(activity.getPackageName(), "Open : " + viewIntent);
	    	
	        try {
	        	if (isSuiteFile) {
	        		if (isLicensed) {
	        			activity.startActivityForResult(viewIntent, 11);
	        			started = true;
	        		}
	        		
	        	} else {
	        		started = true;
	        	}
	        	
	        } catch (ActivityNotFoundException e) {
	        	// no viewer is installed for the type: dialog 9 offers to find one on the market
	        	listView.setCurrentItem(source);
	        	activity.showDialog(9);
	        	return;
	        }
	        
	        // An unlicensed suite file falls back to the chooser, like any non-suite file.
	        if (!isSuiteFile || !started) {
	        	// The chooser is started with request code 11, the same one the direct suite
	        	// launch uses.
	        	Intent dialogIntent = Intent.createChooser(viewIntent, activity.getText(R.string.open_title));
		    	viewIntent.putExtra("key_filename", file.getAbsolutePath());
		    	viewIntent.putExtra("preview", false);
		    	viewIntent.putExtra("sort_order", 2);
		    	activity.startActivityForResult(dialogIntent, 11);
	        }
	        
	        // A recent-files entry is written only for suite files that were launched directly,
	        // and for PDFs, which count as started. An unlicensed suite file therefore leaves no
	        // entry.
	        boolean pdfDoc = ext.equalsIgnoreCase("pdf");
	        if (started && (isSuiteFile || pdfDoc)) {
	        	// to StartDocActivity
	        	int iconResId = -1;
	        	if (ProductUtils.isCalcExtension(ext)) {
	        		iconResId = R.drawable.ic_file_xls_32;
	        	} else if (ProductUtils.isWriteExtension(ext)) {
	        		iconResId = R.drawable.ic_file_doc_32;
	        	} else if (ProductUtils.isShowExtension(ext)) {
	        		iconResId = R.drawable.ic_file_ppt_32;
	        	} else if (pdfDoc) {
	        		iconResId = R.drawable.ic_file_pdf_32;
	        	}
	        	
	        	ContentValues recentFile = new ContentValues();
	        	recentFile.put("name", source.name);
	        	recentFile.put("description", source.description);
	        	if (iconResId != -1) {
	        		recentFile.put("icon_resource", iconResId);
	        	}
	        	recentFile.put("file_path", file.getPath());
	        	// The stored intent is a copy of viewIntent pointed at StartDocActivity and
	        	// serialised with toURI, so reopening from recent files goes through that
	        	// activity.
	        	Intent startIntent = new Intent(viewIntent);
	        	startIntent.setClass(activity, StartDocActivity.class);
	        	recentFile.put("intent", startIntent.toURI());

	            activity.getContentResolver().insert(RecentFilesProvider.getContentUri(activity), recentFile);
	        }
		}
	}	
		
	private void updateDrmInfo(LocalFileListItem source) {
		if (source.drmContent != null) {
		}
	}
	
	/**
	 * Files without DRM never expire; a DRM file is expired when drmContent.isValid is false.
	 */
	private boolean isDrmExpired(LocalFileListItem source) {
		return source.drmContent == null ? false : !source.drmContent.isValid;
	}
	
	/**
	 * Files without DRM can always be sent and uploaded; DRM files follow their forwardAvailable
	 * flag.
	 */
	private boolean forwardAvailable(LocalFileListItem source) {
		return source.drmContent == null ? true : source.drmContent.forwardAvailable;
	}
	
	/**
	 * The item is checked, the new name is cleaned, and the method returns quietly if the name did
	 * not change. A clash is refused only when the existing entry is the same kind (folder with
	 * folder, file with file). The rename itself runs on the calling thread; media and cache
	 * updates run on a worker thread.
	 */
	public void rename(FileListItem item, String newName) {
		if (!checkValidFileItem(item)) {
			return;
		}
		
		final LocalFile oldFile = (LocalFile) item.file;
		final String validName = validateName(newName, oldFile.isDirectory());
		
		if (item.name.equals(validName)) {
			return;
		}
		
		final FileListItem item2 = item;
		final File dest = new File(oldFile.getParent(), validName);
		if (dest.exists()) {
			if (oldFile.isDirectory() && dest.isDirectory()) {
				msgHandler.showToast(R.string.msg_exist_folder_name);
				return;
			} else if (oldFile.isFile() && dest.isFile()) {
				msgHandler.showToast(R.string.msg_exist_file_name);
				return;
			}
		} 
		
		Log.i(activity.getPackageName(), "rename : " + item.file.getPath() + ", to : " + validName);
		
		if (oldFile.renameTo(dest)) {
			new Thread() {
				@Override
				public void run() {
					
					msgHandler.showProgressDialog(R.string.msg_processing);
					
					// After a rename to a hidden name, such as one starting with ".", the
					// directory is reloaded instead of only re-sorting the rows.
					if (dest.isHidden()) {
						msgHandler.post(new Runnable() {
							public void run() {
								listView.changeDirectory(listView.currentDir);
							}});
					}
					
					// rename cache
					LocalFileListItem item = (LocalFileListItem) item2;
					// The old type must be read before item2.file and name are replaced, because
					// getMimeType reads item.file. A null type for folders becomes "" so the
					// comparison below works.
					String oldFileMime = getMimeType(item);
					if (oldFileMime == null) {
						oldFileMime = "";
					}
					item2.file = new LocalFile(dest.getPath());
					item2.name = validName;
					String newFileMime = getMimeType(item);
					if (newFileMime == null) {
						newFileMime = "";
					}
					if (item.drmContent != null) {
						item2.icon = listView.iconMap.getDrmedIcon(item2.file.getPath(), 
																item.drmContent.orgExtension,
																item.drmContent.orgMimeType,
																item.drmContent.isValid);
					} else {
						item2.icon = listView.iconMap.getIcon(item2.file);
					}
					// When the type is unchanged, the media record's path is updated and the cache
					// folder renamed, so the thumbnail is kept. A change such as "a.txt" to
					// "a.jpg" drops the thumbnail, deletes the old media record, adds a new one
					// and removes the cache.
					if (oldFileMime.equalsIgnoreCase(newFileMime)) {
						MediaFileUtils.updateMediaFilePath(activity, oldFile.getPath(), dest.getPath(), oldFileMime);
						renameCache(oldFile, dest);
					} else {
						item2.thumbnail = null;
						MediaFileUtils.deleteMediaFile(activity, oldFile);
						MediaFileUtils.updateNewMediaFile(activity, dest);
						removeCache(oldFile);
					}
							
					msgHandler.post(new Runnable() {
						public void run() {
							listView.sort();
							listView.notifyDataSetChanged();
						}
					});
					
					msgHandler.hideProgressDialog();
				}				
			}.start();
			
		} else {
			// If renaming fails, refresh the list
			listView.changeDirectory(listView.currentDir);
			// The list was reloaded just before the failure toast, so rows match what is really on
			// disk.
			msgHandler.showToast(R.string.msg_rename_failed);
		}
	}	

	/**
	 * Must be called before any action or menu callback, since they all dereference listView.
	 */
	public void setFileListView(FileListView listView) {
		this.listView = listView;
	}
	
	/**
	 * Sends a custom view-properties action through a chooser, with the file URI as data and the
	 * bare name as the "filename" extra.
	 */
	@Override
	public void showProperties(FileListItem item) {
		Log.i(activity.getPackageName(), "showProperties : " + item.file.getPath());
		final LocalFile file = (LocalFile) item.file;
		Intent it = new Intent();
		it.setAction("com.tf.intent.action.VIEW_PROPERTIES");
		it.addCategory(Intent.CATEGORY_DEFAULT);
		it.setData(Uri.fromFile(file));
		it.putExtra("filename", file.getName());
		activity.startActivity(Intent.createChooser(it, activity.getString(R.string.fileproperties)));
	}	
	
	/**
	 * The type comes from the DRM record or the extension. The media-store content URI is used
	 * when one exists, otherwise the file URI. For non-DRM mp4 files found in the media store, the
	 * resolver's reported type replaces the mapped one. A null type is sent as
	 * "application/octet-stream".
	 */
	private void send(FileListItem item) {
		Log.i(activity.getPackageName(), "send : " + item.file.getPath());
		
		LocalFileListItem li = (LocalFileListItem) item;
		LocalFile file = (LocalFile) item.file;
		
		boolean isDrm = li.drmContent != null;
		
		String ext = isDrm ? li.drmContent.orgExtension : FileUtils.getExtension(file.getName());
		String type = isDrm ? li.drmContent.orgMimeType : MimeTypeMapper.getMimeTypeFromExtension(ext);
		String subject = file.getName() + " - " + activity.getString(R.string.app_name);
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		Uri uri = MediaFileUtils.getMediaContentUri(activity, file.getPath(), type);
		if (uri == null) {
			uri = Uri.fromFile(file);
		} else {
			if (!isDrm && ext.equalsIgnoreCase("mp4")) {
				type = activity.getContentResolver().getType(uri);
			}
		}
		i.setType(type == null ? "application/octet-stream" : type);
		i.putExtra(Intent.EXTRA_STREAM, uri);
		activity.startActivity(Intent.createChooser(i, null));
	}
		
	/**
	 * Each upload gets its own LocalFileUploadListener, and with it its own wake lock.
	 */
	public void upload(FileListItem item, String destPath) {
		if (!checkValidFileItem(item)) {
			return;
		}		
		Log.i(activity.getPackageName(), "upload : " + item.file.getPath() + ", to : " + destPath);
		OnlineService onlineService = OnlineService.getService("webtop");
		onlineService.upload(item, destPath, new LocalFileUploadListener());
	}
	
	/**
	 * When already logged in to webtop, the user picks a remote folder. Otherwise LoginActivity
	 * opens with tag "webtop" and request code 1.
	 */
	private void prepareUpload(FileListItem item) {
		if (OnlineService.getService("webtop").isLoggedIn()) {
			Intent i = ManagerUtils.createIntentForDiectoryChooser("webtop", 
																   activity.getString(R.string.upload_title));
			activity.startActivityForResult(i, WEBTOP_UPLOAD_REQUEST);
			
		} else {
			Intent it0 = new Intent(activity, LoginActivity.class);
			it0.putExtra("tag", "webtop");
			activity.startActivityForResult(it0, 1);
		}
	}
	
	/**
	 * Only sets the item's cancelUpload flag; nothing else is stopped in this method.
	 */
	private void cancelUpload(FileListItem item) {
		LocalFileListItem li = (LocalFileListItem) item;
		li.cancelUpload = true;
	}
	
	
	/**
	 * Mirrors upload progress into the source item's progress fields and forwards every callback
	 * to StaticUploadUpdater. It acquires the wake lock in uploadPrepared and releases it on
	 * cancel, on a failure that ends the transfer, or when the last file finishes.
	 */
	class LocalFileUploadListener implements UploadController.UploadListener {
		
		private PowerManager.WakeLock wakeLock;
		
		public LocalFileUploadListener() {
			wakeLock = ManagerUtils.createWakeLock(activity, getClass().getSimpleName());
		}
		
		/**
		 * Clears all upload flags so the row returns to its idle menu state, with upload offered
		 * again.
		 */
		public void uploadCancelled(TransferEvent te) {
			LocalFileListItem source = (LocalFileListItem) te.getSource();
			source.showProgress = false;
			source.showFileProgress = false;
			source.isUploading = false;
			source.cancelUpload = false;
			
			msgHandler.showToast(R.string.msg_upload_canceled);
			StaticUploadUpdater.getInstance().uploadCancelled(te);
			ManagerUtils.releaseWakeLock(wakeLock);
			msgHandler.post(new Runnable() {
				public void run() {
					listView.notifyDataSetChanged();
				}});
		}
		
		/**
		 * The item is reset and the lock released only when continueTransfer is false. A failure
		 * mid-folder keeps the row in its uploading state. The message depends on the code: 1
		 * shows connection refused, 5 shows size exceeded, anything else the generic failure text.
		 */
		public void uploadFailed(TransferEvent te, int errorCode) {
			
			if (!te.continueTransfer) {
				LocalFileListItem source = (LocalFileListItem) te.getSource();
				source.showProgress = false;
				source.showFileProgress = false;
				source.isUploading = false;
				source.cancelUpload = false;
				
				msgHandler.post(new Runnable() {
					public void run() {
						listView.notifyDataSetChanged();
					}});
				ManagerUtils.releaseWakeLock(wakeLock);
			}
			
			if (errorCode == 1) {
				msgHandler.showToast(R.string.msg_connection_refused);
				ManagerUtils.releaseWakeLock(wakeLock);
				
			} else if (errorCode == 5) {
				msgHandler.showToast(R.string.msg_upload_size_exceeded);
				
			} else {
				msgHandler.showToast(R.string.msg_upload_failed);
			}
			
			StaticUploadUpdater.getInstance().uploadFailed(te, errorCode);
		}
		
		/**
		 * The item is reset only after the last file. In a 3-file folder, totalFileCount 3 equals
		 * currentFileIndex 2 + 1, so the earlier per-file finishes are only forwarded.
		 */
		public void uploadFinished(TransferEvent te) {
			LocalFileListItem source = (LocalFileListItem) te.getSource();
			if (te.totalFileCount == (te.currentFileIndex + 1)) {
				source.showProgress = false;
				source.showFileProgress = false;
				source.isUploading = false;
				source.cancelUpload = false;
				
				msgHandler.showToast(R.string.msg_upload_completed);
				ManagerUtils.releaseWakeLock(wakeLock);
				msgHandler.post(new Runnable() {
					public void run() {
						listView.notifyDataSetChanged();
					}});
			}
			StaticUploadUpdater.getInstance().uploadFinished(te);
		}
		
		public void uploadPrepared(TransferEvent te) {
			ManagerUtils.acquireWakeLock(wakeLock);
			LocalFileListItem source = (LocalFileListItem) te.getSource();
			source.showProgress = true;		
			source.progress = -1;
			source.isUploading = true;
			source.cancelUpload = false;
			source.progressMsg = activity.getString(R.string.msg_upload_prepared);
			msgHandler.post(new Runnable() {
				public void run() {
					listView.notifyDataSetChanged();
				}});
			StaticUploadUpdater.getInstance().uploadPrepared(te);
		}
		
		/**
		 * For folders it shows a per-file counter such as "b.doc (2/3)". fileSize is forced to 100
		 * so the bar starts at 0; for a plain file of size 0, progress is -1.
		 */
		public void uploadStarted(TransferEvent te) {
			LocalFileListItem source = (LocalFileListItem) te.getSource();
			long fileSize = te.srcFile.getSize();
			
			if (source.file.isDirectory()) {
				source.maxFileProgress = te.totalFileCount;		
				source.fileProgress = te.currentFileIndex + 1;
				source.showFileProgress = true;
				source.fileProgressMsg = te.srcFile.getName() + " (" +
											(te.currentFileIndex + 1) + "/" +
											te.totalFileCount + ")";
				fileSize = 100;
			}
			
			source.showProgress = true;		
			source.progress = fileSize > 0 ? 0 : -1;
			source.progressMsg = activity.getString(R.string.msg_uploading);
			source.isUploading = true;
			source.cancelUpload = false;
			msgHandler.post(new Runnable() {
				public void run() {
					listView.notifyDataSetChanged();
				}});				
			StaticUploadUpdater.getInstance().uploadStarted(te);
		}
		
		/**
		 * Folder entries jump straight to 100%. For a file, 512 of 2048 bytes gives r = 0.25, so
		 * progress is 25 and the message ends in the locale's percent form of 0.25. The list is
		 * refreshed only when the whole-number percentage changes.
		 */
		public void uploading(TransferEvent te) {
			LocalFileListItem source = (LocalFileListItem) te.getSource();
			if (te.srcFile.isDirectory()) {		
				source.progress = 100;
				source.progressMsg = activity.getString(R.string.msg_uploading) +
					 NumberFormat.getPercentInstance().format(1.0);
				msgHandler.post(new Runnable() {
					public void run() {
						listView.notifyDataSetChanged();
					}});
				
			} else {
				long fileSize = te.srcFile.getSize();
				float r = ((float) te.progress / fileSize);
				int percentage = (int) (r * 100);
				if (source.progress != percentage) {
					source.progress = percentage;
					source.progressMsg = activity.getString(R.string.msg_uploading) +
												NumberFormat.getPercentInstance().format(r);
					msgHandler.post(new Runnable() {
						public void run() {
							listView.notifyDataSetChanged();
						}});
				}
			}
			source.isUploading = true;
			StaticUploadUpdater.getInstance().uploading(te);
		}
	}
	
	/*
	 * DeleteListener implementation
	 */
	
	class LocalDeleteListener implements DeleteController.DeleteListener {
		
		/**
		 * Hides the progress dialog opened in deleteStarted before showing the failure toast.
		 */
		public void deleteFailed(FileItem src, int errorCode) {
			msgHandler.hideProgressDialog();
			msgHandler.showToast(R.string.msg_delete_failed);
		}
		
		/**
		 * The row is removed on the handler thread, and the empty view appears if it was the last
		 * row.
		 */
		public void deleteFinished(final FileItem src) {			
			msgHandler.post(new Runnable() {
				public void run() {
					listView.removeItem((FileListItem) src);
					listView.notifyDataSetChanged();
					listView.showEmptyView();
				}});
			msgHandler.hideProgressDialog();
			msgHandler.showToast(R.string.msg_delete_completed);
		}
		
		/**
		 * For each deleted file (not folder), the media record is removed using the type recorded
		 * by the controller's deleteFile override, and the file's cache is cleared.
		 */
		public void deleteItem(FileItem src, IFile file) {
			if (!file.isDirectory()) {
				MediaFileUtils.deleteMediaFile(activity, file.getPath(),  currentDeleteFileMimetype);
				// remove cache
				LocalFile lf = (LocalFile) file;
				removeCache(lf);
			}
		}
		
		public void deleteStarted(FileItem src) {
			msgHandler.showProgressDialog(R.string.msg_processing);
		}
		
	}
	
	/*
	 * MoveListener implementation
	 */
	
	class LocalMoveListener implements MoveController.MoveListener {
		
		public LocalMoveListener() {}
		
		public void moveFailed(FileItem src, int errorCode) {
			msgHandler.hideProgressDialog();
			msgHandler.showToast(R.string.msg_move_failed);
		}
		
		/**
		 * Because a move into the source's own folder is refused, the moved item always leaves
		 * that folder's listing, so its row is removed. The media path is updated under the type
		 * getMimeType reports for the source item.
		 */
		public void moveFinished(final  FileItem src, IFile newFile, IFile srcFile) {
			msgHandler.post(new Runnable() {
				public void run() {
					listView.removeItem((FileListItem) src);
					listView.notifyDataSetChanged();
					listView.showEmptyView();
				}});
			String removeOldFile = getMimeType((LocalFileListItem) src);
			MediaFileUtils.updateMediaFilePath(activity, src.file.getPath(), newFile.getPath(), removeOldFile);
			msgHandler.hideProgressDialog();
			msgHandler.showToast(R.string.msg_move_completed);
		}
		
		public void moveStarted(FileItem src) {
			msgHandler.showProgressDialog(R.string.msg_processing);
		}
		
	}
	
	
	/*
	 * CopyListener implementation
	 */
	
	class LocalCopyListener implements CopyController.CopyListener {
		
		public LocalCopyListener() {}
		
		/**
		 * Shows the failure toast, then hides the progress dialog opened in copyStarted.
		 */
		public void copyFailed(FileItem src, int errorCode) {
			msgHandler.showToast(R.string.msg_copy_failed);
			msgHandler.hideProgressDialog();
		}
		
		/**
		 * A row is added only when the copy landed in the displayed directory and no row of that
		 * name exists, so a copy into another folder leaves the list unchanged.
		 */
		public void copyFinished(FileItem src, final IFile destFile, IFile destDir) {
			if ((destDir.getPath()).equals(listView.currentDir.getPath())) {
				msgHandler.post(new Runnable() {
					public void run() {
						if (!listView.containsFile(destFile.getName())) {
							listView.updateFile(destFile);
							listView.notifyDataSetChanged();
						}
					}});
			}
			msgHandler.hideProgressDialog();
			msgHandler.showToast(R.string.msg_copy_completed);
		}
		
		/**
		 * Registers each copied file with the media store as it is written.
		 */
		public void copyItem(FileItem src, File srcFile, File newFile) {
			MediaFileUtils.updateNewMediaFile(activity, newFile);
		}
		
		public void copyStarted(FileItem src) {
			msgHandler.showProgressDialog(R.string.msg_processing);
		}
	}
	
	/**
	 * Opens ExtractActivity on the file URI with request code 12, after checking the file still
	 * exists.
	 */
	private void extract(FileListItem item) {
		if (!checkValidFileItem(item)) {
			return;
		}		
		
		LocalFile file = (LocalFile) item.file;
		Intent extractIntent = new Intent(activity, ExtractActivity.class);
		extractIntent.setData(Uri.fromFile(file));
		
		activity.startActivityForResult(extractIntent, 12);
	}
	
	private String validateName(String name) {
		return validateName(name, false);
	}
	
	/**
	 * Replaces line breaks with spaces and trims the base name while keeping the extension. With
	 * extension "docx", " report .docx" becomes "report.docx". A dot at index 0 is not treated as
	 * a split point.
	 */
	private String validateName(String name, boolean isDirectory) {
		// line breaks are not allowed in file names
		String validName = name.replace('\n', ' ');
		String ext = FileUtils.getExtension(validName);
		boolean hasExt = ext.length() > 0;				
		int dot = validName.lastIndexOf('.');
		if (dot > 0) {
			validName = validName.substring(0, dot);
		}
		validName = validName.trim();
		validName += hasExt ? "." + ext : "";
		return validName;
	}
	
	/*
	 * Cache related methods
	 */
	private void removeCache(final File oldFile) {
		// Deletes the file's cache folder on a background thread, and only if that folder exists.
		final Uri oldFileUri = Uri.fromFile(oldFile);
		final String rmCacheDir = FileUtils.getCacheBaseDirFor(activity.getContentResolver(), oldFileUri);
		final File cacheDir = new File(rmCacheDir);
		if (cacheDir.exists()) {
			new Thread() {
				@Override
				public void run() {
					IoUtil.rmdirs(new File(rmCacheDir));
				}
			}.start();
		}
	}
	
	/**
	 * Renames the old cache folder to the path the new file maps to, so cached data follows the
	 * renamed file; nothing happens when no cache exists.
	 */
	private void renameCache(File oldFile, File newFile) {
		final Uri oldFileUri = Uri.fromFile(oldFile);
		String oldCacheDir = FileUtils.getCacheBaseDirFor(activity.getContentResolver(), oldFileUri);
		File oldCache = new File(oldCacheDir);
		if (oldCache.exists()) {
			Uri newFileUri = Uri.fromFile(newFile);
			String newCacheDir = FileUtils.getCacheBaseDirFor(activity.getContentResolver(), newFileUri);
			File newCache = new File(newCacheDir);
			oldCache.renameTo(newCache);
		}
	}
}
