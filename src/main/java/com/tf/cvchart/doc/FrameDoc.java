package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.PICFRec;

/**
 * Frame of a chart element. Option, line and area records come in through the constructor; the
 * pattern and picture formats are optional and null until set.
 */
public class FrameDoc extends NodeDoc {
  private FrameRec frameOption;

  private LineFormatRec lineFormat;

  private AreaFormatRec areaFormat;
  
  private FillEffectFormat patternFormat; //Area Pattern

  private PICFRec pictureFormat; //Picture Format
  
  public FrameDoc(ChartDoc chartDoc) {
    // Uses freshly constructed line and area records, unlike getDefaultFrameDoc, which takes the
    // records' own factory defaults.
    this(chartDoc, new FrameRec(), new LineFormatRec((short)0), new AreaFormatRec());
  }

  public FrameDoc(ChartDoc chartDoc, FrameRec frameOption, LineFormatRec lineFormat, AreaFormatRec areaFormat) {
    super(chartDoc);
    this.frameOption = frameOption;
    this.lineFormat = lineFormat;
    this.areaFormat = areaFormat;
  }

  /**
   * @return Returns the frameOption.
   */
  public final FrameRec getFrameOption() {
    return frameOption;
  }

  /**
   * @return Returns the lineFormat.
   */
  public final LineFormatRec getFrameLineFormat() {
    return lineFormat;
  }

  /**
   * @param lineFormat
   *            The lineFormat to set.
   */
  public final void setFrameLineFormat(LineFormatRec lineFormat) {
    this.lineFormat = lineFormat;
  }

  /**
   * @return Returns the areaFormat.
   */
  public final AreaFormatRec getFrameAreaFormat() {
    return areaFormat;
  }

  /**
   * @param areaFormat
   *            The areaFormat to set.
   */
  public final void setFrameAreaFormat(AreaFormatRec areaFormat) {
    this.areaFormat = areaFormat;
  }
  
  /**
   * Returns Pattern Data of Frame 
   * @return
   */
  public final FillEffectFormat getFramePattern() {
    return patternFormat;
  }
  
  /**
   * Sets Pattern Data of Frame 
   * @param patternFormat
   */
  public final void setFramePattern(FillEffectFormat patternFormat) {
    this.patternFormat = patternFormat;
  }  
  
  
  /**
   * Sets Picture Data of Frame 
   * @param picFormat
   */
  public void setPictureFormat(PICFRec picFormat) {
	pictureFormat = picFormat;
  }
  
  // border type 4 is the shadowed frame
  public boolean hasShadow() {
    // Requires frameOption to be non-null; the four-argument constructor accepts whatever it is
    // given.
    return frameOption.getFrameBorderType() == 4 ? true : false;
  }


  /**
   * Differs from the one-argument constructor only in using the factory defaults for line and
   * area.
   */
  public static FrameDoc getDefaultFrameDoc(ChartDoc  chartDoc){
  	return new FrameDoc(chartDoc, new FrameRec(), LineFormatRec.getDefaultLineFormatRec(), AreaFormatRec.getDefaultAreaFormat());
  }
  
  /**
   * Deep copy bound to cDoc. Option, line and area are cloned unconditionally and must be
   * non-null. The pattern and picture formats are copied only when set.
   */
  public Object clone(ChartDoc cDoc) {
    FrameDoc copy = new FrameDoc(cDoc);
    copy.frameOption = (FrameRec) frameOption.clone();
    copy.lineFormat = (LineFormatRec) lineFormat.clone();
    copy.areaFormat = (AreaFormatRec) areaFormat.clone();
    
    if(patternFormat != null) copy.patternFormat = (FillEffectFormat) patternFormat.clone(); 
    if(pictureFormat != null) copy.pictureFormat = (PICFRec) pictureFormat.clone();
	
    return copy;
  }
}
