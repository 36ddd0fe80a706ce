/*
 * Loads two resource bundles with the same base name, one for the UI locale and one for the system
 * locale, and fills static string tables from them once when the class is loaded. Each table is
 * stored in the bundle as one '|'-separated string, which tokenize splits into an array. The date,
 * time and special tables come from the system-locale bundle and the others from the UI-locale
 * bundle. The getters return entries from these shared arrays.
 */
package com.tf.cvcalc.base.format;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.StringTokenizer;
import java.util.Vector;

public class FontResourceManager {
	/**
	 * Bundle for the UI locale; its null check in init guards the loading of every table.
	 */
	private static TFResourceBundle m_UIResource;
	private static TFResourceBundle m_SystemResource;
	
	private static String[] m_strFormatCategory=null;
	private static String[] m_strFractionType=null;
	private static String[] m_strFontStyles=null;
	private static String[] m_strFontUnderlines=null;
	private static String[] m_strCurrencySymbol=null;	
	private static String[] m_strMessage=null;
	
	private static String[] m_strDateType=null;
	private static String[] m_strTimeType=null;	
	private static String[] m_strSpecialType=null;
	
	/**
	 * Point sizes in ascending order, 24 entries from 6 to 127.
	 */
	public static final short[] SIZE_LIST = {
		(short)6, (short)7, (short)8, (short)9, (short)10, (short)11, (short)12, (short)13, (short)14,
		(short)15, (short)16, (short)17, (short)18, (short)20, (short)24, (short)30, (short)40, (short)48, 
		(short)64, (short)72, (short)88, (short)96, (short)124, (short)127
	};

	static{
		// Holds the class lock while init fills every static field.
		synchronized(FontResourceManager.class){
			init();
		}
	}
	
	/**
	 * The style must be a valid index into the currency table, which is null if its key's lookup
	 * returned null.
	 */
	public static String getCurrencySymbolString(int style){
	    return m_strCurrencySymbol[style];
	}

	/**
	 * Returns the shared array itself, not a copy, so a caller's changes are seen by every other
	 * caller.
	 */
	public static String[] getFontStyles() {
	    return m_strFontStyles;
    }
	
	private static String getPropertyString(String strKey){
		// The keys listed in isSystemLocale go to the system-locale bundle and all others to the
		// UI-locale bundle.
		if(isSystemLocale(strKey))
			return  m_SystemResource.getString(strKey);
		else
			return  m_UIResource.getString(strKey);
	}
	
	private static String[] getPropertyStringTable(String strKey){
		// A null lookup yields a null table rather than reaching tokenize.
		String tmp = getPropertyString(strKey); 
	    return (tmp == null)? null: tokenize(tmp);
	}
	
	private static void init(){
	    // Both bundles must be set before the table reads below, because getPropertyString reads
	    // from them.
	    if(m_UIResource==null) {
	        m_UIResource = TFResourceBundle.getBundle("com.tf.cvcalc.base.format.resources.FontResource", 
	                				TFLocale.getUILocale(), FontResourceManager.class.getClassLoader());
	        m_SystemResource = TFResourceBundle.getBundle("com.tf.cvcalc.base.format.resources.FontResource",
	                				TFLocale.getSystemLocale(), FontResourceManager.class.getClassLoader());
	        
		    m_strFormatCategory=getPropertyStringTable("formatCategoryTable");
		    m_strFractionType=getPropertyStringTable("formatFractionTypeTable");
		    
		    m_strFontStyles=getPropertyStringTable("fontStyleStringTable");
		    
		    m_strFontUnderlines = getPropertyStringTable("fontUnderlineStringTable");
		    
		    m_strCurrencySymbol=getPropertyStringTable("currencySymbolStringTable");
		    m_strMessage=getPropertyStringTable("dialogMessageStringTable");
		    
		    m_strDateType=getPropertyStringTable("dateStringTable");
		    m_strTimeType=getPropertyStringTable("timeStringTable");
		    m_strSpecialType=getPropertyStringTable("specialStringTable");
	    }
	}

	// Keys read from the system-locale bundle rather than the UI-locale bundle
	private static boolean isSystemLocale(String strKey) {	    
	    if(strKey.equals("dateStringTable")||
	            strKey.equals("timeStringTable")||
	            strKey.equals("specialStringTable")||
	            strKey.equals("formatLocale")){
	        return true;
	    }else
	        return false;
    }	

	// Splits on '|'; the token "!@#" stands for an empty entry
	private static String[] tokenize(String strValue){
		
		// StringTokenizer drops empty tokens between adjacent delimiters, so an empty entry must
		// be written as the "!@#" marker; for example "A|!@#|B" gives {"A", "", "B"}.
		Vector<String> v = new Vector<String>();
		String delim = "|";
		
		for (StringTokenizer st = new StringTokenizer(strValue, delim); st.hasMoreTokens();) {
		    v.addElement(st.nextToken());
		}
		
		String[] strArray = new String[v.size()];
		
		for(int i=0; i<strArray.length; i++){
		    if(v.elementAt(i).equals("!@#")){
		    	strArray[i]= "";
		    }else{
		    	strArray[i]=v.elementAt(i);
		    }		    
		}
		return strArray;		 
	}
}
