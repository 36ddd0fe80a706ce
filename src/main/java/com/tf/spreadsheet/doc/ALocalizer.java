package com.tf.spreadsheet.doc;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

/**
 * Localize the string.
 * Provides routine for localizer.
 */
public class ALocalizer {
    
    /** reference to string resource bundle */
    private static TFResourceBundle resource;
    
    static {
        // The bundle is loaded once, when the class loads, using the UI locale of that moment.
        init(ALocalizer.class.getClassLoader());
    }
    
    /**
     * Returns a localized message.
     * @param key    the key
     * @return    the message
     */
    public static String getMessage(String key) {
        return resource.getString(key);
    }
    
    private static void init(ClassLoader loader) {
        if (resource == null) {
            synchronized (ALocalizer.class) {
                // Later UI locale changes are not reflected, because resource is set only while it
                // is null.
                resource = TFResourceBundle.getBundle("com.tf.spreadsheet.doc.resources.ACalcResource", TFLocale.getUILocale(), loader);
            }
        }
    }
}
