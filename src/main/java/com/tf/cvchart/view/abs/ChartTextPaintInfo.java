/*
 * Holds the font, alignment and zoom resolved for one chart text and lets subclasses build the
 * laid-out lines and alignment from them. generateTextPaintInfo fills the shared fields first and
 * only then calls generateDisplayTextLines and generateAlignmentManager, so those hooks can read
 * the font, alignments and zoom. Until it has run, the getters return null or default values.
 */
package com.tf.cvchart.view.abs;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.cvcalc.base.format.Palette;

import java.awt.Rectangle;

public abstract class ChartTextPaintInfo {
	
	private AttributedChartText chartText;
	
	private Palette palette;
	private CellFontMgr cellFontMgr;
	private CellFont cellFont;
	private float zoomRatio;
	private int hAlign;
	private int vAlign;
	
	public ChartTextPaintInfo(CellFontMgr fontMgr, Palette palette) {
		this.cellFontMgr = fontMgr;
		this.palette = palette;
	}
	
	final public void generateTextPaintInfo(AttributedChartText cacheTxt, Rectangle textArea, boolean applyDefaultFontColor){
		this.chartText = cacheTxt;
		
		// fall back to the first font when the index is out of range
		int fontIndex = (cellFontMgr.getCount() - 1 >= cacheTxt.getFontIndex())? (int) cacheTxt.getFontIndex(): 0;
		
		this.cellFont = (CellFont) cellFontMgr.get(fontIndex);
		this.hAlign = CVDocChartMathUtils.toHAlignmentValue(cacheTxt.getHAlign());
		this.vAlign = CVDocChartMathUtils.toVAlignmentValue(cacheTxt.getVAlign());
		
		// This writes the font's colour back into the passed text object, so the change outlasts
		// this call.
		if(applyDefaultFontColor){
			cacheTxt.setColorIndex((short)cellFont.getFontColor());
		}
		
		// Zoom is set before the two hooks run, so they see this text's ratio rather than the
		// previous one.
		setZoomRatio(cacheTxt.getZoomRatio());
		generateDisplayTextLines(textArea.width);
		generateAlignmentManager(textArea);
	}
	
	protected void setZoomRatio(float zoomRatio) {
		this.zoomRatio = zoomRatio;
	}
	
	abstract protected void generateAlignmentManager(Rectangle textArea);
	
	abstract protected void generateDisplayTextLines(int boundsWidth);
	
	abstract public int getMaxHeight();
	
	abstract public int getFitWidth(AttributedChartText cachedTxt);
	
	public float getZoomRatio() {
		return zoomRatio;
	}
	
	public Palette getPalette() {
		return palette;
	}
	
	public AttributedChartText getChartText() {
		return chartText;
	}
	
	public CellFontMgr getCellFontMgr() {
		return cellFontMgr;
	}
	
	public CellFont getCellFont() {
		return cellFont;
	}
	
	public int getHAlign() {
		return hAlign;
	}
	
	public int getVAlign() {
		return vAlign;
	}
}
