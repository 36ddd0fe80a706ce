/*
 * Supplies scheme color accent6 as the main color that the inherited TableStyle_Light3 template
 * asks for through getMainColor.
 */
package com.tf.show.doc.table.style.template.light;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.IMasterTextStyle;

public class TableStyle_Light3_Accent6 extends TableStyle_Light3 {

	public TableStyle_Light3_Accent6(IMasterTextStyle masterStyle) {
		super(masterStyle);
	}

	@Override
	protected ColorSchemeKey getMainColor() {

		return ColorSchemeKey.getKey("accent6");
	}
}
