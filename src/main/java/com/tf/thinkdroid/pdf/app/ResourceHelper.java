/*
 * Resolves Android resource ids by name through reflection on the R$type classes of a package,
 * which initPackageName can switch to the running app's package before any lookup.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceHelper {

	private static String packageName = "com.tf.thinkdroid.pdf.app";

	private static final Object unusedObject = new Object();

	public static final int getDrawableId(String drawableName) {
		return getId("drawable", drawableName);
	}

	/**
	 * Returns -1 when the R class or the field is missing or unreadable; for example,
	 * getId("layout", "main") reads field main of R$layout.
	 */
	private static final int getId(String className, String fieldName) {
		int resourceId = -1;
		Class<?> c = null;
		try {
			c = Class.forName(packageName + ".R$" + className);
		} catch (ClassNotFoundException e) {
		}
		if (c != null) {
			try {
				Field field = c.getDeclaredField(fieldName);
				// Resource fields are static, so getInt ignores the object passed.
				resourceId = field.getInt(unusedObject);
			} catch (NoSuchFieldException e) {

			} catch (Exception e) {

			}

		}
		return resourceId;
	}

	public static final int getLayoutId(String layoutName) {
		return getId("layout", layoutName);
	}

	public static final int getStringId(String stringName) {
		return getId("string", stringName);
	}

	public static final int getViewId(String viewName) {
		return getId("id", viewName);
	}

	public static final void initPackageName(Context context) {
		packageName = context.getPackageName();
	}

}
