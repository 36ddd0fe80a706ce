package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Keeps three locale-keyed caches, one for each locale role: general patterns, colors and
 * currency.
 */
public class GeneralFormatSymbols implements Serializable, Cloneable {

    /**
     * key:locale caches the localized string.
     */
    private static final Hashtable cachedSystemLocaleData = new Hashtable(3);

    /**
     * key:locale caches the localized string.
     */
    private static final Hashtable cachedUILocaleData = new Hashtable(3);

    /**
     * key:locale caches the localized string.
     */
    private static final Hashtable cachedApplLocaleData = new Hashtable(3);

    /**
     * the string of "General" format
     */
    private String m_general;

    /**
     * the pattern string list of number format
     */
    private String[] m_numberPatterns;

    /**
     * the pattern string list of special format
     */
    private String[] m_specialPatterns;

    /**
     * the pattern string list of custom format
     */
    private String[] m_customPatterns;

    /**
     * the pattern for currency format
     */
    private int m_currencyFormatPatternType;

    /**
     * the pattern for account format
     */
    private int m_accountFormatPatternType;

    /**
     * the list of color
     */
    private String[] m_colors;

    /**
     * Constructor.<br> Use the system default locale to get names of general,
     * currency(leading) and currency(following) format.<br> Use UI default
     * locale to get the list of color name.<br>
     * 
     */
    public GeneralFormatSymbols() {
        // Uses the system locale for general patterns, the UI locale for colors and the
        // application locale for currency.
        initialize(TFLocale.getSystemLocale(), TFLocale.getUILocale(), TFLocale
              .getApplicationLocale());
    }

    /**
     * Constructor.<br> Use the given locale to get names of general, currency(
     * leading) and currency(following) format.<br> Use given UI default locale
     * to get the list of color name.<br>
     * 
     * @param localeGeneral locale for general format
     * @param localeColor locale for color
     * @param localeCurrency locale for currency symbol
     */
    public GeneralFormatSymbols(Locale localeGeneral, Locale localeColor,
          Locale localeCurrency) {
        initialize(localeGeneral, localeColor, localeCurrency);
    }

    /**
     * Constructor.<br> Use the given locale to get names of general, currency(
     * leading) and currency(following) format.<br> Use given UI default locale
     * to get the list of color name.<br>
     * 
     * @param locale locale for general format
     */
    public GeneralFormatSymbols(Locale locale) {
        // One locale serves all three roles.
        initialize(locale, locale, locale);
    }

    /**
     * Will clone this object.
     */
    public Object clone() {
        try {
            // Object.clone is shallow, so the clone shares its pattern and color arrays with this
            // object and with the static caches.
            GeneralFormatSymbols tmp = (GeneralFormatSymbols) super.clone();
            return tmp;
        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
    }

    /**
     * initialize this class.<br>
     */

    private void initialize(Locale localeGeneral, Locale localeColor,
          Locale localeCurrency) {
        String[][] sourceLocalizedElements;
        String[] sourceColorElements;
        String[] currencyFormatElements = null;

        // Each cache is filled under its own lock acquisition, and the lock is released between
        // them.
        synchronized (GeneralFormatSymbols.class) {
            sourceLocalizedElements = (String[][]) cachedSystemLocaleData
                  .get(localeGeneral);
            if (sourceLocalizedElements == null) {
                // Ten slots are allocated, but only 1, 2, 7, 8 and 9 are filled; the rest stay
                // null.
                sourceLocalizedElements = new String[10][];

                TFResourceBundle rb = TFResourceBundle
                      .getBundle(
                            "com.tf.spreadsheet.doc.format.locale.LocaleElements",
                            TFResourceBundle.TYPE_CLASS, localeGeneral,
                            GeneralFormatSymbols.class.getClassLoader());

                sourceLocalizedElements[1] = rb
                      .getStringArray("GeneralNames");
                sourceLocalizedElements[2] = rb
                      .getStringArray("NumberPatterns");

                sourceLocalizedElements[7] = rb
                      .getStringArray("SpecialPatterns");
                sourceLocalizedElements[8] = rb
                      .getStringArray("CustomPatterns");
                // Element 0 is the currency pattern type and element 1 the account pattern type.
                // Both must parse as ints, or initialize throws NumberFormatException.
                sourceLocalizedElements[9] = rb
                      .getStringArray("DefaultAccountPatternType");

                cachedSystemLocaleData.put(localeGeneral,
                      sourceLocalizedElements);
            }
        }
        synchronized (GeneralFormatSymbols.class) {
            sourceColorElements = (String[]) cachedUILocaleData.get(localeColor);
            if (sourceColorElements == null) {
                TFResourceBundle rb = TFResourceBundle
                      .getBundle(
                            "com.tf.spreadsheet.doc.format.locale.LocaleElements",
                            TFResourceBundle.TYPE_CLASS, localeColor,
                            GeneralFormatSymbols.class.getClassLoader());

                sourceColorElements = rb.getStringArray("ColorElements");
                cachedUILocaleData.put(localeColor, sourceColorElements);
            }
        }
        synchronized (GeneralFormatSymbols.class) {
            if(currencyFormatElements == null){
                currencyFormatElements = (String[]) cachedApplLocaleData.get(localeCurrency);
                TFResourceBundle rb = TFResourceBundle
                      .getBundle(
                            "com.tf.spreadsheet.doc.format.locale.LocaleElements",
                            TFResourceBundle.TYPE_CLASS, localeCurrency,
                            GeneralFormatSymbols.class.getClassLoader());

                currencyFormatElements = rb.getStringArray("CurrencyPatterns");
                cachedApplLocaleData.put(localeCurrency, currencyFormatElements);
            }
        }

        // The first GeneralNames entry is the name of the General format.
        m_general = sourceLocalizedElements[1][0];

        // These are the cached arrays themselves, shared by every instance built for the same
        // locale.
        m_numberPatterns = sourceLocalizedElements[2];

        m_specialPatterns = sourceLocalizedElements[7];
        m_customPatterns = sourceLocalizedElements[8];

        m_currencyFormatPatternType = Integer.parseInt(sourceLocalizedElements[9][0]);
        m_accountFormatPatternType = Integer.parseInt(sourceLocalizedElements[9][1]);

        // Color names come from the color locale's cache.
        m_colors = sourceColorElements;
    }

    /** The name of the General format. */
    public String getGeneral() {
        return m_general;
    }

    /** 1 when the currency symbol follows the number in the currency formats, else 0. */
    public int getCurrencyFormatPatternType() {
        return m_currencyFormatPatternType;
    }

    /** The colour names of number formats, in the order of the ColorElements resource. */
    public String[] getColors() {
        return m_colors;
    }
}
