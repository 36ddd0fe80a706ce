/*
 * Describes a chart's data table as an options record plus its own LegendDoc, both created in the
 * constructor and never exposed to a setter, so neither is null. The border and series-key queries
 * read straight from the options record.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DatRec;

public class DataTableDoc extends NodeDoc {
	private DatRec tableOption = new DatRec();

	private LegendDoc tableLegend;

	public DataTableDoc(ChartDoc chartDoc) {
		super(chartDoc);
		tableLegend = new LegendDoc(chartDoc);
	}

	public final DatRec getDataTableOption() {
		return tableOption;
	}

	public final LegendDoc getDataTableLegend() {
		return tableLegend;
	}

	public boolean hasBorderOutline() {
		return tableOption.hasBorderOutline();
	}

	public boolean hasVerticalBorder() {
		return tableOption.hasVerticalBorder();
	}

	public boolean hasHorizontalBorder() {
		return tableOption.hasHorizontalBorder();
	}

	public boolean isShowSeriesKey() {
		return tableOption.isShowSeriesKey();
	}
	
	public Object clone(ChartDoc cDoc) {
		DataTableDoc newDataTableDoc = new DataTableDoc(cDoc);
		newDataTableDoc.tableOption = (DatRec) tableOption.clone();
		// The constructor has already built a default legend for cDoc, and this replaces it with a
		// deep copy of the source legend.
		newDataTableDoc.tableLegend = (LegendDoc) tableLegend.clone(cDoc);
		return newDataTableDoc;
	}	
}
