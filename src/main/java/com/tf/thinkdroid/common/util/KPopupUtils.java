/*
 * Small sizing helpers for popups.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;

public class KPopupUtils {
    public static int dipToPixel(Context context, int dip) {
        // Adding 0.5 before truncation rounds the result. For example, 10 dip at density 1.5 gives
        // 15.5, which truncates to 15.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getKPopupAllPadding() {
        return 12;
    }
}
