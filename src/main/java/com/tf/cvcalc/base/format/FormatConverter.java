/*
 * Rewrites a number-format pattern written with locale symbols into a raw pattern that uses the
 * symbols of an empty Locale. It does this in one left-to-right pass, mapping the decimal and
 * grouping separators, color names, the General keyword, the currency symbol and date letters, and
 * escaping other literal characters with a backslash. Three flags carry state through the pass:
 * bInNumber records that a digit placeholder was seen, bStartByDate records a date or time part,
 * and bTextMark records a digit. Some combinations the pass rejects throw FormatException, such as
 * date letters mixed with placeholders or a trailing '_'.
 */
package com.tf.cvcalc.base.format;


import com.tf.spreadsheet.doc.format.DecimalFormatSymbols;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.spreadsheet.doc.format.GeneralFormatSymbols;
import com.tf.spreadsheet.doc.format.LocaleTable;
import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.util.CodeUtils;

import java.util.Locale;

public class FormatConverter {
   /**
    * The default symbols come from the empty Locale and are what the output is written in.
    */
   GeneralFormatSymbols m_defaultGeneralFormatSymbols;
   DateFormatSymbols m_defaultDateFormatSymbols;
   /**
    * The locale symbols are what the input pattern is matched against.
    */
   DecimalFormatSymbols m_localeDecimalFormatSymbols;
   GeneralFormatSymbols m_localeGeneralSymbols;
   DateFormatSymbols m_localeDateFormatSymbols;

   
   public FormatConverter() {
      Locale locale = new Locale("", "");
      m_defaultGeneralFormatSymbols = new GeneralFormatSymbols(locale);
      m_defaultDateFormatSymbols = new DateFormatSymbols(locale);
      m_localeDecimalFormatSymbols = new DecimalFormatSymbols(TFLocale.getSystemLocale());
      m_localeGeneralSymbols = new GeneralFormatSymbols(TFLocale.getSystemLocale(),
                                                        TFLocale.getUILocale(),
                                                        TFLocale.getApplicationLocale());
      m_localeDateFormatSymbols = new DateFormatSymbols(TFLocale.getSystemLocale());
   }
   // Appends chars from sourceIdx up to and including dstChar; returns the index of the last appended char
   private int appendToMeetDestChar(StringBuffer dstBuffer, char[] source, int sourceIdx,
                                    char dstChar) {
      // The character at sourceIdx is appended first, so an opening quote does not stop the scan.
      // The method returns the index of dstChar, or source.length if it never appears; for
      // example, scanning "ab"x from 0 for '"' appends "ab" and returns 3.
      for (dstBuffer.append(source[sourceIdx++]); sourceIdx < source.length; sourceIdx++) {
         dstBuffer.append(source[sourceIdx]);
         if (source[sourceIdx] == dstChar)
            break;
      }
      return sourceIdx;
   }
   private boolean isDigit(char c) {
      // Only the placeholders '#', '0' and '?' count here, not the digits 1 to 9.
      return c == '#' || c == '0' || c == '?';
   }
   private boolean isNeighborNumber(char[] source, int sourceIdx) {
      int left = sourceIdx - 1;
      int right = sourceIdx + 1;
      return (left >= 0 && isDigit(source[left])) ? true : (right < source.length && isDigit(source[right]));
   }
   
