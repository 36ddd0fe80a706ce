/*
 * Keeps cached copies of files in a "tfcache" folder under the system temp directory and records
 * them in an info file read and written through FileBaseCacheInfoManager. The base class calls
 * preparedImpl from its constructor and again before each cache operation, so the folder and info
 * file are re-resolved every time and infoFile is set before any lookup or update uses it. A
 * cached copy is used only when both the last-modified-time and file-length validators accept its
 * entry. adjustCache keeps the most recently accessed entries up to the configured count, deletes
 * the other cache files, and sweeps leftover files on a background thread.
 */
package com.tf.io.custom.cachehandler.impl.filebase;

import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheHandler;
import com.tf.io.custom.cachehandler.CustomFileCacheInfoEntry;
import com.tf.io.custom.cachehandler.validator.FileLengthValidator;
import com.tf.io.custom.cachehandler.validator.LastModifiedTimeValidator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileBaseCacheHandler extends CustomFileCacheHandler {
	/**
	 * The background sweep in adjustCache never deletes a file with this name.
	 */
	private static final String INFO_FILE_NAME = "CACHE_INFO";// 캐시 정보 파일 이름
	/**
	 * adjustCache keeps min(entries, count) files; with count 0 or a negative value, the test i <
	 * cacheFileCount never holds and every cache file is deleted.
	 */
	private int count = 20; // 캐시 파일 삭제 기준 개수
	private File infoFile;

	/**
	 * 생성자.
	 * @throws CacheHandlerInitException
	 */
	public FileBaseCacheHandler() throws CacheHandlerInitException {
		super();
	}

	/**
	 * 캐시 폴더를 반환.
	 * @return
	 */
	protected File getCacheFolder() {
		File file = null;

		try {
			// The temp file is created only to learn the temp directory from its parent, and it is
			// deleted right away.
			File tempFile = File.createTempFile("SeltaTec_Temp_Cache_File", "");
			File tempFolder = tempFile.getParentFile();
			tempFile.delete();

			if (tempFolder.exists()) {
				file = new File(tempFolder, "tfcache");
				if (!file.exists()) {
					if (!file.mkdir()) {
						// Thrown exceptions are caught below and turn into a null return, which
						// makes preparedImpl report the handler as not prepared.
						throw new IOException("Can't create tfcache folder.");
					} else {
						TFLog.debug(TFLog.Category.COMMON, "[" + this.getClass().getName()
								+ "] getCacheFolder() : created tfcachefolder at : " + file.getAbsolutePath());
					}
				}
			} else {
				throw new IOException("Can't found TempDir.");
			}
		} catch (IOException ioe) {
			TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);
			return null;
		}
		TFLog.debug(TFLog.Category.COMMON, "[" + this.getClass().getName() + "] getCacheFolder() : "
				+ file.getAbsolutePath());

		return file;
	}

	/**
	 * 캐시 정보 파일을 체크
	 * @param file
	 * @return
	 */
	protected boolean checkCacheInfoFile(File file) {
		// A zero-length info file counts as valid, because preparedImpl has just created it empty.
		return (file.length() == 0) ? true : FileBaseCacheInfoManager.checkInfoFile(file);
	}

	/**
	 * 캐시 아웃풋 스트림을 생성.
	 * @throws IOException
	 */
	public OutputStream createCacheOutputStreamImpl(CustomFileCacheInfoEntry entry) throws IOException {
		OutputStream os = null;
		if (entry != null) {
			String cacheFilePath = entry.getCacheFilePath();
			File cacheFile = new File(cacheFilePath);
			// FileOutputStream creates the file at the entry's path or truncates an existing one,
			// so a previous copy is overwritten.
			os = new BufferedOutputStream(new FileOutputStream(cacheFile), 40960);
		}
		return os;
	}

	/**
	 * 캐시 인풋 스트림 생성.
	 */
	public InputStream getCacheInputStreamImpl(CustomFileObject cfo) {
		InputStream inputStream = null;
		// Returns null when the info file holds no record for cfo, and then no stream is opened.
		CustomFileCacheInfoEntry entry = FileBaseCacheInfoManager.getEntry(infoFile, cfo);

		if (entry != null) {
			File cacheFile = new File(entry.getCacheFilePath());

			try {
				if (cacheFile.exists() && cacheFile.canRead()) {
					inputStream = new BufferedInputStream(new FileInputStream(cacheFile), 40960);
					// Records the hit in the info file with success true before the stream is
					// returned to the caller.
					FileBaseCacheInfoManager.update(infoFile, this,cfo, true, entry);

					TFLog.debug(TFLog.Category.COMMON, "[" + this.getClass().getName() + "] getCacheInputStreamImpl(CustomFileObject cfo) [SUCCESS] : " + cfo.getAbsolutePath());
				}
			} catch (Exception e) {
				TFLog.trace(TFLog.Category.COMMON, "[" + this.getClass().getName()
						+ "] getCacheInputStreamImpl(CustomFileObject cfo) [FAIL] : " + cfo.getAbsolutePath(), e);
				// A null return makes the base getInputStream fall back to the source stream and
				// copy it into the cache again.
				inputStream = null;
			}
		}

		return inputStream;
	}

	/**
	 * 캐시 정보 파일을 재 조절한다.(필요없는 파일 삭제 ....)
	 * 
	 * @param map 원래 맵정보.
	 * @return
	 */
	protected Map<String, CustomFileCacheInfoEntry> adjustCache(Map<String, CustomFileCacheInfoEntry> map) {
		// 결과를 리턴하기 위한 임시 변수
		Map<String, CustomFileCacheInfoEntry> result = new HashMap<String, CustomFileCacheInfoEntry>();
		// The array is sized from the map, so the map must not change while it is copied.
		CustomFileCacheInfoEntry[] entries = new CustomFileCacheInfoEntry[map.size()];

		Iterator<String> iterator = map.keySet().iterator();
		// 배열 형태로 만든다.
		int i = 0;
		while (iterator.hasNext())
			entries[i++] = map.get(iterator.next());

		// 마지막 접근 시간, 최근에 접근한 값일 수록 크다.
		long time1, time2;

		/*
		 * 최근에 접근한 순서대로 나열 한다. 즉, entries[i] 와 entries[j]를 비교하여
		 * entries[j] 항목이 크다면(최근에 접근된 항목) 순서를 바꾼다.
		 */
		for (i = 0; i < entries.length; i++) {
			// An exchange sort: after pass i, entries[i] holds the largest lastAccessTime among
			// i..end. Example times 5, 9, 7 become 9, 5, 7 after i=0, then 9, 7, 5 after i=1.
			for (int j = i + 1; j < entries.length; j++) {
				CustomFileCacheInfoEntry entry = entries[i];
				CustomFileCacheInfoEntry entry2 = entries[j];

				time1 = entry.lastAccessTime();
				time2 = entry2.lastAccessTime();

				if (time1 < time2) {
					entries[i] = entry2;
					entries[j] = entry;
				}
			}
		}

		// 아래 변수는 남기는 캐시 파일수 이다
		int cacheFileCount = getCacheFileCount();
		// Example: 30 entries with count 20 keep the 20 most recent and delete 10 files; 3 entries
		// keep all 3.
		cacheFileCount = (entries.length < cacheFileCount) ? entries.length : cacheFileCount;

		for (i = 0; i < entries.length; i++) {
			if (i < cacheFileCount) {
				// 해당 파일을 남기고
				result.put(entries[i].getCacheFilePath(), entries[i]);
			} else {
				// 해당 파일을 삭제 (실패는 무시)
				String cacheFilePath = entries[i].getCacheFilePath();
				File file = new File(cacheFilePath);
				// A failed delete is ignored; the file is not in result, so the background sweep
				// tries again.
				if (!file.delete())
					;
			}
		}

		// 원하는 개수의 캐시파일은 지우지 않고 그 외의 파일을 불필요한 파일로 보고 삭제
		// --> 백그라운드 thread 에서 처리
		class RemoveGarbageCacheFileRunnable implements Runnable {
			/**
			 * A listed file survives only when its absolute path equals a cache path used as a key
			 * here.
			 */
			private Map<String, CustomFileCacheInfoEntry> resMap;

			RemoveGarbageCacheFileRunnable(Map<String, CustomFileCacheInfoEntry> resMap) {
				this.resMap = resMap;
			}

			public void run() {
				File[] files = getCacheFolder().listFiles();
				for (File file : files) {
					String fileName = file.getName();
					String filePath = file.getAbsolutePath();

					// cashfileinfo 에 없으면 삭제
					CustomFileCacheInfoEntry entry = resMap.get(filePath);

					// 다른 조건들...
					if (entry == null && !fileName.equals(INFO_FILE_NAME) && filePath != null && !filePath.equals(""))
						if (!new File(filePath).delete())
							;
				} // for
			}
		}

		// client 상황에 따라 background thread 를 이용할지 여부를 결정 할 수 있다.
		Runnable textThread = new RemoveGarbageCacheFileRunnable(result);
		// Starting a new thread lets adjustCache return result before the sweep has finished.
		Thread thread = new Thread(textThread, "RemoveGarbageCacheFileRunnable");
		if (1 != 0) {
			thread.start();
		} else {
			thread.run();
		}
		return result;
	}

	/**
	 * 남겨둘 캐시 파일의 개수
	 * @return
	 */
	protected int getCacheFileCount() {
		return count;
	}

	/**
	 * 캐시 파일 개수를 설정.
	 * @param count
	 */
	public void setCacheFileCount(int count) {
		this.count = count;
	}

	/**
	 * 캐시에 필요한 객체 생성. 
	 * @return
	 */
	@Override
	public final boolean preparedImpl() {
		// Returning false here makes the base constructor throw CacheHandlerInitException.
		File cacheFolder = getCacheFolder();
		if (cacheFolder == null)
			return false;

		File file = new File(cacheFolder, INFO_FILE_NAME);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException ioe) {
				TFLog.trace(TFLog.Category.COMMON, "[" + this.getClass().getName()
						+ "] preparedImpl() - Could not create Info File : " + file.getAbsolutePath(), ioe);
				return false;
			}
		}

		// A rejected info file is replaced with an empty one; if deleting it or creating the new
		// one fails, the handler reports it is not prepared.
		if (!checkCacheInfoFile(file)) {
			if (!file.delete())
				return false;
			file = new File(cacheFolder, INFO_FILE_NAME);
			try {
				if (!file.createNewFile()) {
					return false;
				}
			} catch (IOException ioe) {
				TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);
				return false;
			}
		}

		// All lookups and updates read infoFile, so they depend on this assignment having run.
		infoFile = file;
		
		return true;
	}

	@Override
	public List<Validator> createValidators() {
		List<Validator> validators = new ArrayList<Validator>();
		// The base class stops at the first validator that returns false, so both must accept the
		// entry.
		validators.add(new LastModifiedTimeValidator());
		validators.add(new FileLengthValidator());
		return validators;
	}

	@Override
	public CustomFileCacheInfoEntry getCacheFileInfoEntryImpl(CustomFileObject cfo) {
		return FileBaseCacheInfoManager.getEntry(infoFile, cfo);
	}

	@Override
	public CustomFileCacheInfoEntry createCacheEntry(CustomFileObject cfo) {
		String rfp = cfo.getAbsolutePath();
		String cfp = FileBaseCacheInfoManager.getCacheFilePathFromRealFile(getCacheFolder(), cfo);
		long lmt = cfo.lastModified();
		long fileLength = cfo.length();

		long lastAccessTime = System.currentTimeMillis();
		// Each new entry starts with validLength 0 and the current time as its last access.
		long validLength = 0;
		return new FileBaseCacheInfoEntry(rfp, cfp, lmt, fileLength, lastAccessTime, validLength);
	}

	@Override
	public boolean updateImpl(CustomFileObject cfo, boolean cacheSuccess, CustomFileCacheInfoEntry entry) {
		return FileBaseCacheInfoManager.update(infoFile, this, cfo, cacheSuccess, entry);
	}
}
