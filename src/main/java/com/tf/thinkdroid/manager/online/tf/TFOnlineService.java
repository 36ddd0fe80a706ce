/*
 * Ties the online service to an SmbLogin. createLogin builds the login and stores it in the
 * inherited field, and the download, login and upload controller factories cast that field, so
 * each controller gets whatever login was last stored. One Timer made in the constructor is handed
 * to every upload controller this service creates. getIFile maps a file URL back to a file object
 * by its last path segment.
 */
package com.tf.thinkdroid.manager.online.tf;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.smb.SmbLogin;
import com.tf.common.net.login.smb.SmbSignUtil;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.action.DownloadController;
import com.tf.thinkdroid.manager.action.LoginController;
import com.tf.thinkdroid.manager.action.UploadController;
import com.tf.thinkdroid.manager.action.tf.TFOnlineDownloadController;
import com.tf.thinkdroid.manager.action.tf.TFOnlineLoginController;
import com.tf.thinkdroid.manager.action.tf.TFOnlineUploadController;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.Timer;

public class TFOnlineService extends OnlineService {

    private Timer timer;

    public TFOnlineService() {
        super();
        // A java.util.Timer starts its own background thread at construction, so creating this
        // service starts that thread.
        timer = new Timer();
    }

    @Override
    protected DownloadController createDownloadController() {
        return new TFOnlineDownloadController((SmbLogin) login);
    }

    @Override
    public AbstractLogin createLogin() {
        // The host (login.example unless tf.login.host names another, e.g. with a port) is
        // published as the "tf.login.host" system property before the login is built.
        String host = SmbSignUtil.getLoginHost();
        System.setProperty("tf.login.host", host);
        login = new SmbLogin(host);
        return login;
    }

    @Override
    protected LoginController createLoginController() {
        return new TFOnlineLoginController((SmbLogin) login);
    }

    @Override
    protected UploadController createUploadController() {
        return new TFOnlineUploadController((SmbLogin) login, timer);
    }

    @Override
    protected IFile getIFile(String url) {
        // Takes the text after the last '/' as the id, so base/files/m/123 gives 123. A URL with
        // no '/' is used whole, because lastIndexOf returns -1.
        String id = url.substring(url.lastIndexOf("/") + 1);
        return TFOnlineFileSystemView.getFile(id);
    }

}
