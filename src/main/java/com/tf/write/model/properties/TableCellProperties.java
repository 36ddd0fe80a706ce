/*
 * Holds the formatting of one table cell as keyed entries in the inherited Properties store, such
 * as span, merge state, shading, margins, width and borders. Setters write through super.put.
 * Getters pass the flag to get and cast the result to the expected type. The merge state in both
 * directions uses the nested Vmerge enum, and toString wraps the inherited text in a tcPr tag.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableCellBorder;
import com.tf.write.model.struct.TableWidth;

public class TableCellProperties extends Properties {

	/**
	 * Used by both VMERGE and HMERGE. Each of those keys falls back to None.
	 */
	public enum Vmerge {
		None, Continue, Restart
	};

	public final static Properties.Key GRID_SPAN = new Properties.Key("gridSpan", 1);
	public final static Properties.Key VMERGE = new Properties.Key("vmerge", Vmerge.None);
	public final static Properties.Key SHADE = new Properties.Key("shd", null);
	public final static Properties.Key MARGINS = new Properties.Key("tcMar", null);
	/**
	 * Vertical alignment falls back to 3 and is written by setValign.
	 */
	public final static Properties.Key VALIGN = new Properties.Key("vAlign", 3);
	public final static Properties.Key HMERGE = new Properties.Key("hmerge", Vmerge.None);
	public final static Properties.Key CNF_STYLE = new Properties.Key("cnfStyle", null);
	/**
	 * The fallback TableWidth is created once when the class loads, so every TableCellProperties
	 * shares that same default object.
	 */
	public final static Properties.Key TCW = new Properties.Key("tcW", new TableWidth());
	public final static Properties.Key TC_BORDERS = new Properties.Key("tcBorders", null);
	public final static Properties.Key NO_WRAP = new Properties.Key("noWrap", null);
	public final static Properties.Key TEXT_FLOW = new Properties.Key("textFlow", null);
	public final static Properties.Key TC_FIT_TEXT = new Properties.Key("tcFitText", null);
	public final static Properties.Key GRID_COL = new Properties.Key("gridCol", null);
	public final static Properties.Key ANNOTATION_PROP =  new Properties.Key("annotation-prop", null, false);
	
	/**
	 * Grid span falls back to 1. The stored value must be an Integer for the cast and unboxing to
	 * succeed.
	 */
	public int getGridSpan(boolean returnDeafaultValue) {
		return (Integer) get(GRID_SPAN, returnDeafaultValue);
	}

	public TableWidth getTcW(boolean returnDeafaultValue) {
		return (TableWidth) get(TCW, returnDeafaultValue);
	}

	/**
	 * Casts to the enum. A null result would pass through as null rather than None.
	 */
	public Vmerge getVmerge(boolean returnDeafaultValue) {
		return (Vmerge) get(VMERGE, returnDeafaultValue);
	}

	public void setBorder(TableCellBorder border) {
		super.put(TC_BORDERS, border);
	}

	public void setCnfStyle(String cnfStylePrs) {
		super.put(CNF_STYLE, cnfStylePrs);
	}

	/**
	 * Stores its argument under GRID_COL, not GRID_SPAN, whatever the parameter is called.
	 */
	public void setGridCol(int gridSpan) {
		super.put(GRID_COL, new Integer(gridSpan));
	}

	public void setGridSpan(int gridSpan) {
		super.put(GRID_SPAN, new Integer(gridSpan));
	}

	public void setHmerge(Vmerge hmerge) {
		super.put(HMERGE, hmerge);
	}

	public void setMargins(Margins margin) {
		super.put(MARGINS, margin);
	}

	public void setNoWrap(boolean noWrap) {
		super.put(NO_WRAP, new Boolean(noWrap));
	}

	public void setShade(Shade shadePrs) {
		super.put(SHADE, shadePrs);
	}

	public void setTCFitText(boolean tcFitText) {
		super.put(TC_FIT_TEXT, new Boolean(tcFitText));
	}

	public void setTcW(TableWidth tcW) {
		super.put(TCW, tcW);
	}

	public void setValign(int align) {
		super.put(VALIGN, new Integer(align));
	}

	public void setVmerge(Vmerge vmerge) {
		super.put(VMERGE, vmerge);
	}
	
	@Override
	public String toString() {		
		// With inherited text X, the result is "[tcPr : X]".
		return new StringBuilder().append("[tcPr : ").append(super.toString()).append("]").toString();
	}

	/**
	 * Reads ANNOTATION_PROP, whose fallback is null, and casts it to AnnotationProperties.
	 */
	public AnnotationProperties getAnnotationProperties(boolean returnDeafaultValue) {
		return (AnnotationProperties) get(ANNOTATION_PROP, returnDeafaultValue);
	}

	public String getCnfStyle(boolean returnDeafaultValue) {
		return (String) get(CNF_STYLE, returnDeafaultValue);
	}
}
