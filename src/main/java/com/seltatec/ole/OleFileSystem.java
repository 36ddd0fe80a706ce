package com.seltatec.ole;

import java.io.InputStream;

/**
 * An OLE structured storage (compound) file.
 */
public interface OleFileSystem {

	StorageEntry getRoot();

	/**
	 * Reads a property set (e.g. "\u0005SummaryInformation") from a stream of this file.
	 */
	PropertySet createPropertySet(InputStream is);

	void dispose();
}
