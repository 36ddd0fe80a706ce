/*
 * Adds two Android steps to the DRM handler SPI: checking whether the vendor's agent app is
 * installed, and starting it from an activity with a request code.
 */
package com.tf.thinkdroid.common.drm;

import android.app.Activity;
import android.content.Context;

import com.tf.common.drm.IDRMHandlerSpi;

/**
 * A DRM vendor's service on Android: its agent app opens the protected files.
 */
public interface IThinkdroidDRMHandlerSpi extends IDRMHandlerSpi {

	boolean isAgentInstalled(Context context);

	void runAgent(Activity activity, int requestCode);
}
