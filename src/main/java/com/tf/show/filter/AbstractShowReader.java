/*
 * Base reader that holds the session and the parser listeners for its subclasses. read(RoBinary)
 * makes a new ShowDoc, registers it with the session, and then calls the subclass's read to fill
 * it, so each call yields a separate document.
 */
package com.tf.show.filter;

import java.util.ArrayList;
import java.util.List;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.event.ShowParserListener;

/**
 * The session and parser listeners a reader hands to its parser.
 */
public abstract class AbstractShowReader implements IShowReader {

	protected DocumentSession documentSession;

	/**
	 * Subclasses hand this list to their parser, so listeners must be added before read.
	 */
	protected final List<ShowParserListener> parserListeners = new ArrayList<ShowParserListener>(1);

	public AbstractShowReader(DocumentSession documentSession) {
		this.documentSession = documentSession;
	}

	/**
	 * Replaces the session that later reads register with and parse against.
	 */
	public void setSession(DocumentSession session) {
		this.documentSession = session;
	}

	public DocumentSession getDocumentSession() {
		return documentSession;
	}

	public void addParserListener(ShowParserListener l) {
		parserListeners.add(l);
	}

	/**
	 * Reads the data into the given document.
	 */
	public abstract void read(RoBinary in, ShowDoc doc) throws ShowFilterException;

	public ShowDoc read(RoBinary in) throws ShowFilterException {
		ShowDoc doc = new ShowDoc();
		// The document's session is found through its context, e.g. to keep sound data.
		DocumentContext.addContext(doc, documentSession);
		read(in, doc);
		return doc;
	}
}
