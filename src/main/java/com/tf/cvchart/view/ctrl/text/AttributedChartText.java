package com.tf.cvchart.view.ctrl.text;

import com.tf.cvcalc.base.text.Strun;

/**
 * chartText with attribute set
 *
 */
public class AttributedChartText {
  // text content.
  private String m_text;
  
  // attributes
  /** font index indentifier. */
  private short m_fontIndex = 0;
  
  /** color index indentifier. */
  private short m_colorIndex = 0;
  
  /** format string(number format/date format) index identifier. */
  private short m_formatStrIndex;
  
  // horizontal and vertical alignment.
  private byte m_hAlign = 2;
  /**
   * Both alignments start at 2, not 0, so text whose alignment is never set keeps the value 2.
   */
  private byte m_vAlign = 2;
  
  // rotation angle.
  private short m_rotation = 0;
  
  // zoom ratio.
  private float m_zoomRatio = 1.f;
  
  // text runs
  private Strun[] m_textRuns = null;
  
  // whether to wrap text
  private boolean m_isWrap = false;
  
  /**
   * constructor.
   * @param text
   * @param fontIndex
   * @param autoColorIndex
   * @param formatStrIndex 
   */
  public AttributedChartText(String text, short fontIndex, short autoColorIndex, short formatStrIndex) {
    // The text is stored as given, with no null check, and getText returns the same reference.
    m_text = text;
    
    m_fontIndex = fontIndex;
    m_colorIndex = autoColorIndex;
    m_formatStrIndex = formatStrIndex;
  }
  
  /**
   * constructor.
   * text with default format.
   * @param text 
   */
  public AttributedChartText(String text) {
    // Font, color and format-string indices all default to 0 here.
    this(text, (short)0, (short)0, (short)0);
  }

  /**
   * @return the m_text
   */
  public String getText() {
    return m_text;
  }

  /**
   * @param text the m_text to set
   */
  public void setText(String text) {
    this.m_text = text;
  }

  /**
   * @return the fontIndex
   */
  public short getFontIndex() {
    return m_fontIndex;
  }

  /**
   * @param fontIndex the fontIndex to set
   */
  public void setFontIndex(short fontIndex) {
    this.m_fontIndex = fontIndex;
  }

  /**
   * @param colorIndex the colorIndex to set.
   */
  public void setColorIndex(short colorIndex) {
    this.m_colorIndex = colorIndex;
  }

  /**
   * @return the formatStrIndex
   */
  public short getFormatStrIndex() {
    return m_formatStrIndex;
  }

  /**
   * @param numberFormat the formatStrIndex to set
   */
  public void setFormatStrIndex(short numberFormat) {
    this.m_formatStrIndex = numberFormat;
  }

  /**
   * @return the hAlign
   */
  public byte getHAlign() {
    return m_hAlign;
  }

  /**
   * @param align the hAlign to set
   */
  public void setHAlign(byte align) {
    m_hAlign = align;
  }

  /**
   * @return the vAlign
   */
  public byte getVAlign() {
    return m_vAlign;
  }

  /**
   * @param align the vAlign to set
   */
  public void setVAlign(byte align) {
    m_vAlign = align;
  }

  /**
   * @param rotation the rotation to set
   */
  public void setRotation(short rotation) {
    m_rotation = rotation;
  }

  /**
   * @return the zoomRatio
   */
  public float getZoomRatio() {
    return m_zoomRatio;
  }

  /**
   * @param zoomRatio the zoomRatio to set
   */
  public void setZoomRatio(float zoomRatio) {
    m_zoomRatio = zoomRatio;
  }

  /**
   * @return the textRuns
   */
  public Strun[] getTextRuns() {
    return m_textRuns;
  }

  /**
   * @param runs the textRuns to set
   */
  public void setTextRuns(Strun[] runs) {
    // The array is kept by reference and null is allowed; null is also the initial value.
    m_textRuns = runs;
  }

  /**
   * Sets whether to wrap text or not
   * @param isWrap
   */
  public void setWrap(boolean isWrap) {
    m_isWrap = isWrap;
  }
  
  /**
   * set the attributes about the text's style.
   * @param fontIdx
   * @param colorIdx
   * @param hAlign
   * @param vAlign
   * @param rotation
   * @param isOverlap
   */
  public void setTextAttr(short fontIdx, short colorIdx,
      byte hAlign, byte vAlign,
      short rotation, boolean isOverlap) {
    
    // Only font, color, alignment, rotation and the wrap flag change here. The format-string
    // index, zoom ratio and text runs keep their values. The last argument becomes the wrap flag.
    setFontIndex(fontIdx);
    setColorIndex(colorIdx);
    
    setHAlign(hAlign);
    setVAlign(vAlign);
    setRotation(rotation);
    setWrap(isOverlap);
  }
}
