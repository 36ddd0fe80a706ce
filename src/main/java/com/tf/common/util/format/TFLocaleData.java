/*
 * Loads the locale-element and date-format zone resource bundles for a locale through one shared
 * helper, which runs each bundle lookup inside a privileged action.
 */
package com.tf.common.util.format;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class TFLocaleData {
  private static Vector classPathSegments = new Vector();
  
  public static ResourceBundle getLocaleElements(final Locale l) {
    final String    baseName = "com.tf.common.util.format.locale.LocaleElements";
    return getBundle(baseName, l);
  }

  public static ResourceBundle getDateFormatZoneData(final Locale l) {
     final String    baseName = "com.tf.common.util.format.locale.DateFormatZoneData";
     return getBundle(baseName, l);
  }
  
  private static ResourceBundle getBundle(final String baseName, final Locale l) {
      // The lookup runs under AccessController, so it uses this class's own permissions rather
      // than its callers' when a security manager is active.
      return (ResourceBundle)AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            return ResourceBundle.getBundle(baseName, l);
          }
      });
  }
}
