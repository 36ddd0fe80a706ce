/*
 * Holds the formatting records for one chart series or data point. The DataFormatRec and ExtraRec
 * exist from construction, while the line, area, pie, series-option, marker, label, picture and
 * fill-effect records stay null until a setter supplies them. hasShadow and isTransparent work out
 * display flags from those optional records, and transparency overrides the series shadow flag.
 * clone builds a deep copy bound to another ChartDoc and copies only the records that are present.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.SerFmtRec;

public class DataFormatDoc extends NodeDoc {
  /**
   * Created eagerly so that getDataFormatRec, resetSeriesIndex, isDataFormatForPoint and
   * getSeriesNumber can dereference it without a null check; only clone replaces it.
   */
  private DataFormatRec seriesPointNumber = new DataFormatRec();

  /**
   * Non-null by default, but setExtraFormat accepts any value, and clone calls extraFormat.clone()
   * without a check, so a null here makes clone throw NullPointerException.
   */
  private ExtraRec extraFormat = new ExtraRec();

  /**
   * This record and every record below it start out null, so their getters can return null and
   * callers have to check for it.
   */
  private LineFormatRec dataLineFormat;

  private AreaFormatRec dataAreaFormat;

  private PieFormatRec dataPieFormat;

  private SerFmtRec dataSeriesOption;

  private MarkerFormatRec dataMarkerFormat;

  private AttachedLabelRec attachedLabel;

  private PICFRec picfRec;

  private FillEffectFormat fillEffectFormat;

  public DataFormatDoc(ChartDoc chartDoc) {
    super(chartDoc);

  }

  public final DataFormatRec getDataFormatRec() {
    return seriesPointNumber;
  }

  public final ExtraRec getExtraFormat() {
    return extraFormat;
  }

  public final void setExtraFormat(ExtraRec extraRec) {
    extraFormat = extraRec;
  }
  
  /**
   * @return Returns the dataLine.
   */
  public final LineFormatRec getDataLineFormat() {
    return dataLineFormat;
  }

  /**
   * @param dataLine
   *            The dataLine to set.
   */
  public final void setDataLineFormat(LineFormatRec dataLine) {
    dataLineFormat = dataLine;
  }

  /**
   * @return Returns the dataAreaFormat.
   */
  public final AreaFormatRec getDataAreaFormat() {
    return dataAreaFormat;
  }

  /**
   * @param dataAreaFormat
   *            The dataAreaFormat to set.
   */
  public final void setDataAreaFormat(AreaFormatRec dataAreaFormat) {
    this.dataAreaFormat = dataAreaFormat;
  }

  /**
   * @return Returns the dataPieFormat.
   */
  public final PieFormatRec getDataPieFormat() {
    return dataPieFormat;
  }

  /**
   * @param dataPieFormat
   *            The dataPieFormat to set.
   */
  public final void setDataPieFormat(PieFormatRec dataPieFormat) {
    this.dataPieFormat = dataPieFormat;
  }

  /**
   * @return Returns the dataSeriesOption.
   */
  public final SerFmtRec getDataSeriesOption() {
    return dataSeriesOption;
  }

  /**
   * @param dataSeriesFmtRec
   *            The dataSeriesOption to set.
   */
  public void setDataSeriesOption(SerFmtRec dataSeriesFmtRec) {
    dataSeriesOption = dataSeriesFmtRec;
  }

  /**
   * @return Returns the dataMarkerFormat.
   */
  public final MarkerFormatRec getDataMarkerFormat() {
    return dataMarkerFormat;
  }

  /**
   * @param dataMarkerFormat
   *            The dataMarkerFormat to set.
   */
  public final void setDataMarkerFormat(MarkerFormatRec dataMarkerFormat) {
    this.dataMarkerFormat = dataMarkerFormat;
  }

  /**
   * @return Returns the attachedLabel.
   */
  public final AttachedLabelRec getAttachedLabelOption() {
    return attachedLabel;
  }

  /**
   * @param attacheLabelRec
   *            The attachedLabel to set.
   */
  public final void setAttacheLabelOption(AttachedLabelRec attacheLabelRec) {
    attachedLabel = attacheLabelRec;
  }

  public PICFRec getPictureFormat() {
    return picfRec;
  }

  public void setPictureFormat(PICFRec picFormat) {
    picfRec = picFormat;
  }

  /**
   * @return Returns the fillEffectFormat.
   */
  public FillEffectFormat getDataFillFormat() {
    return fillEffectFormat;
  }

  /**
   * @param fillEffectFormat
   *            The fillEffectFormat to set.
   */
  public void setDataFillFormat(FillEffectFormat fillEffectFormat) {
    this.fillEffectFormat = fillEffectFormat;
  }  
  
  /**
   * Transparency is checked first and forces false even if the series option reports a shadow;
   * when no series option has been set, the result is also false.
   */
  public boolean hasShadow() {
    if(isTransparent()) 
      return false;
    return dataSeriesOption != null ? dataSeriesOption.isShadowExist() : false;
  }        
  
  // transparent: no fill effect, an explicit line with pattern 5 and an explicit area with pattern 0
  public boolean isTransparent() {
  	// All six conditions must hold, and the null checks come before each dereference, so any
  	// missing line or area record gives false instead of throwing.
  	return fillEffectFormat == null && 
						dataLineFormat != null && !dataLineFormat.isLineAuto() && dataLineFormat.getLinePattern() == 5 &&
						dataAreaFormat != null && !dataAreaFormat.isAutomaticFormat() && dataAreaFormat.getPattern() == 0;
  }
  
	/**
	 * The int is narrowed to short, so values above 32767 wrap; for example 40000 is stored as
	 * -25536.
	 */
	public void resetSeriesIndex(int seriesIndex) {
		getDataFormatRec().setSeriesIndex((short) seriesIndex);
	} 
	
  /**
   * True only when the record's point number equals the argument exactly; nothing else in this
   * object is consulted.
   */
  public boolean isDataFormatForPoint(int pointNumber) {
    return getDataFormatRec().getPointNumber() == pointNumber;
  }	
  
	public short getSeriesNumber() {
		return getDataFormatRec().getSeriesNumber();
	} 	
	
	/**
	 * The constructor leaves the optional records null, so each one stays null in the copy unless
	 * the source has it. The two eager records are always cloned, replacing the fresh defaults.
	 */
	public Object clone(ChartDoc cDoc) {
		DataFormatDoc newDataFormatDoc = new DataFormatDoc(cDoc); 
		
		newDataFormatDoc.seriesPointNumber = (DataFormatRec) seriesPointNumber.clone();
		
		newDataFormatDoc.extraFormat = (ExtraRec) extraFormat.clone();
		
		if(dataLineFormat != null) newDataFormatDoc.dataLineFormat = (LineFormatRec) dataLineFormat.clone();
	
		if(dataAreaFormat != null) newDataFormatDoc.dataAreaFormat = (AreaFormatRec) dataAreaFormat.clone();
	
		if(dataPieFormat != null) newDataFormatDoc.dataPieFormat = (PieFormatRec) dataPieFormat.clone();
	
		if(dataSeriesOption != null) newDataFormatDoc.dataSeriesOption = (SerFmtRec) dataSeriesOption.clone();
	
		if(dataMarkerFormat != null) newDataFormatDoc.dataMarkerFormat = (MarkerFormatRec) dataMarkerFormat.clone();
	
		if(attachedLabel != null) newDataFormatDoc.attachedLabel = (AttachedLabelRec) attachedLabel.clone();
	
		if(fillEffectFormat != null) newDataFormatDoc.fillEffectFormat = (FillEffectFormat)fillEffectFormat.clone();

		if(picfRec != null) newDataFormatDoc.picfRec = (PICFRec) picfRec.clone();
									
		return newDataFormatDoc;
	} 						
}
