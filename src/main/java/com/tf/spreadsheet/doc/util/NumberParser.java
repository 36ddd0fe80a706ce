/*
 * Parses a typed cell entry into a double and, when a FormatStrMgr is supplied, picks the
 * number-format index that matches how the entry was written. parse walks the input once, passing
 * each character through CodeUtils.toHalfWidthChar, copying digits, sign, point and exponent into
 * an ASCII buffer, and recording where currency, percent, parentheses, grouping and the decimal
 * point appeared; any character or placement it does not accept throws NumberFormatException. The
 * buffer then goes to Double.valueOf, is negated for a closed pair of parentheses and divided by
 * 100 for a percent. Callers read the outcome through getNumber and getFormat; the symbol set is
 * shared by all instances.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.format.InternalFormats;
import com.tf.cvcalc.base.format.ParseUtils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 입력 문자열을 숫자로 해석하고, 입력 모양에 맞는 표시 형식 인덱스를 정한다.
 */
public class NumberParser {

    /**
     * Shared by all instances; supplies the decimal, grouping and currency symbols that parse and
     * isCurrencySymbol test against.
     */
    private static final FormulaSymbols m_symbols;
    private static final NumberFormat m_format;

    /**
     * It can already be assigned when a later check in parse throws, so it should be read only
     * after parse returns normally.
     */
    private double m_value;
    /**
     * Changed only by parses that receive a FormatStrMgr; the constructor starts it at 0.
     */
    private short m_formatIndex;
    @SuppressWarnings("unused")
    private boolean m_bCurrencyFormat;

    static{
        m_symbols = new FormulaSymbols();
        m_format = NumberFormat.getNumberInstance(TFLocale.getSystemLocale());
    }

    public NumberParser(){
        m_value = 0;
        m_formatIndex = 0;
        m_bCurrencyFormat = true;
    }

    @SuppressWarnings("deprecation")
    public void parse( char[] chars ) throws NumberFormatException {
    	// Passing no FormatStrMgr skips format selection, so m_formatIndex keeps its previous
    	// value.
    	parse(null, chars);
    }

