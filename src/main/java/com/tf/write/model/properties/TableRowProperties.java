/*
 * Holds the formatting of one table row as keyed entries in the inherited Properties store. These
 * cover grid cells before and after, height, div id, widths before and after, split and header
 * flags, conditional style, alignment and cell spacing. Setters write through super.put. Getters
 * forward the flag to get and cast the result. toString wraps the inherited text in a trPr tag.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.TableWidth;

public class TableRowProperties extends Properties {
    /**
     * Grid before and after fall back to 0 and are written as Integers.
     */
    public final static Properties.Key GRID_BEFORE =  new Properties.Key("gridBefore", 0);
    /**
     * Height, the before and after widths, tablePrEx and cell spacing hold objects and fall back
     * to null.
     */
    public final static Properties.Key HEIGHT =  new Properties.Key("trHeight", null);
    public final static Properties.Key GRID_AFTER =  new Properties.Key("gridAfter", 0);
    public final static Properties.Key DIV_ID =  new Properties.Key("divId", 0);
    public final static Properties.Key W_BEFORE =  new Properties.Key("wBefore", null);
    public final static Properties.Key W_AFTER =  new Properties.Key("wAfter", null);
    /**
     * cantSplit and tableHeader are Booleans falling back to false. TABLE_HEADER is written by
     * setTblHeader.
     */
    public final static Properties.Key CANT_SPLIT =  new Properties.Key("cantSplit", false);
    public final static Properties.Key TABLE_HEADER =  new Properties.Key("tableHeader", false);
    public final static Properties.Key TABLE_PR_EX =  new Properties.Key("tablePrEx", null);
    public final static Properties.Key CNF_STYLE =  new Properties.Key("cnfStyle", null);
    public final static Properties.Key ALIGN =  new Properties.Key("align", 0);
    public final static Properties.Key TBL_CELL_CPACING =  new Properties.Key("tblCellSpacing", null);
    public final static Properties.Key ANNOTATION_PROP =  new Properties.Key("annotation-prop", null, false);
    
	/**
	 * Unboxes the stored value. It must be an Integer, because a null result would throw
	 * NullPointerException.
	 */
	public int getGridBefore(boolean returnDeafaultValue) {
		return (Integer) get(GRID_BEFORE, returnDeafaultValue);
	}
    
    /**
     * Casts to RowHeight. Since the fallback is null, a null result passes through as null.
     */
    public RowHeight getHeight(boolean returnDeafaultValue) {
    	return (RowHeight) get(HEIGHT, returnDeafaultValue);
    }

    public void setAlign(int align) {
        super.put(ALIGN, new Integer(align));
    }

    public void setCantSplit(boolean cantSplit) {
        super.put(CANT_SPLIT, new Boolean(cantSplit));
    }

    public void setCnfStyle(String cnfStylePrs) {
        super.put(CNF_STYLE, cnfStylePrs);
    }

    public void setDivId(int divId) {
        super.put(DIV_ID, new Integer(divId));
    }

    /**
     * Uses autoboxing while setGridBefore uses new Integer. Both store an Integer.
     */
    public void setGridAfter(int gridAfter) {
        super.put(GRID_AFTER, gridAfter);
    }

    public void setGridBefore(int gridBefore) {
        super.put(GRID_BEFORE, new Integer(gridBefore));
    }

    public void setHeight(RowHeight height) {
        super.put(HEIGHT, height);
    }

    public void setTblCellSpacing(TableWidth tblWidthVal) {
        super.put(TBL_CELL_CPACING, tblWidthVal);
    }

    public void setTblHeader(boolean header) {
        super.put(TABLE_HEADER, new Boolean(header));
    }

    public void setWAfter(TableWidth after) {
        super.put(W_AFTER, after);
    }

    public void setWBefore(TableWidth before) {
        super.put(W_BEFORE, before);
    }
    
    @Override
    public String toString() {    	
    	// With inherited text X, the result is "[trPr : X]".
    	return new StringBuilder().append("[trPr : ").append(super.toString()).append("]").toString();
    }

    /**
     * Reads the conditional style string, whose fallback is null.
     */
    public String getCnfStyle(boolean returnDeafaultValue) {
        return (String) get(CNF_STYLE, returnDeafaultValue);
    }
}
