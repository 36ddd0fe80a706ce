/*
 * Provides the Google Docs controllers and the static tables other Google classes read.
 * docTypeToExtMap turns a resource-id type prefix into a file extension; exportUrlMap and
 * openUrlMap hold per-type service addresses for document, presentation and spreadsheet.
 * createLogin builds the DocsService, the SpreadsheetService and the GoogleLogin that shares them,
 * so it must run before getDocsService or the login and download controllers are used, since until
 * then those fields are null. Upload controllers and path lookups come back as null.
 */
package com.tf.thinkdroid.manager.online.google;

import com.tf.common.net.login.AbstractLogin;
import com.tf.gdata.client.docs.DocsService;
import com.tf.gdata.client.spreadsheet.SpreadsheetService;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.action.DownloadController;
import com.tf.thinkdroid.manager.action.LoginController;
import com.tf.thinkdroid.manager.action.UploadController;
import com.tf.thinkdroid.manager.action.google.GoogleDownloadController;
import com.tf.thinkdroid.manager.action.google.GoogleLoginController;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.HashMap;

public class GoogleOnlineService extends OnlineService {

    /**
     * Keys are resource-id prefixes; GoogleFile handles pdf on its own branch, but the map still
     * lists it.
     */
    public static HashMap<String, String> docTypeToExtMap = new HashMap<String, String>();
    public static HashMap<String, String> exportUrlMap = new HashMap<String, String>();
    public static HashMap<String, String> openUrlMap = new HashMap<String, String>();

    static {
        docTypeToExtMap.put("document", "doc");
        docTypeToExtMap.put("presentation", "ppt");
        docTypeToExtMap.put("spreadsheet", "xls");
        docTypeToExtMap.put("pdf", "pdf");
    }

    public static String docListFeedUrl = "https://docs.google.com/feeds/documents/private/full";

    static {
        // There is no pdf entry; only the three document types have an export address.
        exportUrlMap.put("document",
                "https://docs.google.com/feeds/download/documents/Export");
        exportUrlMap.put("presentation",
                "https://docs.google.com/feeds/download/presentations/Export");
        exportUrlMap.put("spreadsheet",
                "https://spreadsheets.google.com/feeds/download/spreadsheets/Export");

    }

    static {
        openUrlMap.put("document", "https://docs.google.com/Doc?docid");
        openUrlMap.put("presentation", "https://docs.google.com/present/edit?id");
        openUrlMap.put("spreadsheet", "https://spreadsheets.google.com/ccc?key");
    }

    private DocsService docsService;

    private GoogleLogin login;

    private SpreadsheetService spreadsheetService;

    @Override
    protected DownloadController createDownloadController() {
        return new GoogleDownloadController(docsService, spreadsheetService);
    }

    @Override
    public AbstractLogin createLogin() {
        // Each call replaces both services and the login, so controllers created earlier keep the
        // old instances.
        docsService = new DocsService("GDocsDownloader");
        spreadsheetService = new SpreadsheetService("GDocsDownloader");
        this.login = new GoogleLogin(docsService, spreadsheetService);
        return this.login;
    }

    @Override
    protected LoginController createLoginController() {
        // Uses the login from createLogin; called before it, the controller gets null.
        return new GoogleLoginController(this.login);
    }

    @Override
    protected UploadController createUploadController() {
        // Returns null: no upload controller is provided.
        return null;
    }

    public DocsService getDocsService() {
        return this.docsService;
    }

    @Override
    protected IFile getIFile(String path) {
        return null;
    }
}
