/*
 * Opens an OLE structured storage file system over a binary within a document session.
 */
package com.seltatec.ole;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;

public interface IOleFileSystemFactory {

	OleFileSystem openFileSystem(RoBinary binary, DocumentSession documentSession) throws IOException;
}
