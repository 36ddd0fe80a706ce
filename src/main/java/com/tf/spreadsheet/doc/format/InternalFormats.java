/*
 * Loads a list of format strings from a locale resource bundle and returns two currency formats
 * from fixed positions in that list. The constructor picks the system locale. Loaded arrays go
 * into a static cache keyed by locale and are shared by all instances, so each locale's bundle is
 * read once.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.Hashtable;
import java.util.Locale;

/** 
 * 응용은 각 엔진마다 가지고 있으며 Locale에 따라 변해야 한다.
 */
public class InternalFormats {

    private static final Hashtable cachedLocaleData = new Hashtable(3);

    private String[] m_format;

    /**
     * 생성자
     */
    public InternalFormats() {
        initialize(TFLocale.getSystemLocale());
    }

    /**
     * locale에 따른 자원을 로드한다.
     */
    private void initialize(Locale locale) {
        // The cache is static and shared by every instance, so the class lock makes the lookup and
        // the insert one step.
        synchronized (InternalFormats.class) {
            m_format = (String[]) cachedLocaleData.get(locale);
            if (m_format == null) {
                TFResourceBundle tdDFResBundle = TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.locale.InternalFormat", locale, getClass().getClassLoader());
                // The bundle declares its own entry count, and entries are read by key, so a count
                // of 3 reads formatString0 through formatString2.
                int formatStringCount = Integer.parseInt(tdDFResBundle.getString("formatStringCount"));
                String[] formatString = new String[formatStringCount];
                for (int i = 0; i < formatStringCount; i++) {
                    formatString[i] = tdDFResBundle.getString("formatString" + i);
                }
                m_format = formatString;
                cachedLocaleData.put(locale, m_format);
            }
        }
    }

    /**
     * 소수점이 있는 통화 형식
     */
    public final String getCurrencyFormatWithDecimalPoint() {
        // The loaded array must hold at least nine entries for this index.
        return m_format[8];
    }

    /**
     * 소수점이 없는 통화 형식
     */
    public final String getCurrencyFormatWithoutDecimalPoint() {
        return m_format[6];
    }
}
