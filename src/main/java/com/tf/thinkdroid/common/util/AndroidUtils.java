package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Converts units and classifies the screen size.
 */
public final class AndroidUtils {

    /**
     * Screen-kind flags returned by getDeviceScreenKind. They are public and not final.
     */
    public static int XLARGE_SCREEN = 1 << 28;
    public static int LARGE_SCREEN = 1 << 24;
    public static int SMALL_SCREEN = 1 << 20;

    /**
     * This method converts dp (device independent pixels) unit to pixel. This method is just a
     * util function and you can do that directly on code.
     * 
     * @param context
     *            The context your view is running in.
     * @param dipValue
     *            dp unit which will be converted.
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float dipToPixelAccurate(Context context, float dipValue) {
        // For example, 10dp at density 1.5 gives 15.0 px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dipValue * metrics.density;
    }

    /**
     * Returns -1 for a non-Activity context, so isLargeScreen is then true and isSmallScreen
     * false.
     */
    private static int getDeviceScreenKind(Context context) {
        int returnValue = -1;
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            // Dots per inch, for example 240 at density 1.5.
            float density = 160 * activity.getResources().getDisplayMetrics().density;
            int hightPx = metrics.heightPixels * metrics.heightPixels;
            int widthPx = metrics.widthPixels * metrics.widthPixels;
            // diagonal length of the screen in inches
            double diagInches = Math.sqrt(hightPx + widthPx) / density;
            // Diagonals up to 5 inches count as small.
            if (diagInches > 5) {
                returnValue = diagInches > 8 ? LARGE_SCREEN : XLARGE_SCREEN;
            } else {
                returnValue = SMALL_SCREEN;
            }
        }
        return returnValue;
    }

    public static boolean isLargeScreen(Context context) {
        return getDeviceScreenKind(context) != SMALL_SCREEN;
    }

    public static boolean isSmallScreen(Context context) {
        return getDeviceScreenKind(context) == SMALL_SCREEN;
    }
}
