package com.tf.spreadsheet.doc.formula;

/**
 * Marker interface for string converters.
 */
public interface IStringConverter {
	
	
}
