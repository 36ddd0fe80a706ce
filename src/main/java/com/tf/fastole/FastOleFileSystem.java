/*
 * Exposes an OLE compound file through a directory tree cached under the session's static base dir
 * plus "ole". The constructor checks the cache and, if it is stale, parses the binary with POI and
 * mirrors every storage as a directory holding a ".clsid" file and every stream as a plain file,
 * with URL-encoded names. A "__CACHED__" marker holding the source length and a ".cachever" file
 * are written last. getRoot then hands out FastStorageEntry objects over the cached "Root Entry"
 * directory, so later reads touch only those files, not the POI tree, which is dropped after the
 * build.
 */
package com.tf.fastole;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.tf.base.TFLog;
import com.tf.ole2.PoiPropertySet;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.EntryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class FastOleFileSystem implements OleFileSystem {

	protected FileRoBinary binary = null;
	private DocumentSession session = null;
	private POIFSFileSystem peer = null;

	public FastOleFileSystem(FileRoBinary binary, DocumentSession session) throws IOException {
		this.binary = binary;
		this.session = session;
		ensureValidCache();			
	}

	/**
	 * The whole old "ole" directory, marker included, is removed before writing, so entries gone
	 * from the source do not linger and an interrupted build leaves no marker, making the next
	 * check rebuild.
	 */
	protected void buildCache() {	
		InputStream in = new BufferedInputStream(binary.createInputStream(), 4096);
		try {
			peer = new POIFSFileSystem(in);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		String oleCacheDir = getCacheFilePath("/");

		File oleCacheDirFile = new File(oleCacheDir);
		if (oleCacheDirFile.exists()) {
			IoUtil.rmdirs(oleCacheDirFile);
		}
		// Recursion starts at the root node, whose name "Root Entry" encodes to "Root+Entry", the
		// directory getRoot opens.
		buildCache(peer.getRoot(), oleCacheDir);
		markCompleted(binary.getSize());			
		// The parsed POI tree is no longer needed once its contents are on disk.
		peer = null;
	}

	/**
	 * Writes one node below oleCacheDir and recurses into storages, passing each storage's own
	 * directory as the new base.
	 */
	private void buildCache(EntryNode node, String oleCacheDir) {
		String encodedName = encode(node.getName());
		File out = new File(oleCacheDir + "/" + encodedName);
		
		File parent = out.getParentFile();
		if (!parent.exists()) {
			if (!parent.mkdirs()) { 
				throw new RuntimeException("Can not create directory " + parent);
			}
		}

		if (node.isDirectoryEntry()) {
			DirectoryNode directory = (DirectoryNode) node;
			// The storage class id is stored as raw bytes in ".clsid", a name FastStorageEntry
			// skips when listing.
			byte[] clsid = directory.getStorageClsid().getBytes();
			out.mkdirs();
			File classIdTxt = new File(out, ".clsid");
			try {
				DataOutputStream outClsid = new DataOutputStream(new FileOutputStream(classIdTxt));
				outClsid.write(clsid);
				outClsid.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			Iterator iterator = directory.getEntries();
			while (iterator.hasNext()) {
				EntryNode next = (EntryNode) iterator.next();
				buildCache(next, out.getAbsolutePath());
			}
		} else {
			DocumentEntry document = (DocumentEntry) node;
			try {
				DocumentInputStream docInput = new DocumentInputStream(document);
				FileOutputStream docOutput = new FileOutputStream(out);
				IoUtil.copy(docInput, docOutput);				
				docOutput.close();
				docInput.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * URLEncoder leaves letters, digits and ".", "-", "*", "_" unchanged, turns spaces into "+"
	 * and other characters into UTF-8 %XX bytes, so names are safe as file names; an empty name
	 * stays empty.
	 */
	public static String encode(String string) {
		try {
			String encoded = URLEncoder.encode(string, "utf8");
			if (encoded.length() > 0 && encoded.replace(".", "").length() == 0) {
				// names made only of dots would refer to the current or parent directory
				return encoded.replace(".", "%2E");
			}
			return encoded;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The length is written as a 4-byte big-endian int, which checkCacheValidFor later compares
	 * with the source file length.
	 */
	protected void markCompleted(int length) {
		File markFile = getCacheFile("/__CACHED__");
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(markFile));
			out.writeInt(length);
			out.close();
			out = null;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		writeCacheVersion();
	}

	/**
	 * Caches whose ".cachever" holds a lower value, or that lack the file, are rebuilt.
	 */
	private static final short CACHE_VERSION = 0x0001;

	/**
	 * A missing or unreadable version file gives 0, which is below CACHE_VERSION and so forces a
	 * rebuild.
	 */
	private short readCacheVer() {
		short ver = 0;
		File cacheVerFile = getCacheFile("/.cachever");
		if (cacheVerFile.exists()) {
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(cacheVerFile));
				ver = in.readShort();
				in.close();
			} catch (IOException e) {
				ver = 0;
			}
		}
		return ver;
	}

	/**
	 * -1 on any read failure; a file length is never negative, so such a marker never matches.
	 */
	private static int readInt(File file) {
		int ret = -1;
		try {
			FileInputStream in = new FileInputStream(file);
			DataInputStream dataIn = new DataInputStream(in);
			ret = dataIn.readInt();
			dataIn.close();
		} catch (IOException e) {
			ret = -1;
		}
		return ret;
	}	

	private void writeCacheVersion() {
		File cacheVerFile = getCacheFile("/.cachever");
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(cacheVerFile));
			out.writeShort(CACHE_VERSION);
			out.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Checks in order: the marker exists, it is not older than the source, the version is current,
	 * and the stored length equals the source length. Example: a 5120-byte source with a newer
	 * marker holding 5120 is valid, but rewriting the source at the same length makes its
	 * timestamp newer and fails the check.
	 */
	public boolean checkCacheValidFor(File sourceFile) {
		File cacheMarkFile = getCacheFile("/__CACHED__");
		boolean valid = false;
		if (!cacheMarkFile.exists()) {
			return false;
		}

		// The cache must not be older than the source file
		long lastModifiedMark = cacheMarkFile.lastModified();
		if (lastModifiedMark >= sourceFile.lastModified()) {
			valid = true;
		}

		if (!valid) {
			return false;
		}

		// cache version check
		int cacheVer = readCacheVer();
		if (cacheVer < CACHE_VERSION) {
			return false;
		}

		// the mark file holds the source length the cache was built from
		int cachedLen = readInt(cacheMarkFile);
		return (sourceFile.length() == cachedLen);
	}

	/**
	 * Returns null when the stream cannot be read as a property set.
	 */
	public PropertySet createPropertySet(InputStream in) {
		try {
			return new PoiPropertySet(in);
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.COMMON, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Only the POI tree is released; the cache files stay on disk for reuse by a later instance.
	 */
	public void dispose() {
		peer = null;
	}

	protected void ensureValidCache() {
		File sourceFile = binary.getFile();
		if (!checkCacheValidFor(sourceFile)) {
			buildCache();
		}
	}

	public File getCacheFile(String path) {
		String fp = getCacheFilePath(path);
		return new File(fp);
	}

	/**
	 * path is appended after "ole" exactly as given, so callers here pass it starting with "/".
	 */
	public String getCacheFilePath(String path) {
		return session.getStaticBaseDir() + "ole" + path;
	}

	public StorageEntry getRoot() {
		try {
			String path = "/" + URLEncoder.encode("Root Entry", "utf8");
			File rootFile = getCacheFile(path);
			return new FastStorageEntry(rootFile, null);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
