package com.tf.common.drm;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

/**
 * A DRM vendor's access to one protected file.
 */
public interface IDRMFileSpi {

	/**
	 * @return the file's plain contents, kept by the session
	 */
	RoBinary createRoBinary(DocumentSession session);
}
