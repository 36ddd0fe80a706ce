/*
 * Gives read access to the entries of a zip archive, either straight from the archive or from a
 * directory into which every entry was unpacked beforehand. create first makes sure the data sits
 * in a local file, copying any source that is not file-backed into a session temp file. It then
 * picks the unpacking variant only when caching is forced and the session URI is not a Gmail
 * content URI. The unpacking variant keeps its files in "ooxml" under the session's static base
 * directory, and reuses them across opens while a mark file still agrees with the archive. Callers
 * should call closeZipFile when done, so that the direct variant releases its ZipFile.
 */
package com.tf.io;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/*
 * 이 클래스는 File 객체로 Open되려는 OOXML 파일을 미리 Unzipping하는 역할을 한다.
 * 
 */
public abstract class CachedZipFile {
	/**
	 * Path of the file actually opened; for a source that is not file-backed this is the temp
	 * copy, not the original location.
	 */
	private String mFileName;
	
	/**
	 * Private, so the two nested variants are the only subclasses.
	 */
	private CachedZipFile(File file) throws IOException {
		mFileName = file.getPath();
	}
	
	public static CachedZipFile create(RoBinary fileSource, DocumentSession session) throws IOException {
		// Passes forceCaching as false, which always yields the direct, non-unpacking variant.
		return create(fileSource, session, false);
	}
	
	public static CachedZipFile create(RoBinary fileSource, DocumentSession session, boolean forceCaching) throws IOException {
		File zipFile;
		// ZipFile needs a real file, so any other source is streamed into a session temp file made
		// with "zip"; both streams are closed in finally even when the copy fails.
		if (!(fileSource instanceof FileRoBinary)) {
			InputStream is = null;
			FileOutputStream os = null;
			try {
				is = fileSource.createInputStream();
				zipFile = session.createTempFile("zip");
				os = new FileOutputStream(zipFile);
				IoUtil.copy(is, os);
			} finally {
				IoUtil.close(is);
				IoUtil.close(os);
			}
		} else {
			zipFile = ((FileRoBinary)fileSource).getFile();
		}
		// A null session URI counts as not Gmail.
		boolean isGmailContent = (session.getUri() != null && session.getUri().startsWith("content://gmail-ls/"));
		boolean needCache = forceCaching;
		// Gmail content is always read directly from the zip file.
		if(isGmailContent){
			needCache = false;
		}
		return needCache ? new CachedZipFileImpl(zipFile, session) : new RealZipFileImpl(zipFile, session);
	}
	
	/**
	 * Returns ZipFile's name.
	 */
	public String getName() {
		return mFileName;
	}
	
	/**
	 * Returns whether an entry with the given name exists.
	 */
	public abstract boolean hasEntry(String entryName);
	
	/**
	 * Returns an InputStream for the entry, or null if the entry does not exist.
	 * @throws IOException
	 */
	public abstract InputStream getInputStream(String entryName) throws IOException;

	/**
	 * Returns all ZipEntry's name(String).
	 */
	public abstract Enumeration<String> entries();
	
	/**
	 * ZipFile도 내부적으로 InputStream을 가지고 있다.
	 * Stream이 Open하는 것은 CachedClass에서는 신경쓰지 않아도 되나 Real구현에서는 해제를 해줘야 한다.<br/>
	 */
	public abstract void closeZipFile();
	
	/**
	 * Reads entries directly through java.util.zip.ZipFile.
	 */
	private static class RealZipFileImpl extends CachedZipFile {
		/**
		 * Opened in the constructor and held until closeZipFile; every lookup and every stream
		 * goes through it.
		 */
		private ZipFile mZipFile;
		
		private RealZipFileImpl(File file, DocumentSession session) throws IOException {
			super(file);
			mZipFile = new ZipFile(file);
		}

		@Override
		public Enumeration<String> entries() {
			// Names are copied into a list up front, so the returned enumeration is a snapshot
			// that does not depend on the open ZipFile.
			Enumeration<? extends ZipEntry> entryList = mZipFile.entries();
			ArrayList<String> entries = new ArrayList<String>();
			
			while (entryList.hasMoreElements()) {
				ZipEntry entry = entryList.nextElement();
				entries.add(entry.getName());
			}
			return Collections.enumeration(entries);
		}

