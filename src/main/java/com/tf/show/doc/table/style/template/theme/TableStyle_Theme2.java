/*
 * Builds the parts of a table style (whole table, horizontal band 1, first and last row) as
 * TableStyleContext objects and stores each one in the inherited styles map under its
 * TableStyleElement. Every init method asks getMainColor again, and that one answer decides
 * between the accent look and the plain look. Subclasses only override getMainColor, so the six
 * accent variants share all of this logic. The helpers line, schemeColor and textStyle build the
 * line and text pieces that these init methods share.
 */
package com.tf.show.doc.table.style.template.theme;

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
 * Themed style 2: the table filled with the accent colour (getMainColor), light text and light
 * lines. Without an accent it is the plain style with a thin grid in the text colour.
 */
public class TableStyle_Theme2 extends DefaultTableStyle {

	public TableStyle_Theme2(IMasterTextStyle masterStyle) {
		super(masterStyle);
	}

	@Override
	protected void initWholeTableStyle(IMasterTextStyle masterStyle) {
		TableStyleContext style = new TableStyleContext();
		ColorSchemeKey main = getMainColor();
		StyleContext textStyle = initTextStyle(masterStyle);
		// initTextColor takes an MSOColor, so the scheme key name is wrapped through schemeColor:
		// lt1 with a main colour, tx1 without one.
		initTextColor(textStyle, schemeColor(main != null ? "lt1" : "tx1"));
		style.setTextStyle(textStyle);
		ColorSchemeKey lineColor = main != null ? ColorSchemeKey.getKey("lt1") : ColorSchemeKey.getKey("tx1");
		// A new TableLineContext is built for each of the six borders, so no two borders share a
		// mutable line object.
		for (TableStyleBorderType type : new TableStyleBorderType[] { TableStyleBorderType.LeftBorder, TableStyleBorderType.RightBorder,
				TableStyleBorderType.TopBorder, TableStyleBorderType.BottomBorder, TableStyleBorderType.InsideHorizontalBorder,
				TableStyleBorderType.InsideVerticalBorder }) {
			style.setLineContext(type, line(lineColor, 1));
		}
		// With no main colour the background stays unset, so the whole-table context carries no
		// fill.
		if (main != null) {
			style.setBackgroundColor(main);
		}
		styles.put(TableStyleElement.Whole_Table, style);
	}

	@Override
	protected void initBand1HorizontalStyle(IMasterTextStyle masterStyle) {
		// Without a main colour nothing is stored, so the map then has no Band_1_Horizontal entry
		// at all.
		if (getMainColor() != null) {
			TableStyleContext style = new TableStyleContext();
			style.setBackgroundColor(ColorSchemeKey.getKey("lt1"));
			style.setAlpha(51);
			styles.put(TableStyleElement.Band_1_Horizontal, style);
		}
	}

	@Override
	protected void initFirstRowStyle(IMasterTextStyle masterStyle) {
		TableStyleContext style = new TableStyleContext();
		// The header text is bold and builds on the whole-table text through textStyle, in lt1 or
		// tx1 to match the body.
		style.setTextStyle(textStyle(masterStyle, getMainColor() != null ? "lt1" : "tx1", true));
		if (getMainColor() != null) {
			// Only the accent look separates the header, using a bottom line of width 3 against
			// the grid's 1.
			style.setLineContext(TableStyleBorderType.BottomBorder, line(ColorSchemeKey.getKey("lt1"), 3));
		}
		styles.put(TableStyleElement.First_Row, style);
	}

	@Override
	protected void initLastRowStyle(IMasterTextStyle masterStyle) {
		TableStyleContext style = new TableStyleContext();
		style.setTextStyle(textStyle(masterStyle, getMainColor() != null ? "lt1" : "tx1", true));
		// The last row changes only its text, bold like the header, and adds no line of its own.
		styles.put(TableStyleElement.Last_Row, style);
	}

	/**
	 * A thin single line of the colour.
	 */
	protected static TableLineContext line(ColorSchemeKey color, double width) {
		// Each call returns a fresh context. The file value sng resolves to
		// STCompoundLine.SingleLine.
		TableLineContext line = new TableLineContext();
		line.setLineWidth(width);
		line.setCompoundLine(STCompoundLine.fromValue("sng"));
		line.setLineColor(color);
		return line;
	}

	/**
	 * Wraps a scheme key name as an MSOColor whose value is that key's index. This is the form
	 * that initTextColor takes.
	 */
	protected static MSOColor schemeColor(String key) {
		MSOColor color = new MSOColor(0);
		color.setType(8);
		color.setValue(ColorSchemeKey.getKey(key).getIndex());
		return color;
	}

	/**
	 * A text style of the whole table's text with the colour and weight.
	 */
	protected StyleContext textStyle(IMasterTextStyle masterStyle, String color, boolean bold) {
		StyleContext textStyle = initTextStyle(masterStyle);
		// Bold and colour are written after initTextStyleToWholeStyle, so for those two attributes
		// they are the final values.
		initTextStyleToWholeStyle(textStyle);
		initTextBoldStyle(textStyle, bold);
		initTextColor(textStyle, schemeColor(color));
		return textStyle;
	}
}
