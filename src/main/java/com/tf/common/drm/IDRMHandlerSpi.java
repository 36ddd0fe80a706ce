/*
 * Vendor operations: telling by path whether a file is protected, and opening it.
 */
package com.tf.common.drm;

/**
 * The service of a DRM vendor that {@link DRMHandler} hands on to.
 */
public interface IDRMHandlerSpi {

	boolean isDRMFile(String path);

	IDRMFileSpi createDRMFileSpi(String path);
}
