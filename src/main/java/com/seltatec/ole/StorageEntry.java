package com.seltatec.ole;

/**
 * A storage (directory) entry of an OLE structured storage file.
 */
public interface StorageEntry extends Entry {

	/**
	 * @return the child entry of that name, or null when there is none
	 */
	Entry getEntry(String name);

	/**
	 * @return the names of the child entries
	 */
	String[] getEntryNames();

	/**
	 * @return the property set in the child stream of that name, or null when there is none
	 */
	PropertySet getPropertySet(OleFileSystem fileSystem, String name);
}
