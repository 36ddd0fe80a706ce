package com.tf.spreadsheet.doc.format;


import com.tf.cvcalc.base.format.DateFormatSymbols;
import com.tf.common.i18n.TFLocale;

import java.util.Locale;

/**
 * This class converts character format representation of CalWasaabi style
 * to java format representation.
 */
public class FormatConverter
{
/**
 * general format symbols for the root locale
 */
    GeneralFormatSymbols m_defaultGeneralFormatSymbols;
/**
 * date format symbols for the root locale
 */
    DateFormatSymbols m_defaultDateFormatSymbols;
/**
 * decimal format symbols for locale
 */
    DecimalFormatSymbols m_localeDecimalFormatSymbols;

    GeneralFormatSymbols m_localeGeneralSymbols;

    DateFormatSymbols m_localeDateFormatSymbols;

    /**
     * This constructor extracts locale variants at ssytem locale.<br>
     */

    public FormatConverter()
    {
        // An empty language and country give the root locale, which is used for the default symbol
        // sets.
        Locale defaultLocale = new Locale( "", "" );
        m_defaultGeneralFormatSymbols = new GeneralFormatSymbols(defaultLocale);
        m_defaultDateFormatSymbols = new DateFormatSymbols(defaultLocale);

        // Decimal symbols follow the system locale.
        m_localeDecimalFormatSymbols = new DecimalFormatSymbols(TFLocale.getSystemLocale());

        // The arguments are, in order, the locales for general patterns, color names and currency
        // patterns.
        m_localeGeneralSymbols = new GeneralFormatSymbols(
                 TFLocale.getSystemLocale()
                ,TFLocale.getUILocale()
                ,TFLocale.getApplicationLocale()
        );
        m_localeDateFormatSymbols = new DateFormatSymbols(TFLocale.getSystemLocale());
    }

}
