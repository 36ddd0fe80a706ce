package com.tf.spreadsheet.doc.util;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.NumberCharExtractor;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;

import java.util.Locale;

/**
 * Static helpers for strings, file paths, number rounding and sheet references.
 */
public class CVBaseUtility {

	public static String getMergedString(String[] s) {
		String str = "";
		// Returns "" for null, or for a single null or empty element. Otherwise each element is
		// followed by a space, e.g. {"a","b"} gives "a b ".
		if (s != null && (s.length != 1 || (s[0] != null && !s[0].equals("")))) {
			str = "";
			for (int i=0; i<s.length; i++)
				str = str + s[i] + " ";
		}
		return str;
	}

	public static String getFileName(String str) {
		String str1;
		// Without any '.' the input comes back unchanged, separators included. Otherwise the text
		// after the last separator is returned, e.g. "C:\\dir\\b.xls" gives "b.xls".
		if(str ==null || str.lastIndexOf('.') == -1){
			str1 = str; 
		} else {
			str = str.replace('\\', '/');
			str1 = str.substring(str.lastIndexOf('/') + 1); 
		}
		return str1;
	}
	
	/**
	 * 공백여부를 확인한다.<br>
	 * <li>공백(20)
	 * <li>줄바꿈(0A)
	 * <li>줄바꿈 없는 공백(A0)
	 * @param str   공백여부를 확인할 문자열
	 * @return      공백이면 true, 아니면 false
	 */
	public static boolean isEmptyString(String str) {
		
		boolean result = true;
		
		// Null and "" count as empty.
		if(str != null && str.length() != 0) {
			
			char c;
			
			for(int i = 0; i < str.length(); i++) {
				c = str.charAt(i);
				
				if(!(c == 0x20||c == 0x0A||c == 0x0A||c == 0xA0)) {
					result = false;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 넘버셀 여부를 확인한다.
	 * @param type  확인할 셀타입
	 * @return      넘버셀의 경우 true, 아니면 false
	 */
	public static boolean isNumberCell(int type) {
		boolean result = false;
		
		// 17 and 25 fall through to the same result as 33. Every other type is false.
		switch(type) {
			case 17:
			case 25:
				
			case 33:
				result = true;
				break;
		}
		
		return result;
	}

	/**
	 * e값(double연산)을 처리한다.(double을 사용해야 e-7 과 같은 것을 피할 수 있음)
	 * @param inputD   처리할 값
	 * @return 처리된 값
	 */
	public static double roundE(double inputD,int round){
		double returnD = inputD;

		// The cast truncates toward zero, so an integral value is returned as is.
		long longD = (long)(inputD);

		if(longD == inputD){
			return inputD;
		}

		// Only the fractional part is rounded, then added back to the integer part. E.g.
		// roundE(2.34567, 2) = 2 + round(34.567)/100 = 2.35.
		returnD = new Long(longD).doubleValue()+ (Math.round(Math.pow(10,round)*(inputD - new Long(longD).doubleValue()))/Math.pow(10,round));

		return returnD;
	}
	
	/**
	 * 사소한 값을 처리한다.
	 * <li>00000을 포함한 사소한 값의 처리에 대한 기준은 MS엑셀을 따르며,
	 * 사소한 값 처리의 경우 Max(15자리) compatibility를 기본값으로 처리한다.
	 * 
	 * @param value  테스트 할 float 값
	 * @return 적당히 drop된 float값.
	 */
	public static double convertTrivialValue(double value){

		String strVal = String.valueOf(value);
		//If str value has not point, it's long integer data.
		if(((long)value) == value)  return value;
		//0.099999999999999974-->0.1
		//6.0000000000000009--->6
		if(strVal.indexOf(".") > -1){  //not integer value.
			// A run's index less this shift is the number of decimals before the run.
			int expIdx = strVal.indexOf("E");
			int shift = strVal.indexOf(".") + 1 + (expIdx > -1 ? Integer.parseInt(strVal.substring(expIdx + 1)) : 0);

			// 9을 기준으로 처리함.
			int posIdx9 = strVal.indexOf("999999");
			if (posIdx9 > -1 && posIdx9 < shift) return value; // a run among the integer digits is no noise
			int posIdx9_last = strVal.length() - 1;
			if(posIdx9 > -1){
				int posIdx = posIdx9 + 6;

				// A run of nines that ends the string always rounds.
				if((posIdx-1) == posIdx9_last){
					value = roundE(value, posIdx9 - shift);
				} else if (posIdx <= (strVal.length() -1)){
					// The digit after the run decides. 8 or 9 rounds. 7 rounds only when followed
					// by 6 or more, or by nothing. Lower digits leave the value unchanged.
					char chr = strVal.charAt(posIdx);
					// A non-digit after the run, such as the 'E' of exponent notation, throws here
					// and the value is kept.
					try{
						int nVal = Integer.parseInt("" + chr);
						if(nVal >= 7){
							if(nVal <= 7){
								if(((posIdx+1) <= posIdx9_last)){
									chr = strVal.charAt(posIdx + 1);
									nVal = Integer.parseInt("" + chr);
									if(nVal >= 6){
										value = roundE(value, posIdx9 - shift);
									}
								} else {
									value = roundE(value, posIdx9 - shift);
								}
							} else {
								value = roundE(value, posIdx9 - shift);
							}
						}
					}catch(Exception e){

					}
				}
			} else { // 00을 기준으로 처리함.
				// After six zeros, a following 0 or 1 rounds, and 2 rounds only as the last
				// character. E.g. "6.000000000000001" gives index 2, so the result is 6.0.
				int posIdx0 = strVal.indexOf("000000");
				int posIdx0_last = strVal.length() - 1;
				if(posIdx0 > -1 && posIdx0 >= shift){
					int posIdx = posIdx0 + 6;

					if(posIdx <= posIdx0_last){
						char chr = strVal.charAt(posIdx);
						try{
							int nVal = Integer.parseInt("" + chr);
							if(nVal <= 2){
								if (nVal < 2){
									value = roundE(value, posIdx0 - shift);
								} else if((posIdx) == posIdx0_last){
									value = roundE(value, posIdx0 - shift);
								}
							}     
						}catch(Exception e){

						}
					}                
				} 
			}
		}
		return value;
	}
	

    /**
     * 지역에 대한 문자열로 하나 추가.
     * 
     * @param locale  지역에 대한 문자열
     * @return 지역 번호를 해당 지역 문자열과 일치시켰을 때 지역 코드 번호를 반환한다.
     */
    public static final int getLocaleIndex(Locale locale) {
        String str;
        int lcid = -1;
        // A null or unlisted locale gives -1. Matching uses Locale.toString, e.g. "ko_KR".
        if (locale == null) {
            return lcid;
        }
        str = locale.toString();
        if (str.equals("de_DE")) // germany
            lcid = 0x31;
        else if (str.equals("es_MX")) // mexico
            lcid = 0x34;
        else if (str.equals("es_ES")) // spain
            lcid = 0x22;
        else if (str.equals("is_IS")) // iceland
            lcid = 0x162;
        else if (str.equals("en_US")) // United States
            lcid = 0x1;
        else if (str.equals("de_DE")) // Germany
            lcid = 0x34;
        else if (str.equals("en_GB")) // United Kingdom
            lcid = 0x2C;
        else if (str.equals("en_AU")) // Australia
            lcid = 0x3D;
        else if (str.equals("it_IT")) // Italy
            lcid = 0x27;
        else if (str.equals("ja_JP")) // Japan
            lcid = 0x51;
        else if (str.equals("zh_TW")) // Taiwan
            lcid = 0x376;
        else if (str.equals("zh_CN")) // China
            lcid = 0x56;
        else if (str.equals("pt_BR")) // Brazil
            lcid = 0x37;
        else if (str.equals("fr_FR")) // France
            lcid = 0x21;
        else if (str.equals("ko_KR")) // Korea
            lcid = 0x52;
        return lcid;
    }

    public static final double applyNumberFormat(CVBook abook, double value, short s) {
        try {
            // Precision 0 or more rounds to that many decimals, and -2 uses the fractional
            // formatter. Other values, or any exception (which is logged), return the input
            // unchanged.
            CellFormat cellformat = (CellFormat)abook.getCellFormatMgr().get(s);
            int l = abook.getFormatStrMgr().getPrecision(cellformat.getFormat());
            if (l > -1)
                value = com.tf.spreadsheet.doc.util.CVBaseUtility.roundE(value, l);
            else 
            if(l == -2) {
                Format _format = (Format)abook.getFormatStrMgr().get(cellformat.getFormat());
                value = abook.getFormatHandler().fractional(_format.getFormat(), value);
            }
        }
        catch (Exception exception) {
            TFLog.trace(TFLog.Category.CALC, exception.getMessage(), exception);
        }
        return value;
    }

    /**
     * 해당 시트의 내부 xti(external table ID)를 구한다.
     * @param book
     * @param sheetIdx 해당 시트의 내부적인 시트 번호
     * @return 해당 시트의 xti, 시트 번호가 음수인 경우 -1
     */
    public final static int getXti(CVBook book, int sheetIdx) {
    	// A negative sheet index gives -1 without consulting the book.
    	if (sheetIdx < 0)
    		return -1;
    	return book.getXTIMgr().getIndexOfInternal(sheetIdx);
    }
    
    public final static int getXti(CVSheet asheet) {
    	return asheet == null ? -1 : asheet.getBook().getXTIMgr().getIndexOfInternal(asheet.getSheetIndex());
    }
    
    public final static String trim(String str) {

    	int start = 0;
    	int end = str.length();
    	while (start < end && str.charAt(start) == 0xA0) {
    		start++;
    	}
    	while (start < end && str.charAt(end-1) == 0xA0) {
    		end--;
    	}
    	if (start > 0 || end < str.length()) {
    		str = str.substring(start, end);
    	}

    	return str.trim();
    }
    
	public static boolean isSpaceCheck(String refName) {
		for (int i = 0; i < refName.length(); i++) {
			char c =refName.charAt(i);
			// 구분 문자 범위: 0x20 ~0x2F, 0x3A~0x40, 0x5C~0x5E, 0x7B~0x7E
			if((c >= 0x20 && c <= 0x2F) || (c >= 0x3A && c <= 0x40) ||(c >= 0x5C && c <= 0x5E)|| (c >= 0x7B&& c <= 0x7E)) {
				return true;
			}
		}
		return false;
	}

	public static boolean shouldBeBraced(String refName) {
		
		// refName must be non-empty, since charAt(0) throws on "".
		return Character.isDigit(refName.charAt(0)) || isSpaceCheck(refName);
	}
	
    /**
     * 1. 파라미터로 넘어온 경로문자열의 슬래시를 백슬래시로 치환한다.
     * 2. 이때 파라미터의 마지막 문자열이 백슬래시로 끝나있거나
     *    마지막 경로에 확장자를 가진 파일명이 있을경우 경로를 파일명을 제외하고 다시 반환하고
     *    그렇지 않을경우 전달받은 파라메터 그대로 반환한다.  
     * @param filePath 슬래시를 포함한 경로문자열
     * @return 슬래시를 백슬래시로 치환한 경로문자열
	 */
    public static String getPathExceptNameToBackSlash(String filePath) {
        if (filePath != null) {
            filePath = filePath.replace('/', '\\');  // 슬래시를 백슬래시로 변경
            int filePahtIdx = filePath.lastIndexOf('\\');
            // The last segment is dropped only when the path ends with a separator or the last '.'
            // follows it. E.g. "a/b/c.xls" becomes "a\\b", while "a/b" keeps its last segment.
            if (-1 < filePahtIdx) 
	            if (filePahtIdx == filePath.length() - 1 || filePath.lastIndexOf('.') > filePahtIdx) {
	                filePath = filePath.substring(0, filePahtIdx); // 파일명 제외한 나머지 경로만 반환
	            } 
        }
        return filePath;
    }
    /**
     * 1. 파라미터로 넘어온 경로문자열의 백슬래시를 슬래시로 치환한다.
     * 2. 이때 파라미터의 마지막 문자열이 슬래시로 끝나있거나
     *    마지막 경로에 확장자를 가진 파일명이 있을경우 경로를 파일명을 제외하고 다시 반환하고
     *    그렇지 않을경우 전달받은 파라메터 그대로 반환한다.  
     * @param filePath 백슬래시를 포함한 경로문자열
     * @return 백슬래시를 슬래시로 치환한 경로문자열
	 */
	public static String getPathExceptNameToSlash(String filePath) {
        if (filePath != null) {
            filePath = filePath.replace('\\', '/');  // 백슬래시를 슬래시로 변경
            int filePahtIdx = filePath.lastIndexOf('/');
            // Same rule as the backslash variant: "a\\b\\c.xls" becomes "a/b", and "a\\b" keeps
            // its last segment.
            if (-1 < filePahtIdx) 
	            if (filePahtIdx == filePath.length() - 1 || filePath.lastIndexOf('.') > filePahtIdx) {
	                filePath = filePath.substring(0, filePahtIdx); // 파일명 제외한 나머지 경로만 반환
	            } 
        }
        return filePath;
    }
	
	/**
	 * 파라미터로 넘어온 파일경로를 파일명만 반환한다.
	 * @param filePath 파일경로 문자열
	 * @return 파일명
	 */
	public static String getNameExceptPath(String filePath) {
	    String   fileName;
	    // As in getFileName, a path with no '.' is returned whole.
	    if(filePath ==null || filePath.lastIndexOf('.') == -1) {
	        fileName = filePath;
	    } else { 
	        filePath = filePath.replace('\\', '/');   // 백슬래시를 슬래시로 변경
	            fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
	    }
	    return fileName; 
	}

	
	/**
	 * 주어진 file name 에서 drive name 을 반환한다.
	 * 
	 * @param fileName
	 * @return String
	 */
    final public static String getDriveFromPath(String fileName) {
        String result;
        String separator = System.getProperty("file.separator", "\\");
        // Looks for ':' followed by the separator ('/' for HTTP names), e.g. "C:\\d\\f.xls" gives
        // "C:". fileName must not be null.
        int driveSeparator = fileName.indexOf(":" + 
			(CVBaseFilterUtility.isFileHTTP(fileName) ? "/" : separator) );
        if (driveSeparator == -1) {
            // A colon at index 1 with no separator after it, as in "C:f.xls", still yields "C:".
            if (fileName.indexOf(":") == 1) { // drive letter only
                result = fileName.substring(0, 2);
            } else { // has no drive
                result = null;
            }
        } else {
            result = fileName.substring(0, driveSeparator + 1);
        }
        return result;
    }

	
	/**
	 * '*' and '?' become regex ".*" and ".?", so '?' also matches no character, and the whole
	 * string must match. Without wildcards, matchCase uses equals, otherwise startsWith.
	 */
	public static boolean matchWithWildCard(String str, String strWithWildCard, boolean matchCase) {
		boolean match = false;
		
		if (strWithWildCard != null && strWithWildCard.length() != 0) {
			String original = strWithWildCard;
			// for asterisk.
			String temp = replaceSpecialCharWithDot(strWithWildCard, "*");
			// Wildcard presence is detected by the string growing after the dots are inserted.
			boolean hasAsterisk = temp.length() > strWithWildCard.length() ? true : false;
			
			// for question mark.
			strWithWildCard = temp;
			temp = replaceSpecialCharWithDot(strWithWildCard, "?");
			boolean hasQuestionMark = temp.length() > strWithWildCard.length() ? true : false;
			
			if (hasAsterisk || hasQuestionMark) {
				// for special characters.
				temp = original.replaceAll("[\\\\.+^$()\\[\\]{}|]", "\\\\$0");
				// for wildcards.
				temp = replaceSpecialCharWithDot(temp, "*");
				temp = replaceSpecialCharWithDot(temp, "?");
				match = str.matches(temp);	
			} else {
				if (matchCase)	match = str.equals(strWithWildCard);
				else	match = str.startsWith(strWithWildCard);
			}
		}
		return match;
	}
	
	private static String replaceSpecialCharWithBackslash(String str, String aStr) {
		int p = 0;
		String temp = str;
		while (true) {
			p = temp.indexOf(aStr, p);
			if (p == -1) {
				break;
			}
			temp = temp.substring(0, p) + "\\" + aStr + temp.substring(p + 1);
			p += 2;
		}
		return temp;
	}
	
	private static String replaceSpecialCharWithDot(String str, String aStr) {
		int p = 0;
		String temp = str;
		while (true) {
			p = temp.indexOf(aStr, p);
			if (p == -1) {
				break;
			}
			// Advancing by 2 skips the inserted '.' and the wildcard, so the same occurrence is
			// not found again.
			temp = temp.substring(0, p) + "." + aStr + temp.substring(p + 1);
			p += 2;
		}
		return temp;
	}

    /**
     * 파일경로에서 파일명을 추출
     * @param filePath
     * @return 파일명
     */
    public final static String extractNameFromPath(String filePath) {
        // A path with no separator is returned whole. filePath must not be null.
        String wholePath = filePath.replace('\\', '/');
        return wholePath.substring(wholePath.lastIndexOf('/') + 1);
    }

    public static double validateDouble(double value) {
        return new NumberCharExtractor(value, 16).getDouble();
    }
    
}
