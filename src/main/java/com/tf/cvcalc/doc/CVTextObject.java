/*
 * Holds the text of a text box together with its per-run formatting, horizontal and vertical
 * alignment, rotation and lock flag, and serves as an IClientTextbox. The two constructors differ
 * only in whether text and runs are supplied; everything else keeps the field defaults until a
 * setter changes it. clone and equals both work over the same six fields, so a field added later
 * must be handled in both.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.format.AlignmentValues;
import com.tf.cvcalc.base.text.Strun;
import com.tf.drawing.IClientTextbox;

public class CVTextObject implements AlignmentValues, Cloneable, IClientTextbox {
	private String  m_strText = ""; 					//스트링
	private Strun[] m_ayRuns;  						//각 문자열별 Font등의 상태
	/**
	 * The horizontal alignment starts at this fixed code rather than zero, so getAlcH returns it
	 * until setAlcH is called.
	 */
	private int     m_nAlcH = 8388608;  				//가로정렬
	private int     m_nAlcV = 0;           				//세로정렬
	private short   m_sRotation = 0;             		//문자열 회전 
	private boolean m_bLockText = true;        			//잠금속성 

	public CVTextObject() {
		super();
	}
	
	public CVTextObject(String strText, Strun[] aFormat) {
        super();
        m_strText = strText;
        m_ayRuns = aFormat;
    }

	/**
	 * super.clone already copies every field; the setters then reassign them, with the text
	 * replaced by a new String of the same content. The Strun array is passed by the same
	 * reference, so the clone and the original share one runs array.
	 */
	@Override
	public Object clone() {
        CVTextObject obj = null;
        try {
            obj = (CVTextObject) super.clone();
            obj.setText(new String(m_strText));
            obj.setStruns(m_ayRuns);
            obj.setRotation(m_sRotation);
            obj.setAlcH(m_nAlcH);
            obj.setAlcV(m_nAlcV);
            obj.setLock(m_bLockText);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CVTextObject)) {
            return false;
        } else {
            // 텍스트 크기와 내용 확인.
            CVTextObject textobject = (CVTextObject) obj;
            // Texts match only when both are null or both are non-null and equal; for example a
            // null text here against "A" in the other makes "A".equals(null) false and returns
            // false.
            if ((!(textobject.m_strText == null && m_strText == null))
                    && (textobject.m_strText == null || !textobject.m_strText
                            .equals(m_strText))) {
                return false;
            }
            // 스트런 크기와 내용 확인.
            if ((!(textobject.m_ayRuns == null && m_ayRuns == null))
                    && (textobject.m_ayRuns == null
                            || m_ayRuns == null || textobject.m_ayRuns.length != m_ayRuns.length)) {
                return false;
            }
            // Reaching here with a non-null array means the other array is non-null and the same
            // length, so indexing it by i cannot run past its end.
            if (m_ayRuns != null) {
                for (int i = 0; i < m_ayRuns.length; i++) {
                    if (!textobject.m_ayRuns[i].equals(m_ayRuns[i])) {
                        return false;
                    }
                }
            }
            
            if (textobject.m_bLockText != m_bLockText) { return false; }
            if (textobject.m_nAlcH != m_nAlcH) { return false; }
            if (textobject.m_nAlcV != m_nAlcV) { return false; }
            if (textobject.m_sRotation != m_sRotation) { return false; }
            
            return true;
        }
    }
	
	public final int getAlcH() {
		return m_nAlcH;
	}
	public final void setAlcH(int alcH) {
		m_nAlcH = alcH;
	}
	
	public final int getAlcV() {
		return m_nAlcV;
	}
	public final void setAlcV(int alcV) {
		m_nAlcV = alcV;
	}

	public final void setLock(boolean locked) {
		this.m_bLockText = locked;
	}
	
	public final void setRotation(short rotation) {
		m_sRotation = rotation;
	}

	public final Strun[] getStruns() {
		return m_ayRuns;
	}
	public final void setStruns(Strun[] runs) {
		m_ayRuns = runs;
	}
	
	public final String getText() {
		return m_strText;
	}
	public final void setText(String text) {
		m_strText = text;
	}
}
