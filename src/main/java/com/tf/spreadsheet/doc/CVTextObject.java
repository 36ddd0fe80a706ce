package com.tf.spreadsheet.doc;

import com.tf.base.TFLog;
import com.tf.drawing.IClientTextbox;
import com.tf.cvcalc.base.text.Strun;

/**
 * 도형의 텍스트 객체
 *
 */
public class CVTextObject implements IClientTextbox, Cloneable {

	private String m_strText = "";// Text

	  private Strun[] m_ayRuns;// Formatting

	  private short m_sRotation = 0;// Rotation

	  private int m_nAlcH = 0x00800000;// Alignment & Word Wrap

	  private int m_nAlcV = 0x00000000;// Alignment & Word Wrap

	  private boolean m_bLockText = true;// Do Not Allow Text Editing

	  // Constructor

	  public CVTextObject() {}

	  public CVTextObject( String text, Strun ar[] )
	  {
	    m_strText = text;
	    m_ayRuns = ar;
	  }

	  public final String getText() { return m_strText; }

	  public final void setText( String s ){ m_strText = s; }

	  public final Strun[] getStruns(){ return m_ayRuns; }

	  public final void setStruns( Strun ar[] ){ m_ayRuns = ar; }

	  public final void setRotation( short i ){ m_sRotation = i; }

	  /**
	   * 이 텍스트가 속해 있는 쉐이프의 xxxSheetObject의 m_nAlcH(Horizontal alignment of text inside bounding rect)를 돌린다.
	   */
	  public final int getAlcH(){ return m_nAlcH; }

	  /**
	   * 이 텍스트가 속해 있는 쉐이프의 xxxSheetObject의 m_nAlcH(Horizontal alignment of text inside bounding rect)를 설정한다.
	   */
	  public final void setAlcH( int i ){ m_nAlcH = i; }

	  /**
	   * 이 텍스트가 속해 있는 쉐이프의 xxxSheetObject의 m_nAlcV(Vertical alignment of text inside bounding rect)를 돌린다.
	   */
	  public final int getAlcV(){ return m_nAlcV; }

	  /**
	   * 이 텍스트가 속해 있는 쉐이프의 xxxSheetObject의 m_nAlcV(Vertical alignment of text inside bounding rect)를 설정한다.
	   */
	  public final void setAlcV( int i ){ m_nAlcV = i; }

	  public final void setLock( boolean b ){ m_bLockText = b; }

	  /**
	   * 타입 복제자
	   */
	  @Override
	  public Object clone()
	  {
	    CVTextObject to = null;
	    try
	    {
	      // super.clone already copies every field, and the setters repeat that copy. The text
	      // becomes a distinct String, but the Strun array is shared with the original.
	      to = (CVTextObject)super.clone();
	      to.setText( new String( m_strText ) );
	      to.setStruns( m_ayRuns );
	      to.setRotation( m_sRotation );
	      to.setAlcH( m_nAlcH );
	      to.setAlcV( m_nAlcV );
	      to.setLock( m_bLockText );
	    }
	    catch( CloneNotSupportedException cns )
	    {
	      // The class implements Cloneable, so this branch is not reached. If it were, null would
	      // be returned.
	      TFLog.trace( TFLog.Category.CALC, cns.getMessage(), cns );
	    }
	    return to;
	  }

	  /**
	   * 객체 값 비교자<br>
	   * 기본 멤버 변수 및 Strun[]의 내부 값까지 비교하여 판정한다.
	   */
	  @Override
	  public boolean equals( Object val )
	  {
	    if( val instanceof CVTextObject )
	    {
	      CVTextObject to = (CVTextObject)val;
	      // Texts must be equal, with null matching null. The run arrays must both be null or have
	      // the same length, and their elements are then compared one by one.
	      if( ( ( to.m_strText == null && m_strText == null ) ||
	            ( to.m_strText != null && to.m_strText.equals( m_strText ) ) ) &&
	          ( ( to.m_ayRuns == null && m_ayRuns == null ) ||
	            ( to.m_ayRuns != null && m_ayRuns != null &&
	              to.m_ayRuns.length == m_ayRuns.length ) ) )
	      {
	        // Strun의 내부 값까지 비교
	        if( m_ayRuns != null )
	        {
	          for( int i=0; i < m_ayRuns.length; i++ )
	          {
	            if( !to.m_ayRuns[i].equals( m_ayRuns[i] ) )
	              return false;
	          }
	        }

	        // After the text and runs, the lock flag, both alignments and rotation must also
	        // match.
	        if( to.m_bLockText == m_bLockText &&
	            to.m_nAlcH == m_nAlcH &&
	            to.m_nAlcV == m_nAlcV &&
	            to.m_sRotation == m_sRotation )
	        {
	          return true;
	        }
	      }
	    }

	    return false;
	  }
}
