/*
 * Pairs a series position with its SeriesDoc. The category count comes from the value count of the
 * series record. clone deep-copies the SeriesDoc into another ChartDoc and keeps the index
 * unchanged.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AIRec;

public class IndexedDataSeriesDoc extends NodeDoc {
  private int m_seriesIndex;
  private SeriesDoc m_dataSeriesDoc;

  public IndexedDataSeriesDoc(ChartDoc chartDoc, int seriesIndex, SeriesDoc dataSeriesDoc) {
    super(chartDoc);
    this.m_seriesIndex = seriesIndex;
    this.m_dataSeriesDoc = dataSeriesDoc;
  }

  public SeriesDoc getDataSeriesDoc() {
    return m_dataSeriesDoc;
  }

  public int getSeriesIndex() {
    return m_seriesIndex;
  }

  public int getCategoryCount() {
    // Throws NullPointerException if the object was built with a null SeriesDoc.
    return getDataSeriesDoc().getSeriesRec().getValueCount();
  }

  public AIRec getSeriesCategoryAIRec() {
    return getDataSeriesDoc().getSeriesCategoryAIRec();
  }
  
  public Object clone(ChartDoc cDoc) {
    return new IndexedDataSeriesDoc(cDoc, getSeriesIndex(),  (SeriesDoc) getDataSeriesDoc().clone(cDoc));    
  }
}
