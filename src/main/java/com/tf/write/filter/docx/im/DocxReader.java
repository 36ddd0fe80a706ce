/*
 * Imports a .docx package into a Document: readContent decrypts a password-protected package
 * first, opens it as a zip, reads it into the WordprocessingML 2003 model with DocxHandler, and
 * feeds that model's XML to DocumentReader. The drawing group container from DocxHandler is kept
 * on both the reader and the document. An optional load listener hears loaded elements and, after
 * a successful read, the end of loading. Failures surface as ImportException with a numeric code.
 */
package com.tf.write.filter.docx.im;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.common.filter.crypto.OpenXMLDecryptHandler;
import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.io.CachedZipFile;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.IDocPassword;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.ImportException;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.UCS;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.DocumentReader;
import com.tf.write.model.Story;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Hashtable;

public class DocxReader implements Fragile, IFastLoadingImporter, IWriteImporter {
	/** UCS */
	private UCS ucs;

	/** encrypted? */
	private boolean isEncrypted = false;
	
	/**
	 * Supplies the URI used for password prompts and for reopening the file, and is passed to each
	 * reading step.
	 */
	private DocumentSession documentSession;
	
	private IDrawingGroupContainer dggContainer;
	private IFastDocumentLoadListener iFastLoadingListener;

	public DocxReader(DocumentSession documentSession) {
		this.documentSession = documentSession;
	}
	
	
	@Override
	public boolean isDirectConversion() {
		return true;
	}

	@Override
	public void readContent(RoBinary binary, Document document, IDocPassword iDocPassword) throws ImportException {
		String uri = documentSession.getUri();
		RoBinary inBinary = binary;
		// Stored so isEncrypted() can report it after the read.
		isEncrypted = OpenXMLDecryptHandler.isEncrypted(binary, documentSession);

		if (isEncrypted) {
			OpenXMLDecryptHandler decryptHandler = new OpenXMLDecryptHandler(binary, documentSession);
			String password = iDocPassword.getPassword(uri, false);

			// A null password ends the import with code 3, a failed verify with code 4, and a
			// decrypt returning null with code 5.
			if (password == null) {// cancel
				throw new ImportException(3);
			} else if (!decryptHandler.verify(password)) {
				throw new ImportException(4);
			} else {
				inBinary = decryptHandler.decrypt();
			}
			
			if (inBinary == null) {
				throw new ImportException(5);
			} else {
				// keep the password in the document context
				DocumentContext.getContext(document).setPassword(password);
				// The encrypted source is released once plaintext exists; inBinary itself is
				// disposed in the finally below.
				binary.dispose();
			}
		}
        
		CachedZipFile docx = null;
		try {
			docx = CachedZipFile.create(inBinary, documentSession);
		} catch (IOException ioe) {
			TFLog.error(TFLog.Category.WRITE, ioe.getMessage(), ioe);
			// An unreadable zip is reported as code 5 after decryption and code 2 otherwise.
			if (isEncrypted) {
				throw new ImportException(5);
			} else {
				throw new ImportException(2);
			}
		} finally {
	        // Runs on success and failure alike; for unencrypted input inBinary is the caller's
	        // binary, so it is disposed here.
	        inBinary.dispose();
		}
		
		DocxHandler handler = new DocxHandler(docx, documentSession);
		W_wordDocument wordDocument = handler.read(documentSession);
		
		// Kept so getDrawingGroupContainer can return it after the read.
		this.dggContainer = handler.getDrawingGroupContainer();
		document.setDrawingGroupContainer(dggContainer);
		
		// The package was read into the WordprocessingML 2003 model; its XML goes through
		// DocumentReader, as a .xml file does, with the shapes already in the drawing container.
		try {
			ByteArrayOutputStream xml = new ByteArrayOutputStream();
			SimpleXmlSerializer serializer = new SimpleXmlSerializer(xml);
			wordDocument.exportXML(serializer);
			// Flushes buffered serializer output into xml before its bytes are copied.
			serializer.flush();
			DocumentReader.newReader(document, documentSession, new ByteArrayInputStream(xml.toByteArray()), true, false)
					.read();
		} catch (IOException e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
			throw new ImportException(2);
		} catch (InvalidFormatException e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
			throw new ImportException(2);
		} catch (ParseException e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
			throw new ImportException(2);
		}
		
		// Only reached when no exception was thrown, so the listener hears end only after a
		// complete read.
		close();
	}


	@Override
	public void readContent(InputStream in, Document document, IDocPassword iDocPassword) throws ImportException {
		// The stream argument is never read; the file at the session URI is opened instead.
		readContent(RoBinary.createFileRoBinary(new File(documentSession.getUri())), document, iDocPassword);
	}


	@Override
	public InputStream getXmlSource() throws IOException, InvalidFormatException {
		throw new UnsupportedOperationException();
	}


	@Override
	public Hashtable<?, ?> getDataTable() {
		return null;
	}


	@Override
	public IDrawingGroupContainer getDrawingGroupContainer() {
		return dggContainer;
	}

	/**
	 * set UCS.
	 * @param ucs UCS
	 */
	public void setUCS(UCS ucs) {
		this.ucs = ucs;
	}
	
	/**
	 * Returns the set UCS
	 * @return the UCS
	 */
	public UCS getUCS() {
		return this.ucs;
	}
	
	@Override
	public void setPasteMode(boolean pasteMode) {
	}

	
	@Override
	public void closeImporter() {
	}


	@Override
	public boolean isPasteMode() {
		return false;
	}
	
	@Override
	public DocumentSession getDocumentSession() {
		return documentSession;
	}

	public boolean isEncrypted() {
		return isEncrypted;
	}

	@Override
	public void addIFastLoadingListener(IFastDocumentLoadListener listener) {
		// Only one listener is kept; a later call replaces the earlier one.
		this.iFastLoadingListener = listener;
	}
	
	/**
	 * Does nothing when no listener has been added.
	 */
	public void fireLoadedElement(Story.Element element) {
		if (iFastLoadingListener != null) {
			iFastLoadingListener.loadedElement(element);
		}
	}
	
	private void close() {
		if (iFastLoadingListener != null) {
			iFastLoadingListener.end();
		}
	}
}
