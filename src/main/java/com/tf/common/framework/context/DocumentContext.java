package com.tf.common.framework.context;

import com.tf.common.api.IDocument;
import com.seltatec.io.DocumentSession;

import java.util.HashMap;

/**
 * The Document context object.
 * 
 */
public class DocumentContext extends Context {

	/**
	 * The container of all document context.
	 */
	private static HashMap<IDocument, DocumentContext> documentContextMap = new HashMap<IDocument, DocumentContext>();
	
	/**
	 * This method is return DocumentContext instance.
	 * 
	 * @param doc The document object of Writer, Calc, Show.
	 * @param session The session of document.
	 * @return DocumentContext instance.
	 */
	public static DocumentContext addContext(IDocument doc, DocumentSession session) {
		// Each document may have only one context. A second add throws before the session is
		// checked or begun. Keys are the document objects, so lookup relies on their equals and
		// hashCode.
		DocumentContext context = documentContextMap.get(doc);
		if (context != null) {
			throw new IllegalStateException("already created a document context. Office type = " + doc.getType());
		}
		
		if (session == null) {
			throw new IllegalStateException("The session argument can't use a null.");
		}
		
		// The session is stored and begun before the context is put in the map, so if begin
		// throws, no context is registered.
		context = new DocumentContext();
		context.setDocumentSession(session);
		session.begin();
		documentContextMap.put(doc, context );
		
		return context;
	}

	/**
	 * This method is remove the DocumentContext instance indicate this document.
	 * 
	 * @param doc The document of removing context's document.
	 */
	public static void removeContext(IDocument doc) {
		//close session.
		DocumentSession ds = DocumentContext.getDocumentSessionFrom(doc);
		// The session must be ended before the map entry is removed, because
		// getDocumentSessionFrom finds it through the map. For an unregistered document this
		// method does nothing.
		if (ds != null) {
			ds.end();
			
		}
		
		//remove context.
		documentContextMap.remove(doc);
	}

	/**
	 * This method is return context of pointed document.
	 */
	public static DocumentContext getContext(IDocument doc) {
		// Returns null when addContext was never called for this document or the context was
		// removed.
		return documentContextMap.get(doc);
	}

	/**
	 * Sets the set of unsupported data of the document.
	 * 
	 * @param data the unsupported data set.
	 */
	public void setUnSupportedData(UnSupportedDataSet data) {
		putProperty("USD", new ContextData(data));
	}
	
	/**
	 * Is document a new file?
	 * 
	 * @return a new file is 'true'.
	 */
	public boolean isNewFile() {
		// Returns false until setNewFile has been called.
		return getBooleanProperty("newFile");
	}

	/**
	 * Set Whether a new file or not.
	 * 
	 * @param newFile
	 *            a new file is 'true'
	 */
	public void setNewFile(boolean newFile) {
		// The boolean is stored autoboxed as a Boolean, which is what getBooleanProperty reads
		// back.
		putProperty("newFile", new ContextData(newFile));
	}

	/**
	 * This method is return file path of document,,
	 * 
	 * @return The file path.
	 */
	public String getFilePath() {
		return getStringProperty("filePath");
	}

	/**
	 * This method sets the file path of document.
	 */
	public void setFilePath(String filePath) {
		putProperty("filePath", new ContextData(filePath));
	}

	/**
	 * This method is return the name of document.
	 * 
	 * @return The name of document.
	 */
	public String getDocumentName() {
		return getStringProperty("documentName");
	}

	/**
	 * This method is set the name of document.
	 */
	public void setDocumentName(String documentName) {
		putProperty("documentName", new ContextData(documentName));
	}

	/**
	 * This method is document's modify state is 'true'.
	 * 
	 * @return if is modify state true.
	 */
	public boolean isModified() {
		return getBooleanProperty("modified");
	}

	/**
	 * This method set the state of modify.
	 * 
	 * @param modified the state of modify.
	 */
	public void setModified(boolean modified) {
		putProperty("modified", new ContextData(modified));
	}
	
	/**
	 * Set the read only state of the document.
	 * 
	 * @param readOnly read only state
	 */
	public void setReadOnly(boolean readOnly) {
		putProperty("readOnly", new ContextData(readOnly));
	}
	
	/**
	 * Set import filter's type.
	 */
	public void setFilterType(int type) {
		// The type is stored as an Integer, so reading it through getStringProperty would throw
		// ClassCastException.
		putProperty("importFilter", new ContextData( type ));
	}
	
	/**                         	 
	 * This method is return DocumentSession object of document.
	 * 
	 * @return DocumentSession object of document.
	 */
	public DocumentSession getDocumentSession() {
		DocumentSession session = null;
	
		ContextData cd = getProperty("documentSession");
		
		if (cd != null) {
			Object obj = cd.getValue();
			
			// The instanceof test also rejects a null value, so a missing entry or a value of
			// another type gives null.
			if (obj instanceof DocumentSession) {
				session = (DocumentSession) obj;
			}
		}
		
		return session;
	}
	
	/**
	 * This method is set DocumentSession object of document.
	 * 
	 * @param session DocumentSession object of document.
	 */
	public void setDocumentSession(DocumentSession session) {
		// Storing a new session does not begin it or end the old one. Only addContext begins a
		// session, and only removeContext ends one.
		putProperty("documentSession", new ContextData(session));		
	}

	/**
	 * This method is return DocumentSession object of document, indicate document object.
	 * 
	 * @param doc The document object of document.
	 * @return DocumentSession object of document.
	 */
	public static DocumentSession getDocumentSessionFrom(IDocument doc) {
		DocumentContext documentContext = getContext(doc);
		// Returns null for a document that has no registered context.
		return (documentContext != null) ? documentContext.getDocumentSession() : null;
	}
	
	/**
	 * This method set the password of file.
	 * 
	 * @param password File password.
	 */
	public void setPassword(String password) {
		putProperty("password", new ContextData(password));
	}
	
	/**
	 * This method return the password of file.
	 * 
	 * @return File password.
	 */
	public String getPassword() {
		return getStringProperty("password");
	}
}
