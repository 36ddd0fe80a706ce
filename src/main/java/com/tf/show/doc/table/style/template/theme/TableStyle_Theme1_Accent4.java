/*
 * Overrides getMainColor to return the accent4 colour scheme key, so the inherited
 * TableStyle_Theme1 style takes accent4 as its main colour.
 */
package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

public class TableStyle_Theme1_Accent4 extends TableStyle_Theme1 {

	public TableStyle_Theme1_Accent4(IMasterTextStyle masterStyle) {
		super(masterStyle);
	}

	@Override
	protected ColorSchemeKey getMainColor() {
		return ColorSchemeKey.getKey("accent4");
	}
}
