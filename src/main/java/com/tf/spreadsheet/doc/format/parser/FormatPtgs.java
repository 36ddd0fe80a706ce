package com.tf.spreadsheet.doc.format.parser;

/**
 * Marks a reader of the byte form of a number format that RawFormatParser writes.
 */
public interface FormatPtgs {
}
