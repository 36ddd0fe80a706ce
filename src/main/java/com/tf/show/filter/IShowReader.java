/*
 * Declares a reader that takes its session and parser listeners before read turns the input into a
 * ShowDoc or fails with ShowFilterException.
 */
package com.tf.show.filter;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.event.ShowParserListener;

/**
 * Reads a presentation file into a ShowDoc; ShowReaderFactory makes one by the file's format.
 */
public interface IShowReader {

	void setSession(DocumentSession session);

	void addParserListener(ShowParserListener l);

	/**
	 * Reads the data into a new document.
	 */
	ShowDoc read(RoBinary in) throws ShowFilterException;
}
