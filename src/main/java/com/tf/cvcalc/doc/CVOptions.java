/*
 * Holds workbook-wide settings, mostly packed as bit fields in int and short words, plus a few
 * plain values such as the maximum change, the author and the locale symbols. Each setter changes
 * single bits or a bit range, through applyBoolToInt or a mask-and-or, and leaves the other bits
 * as the constructor set them.
 */
package com.tf.cvcalc.doc;

import com.tf.common.font.FontManager;
import com.tf.spreadsheet.doc.format.DecimalFormatSymbols;

import java.util.Date;

public class CVOptions {

	private Date Accessed;

	private int m_nCalculation;

	private int m_nGeneral;
	private double m_dMaxChange;
	private int m_nEdit;

	private String m_strStandardFontName;
	private String m_strTitle;
	private String m_strDefaultFileLocation;
	private String m_strAlternateStartupFileLocation;
	private String m_strAuthor;

	private short m_sView;

	private byte m_btSaveFileAs;
	private String m_strCategory;
	private String m_strKeyWord;
	private String m_strComments;
	
	DecimalFormatSymbols fs = new DecimalFormatSymbols();
	private char m_defaultDecimalSymbol;
	private char m_defaultThousandSymbol;
	private short m_nInternational;
	
	private boolean readOnlyRec;
	
	private char m_decimalSymbol, m_thousandSymbol;

	/**
	 * Default constructor.
	 */
	public CVOptions() {

		// Starting bit patterns; each setter below changes only its own bits of these words.
		m_sView = 0x01C7;

		m_nCalculation = 0x00B00641;
		m_dMaxChange = 0.001;
		m_nGeneral = 0x00501A44;
		m_nInternational = 44;
		m_nEdit = 0x003C021F;
		m_strStandardFontName = FontManager.getDefaultFontNameForCalc();
		
		m_strTitle = null;
		m_strDefaultFileLocation = "";
		m_strAlternateStartupFileLocation = "";
		m_strAuthor = "";
		m_btSaveFileAs = 0;
		m_strCategory = "";
		m_strKeyWord = "";
		m_strComments = "";
		// The current symbols start equal to the defaults read from DecimalFormatSymbols.
		m_defaultDecimalSymbol = DecimalFormatSymbols.getDecimalSeparator();
		m_defaultThousandSymbol = DecimalFormatSymbols.getGroupingSeparator();
		m_decimalSymbol = m_defaultDecimalSymbol;
		m_thousandSymbol = m_defaultThousandSymbol;
		
		readOnlyRec = false;
	}
	
	/**
	 * nOption의 nBit에 해당하는 값을 bOn값에 따라 켜거나 끔.
	 * @param bOn
	 * @param nOption
	 * @param nBit
	 * @return
	 */
	public static int applyBoolToInt(boolean bOn, int nOption, int nBit) {
		// With bOn false, nOption 0x01C7 and nBit 0x0040, the result is 0x0187; bOn true sets the
		// bit instead, and a multi-bit nBit changes every bit it covers.
		return (bOn) ? (nOption | nBit) : (nOption) & (~nBit);
	}
	/**
	 * 자동 재계산을 위한 값. 값에 대한 자세한 스펙은 스펙 문서 참고
	 * @return
	 */
	public final short getAutomaticRecalc() {
	    // Only the low two bits are kept, so the value is 0 to 3.
	    return (byte) (m_nCalculation & 0x0003);

	}
	public final boolean is1904Date() {
	    return (m_nCalculation & 0x01000000) == 0x01000000;

	}
	public final boolean isPrecisionAsDisplayed() {

	    return (m_nCalculation & 0x00400000) == 0x00400000;
	}
	public final void set1904Date(boolean value) {
	    m_nCalculation = applyBoolToInt(value, m_nCalculation, 0x01000000);
	}
	public final void setAccessedDate() {
	    this.Accessed = new Date(System.currentTimeMillis());
	}
	public final void setAuthor(String author) {
	    this.m_strAuthor = author;

	}
	/**
	 * 자동 재계산을 위한 값. 값에 대한 자세한 스펙은 스펙 문서 참고
	 * @param i
	 */
	public final void setAutomaticRecalc(byte i) {

	    // i is ORed in unmasked, so only values 0 to 3 leave the higher bits unchanged.
	    m_nCalculation = (m_nCalculation & ~0x0003) | i;
	}
	public final void setIteration(boolean value) {
	    m_nCalculation = applyBoolToInt(value, m_nCalculation, 0x00000008);

	}
	public final void setMaxChange(double value) {
	    this.m_dMaxChange = value;

	}
	public final void setMaxIterations(short i) {
	    // Stores i in bits 4 to 19, replacing what was there; 100 becomes 0x640 after the shift.
	    m_nCalculation = (m_nCalculation & ~0x000FFFF0)
		    | ((i & 0x0000FFFF) << 4);

	}
	public final void setObjectStatus(short s) {
		// s is ORed in unmasked after bits 0x0030 are cleared, so it should only carry those bits.
		m_sView = (short) ((m_sView & ~0x0030) | s);
	}
	public final void setPrecisionAsDisplayed(boolean value) {
	    m_nCalculation = applyBoolToInt(value, m_nCalculation, 0x00400000);
	}
	/**
	 *  R1C1 스타일을 사용할 지 아닐지 결정
	 * @param value
	 */
	public final void setR1C1ReferenceStyle(boolean value) {

	    m_nGeneral = applyBoolToInt(value, m_nGeneral, 0x0001);
	}

	public void setReadOnlyRec(boolean b) {
		readOnlyRec = b;
	}
	
	public final void setRecalcBeforeSave(boolean value) {
	    m_nCalculation = applyBoolToInt(value, m_nCalculation, 0x00000004);
	}
	public final void setShowHScrollBar(boolean value) {
	    // The short is widened for applyBoolToInt and cast back, which keeps all 16 bits.
	    m_sView = (short) applyBoolToInt(value, m_sView, 0x0080);
	}

	/**
	 *  워크쉬트의 Sheet Tab을 Show할 지 설정함
	 * @param value
	 */
	public final void setShowSheetTabs(boolean value) {
	    m_sView = (short) applyBoolToInt(value, m_sView, 0x0040);
	}

	public final void setShowVScrollBar(boolean value) {
	    m_sView = (short) applyBoolToInt(value, m_sView, 0x0100);
	}
}
