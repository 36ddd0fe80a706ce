package com.tf.thinkdroid.common.system;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

/**
 * Provides display information.
 */
public final class DisplayInfo {

    /**
     * Forbid the instantiation of this class.
     */
    private DisplayInfo() {
    }

    /**
     * Retrives the current rotation of the screen from its
     * natural orientation.
     * @param display the source.
     * @return 0, 1, 2, or 3 for a rotation of 0, 90, 180 or 270 degrees.
     */
    public static int getOrientation(Display display) {
        return display.getOrientation();
    }

    /**
     * Returns the number of pixels in x-axis.
     * @param display the source.
     * @return number of pixels.
     */
    public static int getWidthPixels(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Returns the number of pixels in y-axis.
     * @param display the source.
     * @return number of pixels.
     */
    public static int getHeightPixels(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Returns x-axis density of the screen in dots per inch.
     * @param display the source.
     * @return an estimate of the resolution of the screen in dpi.
     */
    public static float getXdpi(Display display) {
        // Fallback ignores the profile: logical density times 160, so a density of 2.0 gives 320
        // dpi on both axes.
        if (HardwareProfile.isFallback()) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            return metrics.density * DisplayMetrics.DENSITY_DEFAULT;
        } else {
            // Only rotation 0 counts as portrait; 90, 180 and 270 all swap the profile axes.
            // Example: 720 pixels over a profile width of 2556 gives 720 / (2556 / 1440) ≈ 405.6.
            // A profile dimension of 0 yields Infinity, or NaN with 0 pixels.
            return getWidthPixels(display)
                    / ((isPortrait(display) ? HardwareProfile.getDisplayWidth() : HardwareProfile.getDisplayHeight())
                    / 1440f);
        }
    }

    /**
     * Returns y-axis density of the screen in dots per inch.
     * @param display the source.
     * @return an estimate of the resolution of the screen in dpi.
     */
    public static float getYdpi(Display display) {
        if (HardwareProfile.isFallback()) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            return metrics.density * DisplayMetrics.DENSITY_DEFAULT;
        } else {
            // Mirrors getXdpi with the profile axes swapped, so the result follows the current
            // rotation.
            return getHeightPixels(display)
                    / ((isPortrait(display) ? HardwareProfile.getDisplayHeight() : HardwareProfile.getDisplayWidth())
                    / 1440f);
        }
    }

    /**
     * Returns if the display is in its natural orientation.
     * @param display the source.
     * @return <code>true</code> if the rotation is 0.
     */
    private static boolean isPortrait(Display display) {
        int degrees = getOrientation(display);
        return degrees == Surface.ROTATION_0;
    }

}
