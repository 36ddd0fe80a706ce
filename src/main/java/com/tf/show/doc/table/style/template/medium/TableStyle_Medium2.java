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
 * Medium 2 table style. The whole table is filled with the main color at 0.20 tint. All six
 * borders, including inside vertical, are lt1. Bands are darker at 0.40. The first and last rows
 * and columns get a solid main-color fill with bold lt1 text. Subclasses change only getMainColor.
 */
public class TableStyle_Medium2 extends DefaultTableStyle {

	public TableStyle_Medium2(IMasterTextStyle masterStyle) {
		super(masterStyle);
	}

	@Override
	protected void initWholeTableStyle(IMasterTextStyle masterStyle) {

		TableStyleContext style = new TableStyleContext();

		StyleContext textStyle = initTextStyle(masterStyle);

		// set text color (scheme color dk1)
		MSOColor color = new MSOColor(0);
		color.setType(8);
		color.setValue(ColorSchemeKey.getKey("dk1").getIndex());
		initTextColor(textStyle, color);

		style.setTextStyle(textStyle);

		// all borders, 1pt, single, lt1
		TableLineContext leftLine = new TableLineContext();
		leftLine.setLineWidth(1);
		leftLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		// The borders use lt1 rather than the main color, so the grid lines have the same color as
		// the header text.
		leftLine.setLineColor(ColorSchemeKey.getKey("lt1"));
		style.setLineContext(TableStyleBorderType.LeftBorder, leftLine);

		TableLineContext rightLine = new TableLineContext();
		rightLine.setLineWidth(1);
		rightLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		rightLine.setLineColor(ColorSchemeKey.getKey("lt1"));
		style.setLineContext(TableStyleBorderType.RightBorder, rightLine);

		TableLineContext topLine = new TableLineContext();
		topLine.setLineWidth(1);
		topLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		topLine.setLineColor(ColorSchemeKey.getKey("lt1"));
		style.setLineContext(TableStyleBorderType.TopBorder, topLine);


		TableLineContext bottomLine = new TableLineContext();
		bottomLine.setLineWidth(1);
		bottomLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		bottomLine.setLineColor(ColorSchemeKey.getKey("lt1"));
		style.setLineContext(TableStyleBorderType.BottomBorder, bottomLine);

		TableLineContext horizontalLine = new TableLineContext();
		horizontalLine.setLineWidth(1);
		horizontalLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		horizontalLine.setLineColor(ColorSchemeKey.getKey("lt1"));
		style.setLineContext(TableStyleBorderType.InsideHorizontalBorder, horizontalLine);

		TableLineContext verticalLine = new TableLineContext();
		verticalLine.setLineWidth(1);
		verticalLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		verticalLine.setLineColor(ColorSchemeKey.getKey("lt1"));
		style.setLineContext(TableStyleBorderType.InsideVerticalBorder, verticalLine);

		// Unlike Medium 1, the whole-table background here is a tinted main color, not lt1.
		style.setBackgroundColor(getMainColor());
		style.setTint(0.20f);

		styles.put(TableStyleElement.Whole_Table, style);
	}

	@Override
	protected void initBand1HorizontalStyle(IMasterTextStyle masterStyle) {

		TableStyleContext style = new TableStyleContext();
		//background color

		style.setBackgroundColor(getMainColor());
		// A tint of 0.40 against the whole table's 0.20 is what makes the banded rows visible.
		// Keep these values distinct.
		style.setTint(0.40f);

		//put style into styles map
		styles.put(TableStyleElement.Band_1_Horizontal, style);
	}

	@Override
	protected void initBand1VerticalStyle(IMasterTextStyle masterStyle) {
		TableStyleContext style = new TableStyleContext();
		//background color

		style.setBackgroundColor(getMainColor());
		// This must stay the same as the horizontal band tint so that row and column banding look
		// alike.
		style.setTint(0.40f);

		//put style into styles map
		styles.put(TableStyleElement.Band_1_Vertical, style);
	}

