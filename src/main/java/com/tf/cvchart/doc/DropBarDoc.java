/*
 * Holds the records for a drop bar: the option, line and area records exist from construction,
 * while the fill effect stays null until set. clone deep-copies all of them into another ChartDoc.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.DropBarRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;

public class DropBarDoc extends NodeDoc {
  private DropBarRec m_dropBarOption = new DropBarRec();

  private LineFormatRec m_dropBarLineFormat;

  private AreaFormatRec m_dropBarAreaFormat;
  
  private FillEffectFormat m_dropBarFillEffectFormat;

  public DropBarDoc(ChartDoc chartDoc) {
    super(chartDoc);

    // The line and area records are created here so the getters return a usable record before any
    // setter runs.
    m_dropBarLineFormat = new LineFormatRec((short)0);
    m_dropBarAreaFormat = new AreaFormatRec();
  }

  public final DropBarRec getDropBarOption() {
    return m_dropBarOption;
  }

  /**
   * @param dropBarLineFormat
   *            The dropBarLineFormat to set.
   */
  public final void setDropBarLineFormat(LineFormatRec dropBarLineFormat) {
    // Accepts null, but clone calls clone() on the line record without a check, so a null set here
    // makes clone throw NullPointerException; the same holds for the area setter.
    this.m_dropBarLineFormat = dropBarLineFormat;
  }

  public final LineFormatRec getDropBarLineFormat() {
    return m_dropBarLineFormat;
  }

  /**
   * @param dropBarAreaFormat
   *            The dropBarAreaFormat to set.
   */
  public final void setDropBarAreaFormat(AreaFormatRec dropBarAreaFormat) {
    this.m_dropBarAreaFormat = dropBarAreaFormat;
  }

  public final AreaFormatRec getDropBarAreaFormat() {
    return m_dropBarAreaFormat;
  }

  /**
   * @return Returns the dropBarFillEffectFormat.
   */
  public FillEffectFormat getDropBarFillEffectFormat() {
    return m_dropBarFillEffectFormat;
  }

  /**
   * @param dropBarFillEffectFormat
   *            The dropBarFillEffectFormat to set.
   */
  public void setDropBarFillEffectFormat(FillEffectFormat dropBarFillEffectFormat) {
    this.m_dropBarFillEffectFormat = dropBarFillEffectFormat;
  }

  /**
   * The constructor's default line and area records are overwritten by copies of this object's
   * records. The fill effect is copied only when present, so a null stays null in the copy.
   */
  public Object clone(ChartDoc cDoc) {
    DropBarDoc copy = new DropBarDoc(cDoc);
    copy.m_dropBarOption = (DropBarRec) m_dropBarOption.clone();
    copy.m_dropBarLineFormat = (LineFormatRec) m_dropBarLineFormat.clone();
    copy.m_dropBarAreaFormat = (AreaFormatRec) m_dropBarAreaFormat.clone();
    if(m_dropBarFillEffectFormat != null)
      copy.m_dropBarFillEffectFormat = (FillEffectFormat) m_dropBarFillEffectFormat.clone();
    return copy; 
  }
}
