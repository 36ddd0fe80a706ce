/*
 * Replaces dk1 with accent5 as Medium2's main color: table fill tinted 20%, bands 40%, solid
 * first/last row and column fills, while borders stay lt1.
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

public class TableStyle_Medium2_Accent5 extends TableStyle_Medium2 {

	public TableStyle_Medium2_Accent5(IMasterTextStyle masterStyle) {
		super(masterStyle);
	}

	@Override
	protected ColorSchemeKey getMainColor() {

		return ColorSchemeKey.getKey("accent5");		
	}
}
