/*
 * Read-only view of one ICU match, built only by CharsetDetector through the package-private
 * constructor; each getter reads the ICU match directly.
 */
package com.tf.common.i18n;

/**
 * A charset found by {@link CharsetDetector}, with how sure the detector is of it.
 */
public class CharsetMatch {

	private final com.ibm.icu.text.CharsetMatch peer;

	CharsetMatch(com.ibm.icu.text.CharsetMatch peer) {
		this.peer = peer;
	}

	/**
	 * @return 0 to 100; 100 means sure
	 */
	public int getConfidence() {
		return peer.getConfidence();
	}

	/**
	 * @return the charset's name, e.g. "UTF-8" or "windows-1252"
	 */
	public String getName() {
		return peer.getName();
	}
}
