/*
 * Builds the contexts for dark style 2 and stores each in the inherited styles container under its
 * TableStyleElement key. Unlike dark style 1, the tints are written directly in each init method,
 * so subclasses can change only two colors. getMainColor sets the whole-table, band and last-row
 * backgrounds, and getFirstRowBackgroundColor sets the header row. Text is dk1 except in the first
 * row, which switches to lt1 on its own background. The last row is set off by a double dk1 line
 * on top.
 */
package com.tf.show.doc.table.style.template.dark;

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
 * dark style 2
 */
public class TableStyle_Dark2 extends DefaultTableStyle {
    
    public TableStyle_Dark2(IMasterTextStyle defaultStyleSheet) {
        super(defaultStyleSheet);
    }

    /**
     * Whole-table context: dk1 text, null for all six borders, and the main color at tint 0.2.
     */
    @Override
    protected void initWholeTableStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext wholeStyle = new TableStyleContext();
        
        StyleContext textStyle = this.initTextStyle(defaultStyleSheet);
        
        // The text color takes its value from the index of the dk1 scheme key.
        MSOColor textColor = new MSOColor(0);
        textColor.setType(8);
        textColor.setValue(ColorSchemeKey.getKey("dk1").getIndex());
        this.initTextColor(textStyle, textColor);
        
        wholeStyle.setTextStyle(textStyle);
        
        wholeStyle.setLineContext(TableStyleBorderType.LeftBorder, null);
        wholeStyle.setLineContext(TableStyleBorderType.RightBorder, null);
        wholeStyle.setLineContext(TableStyleBorderType.TopBorder, null);
        wholeStyle.setLineContext(TableStyleBorderType.BottomBorder, null);
        
        wholeStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
        wholeStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
        
        wholeStyle.setBackgroundColor(this.getMainColor());
        wholeStyle.setTint(0.2f);
        
        this.styles.put(TableStyleElement.Whole_Table, wholeStyle);
    }
    
    /**
     * Bands in both directions use the main color at tint 0.4 and carry no text style or borders.
     */
    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext band1HorizontalStyle = new TableStyleContext();
        
        band1HorizontalStyle.setBackgroundColor(this.getMainColor());
        band1HorizontalStyle.setTint(0.4f);
        
        this.styles.put(TableStyleElement.Band_1_Horizontal, band1HorizontalStyle);
    }
    
    /**
     * Vertical band, with the same settings as the horizontal one.
     */
    @Override
    protected void initBand1VerticalStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext band1VerticalStyle = new TableStyleContext();
        
        band1VerticalStyle.setBackgroundColor(this.getMainColor());
        band1VerticalStyle.setTint(0.4f);
        
        this.styles.put(TableStyleElement.Band_1_Vertical, band1VerticalStyle);
    }
    
    /**
     * First and last columns get bold text only. Neither sets a border or a background.
     */
    @Override
    protected void initLastColumeStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext lastColumeStyle = new TableStyleContext();
        StyleContext textStyle = this.initTextStyle(defaultStyleSheet);
        this.initTextStyleToWholeStyle(textStyle);
        this.initTextBoldStyle(textStyle, true);
        
        lastColumeStyle.setTextStyle(textStyle);
        
        this.styles.put(TableStyleElement.Last_Colume, lastColumeStyle);
    }
    
    /**
     * Same bold-only text setup as the last column.
     */
    @Override
    protected void initFirstColumeStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext firstColumeStyle = new TableStyleContext();
        StyleContext textStyle = this.initTextStyle(defaultStyleSheet);
        this.initTextStyleToWholeStyle(textStyle);
        this.initTextBoldStyle(textStyle, true);
        
        firstColumeStyle.setTextStyle(textStyle);
        
        this.styles.put(TableStyleElement.First_Colume, firstColumeStyle);
    }
    
    /**
     * Last row: bold text, a double line of width 4.0 in dk1 on its top edge, and the main color
     * at tint 0.2, the same shade as the whole table.
     */
    @Override
    protected void initLastRowStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext lastRowStyle = new TableStyleContext();
        StyleContext textStyle = this.initTextStyle(defaultStyleSheet);
        this.initTextStyleToWholeStyle(textStyle);
        this.initTextBoldStyle(textStyle, true);
        
        lastRowStyle.setTextStyle(textStyle);
        
        // The line color is fixed to dk1 and not taken from getMainColor, so the accent variants
        // keep a dk1 line.
        TableLineContext topBorder = new TableLineContext();
        topBorder.setLineWidth(4.0);
        topBorder.setCompoundLine(STCompoundLine.fromValue("dbl"));
        topBorder.setLineColor(ColorSchemeKey.getKey("dk1"));
        lastRowStyle.setLineContext(TableStyleBorderType.TopBorder, topBorder );
        
        lastRowStyle.setBackgroundColor(this.getMainColor());
        lastRowStyle.setTint(0.2f);
        
        this.styles.put(TableStyleElement.Last_Row, lastRowStyle);
    }
    
    /**
     * First row: bold text colored lt1, on the untinted first-row background.
     */
    @Override
    protected void initFirstRowStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext firstRowStyle = new TableStyleContext();
        
        StyleContext textStyle = this.initTextStyle(defaultStyleSheet);
        this.initTextStyleToWholeStyle(textStyle);
        this.initTextBoldStyle(textStyle, true);
        
        // The lt1 color is set on this row's own text style, apart from the dk1 chosen for the
        // whole table.
        MSOColor textColor = new MSOColor(0);
        textColor.setType(8);
        textColor.setValue(ColorSchemeKey.getKey("lt1").getIndex());
        this.initTextColor(textStyle, textColor);
        
        firstRowStyle.setTextStyle(textStyle);
        
        // The header background comes from its own hook, so a subclass can pick a second color.
        // For example, TableStyle_Dark2_Accent12 pairs accent1 with accent2 here.
        firstRowStyle.setBackgroundColor(this.getFirstRowBackgroundColor());
        
        this.styles.put(TableStyleElement.First_Row, firstRowStyle);
    }
    
    /* (non-Javadoc)
     * @see com.tf.show.doc.table.style.template.DefaultTableStyle#getMainColor()
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        // Main color for the whole table, the bands and the last row; dk1 in this class.
        return ColorSchemeKey.getKey("dk1");
    }
    
    /**
     * @return the theme color used for the first row background
     */
    protected ColorSchemeKey getFirstRowBackgroundColor() {
        // Also dk1 here, so the header matches the body color in this class. The accent subclasses
        // return a different key.
        return ColorSchemeKey.getKey("dk1");
    }
}
