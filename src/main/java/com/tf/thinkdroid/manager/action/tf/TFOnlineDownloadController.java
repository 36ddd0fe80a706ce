/*
 * Supplies the online-service parts of a download whose transfer loop lives in DownloadController.
 * getInputStream opens the file's data stream and getListFiles lists a folder's children, both
 * using the login's session info. run fires a prepared event and validates the source path before
 * handing over to super.run. A failed check fires a failed event and stops.
 */
package com.tf.thinkdroid.manager.action.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.DownloadController;
import com.tf.thinkdroid.manager.action.TransferEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.tf.TFOnlineFile;
import com.tf.thinkdroid.manager.online.tf.TFOnlineRequestUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class TFOnlineDownloadController extends DownloadController {
    private SmbLogin login;

    public TFOnlineDownloadController(SmbLogin login) {
        setName("TFOnline Download");

        this.login = login;
    }

    @Override
    protected InputStream getInputStream(IFile src) throws OnlineException {
        String path = src.getPath();
        return TFOnlineRequestUtil.requestData(path, login.loginInfo);
    }

    @Override
    protected ArrayList<IFile> getListFiles(IFile src) {
        ArrayList<IFile> listFiles = null;
        try {
            listFiles = TFOnlineRequestUtil.requestFileList((TFOnlineFile) src, login.loginInfo);
        } catch (OnlineException e) {
            e.printStackTrace();
        }
        // When listing throws, the error is printed and null is returned, so the caller receives
        // null instead of an exception.
        return listFiles;
    }

    @Override
    public void run() {
        fireDownloadPrepared(new TransferEvent(item));
        IFile src = item.file;
        // Source Check File
        String url = src.getPath();
        try {
            TFOnlineRequestUtil.checkValidFile(url, login.loginInfo);
        } catch (OnlineException e) {
            fireDownloadFailed(new TransferEvent(item), e.errorCode);
            return;
        }
        super.run();
    }
}
