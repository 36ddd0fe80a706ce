package com.tf.common.api;

/**
 * A document model of one of the applications (e.g. a spreadsheet's book).
 */
public interface IDocument {

	/**
	 * @return the office type of the document (spreadsheet, word processor or presentation)
	 */
	int getType();
}