   final public String toRawFormat(String strPattern, boolean converUIChar){
	   if(strPattern == null){
		   return null;
	   }
	    DecimalFormatSymbols tmp = m_localeDecimalFormatSymbols; 
   	 	String[][] data = (String[][])DecimalFormatSymbols.cachedLocaleData.get(TFLocale.getSystemLocale());
   	    String[] digit0 = (data == null) ? null : data[0];
	   	    
	   char[] chars = strPattern.toCharArray();
	   StringBuffer result = new StringBuffer(chars.length);
	   boolean bInNumber = false;
	   boolean bStartByDate = false;
	   boolean bTextMark = false;
	   for (int i = 0; i < chars.length; i++) {
	    // This is evaluated on the raw input before any branch advances i.
	    boolean  isNeighborNumber = isNeighborNumber(chars, i);
	    char c = chars[i];
	
		if (!bInNumber){
			// Once set, this flag stays on for the rest of the pattern, including later ';'
			// sections.
			bInNumber = isDigit(c);
		}
	
		// The locale decimal separator becomes '.' only next to a placeholder, and the zeros that
		// follow are consumed here. With ',' as the decimal separator, "0,00" becomes "0.00".
		if (c == tmp.getDecimalSeparator()&& isNeighborNumber) {
			 result.append('.');
			 while (i + 1 < chars.length && chars[i + 1] == '0') {
			    result.append('0');
			    i++;
			 }
		}else if(data != null && digit0 != null&& isNeighborNumber && c == digit0[0].charAt(0)){
			 result.append(digit0[0].charAt(0));
			 while (i + 1 < chars.length && chars[i + 1] == '0') {
	    	 	result.append('0');
	    	 	i++;
			 }
		}else if (c == tmp.getGroupingSeparator() && i > 0 && chars[i-1]=='#' && (i + 1 == chars.length || chars[i+1] !='?')) {
			 result.append(',');
		} else if (c == '[') {
			// Color names are matched case-insensitively against the default names when
			// converUIChar is set, and against the locale names otherwise. The output always uses
			// the default name at the same index.
			boolean isColor = false;
			String[] cColors = null;
			if(converUIChar){
			 	cColors = m_defaultGeneralFormatSymbols.getColors();
			 }else{
			 	cColors = m_localeGeneralSymbols.getColors();
			}
			
			 for(int k=0; k<cColors.length; k++){
			 	if(CodeUtils.isEqualIgnoreCase(chars, i+1, cColors[k]) && chars[i+1 + cColors[k].length()] == ']'){
					result.append('[');
					result.append(m_defaultGeneralFormatSymbols.getColors()[k]);
					result.append(']');
					// This moves i from '[' onto the closing ']'.
					i += cColors[k].length()+1;
					isColor = true;
			 	  	break;
			 	}	
			 }
			
			 if (!isColor) {
			    // A bracket that holds no color is copied up to ']'. If it ends with the locale
			    // hour symbol, that symbol is swapped for the default one, at length-2 when ']'
			    // was found and at length-1 when the scan ran off the end.
			    i = appendToMeetDestChar(result, chars, i, ']');
			    if (chars[i - 1] == m_localeDateFormatSymbols.getHourSymbol()){
			       int hourPos = result.length() - (i < chars.length ? 2 : 1);
			       result.setCharAt(hourPos, m_defaultDateFormatSymbols.getHourSymbol());
			       bStartByDate = true;
			    }
			 }
		}
		else if (c == '"') {
		    // Quoted text is copied as it stands, quotes included.
		    i = appendToMeetDestChar(result, chars, i, '"');
		}
		else if (c == '!' ) {
		    // '!' is turned into a backslash escape of the next character.
		    result.append('\\');
		    result.append(chars[++i]);
		}
		
		else if (!LocaleTable.isCJKLocale() && CodeUtils.isEqual(chars, i, m_localeDecimalFormatSymbols.getCurrencySymbol())) {
	        // A multi-character locale currency symbol is replaced as a whole, and i skips its
	        // remaining characters.
	        result.append(FormatStrValues.strCurrencySymbol[1]);
	        i += m_localeDecimalFormatSymbols.getCurrencySymbol().length() - 1;
		
		}else if(LocaleTable.isCJKLocale() && CodeUtils.isEqual(chars, i, m_localeDecimalFormatSymbols.getCurrencySymbol())){
			if(TFLocale.getSystemLocale().equals("zh_CN")){
				result.append("\\\uff04");
			}else{
				result.append(FormatStrValues.strCurrencySymbol[1]);
			}
			
		}
		
		else if (CodeUtils.isEqualIgnoreCase(chars, i, m_localeGeneralSymbols.getGeneral())) {
			 // The locale General keyword is matched case-insensitively and written in its default
			 // form.
			 result.append(m_defaultGeneralFormatSymbols.getGeneral());
			 i+=m_localeGeneralSymbols.getGeneral().length()-1;
		} else if (c == '#' || c == '?'|| (c >= '0' && c <= '9') ) {
		    // Setting bTextMark lets a later '/' pass as a fraction bar, as in "# ?/?".
		    bTextMark = true;
		    result.append(chars[i]);
		}
		else if (c == ';') {
		    result.append(chars[i]);
		   bStartByDate = false;
		}
		else if (c == '_' || c == '*') {
		   // '_' and '*' take the next character as their operand, so neither may end the pattern.
		   if (i == chars.length - 1)
		      throw new FormatException("width char must be needed !");
		   result.append(chars[i]);
		   result.append(chars[++i]);
		}
		else if (c == '/') {
		   // A '/' that comes before any digit or date part is accepted only after an 'e', which
		   // then starts the date part; otherwise it throws.
		   if (bStartByDate==false && !bTextMark) {
		      if (result.length() > 0
		            && result.charAt(result.length() - 1) == 'e') {
                    bStartByDate = true;
                    result.append(c);
               } else {
                    throw new FormatException("illegal usage of '/' !");
               }		      
		   }
		   else {
		      result.append(c);
		   }
		}
		else if (c == '%') {
		   if (bStartByDate == true)
		      throw new FormatException("both date type and percent symbol is not used cuncurrently !");
		   if (bInNumber)
		      result.append(c);
		   else {
		      //Make sure % is followed by number, if not, '\\' must precede the % symbol
		      boolean precedeFlag = false;
		      // Before any placeholder, '%' stays bare only if a placeholder follows it later, so
		      // "%0" is kept while a lone "%" becomes "\%".
		      for (int tmpIndex=i+1; tmpIndex<chars.length; tmpIndex++) {
		          if(isDigit(chars[tmpIndex])){
		             precedeFlag = true;
                     break;
                  }
		      }
		      if(precedeFlag){
                 result.append(c);
              }else{
                 result.append('\\');
                 result.append(c);
              }
		   }
		}
		else if ((c == 'E' || c == 'e') && bInNumber) {
		   result.append(c);
		   if (i + 1 < chars.length
		         && (chars[i + 1] == '+' || chars[i + 1] == '-'))
		      result.append(chars[++i]);
		}
		else if (c == 'e' || (bStartByDate == true && c == ':')) {
		   result.append(c);
		}
		else if (CodeUtils.isEqualIgnoreCase(chars, i, "AM/PM")) {
			result.append(chars, i, 5);
			i += 4;
		}
		else if (CodeUtils.isEqualIgnoreCase(chars, i, "A/P")) {
			result.append(chars, i, 3);
			i += 2;
		}
		
		else if (Character.toLowerCase(c) == Character.toLowerCase(m_localeDateFormatSymbols.getYearSymbol())) {
		   result.append((m_defaultDateFormatSymbols.getYearSymbol() + ""));
		   bStartByDate = true;
		}
		else if (Character.toLowerCase(c) == Character.toLowerCase(m_localeDateFormatSymbols.getMonthSymbol())) {
           result.append((m_defaultDateFormatSymbols.getMonthSymbol() + ""));
           bStartByDate = true;
		}
		else if ( Character.toLowerCase(c) == Character.toLowerCase(m_localeDateFormatSymbols.getDaySymbol())) {
           result.append((m_defaultDateFormatSymbols.getDaySymbol() + ""));
           bStartByDate = true;
		}
		else if (Character.toLowerCase(c) == Character.toLowerCase(m_localeDateFormatSymbols.getHourSymbol())) {
           result.append((m_defaultDateFormatSymbols.getHourSymbol() + ""));
           bStartByDate = true;
		}
		else if (Character.toLowerCase(c) == Character.toLowerCase(m_localeDateFormatSymbols.getMinuteSymbol())) {
           result.append((m_defaultDateFormatSymbols.getMinuteSymbol() + ""));
           bStartByDate = true;
		}
		else if (Character.toLowerCase(c) == Character.toLowerCase(m_localeDateFormatSymbols.getSecondSymbol())) {
           result.append(m_defaultDateFormatSymbols.getSecondSymbol() + "");
           bStartByDate = true;
		}
		
		else if (c == 'b' || c == 'B') {
		   // 'b' after a placeholder is rejected.
		   if (bInNumber)
		      throw new FormatException("both digit type and b char is not used cuncurrently !");
		   bTextMark = true;
		   result.append(c);
		}
		else if (c == 'g' || c == 'G') {
		   bTextMark = true;
		   result.append(c);
		   // continue skips the mixed date and digit check at the end of the loop body.
		   continue;
		}
		
		else if (c == 'n' || c == 'N') {
		   throw new FormatException("contains char n !");
		}
		else {
		   // A run of more than two 'a's is copied raw, while a shorter run is escaped one
		   // character at a time; for example "aa" becomes "\a\a".
		   if (c == 'a' || c == 'A') {
		       int j;
		       int cnt = 0;
		        for (j = i; j < chars.length; j++) {
		            if (!(chars[j] == 'a' || chars[j] == 'A'))
		                break;
		            cnt++;
		        }
		       if (cnt > 2) {
		            for (int k = i; k < j; k++)
		                result.append(chars[k]);
		       } else {
		            for (int k = i; k < j; k++) {
		            	result.append('\\');
		                result.append(chars[k]);
		            }
		       }
		       // i lands on the last 'a' so that the loop increment moves past the run.
		       i = j - 1;
		    } 
		   else if (CodeUtils.isEqual(chars, i, "上午/下午")){			   
		   		result.append(chars, i, 5);
		   		i+=4;
		   }else{
			if(c == '@'){
				result.append(c);
			}else if (c ==  m_localeDateFormatSymbols.getDateSeperator() && bStartByDate){
				result.append('/');
			}else if (c == ' ' && bStartByDate){
				result.append('\\');
			    result.append(c);
			}else if (c == '-' && bStartByDate){
				result.append('\\');
			    result.append(c);
			}else if (c == '.' && bStartByDate){
				result.append('/');
			}else if (c == '\\' && bStartByDate){
				result.append('\\');
				result.append(chars[++i]);
			}else{
		    	// Any other character is escaped so that it prints literally.
		    	result.append('\\');
		        result.append(chars[i]);
		    }
		}
	}
	// This throws as soon as both a date part and a placeholder have been seen.
	if (bStartByDate && bInNumber)
	throw new FormatException("both digit and date type is not used cuncurrently !");
	}
	return result.toString();
	
	}
   
}
