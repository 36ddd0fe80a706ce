package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.util.Log;
import android.view.Display;

import com.tf.common.awt.TFToolkit;
import com.tf.thinkdroid.common.util.DisplayUtils;

import java.lang.reflect.Field;

/**
 * The utility class that indicates the device-bounded information.
 * each field is not thread-safe.
 */
public final class TFConfiguration {
	
	/**
	 * The logical horizontal DPI.
	 */
	public static float XDPI = TFToolkit.getDefaultScreenResolution();
	
	/**
	 * The logical vertical DPI.
	 */
	public static float YDPI = TFToolkit.getDefaultScreenResolution();
	
	/**
	 * The logical DPI.
	 */
	public static float DPI = TFToolkit.getDefaultScreenResolution();
	
	/**
	 * If true, Anti-Alias is turned on.
	 * The default value is 'true'.
	 */
	public static boolean ANTI_ALIAS = true;

	/**
	 * If true, server-side conversion is used.
	 * The default value is 'false'.
	 */
	public static boolean SERVER_SIDE_CONVERSION = false;
	
	/** 
	 * True when the display width scaled by DPI / 160 exceeds 240.
	 */
	public static boolean NO_EXTRACT_UI = true;
	
	/**
	 * Constructor
	 */
	private TFConfiguration() {
	}
	
	/**
	 * Updates the config values as current hardware configuration. 
	 * 
	 * @param context
	 */
	public static void update(Activity context) {
		// Each DPI is clamped to the range 1 to 914400, so a zero or negative reading never
		// reaches DPI.
		XDPI = Math.max(1, Math.min(DisplayUtils.getXdpi(context), 914400f));
		YDPI = Math.max(1, Math.min(DisplayUtils.getYdpi(context), 914400f));
		// The mean of both axes, e.g. 160 and 240 give 200.
		DPI = (XDPI + YDPI) * 0.5f;
		
		ANTI_ALIAS = TFPreferences.getUseAntiAlias(context);
		SERVER_SIDE_CONVERSION = TFPreferences.getUseServerSideConversion(context);
		Display d = DisplayUtils.getDisplay(context);
		// Width 480 at DPI 160 gives 480, so true. Width 240 at DPI 160 gives exactly 240, so
		// false.
		NO_EXTRACT_UI = (float)d.getWidth() * DPI / 160f > 240;
		
		list();
	}
	
	/**
	 * Lists the current configuration.
	 */
	public static void list() {
		
		// LOG
		final String TAG = TFConfiguration.class.getSimpleName();
		Log.i(TAG, "CONFIGURATION:");
		// Every field here is static, so get(null) works. A failing read logs the exception
		// message instead of the value.
		for (Field f : TFConfiguration.class.getDeclaredFields()) {
			final String name = f.getName();
			Object value;
			try {
				value = f.get(null);
			} catch (Exception e) {
				value = "(?) " + e.getMessage();
			}
			Log.i(TAG, name + "=" + value.toString());
		}
	}
}
