package com.tf.write.model.struct;

/**
 the border of the table cell
 
 */
public class TableCellBorder extends Borders {

	/**
	    number of borders of a table cell
	 */
	public final int	TABLECELLBORDER_COUNT	= 8;

	/**
	 @return the border array which length is TABLECELLBORDER_COUNT
	 */
	@Override
	protected Border[] initBorders() {
		// Starts with all eight slots null; toString reads the slots by the index order below.
		return new Border[TABLECELLBORDER_COUNT];
	}

	@Override
	public String toString() {
		StringBuilder description = new StringBuilder();
		for (int ii = 0; ii < TABLECELLBORDER_COUNT; ii++) {
			String index = null;
			switch (ii) {
			case 0:
				index = "TOP";
				break;
			case 1:
				index = "LEFT";
				break;
			case 2:
				index = "BOTTOM";
				break;
			case 3:
				index = "RIGHT";
				break;
			case 4:
				index = "INSIDEH";
				break;
			case 5:
				index = "INSIDEV";
				break;
			case 6:
				index = "TL2BR";
				break;
			case 7:
				index = "TR2BL";
				break;
			default:
				break; // never enter this style
			}
			// Unset slots stay null and are skipped, so a border with nothing set prints as an
			// empty string.
			if (index != null && getBorders()[ii] != null) {
				description.append("[" + index + "] : " + getBorders()[ii].toString() + "\n");
			}
		}

		return description.toString();
	}
}
