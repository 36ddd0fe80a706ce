/*
 * Looks up UI text by key in the calc resource bundle for the UI locale, loaded once when the
 * class initializes. Any key whose lookup throws falls back to the spreadsheet localizer.
 */
package com.tf.cvcalc.doc.util;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;
import com.tf.spreadsheet.doc.ALocalizer;

public class CVLocalizer {

    private static TFResourceBundle bundle;

    static {
        init(CVLocalizer.class.getClassLoader());
    }

    public static String getMessage(String key) {

        String message;
        try {
            message = bundle.getString(key);
        } catch (Exception e) {
            // Any exception from the bundle lookup, a missing key included, reaches this fallback.
            message = ALocalizer.getMessage(key);
        }
        return message;
    }

    private static void init(ClassLoader loader) {

        if (bundle == null) {
            synchronized (CVLocalizer.class) {
                bundle = TFResourceBundle.getBundle(
                        "com.tf.cvcalc.doc.resources.CVCalcResource", TFLocale.getUILocale(), loader);
            }
        }
    }
}
