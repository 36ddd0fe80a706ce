package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LegendRec;
import com.tf.cvchart.doc.rec.PosRec;

/**
 *  contains the data of a "Legend" component
 */
public class LegendDoc extends NodeDoc {

  /**
   * An instance of the Legend that defines its style and position.
   */
  private LegendRec legend;

  /**
   * Defines the position of the drawing rectangle of the object.
   */
  private PosRec position;

  /**
   * Stores the text attributes.
   */
  private TextDoc text;

  /**
   * An instance of FrameDoc.
   */
  private FrameDoc frame;

  /**
   * Default legend: a fresh LegendRec, a position record built from the two shown values, and an
   * empty TextDoc. The frame is left null.
   */
  public LegendDoc(ChartDoc chartDoc) {
    this(chartDoc, new LegendRec(), new PosRec((short)5, (short)2), new TextDoc(chartDoc));    
  }

  /**
   * Constructs a new instance of LegendDoc.
   * 
   * @param chartDoc the owning chart document
   * @param legendRec the Legend data
   * @param posRec the position data
   * @param textDoc the text data
   */
  public LegendDoc(ChartDoc chartDoc, LegendRec legendRec, PosRec posRec, TextDoc textDoc) {

    super(chartDoc);
    this.legend = legendRec;
    this.position = posRec;
    this.text = textDoc;        
  }

  /*************************************
   * Getter / Setter *
   *************************************/

  /**
   * @return Returns the legend.
   */
  public final LegendRec getLegendRecord() {
    return legend;
  }

  /**
   * @return Returns the position.
   */
  public final PosRec getPosition() {
    return position;
  }

  /**
   * @return Returns the text.
   */
  public final TextDoc getText() {
    return text;
  }

  /**
   * @param text
   *            The text to set.
   */
  public final void setText(TextDoc text) {
    this.text = text;
  }

  /**
   * @return Returns the frame.
   */
  public final FrameDoc getFrame() {
    return frame;
  }

  /**
   * @param frame
   *            The frame to set.
   */
  public final void setFrame(FrameDoc frame) {
    this.frame = frame;
  }

  public short getLegendFontIndex() {
    return TextDoc.getFontIndex(text);
  }

  public short getLegendFontColorIndex() {
    return TextDoc.getFontColorIndex(text);
  }
  
  /**
   * Uses this legend's own rotation when its text has a font record. Otherwise it falls back to
   * the given textDoc, which must then be non-null.
   */
  public short getLegendRotation(TextDoc textDoc) {
    return text != null && text.getFontxRec() != null ? 
            text.getTextRotation() : textDoc.getTextRotation();
  }  

  public boolean isFontScaling() {
    return TextDoc.isFontAutoScaling(text);
  }

  /**
   * A legend without a frame has no shadow.
   */
  public boolean hasShadow() {
    return frame != null ? frame.hasShadow() : false;
  }

  public boolean isDataTableContained() {
    return legend.isDataTableContained();
  }

  public boolean isLegendVertical() {
    return legend.isLegendVertical();
  }

  public boolean hasCustomFont() {
    return TextDoc.isTextExist(text) && TextDoc.hasFontxRec(text);
  }
  
  /**
   * Requires text to be non-null; unlike hasCustomFont, nothing is checked.
   */
  public FontxRec getFontxRec() {
    return text.getFontxRec();               
  }

  public byte getDockedPosition() {
    return legend.getDockedPosition();
  }
  
  /**
   * Deep copy bound to cDoc. Legend, position and text are cloned unconditionally and must be
   * non-null; the frame is copied only when set.
   */
  public Object clone(ChartDoc cDoc) {
    LegendDoc newLegendDoc = new LegendDoc(cDoc);
    newLegendDoc.legend = (LegendRec) legend.clone();    
    newLegendDoc.position = (PosRec) position.clone();
    newLegendDoc.text = (TextDoc) text.clone(cDoc);
    if(frame != null) newLegendDoc.frame = (FrameDoc) frame.clone(cDoc);
    return newLegendDoc;
  }
}
