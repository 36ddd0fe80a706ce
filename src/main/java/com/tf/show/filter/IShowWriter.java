/*
 * Declares a writer that is given a document first and then writes it to a stream.
 */
package com.tf.show.filter;

import java.io.OutputStream;

import com.tf.show.doc.ShowDoc;

/**
 * Writes a show document in a file format; ShowWriterFactory makes one by filter type.
 */
public interface IShowWriter {

	void setShowDoc(ShowDoc showDoc);

	void write(OutputStream out, String filePath, int filterType) throws Exception;
}
