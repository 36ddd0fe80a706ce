/*
 * Replaces dk1 with accent4 as Medium1's main color, which colors its outer and inside horizontal
 * borders, 20% bands, header fill and last-row double border.
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

public class TableStyle_Medium1_Accent4 extends TableStyle_Medium1 {

	public TableStyle_Medium1_Accent4(IMasterTextStyle masterStyle) {
		super(masterStyle);
	}

	@Override
	protected ColorSchemeKey getMainColor() {

		return ColorSchemeKey.getKey("accent4");		
	}
}
