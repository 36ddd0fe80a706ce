/*
 * Classifies the host system from the os.name and os.version properties, which are read once when
 * the class loads, and checks once whether the Android API is present.
 */
package com.tf.common.util;

import java.util.Locale;

/**
 * The operating system the program runs on, from the system properties.
 */
public class TFSystemInfo {

	public static final int OS_OTHER = 0;
	public static final int OS_WINDOWS = 1;
	public static final int OS_MAC = 2;
	public static final int OS_LINUX = 3;

	/**
	 * Lower-cased with a fixed locale so that the prefix tests below do not depend on the default
	 * locale; a missing property gives "".
	 */
	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
	private static final String OS_VERSION = System.getProperty("os.version", "");

	/**
	 * Null until the first isAndroidSystem call, then its cached answer.
	 */
	private static Boolean android;

	/**
	 * The checks run in order and the first match wins; a name that matches none of them gives
	 * OS_OTHER.
	 */
	public static int getOSInfo() {
		if (isWindows())
			return OS_WINDOWS;
		if (isMac())
			return OS_MAC;
		if (isLinux())
			return OS_LINUX;
		return OS_OTHER;
	}

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	/** Windows 95, 98 and Me */
	public static boolean isWindows98Family() {
		// A substring test on the name, e.g. "windows 98" is true and "windows 10" is false.
		return isWindows() && (OS_NAME.contains("95") || OS_NAME.contains("98") || OS_NAME.contains("me"));
	}

	public static boolean isMac() {
		return OS_NAME.startsWith("mac");
	}

	public static boolean isMacOSXFamily() {
		// True for a name containing "os x", or for a Mac whose version does not start with "9".
		return isMac() && (OS_NAME.contains("os x") || !OS_VERSION.startsWith("9"));
	}

	public static boolean isLinux() {
		return OS_NAME.startsWith("linux");
	}

	/**
	 * True where the Android API is there to run on.
	 */
	public static boolean isAndroidSystem() {
		if (android == null) {
			boolean found;
			try {
				// Only the presence of the class is tested, and the class is not used further.
				Class.forName("android.os.Build");
				found = true;
			} catch (Throwable t) {
				// Any Throwable, linkage errors included, counts as no Android.
				found = false;
			}
			android = Boolean.valueOf(found);
		}
		return android.booleanValue();
	}
}
