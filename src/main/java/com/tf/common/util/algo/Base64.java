/*
 * Static helpers that convert whole arrays to and from Base64.
 */
package com.tf.common.util.algo;

/**
 * Base64 conversion of whole byte arrays, handed on to java.util.Base64.
 */
public class Base64 {

	/**
	 * Not meant to be instantiated.
	 */
	private Base64() {
	}

	public static String byteArrayToBase64(byte[] a) {
		// The basic encoder writes one line with no line breaks.
		return java.util.Base64.getEncoder().encodeToString(a);
	}

	/**
	 * Line breaks and other characters outside the alphabet are skipped.
	 */
	public static byte[] base64ToByteArray(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
