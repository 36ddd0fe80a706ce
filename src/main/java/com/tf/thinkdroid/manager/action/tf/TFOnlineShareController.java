/*
 * Shares one online file with a list of email addresses on a thread of its own, outside the
 * controller classes, so it keeps its own listener list and fire methods. Callers set the item,
 * email list and message through the setters before starting the thread, and run casts the item's
 * file to TFOnlineFile. run validates the source path and posts the share, with the file's id, to
 * the login domain's sync URL plus "/api/share". A true result marks the file shared and fires
 * finished, a false result fires failed with 0, and a request error fires failed with its code.
 */
package com.tf.thinkdroid.manager.action.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.common.net.login.smb.SmbSessionInfo;
import com.tf.thinkdroid.manager.FileItem;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.tf.TFOnlineFile;
import com.tf.thinkdroid.manager.online.tf.TFOnlineRequestUtil;

import java.util.ArrayList;
import java.util.Vector;

public class TFOnlineShareController extends Thread {

    public interface ShareListener {

        public void shareFailed(FileItem item, int errorCode);

        public void shareFinished(FileItem item);

        public void shareStarted(FileItem item);
    }

    /**
     * Listeners are called in the order they were added, on this worker thread, since every fire
     * method is reached from run.
     */
    protected Vector<ShareListener> listeners = new Vector<ShareListener>();

    private FileItem item;

    private ArrayList<String> emailList;

    private String message;

    private SmbLogin login;
    
    public TFOnlineShareController(SmbLogin login) {
        setName("TFOnine Share File");
        
        this.login = login;
    }

    public void addShareListener(ShareListener listener) {
        listeners.add(listener);
    }

    public void fireShareFailed(FileItem item, int errorCode) {
        for (ShareListener listener : listeners) {
            listener.shareFailed(item, errorCode);
        }
    }

    public void fireShareFinished(FileItem item) {
        for (ShareListener listener : listeners) {
            listener.shareFinished(item);
        }
    }

    public void fireShareStarted(FileItem item) {
        for (ShareListener listener : listeners) {
            listener.shareStarted(item);
        }
    }

    @Override
    public void run() {
        fireShareStarted(item);

        SmbSessionInfo manageInfo = login.getLoginInfo();
        String baseUrl = manageInfo.getLoginDomain().getSyncURL();
        baseUrl += "/api/share";

        IFile src = this.item.file;
        TFOnlineFile tfSrc = (TFOnlineFile) src;
        String targetID = tfSrc.getId();

        boolean result = false;
        try {
            TFOnlineRequestUtil.checkValidFile(src.getPath(), manageInfo);
            result = TFOnlineRequestUtil.requestShare(baseUrl, targetID, this.emailList, this.message, manageInfo);
        } catch (OnlineException e) {
            e.printStackTrace();
            fireShareFailed(this.item, e.errorCode);
            return;
        }

        if (result) {
            // The shared flag is set before listeners hear of success, so a listener reading the
            // file already sees it marked.
            tfSrc.setShared(true);
            fireShareFinished(this.item);
        } else {
            fireShareFailed(this.item, 0);
        }
    }

    public void setEmailList(ArrayList<String> emailList) {
        this.emailList = emailList;
    }

    public void setFileItem(FileItem item) {
        this.item = item;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
