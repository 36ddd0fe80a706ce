/*
 * Reads the horizontal and vertical dpi of an activity's default display through DisplayInfo.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.view.Display;

import com.tf.thinkdroid.common.system.DisplayInfo;

public final class DisplayUtils{

	private DisplayUtils(){	}
	
	public static float getXdpi(Activity activity){
		// A null activity gives no display, so both dpi getters return 0 instead of throwing.
		float xDpi = 0;
		Display display = getDisplay(activity);
		if (display != null) {
			xDpi = DisplayInfo.getXdpi(display);
		}
		return xDpi;
	}
	
	public static float getYdpi(Activity activity){
		float yDpi = 0;
		Display display = getDisplay(activity);
		if (display != null) {
			yDpi = DisplayInfo.getYdpi(display);
		}
		return yDpi;
	}
	
	public static Display getDisplay(Activity activity){
		Display display = null;
		
		if(activity != null){
			display = activity.getWindowManager().getDefaultDisplay();
		}
		return display;
	}
}