    @SuppressWarnings("deprecation")
    public void parse( FormatStrMgr fmtStrMgr, char[] chars ) throws NumberFormatException {

        try{
            int index = 0;
            int pos = 0;
            int fractionPos = -1;
            int exponentPos = -1;
            int percentPos = -1;
            int numLength = 0;
            int intLength = 0;
            int expLength = 0;
            int dollarPos = -1;
            // 괄호 개수: 1이면 여는 괄호만, 2이면 닫는 괄호까지 나온 상태
            int negatePos = 0;
            boolean isPositive = false;
            boolean isFraction = false;
            boolean isGroup = false;
            // ASCII copy of the accepted characters; each step writes no more characters than it
            // consumes, so the input length is always enough.
            char[] value = new char[chars.length];

            while (pos < chars.length) {
                char ch = CodeUtils.toHalfWidthChar( chars[pos] );

                if( ParseUtils.isNumberChar( ch ) ){
                    // 닫는 괄호 뒤에는 숫자가 올 수 없다.
                    if( negatePos == 2 ){
                        throw new NumberFormatException();
                    }
                    // In the exponent, leading zeros are copied but not counted, and at most 3
                    // significant digits are allowed: 1e0005 gives expLength 1, while 1e1234
                    // throws.
                    if( exponentPos > -1 ){
                        if( expLength != 0 ||
                            expLength == 0 && ch != '0' ){
                            ++expLength;
                        }
                        if( expLength <= 3 ){
                            value[index++] = ch;
                        } else {
                            throw new NumberFormatException();
                        }
                    } else {
                        // numLength counts significant digits only, skipping leading zeros; digits
                        // past the 15th are counted but not copied, and the zero padding after the
                        // loop restores their magnitude.
                        if( numLength != 0 ||
                            numLength == 0 && ch != '0' ){
                            ++numLength;
                        }
                        if( numLength <= 15 ){
                            value[index++] = ch;
                        }
                    }
                    ++pos;
                } else if( ch == m_symbols.getDecimalSeperator() ){
                	// A second decimal separator is rejected.
                	if( isFraction ){
                		throw new NumberFormatException();
                	}
                	// The point is written only while fewer than 15 significant digits precede it;
                	// intLength records how many did, for the padding after the loop.
                	if( numLength < 15 ){
                		value[index++] = '.';
                	}
                	isFraction = true;
                	fractionPos = pos;
                	intLength = numLength;
                	++pos;
                } else if( ch == m_symbols.getGroupingSeperator() ){
                    // A grouping separator needs a significant digit before it, so ,123 and 0,123
                    // both fail here.
                    if( numLength == 0 ){
                        throw new NumberFormatException();
                    }
                    ++pos;

                    // pos - 1 is the separator's own position, which isValidGroupSeperateCondition
                    // uses as its inclusive search bound.
                    if( !isValidGroupSeperateCondition( chars, pos - 1 ) ){
                    	throw new NumberFormatException();
                    }

                    int k = 0;
                    // Exactly three digits must follow each separator; running past the end of the
                    // input raises an index exception that the outer catch turns into
                    // NumberFormatException. For 1,234,567 the two groups append 234 and 567.
                    while( k++ < 3 ) {
                        char c = CodeUtils.toHalfWidthChar( chars[pos] );
                        if( ParseUtils.isNumberChar( c ) ){
                            value[index++] = c;
                            ++pos;
                        } else {
                            throw new NumberFormatException();
                        }
                    }
                    isGroup = true;
                } else if( ch == '$' ){
                	// '$' and '\\' are accepted only once and only before any digit, optionally
                	// after a sign, as confirmUnary checks; dollarPos keeps the position for
                	// setFormatIndex.
                	confirmUnary(isPositive, dollarPos, index);
                    dollarPos = pos;
                    ++pos;
                } else if( ch == '\\' ){
                	confirmUnary(isPositive, dollarPos, index);
                    dollarPos = pos;
                    ++pos;
                } else if ( isCurrencySymbol( chars, pos ) &&
                    m_symbols.isCurrencySymbolAtHeadPosition() ){

                	confirmUnary(isPositive, dollarPos, index);
                    dollarPos = pos;
                    // A locale currency symbol longer than one character must be followed by a
                    // space, which is skipped together with it.
                    int tmpIdx = m_symbols.getCurrencySymbol().length();
                    if(tmpIdx > 1) {
                        // 두 글자 이상의 통화 기호 뒤에는 공백이 와야 한다.
                        if( CodeUtils.toHalfWidthChar( chars[ pos +  tmpIdx] )  == ' ' ){
                            pos += tmpIdx + 1;
                        } else {
                            throw new NumberFormatException();
                        }
                    } else {
                        pos += tmpIdx;
                    }
                } else if( ch == 'e' || ch == 'E' ){
                    // The exponent marker needs a significant digit before it and may appear only
                    // once; an optional sign right after it is copied too.
                    if( numLength == 0 || exponentPos > -1 ){
                        throw new NumberFormatException();
                    }
                    // The marker is copied from the raw input, not from the half-width character
                    // tested above.
                    value[index] = chars[pos++];
                    index++;
                    if (pos != chars.length && ( chars[pos] == '+' || chars[pos] == '-')) {
                        value[index] = chars[pos++];
                        // exponentPos is the marker's index in value, so the exponent text, sign
                        // included, starts at exponentPos + 1.
                        exponentPos = index - 1 ;
                        index++;
                    } else {
                        exponentPos = index - 1 ;
                    }
                } else if( ch == '+' || ch == '-' ){
                    // A sign is allowed only before anything has been written to value, and only
                    // once; isPositive records that one was taken.
                    if( isPositive || index != 0 ){
                        throw new NumberFormatException();
                    }
                    value[index++] = ch;
                    isPositive = true;
                    ++pos;
                } else if( ch == '(' ){
                    // An opening parenthesis must come before anything else and only once;
                    // negatePos stays 1 until the closing one.
                    if( index > 0 || isPositive || negatePos != 0 ){
                        throw new NumberFormatException();
                    }
                    negatePos++;
                    ++pos;
                } else if( ch == ')' ){
                    // After ')' only spaces, which end the scan, or a '%' may follow; anything
                    // else throws, and so does a missing '(' since chars[-1] then fails inside the
                    // try.
                    int i = ParseUtils.findNotSpaceCharIndex( chars, pos + 1);
                    if( negatePos == 1 && i == -1 ){
                        negatePos++;
                        pos = chars.length;
                    } else {
                        if( chars[i] != '%' ){
                            throw new NumberFormatException();
                        }
                        negatePos++;
                        ++pos;
                    }
                } else if( ch == ' ' ){
                    // Leading spaces are skipped. After digits, locales with the currency symbol
                    // at the head allow only trailing spaces; other locales allow trailing spaces,
                    // or a single space followed directly by the currency symbol.
                    if( index == 0 ){
            			++pos;
            			pos = ParseUtils.findNotSpaceCharIndex( chars, pos );
                    } else if( m_symbols.isCurrencySymbolAtHeadPosition() ){
                        ++pos;
                        if( ParseUtils.findNotSpaceCharIndex( chars, pos ) != -1 ){
                            throw new NumberFormatException();
                        } else {
                            pos = chars.length;
                        }
                    } else {
                        int i = ParseUtils.findNotSpaceCharIndex( chars, pos + 1);
                        if( i != -1 ){
                            dollarPos = pos + 1;
                            boolean bIsCurrencySymbol = dollarPos == i && isCurrencySymbol( chars, i );
                            if( bIsCurrencySymbol ){
                                pos = dollarPos + m_symbols.getCurrencySymbol().length();
                            } else {
                                throw new NumberFormatException();
                            }
                        } else{
                            pos = chars.length;
                        }
                    }
                } else if( ch == '%' ){
                    // Only one percent sign is allowed; percentPos records its index in value,
                    // which is checked after the loop.
                    if( percentPos != -1 ){
                        throw new NumberFormatException();
                    }
                    ++pos;
                    percentPos = index;
                } else {
                    throw new NumberFormatException();
                }
            }
            int lastIndex = index - 1;
            // A buffer ending in the exponent marker has no exponent digits and is rejected.
            if( lastIndex > 0 && value[lastIndex] == 'e' ) {
                throw new NumberFormatException();
            }

            if (exponentPos > -1) {
                int exponentStartPos = exponentPos + 1;
                // exponent holds the text after the marker, sign included, such as +12 for
                // 1.5e+12.
                char[] exponent = new char[lastIndex - exponentStartPos + 1];
                System.arraycopy(value, exponentStartPos, exponent, 0, exponent.length);
                try {
                    double exponentDouble = Double.parseDouble(new String(exponent));
                    if (exponentDouble > 308 || exponentDouble < -308) {
                        throw new NumberFormatException();
                    }
                } catch (Exception e) {
                    // 예외는 무시한다
                }
                // With an exponent the whole buffer is converted as written, without the 15-digit
                // padding.
                m_value = Double.valueOf(new String(value, 0, index));
            } else {
                // More than 15 significant digits counted means digits past 15 were
                // dropped; zeros restore the magnitude. For example, 12345678901234567 becomes
                // 12345678901234500.
                if(numLength > 15) {
                    // 15자리를 넘는 유효숫자는 0으로 채운다.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(value, 0, index);
                    int zeroLength = numLength - 15;
                    if(isFraction) {
                        if(fractionPos < 15) {
                            // The '.' was written, so every zero lands after the point. Zeros
                            // after the point don't change the value.
                            ++zeroLength;
                        } else {
                            // For 12345678901234567.5 the point was not written and intLength is
                            // 17, so two zeros follow the 15 kept digits, giving
                            // 12345678901234500; the fraction digit adds nothing.
                            int zerostart = intLength - 15;
                            for(int i=0; i<zerostart; i++) {
                                stringBuilder.append('0');
                            }
                            zeroLength = 0;
                        }
                        if(zeroLength > 308) {
                            throw new NumberFormatException();
                        }
                    }
                    if(zeroLength > 0) {
                        for(int i=0; i<zeroLength; i++) {
                            stringBuilder.append('0');
                        }
                    }
                    m_value = Double.valueOf(stringBuilder.toString());
                } else {
                    m_value = Double.valueOf(new String(value, 0, index));
                }
            }

            // Overflowing input such as 1e309 converts to Infinity and is rejected here.
            if(Double.isInfinite(m_value) || Double.isNaN(m_value)) {
            	throw new NumberFormatException();
            }
            // An unclosed parenthesis is an error; a closed pair negates the value, so (25) gives
            // -25.
            if(negatePos ==  1){
            	throw new NumberFormatException();
            }
            if( negatePos == 2 ){
            	m_value = -m_value;
            }
            boolean isPercent;
            // A percent sign counts at the very start, right after a leading sign, or at the end;
            // for 50% percentPos equals index 2, and the value becomes 0.5 below.
            if( percentPos == 0 || percentPos == 1 && ( value[0] == '-'|| value[0] == '+' ) || percentPos == index ) {
            	isPercent = true;
            } else if( percentPos != -1 ) {
            	throw new NumberFormatException();
            } else {
            	isPercent = false;
            }
            // Format 인덱스는 FormatStrMgr가 주어진 경우에만 정한다
            if(fmtStrMgr != null) {
            	setFormatIndex( fmtStrMgr, chars, dollarPos, negatePos, isPercent, isFraction, isGroup, (exponentPos > -1));
            }
            // The division comes last, after negation and format selection.
            if(isPercent) {
            	m_value /= 100.0;
            }
        } catch ( NumberFormatException e ) {
        	// NumberFormatException passes through unchanged; any other exception, such as an
        	// index past the end of the input, becomes a plain NumberFormatException below.
        	throw e;
        } catch (Exception e ){
            throw new NumberFormatException();
        }
    }

