package com.tf.io.custom.cachehandler;

import com.tf.base.Debug;
import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.FileSystem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * FileObject Cache Handling 을 수행한다.
 */
public abstract class CustomFileCacheHandler implements Fragile {
	/**
	 * Built lazily on the first validation and then reused, so createValidators runs at most once
	 * per handler.
	 */
	private List<Validator> validators;

	/**
	 * preparedImpl runs here, before any subclass field initializers. A subclass field assigned
	 * inside preparedImpl must have no initializer, or the initializer overwrites it afterwards.
	 */
	public CustomFileCacheHandler() throws CacheHandlerInitException {
		if (!doPrepared()) 
			throw new CacheHandlerInitException("[CacheHandler] : InitException");
	}

	private List<Validator> getValidators() {
		if (validators == null)
			validators = createValidators();
		return validators;
	}
	
	/**
	 * doPrepared.
	 * @return
	 */
	private boolean doPrepared() {
		// Every caching path calls this again, so preparation is re-checked on each call rather
		// than once.
		return preparedImpl();
	}

	/**
	 * validation check.
	 * @return
	 */
	private boolean isValid(CustomFileObject cfo) {
		boolean result = true;
		// Every validator must pass. An empty or null validator list counts as valid, and an
		// unprepared handler is always invalid.
		if (doPrepared()) {
			List<Validator> validatorArray = getValidators();
			if (validatorArray != null) {
				for (Validator validator : validatorArray) {
					// The entry is looked up again for each validator. A missing entry makes
					// Validator.isValid return false, which is treated as a cache miss.
					if (!validator.isValid(getCacheFileInfoEntry(cfo), cfo)) {
						result = false;
						break;
					}
				}
			}
		} else {
			result = false;
		}
		return result;
	}
	
	private InputStream getCacheInputStream(CustomFileObject cfo) throws IOException {
		return doPrepared() ? getCacheInputStreamImpl(cfo) : null;
	}

	private CacheEntryOutputStream createCacheOutputStream(CustomFileObject cfo) throws IOException {
		CacheEntryOutputStream ceos = null;
		if (doPrepared()) {
			CustomFileCacheInfoEntry entry = createCacheEntry(cfo);
			// A null entry or a null stream means no caching, and the caller then reads straight
			// from the source.
			OutputStream os = (entry != null) ? createCacheOutputStreamImpl(entry) : null;
			ceos = (os == null) ? null : new CacheEntryOutputStream(os, entry);
		}
		return ceos;
	}

	private boolean update(CustomFileObject cfo, boolean cacheSuccess, CustomFileCacheInfoEntry entry) {
		return doPrepared() ? updateImpl(cfo, cacheSuccess, entry) : false;
	}

	/**
	 * 해당 Object 가 유효성을 가지고 있는 InputStream 을 리턴한다. <br/>
	 * cache 에 없거나 유효성이 검증되지 않는경우, 원래의 InputStream 을 리턴한다.
	 * 
	 * 실제적인 동작은 getCacheInputStream 메소드를 베이스로 하고 <br/>
	 * getCacheInputStreamImpl 메소드를 오버라이드하면 원하는 방식으로 cache를 사용할 수 있다
	 * 
	 * @param cfo
	 * @return
	 * @throws IOException
	 */
	public final InputStream getInputStream(CustomFileObject cfo) throws IOException {
		InputStream is = null;

		/**
		 * 캐시파일이 유효한지 여부 확인
		 */
		if (isValid(cfo)) {
			// A failure opening the cached copy is swallowed. The stream stays null, so the code
			// falls through to the source.
			try {
				is = getCacheInputStream(cfo);
			} catch (Exception e) {
				if (Debug.isDebug())
					e.printStackTrace();
			}
		}

		/**
		 * 유효하지 않을 경우 새로 cfo 에 대 해서 cache 영역에 복사
		 */
		if (is == null) {
			is = cfo.getInputStream();
			
			// The cache file is filled only as the caller reads. Bytes the caller never reads
			// never reach the cache.
			CacheEntryOutputStream ceos = createCacheOutputStream(cfo);
			if (ceos != null)
				is = new BufferedInputStream(new CopyInputStreamToOutputStream(this, cfo, is, ceos), 40960);
		}
		return is;
	}

