/*
 * Builds a table style whose elements each get a fresh TableStyleContext, stored in the inherited
 * styles map under a TableStyleElement key by its own init method. The whole table, the bands, the
 * last row and the two lower corner cells use the dk1 and lt1 scheme keys directly. Only the first
 * row, first column and last column take their fill from getMainColor, which subclasses override
 * to pick an accent. Apart from the whole table, each element's text style is passed through
 * initTextStyleToWholeStyle before bold and color are set.
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.text.StyleContext;

/**
 * Format TableStyle_Medium3
 */
public class TableStyle_Medium3 extends DefaultTableStyle {
    /**
     * Constructor
     */
    public TableStyle_Medium3(IMasterTextStyle master) {
        super(master);
    }

    /**
     * Sets dk1 text on an lt1 fill and gives lines only to the top and bottom edges, each 2.0 wide
     * and single in dk1. Left, right and both inside borders get null contexts. Top and bottom use
     * two separate TableLineContext objects rather than one shared instance.
     */
    protected void initWholeTableStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        // The color is built with 0, then set to type 8 with the index of the dk1 scheme key as
        // its value. The element text colors further down are built the same way.
        MSOColor msocolor = new MSOColor(0);
        msocolor.setType(8);
        msocolor.setValue(ColorSchemeKey.getKey("dk1").getIndex());
        initTextColor(textstyle, msocolor);
        tableStyle.setTextStyle(textstyle);
        tableStyle.setLineContext(TableStyleBorderType.LeftBorder, null);
        tableStyle.setLineContext(TableStyleBorderType.RightBorder, null);
        TableLineContext topLine = new TableLineContext();
        topLine.setLineWidth(2.0);
        topLine.setCompoundLine(STCompoundLine.fromValue("sng"));
        topLine.setLineColor(ColorSchemeKey.getKey("dk1"));
        tableStyle.setLineContext(TableStyleBorderType.TopBorder, topLine);
        TableLineContext bottomLine = new TableLineContext();
        bottomLine.setLineWidth(2.0);
        bottomLine.setCompoundLine(STCompoundLine.fromValue("sng"));
        bottomLine.setLineColor(ColorSchemeKey.getKey("dk1"));
        tableStyle.setLineContext(TableStyleBorderType.BottomBorder, bottomLine);
        tableStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
        tableStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
        tableStyle.setBackgroundColor(ColorSchemeKey.getKey("lt1"));
        styles.put(TableStyleElement.Whole_Table, tableStyle);
    }
    
    /**
     * Banded rows get a dk1 fill at tint 0.2. The key is fixed here rather than taken from
     * getMainColor, so every accent subclass keeps the same band color.
     */
    protected void initBand1HorizontalStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        tableStyle.setBackgroundColor(ColorSchemeKey.getKey("dk1"));
        tableStyle.setTint(0.2f);
        styles.put(TableStyleElement.Band_1_Horizontal, tableStyle);
    }
    
    /**
     * Same fill and tint as the horizontal band, stored under the vertical band key.
     */
    protected void initBand1VerticalStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        tableStyle.setBackgroundColor(ColorSchemeKey.getKey("dk1"));
        tableStyle.setTint(0.2f);
        styles.put(TableStyleElement.Band_1_Vertical, tableStyle);
    }
    
    /**
     * Gives the last column bold lt1 text on the getMainColor fill. The whole-table text setup is
     * applied first, then bold, then the color, in that order.
     */
    protected void initLastColumeStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        initTextStyleToWholeStyle(textstyle);
        initTextBoldStyle(textstyle, true);
        
        MSOColor msocolor = new MSOColor(0);
        msocolor.setType(8);
        msocolor.setValue(ColorSchemeKey.getKey("lt1").getIndex());
        initTextColor(textstyle, msocolor);
        tableStyle.setTextStyle(textstyle);
        tableStyle.setBackgroundColor(this.getMainColor());
        styles.put(TableStyleElement.Last_Colume, tableStyle);
    }
    
    /**
     * Same settings as the last column, stored under First_Colume. Changing one without the other
     * makes the two edge columns differ.
     */
    protected void initFirstColumeStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        initTextStyleToWholeStyle(textstyle);
        initTextBoldStyle(textstyle, true);
        
        MSOColor msocolor = new MSOColor(0);
        msocolor.setType(8);
        msocolor.setValue(ColorSchemeKey.getKey("lt1").getIndex());
        initTextColor(textstyle, msocolor);
        tableStyle.setTextStyle(textstyle);
        tableStyle.setBackgroundColor(this.getMainColor());
        styles.put(TableStyleElement.First_Colume, tableStyle);
    }
    
    /**
     * Sets bold text with no explicit color on an lt1 fill. The row is set apart from the body by
     * a 4.0-wide "dbl" top line in dk1. No getMainColor call is made, so this row looks the same
     * in every accent subclass.
     */
    protected void initLastRowStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        initTextStyleToWholeStyle(textstyle);
        initTextBoldStyle(textstyle, true);
        tableStyle.setTextStyle(textstyle);

        TableLineContext topLine = new TableLineContext();
        topLine.setLineWidth(4.0);
        topLine.setCompoundLine(STCompoundLine.fromValue("dbl"));
        topLine.setLineColor(ColorSchemeKey.getKey("dk1"));
        tableStyle.setLineContext(TableStyleBorderType.TopBorder, topLine);
        tableStyle.setBackgroundColor(ColorSchemeKey.getKey("lt1"));
        styles.put(TableStyleElement.Last_Row, tableStyle);
    }
    
    /**
     * The corner cell gets bold dk1 text and sets neither a fill nor lines of its own.
     */
    protected void initSouthEastCellStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        initTextStyleToWholeStyle(textstyle);
        initTextBoldStyle(textstyle, true);
        
        MSOColor msocolor = new MSOColor(0);
        msocolor.setType(8);
        msocolor.setValue(ColorSchemeKey.getKey("dk1").getIndex());
        initTextColor(textstyle, msocolor);
        tableStyle.setTextStyle(textstyle);
        styles.put(TableStyleElement.SouthEast_Cell, tableStyle);
    }
    
    /**
     * Identical to the south-east cell apart from the SouthWest_Cell key.
     */
    protected void initSouthWestCellStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        initTextStyleToWholeStyle(textstyle);
        initTextBoldStyle(textstyle, true);
        
        MSOColor msocolor = new MSOColor(0);
        msocolor.setType(8);
        msocolor.setValue(ColorSchemeKey.getKey("dk1").getIndex());
        initTextColor(textstyle, msocolor);
        tableStyle.setTextStyle(textstyle);
        styles.put(TableStyleElement.SouthWest_Cell, tableStyle);
    }
    
    /**
     * Gives the first row bold lt1 text on the getMainColor fill. Its 2.0-wide single dk1 bottom
     * line matches the width of the whole table's top and bottom lines.
     */
    protected void initFirstRowStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        initTextStyleToWholeStyle(textstyle);
        initTextBoldStyle(textstyle, true);
        
        MSOColor msocolor = new MSOColor(0);
        msocolor.setType(8);
        msocolor.setValue(ColorSchemeKey.getKey("lt1").getIndex());
        initTextColor(textstyle, msocolor);
        tableStyle.setTextStyle(textstyle);

        TableLineContext bottomLine = new TableLineContext();
        bottomLine.setLineWidth(2.0);
        bottomLine.setCompoundLine(STCompoundLine.fromValue("sng"));
        bottomLine.setLineColor(ColorSchemeKey.getKey("dk1"));
        tableStyle.setLineContext(TableStyleBorderType.BottomBorder, bottomLine);
        tableStyle.setBackgroundColor(this.getMainColor());
        styles.put(TableStyleElement.First_Row, tableStyle);
    }
    
    /**
     * Returns dk1 for the base style, and the accent subclasses override it. It reads no instance
     * fields, so it returns the same key whenever it is called, even during superclass
     * construction.
     */
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("dk1");
    }
}
