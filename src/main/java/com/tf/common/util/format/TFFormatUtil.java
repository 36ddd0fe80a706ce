package com.tf.common.util.format;

import java.util.Date;
import java.util.Locale;

/**
 * it is util class for Format operation.
 */
public class TFFormatUtil {
	
	/**
	 * Digit characters of the first form, indexed by digit value 0 to 9.
	 */
	private static final char UNIT_CHINESE_1[] = {'〇', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
	
	/**
	 * table of Chinese number for 2nd item.
	 */
	private static final char UNIT_CHINESE_2[] = {'零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖'};
	
	/**
	 * table of Chinese number for 3rd item.
	 */
	private static final char UNIT_CHINESE_3[] = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};
	
	
	
	/**
     * This method returns the 1st Chinese Form number of input value. <br>
     * 
     * @param 	input		: input value
     * @return	String 
     * 
     * @exception TFFormatException if the rounded value is negative
     */
	public static final String toChineseNum1(double input) throws TFFormatException {
		
		// should be conversion into default
		long rounded = Math.round(input);
		int pntVal = (int) rounded;
		
		// Negative rounded values are rejected with an error of type 1.
		if (rounded < 0 ||  Integer.MAX_VALUE < rounded) {
			throw new TFFormatException(1,TFFormatException.ES_ERROR_NUMBER_FORMAT);
		}
		
		// Twenty chars is enough for any int: 2147483647 in the second or third form needs 10
		// digits, 7 position units, '亿' and '万', which is 19 chars.
		final char buffer[] = new char[20];
		// 나눈 값
		int i;
		// buffer 에서 수행되고 있는 offset
		int offset = buffer.length;
		// Below 100 the value is spelled with '十': 0 gives "〇", 10 gives "十", 12 gives "十二", 35
		// gives "三十五". From 100 up only the digits are written, so 105 gives "一〇五".
		if(pntVal < 100) {
			i = pntVal/10;
			// 10의자리 수와 1의 자리 수를 구한다.
			int val_10 = i;
			int val_1 = pntVal%10;
			// The ones digit is written only for 0 to 9 or when it is nonzero, so 20 gives "二十"
			// rather than "二十〇".
			if(val_10 == 0 || val_1 != 0){
				// 1 번째 자리 수를 string buffer에 넣는다.
				buffer[--offset] = UNIT_CHINESE_1[val_1];
			}else {
				// This leaves offset at the end of the buffer, so nothing has been written yet.
				offset = buffer.length;	// 일의 자리가 없다는 의미 -> 0;
			}
	
			if (val_10 != 0) {
				// 2 번째 자리 수를 string buffer에 넣는다.	
				// 10 이상이면 항상 단위 '十'를 붙인다
				buffer[--offset] = '十';
			}
			
			// The tens digit is written only from 2 up, so the teens start with '十' alone.
			if(val_10 > 1){
				buffer[--offset] = UNIT_CHINESE_1[val_10];
			}
		} else {
			int val;
			// Digits are taken least significant first and written backwards from the end of the
			// buffer, so the result reads most significant first.
			do {
				val = pntVal%10;
				pntVal /= 10;
				// 1 번째 자리 수를 string buffer에 넣는다.
				buffer[--offset] = UNIT_CHINESE_1[val];
			} while(pntVal != 0);
		}
		
		// Only the filled tail of the buffer, from offset to its end, forms the result.
		return new String(buffer, offset, buffer.length - offset);
	}

	
	/**
     * This method returns the 2nd Chinese Form number of input value. <br>
     * 
     * @param 	input		: input value
     * @return	String 
     * 
     * @exception TFFormatException if the rounded value is negative
     */
	public static final String toChineseNum2(double input) throws TFFormatException {
		
		// should be conversion into default
		long rounded = Math.round(input);
		int pntVal = (int) rounded;
		
		if (rounded < 0 ||  Integer.MAX_VALUE < rounded) {
			throw new TFFormatException(1,TFFormatException.ES_ERROR_NUMBER_FORMAT);
		}
		
		final char buffer[] = new char[20];
		
		int val;	// 나눈 값
		int count = 0;
		int offset = buffer.length;	// buffer 에서 수행되고 있는 offset
		int rest = pntVal;	// 아직 처리하지 않은 자리수
		
		// count is the 1-based digit position from the right. Each char is written before the ones
		// already in the buffer, so a digit ends up in front of its unit, as in "贰拾".
		do {
			count ++;
			val = rest%10;	// 자리수 추출
			rest /= 10;		// 1 자리 shift
			// '亿' is written at the ninth digit even when that digit is zero. '万' is written only
			// if digits 5 to 8 are not all zero, so 100000000 gives "壹亿" and 100050000 gives
			// "壹亿伍万".
			if(count == 9){
				buffer[--offset] = '亿';
			} else if(count == 5) {
				// 전체 값이 만단위 값이 아닌 경우만 넣어줌
				if(pntVal/10000%10000 != 0){
					buffer[--offset] = '万';
				}
			}
			// A zero digit writes nothing. The whole value 0 gives a single '零', and 105 gives
			// "壹佰伍".
			if(val == 0){
				// 현재 자리수가 0 이면
				if(pntVal == 0){	// 전체 값이 0인 경우 '영'을 넣음
					buffer[--offset] = UNIT_CHINESE_2[val];
				}
				continue;	// 0 이면 하위 단위 수 안붙임
			}
			// 자리수에 맞는 단위 숫자를 붙임
			switch(count){
				case 2 :
				case 6 :
				case 10 :
					// 십의 자리 부가
					buffer[--offset] = '拾';
					break;
				case 3 :
				case 7 :
					// 100 의 자리 부가
					buffer[--offset] = '佰';
					break;
				case 4 :
				case 8 :
					// 1000의 자리 부가
					buffer[--offset] = '仟';
					break;
			}
			// 자리수 값에 맞는 숫자 부가
			buffer[--offset] = UNIT_CHINESE_2[val];
		} while(rest != 0);
		
		return new String(buffer, offset, buffer.length - offset);
	}
	
