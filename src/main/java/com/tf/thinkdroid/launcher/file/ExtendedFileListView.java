/*
 * A local file browser list that also acts as its own file system view. listFiles runs a
 * LocalListFilesAction on a background thread with this view as listener. listFilesFinished builds
 * the items where the event arrives, then posts them through msgHandler to clear, refill, sort and
 * refresh the list. changeDirectory falls back to ROOT_DIR when a folder is missing and records
 * the working directory in ManagerPreferences. Hidden files are filtered out unless the preference
 * allows them, and the checkbox and more-button callbacks are empty hooks.
 */
package com.tf.thinkdroid.launcher.file;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.action.ListFilesAction;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.action.local.LocalListFilesAction;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.IFileSystemView;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileListItem;
import com.tf.thinkdroid.sg.R;

import java.util.ArrayList;

public class ExtendedFileListView extends FileListView 
		implements ListFilesAction.ListFilesListener, IFileSystemView {
	protected View naviView;
	protected boolean multiSelect;
	protected MessageHandler msgHandler;

	protected ExtendedFileListView() {
		super(null);
	}
	
	@Override
	public FileListItem createFileListItem() {
		return new LocalFileListItem();
	}
	
	@Override
	public void changeDirectory(IFile parent) {
		// A path that matches the root ignoring case is swapped for the ROOT_DIR object itself, so
		// the identity check below treats it as root.
		if (parent.getPath().equalsIgnoreCase(ROOT_DIR.getPath())) {
			parent = ROOT_DIR;
		}
		hideContextMenu();
		// A missing directory shows a toast and falls back to ROOT_DIR, unless the missing
		// directory is ROOT_DIR itself.
		if (!((LocalFile)parent).exists()) {
			String format = getContext().getString(R.string.msg_file_not_found);
			String msg = String.format(format, parent.getName());
			msgHandler.showToast(msg);
			if (parent != ROOT_DIR) {
				changeDirectory(ROOT_DIR);
			}
		} else {
			super.changeDirectory(parent);
			// Stored only on the branch where the directory exists, so a missing folder is never
			// saved as the working directory.
			ManagerPreferences.getInstance(getContext()).setLocalWorkingDirectory(parent.getPath());
			if (getNaviView() != null) {
				updateNaviView(getNaviView(), parent.getPath());
			}
		}
	}

	@Override
	protected ListArrayAdapter<FileListItem> createFileListAdapter() {
		return new ExtendedFileListAdapter(getContext(), this);
	}

	@Override
	protected IFileFilter getFileFilter() {
		return new IFileFilter() {
				@Override
				public boolean accept(IFile iFile) {
					LocalFile file = (LocalFile)iFile;
					// Preferences are read for each file, so toggling hidden files takes effect on
					// the next listing.
					ManagerPreferences pref = ManagerPreferences.getInstance(getContext());
					
					// filter out hidden files when it is disabled
					if (!pref.showHiddenFiles() && (file.isHidden() || ManagerUtils.isHiddenFile(file.getPath()))) {
						return false;
					}
					return true;
				}
			};
	}

	@Override
	public FileListItem createFileItem(IFile file) {
	    FileListItem item = super.createFileItem(file);
	    updateDrmContent((LocalFileListItem)item);	// Updates the DRM content right!
		return item;
	}

	@Override
	protected IFileSystemView createFileSystemView() {
		return this;
	}

	@Override
	protected IFile createRootDir() {
		return ManagerEnvironment.getLocalRootFile();
	}

	protected void updateNaviView(View naviView, String dirPath) {
		TextView txtView = (TextView) naviView;
		txtView.setText(dirPath);
	}
	
	@Override
	public void showEmptyView() {
		super.showEmptyView();
		TextView text = (TextView) getEmptyView().findViewById(R.id.empty_label);
		// Without an SD card, the empty message names that cause instead of reporting an empty
		// folder.
		if (!ManagerUtils.isSdPresent()) {
			text.setText(R.string.msg_no_sdcard);
		} else {
			text.setText(R.string.msg_no_files);
		}
	}

	public View getNaviView() {
		return naviView;
	}

	public void setNaviView(View naviView) {
		this.naviView = naviView;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean useMultiSelect) {
		this.multiSelect = useMultiSelect;
	}

	public void onCheckBoxSelected(View v, int position) { }
	public void onCheckBoxUnselected(View v, int position) { }
	public void onMoreClick(View v, int position) { }

	@Override
	public void listFiles(IFile parent, IFileFilter filter) {
		ListFilesAction action = new LocalListFilesAction();

		action.setParent(parent);
		action.setFileFilter(filter);
		action.addListFilesListener(this);
		
		// The listing runs on a background thread, and its results come back through
		// listFilesFinished and the other listener methods.
		FileActionAdapter adapter = FileActionAdapter.createOnBackgroundThread(action);
		adapter.start();
	}

	@Override
	public void listFilesFinished(ListFilesEvent ev) {
		ArrayList<IFile> fileList = ev.getListFiles();
		final ArrayList<FileListItem> items = new ArrayList<FileListItem>();

		// Every directory except the root gets a leading up-directory item, so the empty view
		// below can only appear at the root.
		if (!currentDir.getPath().equals(ROOT_DIR.getPath())) {
			items.add(createUpDirectoryItem(currentDir));
		}
		if(fileList != null) {
			for (int i = 0; i < fileList.size(); i++) {
				items.add(createFileItem(fileList.get(i)));
			}
		}
		
		// UI changes are posted through msgHandler. The items list is final so that the runnable
		// can capture it.
		msgHandler.post(new Runnable() {
			@Override
			public void run() {
				// clear runs even when the new list is empty, so entries from the previous
				// directory never remain.
				clear();
				if(items.size() < 1) {
					showEmptyView();
				} else {
					for (FileListItem fi : items) {
						addItem(fi);
					}
					sort();
				}
				notifyDataSetChanged();
				msgHandler.showToast(currentDir.getPath());
				requestFocus();
			}
		});
	}

	/**
	 * Failure, start and progress events are ignored, so a failed listing leaves the list as it
	 * was.
	 */
	@Override public void listFilesFailed(ListFilesEvent ev, int errId) {}

	@Override public void listFilesStarted(ListFilesEvent ev) {}
	@Override public void listFilesUpdated(ListFilesEvent ev) {}
	
	/**
	 * Hook for DRM related updates of a list item; does nothing here.
	 * 
	 * @param item A LocalFileListItem instance to display icon and handle click event.
	 */
	public void updateDrmContent(LocalFileListItem item) {
		if (item.file.isDirectory()) {
		}
	}

	@Override
	protected int getSortBy() {
		// The sort order comes from the preference stored under the local key.
		return ManagerPreferences.getInstance(getContext()).getSortBy("local");
	}

	@Override
	protected Bitmap getThumbnail(IFile file) {
		// No thumbnails are produced for local files here.
		return null;
	}
	
}
