/*
 * Adapts the shared online file actions to Google Docs, where only open, download, delete and
 * properties are offered. Factories for copy, move, new folder and rename return null. The context
 * menu adds items for files only, with ids 9, 7, 1, 5 and 6, before handing the menu to the
 * superclass. Deletions and not-found errors also drop the file from GoogleFileSystemView's static
 * listing cache, so later cached listings stay in step with the server. Opening hands the entry's
 * link to an outside viewer, and properties travel as intent extras to a separate activity.
 */
package com.tf.thinkdroid.manager.online.google;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.FileItem;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.action.CopyController;
import com.tf.thinkdroid.manager.action.DeleteController;
import com.tf.thinkdroid.manager.action.MoveController;
import com.tf.thinkdroid.manager.action.NewFolderController;
import com.tf.thinkdroid.manager.action.RenameController;
import com.tf.thinkdroid.manager.action.TransferEvent;
import com.tf.thinkdroid.manager.action.google.GoogleDeleteController;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.OnlineFileActionAdapter;
import com.tf.thinkdroid.manager.online.OnlineFileListItem;
import com.tf.thinkdroid.sg.R;

import java.util.Date;

public class GoogleFileActionAdapter extends OnlineFileActionAdapter {

    class GoogleDeleteListener extends OnlineDeleteListener {
        @Override
        public void deleteFinished(FileItem item) {
            super.deleteFinished(item);
            ((GoogleFileSystemView) listView.fsv).removeCacheFile(item.file);
        }
    }

    class GoogleDownloadListener extends OnlineDownloadListener {
        /**
         * An empty body ignores progress events; other download callbacks keep the inherited
         * behaviour.
         */
        @Override
        public void downloading(TransferEvent arg0) {
            // not to show download status
        }
    }

    public GoogleFileActionAdapter(Activity activity, MessageHandler msgHandler,
            OnlineService onlineService) {
        super(activity, msgHandler, onlineService);
    }

    @Override
    protected CopyController createCopyController() {
        // Returns null: no copy controller is provided, and the same holds for move, new folder
        // and rename below.
        return null;
    }

    @Override
    protected CopyController.CopyListener createCopyListener() {
        return null;
    }

    @Override
    protected DeleteController createDeleteController() {
        // The cast needs the constructor's service to be a GoogleOnlineService; its DocsService is
        // set only once createLogin has run.
        GoogleOnlineService serv = (GoogleOnlineService) onlineService;
        return new GoogleDeleteController(serv.getDocsService());
    }

    @Override
    protected DeleteController.DeleteListener createDeleteListener() {
        return new GoogleDeleteListener();
    }

    @Override
    protected OnlineDownloadListener createDownloadListener() {
        return new GoogleDownloadListener();
    }

    @Override
    protected MoveController createMoveController() {
        return null;
    }

    @Override
    protected MoveController.MoveListener createMoveListener() {
        return null;
    }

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
    protected void errorNotFound(FileItem cacheFile) {
        // A file reported as not found is also removed from the listing cache.
        super.errorNotFound(cacheFile);
        ((GoogleFileSystemView) listView.fsv).removeCacheFile(cacheFile.file);
    }

    @Override
    protected IFile getIFile(String filePath) {
        // No path lookup is offered; every path gives null.
        return null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        listView.setContextMenu(menu);
        AdapterView.AdapterContextMenuInfo acm = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = acm.position;
        OnlineFileListItem item = (OnlineFileListItem) listView.getItem(position);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // A null parent means the XML root's layout params are not applied to the header.
        View dummyHeader = inflater.inflate(R.layout.headerview, null);

        ImageView headerIcon = (ImageView) dummyHeader.findViewById(R.id.header_image);
        // A new drawable from the constant state gives the header its own instance, so changing
        // its bounds or state leaves the list row's icon alone.
        Drawable d = item.icon.getConstantState().newDrawable();
        headerIcon.setImageDrawable(d);
        TextView headerTextView = (TextView) dummyHeader.findViewById(R.id.header_text);
        headerTextView.setText(item.name);
        menu.setHeaderView(dummyHeader);

        IFile file = item.file;
        // Directories get no items here, only the header and whatever the superclass adds.
        if (!file.isDirectory()) {

            if (!FileUtils.getExtension(file.getName()).equalsIgnoreCase("pdf")) {
                // no open item for pdf files
                menu.add(0, 9, 0, R.string.menu_open);
            }

            // A file being downloaded shows cancel (id 7) in place of download (id 1), never both.
            if (item.isDownloading) {
                menu.add(0, 7, 0, R.string.menu_download_cancel);
            } else {
                menu.add(0, 1, 0, R.string.menu_download);
            }

            menu.add(0, 5, 0, R.string.menu_delete);
            menu.add(0, 6, 0, R.string.menu_properties);
        }

        // dummyHeader is passed in place of the clicked view.
        super.onCreateContextMenu(menu, dummyHeader, menuInfo);
    }

    @Override
    public void openFile(FileListItem item, String publisher) {
        // item.file must be a GoogleFile, or the cast fails.
        GoogleFile gfile = (GoogleFile) item.file;

        String link = gfile.getLink();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The entry's link is handed to a chooser, so opening needs no local download.
        intent.setData(Uri.parse(link));

        Intent chooser = Intent.createChooser(intent, activity.getString(R.string.menu_open));
        activity.startActivity(chooser);
    }

    @Override
    public void showProperties(FileListItem item) {
        Log.i(activity.getPackageName(), "showProperties : " + item.file.getPath());

        IFile file = item.file;
        GoogleFile gfile = (GoogleFile) file;
        Intent intent = new Intent();
        // Any activity handling this action may receive the properties; the chooser lets the user
        // pick when several do.
        intent.setAction("com.tf.intent.action.VIEW_PROPERTIES");

        String authors = gfile.getAuthor();

        String fileName = file.getName();
        intent.putExtra("filename", fileName);
        intent.putExtra("authors", authors);

        long millis = gfile.getLastModified();
        // A timestamp of 0 or less leaves out the lastmodified extra entirely.
        if (millis > 0) {
            String updated = ManagerUtils.formatDateAndTime(activity, new Date(millis));
            intent.putExtra("lastmodified", updated);
        }
        activity.startActivity(Intent.createChooser(intent,
                activity.getString(R.string.fileproperties)));
    }
}
