package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

public class TableStyle_Theme2_Accent1 extends TableStyle_Theme2 {

	public TableStyle_Theme2_Accent1(IMasterTextStyle masterStyle) {
		super(masterStyle);
	}

	@Override
	protected ColorSchemeKey getMainColor() {
		return ColorSchemeKey.getKey("accent1");
	}
}
