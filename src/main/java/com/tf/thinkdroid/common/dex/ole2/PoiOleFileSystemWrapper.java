/*
 * Builds a writable OLE file system from a class in the secondary dex via its no-argument
 * constructor, turning failures into RuntimeException.
 */
package com.tf.thinkdroid.common.dex.ole2;

import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.ole.WritableOleFileSystem;

public final class PoiOleFileSystemWrapper extends MultiDexSupport {
	public static WritableOleFileSystem create$() {
		try {
			return (WritableOleFileSystem) newClass("com.tf.ole2.PoiOleFileSystem");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
}
