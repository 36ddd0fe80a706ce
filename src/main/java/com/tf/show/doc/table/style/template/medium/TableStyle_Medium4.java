/*
 * Builds a table style in which every line and fill color comes from getMainColor, so subclasses
 * change the whole look by overriding that one method. The whole table gets 1.0-wide single lines
 * on all six borders and a fill at tint 0.2. The bands use the same color at tint 0.4, and the
 * first and last rows reuse tint 0.2. Each init method stores a fresh TableStyleContext in the
 * inherited styles map under its TableStyleElement key. Text color is set to dk1 only for the
 * whole table, while other elements set bold.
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
 * Format TableStyle_Medium4
 */
public class TableStyle_Medium4 extends DefaultTableStyle {
    /**
     * Constructor
     */
    public TableStyle_Medium4(IMasterTextStyle master) {
        super(master);
    }

    /**
     * Builds six separate TableLineContext objects, one per border, each 1.0 wide, single and in
     * getMainColor. The fill is getMainColor at tint 0.2, the same tint later used for the first
     * and last rows.
     */
    protected void initWholeTableStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        // The color is built with 0, then set to type 8 with the dk1 index, so the text stays dk1
        // even in accent subclasses.
        MSOColor msocolor = new MSOColor(0);
        msocolor.setType(8);
        msocolor.setValue(ColorSchemeKey.getKey("dk1").getIndex());
        initTextColor(textstyle, msocolor);
        tableStyle.setTextStyle(textstyle);
        TableLineContext leftMostContext = new TableLineContext();
        leftMostContext.setLineWidth(1.0);
        leftMostContext.setCompoundLine(STCompoundLine.fromValue("sng"));
        leftMostContext.setLineColor(this.getMainColor());
        tableStyle.setLineContext(TableStyleBorderType.LeftBorder, leftMostContext);
        TableLineContext rightMostContext = new TableLineContext();
        rightMostContext.setLineWidth(1.0);
        rightMostContext.setCompoundLine(STCompoundLine.fromValue("sng"));
        rightMostContext.setLineColor(this.getMainColor());
        tableStyle.setLineContext(TableStyleBorderType.RightBorder, rightMostContext);
        TableLineContext topMostContext = new TableLineContext();
        topMostContext.setLineWidth(1.0);
        topMostContext.setCompoundLine(STCompoundLine.fromValue("sng"));
        topMostContext.setLineColor(this.getMainColor());
        tableStyle.setLineContext(TableStyleBorderType.TopBorder, topMostContext);
        TableLineContext bottomMostContext = new TableLineContext();
        bottomMostContext.setLineWidth(1.0);
        bottomMostContext.setCompoundLine(STCompoundLine.fromValue("sng"));
        bottomMostContext.setLineColor(this.getMainColor());
        tableStyle.setLineContext(TableStyleBorderType.BottomBorder, bottomMostContext);
        TableLineContext insideHMostContext = new TableLineContext();
        insideHMostContext.setLineWidth(1.0);
        insideHMostContext.setCompoundLine(STCompoundLine.fromValue("sng"));
        insideHMostContext.setLineColor(this.getMainColor());
        tableStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, insideHMostContext);
        TableLineContext insideVMostContext = new TableLineContext();
        insideVMostContext.setLineWidth(1.0);
        insideVMostContext.setCompoundLine(STCompoundLine.fromValue("sng"));
        insideVMostContext.setLineColor(this.getMainColor());
        tableStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, insideVMostContext);
        tableStyle.setBackgroundColor(this.getMainColor());
        tableStyle.setTint(0.2f);
        styles.put(TableStyleElement.Whole_Table, tableStyle);
    }
    
    /**
     * Bands differ from the body only by tint. For example, TableStyle_Medium4_Accent1 gives the
     * body accent1 at 0.2 and the banded rows accent1 at 0.4.
     */
    protected void initBand1HorizontalStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        tableStyle.setBackgroundColor(this.getMainColor());
        tableStyle.setTint(0.4f);
        styles.put(TableStyleElement.Band_1_Horizontal, tableStyle);
    }

    /**
     * Same color and tint as the horizontal band, stored under the vertical band key.
     */
    protected void initBand1VerticalStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        tableStyle.setBackgroundColor(this.getMainColor());
        tableStyle.setTint(0.4f);
        styles.put(TableStyleElement.Band_1_Vertical, tableStyle);
    }
    
    /**
     * Edge columns only make their text bold and set no fill, lines or text color.
     */
    protected void initLastColumeStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        initTextStyleToWholeStyle(textstyle);
        initTextBoldStyle(textstyle, true);
        tableStyle.setTextStyle(textstyle);
        styles.put(TableStyleElement.Last_Colume, tableStyle);
    }
    
    /**
     * Same settings as the last column, stored under First_Colume.
     */
    protected void initFirstColumeStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        initTextStyleToWholeStyle(textstyle);
        initTextBoldStyle(textstyle, true);
        tableStyle.setTextStyle(textstyle);
        styles.put(TableStyleElement.First_Colume, tableStyle);
    }
    
    /**
     * The last row adds a 2.0-wide single top line in getMainColor, twice the 1.0 width of the
     * inside borders, over a fill at tint 0.2.
     */
    protected void initLastRowStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        initTextStyleToWholeStyle(textstyle);
        initTextBoldStyle(textstyle, true);
        tableStyle.setTextStyle(textstyle);

        TableLineContext topMostContext = new TableLineContext();
        topMostContext.setLineWidth(2.0);
        topMostContext.setCompoundLine(STCompoundLine.fromValue("sng"));
        topMostContext.setLineColor(this.getMainColor());
        tableStyle.setLineContext(TableStyleBorderType.TopBorder, topMostContext);
        tableStyle.setBackgroundColor(this.getMainColor());
        tableStyle.setTint(0.2f);
        styles.put(TableStyleElement.Last_Row, tableStyle);
    }
    
    /**
     * The first row has no line of its own and is set apart only by bold text and its 0.2-tint
     * getMainColor fill.
     */
    protected void initFirstRowStyle(IMasterTextStyle master) {
        TableStyleContext tableStyle = new TableStyleContext();
        StyleContext textstyle = initTextStyle(master);
        initTextStyleToWholeStyle(textstyle);
        initTextBoldStyle(textstyle, true);
        tableStyle.setTextStyle(textstyle);
        tableStyle.setBackgroundColor(this.getMainColor());
        tableStyle.setTint(0.2f);
        styles.put(TableStyleElement.First_Row, tableStyle);
    }
    
    /**
     * Returns dk1 for the base style and is overridden by each accent subclass. It reads no
     * instance fields, so it returns the same key even during superclass construction.
     */
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("dk1");
    }
}
