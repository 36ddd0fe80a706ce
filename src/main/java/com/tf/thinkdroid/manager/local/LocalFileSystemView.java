/*
 * Lists the children of a local directory on a background thread and reports start and finish to
 * registered listeners. Each listFiles call starts its own LocalListFilesThread, which fires
 * listFilesStarted, reads the directory through LocalFile, wraps every entry as a LocalFile, keeps
 * the entries the filter accepts, and fires listFilesFinished with that list. Listener callbacks
 * run on the worker thread, not on the caller's thread.
 */
package com.tf.thinkdroid.manager.local;

import com.tf.thinkdroid.manager.action.ListFilesController.ListFilesListener;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.IFileSystemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class LocalFileSystemView implements IFileSystemView {

    /**
     * Listeners are notified in the order they were added; adding the same listener twice makes it
     * get every event twice.
     */
    private Vector<ListFilesListener> listeners = new Vector<ListFilesListener>();


    private void fireListFilesFinished(ArrayList<IFile> files) {
        Iterator<ListFilesListener> itor = listeners.iterator();
        while (itor.hasNext()) {
            itor.next().listFilesFinished(files);
        }
    }


    private void fireListFilesStarted() {
        Iterator<ListFilesListener> itor = listeners.iterator();
        while (itor.hasNext()) {
            itor.next().listFilesStarted();
        }
    }


    public void addListFilesListener(ListFilesListener listener) {
        listeners.add(listener);
    }


    @Override
    public void listFiles(IFile dir, IFileFilter filter) {
        // Every call starts an independent thread, so two overlapping listings can finish in
        // either order.
        new LocalListFilesThread(dir, filter).start();
    }


    public void removeListFilesListener(ListFilesListener listener) {
        listeners.remove(listener);
    }

    private class LocalListFilesThread extends Thread {

        private IFile parent;
        private IFileFilter filter;


        public LocalListFilesThread(IFile parent, IFileFilter filter) {
            setName("Local List Files");
            this.parent = parent;
            this.filter = filter;
        }


        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            fireListFilesStarted();
            // The directory must be a LocalFile or this cast throws; listFiles gives null for a
            // non-directory or a read failure.
            File files[] = ((LocalFile) parent).listFiles();
            ArrayList<IFile> filteredFiles = new ArrayList();
            // A null listing still ends with listFilesFinished, carrying an empty list.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    LocalFile localFile = null;
                    // Entries that are already LocalFile are reused, and the others are rebuilt
                    // from their path.
                    if (files[i] instanceof LocalFile) {
                        localFile = (LocalFile) files[i];
                    } else {
                        localFile = new LocalFile(files[i].getPath());
                    }

                    // A null filter accepts every entry.
                    if (filter == null || filter.accept(localFile)) {
                        filteredFiles.add(localFile);
                    }
                }
            }
            fireListFilesFinished(filteredFiles);
        }
    }
}
