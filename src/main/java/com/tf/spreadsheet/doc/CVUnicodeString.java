/*
 * Wraps a text value together with a grbit flag and an optional array of formatting runs, as
 * stored in the shared string table. Equality needs the text, grbit and runs to all match, and the
 * runs are compared element by element through compare.
 */
package com.tf.spreadsheet.doc;

import com.tf.cvcalc.base.text.Strun;
import com.tf.cvcalc.base.util.CcObj;

/**
 * XL 문자열에 대응
 *
 */
public class CVUnicodeString extends CcObj {

	private String m_strText;

	  private short m_sGrbit;

	  private Strun[] m_ayRuns;

	  public CVUnicodeString( String s )
	  {
	    m_strText = s;
	  }

	  public CVUnicodeString( String s, Strun ar[] )
	  {
	    this( s );
	    m_ayRuns = ar;
	  }

	  public CVUnicodeString( String s, short grbit, Strun ar[] ){
	    this( s, ar );
	    m_sGrbit = grbit;
	  }

	  public final short getGrbit()
	  {
	    return m_sGrbit;
	  }

	  public final String getText()
	  {
	    return m_strText;
	  }

	  public final void setText( String s )
	  {
	    m_strText = s;
	  }

	  public final Strun[] getStruns()
	  {
	    return m_ayRuns;
	  }

	  @Override
	  public boolean equals( Object o )
	  {
		  CVUnicodeString oo = (CVUnicodeString)o;
		  // Text comparison is null-safe: two null texts count as equal.
		  boolean cm1 = ( m_strText == null && oo.getText() == null ) || ( m_strText != null && m_strText.equals( oo.getText() ) );
		  boolean cm2 = ( m_sGrbit == oo.getGrbit() );
		  boolean cm3 = compare( m_ayRuns, oo.getStruns() );
	    return cm1 && cm2 && cm3;
	  }

	  /**
	   * Strun들이 같은지 판단한다.
	   *
	   * @param ar1 Strun array 1
	   * @param ar2 Strun array 2
	   * @return 두 Strun array들이 같은지 여부
	   */
	  public final boolean compare( Strun ar1[], Strun ar2[] )
	  {
	    boolean bRet;

	    // Every element is checked even after a mismatch; arrays of different lengths fail at
	    // once.
	    if( ar1 != null && ar2 != null && ar1.length == ar2.length )
	    {
	      bRet = true;
	      for( int i=0; i < ar1.length; i++ )
	      {
	        if( !ar1[i].equals( ar2[i] ) ) bRet = false;
	      }
	    }
	    else
	    {
	      // A null array equals only another null array, so null against an empty array gives
	      // false.
	      bRet = ( ar1 == null && ar2 == null );
	    }

	    return bRet;
	  }

	  @Override
	  public final Object clone()
	  {
	    // The copy shares the same runs array rather than duplicating it.
	    return new CVUnicodeString( m_strText, m_sGrbit, m_ayRuns );
	  }

	  @Override
	  public String toString()
	  {
	    // Produces the text followed by "[start, font]" per run, e.g. "Hi >> [0, 5]  ".
	    String s = m_strText + " >> ";
	    if( m_ayRuns != null )
	    {
	      for( int i=0; i < m_ayRuns.length; i++ )
	        s += "[" + (int) m_ayRuns[i].getRunStart() + ", " + (int) m_ayRuns[i].getFontIndex() + "]  ";
	    }

	    return s;
	  }

}