	/**
     * This method returns the 3rd Chinese Form number of input value. <br>
     * 
     * @param 	input		: input value
     * @return	String 
     * 
     * @exception TFFormatException if the rounded value is negative
     */
	public static final String toChineseNum3(double input) throws TFFormatException {
		
		// should be conversion into default
		long rounded = Math.round(input);
		int pntVal = (int) rounded;
		
		if (rounded < 0 ||  Integer.MAX_VALUE < rounded) {
			throw new TFFormatException(1,TFFormatException.ES_ERROR_NUMBER_FORMAT);
		}
		final char buffer[] = new char[20];
		int val;	// 나눈 값
		int count = 0;
		int offset = buffer.length;	// buffer 에서 수행되고 있는 offset
		int rest = pntVal;	// 아직 처리하지 않은 자리수
		do {
			// Same digit walk as toChineseNum2, using the characters of the third table.
			count ++;
			val = rest%10;	// 자리수 추출
			rest /= 10;		// 1 자리 shift
			if(count == 9){
				buffer[--offset] = '亿';
			} else if(count == 5) {
				// 전체 값이 만단위 값이 아닌 경우만 넣어줌
				if(pntVal/10000%10000 != 0){
					buffer[--offset] = '万';
				}
			}
			if(val == 0){
				// 현재 자리수가 0 이면
				if(pntVal == 0){
					// 전체 값이 0인 경우 '영'을 넣음
					buffer[--offset] = UNIT_CHINESE_3[val];
				}
				continue;	// 0 이면 하위 단위 수 안붙임
			}
			// 자리수에 맞는 단위 숫자를 붙임
			switch(count) {
				case 2:
				case 6:
				case 10:
					// 십의 자리 부가
					buffer[--offset] = '十';
					break;
				case 3:
				case 7:
					// 100 의 자리 부가
					buffer[--offset] = '百';
					break;
				case 4:
				case 8:
					// 1000의 자리 부가
					buffer[--offset] = '千';
					break;
			}
			// Below 100 a leading tens digit of one is dropped, so 15 gives "十五" and 115 gives
			// "一百一十五".
			if(!(pntVal < 100 && count == 2 && val == 1)){
				// 자리수 값에 맞는 숫자 부가
				buffer[--offset] = UNIT_CHINESE_3[val];
			}
		} while(rest != 0);
		
		return new String(buffer, offset, buffer.length - offset);
	}
	
	/**
	 * When the formatter returns null, the result falls back to date.toString().
	 */
	public static final String dateTimeFormat (String pattern, Date date, Locale[] locales, int style)
    	throws TFFormatException {
		
		String retval = null;
		
		try {
			FieldDateFormat formater = new FieldDateFormat(pattern, locales, style);

			if (formater != null) {
				retval = formater.format(date);
			}
		} catch (TFFormatException te) {
			// Rethrown as a new exception with the same error type and message.
			throw new TFFormatException (te.getErrorType(), te.getErrorMessage());
		}
		return retval != null ? retval : date.toString();
    }
}