	/**
	 * cfo 의 cache 영역에 Stream을 추가할 수 있는 CacheEntryOutputStream 으로부터 <br/>
	 * cfo 를 위한 Stream 을 리턴한다. 
	 * 
	 * @param cfo
	 * @return
	 * @throws IOException
	 */
	public final OutputStream getOutputStream(CustomFileObject cfo) throws IOException {
		OutputStream os = null;
		if (os == null) {
			os = cfo.getOutputStream();
			CacheEntryOutputStream ceos = createCacheOutputStream(cfo);
			// If wrapping fails, the plain source stream is returned and nothing is cached.
			if (ceos != null && os != null) {
				try {
					os = new BufferedOutputStream(new CopyOutputStreamToOutputStream(this, cfo, os, ceos), 40960);
				} catch (Exception e) {
					if (Debug.isDebug())
						e.printStackTrace();
				}
			}
		}
		return os;
	}

	/**
	 * Cache 영역의 entry 를 생성한다.
	 * @param cfo
	 * @return
	 */
	protected abstract CustomFileCacheInfoEntry createCacheEntry(CustomFileObject cfo);

	/**
	 * Cache 영역에 entry 정보를 바탕으로 새로운 OutputStream 을 생성한다. <br/>
	 * 리턴된 OutputStream 이 닫혔을 때 해당 InputStream 이 유효하다고 판정되기 위해서는 <br/>
	 * 반드시 Cache의 작업이 완료된 후를 보장해야 한다.<br/>
	 * 작업 순서 : File 새로 생성 => stream.write(~) 를 하여 data write, stream.close() <br/>
	 * update(CacheFileInfoEntry entry)가 요청되어 Cache영역의 Info entry 가 새로 update된다.
	 * 
	 * @param entry
	 * @return
	 * @throws IOException
	 */
	protected abstract OutputStream createCacheOutputStreamImpl(CustomFileCacheInfoEntry entry) throws IOException;

	/**
	 * Cache 영역의 CacheFile의 Validator 를 관리
	 * @return
	 */
	protected abstract List<Validator> createValidators();

	protected abstract boolean preparedImpl();

	protected abstract CustomFileCacheInfoEntry getCacheFileInfoEntryImpl(CustomFileObject cfo);

	/**
	 * getInputStream(cfo : CustomFileObject) 요청이 왔을 때 Cache 영역에서 Inputstream 을 리턴한다.<br/>
	 * 만약, 예외가 발생했을 경우는 null 을 리턴한다.
	 * 
	 * @param cfo
	 * @return
	 */
	protected abstract InputStream getCacheInputStreamImpl(CustomFileObject cfo);

	protected abstract boolean updateImpl(CustomFileObject cfo, boolean cacheSuccess, CustomFileCacheInfoEntry entry);

	private CustomFileCacheInfoEntry getCacheFileInfoEntry(CustomFileObject cfo) {
		return doPrepared() ? getCacheFileInfoEntryImpl(cfo) : null;
	}

	/**
	 * Carries the entry with its stream, so that close-time code can pass the entry to update.
	 */
	private class CacheEntryOutputStream extends OutputStream {
		private OutputStream os;
		private CustomFileCacheInfoEntry entry;

		CacheEntryOutputStream(OutputStream os, CustomFileCacheInfoEntry entry) {
			// Buffered because the copy classes only ever call write(int), one byte at a time.
			this.os = new BufferedOutputStream(os, 40960);
			this.entry = entry;
		}

		public void write(int b) throws IOException {
			os.write(b);
		}

		public void close() throws IOException {
			os.close();
		}

		public CustomFileCacheInfoEntry getEntry() {
			return entry;
		}
	}

	/**
	 * Tees the source into the cache while the caller reads. A cache failure stops the copying but
	 * not the reading. A source failure marks the copy failed and is rethrown.
	 */
	private class CopyInputStreamToOutputStream extends InputStream {
		private InputStream is;
		private CacheEntryOutputStream ceos;
		private CustomFileCacheHandler cfch;
		private CustomFileObject cfo;
		boolean cacheSuccess = true;
		private boolean reachedEnd = false;

		public CopyInputStreamToOutputStream(CustomFileCacheHandler cfch, CustomFileObject cfo, InputStream is, CacheEntryOutputStream ceos) {
			this.cfch = cfch;
			this.cfo = cfo;
			this.is = new BufferedInputStream(is, 40960);
			this.ceos = ceos;
		}

