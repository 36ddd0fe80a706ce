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
 * Medium 1 table style. The table has an lt1 background and main-color borders, with no inside
 * vertical border. Bands use the main color at 0.20 tint. The header row has a solid main-color
 * fill with lt1 text. The last row has a double top border. Subclasses change only getMainColor.
 */
public class TableStyle_Medium1 extends DefaultTableStyle {

	public TableStyle_Medium1(IMasterTextStyle masterStyle) {
		super(masterStyle);
	}

	@Override
	protected void initWholeTableStyle(IMasterTextStyle masterStyle) {

		TableStyleContext style = new TableStyleContext();

		StyleContext textStyle = initTextStyle(masterStyle);

		// set text color (scheme color dk1)
		MSOColor color = new MSOColor(0);
		color.setType(8);
		// The value stored is the scheme key's index, so the text color is held as a reference to
		// dk1.
		color.setValue(ColorSchemeKey.getKey("dk1").getIndex());
		initTextColor(textStyle, color);

		style.setTextStyle(textStyle);

		// outer and inside horizontal borders, 1pt, single, main color
		TableLineContext leftLine = new TableLineContext();
		leftLine.setLineWidth(1);
		leftLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		// Every border asks getMainColor separately, so an accent subclass recolors all of them at
		// once.
		leftLine.setLineColor(getMainColor());
		style.setLineContext(TableStyleBorderType.LeftBorder, leftLine);

		TableLineContext rightLine = new TableLineContext();
		rightLine.setLineWidth(1);
		rightLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		rightLine.setLineColor(getMainColor());
		style.setLineContext(TableStyleBorderType.RightBorder, rightLine);


		TableLineContext topLine = new TableLineContext();
		topLine.setLineWidth(1);
		topLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		topLine.setLineColor(getMainColor());
		style.setLineContext(TableStyleBorderType.TopBorder, topLine);


		TableLineContext bottomLine = new TableLineContext();
		bottomLine.setLineWidth(1);
		bottomLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		bottomLine.setLineColor(getMainColor());
		style.setLineContext(TableStyleBorderType.BottomBorder, bottomLine);


		TableLineContext horizontalLine = new TableLineContext();
		horizontalLine.setLineWidth(1);
		horizontalLine.setCompoundLine(STCompoundLine.fromValue("sng"));
		horizontalLine.setLineColor(getMainColor());
		style.setLineContext(TableStyleBorderType.InsideHorizontalBorder, horizontalLine);

		// This border type is set explicitly to null, unlike the other five, so this style gives
		// it no line.
		style.setLineContext(TableStyleBorderType.InsideVerticalBorder, null);

		//background color, lt1
		style.setBackgroundColor(ColorSchemeKey.getKey("lt1"));

		styles.put(TableStyleElement.Whole_Table, style);
	}

	@Override
	protected void initBand1HorizontalStyle(IMasterTextStyle masterStyle) {

		TableStyleContext style = new TableStyleContext();
		//background color
		style.setBackgroundColor(getMainColor());

		// Both band styles use the same 0.20 tint. If you change one, check that the other still
		// matches.
		style.setTint(0.20f);
		//put style into styles map
		styles.put(TableStyleElement.Band_1_Horizontal, style);
	}

	@Override
	protected void initBand1VerticalStyle(IMasterTextStyle masterStyle) {
		TableStyleContext style = new TableStyleContext();
		//background color
		style.setBackgroundColor(getMainColor());

		style.setTint(0.20f);
		//put style into styles map
		styles.put(TableStyleElement.Band_1_Vertical, style);
	}

	/**
	 * Only the text is set here: bold, with no border or background of its own.
	 */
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

		//set textStyle to TableStyleContext
		style.setTextStyle(textStyle);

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

		//set textStyle to TableStyleContext
		style.setTextStyle(textStyle);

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

		//set textStyle to TableStyleContext
		style.setTextStyle(textStyle);

		//add double top border
		TableLineContext topBorder = new TableLineContext();
		// Width 4 with a double compound line stands out from the width-1 single lines used
		// elsewhere in this style.
		topBorder.setLineWidth(4);
		topBorder.setCompoundLine(STCompoundLine.fromValue("dbl"));
		topBorder.setLineColor(getMainColor());
		style.setLineContext(TableStyleBorderType.TopBorder, topBorder);

		//background color
		style.setBackgroundColor(ColorSchemeKey.getKey("lt1"));
		//put style into styles map
		styles.put(TableStyleElement.Last_Row, style);
	}

	/**
	 * The text is lt1 and the fill is the main color, so the header keeps its contrast whichever
	 * main color a subclass returns.
	 */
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

		//set background color
		//for accent template, it use accent color. Otherwise, it use dk1 color.
		style.setBackgroundColor(getMainColor());

		//put style into styles map
		styles.put(TableStyleElement.First_Row, style);
	}

	/**
	 * This is the default used when no accent is chosen. Each _AccentN subclass overrides only
	 * this method.
	 */
	@Override
	protected ColorSchemeKey getMainColor() {
		return ColorSchemeKey.getKey("dk1");
	}
}
