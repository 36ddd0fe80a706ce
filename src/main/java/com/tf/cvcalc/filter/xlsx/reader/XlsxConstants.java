package com.tf.cvcalc.filter.xlsx.reader;

import java.net.URI;

/**
 * The relationship types of the parts of an .xlsx package that the importers look up.
 */
public interface XlsxConstants {
	URI TYPE_DOCUMENT = URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");

	URI TYPE_THEME = URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");

	URI TYPE_STYLES = URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");

	URI TYPE_SHAREDSTRINGS = URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");

	URI TYPE_SPREADSHEETDRAWING = URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
}
