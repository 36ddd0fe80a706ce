package com.tf.cvcalc.base.util;

import java.util.Locale;

/**
 * Common utility class. 
 */
public class CVBaseUtility{

    /**
     * Converts a trivial value to a reasonable one
     * 
     * @param value A number to be converted
     * @return the converted value 
     */  
    public static double convertTrivialValue (double value) {
        // Only non-integral values are examined. NaN and Infinity pass this test but have no '.',
        // so they come back unchanged.
        if( ( (long)value) != value ) {
        
            String valueStr = String.valueOf( value );
            
            if( valueStr.indexOf(".") > -1 ) {
                
                int patternPos = -1;
                
                // patternPos is a character index into the whole string, sign and integer digits
                // included. The rounding precision is derived from it relative to '.' and exponent.
                int patternIdx1 = valueStr.indexOf("999999");
                int lastIdx = valueStr.length()-1;
                
                if( patternIdx1 > -1 ) {
                    int endIdx1 = patternIdx1+6;
                    // A run ending the string is rounded. For example 0.1999999 gives index 3,
                    // precision 1, and roundE(0.1999999, 1) = 0.2.
                    if( endIdx1-1 == lastIdx ) {
                        patternPos = patternIdx1;            
                    } else if( endIdx1 <= valueStr.length()-1 ) {
                        char nextChar1 = valueStr.charAt(endIdx1);
                        int nextNum1 = -1;
                        try {
                            nextNum1 = Integer.parseInt(""+nextChar1);
                            // After the nines, a digit 8 or 9 accepts. A 7 accepts if it is the
                            // last character or is followed by 6 or more. Lower digits reject.
                            if( nextNum1 >= 7 ) {
                                if( nextNum1 <= 7 && endIdx1+1 <= lastIdx ) {
                                    char nextChar2 = valueStr.charAt(endIdx1+1);
                                    int nextNum2 = -1;
                                    // A non-digit here, such as 'E' in exponent form, throws
                                    // NumberFormatException and leaves the value unrounded.
                                    nextNum2 = Integer.parseInt(""+nextChar2);
                                    if( nextNum2 >= 6 ) {
                                        patternPos = patternIdx1;
                                    }
                                } else {
                                    patternPos = patternIdx1;
                                }
                            }
                        } catch( Exception e ) {
                            // do nothing.
                        }
                    }                    
                } else {
                    // A zero run is only checked when no 999999 run exists.
                    int patternIdx0 = valueStr.indexOf("000000");
                    if( patternIdx0 > -1 ) {
                        int endIdx0 = patternIdx0+6;
                        // A zero run needs a following character. 0 or 1 accepts, and 2 only if it
                        // is last. For example 1.0000001 gives index 2, which rounds to 1.0.
                        if( endIdx0 <= lastIdx ) {
                            char nextChar1 = valueStr.charAt(endIdx0);
                            int nextNum1 = -1;
                            try {
                                nextNum1 = Integer.parseInt(""+nextChar1);
                                if( nextNum1 <= 2 ) {
                                    if( nextNum1 < 2 || endIdx0 == lastIdx ) {
                                        patternPos = patternIdx0;
                                    }
                                }
                            } catch( Exception e ) {
                                // do nothing.
                            }
                        } 
                    }
                }
                
                if( patternPos > -1 ) {

                    int precision = patternPos - valueStr.indexOf(".") - 1;
                    int expIdx = valueStr.indexOf("E");
                    if( expIdx > -1 ) {
                        precision -= Integer.parseInt(valueStr.substring(expIdx+1));
                    }
                    // a run among the integer digits (a negative precision) is no noise
                    if( precision >= 0 ) {
                        value = roundE( value, precision );
                    }
                }                
            }             
        }
        
        return value;
    }
    
    /**
     * Retrieves the file name from the path
     * 
     * @param pathName - path
     * @return file name
     */              
    public static String getFileName (String pathName) {        
        // null is returned as is. A path with no '.' is returned unchanged, even if it contains
        // separators.
        if (pathName == null || pathName.lastIndexOf('.') == -1){
            return pathName;            
        }else{
            // Backslashes are normalised so both separator styles work.
            pathName = pathName.replace('\\', '/');
            return pathName.substring(pathName.lastIndexOf('/') + 1);
        }
    }    
    
