/*
 * Hands DRM checks and the opening of protected files on to the vendor service given at
 * construction, and wraps each file service the vendor creates in a new DRMFile.
 */
package com.tf.common.drm;

/**
 * Opens DRM-protected files through a vendor's {@link IDRMHandlerSpi}. Subclasses keep one shared
 * handler in {@link #instance}; {@link #failed} is set when it could not be made.
 */
public abstract class DRMHandler {

	protected static DRMHandler instance;
	protected static boolean failed;

	private final IDRMHandlerSpi drmHandlerSpi;

	protected DRMHandler(IDRMHandlerSpi drmHandlerSpi) {
		this.drmHandlerSpi = drmHandlerSpi;
	}

	protected IDRMHandlerSpi getDRMHandlerSpi() {
		return drmHandlerSpi;
	}

	public boolean isDRMFile(String path) {
		return drmHandlerSpi.isDRMFile(path);
	}

	public DRMFile createDRMFile(String path) {
		return new DRMFile(drmHandlerSpi.createDRMFileSpi(path));
	}
}
