/*
 * Pairs a legend-entry record, which always exists, with an optional TextDoc for that entry.
 * Matching by entry index reads only the record, and clone deep-copies both into another ChartDoc.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LegendXnRec;

public class LegendExceptionDoc extends NodeDoc {
  private LegendXnRec legendXnRecord = new LegendXnRec();

  private TextDoc legendXnText;

  public LegendExceptionDoc(ChartDoc chartDoc) {
    super(chartDoc);
  }

  public final LegendXnRec getLegendXnRecord() {
    return legendXnRecord;
  }

  public final TextDoc getLegendXnText() {
    return legendXnText;
  }

  public final void setLegendXnText(TextDoc legendXnText) {
    this.legendXnText = legendXnText;
  }

  /**
   * True only on exact equality; for example, an argument of 3 matches only a record whose legend
   * entry index is 3.
   */
  public boolean isDataFormatForPoint(int legendEntryIndex) {
    return getLegendXnRecord().getLegendEntryIndex() == legendEntryIndex;
  }
  
  public Object clone(ChartDoc cDoc) {
    LegendExceptionDoc newLegendExceptionDoc = new LegendExceptionDoc(cDoc);
    newLegendExceptionDoc.legendXnRecord = (LegendXnRec) legendXnRecord.clone();
    // The text is optional, so it is cloned only when present and otherwise stays null in the
    // copy.
    if(legendXnText != null) newLegendExceptionDoc.legendXnText = (TextDoc) legendXnText.clone(cDoc);
    return newLegendExceptionDoc;
  }
}
