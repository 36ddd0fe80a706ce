/*
 * Clears ManagerPreferences' static instance by reflection, so the next getInstance builds it from
 * the current test's application; call it before building any activity.
 */
package com.tf.thinkdroid.manager;

import java.lang.reflect.Field;

import com.tf.thinkdroid.common.app.ManagerPreferences;

/**
 * Robolectric gives every test a new application, while the app keeps its preferences in a static
 * holder made from the first one: the holder is dropped, so that it reads the current application.
 */
public class FreshInstall {

	public static void reset() throws Exception {
		Field f = ManagerPreferences.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}
}
