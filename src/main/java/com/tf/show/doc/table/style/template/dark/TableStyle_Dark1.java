/*
 * Builds the table-style contexts for dark style 1 and stores each in the inherited styles
 * container under its TableStyleElement key. Each init method creates a fresh TableStyleContext,
 * fills in its text style, borders and background, and then registers it. The whole table, both
 * bands, both outer columns and the last row take their background from getMainColor and then pass
 * through one of four tint hooks. Subclasses change the look by overriding getMainColor and those
 * hooks, so the init methods themselves stay shared. The first row is the exception: its
 * background is fixed to dk1 and it gets no tint hook.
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
 * dark style 1
 */
public class TableStyle_Dark1 extends DefaultTableStyle {

    public TableStyle_Dark1(IMasterTextStyle defaultStyleSheet) {
        super(defaultStyleSheet);
    }

    /**
     * Whole-table context: light text, no borders on any of the six edges, and a tinted main-color
     * background. With this class the result is dk1 at tint 0.2. TableStyle_Dark1_Accent1 empties
     * the hook, so its whole table keeps the plain accent color.
     */
    @Override
    protected void initWholeTableStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext wholeStyle = new TableStyleContext();
        
        StyleContext textStyle = this.initTextStyle(defaultStyleSheet);
        // The text color refers to the theme by taking its value from the index of the lt1 scheme
        // key. It is applied to the text style before that style is attached to the context.
        MSOColor textColor = new MSOColor(0);
        textColor.setType(8);
        textColor.setValue(ColorSchemeKey.getKey("lt1").getIndex());
        this.initTextColor(textStyle, textColor);
        wholeStyle.setTextStyle(textStyle);
        
        // Every outer and inner border is given null. Within this class, the only lines come from
        // the first and last row and column contexts.
        wholeStyle.setLineContext(TableStyleBorderType.LeftBorder, null);
        wholeStyle.setLineContext(TableStyleBorderType.RightBorder, null);
        wholeStyle.setLineContext(TableStyleBorderType.TopBorder, null);
        wholeStyle.setLineContext(TableStyleBorderType.BottomBorder, null);
        
