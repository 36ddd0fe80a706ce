/*
 * Resolves resources by name at run time through Resources.getIdentifier, in the application's own
 * package. getString builds on getId and turns the 0 id of an unknown name into null instead of
 * looking it up.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;

/**
 * Looks resources up by name in the application's package.
 */
public class ResourceUtils {

	private ResourceUtils() {
	}

	/**
	 * @return the resource id of the given name and type ("string", "id", ...), or 0 when there is none
	 */
	public static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * @return the string resource of the given name, or null when there is none
	 */
	public static String getString(Context context, String name) {
		int id = getId(context, name, "string");
		return id == 0 ? null : context.getString(id);
	}
}
