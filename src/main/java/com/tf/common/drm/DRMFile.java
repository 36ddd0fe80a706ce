/*
 * Wraps a vendor's file service and leaves to it the making of the file's plain-content binary for
 * a session.
 */
package com.tf.common.drm;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

/**
 * A DRM-protected file.
 */
public class DRMFile {

	public final IDRMFileSpi drmFileSpi;

	public DRMFile(IDRMFileSpi drmFileSpi) {
		this.drmFileSpi = drmFileSpi;
	}

	public RoBinary createRoBinary(DocumentSession session) {
		return drmFileSpi.createRoBinary(session);
	}
}
