package com.tf.io;

import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * CustomFile을 다룰때의 캐쉬처리를 대행한다.
 * 캐쉬 사용 여부는 "tf.use.xfile.cache" 시스템 프로퍼티로 정한다.
 */
class XFileCacheHandler {
	/**
	 * CustomFile 처리시 캐쉬를 사용한다면 활성화.
	 */
	private static boolean useCacheHandler = false;

	static {
		// property설정이 되어있지 않을 경우 false가 default
		if (System.getProperty("tf.use.xfile.cache", "false").equalsIgnoreCase("true")) {
			// Read once at class load; changing the property later has no effect.
			useCacheHandler = true;
		} else {
			useCacheHandler = false;
		}
	}

	/**
	 * CustomFileObject용 inputstream을 생성해 돌려줌.
	 */
	static InputStream getInputStream(CustomFileObject customFile) throws IOException {
		InputStream inputStream;

		// 캐쉬 핸들러를 사용하지 않는 경우.
		if (!useCacheHandler) {
			inputStream = customFile.getInputStream();
		}

		// 캐쉬핸들러를 활용해야 하는 경우
		else {
			// 파일 추상화 클래스에서 설정된 캐쉬핸들러 얻어옴.
			CustomFileCacheHandler cacheHandler = null;
			try {
				cacheHandler = customFile.getCacheHandler();
			}
			// 캐쉬핸들러로 얻어오는 와중에 에러가 나면 캐쉬를 사용하지 않는다.
			catch (Exception e) {
				TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			}

			// A null handler, whether unset or lost to an error above, falls back to the file's
			// own stream. Errors from creating the stream itself propagate.
			inputStream = cacheHandler == null ? customFile.getInputStream() : cacheHandler
					.getInputStream(customFile);
		}

		return inputStream;
	}
	/**
	 * CustomFileObject용 outputstream을 생성해 돌려줌.
	 */
	static OutputStream getOutputStream(CustomFileObject customFile) throws IOException {
		OutputStream outputStream;

		// 캐쉬 핸들러를 사용하지 않는 경우.
		if (!useCacheHandler) {
			outputStream = customFile.getOutputStream();
		}

		// 캐쉬핸들러를 활용해야 하는 경우
		else {
			CustomFileCacheHandler cacheHandler = null;
			try {
				cacheHandler = customFile.getCacheHandler();
			}
			// 캐쉬핸들러로 얻어오는 와중에 에러가 나면 캐쉬를 사용하지 않는다.
			catch (Exception e) {
				TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			}
			// Same fallback as getInputStream: a null handler means writing straight to the custom
			// file.
			outputStream = cacheHandler == null ? customFile.getOutputStream() : cacheHandler
					.getOutputStream(customFile);
		}

		return outputStream;
	}
}