		@Override
		public InputStream getInputStream(String entryName) throws IOException {
			ZipFile zipFile = mZipFile;
			ZipEntry ze = zipFile.getEntry(entryName);
			// A missing entry yields null rather than an exception; a present one is wrapped in a
			// 40960-byte buffer and reads from mZipFile, so it stops working after closeZipFile.
			return ze != null ? new BufferedInputStream(zipFile.getInputStream(ze), 40960) : null;
		}

		@Override
		public boolean hasEntry(String entryName) {
			ZipFile zipFile = mZipFile;
			ZipEntry ze = zipFile.getEntry(entryName);
			return ze != null;
		}

		@Override
		public void closeZipFile() {
			if (mZipFile != null) {
				try {
					// A close failure is only printed, so callers never see it.
					mZipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	/**
	 * Unzips all entries into the session's "ooxml" directory and serves them from those files.<br/>
	 * A mark file holding the zip file's length tells whether the cached data is still valid.
	 */
	private static class CachedZipFileImpl extends CachedZipFile {
		/**
		 * Relative paths, with '/' separators, of every regular file found under the cache
		 * directory after loading; entries, hasEntry and getFile all answer from it.
		 */
		private ArrayList<String> mEntryList;
		/**
		 * URI of the ooxml directory, used to relativize file paths and to resolve names back to
		 * files.
		 */
		private URI mRootUri;
		
		private CachedZipFileImpl(File file, DocumentSession session) throws IOException {
			super(file);
			loadCache(file, session);
		}
		
		/**
		 * Treats the cache as stale when the mark file is missing, when the archive is newer than
		 * the mark, or when the long stored in the mark differs from the archive length; stale
		 * means rebuild, then list. An unreadable mark raises IOException instead of forcing a
		 * rebuild.
		 */
		private void loadCache(File file, DocumentSession session) throws IOException {
			long size = -1;
			boolean needCaching = false;
			
			// Cache하지 않아도 되는지 아닌지 여부를 확인한다.
			{
				File mark = getCachedFile(session, "__CACHED__");
				boolean needCheck = true;
				if (!mark.exists()) {
					needCaching = true;
					needCheck = false;
				}
				
				// Example: an archive modified after the mark was written means the cache came
				// from older content, so the length check is skipped and a rebuild is forced.
				if (file.lastModified() > mark.lastModified()) {
					needCaching = true;
					needCheck = false;
				}
				
				if (needCheck) {
					DataInputStream dis = null;
					try {
						long value = -1;
						try {
							dis = new DataInputStream(new FileInputStream(mark));
							value = dis.readLong();
						} catch (IOException e) {
							throw new IOException("[CachedZipFile] reading the cache file failed.");
						}
						
						// size is set only on this path; elsewhere it stays -1, and the mark write
						// reads the archive length again.
						size = file.length();
						needCaching = (value != size);
					} finally {
						IoUtil.close(dis);
					}
				}
			}

			// CachedData를 갖는 OOXML Directory를 불러들인다.
			File ooXmlDir = new File(session.getStaticBaseDir(), "ooxml");
			
			// 만약 갱신이 필요한 경우는 해당 디렉토리를 지우고 다시 만든다.
			if (needCaching) {
				// 기존 디렉토리를 삭제한다.
				if (ooXmlDir.exists()) {
					// The whole directory goes, the old mark included, so a rebuild that fails
					// midway leaves no mark and the next load rebuilds again.
					IoUtil.rmdirs(ooXmlDir);
				}
				
				// 다시 ooxml 디렉토리를 만든다.
				if (!ooXmlDir.exists()) if (!ooXmlDir.mkdirs()) throw new IOException("[CachedZipFile] cache directory creation failed. : " + ooXmlDir);
				
				// Each entry is unpacked through createCache; the ZipFile is closed even if one
				// entry fails.
				ZipFile zipFile = new ZipFile(file);
				try {
					Enumeration<? extends ZipEntry> e = zipFile.entries();
					while (e.hasMoreElements()) {
						ZipEntry ze = e.nextElement();
						createCache(session, zipFile, ze);
					}
				} finally {
					zipFile.close();
				}
				
				DataOutputStream dos = null;
				try {
					try {
						// The mark is written last, after every entry is on disk, so its presence
						// implies a finished unpack; its newer timestamp also passes the
						// lastModified test on the next load.
						dos = new DataOutputStream(new FileOutputStream(getCachedFile(session, "__CACHED__")));
						dos.writeLong(size < 0 ? file.length() : size);
					} catch (IOException e) {
						throw new IOException("[CachedZipFile] saving cached mark file failed.");
					}
				} finally {
					IoUtil.close(dos);
				}
			}
			
			// 위의 설정으로 부터 각 엔트리를 불러들인다.
			{
				mEntryList = new ArrayList<String>();
				// The list comes from the directory, not the archive, so a reused cache never
				// opens the archive; the mark file lives there too, so "__CACHED__" appears in the
				// list as well.
				mRootUri = ooXmlDir.toURI();
				loadEntryList(ooXmlDir);
			}
		}
		
		/**
		 * Recursively adds each regular file below parent; directories are descended into but not
		 * listed. Example: root file:/base/ooxml/ and file file:/base/ooxml/word/document.xml
		 * relativize to word/document.xml. A null listFiles result adds nothing.
		 */
		private void loadEntryList(File parent) {
			File[] list = parent.listFiles();
			if (list != null) for (int i=0; i < list.length; ++i) {
				File f = list[i];
				
				if (f.isFile()) {
					URI myUri = f.toURI();
					URI relativeUri = mRootUri.relativize(myUri);
					mEntryList.add(relativeUri.getPath());
				}
				
				if (f.isDirectory()) {
					loadEntryList(f);
				}
			}
		}
		
		/**
		 * Resolves an entry name, or the mark name, inside the ooxml directory of the session's
		 * static base directory.
		 */
		private File getCachedFile(DocumentSession session, String uri) { return new File(session.getStaticBaseDir(), "ooxml/" + uri); }
		/**
		 * Writes one entry to its cache path and returns that file; file entries get any missing
		 * parent directories first, since the archive need not list directory entries before their
		 * files.
		 */
		private File createCache(DocumentSession session, ZipFile zipFile, ZipEntry ze) throws IOException {
			InputStream is = null;
			FileOutputStream os = null;
			File cachedFile = getCachedFile(session, ze.getName());
			String cacheDirPath = new File(session.getStaticBaseDir(), "ooxml").getCanonicalPath();
			// The canonical path must lie strictly inside the cache directory; a name that
			// resolves elsewhere, for example through .. segments, aborts the whole unpack with
			// IOException.
			if (!cachedFile.getCanonicalPath().startsWith(cacheDirPath + File.separator)) {
				throw new IOException("[CachedZipFile] unzipping failed(entry outside of cache directory). : " + ze.getName());
			}
			
			if (ze.isDirectory()) {
				if (!cachedFile.mkdirs()) throw new IOException("[CachedZipFile] unzipping failed(directory creation). : " + cachedFile);
			} else {
				File parent = cachedFile.getParentFile();
				
				if (parent != null) {
					if (!parent.exists()) if (!parent.mkdirs()) throw new IOException("[CachedZipFile] unzipping failed(parent directory creation). : " + parent);
				}
				
				try {
					is = zipFile.getInputStream(ze);
					os = new FileOutputStream(cachedFile);
					IoUtil.copy(is, os);
				} catch (IOException ie) {
					// Printed and rethrown, so the failure still aborts loadCache.
					ie.printStackTrace();
					throw ie;
				} finally {
					IoUtil.close(is);
					IoUtil.close(os);
				}
			}
			
			return cachedFile;
		}
		
		
		@Override
		public Enumeration<String> entries() {
			return Collections.enumeration(mEntryList);
		}

		@Override
		public InputStream getInputStream(String entryName) throws IOException {
			File file = getFile(entryName);
			// Null for a name not in the list, or whose file no longer exists on disk.
			return file != null ? new BufferedInputStream(new FileInputStream(file), 40960) : null;
		}
		private File getFile(String entryName) throws IOException {
			if (mEntryList.contains(entryName)) {
				// Only listed names are resolved. The name is taken as a path relative to the
				// root directory.
				File entryFile = new File(new File(mRootUri), entryName);
				
				if (entryFile.exists()) {
					return entryFile;
				}
			}
			return null;
		}

		@Override
		public boolean hasEntry(String entryName) {
			// Answers from the list without touching the disk, so it can disagree with
			// getInputStream if a cached file was removed after loading.
			return mEntryList.contains(entryName);
		}

		/**
		 * Nothing to release: no ZipFile stays open, and each returned stream belongs to its
		 * caller.
		 */
		@Override
		public void closeZipFile() {
		}
	}
}
