/*
 * Collects the records that describe one data label: an ordered list of SecondBeginRecs, the
 * wrapper parent, begin and end records, a label option, an always-present DataLabelRec, and a
 * wrapped TextDoc and DefaultTextDoc. Series and category queries delegate to the wrapped TextDoc.
 * clone deep-copies everything into another ChartDoc except tempGelFrameRec, which is not carried
 * over, so the copy starts with it null.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.GelFrameRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.WrapperBeginRec;
import com.tf.cvchart.doc.rec.WrapperEndRec;
import com.tf.cvchart.doc.rec.WrapperParentRec;

import java.util.ArrayList;

public class DataLabelDoc extends NodeDoc {
  /**
   * Raw list of SecondBeginRec; entries are only appended, so their positions follow the order of
   * the setSecondBeginRec calls.
   */
  private ArrayList secondBeginRecs = new ArrayList();

  private WrapperParentRec wrapperParentRec;

  private WrapperBeginRec wrapperBeginRec;

  private DataLabelOptionRec dataLabelOptionRec;

  private WrapperEndRec wrapperEndRec;

  private DataLabelRec dataLabelRec = new DataLabelRec();

  private TextDoc wrapTextDoc;

  private DefaultTextDoc wrapDefaultTextDoc;

  private GelFrameRec tempGelFrameRec;

  public DataLabelDoc(ChartDoc chartDoc) {
    super(chartDoc);
  }

  /**
   * Looks up by position in the list; an index outside 0..size-1 throws IndexOutOfBoundsException.
   */
  public SecondBeginRec getSecondBeginRec(int _num) {
    return (SecondBeginRec) secondBeginRecs.get(_num);
  }

  /**
   * Appends rather than replaces, so calling it twice with the same record stores it twice.
   */
  public void setSecondBeginRec(SecondBeginRec srec) {
    secondBeginRecs.add(srec);
  }

  public DataLabelOptionRec getDataLabelOptionRec() {
    return dataLabelOptionRec;
  }

  public void setDataLabelOptionRec(DataLabelOptionRec drec) {
    dataLabelOptionRec = drec;
  }

  public DataLabelRec getDataLabelRec() {
    return dataLabelRec;
  }

  public void setWrapperBeginRec(WrapperBeginRec wbrec) {
    wrapperBeginRec = wbrec;
  }

  public void setWrapperEndRec(WrapperEndRec wrec) {
    wrapperEndRec = wrec;
  }

  public void setWrapperParentRec(WrapperParentRec wprec) {
    wrapperParentRec = wprec;
  }

  public DefaultTextDoc getWrapDefaultTextDoc() {
    return wrapDefaultTextDoc;
  }

  public void setWrapDefaultTextDoc(DefaultTextDoc wrapTextDefaultDoc) {
    this.wrapDefaultTextDoc = wrapTextDefaultDoc;
  }

  public TextDoc getWrapTextDoc() {
    return wrapTextDoc;
  }

  public void setWrapTextDoc(TextDoc wrapTextDoc) {
    this.wrapTextDoc = wrapTextDoc;
  }

  public GelFrameRec getTempGelFrameRec() {
    return tempGelFrameRec;
  }

  public void setTempGelFrameRec(GelFrameRec tempGelFrameRec) {
    this.tempGelFrameRec = tempGelFrameRec;
  }
  
  /**
   * Dereferences the wrapped TextDoc directly, so it throws NullPointerException when no text has
   * been set, unlike isBelongingTheSeriesAndCategory.
   */
  public short getSeriesIndex() {
    return getWrapTextDoc().getSeriesIndex();
  }
  
  public short getCategoryIndex() {
    return getWrapTextDoc().getCategoryIndex();           
  }
  
  /**
   * Returns false when no wrapped TextDoc has been set; otherwise the TextDoc decides the match.
   */
  public boolean isBelongingTheSeriesAndCategory(int seriesIndex, int categoryIndex) {
    return getWrapTextDoc() != null && getWrapTextDoc().isBelongingTheSeriesAndCategory(seriesIndex, categoryIndex);
  }
  
  public Object clone(ChartDoc cDoc) {
    DataLabelDoc newDataLabelDoc = new DataLabelDoc(cDoc);

    if (dataLabelRec != null)
      newDataLabelDoc.dataLabelRec = (DataLabelRec) dataLabelRec.clone();

    // Records are re-added through setSecondBeginRec in index order, so each cloned record keeps
    // its position in the copy's list.
    if (secondBeginRecs.size() > 0) {
      int size = secondBeginRecs.size();
      for (int i = 0; i < size; i++) {
        newDataLabelDoc.setSecondBeginRec((SecondBeginRec) getSecondBeginRec(i).clone());
      }
    }

    if (wrapperParentRec != null)
      newDataLabelDoc.wrapperParentRec = (WrapperParentRec) wrapperParentRec.clone();
    if (wrapperBeginRec != null) newDataLabelDoc.wrapperBeginRec = (WrapperBeginRec) wrapperBeginRec.clone();
    if (dataLabelOptionRec != null)
      newDataLabelDoc.dataLabelOptionRec = (DataLabelOptionRec) dataLabelOptionRec.clone();
    if (wrapperEndRec != null) newDataLabelDoc.wrapperEndRec = (WrapperEndRec) wrapperEndRec.clone();

    // The text documents are cloned against cDoc so they belong to the new chart as well.
    if(wrapTextDoc != null) newDataLabelDoc.wrapTextDoc = (TextDoc) wrapTextDoc.clone(cDoc);
    if(wrapDefaultTextDoc != null) newDataLabelDoc.wrapDefaultTextDoc = (DefaultTextDoc) wrapDefaultTextDoc.clone(cDoc);
    
    return newDataLabelDoc;
  }
}