    /**
     * Returns the locale of the specified integer.
     * 
     * @param   langID  The locale id
     * @return          The locale, or null if the id is unknown
     */
    public static final Locale getLocale(int langID){                     
        Locale locale = null;
                
        // Unknown codes return null. These fourteen codes match the ones getLocaleIndex produces.
        switch(langID){
            
            case 1: 
                locale = new Locale("en", "US");
                break;
        
            case 33:
                locale = new Locale("fr", "FR");
                break;
                
            case 34:
                locale = new Locale("es", "ES");
                break;
                                
            case 39:                
                locale = new Locale("it", "IT");
                break;
        
            case 44:
                locale = new Locale("en", "GB");
                break;
        
            case 49:
                locale = new Locale("de", "DE");
                break;
        
            case 52:
                locale = new Locale("es", "MX");
                break;
                
            case 55:                
                locale = new Locale("pt", "BR");
                break;
                                
            case 354:
                locale = new Locale("is", "IS");
                break;
        
            case 61:
                locale = new Locale("en", "AU");
                break;
            
            case 81:                
                locale = new Locale("ja", "JP");
                break;
                
            case 82:
                locale = new Locale("ko", "KR");
                break;
                
            case 886:
                locale = new Locale("zh", "TW");  
                break;
                
            case 86:
                locale = new Locale("zh", "CN");
                break;          
        
        }
        
        return locale;
    }
    
    /**
     * Returns the locale index of the specified locale.
     * 
     * @param locale    The locale
     * @return          The locale index
     */
    public static final int getLocaleIndex(Locale locale){
        
        int index = -1;
        
        if(locale != null){
            // Compared through Locale.toString, so a locale carrying a variant or script matches
            // nothing and gives -1.
            String localeString = locale.toString();
            
            if(localeString.equals("de_DE"))       index = 49;
            else if(localeString.equals("es_MX"))  index = 52;
            else if(localeString.equals("es_ES"))  index = 34;
            else if(localeString.equals("is_IS"))  index = 354;
            else if(localeString.equals("en_US"))  index = 1;
            else if(localeString.equals("de_DE"))  index = 52;
            else if(localeString.equals("en_GB"))  index = 44;
            else if(localeString.equals("en_AU"))  index = 61;
            else if(localeString.equals("it_IT"))  index = 39;
            else if(localeString.equals("ja_JP"))  index = 81;
            else if(localeString.equals("zh_TW"))  index = 886;                  
            else if(localeString.equals("zh_CN"))  index = 86;  
            else if(localeString.equals("pt_BR"))  index = 55;
            else if(localeString.equals("fr_FR"))  index = 33;
            else if(localeString.equals("ko_KR"))  index = 82;
        }
        
        return index;
    }
    
    /**
     * Retrieves the merged string, each element followed by a space, from the specified string array.    
     * 
     * @param	strValues	The string array for merging 
     * @return				The merged string
     */
    public static String getMergedString(String[] strValues) {
        
        String strMerged = "";
        
        if(strValues != null ) {
        
            // A single null or empty element gives "". Otherwise null elements appear as "null",
            // and the result ends with a trailing space.
            if(strValues.length == 1 && (strValues[0] == null ||  strValues[0].equals("")) ) {
                return "";
            } else {
                for(int n = 0; n < strValues.length; n++ ) {
                    strMerged += strValues[n] + ' ';
                }
            }
        } else {
            
            return "";
        }
        
        return strMerged;   
    }  
    
    /**
     * Check whether or not the contents are empty or not filled.
     * 
     * @param data
     * @return boolean
     */
    public static boolean isEmptyString(String data) { 
                        
        // Only space, '\n' and U+00A0 count as blank, so a tab or '\r' makes the string non-empty.
        if ( (data == null) ||          //No data - EMPTY.
            (data.length() == 0) ) {    //Data feedback not yet - EMPTY
            
            return true;
        }

        // search
        for(int i = 0; i < data.length(); i++) {
            
            char cvalue = data.charAt(i);
            if(cvalue != ' ' && cvalue != '\n' && cvalue != '\n' && cvalue != (char)0xA0) {
                return false;    
            }
        }
        
        return true;
    }    
    
    /**
     * Checks whether the cell type is numeric or not.    
     * 
     * @param	cellType The cell type value
     * @return				true if the cell type is numeric, otherwise false
     */
    public static boolean isNumberCell(int cellType)
    {
    	
        boolean isNumberCell = false;
        
        // Cases fall through on purpose: 17, 25 and 33 all count as numeric.
        switch(cellType){
        
            case 17:
                            
            case 25:
            
            case 33:
                isNumberCell = true;
        }
        
        return(  isNumberCell );
    }       
    
    /**
     * Rounds the fractional part of a value to the given number of decimal digits.
     * 
     * @param value - value to be rounded
     * @param nPrecision
     * @return round off value.
     */      
    public static double roundE(double value, int nPrecision)
    {
        // The cast truncates toward zero, so for negative values the fraction keeps the sign. For
        // example roundE(3.14159, 2) = 3 + round(14.159)/100 = 3.14.
        long longValue = (long)value;
        // Integral values are returned unchanged.
        if(longValue == value){
            return value; 
        }
                
        double result = longValue +
                        Math.round(
                            Math.pow(10,nPrecision) * (value - (
                                (new Long(longValue)).doubleValue())
                        )) / Math.pow(10,nPrecision);
        
        return result;
    }

}
