package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.Hashtable;
import java.util.Locale;

/**
 * This class handles some format symbols for locale.<br> Create an instance of
 * this class and call each setter/getter methods. <br>
 * 
 */

public class FormulaSymbols {
    /**
     * key:locale caches the localized string.
     */
    private static final Hashtable cachedLocaleData = new Hashtable(3);
    /**
     * delimiter for grouping
     */
    private char m_groupingSeperator;
    /**
     * decimal delimiter
     */
    private char m_decimalSeperator;
    /**
     * parameter delimiter
     */
    private char m_funcParamSeperator;
    /**
     * array delimiter
     */
    private char m_arrayColumnSeperator;
    /**
     * union delimiter
     */
    private char m_unionOperator;

    private String m_currencySymbol;

    private char m_currencyFraction;

    private boolean currencySymbolAtHeadPosition;

    /**
     * Constructor.<br> Use the system default locale.<br>
     * 
     */

    public FormulaSymbols() {
        initialize(TFLocale.getSystemLocale());
    }

    /**
     * Constructor.<br> Use the given locale.<br>
     * 
     */

    public FormulaSymbols(Locale locale) {
        initialize(locale);
    }

    /**
     * initialize this class.<br>
     * 
     */
    private void initialize(Locale locale) {
        String[][] source;
        // The class lock guards the cache, so each locale's bundle is read at most once. The
        // cached arrays are shared by every instance for that locale.
        synchronized (FormulaSymbols.class) {
            source = (String[][]) cachedLocaleData.get(locale);
            if (source == null) {
                // Slot 0 holds number elements, slot 1 formula elements and slot 2 currency
                // elements.
                source = new String[3][];
                TFResourceBundle rb = TFResourceBundle.getBundle(
                      "com.tf.spreadsheet.doc.format.locale.LocaleElements",
                      TFResourceBundle.TYPE_CLASS, locale,
                      FormulaSymbols.class.getClassLoader());

                source[0] = rb.getStringArray("NumberElements");
                source[1] = rb.getStringArray("FormulaElements");
                source[2] = rb.getStringArray("CurrencyElements");

                cachedLocaleData.put(locale, source);
            }
        }
        // Only the first character of each element is used. An empty element throws
        // StringIndexOutOfBoundsException.
        String[] numberElements = source[0];
        String[] formulaElements = source[1];
        String[] currencyElements = source[2];

        // set number element
        m_decimalSeperator = numberElements[0].charAt(0);
        m_groupingSeperator = numberElements[1].charAt(0);
        // set formula symbol
        m_funcParamSeperator = formulaElements[0].charAt(0);
        m_arrayColumnSeperator = formulaElements[1].charAt(0);
        m_unionOperator = formulaElements[2].charAt(0);
        // set currency elements
        m_currencySymbol = currencyElements[0];
        m_currencyFraction = currencyElements[1].charAt(0);
        // Only the exact string "t" puts the symbol at the head; any other value gives false.
        currencySymbolAtHeadPosition = currencyElements[2].equals("t");
    }

    // Getter Mathods... ///////////////////////////////////////////////////////

    /**
     * get grouping separator.<br> Character of this return value will be
     * displayed as a grouping separator. eg. ',' ('.' , 'Space')<br>
     * 
     * @return grouping separator
     */
    public final char getGroupingSeperator() {
        return m_groupingSeperator;
    }

    /**
     * get decimal separator.<br> Character of this return value will be
     * displayed as a decimal separator. eg. '.'<br>
     * 
     * @return decimal separator
     */
    public final char getDecimalSeperator() {
        return m_decimalSeperator;
    }

    /**
     * get parameter separator.<br> Character of this return value will be
     * displayed as a parameter separator. eg. ',' ('.' , 'Space')<br>
     * 
     * @return function parameter separator
     */
    public final char getFunctionParamSeperator() {
        // When DecimalFormatSymbols reports ',' as the decimal separator, ';' is returned whatever
        // the resource says, so argument separators cannot be confused with decimal commas. This
        // reads the shared DecimalFormatSymbols value, not m_decimalSeperator.
        return DecimalFormatSymbols.getDecimalSeparator() == ','
              ? ';'
              : m_funcParamSeperator;
    }

    /**
     * get column separator.<br> Character of this return value will be
     * displayed as a array column separator. eg. ',' (':' , ';')<br>
     * 
     * @return array column separator
     */
    public final char getArrayColumnSeperator() {
        return m_arrayColumnSeperator;
    }

    /**
     * get union operator.<br>
     * 
     * @return union operator
     */
    public final char getUnionOperator() {
        return m_unionOperator;
    }

    /**
     * get currency symbol string.<br>
     * 
     * @return String which will be displayed as a currency symbol. eg. '\'
     */
    public final String getCurrencySymbol() {
        return m_currencySymbol;
    }

    /**
     * Is currency symbol at head position
     * 
     * @return current symbol at head
     */
    public boolean isCurrencySymbolAtHeadPosition() {
        return currencySymbolAtHeadPosition;
    }

    /**
     * check this object equals given object.<br>
     * 
     * @return true if there are no diffrerences in contents of objects.<br>
     */
    public boolean equals(FormulaSymbols obj) {
        // This overloads equals(Object) rather than overriding it. It compares only the decimal,
        // parameter and array-column separators.
        return (m_decimalSeperator == obj.getDecimalSeperator()
              && m_funcParamSeperator == obj.m_funcParamSeperator
              && m_arrayColumnSeperator == obj.getArrayColumnSeperator());
    }

}
