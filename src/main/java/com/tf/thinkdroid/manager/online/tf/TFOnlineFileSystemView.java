/*
 * Lists the children of an online folder, either from two static caches when the folder was listed
 * before or by starting a TFOnlineListFilesController with the login of the "webtop"
 * OnlineService. The controller reports back through the listener methods here, and
 * listFilesFinished caches the results, applies the filter and passes them to the callback given
 * to the constructor. listFilesCache maps a parent's id to its child ids and fileCache maps each
 * id to its file; all instances share both maps, and the static helpers guard them with one static
 * lock. clearCache sets both maps to null, and they are only created again when a new view is
 * constructed.
 */
package com.tf.thinkdroid.manager.online.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.action.ListFilesController;
import com.tf.thinkdroid.manager.action.tf.TFOnlineListFilesController;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.IFileSystemView;

import java.util.ArrayList;
import java.util.HashMap;

public class TFOnlineFileSystemView implements IFileSystemView,
        ListFilesController.ListFilesListener {

    /**
     * Maps a parent id to its child ids in listing order; an entry is only created by cacheFiles,
     * so it exists only for folders that were fully listed.
     */
    public static HashMap<String, ArrayList<String>> listFilesCache;

    /**
     * Maps an id to its file, holding listed children, their listed parents and files added
     * through cacheFile.
     */
    public static HashMap<String, IFile> fileCache;

    private IFile parent;

    private boolean refresh;

    private ListFilesController.ListFilesListener callBack;

    private static final Object lock = new Object();

    private IFileFilter filter;

    public TFOnlineFileSystemView(ListFilesController.ListFilesListener callBack) {
        refresh = false;
        this.callBack = callBack;
        // The maps are only created when null, so a view constructed after clearCache gives every
        // view fresh, empty maps.
        if (listFilesCache == null) {
            listFilesCache = new HashMap<String, ArrayList<String>>();
        }
        if (fileCache == null) {
            fileCache = new HashMap<String, IFile>();
        }
    }

    public static void cacheFile(IFile parent, IFile child) {
        synchronized (lock) {
            if (listFilesCache == null || fileCache == null) {
                return;
            }

            String parentPath = getID(parent);
            String childPath = getID(child);
            // The file is stored by id even when its parent has no listing, so getFile can still
            // find it.
            fileCache.put(childPath, child);

            ArrayList<String> files;
            if (listFilesCache.containsKey(parentPath)) {
                files = listFilesCache.get(parentPath);

            } else {
                // The parent was never listed, so no partial listing is created for it.
                return;
            }
            if (!files.contains(childPath)) {

                files.add(childPath);
            }
            listFilesCache.put(parentPath, files);
        }
    }

    public static void cacheFiles(IFile parent, ArrayList<IFile> files) {
        synchronized (lock) {
            if (listFilesCache == null || fileCache == null) {
                return;
            }
            String key = getID(parent);

            // An existing listing is kept as it is, so a refresh must remove the parent's entry
            // first, as listFilesFinished does.
            if (listFilesCache.containsKey(key)) {
                return;
            }

            ArrayList<String> cachedFiles = new ArrayList<String>();

            for (int i = 0; i < files.size(); i++) {
                IFile file = files.get(i);
                String cacheKey = getID(file);
                cachedFiles.add(cacheKey);
                fileCache.put(cacheKey, file);
            }
            // The parent is stored too, so getFile can resolve it by its id.
            fileCache.put(key, parent);

            listFilesCache.put(key, cachedFiles);
        }
    }

    public static synchronized void clearCache() {
        synchronized (lock) {
            // While both maps are null, the static helpers do nothing, getFile returns null and
            // isCached returns false, so every listFiles call goes to the network.
            listFilesCache = null;
            fileCache = null;
        }
    }

    public static IFile getFile(String key) {
        synchronized (lock) {

            if (fileCache == null) {
                return null;
            }

            return fileCache.get(key);
        }
    }

    private static String getID(IFile ifile) {
        // The cast means any IFile that is not a TFOnlineFile throws ClassCastException.
        TFOnlineFile file = (TFOnlineFile) ifile;
        return file.getId();
    }

    private static boolean isCached(IFile parent) {
        synchronized (lock) {

            // The id is read before the null check, so the parent must be a TFOnlineFile even when
            // the caches are cleared.
            String key = getID(parent);
            if (listFilesCache == null) {
                return false;
            }

            return listFilesCache.containsKey(key);
        }
    }

    @Override
    public void listFiles(IFile parent, IFileFilter filter) {

        // Both are kept because listFilesFinished uses them to cache and filter the results.
        this.parent = parent;
        this.filter = filter;
        if (!refresh) {
            if (isCached(parent)) {
                listFilesFromCache(parent);
                return;
            }
        }
        OnlineService onlineService = OnlineService
                .getService("webtop");
        TFOnlineListFilesController listFilesController = new TFOnlineListFilesController(
                (SmbLogin) onlineService.getLogin());
        listFilesController.setParent(parent);
        listFilesController.setFileFilter(filter);
        listFilesController.addListFilesListener(this);
        listFilesController.start();

    }

    private void listFilesFromCache(IFile parent) {
        synchronized (lock) {
            // A cached listing goes through the same listener methods as a network one, so the
            // callback sees started and then finished; cacheFiles then does nothing because the
            // parent is already cached, and the filter is applied.
            this.listFilesStarted();
            String key = getID(parent);
            ArrayList<String> files = listFilesCache.get(key);

            ArrayList<IFile> cachedFiles = new ArrayList<IFile>();

            for (int i = 0; i < files.size(); i++) {
                String fileKey = files.get(i);
                IFile file = fileCache.get(fileKey);
                cachedFiles.add(file);
            }
            this.listFilesFinished(cachedFiles);
        }
    }

    public static void removeCacheFile(IFile file) {
        synchronized (lock) {
            if (listFilesCache == null || fileCache == null) {
                return;
            }
            // The key of the parent comes from the file itself, and the file is removed from both
            // maps.
            String parentKey = getID(file.getParentIFile());
            String key = getID(file);
            fileCache.remove(key);
            if (listFilesCache.containsKey(parentKey)) {
                ArrayList<String> files = listFilesCache.get(parentKey);
                files.remove(key);
            }
        }
    }

    public static void removeCacheFileFrom(IFile parent, IFile file) {
        synchronized (lock) {
            if (listFilesCache == null) {
                return;
            }
            String parentKey = getID(parent);
            String key = getID(file);
            // Only the parent's listing loses the id; the file stays in fileCache and can still be
            // found by getFile.
            ArrayList<String> files = listFilesCache.get(parentKey);
            if (files != null) {
                files.remove(key);
            }

        }
    }

    /*
     * When set, the next listFiles call skips the cache and reloads the
     * parent; the flag is cleared once the listing finishes.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;

    }

    @Override
    public void listFilesFinished(ArrayList<IFile> files) {
        synchronized (lock) {

            // A null result is dropped without telling the callback, and refresh stays set.
            if (files == null) {
                return;
            }

            if (refresh) {
                String key = getID(parent);
                // The old listing is removed so that cacheFiles, which skips parents already
                // cached, stores the fresh one.
                if (listFilesCache.containsKey(key)) {
                    listFilesCache.remove(key);
                }
            }

            cacheFiles(parent, files);
            refresh = false;

            // The cache keeps the unfiltered list, so calls with different filters can reuse the
            // same cached listing.
            if (filter == null) {
                callBack.listFilesFinished(files);
            } else {
                ArrayList<IFile> filteredFiles = new ArrayList<IFile>();
                for (int i = 0; i < files.size(); i++) {
                    IFile file = files.get(i);
                    if (filter.accept(file)) {
                        filteredFiles.add(file);
                    }
                }
                callBack.listFilesFinished(filteredFiles);
            }
        }
    }

    @Override
    public void listFilesFailed(int errorCode) {
        // A failure leaves the caches untouched and refresh set, so the next listFiles call goes
        // to the network again.
        callBack.listFilesFailed(errorCode);
    }

    @Override
    public void listFilesStarted() {
        callBack.listFilesStarted();

    }

}
