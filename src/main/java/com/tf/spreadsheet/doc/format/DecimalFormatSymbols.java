package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

/**
 * This class represents the set of symbols (such as the decimal separator, the grouping separator,
 * the currency symbol) needed to format numbers, read from the locale data.
 * <p>
 * 
 *
 * 이 클래스는 TFResourceBundle 사용
 * 객체 Caching: cachedLocaleData
 * @keyword decimal format symbols, decimal separator, group separator, DecimalFormat
 */
public final class DecimalFormatSymbols implements Serializable, Cloneable {

    /**
     * Static, so all instances share these. Each construction overwrites them with its own locale
     * unless isChanged() is true, so the locale constructed last wins.
     */
    private static char decimalSeparator;
    private static char groupingSeparator;
    
    /**
     * This string is used to represent Locale Currency Symbol.
     */
    private String currencySymbol; 
    
    
    /**
     * Number of fraction digits of the currency.
     */
	private short fractionDigitCount;
	
	/**
	 * Whether the currency symbol is placed at the head.
	 */
	private boolean currencySymbolAtHeadPosition;
	
	private static boolean changed = false;
	
	/**
	 * Caches a two-row array per locale: row 0 is NumberElements, row 1 is CurrencyElements.
	 */
	public static final Hashtable cachedLocaleData = new Hashtable(3);
    
    /**
     * Constructor using the system locale.
     */
    public DecimalFormatSymbols() {
        initialize(TFLocale.getSystemLocale());
    }
    
    public DecimalFormatSymbols(Locale locale) {
        initialize(locale);
    }

    /**
     * Gets grouping separator character
     * @return groupingSeparator
     */
    public synchronized static char getGroupingSeparator() {
        return groupingSeparator;
    }

    /**
     * Gets decimal separator character
     * @return decimalSeparator
     * @see DecimalFormatSymbols#decimalSeparator
     */
    public synchronized static char getDecimalSeparator() {
        return decimalSeparator;
    }

    /**
     * @return the currency symbol
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Creates a copy of this <code>DecimalFormatSymbols</code>.
     * 
     * @return a copy of this <code>DecimalFormatSymbols</code>
     */
    public Object clone() {
        try {
        	// Shallow copy. The separators are static and shared rather than copied.
        	DecimalFormatSymbols other = (DecimalFormatSymbols) super.clone();
	        return other;
	        
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * 생성자에 의해서 호출.
     * separator, currencySymbol 등을 세팅.
     *
     * @param locale the loacle.
     */
    private void initialize(Locale locale) {
        String[][] data = null;
        synchronized(DecimalFormatSymbols.class) {
            data = (String[][])cachedLocaleData.get(locale);
            if (data == null) {
                data = new String[2][];
                TFResourceBundle dataInfo = TFResourceBundle.getBundle("com.tf.spreadsheet.doc.format.locale.LocaleElements", TFResourceBundle.TYPE_CLASS, locale,  DecimalFormatSymbols.class.getClassLoader());
                data[0] = dataInfo.getStringArray("NumberElements");
                data[1] = dataInfo.getStringArray("CurrencyElements");
                cachedLocaleData.put(locale, data);
            }
        }

        String[] numberElements = data[0];
        String[] currencyElements = data[1];
        
        if ( !isChanged() ) {
            // NumberElements entries 0 and 1 must be non-empty.
            decimalSeparator = numberElements[0].charAt(0);
            groupingSeparator = numberElements[1].charAt(0);
        }
        
        currencySymbol = currencyElements[0];
        // Throws NumberFormatException if the second currency entry is not a short integer.
        fractionDigitCount = Short.parseShort(currencyElements[1]);
        // Only the exact string "t" places the symbol at the head.
        currencySymbolAtHeadPosition = currencyElements[2].equals("t");
    }
    
    /**
     * Flag indicated decimalSeparator is changed or not.  
     * 
     * @return <code>true</code> if the separators were changed
     */
    public synchronized static boolean isChanged() {
    	return changed;
    }
    
}
