/*
 * Builds a gridded light table style preset in the inherited styles map, one TableStyleContext per
 * table part, each keyed by its TableStyleElement. All six whole-table border slots, both outer
 * and inside, get a width-1 "sng" line in the main color. Banded rows and columns get a main-color
 * fill with alpha 51. The first and last rows and columns get bold text, and the first and last
 * rows add heavier rules: width 2 "sng" below the first row and width 4 "dbl" above the last.
 * Subclasses change only getMainColor.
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

public class TableStyle_Light3 extends DefaultTableStyle {

    public TableStyle_Light3(IMasterTextStyle textStyle) {
        super(textStyle);
    }

    @Override
    protected void initWholeTableStyle(IMasterTextStyle textStyle) {
        TableStyleContext wholeTableStyle = new TableStyleContext();

        // The text color is fixed to the "tx1" index inside its own block, independent of
        // getMainColor.
        StyleContext style = initTextStyle(textStyle);
        {
            MSOColor color = new MSOColor(0);
            color.setType(8);
            color.setValue(ColorSchemeKey.getKey("tx1").getIndex());
            initTextColor(style, color);
        }
        wholeTableStyle.setTextStyle(style);

        {
            // left line
            TableLineContext lineContext = new TableLineContext();
            // Each border is built inside its own brace block, so the name lineContext can be
            // reused while every slot still receives a separate object.
            lineContext.setLineWidth(1);
            lineContext.setCompoundLine(STCompoundLine.fromValue("sng"));
            lineContext.setLineColor(getMainColor());
            wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lineContext);
        }

        {
            TableLineContext lineContext = new TableLineContext();
            lineContext.setLineWidth(1);
            lineContext.setCompoundLine(STCompoundLine.fromValue("sng"));
            lineContext.setLineColor(getMainColor());
            wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lineContext);
        }
        {
            TableLineContext lineContext = new TableLineContext();
            lineContext.setLineWidth(1);
            lineContext.setCompoundLine(STCompoundLine.fromValue("sng"));
            lineContext.setLineColor(getMainColor());
            wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lineContext);
        }
        {
            TableLineContext lineContext = new TableLineContext();
            lineContext.setLineWidth(1);
            lineContext.setCompoundLine(STCompoundLine.fromValue("sng"));
            lineContext.setLineColor(getMainColor());
            wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lineContext);
        }
        {
            // Unlike TableStyle_Light1 and TableStyle_Light2, the inside horizontal and vertical
            // borders also get lines here rather than null.
            TableLineContext lineContext = new TableLineContext();
            lineContext.setLineWidth(1);
            lineContext.setCompoundLine(STCompoundLine.fromValue("sng"));
            lineContext.setLineColor(getMainColor());
            wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, lineContext);
        }
        {
            TableLineContext lineContext = new TableLineContext();
            lineContext.setLineWidth(1);
            lineContext.setCompoundLine(STCompoundLine.fromValue("sng"));
            lineContext.setLineColor(getMainColor());
            wholeTableStyle.setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, lineContext);
        }

        styles.put(TableStyleElement.Whole_Table, wholeTableStyle);
    }

    @Override
    protected void initBand1HorizontalStyle(IMasterTextStyle textStyle) {
        TableStyleContext wholeTableStyle = new TableStyleContext();
        // A horizontal band gets only a fill, the main color with alpha 51, and no border beyond
        // the whole-table grid.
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
        {
            // The brace block keeps this style local; it is attached to the context before the top
            // rule is built.
            StyleContext style = initTextStyle(textStyle);
            initTextStyleToWholeStyle(style);
            initTextBoldStyle(style, true);
            wholeTableStyle.setTextStyle(style);
        }
        TableLineContext lineContext = new TableLineContext();
        // The last row's top rule is width 4 with the "dbl" compound value, heavier than the
        // width-1 grid lines it sits on.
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
        wholeTableStyle.setTextStyle(style);

        TableLineContext lineContext = new TableLineContext();
        // The first row's bottom rule is width 2 "sng", between the width-1 grid lines and the
        // width-4 last-row rule.
        lineContext.setLineWidth(2);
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