	@Override
	protected void initLastColumeStyle(IMasterTextStyle masterStyle) {
		//get tableStyleContext
		TableStyleContext style = new TableStyleContext();
		//get text style	
		StyleContext textStyle = initTextStyle(masterStyle);
		//apply whole table text style
		initTextStyleToWholeStyle(textStyle);
		//set text bold
		initTextBoldStyle(textStyle, true);

		// The text is lt1 because this column gets a solid main-color fill. Dark text would not
		// stand out on it.
		MSOColor color = new MSOColor(0);
		color.setType(8);
		color.setValue(ColorSchemeKey.getKey("lt1").getIndex());
		initTextColor(textStyle, color);

		//set textStyle to TableStyleContext
		style.setTextStyle(textStyle);
		style.setBackgroundColor(getMainColor());
		//put style into styles map
		styles.put(TableStyleElement.Last_Colume, style);
	}

	@Override
	protected void initFirstColumeStyle(IMasterTextStyle masterStyle) {
		//get tableStyleContext
		TableStyleContext style = new TableStyleContext();

		//get text style	
		StyleContext textStyle = initTextStyle(masterStyle);
		//apply whole table text style
		initTextStyleToWholeStyle(textStyle);
		//set text bold
		initTextBoldStyle(textStyle, true);

		// The same lt1 text on a main-color fill as the last column, so both edge columns look
		// identical.
		MSOColor color = new MSOColor(0);
		color.setType(8);
		color.setValue(ColorSchemeKey.getKey("lt1").getIndex());
		initTextColor(textStyle, color);

		//set textStyle to TableStyleContext
		style.setTextStyle(textStyle);
		style.setBackgroundColor(getMainColor());

		//put style into styles map
		styles.put(TableStyleElement.First_Colume, style);
	}

	@Override
	protected void initLastRowStyle(IMasterTextStyle masterStyle) {
		//get tableStyleContext
		TableStyleContext style = new TableStyleContext();

		//get text style	
		StyleContext textStyle = initTextStyle(masterStyle);
		//apply whole table text style
		initTextStyleToWholeStyle(textStyle);
		//set text bold
		initTextBoldStyle(textStyle, true);

		// The text is lt1 to contrast with the solid main-color fill set below.
		MSOColor color = new MSOColor(0);
		color.setType(8);
		color.setValue(ColorSchemeKey.getKey("lt1").getIndex());
		initTextColor(textStyle, color);

		//set textStyle to TableStyleContext
		style.setTextStyle(textStyle);

		TableLineContext topLine = new TableLineContext();
		// This is a width-3 single lt1 line, not Medium 1's double line. It separates the filled
		// last row from the tinted body.
		topLine.setLineWidth(3);
		topLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		topLine.setLineColor(ColorSchemeKey.getKey("lt1"));
		style.setLineContext(TableStyleBorderType.TopBorder, topLine);

		//background color
		style.setBackgroundColor(getMainColor());
		//put style into styles map
		styles.put(TableStyleElement.Last_Row, style);
	}

	@Override
	protected void initFirstRowStyle(IMasterTextStyle masterStyle) {
		//get tableStyleContext
		TableStyleContext style = new TableStyleContext();

		//get text style	
		StyleContext textStyle = initTextStyle(masterStyle);
		//apply whole table text style
		initTextStyleToWholeStyle(textStyle);
		//set text bold
		initTextBoldStyle(textStyle, true);

		MSOColor color = new MSOColor(0);
		color.setType(8);
		color.setValue(ColorSchemeKey.getKey("lt1").getIndex());
		initTextColor(textStyle, color);

		//set textStyle to TableStyleContext
		style.setTextStyle(textStyle);

		//set border
		TableLineContext bottomLine = new TableLineContext();
		// Width 3 matches the last row's top border, so the header and the total row are set off
		// equally.
		bottomLine.setLineWidth(3);
		bottomLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		bottomLine.setLineColor(ColorSchemeKey.getKey("lt1"));
		style.setLineContext(TableStyleBorderType.BottomBorder, bottomLine);
		//set background color
		//for accent template, it use accent color. Otherwise, it use dk1 color.
		style.setBackgroundColor(getMainColor());

		//put style into styles map
		styles.put(TableStyleElement.First_Row, style);
	}

	@Override
	protected ColorSchemeKey getMainColor() {
		// This is the default used when no accent is chosen. Each _AccentN subclass overrides only
		// this method.
		return ColorSchemeKey.getKey("dk1");
	}
}