    /**
     * For 12,345 the bound is 2 and the first digit is 1, so it passes; 01,234 fails on its
     * leading 0 even though numLength had skipped that zero.
     */
    private boolean isValidGroupSeperateCondition(char[] chars, int charLen) {
    	boolean result = false;

    	// charLen is the input position of the separator, used here as a bound into the input. A
    	// missing digit or a leading '0' fails.
    	if((charLen == 0) ||
    			(getFirstNumberCharIndex(chars, charLen) == -1) ||
    			(chars[getFirstNumberCharIndex(chars, charLen)] == '0')) {
    		return result;
    	} else {
    		result = true;
    		return result;
    	}
	}

	private int getFirstNumberCharIndex(char[] chars, int charLen) {
		int result = -1;
    	// The scan runs from the start of the input up to and including the bound, testing the raw
    	// characters.
    	for(int i = 0; i <= charLen; i++) {
    		if(Character.isDigit(chars[i])) {
    			result = i;
    			return result;
    		}
    	}
		return result;
	}

	/**
	 * Matches the configured currency symbol character by character from pos. Under the Korean,
	 * Japanese or traditional Chinese application locale a backslash is replaced by a fixed
	 * currency character before the comparison, so a backslash can match that symbol.
	 */
	private boolean isCurrencySymbol( char[] chars, int pos ){
        String currSymbol = m_symbols.getCurrencySymbol();
		int currSymbolLen = currSymbol.length();
        boolean result = true;

        for (int k = 0; k < currSymbolLen; k++) {
            char c = chars[pos];

            if (c == '\\') {
                Locale locale = TFLocale.getApplicationLocale();
                if (locale.equals(Locale.KOREA)) {
                    c = '\u20a9';
                } else if (locale.equals(Locale.JAPAN)) {
                    c = '\u00a5';
                } else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
                    c = '\uffe5';
                }
            }
            if (pos >= chars.length || c != currSymbol.charAt(k)) {
                result = false;
                break;
            } else {
                ++pos;
            }
        }
        return result;
	}

    /**
     * Precedence is exponent first, then percent, then currency, then grouping, otherwise index 0.
     */
    private void setFormatIndex(FormatStrMgr fmtStrMgr, char[] chars, int dollarPos, int negatePos, boolean isPercent,
    		boolean decimalSeparator, boolean thousandSeparator, boolean isExponent) throws NumberFormatException {
    	if( isExponent ){
            m_formatIndex = 11;
        } else if( isPercent ) {
            // A currency symbol together with a percent sign is rejected.
            if( dollarPos != -1 ){
                throw new NumberFormatException();
            }
            if( decimalSeparator ){
                m_formatIndex = 10;
            } else {
                m_formatIndex = 9;
            }
        } else if( dollarPos != -1 ){
            // '$' is tested before the locale symbol, so it always gets the dollar pattern; the
            // decimal flag picks the pattern with or without two decimals.
            if( chars[dollarPos] == '$' ){
                if( decimalSeparator ){
                    m_formatIndex = fmtStrMgr.findIndex( "\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)" );
                } else {
                    m_formatIndex = fmtStrMgr.findIndex( "\\$#,##0_);[Red]\\(\\$#,##0\\)" );
                }
            } else if( isCurrencySymbol( chars, dollarPos ) ){
                // A locale currency symbol takes its two patterns from InternalFormats.
                InternalFormats fmts = new InternalFormats();
                m_formatIndex = fmtStrMgr.findIndex( decimalSeparator?
                    fmts.getCurrencyFormatWithDecimalPoint(): fmts.getCurrencyFormatWithoutDecimalPoint() );
            } else if(chars[dollarPos] == '\\'){
                if( decimalSeparator ){
                    m_formatIndex = fmtStrMgr.findIndex( "\\\\#,##0.00_);[Red]\\(\\\\#,##0.00\\)" );
                } else {
                    m_formatIndex = fmtStrMgr.findIndex( "\\\\#,##0_);[Red]\\(\\\\#,##0\\)" );
                }
            } else {
                throw new NumberFormatException();
            }
        } else if( thousandSeparator ){
            // Grouping alone picks fixed index 4 with a decimal point, or 3 without.
            if( decimalSeparator ) {
                m_formatIndex = 4;
            }else{
                m_formatIndex = 3;
            }
        } else {
            m_formatIndex = 0;
        }

        // 이 변수 필요없는 거네...
        m_bCurrencyFormat = negatePos == 2 || dollarPos != -1 || thousandSeparator;
	}

	/**
	 * Already negated and divided by 100 where the input called for it.
	 */
	public double getNumber(){
        return m_value;
    }

    public short getFormat() {
        return m_formatIndex;
    }

    /**
     * Allows a currency symbol only if none was seen and nothing but a leading sign was written
     * yet: -$5 passes with index 1 and a sign, while 5$ fails with index 1 and no sign.
     */
    private void confirmUnary( boolean isPositive, int dollarPos, int index ) {
		if( dollarPos != -1 || (isPositive ?  index - 1: index  ) != 0 ){
		    throw new NumberFormatException();
		}
	}
}
