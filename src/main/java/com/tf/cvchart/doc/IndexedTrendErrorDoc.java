/*
 * Extends an indexed series with a second index for a trend line or error bar, keeping both
 * indexes through cloning.
 */
package com.tf.cvchart.doc;

public class IndexedTrendErrorDoc extends IndexedDataSeriesDoc {
  private int trendErrorIndex;

  public IndexedTrendErrorDoc(ChartDoc chartDoc, int seriesIndex, int trendErrorIndex, SeriesDoc dataSeriesDoc) {
    super(chartDoc, seriesIndex, dataSeriesDoc);
    this.trendErrorIndex = trendErrorIndex;
  }

  public int getTrendErrorIndex() {
    return trendErrorIndex;
  }
  
  /**
   * Overridden so the copy stays an IndexedTrendErrorDoc and keeps trendErrorIndex; the inherited
   * clone would lose both.
   */
  public Object clone(ChartDoc cDoc) {
    return new IndexedTrendErrorDoc(cDoc, getSeriesIndex(), getTrendErrorIndex(),  (SeriesDoc) getDataSeriesDoc().clone(cDoc));
  }  
}