		public int read() throws IOException {
			try {
				int result = is.read();
				if (result == -1)
					reachedEnd = true;
				// Once cacheSuccess is false, ceos has already been closed, so no more bytes go to
				// it.
				if (result != -1 && cacheSuccess) {
					try {
						ceos.write(result);
					} catch (IOException ioe) {
						cacheSuccess = false;
						TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);
						try {
							ceos.close();
						} catch (IOException ioe2) {
							TFLog.trace(TFLog.Category.COMMON, ioe2.getMessage(), ioe2);
						}
					}
				}
				return result;
			} catch (IOException ioe) {
				// A source read error leaves the copy incomplete, so the cache is marked failed.
				cacheSuccess = false;
				TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);
				try {
					ceos.close();
				} catch (IOException ioe2) {
					TFLog.trace(TFLog.Category.COMMON, ioe2.getMessage(), ioe2);
				}
				throw ioe;
			}
		}

		public void close() throws IOException {
			try {
				// If the source close fails, ceos is closed, the error is rethrown, and update is
				// never reached.
				is.close();
			} catch (IOException ioe) {
				cacheSuccess = false;
				TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);
				try {
					ceos.close();
				} catch (Exception e) {
					TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
				}
				throw ioe;
			}

			// When cacheSuccess is false, ceos was already closed at the point of failure.
			if (cacheSuccess) {
				try {
					ceos.close();
				} catch (IOException ioe) {
					cacheSuccess = false;
					TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);
				}
			}
			// A copy of a source that was not read to its end is incomplete.
			if (!reachedEnd)
				cacheSuccess = false;

			// Runs for both outcomes; cacheSuccess tells updateImpl whether the copy completed.
			// The return value is ignored.
			if (cfch.update(cfo, cacheSuccess, ceos.getEntry())) {
			}
		}
	}
	
	/**
	 * Writes go to the target first. A target failure closes the cache and is rethrown. A cache
	 * failure is only logged, and writing continues.
	 */
	private class CopyOutputStreamToOutputStream extends OutputStream {
		private OutputStream os;
		private CacheEntryOutputStream ceos;
		private CustomFileCacheHandler cfch;
		private CustomFileObject cfo;
		boolean cacheSuccess = true;

		public CopyOutputStreamToOutputStream(CustomFileCacheHandler cfch, CustomFileObject cfo, OutputStream os, CacheEntryOutputStream ceos) {
			this.cfch = cfch;
			this.cfo = cfo;
			this.os = new BufferedOutputStream(os, 40960);
			this.ceos = ceos;
		}

		public void write(int b) throws IOException {
			try {
				os.write(b);
			} catch (IOException ioe) {
				TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);
				try {
					ceos.close();
				} catch (Exception e) {
					TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
				}
				cacheSuccess = false;
				throw ioe;
			}

			if (cacheSuccess) {
				try {
					ceos.write(b);
				} catch (IOException ioe) {
					cacheSuccess = false;
					TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);
					try {
						ceos.close();
					} catch (IOException ioe2) {
						TFLog.trace(TFLog.Category.COMMON, ioe2.getMessage(), ioe2);
					}
				}
			}
		}

		public void close() throws IOException {
			try {
				os.close();
			} catch (IOException ioe) {
				TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);
				try {
					ceos.close();
				} catch (Exception e) {
					TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
				}
				cacheSuccess = false;
				throw ioe;
			}

			if (cacheSuccess) {
				try {
					ceos.close();
					// Resolves the file again after closing, so the new entry holds the length and
					// modification time from after the write.
					FileObject testFO = FileSystem.resolveFile(cfo.getAbsolutePath());
					CustomFileCacheInfoEntry entry = createCacheEntry((CustomFileObject)testFO);
					if (entry != null)
						cfch.update(cfo, cacheSuccess, entry);
				} catch (IOException ioe) {
					TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);
				}
			}
		}
	}

	public static abstract class Validator {
		/**
		 * Validator 를 체크한다. 에러가 발생했을 시점에는 false 를 리턴한다.
		 * 
		 * @param entry
		 * @param cfo
		 * @return
		 */
		final boolean isValid(CustomFileCacheInfoEntry entry, CustomFileObject cfo) {
			// A null entry or any exception yields false, so validators never throw to callers.
			boolean result = false;
			if (entry != null) {
				try {
					result = isValidImpl(entry, cfo);
				} catch (Exception e) {
					if (Debug.isDebug())
						e.printStackTrace();
					
					result = false;
				}
			}
			return result;
		}

		protected abstract boolean isValidImpl(CustomFileCacheInfoEntry entry, CustomFileObject cfo);
	}

	/**
	 * Extends IOException, so callers that already handle I/O errors also catch init failure.
	 */
	public static class CacheHandlerInitException extends IOException {
		public CacheHandlerInitException(String message) {
			super(message);
		}
	}
}
