/*
 * Shows the recent-files root as a browsable local directory list. changeDirectory checks that the
 * target exists, records it as the working directory and updates the optional navigation label;
 * otherwise it shows a toast and falls back to the root. listFiles starts a LocalListFilesAction
 * on a background thread with this view as listener. listFilesFinished builds the row items, then
 * posts a Runnable to msgHandler that swaps the list contents, sorts them or shows the empty view.
 * The view also serves as its own IFileSystemView.
 */
package com.tf.thinkdroid.launcher.file;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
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

public class RecentFileListView extends FileListView implements ListFilesAction.ListFilesListener, IFileSystemView {

    /**
     * Optional label that shows the current path; changeDirectory skips it while it is null.
     */
    protected TextView naviView;

    /**
     * Not assigned in this class, so it must be set before a missing directory is opened or a
     * listing finishes, since both paths call it.
     */
    protected MessageHandler msgHandler;
    protected RecentFileListView() {
        super(null);
    }

    /**
     * A path equal to the root's path, ignoring case, is replaced by the ROOT_DIR instance itself.
     * The identity test further down depends on this to stop the fallback. For example, a missing
     * "/x" shows a toast and reopens ROOT_DIR; if the root is missing too, a second toast shows
     * and the recursion ends there.
     */
    public void changeDirectory(final IFile dir) {
        IFile actualDir = dir;

        if (actualDir.getPath().equalsIgnoreCase(ROOT_DIR.getPath())) {
            actualDir = ROOT_DIR;
        }

        hideContextMenu();

        // The cast assumes every directory given here is a LocalFile.
        if (((LocalFile)actualDir).exists()) {
            super.changeDirectory(actualDir);
            String absPath = actualDir.getPath();
            // The path is kept only in memory by ManagerPreferences; it is not written to
            // SharedPreferences.
            ManagerPreferences.getInstance(getContext())
                    .setLocalWorkingDirectory(absPath);
            if (getNaviView() != null) {
                getNaviView().setText(absPath);
            }
        } else {
            String msg = String.format(getContext().getString(R.string.msg_file_not_found),
                    actualDir.getName());
            msgHandler.showToast(msg);
            if (actualDir != ROOT_DIR) {
                this.changeDirectory(ROOT_DIR);
            }
        }
    }

    /**
     * The cast requires the base class to return a LocalFileListItem here, which is the type
     * createFileListItem produces.
     */
    public FileListItem createFileItem(final IFile childFile) {
        final LocalFileListItem item =
                (LocalFileListItem)super.createFileItem(childFile);

        updateDrmContent(item);

        return item;
    }

    public FileListItem createFileListItem() {
        return new LocalFileListItem();
    }

    @Override
    protected IFileSystemView createFileSystemView() {
        return this;
    }

    protected IFile createRootDir() {
        return ManagerEnvironment.getRecentRootFile(getContext());
    }

    @Override
    protected IFileFilter getFileFilter() {
        // The hidden-files preference is read again for each accepted path, so a changed setting
        // applies at the next listing. When the setting is off, a file is dropped if either the
        // file system or ManagerUtils marks it hidden.
        return new IFileFilter() {
            @Override
            public boolean accept(IFile path) {
                LocalFile file = (LocalFile)path;
                ManagerPreferences settings = ManagerPreferences.getInstance(getContext());
                boolean showHiddenFiles = settings.showHiddenFiles();
                if (showHiddenFiles) {
                    return true;
                } else if (!file.isHidden()
                        && !ManagerUtils.isHiddenFile(file.getPath())) {
                    return true;
                } else {
                    return false;
                }
            }
        };
    }

    public TextView getNaviView() {
        return naviView;
    }

    /**
     * The sort order is stored under the "local" client, i.e. the key "local_sortby", and defaults
     * to 0.
     */
    protected int getSortBy() {
        return ManagerPreferences.getInstance(getContext()).getSortBy("local");
    }

    protected Bitmap getThumbnail(IFile file) {
        return null;
    }

    /**
     * List files in the specified directory asynchronously. This view is
     * registered as the listener and is notified when the listing is
     * completed or something is going wrong.
     *
     * @param parent
     *            the target directory.
     * @param filter
     *            the file filter.
     */
    public void listFiles(final IFile parent, final IFileFilter filter) {
        final ListFilesAction action = new LocalListFilesAction();
        action.setParent(parent);
        action.setFileFilter(filter);
        action.addListFilesListener(this);

        // Creates an action runnable on a background thread and execute the
        // action.
        FileActionAdapter.createOnBackgroundThread(action).start();
    }

    public void listFilesFailed(final ListFilesEvent event, final int errorCode) {
    }

    /**
     * Items are built on whatever thread delivers the event, and the list is only changed inside
     * the posted Runnable. Any directory other than the root gets an "up" item first. Because of
     * that, the empty view can only appear for the root, or when the listing returns null.
     */
    public void listFilesFinished(final ListFilesEvent event) {
        final ArrayList<IFile> listFiles = event.getListFiles();
        final ArrayList<FileListItem> items = new ArrayList<FileListItem>();

        if (!currentDir.getPath().equals(ROOT_DIR.getPath())) {
            // Adds the "up" directory item.
            items.add(createUpDirectoryItem(currentDir));
        }

        if (listFiles != null) {
            for (int i = 0; i < listFiles.size(); i++) {
                items.add(createFileItem(listFiles.get(i)));
            }
        }

        msgHandler.post(new Runnable() {
            public void run() {
                // Old rows are cleared before the new ones are added, so consecutive listings
                // never mix.
                clear();

                if (items.size() < 1) {
                    showEmptyView();

                } else {
                    for (FileListItem item : items) {
                        addItem(item);
                    }
                    // The rows are sorted after they are all added, so the order the action
                    // returned does not matter.
                    sort();
                }
                notifyDataSetChanged();
                requestFocus();
            }
        });
    }

    public void listFilesStarted(final ListFilesEvent event) {
    }

    public void listFilesUpdated(final ListFilesEvent event) {
    }

    public void setNaviView(TextView txtNavigation) {
        this.naviView = txtNavigation;
    }

    /**
     * The label tells an absent SD card apart from a directory with no visible files.
     */
    public void showEmptyView() {
        super.showEmptyView();
        final TextView txtMessage = (TextView)getEmptyView().findViewById(R.id.empty_label);
        if (!ManagerUtils.isSdPresent()) {
            txtMessage.setText(R.string.msg_no_sdcard);
        } else {
            txtMessage.setText(R.string.msg_no_files);
        }
    }

    public void updateDrmContent(LocalFileListItem item) {
        if (item.file.isDirectory()) {
        }
    }
}
