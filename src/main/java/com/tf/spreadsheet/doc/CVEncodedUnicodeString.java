package com.tf.spreadsheet.doc;

import com.tf.cvcalc.base.text.Strun;

/**
 * This class operates the information about the unicodestring that is able to extend sharedstring.
 * The class has encoding, encodingcontrol information. 
 * 
 */
public class CVEncodedUnicodeString extends CVUnicodeString
{
	/** Encoding */
	private int m_nEncoding			= -1;
	
	/**Encoding Control */
	private int m_nEncodingControl	= -1;
	
	/** Constructor
	 * 
	 * @param aText
	 * @param strun
	 * @param anEncoding
	 * @param anEncodingControl
	 */
	public CVEncodedUnicodeString (String aText, Strun[] strun
							, int anEncoding, int anEncodingControl)
	{
		super( aText, strun);
		
		// The constructor does not check these values with isEncodingChar or
		// isEncodingControlChar.
		m_nEncoding = anEncoding;
		m_nEncodingControl = anEncodingControl;
	}

	/** Returns the encoding*/
	public final int getEncoding ()
	{
		return m_nEncoding;
	}
	
	/** Returns the encoding control*/
	public final int getEncodingControl ()
	{
		return m_nEncodingControl;
	}
	
	
	/**
	 * Checks to make sure encoding is an valid value.
	 * @param chr int is encoding to check
	 * @return boolean Returns true when the Encoding parameter is valid. Returns false when it is not valid.
	 */
	public static boolean isEncodingChar (int chr)
	{
		// Valid encodings are 0 to 3 inclusive.
		if ( 0x00 <= chr && chr <= 0x03 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public static boolean isEncodingControlChar (int chr)
	{
		// Valid encoding control values are 0 to 9 inclusive.
		if ( 0x00 <= chr && chr <= 0x09 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public String toString()
	{
		// Produces, for example, "abc >> 1, 0".
		return getText() + " >> " + m_nEncoding + ", " + m_nEncodingControl;
	}
}
