/*
 * Fills the inherited styles map with one TableStyleContext per table part, and the accent from
 * getMainColor decides what each part gets. The whole table and the first and last rows and
 * columns always get an entry, with bold text on the edges. The two band styles are added only
 * when there is an accent. The helpers line, schemeColor and textStyle are protected, so
 * subclasses can build their own parts with them.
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
 * Themed style 1: lines and a header row in the accent colour (getMainColor), banded rows in a
 * light tint of it. Without an accent it is the plain style with no grid and no fill.
 */
public class TableStyle_Theme1 extends DefaultTableStyle {

	public TableStyle_Theme1(IMasterTextStyle masterStyle) {
		super(masterStyle);
	}

	@Override
	protected void initWholeTableStyle(IMasterTextStyle masterStyle) {
		TableStyleContext style = new TableStyleContext();
		StyleContext textStyle = initTextStyle(masterStyle);
		// The whole table's text colour is tx1, and no background is set here.
		initTextColor(textStyle, schemeColor("tx1"));
		style.setTextStyle(textStyle);
		ColorSchemeKey main = getMainColor();
		if (main != null) {
			// All six border types get the same line of width 1, so the outer edges and the inner
			// grid match. With no accent, no lines are set here.
			for (TableStyleBorderType type : new TableStyleBorderType[] { TableStyleBorderType.LeftBorder, TableStyleBorderType.RightBorder,
					TableStyleBorderType.TopBorder, TableStyleBorderType.BottomBorder, TableStyleBorderType.InsideHorizontalBorder,
					TableStyleBorderType.InsideVerticalBorder }) {
				style.setLineContext(type, line(main, 1));
			}
		}
		styles.put(TableStyleElement.Whole_Table, style);
	}

	@Override
	protected void initBand1HorizontalStyle(IMasterTextStyle masterStyle) {
		if (getMainColor() != null) {
			TableStyleContext style = new TableStyleContext();
			style.setBackgroundColor(getMainColor());
			// The band fill is the accent with alpha 102, and the vertical band uses the same
			// value.
			style.setAlpha(102);
			styles.put(TableStyleElement.Band_1_Horizontal, style);
		}
	}

	@Override
	protected void initBand1VerticalStyle(IMasterTextStyle masterStyle) {
		if (getMainColor() != null) {
			TableStyleContext style = new TableStyleContext();
			style.setBackgroundColor(getMainColor());
			style.setAlpha(102);
			styles.put(TableStyleElement.Band_1_Vertical, style);
		}
	}

	@Override
	protected void initFirstRowStyle(IMasterTextStyle masterStyle) {
		TableStyleContext style = new TableStyleContext();
		// With an accent, the header has bold lt1 text on an accent fill; without one it has bold
		// tx1 text and no fill.
		if (getMainColor() != null) {
			style.setTextStyle(textStyle(masterStyle, "lt1", true));
			style.setBackgroundColor(getMainColor());
		} else {
			style.setTextStyle(textStyle(masterStyle, "tx1", true));
		}
		styles.put(TableStyleElement.First_Row, style);
	}

	@Override
	protected void initLastRowStyle(IMasterTextStyle masterStyle) {
		TableStyleContext style = new TableStyleContext();
		style.setTextStyle(textStyle(masterStyle, "tx1", true));
		if (getMainColor() != null) {
			// The line on top of the last row has width 3, against width 1 for the grid lines.
			style.setLineContext(TableStyleBorderType.TopBorder, line(getMainColor(), 3));
		}
		styles.put(TableStyleElement.Last_Row, style);
	}

	@Override
	protected void initFirstColumeStyle(IMasterTextStyle masterStyle) {
		TableStyleContext style = new TableStyleContext();
		style.setTextStyle(textStyle(masterStyle, "tx1", true));
		styles.put(TableStyleElement.First_Colume, style);
	}

	@Override
	protected void initLastColumeStyle(IMasterTextStyle masterStyle) {
		TableStyleContext style = new TableStyleContext();
		style.setTextStyle(textStyle(masterStyle, "tx1", true));
		styles.put(TableStyleElement.Last_Colume, style);
	}

	/**
	 * A thin single line of the colour.
	 */
	protected static TableLineContext line(ColorSchemeKey color, double width) {
		TableLineContext line = new TableLineContext();
		line.setLineWidth(width);
		// The compound type comes from the string sng through STCompoundLine.fromValue, and the
		// width comes from the caller: 1 for the grid and 3 above the last row.
		line.setCompoundLine(STCompoundLine.fromValue("sng"));
		line.setLineColor(color);
		return line;
	}

	protected static MSOColor schemeColor(String key) {
		// Looks up the scheme key by name and stores its index as the colour value, with type 8.
		MSOColor color = new MSOColor(0);
		color.setType(8);
		color.setValue(ColorSchemeKey.getKey(key).getIndex());
		return color;
	}

	/**
	 * A text style of the whole table's text with the colour and weight.
	 */
	protected StyleContext textStyle(IMasterTextStyle masterStyle, String color, boolean bold) {
		// Each call starts again from initTextStyle, so every part gets its own StyleContext. Bold
		// and colour are applied after initTextStyleToWholeStyle.
		StyleContext textStyle = initTextStyle(masterStyle);
		initTextStyleToWholeStyle(textStyle);
		initTextBoldStyle(textStyle, bold);
		initTextColor(textStyle, schemeColor(color));
		return textStyle;
	}
}
