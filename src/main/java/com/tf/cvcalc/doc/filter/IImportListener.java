package com.tf.cvcalc.doc.filter;

/**
 * Told how the loading of a book goes on: the book's own part, each sheet, blocks of rows of a
 * sheet, and the end.
 */
public interface IImportListener {
	public void bookLoaded();

	public void aSheetLoaded(int sheetIndex);

	public void rowBlockLoaded(int sheetIndex, int row);

	public void allLoaded();
}
