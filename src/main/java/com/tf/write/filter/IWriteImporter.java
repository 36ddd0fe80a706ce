/*
 * Contract for an importer that fills a Document from either an InputStream or a RoBinary, given a
 * password provider, and then exposes its document session, a paste-mode flag, its drawing group
 * container, a data table and an XML source.
 */
package com.tf.write.filter;

import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.model.Document;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public interface IWriteImporter {
    public void readContent(InputStream data, Document document, IDocPassword passwordProvider) throws ImportException;
    public void readContent(RoBinary data, Document document, IDocPassword passwordProvider) throws ImportException;
    
    public void closeImporter();
    public DocumentSession getDocumentSession();
    public boolean isDirectConversion();
	public void setPasteMode(boolean pasteMode);
	public boolean isPasteMode();
    public IDrawingGroupContainer getDrawingGroupContainer();

    public Hashtable<?, ?> getDataTable();
    
    public InputStream getXmlSource() throws IOException, InvalidFormatException;
}
