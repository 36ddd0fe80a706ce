/*
 * Holds whole-table formatting as keyed entries in the inherited Properties store, including a
 * style id, the column grid, shading, cell margins, banding, borders, width, alignment, spacing,
 * indent, look and layout. Setters write through super.put. Getters forward the flag to get and
 * cast the result. toString wraps the inherited text in a tblPr tag.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.model.struct.TblGrid;

public class TableProperties extends Properties {
    /**
     * The table style is kept as an int id with -1 as the fallback. getStyle unboxes it, and
     * setStyle writes it with autoboxing.
     */
    public final static Properties.Key STYLE =  new Properties.Key("tblStyle", -1);
    public final static Properties.Key GRID =  new Properties.Key("tblGrid", null);
    public final static Properties.Key SHADE =  new Properties.Key("shd", null);
    public final static Properties.Key MARGINS =  new Properties.Key("tblCellMar", null);
    /**
     * Row and column band sizes both fall back to 1. They are written by setRowBandSize and
     * setColumnBandSize.
     */
    public final static Properties.Key ROW_BAND =  new Properties.Key("tblStyleRowBandSize", 1);
    public final static Properties.Key COL_BAND =  new Properties.Key("tblStyleColBandSize", 1);
    public final static Properties.Key TBL_BORDERS =  new Properties.Key("tblBorders", null);
    public final static Properties.Key OVERLAP =  new Properties.Key("tblOverlap", false);
    public final static Properties.Key BIDI_VISUAL =  new Properties.Key("tblBidiVisual", false);
    /**
     * The width and cell spacing fallbacks are TableWidth objects created once at class load.
     * Spacing uses the int constructor with 0, and width uses the no-argument one.
     */
    public final static Properties.Key TBLW =  new Properties.Key("tblW", new TableWidth());
    public final static Properties.Key ALIGN =  new Properties.Key("align", 0);
    public final static Properties.Key TBL_CELL_CPACING =  new Properties.Key("tblCellSpacing", new TableWidth(0));
    /**
     * Indent falls back to null and takes a TableWidth through setIndent.
     */
    public final static Properties.Key INDENT =  new Properties.Key("tblInd", null);
    public final static Properties.Key LOOK =  new Properties.Key("tblLook", "000001E0");
    public final static Properties.Key LAYOUT =  new Properties.Key("tblLayout", true);
    /**
     * Positioning is stored as an Integer, with -1 as the fallback, through
     * setTablePositioningProperties.
     */
    public final static Properties.Key TABLE_POSITIONING_PROP =  new Properties.Key("tblpPr", -1);
    public final static Properties.Key ANNOTATION_PROP =  new Properties.Key("annotation-prop", null, false);
    
    public int getStyle(boolean returnDeafaultValue) {
    	return (Integer) get(STYLE, returnDeafaultValue);	
    }
    
    /**
     * Returns the column grid, whose fallback is null. A null result passes the cast as null, and
     * any other value must be a TblGrid.
     */
    public TblGrid getTblGrid(boolean returnDeafaultValue) {
    	return (TblGrid) get(GRID, returnDeafaultValue);
    }
    
    public void setAlign(int align) {
        super.put(ALIGN, new Integer(align));
    }

    public void setBidiVisual(boolean bidiVisual) {
        super.put(BIDI_VISUAL, new Boolean(bidiVisual));
    }

    public void setBorder(TableBorder border) {
        super.put(TBL_BORDERS, border);
    }

    public void setColumnBandSize(int colBandSize) {
        super.put(COL_BAND, new Integer(colBandSize));
    }

    public void setIndent(TableWidth indent) {
        super.put(INDENT, indent);
    }

    public void setLayout(int layout) {
        super.put(LAYOUT, new Integer(layout));
    }

    public void setLook(String look) {
        super.put(LOOK, look);
    }

    public void setMargins(Margins margin) {
        super.put(MARGINS, margin);
    }

    public void setOverlap(int overlap) {
        super.put(OVERLAP, new Integer(overlap));
    }

    public void setRowBandSize(int rowBandSize) {
        super.put(ROW_BAND, new Integer(rowBandSize));
    }

    public void setShade(Shade shade) {
        super.put(SHADE, shade);
    }

    public void setStyle(int style) {
        super.put(STYLE, style);
    }

    public void setTablePositioningProperties(int styleId) {
        super.put(TABLE_POSITIONING_PROP, new Integer(styleId));
    }

    public void setTblCellSpacing(TableWidth spacing) {
        super.put(TBL_CELL_CPACING, spacing);
    }

    public void setTblGrid(TblGrid grid) {
        super.put(GRID, grid);
    }

    public void setTblW(TableWidth tblW) {
        super.put(TBLW, tblW);
    }   
    
    @Override
    public String toString() {
    	// With inherited text X, the result is "[tblPr : X]".
    	return new StringBuilder().append("[tblPr : ").append(super.toString()).append("]").toString();
    }

    /**
     * Reads ANNOTATION_PROP, which falls back to null and is built with the three-argument Key
     * constructor.
     */
    public AnnotationProperties getAnnotationProperties(boolean returnDeafaultValue) {
        return (AnnotationProperties) get(ANNOTATION_PROP, returnDeafaultValue);
    }
}
