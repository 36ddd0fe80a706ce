/*
 * Two parallel tables of the popup colour choices: COLORVALUES holds the ARGB value and COLORNAMES
 * the name at the same index, so both must keep the same length and order.
 */
package com.tf.thinkdroid.common.widget.popup;

/**
 * The standard colours of the popup colour choosers. Entry 0 (none) is not shown in the grids.
 */
public class KPopupConstants {

	public static final int[] COLORVALUES = {
		0x00000000, 0xFF000000, 0xFF808080, 0xFFC0C0C0, 0xFFFFFFFF,
		0xFF800000, 0xFFFF0000, 0xFFFF9900, 0xFFFFFF00, 0xFF808000,
		0xFF008000, 0xFF00FF00, 0xFF008080, 0xFF00FFFF, 0xFF000080,
		0xFF0000FF, 0xFF800080, 0xFFFF00FF,
	};

	public static final String[] COLORNAMES = {
		"None", "Black", "Gray", "Silver", "White",
		"Maroon", "Red", "Orange", "Yellow", "Olive",
		"Green", "Lime", "Teal", "Aqua", "Navy",
		"Blue", "Purple", "Fuchsia",
	};

	/**
	 * The HD tables are the same array objects, not copies, so a change to either shows in both.
	 */
	public static final int[] HD_COLORVALUES = COLORVALUES;

	public static final String[] HD_COLORNAMES = COLORNAMES;

	private KPopupConstants() {
	}
}
