/*
 * Builds a light table style preset by filling the inherited styles map with one TableStyleContext
 * per table part, each keyed by its TableStyleElement. Every init method creates a fresh context,
 * sets only the text, border or fill properties that part needs, and stores it. All border colors
 * and band fills come from getMainColor, so a subclass changes the preset's color by overriding
 * that one method. The whole-table text color stays fixed to the "tx1" scheme key whatever
 * getMainColor returns.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.text.StyleContext;

public class TableStyle_Light1 extends DefaultTableStyle {

    public TableStyle_Light1(IMasterTextStyle textStyle) {
        super(textStyle);
    }

    @Override
    protected void initWholeTableStyle(IMasterTextStyle textStyle) {
        TableStyleContext wholeTableStyle = new TableStyleContext();

        // The text color is an MSOColor holding the index of the "tx1" scheme key rather than
        // getMainColor, so accent subclasses keep this text color.
        StyleContext style = initTextStyle(textStyle);
        MSOColor color = new MSOColor(0);
        color.setType(8);
        color.setValue(ColorSchemeKey.getKey("tx1").getIndex());
        initTextColor(style, color);
        wholeTableStyle.setTextStyle(style);

        // The left and right borders are stored as explicit nulls, as are the inside borders
        // below, so only the top and bottom borders get a line context here.
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, null);
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, null);
        // top line
        TableLineContext lineContext = new TableLineContext();
        // The top and bottom rules share width 1 and the "sng" compound value, but each border
        // slot receives its own TableLineContext object.
        lineContext.setLineWidth(1);
        lineContext.setCompoundLine(STCompoundLine.fromValue("sng"));
        lineContext.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lineContext);

        // bottom line
        TableLineContext lineContext2 = new TableLineContext();
        lineContext2.setLineWidth(1);
        lineContext2.setCompoundLine(STCompoundLine.fromValue("sng"));
        lineContext2.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lineContext2);

        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, null);
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, null);

        styles.put(TableStyleElement.Whole_Table, wholeTableStyle);
    }

    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle textStyle) {
        TableStyleContext wholeTableStyle = new TableStyleContext();
        // A horizontal band gets only a fill, the main color with alpha 51, and no text style or
        // border.
        wholeTableStyle.setBackgroundColor(getMainColor());
        wholeTableStyle.setAlpha(51);
        styles.put(TableStyleElement.Band_1_Horizontal, wholeTableStyle);
    }

    @Override
    protected void initBand1VerticalStyle(IMasterTextStyle textStyle) {
        TableStyleContext wholeTableStyle = new TableStyleContext();
        // This is the same fill as the horizontal band, stored under Band_1_Vertical; this class
        // does not override the second band styles.
        wholeTableStyle.setBackgroundColor(getMainColor());
        wholeTableStyle.setAlpha(51);
        styles.put(TableStyleElement.Band_1_Vertical, wholeTableStyle);
    }

    @Override
    protected void initLastColumeStyle(IMasterTextStyle textStyle) {
        TableStyleContext wholeTableStyle = new TableStyleContext();
        // Column emphasis is text-only: the master-derived style goes through
        // initTextStyleToWholeStyle and is then made bold, with no border or fill.
        StyleContext style = initTextStyle(textStyle);
        initTextStyleToWholeStyle(style);
        initTextBoldStyle(style, true);

        wholeTableStyle.setTextStyle(style);
        styles.put(TableStyleElement.Last_Colume, wholeTableStyle);
    }

    @Override
    protected void initFirstColumeStyle(IMasterTextStyle textStyle) {
        TableStyleContext wholeTableStyle = new TableStyleContext();
        // These are the same steps as the last column, stored under First_Colume.
        StyleContext style = initTextStyle(textStyle);
        initTextStyleToWholeStyle(style);
        initTextBoldStyle(style, true);

        wholeTableStyle.setTextStyle(style);
        styles.put(TableStyleElement.First_Colume, wholeTableStyle);
    }

    @Override
    protected void initLastRowStyle(IMasterTextStyle textStyle) {
        TableStyleContext wholeTableStyle = new TableStyleContext();
        StyleContext style = initTextStyle(textStyle);
        initTextStyleToWholeStyle(style);
        initTextBoldStyle(style, true);
        wholeTableStyle.setTextStyle(style);

        // Besides the bold text, the last row gets a width-1 "sng" top rule in the main color,
        // matching the whole table's outer rules.
        TableLineContext lineContext = new TableLineContext();
        lineContext.setLineWidth(1);
        lineContext.setCompoundLine(STCompoundLine.fromValue("sng"));
        lineContext.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lineContext);
        styles.put(TableStyleElement.Last_Row, wholeTableStyle);
    }

    @Override
    protected void initFirstRowStyle(IMasterTextStyle textStyle) {
        TableStyleContext wholeTableStyle = new TableStyleContext();
        StyleContext style = initTextStyle(textStyle);
        initTextStyleToWholeStyle(style);
        initTextBoldStyle(style, true);
        wholeTableStyle.setTextStyle(style);

        // The first row puts its rule on the bottom border instead, separating it from the rows
        // below.
        TableLineContext lineContext = new TableLineContext();
        lineContext.setLineWidth(1);
        lineContext.setCompoundLine(STCompoundLine.fromValue("sng"));
        lineContext.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lineContext);
        styles.put(TableStyleElement.First_Row, wholeTableStyle);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("tx1");
    }

}
