/*
 * Gives chart views one shared point of access to series text and values, category labels, number
 * and font format managers, the date system flag, default text, the graphics object, the home
 * sheet, the chart document and the top chart controller. LegendEntryKeyView, for example, reaches
 * the chart document through getRootView().getChartDoc().
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.base.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.FormatStrMgr;

/**
 * Root view interface for managing all variables of chart view through this.
 */
public interface RootView {
	public String getSeriesTextAt(int i, boolean isDirect);
	public Double[] getSeriesDataAt(int i);
	public Double[] getXValuesAt(int i, boolean isYVal);
	
	public String[] getXLabelStringAt(int i, boolean isYVal);
	public CVFormatHandler getFormatHandler();
	public CellFontMgr getCellFontMgr();
	public ChartTextPaintInfo getChartTextPaintInfo();
	public FormatStrMgr getFormatStrMgr();
	public short getSeriesFormatStrIndex(byte[] formatStr, int ind);
	public boolean is1904Date();
	public TextDoc getDefaultTextDoc();
	public ChartGraphics<?> getChartGraphics();
	public CVSheet getChartHomeSheet();
	public ChartDoc getChartDoc();
	public Chart getChartController();
}
