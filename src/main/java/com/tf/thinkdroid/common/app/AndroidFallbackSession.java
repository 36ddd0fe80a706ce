/*
 * Provides a document session that is not tied to one document, with a fixed uri and its directory
 * under the common cache root.
 */
package com.tf.thinkdroid.common.app;

import com.seltatec.io.DocumentSession;
import com.tf.thinkdroid.common.util.FileUtils;

/**
 * The session shared by data that has no document session of its own. Its files live in
 * &lt;external storage&gt;/.seltatec/fallback/, which the manager clears when it starts.
 */
public class AndroidFallbackSession extends DocumentSession {

	public AndroidFallbackSession() {
		super("tfo://fallback/");
	}

	@Override
	public String getSessionDir() {
		// The directory is the "/fallback/" folder of FileUtils.getCacheRootDir(), whatever the
		// session's uri.
		return FileUtils.getCacheRootDir() + "/fallback/";
	}
}