        wholeStyle.setLineContext(TableStyleBorderType.InsideHorizontalBorder, null);
        wholeStyle.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);
        
        // getMainColor is resolved on the runtime class, so subclasses recolor this background
        // without overriding this method.
        wholeStyle.setBackgroundColor(this.getMainColor());
        
        // The tint hook runs after the background is set and holds the per-variant value.
        this.initWholeTableStyleContext(wholeStyle);
        
        this.styles.put(TableStyleElement.Whole_Table, wholeStyle);
    }
    
    /**
     * Odd horizontal bands use the main color with the band tint, 0.4 in this class. No text style
     * or borders are set here.
     */
    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext band1HorizontalStyle = new TableStyleContext();
        band1HorizontalStyle.setBackgroundColor(this.getMainColor());
        
        this.initBandTableStyleContext(band1HorizontalStyle);
        this.styles.put(TableStyleElement.Band_1_Horizontal, band1HorizontalStyle);
    }
    
    /**
     * Same settings as the horizontal band, stored under Band_1_Vertical instead.
     */
    @Override
    protected void initBand1VerticalStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext band1VerticalStyle = new TableStyleContext();
        
        band1VerticalStyle.setBackgroundColor(this.getMainColor());
        
        this.initBandTableStyleContext(band1VerticalStyle);
        this.styles.put(TableStyleElement.Band_1_Vertical, band1VerticalStyle );
    }
    
    /**
     * Last column: bold text built on the whole-table text style, a 2.0-wide single lt1 line on
     * its left edge, and the main color with the column tint, 0.6 here.
     */
    @Override
    protected void initLastColumeStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext lastColumeStyle = new TableStyleContext();
        StyleContext textStyle = this.initTextStyle(defaultStyleSheet);
        this.initTextStyleToWholeStyle(textStyle);
        this.initTextBoldStyle(textStyle, true);
        
        lastColumeStyle.setTextStyle(textStyle);
        
        TableLineContext rightBorder = new TableLineContext();
        rightBorder.setLineWidth(2.0);
        rightBorder.setCompoundLine(STCompoundLine.fromValue("sng"));
        rightBorder.setLineColor(ColorSchemeKey.getKey("lt1"));
        
        // The line is stored as the left border of this context, the edge the last column shares
        // with the column before it.
        lastColumeStyle.setLineContext(TableStyleBorderType.LeftBorder, rightBorder);
        
        lastColumeStyle.setBackgroundColor(this.getMainColor());
        
        this.initColumeTableStyleContext(lastColumeStyle);
        
        this.styles.put(TableStyleElement.Last_Colume, lastColumeStyle);
    }
    
    /**
     * The first column mirrors the last column, with the lt1 line on its right edge instead of its
     * left.
     */
    @Override
    protected void initFirstColumeStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext firstColumeStyle = new TableStyleContext();
        
        StyleContext textStyle = this.initTextStyle(defaultStyleSheet);
        this.initTextStyleToWholeStyle(textStyle);
        this.initTextBoldStyle(textStyle, true);
        
        firstColumeStyle.setTextStyle(textStyle);
        
        TableLineContext rightBorder = new TableLineContext();
        rightBorder.setLineWidth(2.0);
        rightBorder.setCompoundLine(STCompoundLine.fromValue("sng"));
        rightBorder.setLineColor(ColorSchemeKey.getKey("lt1"));
        
        firstColumeStyle.setLineContext(TableStyleBorderType.RightBorder, rightBorder);
        
        firstColumeStyle.setBackgroundColor(this.getMainColor());
        
        this.initColumeTableStyleContext(firstColumeStyle);
        
        this.styles.put(TableStyleElement.First_Colume, firstColumeStyle);
    }
    
    /**
     * Last row: bold text, a 2.0-wide single lt1 line on its top edge, and the main color with the
     * row tint, 0.6 here.
     */
    @Override
    protected void initLastRowStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext lastRowStyle = new TableStyleContext();
        
        StyleContext textStyle = this.initTextStyle(defaultStyleSheet);
        this.initTextStyleToWholeStyle(textStyle);
        this.initTextBoldStyle(textStyle, true);
        
        lastRowStyle.setTextStyle(textStyle);
        
        TableLineContext topBorder = new TableLineContext();
        topBorder.setLineWidth(2.0);
        topBorder.setCompoundLine(STCompoundLine.fromValue("sng"));
        topBorder.setLineColor(ColorSchemeKey.getKey("lt1"));
        
        lastRowStyle.setLineContext(TableStyleBorderType.TopBorder, topBorder);
        
        lastRowStyle.setBackgroundColor(this.getMainColor());
        
        this.initRowTableStyleContext(lastRowStyle);
        
        this.styles.put(TableStyleElement.Last_Row, lastRowStyle);
    }
    
    /**
     * The south-east corner context records only a null left border. It has no text style or
     * background.
     */
    @Override
    protected void initSouthEastCellStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext southEastCellStyle = new TableStyleContext();
        
        southEastCellStyle.setLineContext(TableStyleBorderType.LeftBorder, null);
        
        this.styles.put(TableStyleElement.SouthEast_Cell, southEastCellStyle);
    }
    
    /**
     * South-west counterpart, recording only a null right border.
     */
    @Override
    protected void initSouthWestCellStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext southWestCellStyle = new TableStyleContext();
        
        southWestCellStyle.setLineContext(TableStyleBorderType.RightBorder, null);
        
        this.styles.put(TableStyleElement.SouthWest_Cell, southWestCellStyle);
    }
    
    /**
     * First row: bold text, a 2.0-wide single lt1 line along its bottom, and a dk1 background
     * taken straight from the scheme rather than from getMainColor. No tint hook is called. The
     * accent variants here do not override this method, so they keep this row plain dk1.
     */
    @Override
    protected void initFirstRowStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext firstRowStyle = new TableStyleContext();
        StyleContext textStyle = this.initTextStyle(defaultStyleSheet);
        this.initTextStyleToWholeStyle(textStyle);
        this.initTextBoldStyle(textStyle, true);
        
        firstRowStyle.setTextStyle(textStyle);
        
        TableLineContext bottomBorder = new TableLineContext();
        bottomBorder.setLineWidth(2.0);
        bottomBorder.setCompoundLine(STCompoundLine.fromValue("sng")); 
        bottomBorder.setLineColor(ColorSchemeKey.getKey("lt1"));
        
        firstRowStyle.setLineContext(TableStyleBorderType.BottomBorder, bottomBorder);
        
        firstRowStyle.setBackgroundColor(ColorSchemeKey.getKey("dk1"));
        
        this.styles.put(TableStyleElement.First_Row, firstRowStyle);
    }
    
    /**
     * North-east corner context, recording only a null left border.
     */
    @Override
    protected void initNorthEastCellStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext northEastCellStyle = new TableStyleContext();
        
        northEastCellStyle.setLineContext(TableStyleBorderType.LeftBorder, null);
        
        this.styles.put(TableStyleElement.NorthEast_Cell, northEastCellStyle);
    }
    
    /**
     * North-west corner context, recording only a null right border.
     */
    @Override
    protected void initNorthWestCellStyle(IMasterTextStyle defaultStyleSheet) {
        TableStyleContext northWestCellStyle = new TableStyleContext();
        
        northWestCellStyle.setLineContext(TableStyleBorderType.RightBorder, null);
        
        this.styles.put(TableStyleElement.NorthWest_Cell, northWestCellStyle);
    }
    
    /**
     * @return the theme color used for the table backgrounds
     */
    @Override
    protected ColorSchemeKey getMainColor() {
        // Base color for this style. Dark1 uses dk1, and the accent subclasses return an accent
        // key instead.
        return ColorSchemeKey.getKey("dk1");
    }
    
    /**
     * Applies the whole-table specific settings, here a tint of the main color.
     */
    protected void initWholeTableStyleContext(TableStyleContext wholeTableStyleContext) {
        // Tint hook for the whole-table context. It is 0.2 here, and TableStyle_Dark1_Accent1
        // empties it.
        wholeTableStyleContext.setTint(0.2f);
    }
    
    /**
     * Applies the band specific settings, here a tint of the main color.
     */
    protected void initBandTableStyleContext(TableStyleContext bandTableStyleContext) {
        // Band tint hook, applied to both band directions; 0.4 here.
        bandTableStyleContext.setTint(0.4f);
    }
    
    /**
     * Applies the first/last column specific settings, here a tint of the main color.
     */
    protected void initColumeTableStyleContext(TableStyleContext columeTableStyleContext) {
        // Column tint hook, shared by the first and last column contexts; 0.6 here.
        columeTableStyleContext.setTint(0.6f);
    }
    
    /**
     * Applies the last row specific settings, here a tint of the main color.
     */
    protected void initRowTableStyleContext(TableStyleContext rowTableStyleContext) {
        // Kept apart from the column hook even though both use 0.6 here, because
        // TableStyle_Dark1_Accent1 overrides the two differently.
        rowTableStyleContext.setTint(0.6f);
    }
}
