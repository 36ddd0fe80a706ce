/*
 * Builds a bordered light table style preset in the inherited styles map, one TableStyleContext
 * per table part, each keyed by its TableStyleElement. Bands are marked by lines rather than
 * fills, and most lines use setLineRef(1) with the main color instead of an explicit width and
 * compound value. The last row's top rule is the one exception, using an explicit width and
 * compound value. The first row is the only part with a fill: the main color behind bold "bg1"
 * text. Everything colored comes from getMainColor, which the accent subclasses override.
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

public class TableStyle_Light2 extends DefaultTableStyle {

    public TableStyle_Light2(IMasterTextStyle textStyle) {
        super(textStyle);
    }

    @Override
    protected void initWholeTableStyle(IMasterTextStyle textStyle) {
        TableStyleContext wholeTableStyle = new TableStyleContext();

        // The whole-table text color uses the "tx1" index regardless of getMainColor, so it does
        // not follow the accent variants.
        StyleContext style = initTextStyle(textStyle);
        MSOColor color = new MSOColor(0);
        color.setType(8);
        color.setValue(ColorSchemeKey.getKey("tx1").getIndex());
        initTextColor(style, color);
        wholeTableStyle.setTextStyle(style);

        // left line
        TableLineContext lineContext = new TableLineContext();
        // Each outer border takes line reference 1 plus the main color instead of a width and
        // compound value, and each of the four borders gets its own context.
        lineContext.setLineRef(1);
        lineContext.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lineContext);
        // right line
        TableLineContext lineContext2 = new TableLineContext();
        lineContext2.setLineRef(1);
        lineContext2.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lineContext2);
        // top line
        TableLineContext lineContext3 = new TableLineContext();
        lineContext3.setLineRef(1);
        lineContext3.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lineContext3);
        // bottom line
        TableLineContext lineContext4 = new TableLineContext();
        lineContext4.setLineRef(1);
        lineContext4.setLineColor(getMainColor());
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lineContext4);

        // no inside horizontal line
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, null);
        // no inside vertical line
        wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, null);

        // Only the four outer borders carry lines here, since both inside border slots were set to
        // null just above.
        styles.put(TableStyleElement.Whole_Table, wholeTableStyle);
    }

    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle textStyle) {
        TableStyleContext styleContext = new TableStyleContext();

        TableLineContext lineContext = new TableLineContext();
        // A horizontal band is drawn with top and bottom lines in the main color using line
        // reference 1, and it has no background fill.
        lineContext.setLineRef(1);
        lineContext.setLineColor(getMainColor());
        styleContext.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lineContext);

        TableLineContext lineContext2 = new TableLineContext();
        lineContext2.setLineRef(1);
        lineContext2.setLineColor(getMainColor());
        styleContext.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lineContext2);

        styles.put(TableStyleElement.Band_1_Horizontal, styleContext);
    }

    @Override
    protected void initBand1VerticalStyle(IMasterTextStyle textStyle) {
        TableStyleContext styleContext = new TableStyleContext();

        TableLineContext lineContext = new TableLineContext();
        // A vertical band gets left and right lines, built the same way as the horizontal band's
        // top and bottom lines.
        lineContext.setLineRef(1);
        lineContext.setLineColor(getMainColor());
        styleContext.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lineContext);

        TableLineContext lineContext2 = new TableLineContext();
        lineContext2.setLineRef(1);
        lineContext2.setLineColor(getMainColor());
        styleContext.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lineContext2);

        styles.put(TableStyleElement.Band_1_Vertical, styleContext);
    }

    @Override
    protected void initBand2VerticalStyle(IMasterTextStyle textStyle) {
        // Band 2 vertical repeats band 1's left and right lines exactly, so both column bands
        // carry identical settings.
        TableStyleContext styleContext = new TableStyleContext();

        TableLineContext lineContext = new TableLineContext();
        lineContext.setLineRef(1);
        lineContext.setLineColor(getMainColor());
        styleContext.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lineContext);

        TableLineContext lineContext2 = new TableLineContext();
        lineContext2.setLineRef(1);
        lineContext2.setLineColor(getMainColor());
        styleContext.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lineContext2);

        styles.put(TableStyleElement.Band_2_Vertical, styleContext);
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

        TableLineContext lineContext = new TableLineContext();
        // This is the only explicit line width in the class: the last row's top rule uses width 4
        // and the "dbl" compound value instead of a line reference.
        lineContext.setLineWidth(4);
        lineContext.setCompoundLine(STCompoundLine.fromValue("dbl"));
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

        // The first-row text color is set to the "bg1" index after the whole-style step and
        // bolding, so it is the last color written to this style and sits over the main-color fill
        // below.
        MSOColor color = new MSOColor(0);
        color.setType(8);
        color.setValue(ColorSchemeKey.getKey("bg1").getIndex());
        initTextColor(style, color);

        wholeTableStyle.setTextStyle(style);

        // Fill reference 1 and the main color as background give the first row its fill; unlike
        // the last row, it sets no border line.
        wholeTableStyle.setFillRef(1);
        wholeTableStyle.setBackgroundColor(getMainColor());
        styles.put(TableStyleElement.First_Row, wholeTableStyle);
    }

    @Override
    protected ColorSchemeKey getMainColor() {
        return ColorSchemeKey.getKey("tx1");
    }

}
