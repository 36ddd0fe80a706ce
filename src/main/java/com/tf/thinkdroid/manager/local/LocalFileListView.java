/*
 * Specialises FileListView for local storage by supplying the root directory, a
 * LocalFileSystemView, a hidden-file filter, the saved "local" sort order and saved thumbnails.
 * changeDirectory checks that the target exists before passing it to the base class. Listing
 * results come back through the ListFilesListener callbacks, and listFilesFinished builds the rows
 * before posting the list update to msgHandler.
 */
package com.tf.thinkdroid.manager.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.manager.FileListAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.action.ListFilesController;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.IFileSystemView;
import com.tf.thinkdroid.manager.receiver.ThumbnailReceiver;
import com.tf.thinkdroid.sg.R;

import java.util.ArrayList;

public class LocalFileListView extends FileListView implements ListFilesController.ListFilesListener {

	protected MessageHandler msgHandler;
	
	public LocalFileListView(Context context, MessageHandler msgHandler) {
		super(context);
		this.msgHandler = msgHandler;
	}
	
	@Override
	public void changeDirectory(IFile file) {
		// A path equal to the root's path (ignoring case) is replaced by the ROOT_DIR object
		// itself, so the identity check below recognises it and the fallback cannot recurse.
		if(file.getPath().equalsIgnoreCase(ROOT_DIR.getPath()))
			file = ROOT_DIR;
		
		hideContextMenu();		
		
		if(!((LocalFile)file).exists()){
			String msg = String.format(getString(R.string.msg_file_not_found), file.getName());
			msgHandler.showToast(msg);
			// A missing directory shows a toast and falls back to ROOT_DIR, unless it is ROOT_DIR
			// itself. The working directory is saved only after a successful change.
			if(file != ROOT_DIR)
				changeDirectory(ROOT_DIR);
		}else{
			super.changeDirectory(file);
			ManagerPreferences.getInstance(getContext()).setLocalWorkingDirectory(file.getPath());
		}
	}

	@Override
	public FileListItem createFileItem(IFile file) {
		LocalFileListItem fle = (LocalFileListItem)super.createFileItem(file);
		updateDrmContent(fle);
		return fle;
	}
	
	@Override
	protected ListArrayAdapter<FileListItem> createFileListAdapter() {
		return super.createFileListAdapter();
	}

	@Override
	public FileListItem createFileListItem() {
		return new LocalFileListItem();
	}
	
	
	@Override
	protected IFileSystemView createFileSystemView() {
		// This view is registered as the listener for listing results; LocalActivity removes it in
		// onDestroy when finishing.
		LocalFileSystemView fsv = new LocalFileSystemView();		
		fsv.addListFilesListener(this);		
		return fsv;
	}
	
	@Override
	protected IFile createRootDir() {
		return ManagerEnvironment.getLocalRootFile();
	}
	
	@Override
	protected IFileFilter getFileFilter() {
		return new IFileFilter(){
			@Override
			public boolean accept(IFile file) {
				LocalFile local = (LocalFile)file;
				// When hidden files are shown, every file passes. Otherwise a file passes only if
				// neither File.isHidden nor ManagerUtils.isHiddenFile marks it.
				return ManagerPreferences.getInstance(getContext()).showHiddenFiles() ? true : //all
						(!local.isHidden() && !ManagerUtils.isHiddenFile(local.getPath())); // no hidden file
			}
		};
	}

	@Override
	protected int getSortBy() {
		// Uses the same "local" key that LocalActivity reads and writes for the sort dialog.
		return ManagerPreferences.getInstance(getContext()).getSortBy("local");
	}

	@Override
	protected Bitmap getThumbnail(IFile file) {
		// The thumbnail a viewer saved for the file, if any.
		return file.isDirectory() ? null : ThumbnailReceiver.loadThumbnail(getContext(), Uri.fromFile((LocalFile) file));
	}
	
	@Override
	public void showEmptyView() {
		super.showEmptyView();
		TextView et = (TextView)getEmptyView().findViewById(R.id.empty_label);
		// An empty list shows the no-SD-card message when no card is present, otherwise the
		// no-files message.
		if(!ManagerUtils.isSdPresent())
			et.setText(R.string.msg_no_sdcard);
		else
			et.setText(R.string.msg_no_files);		
	}
	
	public void updateDrmContent(LocalFileListItem item) {				
		if (item.file.isDirectory()){
		}				
	}	
	
	@Override
	public void listFilesStarted() {
	}
	
	@Override
	public void listFilesFinished(ArrayList<IFile> list) {
		
		// Rows are built before posting: an up-directory row first unless the list is at ROOT_DIR,
		// then one row per listed file. A null list yields only the up row, or nothing at the
		// root.
		final ArrayList<FileListItem> items = new ArrayList<FileListItem>();
		
		if (currentDir.getPath().equals(ROOT_DIR.getPath()) == false){
			items.add(createUpDirectoryItem(currentDir));
		}
		
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				IFile file = list.get(i);
				items.add(createFileItem(file));
			}
		}
		
		msgHandler.post(new Runnable(){
			@Override
			public void run() {
				// Runs through msgHandler: replaces the rows, sorts them, redraws the list, shows
				// the path as a toast and takes focus.
				clear();
				// Only an empty listing at ROOT_DIR leaves no rows; anywhere else the up row keeps
				// the list non-empty.
				if (items.size() < 1) {
					showEmptyView();					
				} else {
					for (FileListItem item : items) {
						addItem(item);
					}
					sort();
				}
				notifyDataSetChanged();
				
				msgHandler.showToast(currentDir.getPath());
				requestFocus();

			}
		});
	}
	
	@Override
	public void listFilesFailed(int reasonCode) {
	}

	class DocumentOnlyFileListAdpater extends FileListAdapter{

		protected DocumentOnlyFileListAdpater() {
			super(null);
		}
	}
}
