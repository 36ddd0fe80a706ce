/*
 * Serves a WordprocessingML 2003 file through getXmlSource only. Both readContent forms throw
 * UnsupportedOperationException, and the rest of the importer interface answers with fixed
 * defaults: false, null or no-ops.
 */
package com.tf.write.filter;

import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.model.Document;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Imports WordprocessingML 2003 (.xml): the file already is the XML that DocumentReader reads, so
 * the importer hands out the session's document as its XML source.
 */
public class WordMLReader implements IWriteImporter {

    private DocumentSession session;

    public WordMLReader(DocumentSession session) {
        this.session = session;
    }

    public void readContent(InputStream data, Document document, IDocPassword passwordProvider) throws ImportException {
        // The exception is unchecked, so it passes through the declared ImportException.
        throw new UnsupportedOperationException();
    }

    public void readContent(RoBinary data, Document document, IDocPassword passwordProvider) throws ImportException {
        throw new UnsupportedOperationException();
    }

    /**
     * No stream is held between calls, so there is nothing to close.
     */
    public void closeImporter() {
    }

    public DocumentSession getDocumentSession() {
        return session;
    }

    public boolean isDirectConversion() {
        return false;
    }

    public void setPasteMode(boolean pasteMode) {
    }

    public boolean isPasteMode() {
        return false;
    }

    /**
     * Callers get null here and from getDataTable, so they must cope without a drawing container
     * or a data table.
     */
    public IDrawingGroupContainer getDrawingGroupContainer() {
        return null;
    }

    public Hashtable<?, ?> getDataTable() {
        return null;
    }

    public InputStream getXmlSource() throws IOException, InvalidFormatException {
        // Each call asks the session's binary for a stream; the stream is neither kept nor closed
        // here.
        return session.getBinary().createInputStream();
    }
}
