package com.tf.spreadsheet.filter;


import com.tf.cvcalc.doc.filter.FileFilterContext;
import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.io.XFile;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.ABookInfo;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.doc.util.IDocumentFactory;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;

import java.io.IOException;
import java.util.Locale;

/**
 * Static helpers that open external workbooks, pick an import filter id from a file name, map
 * drawing ids to object ids and open OLE file systems.
 */
public class CVBaseFilterUtility {

    /**
     * creates a <code>CVBook</code> object by the specified external book info
     *
     * @param bmgr the book info holding the external reference
     * @param shtIdx the supporting book to load
     * @return the loaded book
     * @throws IOException
     */
    public static final CVBook getExternBook(ABookInfo bmgr, CVSupBook shtIdx) throws IOException {
        try {
            // The path is looked up by this supporting book's index in the owning book's
            // supporting book manager; the session is built from that file's URL.
            String fn = bmgr.getBook().getXTIUnparser().getFilePath(bmgr.getBook().getSupBookMgr().getIndexOf(shtIdx));
            DocumentSession documentSession = DocumentSession.create(new XFile(fn).toURL().toString());
            CVApplication application = CVApplication.getInstance();
            IImportFilterFactory importFactory = (IImportFilterFactory)application.getContextData("importFilterFactory");
            IDocumentFactory documentFactory = (IDocumentFactory)application.getContextData("documentFactory");
            CVBook exBook = (CVBook)documentFactory.createDocument();

            // The book is registered with DocumentContext before the filter is created, and
            // setFilePath below needs that registration.
            DocumentContext.addContext(exBook, documentSession);

            IFileFilter.IImportFilter importFilter = (IFileFilter.IImportFilter)importFactory.createFilter(getFilterIdByExtension(fn), documentSession, exBook);
            DocumentContext.getContext(exBook).setFilePath(fn);
            // The filter context must be set before doFilter, as the factory's usage steps
            // require.
            importFilter.setFileFilterContext(new FileFilterContext(new XFile(fn)));  // make exist a filter configuration object

            // If doFilter returns false, the empty book from the document factory is returned
            // rather than null.
            if (importFilter.doFilter()) {
                exBook = importFilter.getBook();
            }

            // This overload unregisters the book's context once filtering is done; the overload
            // below leaves it registered.
            DocumentContext.removeContext(exBook);

            return exBook;

        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * creates a <code>CVBook</code> object by the specified file's file path.
     *
     * @param fn the file path
     * @param documentSession the session of the document
     */
    public static final CVBook getExternBook(String fn, DocumentSession documentSession) throws IOException {
        try {
            CVApplication application = CVApplication.getInstance();
            IImportFilterFactory importFactory = (IImportFilterFactory)application.getContextData("importFilterFactory");
            IDocumentFactory documentFactory = (IDocumentFactory)application.getContextData("documentFactory");
            // The filter id depends only on the file name's ending, not on the file's contents.
            int filterId = getFilterIdByExtension(fn);
            CVBook exBook = (CVBook)documentFactory.createDocument();

            DocumentContext.addContext(exBook, documentSession);

            IFileFilter.IImportFilter importFilter = (IFileFilter.IImportFilter)importFactory.createFilter(filterId, documentSession, exBook);
            ABookInfo exBookInfo = new ABookInfo(importFilter.getBook());
            DocumentContext.getContext(exBook).setFilePath(fn);
            importFilter.setFileFilterContext(new FileFilterContext(new XFile(fn)));  // make exist a filter configuration object

            if (importFilter.doFilter()) {
                exBook = importFilter.getBook();
            }

            return exBook;

        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * return the filter id.
     * @param ext  file path.
     * @return filter id of the specific file path.
     */
    public static int getFilterIdByExtension(final String ext) {
        // The parameter is a whole path, not a bare extension. A null path or one that matches no
        // check, including ".xls", keeps 201. Matching is case-insensitive, so "Data.CSV" gives
        // 211.
        int nDocumentType = 201;

        if (isFileCSV(ext)) {
            nDocumentType = 211;
        } else if (isFileTXT(ext)) {
            nDocumentType = 212;
        } else if (isFileXML(ext)) {
            nDocumentType = 213;
        } else if (isFileHTML(ext)) {
            nDocumentType = 214;
        } else if (isFileXLSX(ext)) {
            nDocumentType = 202;
        } else if (isFileNXL(ext)) {
            nDocumentType = 204;
        } else if (isFileCELL(ext)) {
            nDocumentType = 205;
        }

        return nDocumentType;
    }

    /**
     * compares the string argument with the extension ".xml".
     *
     * @param s        the <code>String</code> to compare to the extension ".xml".
     * @return        <code>true</code> if this <code>String</code> object is equal to the extension ".xml"; <code>false</code> otherwise.
     */
    public static boolean isFileXML(String s) {
        boolean isXML = false;
        if(s != null) {
            // Locale.US keeps lowercasing from depending on the default locale; under Turkish
            // rules "I" would not lower to "i".
            isXML = s.toLowerCase(Locale.US).endsWith(".xml");
        }
        return isXML;
    }

    public static boolean isFileHTTP(String s) {
        boolean isHTTP = false;
        if(s != null) {
            isHTTP = s.toLowerCase(Locale.US).startsWith("http://");
        }
        return isHTTP;
    }

    public static boolean isFileHTML(String s) {
        boolean isHTML = false;
        if (s != null) {
            // Both ".htm" and ".html" endings count as HTML.
            isHTML = s.toLowerCase(Locale.US).endsWith(".htm") || s.toLowerCase(Locale.US).endsWith(".html");
        }
        return isHTML;
    }

    /**
     * compares the string argument with the extension ".xlsx".
     *
     * @param s       the <code>String</code> to compare to the extension ".xlsx".
     * @return        <code>true</code> if this <code>String</code> object is equal to the extension ".xlsx"; <code>false</code> otherwise.
     */
    public static boolean isFileXLSX(String s) {
        boolean isXLSX = false;
        if(s != null) {
            isXLSX = s.toLowerCase(Locale.US).endsWith(".xlsx");
        }

        return isXLSX;
    }

    /**
     * compares the string argument with the extension ".nxl".
     *
     * @param s        the <code>String</code> to compare to the extension ".nxl".
     * @return        <code>true</code> if this <code>String</code> object is equal to the extension ".nxl"; <code>false</code> otherwise.
     */
    public static boolean isFileNXL(String s) {
        boolean isNXL = false;
        if(s != null) {
            isNXL = s.toLowerCase(Locale.US).endsWith(".nxl");
        }

        return isNXL;
    }

    /**
     * compares the string argument with the extension ".cell".
     *
     * @param s        the <code>String</code> to compare to the extension ".cell".
     * @return        <code>true</code> if this <code>String</code> object is equal to the extension ".cell"; <code>false</code> otherwise.
     */
    public static boolean isFileCELL(String s) {
        boolean isCELL = false;
        if(s != null) {
            isCELL = s.toLowerCase(Locale.US).endsWith(".cell");
        }

        return isCELL;
    }

    /**
     * compares the string argument with the extension ".csv".
     *
     * @param s        the <code>String</code> to compare to the extension ".csv".
     * @return        <code>true</code> if this <code>String</code> object is equal to the extension ".csv"; <code>false</code> otherwise.
     */
    public static boolean isFileCSV(String s) {
        boolean isCSV = false;
        if(s != null) {
            isCSV = s.toLowerCase(Locale.US).endsWith(".csv");
        }

        return isCSV;
    }

    /**
     * compares the string argument with the extension ".txt".
     *
     * @param s        the <code>String</code> to compare to the extension ".txt".
     * @return        <code>true</code> if this <code>String</code> object is equal to the extension ".txt"; <code>false</code> otherwise.
     */
    public static boolean isFileTXT(String s) {
        boolean isTXT = false;
        if(s != null) {
            isTXT = s.toLowerCase(Locale.US).endsWith(".txt");
        }

        return isTXT;
    }


    /*
     * Uses the stored object id if present, otherwise derives it from the shape id.
     */
    public static int getObjectID(IDrawingGroupContainer drawGroupAnchor, IShape shape){
        // A stored object id takes precedence over the shape id, and it must be an Integer or the
        // cast throws ClassCastException.
        Integer iObjelctID = (Integer)shape.get(IShapeKeys.KEY_OBJ_ID);

        if(null != iObjelctID) {
            return iObjelctID.intValue();
        }

        return getObjectID(drawGroupAnchor, (int)shape.getShapeID());
    }

    public static int getObjectID(IDrawingGroupContainer drawGroupAnchor,int nDrawingID){
        DrawingIDMap idMap = drawGroupAnchor.getDrawingIDMap();
        // Drawing ids come in clusters of 1024. The object id keeps the offset within the cluster
        // and replaces the cluster number with the count of lower-numbered clusters in the same
        // group. For example, id 3075 is cluster 3, offset 3; with clusters {1, 3} the count is 1,
        // giving 1027.
        int nClusterID = nDrawingID / 1024;
        int[] nClusters = idMap.getClusterNumbers(idMap.get(nClusterID));
        int nCount = 0;

        for (int i = 0; i < nClusters.length; i++) {
            if (nClusters[i] < nClusterID ) {
                nCount ++;
            }
        }

        return (nCount * 1024)  + (nDrawingID % 1024) ;
    }

    /**
     * Creates an OLEFileSystem with the specified data.
     * @param bytes the file data
     * @param documentSession the session of the document
     * @return the opened file system
     */
    public static final OleFileSystem createOleFileSystem(RoBinary bytes, DocumentSession documentSession) {
        OleFileSystemFactory factory = OleFileSystemFactory.getShared();
        OleFileSystem oleFS = null;

        try {
            oleFS = factory.openFileSystem(bytes, documentSession);
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers need not declare it.
            throw new RuntimeException(e);
        }

        return oleFS;
    }
}
