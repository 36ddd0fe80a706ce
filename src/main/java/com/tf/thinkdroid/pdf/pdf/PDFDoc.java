/*
 * Opens a PDF from an open RandomAccessFile or a file name and wraps the whole file in a
 * FileStream. setup then checks the header, builds the XRef, checks encryption, and loads the
 * catalog and outline, in that order. Any Damaged, Encrypted or BadCatalog exception from setup
 * closes the document before it is rethrown. When guiData is a PDFObserver, it gets progress and
 * can cancel, in which case setup returns early and leaves catalog null. The accessors delegate to
 * catalog and xref.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.PDFObserver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class PDFDoc {
    private RandomAccessFile file;
    private String fileName;
    private Catalog catalog;
    private Outline outline;
    private XRef xref;
    private BaseStream str;
    Object guiData;
    private double pdfVersion;

    /**
     * The two strings go through setup to checkEncryption.
     */
    PDFDoc(RandomAccessFile rAF, String string1, String string2, Object obj)
            throws DamagedException,
            EncryptedException,
            BadCatalogException {
        file = rAF;
        guiData = obj;
        xref = null;
        catalog = null;
        outline = null;
        try {
            // The int cast bounds the stream length; if an IOException occurs, str is not
            // assigned.
            str = new FileStream(file, 0, false, (int) file.length(), null);
        } catch (IOException e) {
        }
        try {
            setup(string1, string2);
        } catch (DamagedException damagedexception) {
            close();
            throw damagedexception;
        } catch (EncryptedException encryptedexception) {
            close();
            throw encryptedexception;
        } catch (BadCatalogException badcatalogexception) {
            close();
            throw badcatalogexception;
        }
    }

    PDFDoc(String string, String string1, String string2, Object obj)
            throws OpenFileException,
            DamagedException,
            EncryptedException,
            BadCatalogException {
        guiData = obj;
        fileName = string;
        file = null;
        str = null;
        xref = null;
        catalog = null;
        outline = null;
        try {
            file = new RandomAccessFile(fileName, "r");
        } catch (FileNotFoundException filenotfoundexception) {
            // A missing or unreadable file is reported with its name before any stream is made.
            throw new OpenFileException("Couldn't open file '" + fileName
                    + "'");
        }
        try {
            str = new FileStream(file, 0, false, (int) file.length(), null);
        } catch (IOException ioexception) {
        }
        try {
            setup(string1, string2);
        } catch (DamagedException damagedexception) {
            close();
            throw damagedexception;
        } catch (EncryptedException encryptedexception) {
            close();
            throw encryptedexception;
        } catch (BadCatalogException badcatalogexception) {
            close();
            throw badcatalogexception;
        }
    }

    private void setup(String string, String string1)
            throws DamagedException, EncryptedException, BadCatalogException {
        // The stream is rewound so checkHeader scans from its first byte.
        str.reset();
        PDFObserver observer = null;
        if (guiData instanceof PDFObserver) {
            observer = (PDFObserver) guiData;
        }
        checkHeader();
        if (observer != null)
            observer.pdfUpdate(2, 10);
        // The XRef is built on the stream after checkHeader has moved its start to the header;
        // progress is reported as 10, 50, 85 and 100.
        xref = new XRef(str, observer);
        // Cancelling returns without an error, and catalog and outline stay null.
        if (observer != null && observer.pdfCancelled())
            return;
        if (!checkEncryption(string, string1))
            throw new EncryptedException();
        if (observer != null)
            observer.pdfUpdate(2, 50);
        try {
            catalog = new Catalog(xref);
        } catch (SyntaxException syntaxexception) {
            throw new BadCatalogException(syntaxexception.getMessage());
        }
        if (observer != null && observer.pdfCancelled())
            return;
        else {
            if (observer != null)
                observer.pdfUpdate(2, 85);
            outline = new Outline(catalog.getOutline(), xref);
            if (observer != null)
                observer.pdfUpdate(2, 100);
            // Page 1 must exist, and page 2 too when the catalog reports more than one page.
            if (catalog.getPage(1) == null) {
                PDFError.error(-1, "Couldn't find first page");
                throw new DamagedException();
            }
            if (catalog.getNumPages() > 1 && catalog.getPage(2) == null) {
                PDFError.error(-1, "Couldn't find second page");
                throw new DamagedException();
            } else {
                return;
            }
        }
    }

    boolean checkEncryption(String str, String userPassword) {
        // No /Encrypt dictionary means the file is read as unencrypted; a dictionary with no
        // handler returns false.
        Object o = xref.getTrailerDict().lookup("/Encrypt");
        if (o instanceof PDFDict) {
            SecurityHandler s = SecurityHandler.make(this, o);
            if (s != null) {
                if (s.isUnencrypted()) {
                    return true;
                }
                if (s.checkEncryption(str, userPassword)) {
                    // On success, the permission flags, file key, key length, version and
                    // algorithm are handed to xref.
                    xref.setEncryption(s.getPermissionFlags(), s
                                    .getOwnerPasswordOk(), s.getFileKey(),
                            s.getFileKeyLength(), s.getEncVersion(),
                            s.getEncAlgorithm());
                    return (true);
                }
            }
            return (false);
        }
        return true;
    }

    void checkHeader() {
        pdfVersion = 0.0;

        StringBuffer headerBuf = new StringBuffer(1024);
        int count = 0;
        int c;

        // At most the first 1024 bytes are searched for the header.
        for (count = 0; count < 1024; ++count) {

            if ((c = str.getChar()) == -1) {
                break;
            }
            headerBuf.append((char) c);
        }
        String headerStr = headerBuf.toString();

        int headerOffset = headerStr.indexOf("%PDF-");
        if (headerOffset < 0) {
            PDFError.error(-1,
                    "May not be a PDF file (continuing anyway)");
        } else {
            // The stream start moves by the header offset, e.g. by 3 when three bytes precede
            // "%PDF-".
            str.moveStart(headerOffset);

            int i;
            // The version text runs from after "%PDF-" to the first Lexer space or the end of the
            // buffer, so "%PDF-1.4\n" gives "1.4".
            for (i = headerOffset + 5; i < headerStr.length(); ++i) {
                if (Lexer.isSpace(headerStr.charAt(i))) {
                    break;
                }
            }
            try {
                pdfVersion = Double.parseDouble(headerStr.substring(
                        headerOffset + 5, i));
                // The small margin over 1.7 keeps 1.7 itself from warning; newer versions only log
                // and carry on.
                if (pdfVersion > 1.7001) {
                    PDFError.error(-1, "PDF version " +
                            headerStr.substring(headerOffset + 5, i) +
                            " -- supports version 1.7 (" +
                            "continuing anyway)");
                }
            } catch (NumberFormatException e) {
                PDFError.error(-1, "Weird PDF version string '"
                        + headerStr.substring(headerOffset + 5, i)
                        + " '(continuing anyway)");
            }
        }
    }

    void close() {
        str.close();
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
            }
        }
        // The object cache is cleared and xref dropped, so later calls that use xref need a
        // reopened document.
        if (xref != null) {
            xref.objCacheClear();
            xref = null;
        }
    }

    /**
     * Synchronized so only one page renders through this document at a time.
     */
    synchronized void displayPage(OutputDev gfx, int pageNum,
                                  int hDpi, int vDpi, int rotate,
                                  boolean useMediaBox, boolean crop,
                                  boolean printing) {
        catalog.getPage(pageNum).display(gfx, hDpi, vDpi,
                rotate, useMediaBox, crop, printing, catalog);
    }

    LinkDest findDest(String string) {
        return catalog.findDest(string);
    }

    int findPage(PDFRef pdfref) {
        return catalog.findPage(pdfref);
    }

    Catalog getCatalog() {
        return catalog;
    }

    Object getDocInfo() {
        return xref.getDocInfo();
    }

    Links getLinks(int pageNum) {
        return catalog.getPage(pageNum).getLinks(catalog);
    }

    int getNumPages() {
        return catalog.getNumPages();
    }

    Outline getOutline() {
        return outline;
    }

    int getPageCropHeight(int pageNum) {
        return catalog.getPage(pageNum).getCropHeight();
    }

    int getPageCropWidth(int pageNum) {
        return catalog.getPage(pageNum).getCropWidth();
    }

    int getPageRotate(int pageNum) {
        return catalog.getPage(pageNum).getRotate();
    }

    XRef getXRef() {
        return xref;
    }

    boolean okToCopy(boolean flag) {
        return xref.okToCopy(flag);
    }

    boolean okToPrint(boolean flag) {
        return xref.okToPrint(flag);
    }
}

/* vim:set et sw=4 sts=4: */
