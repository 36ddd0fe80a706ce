/*
 * Lists files for the Google list view, caching one listing under a single root key in a static
 * map shared by all instances. listFiles either starts a GoogleListFilesController with itself as
 * listener, or, when a listing is cached and refresh is off, replays the cached list through
 * listFilesStarted then listFilesFinished. Every callback is forwarded to the listener given to
 * the constructor. Since only the root key is used, the cached listing comes back whatever parent
 * is asked for.
 */
package com.tf.thinkdroid.manager.online.google;

import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.action.ListFilesController;
import com.tf.thinkdroid.manager.action.google.GoogleListFilesController;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.IFileSystemView;

import java.util.ArrayList;
import java.util.HashMap;

public class GoogleFileSystemView implements IFileSystemView, ListFilesController.ListFilesListener {

    /**
     * Static, so the cache outlives any one instance; clearCache and removeCacheFile act on it for
     * all.
     */
    private static HashMap<String, ArrayList<IFile>> fileCache;
    private static final String ROOT_KEY = "root";

    private ListFilesController.ListFilesListener callBack;
    /**
     * Set through setRefresh before a listing, and reset to false in listFilesFinished.
     */
    private boolean refresh = false;

    public GoogleFileSystemView(ListFilesController.ListFilesListener view) {
        this.callBack = view;

        // Only the first instance creates the map.
        if (fileCache == null) {
            fileCache = new HashMap<String, ArrayList<IFile>>();
        }
    }

    private void cacheFiles(ArrayList<IFile> result) {
        // A listing is stored only when none exists yet; the refresh path removes the old one
        // first so the new result can take its place.
        if (!fileCache.containsKey(ROOT_KEY)) {
            fileCache.put(ROOT_KEY, result);
        }
    }

    public void clearCache() {
        fileCache.clear();
    }

    @Override
    public void listFiles(IFile parent, IFileFilter onlyShowDir) {
        // Example: a first call with refresh false fetches, a second reuses the cache, and a call
        // with refresh true fetches even though a cache exists.
        if (refresh || !fileCache.containsKey(ROOT_KEY)) {
            OnlineService service = OnlineService.getService("google");
            GoogleListFilesController listFilesController = new GoogleListFilesController(
                    ((GoogleOnlineService) service).getDocsService());
            listFilesController.setParent(parent);
            listFilesController.setFileFilter(onlyShowDir);
            listFilesController.addListFilesListener(this);
            listFilesController.start();
        } else {
            ArrayList<IFile> cachedFiles = fileCache.get(ROOT_KEY);
            // Cached results go through the same callbacks as a live listing, so the view handles
            // both alike.
            listFilesStarted();
            listFilesFinished(cachedFiles);
        }
    }

    @Override
    public void listFilesFailed(int errorCode) {
        callBack.listFilesFailed(errorCode);
    }

    @Override
    public void listFilesFinished(ArrayList<IFile> result) {
        // Without this removal, cacheFiles would keep the old listing and ignore the new result.
        if (refresh) {
            fileCache.remove(ROOT_KEY);
        }
        cacheFiles(result);
        refresh = false;
        callBack.listFilesFinished(result);
    }

    @Override
    public void listFilesStarted() {
        callBack.listFilesStarted();
    }

    public void removeCacheFile(IFile target) {
        // Removal goes by IFile equals, which GoogleFile does not override, so only the same
        // object is removed.
        fileCache.get(ROOT_KEY).remove(target);
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
