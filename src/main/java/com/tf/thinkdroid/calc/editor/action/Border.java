/*
 * Each action id fills the six line slots and the colour of CVFormatSetter.setBorders, then
 * applies the setter to the selection. The branches show the first four slots as left, top, right
 * and bottom. For example, "right" sets only slot three and "top and bottom" sets slots two and
 * four. Only "all" and "none" fill slots five and six.
 */
package com.tf.thinkdroid.calc.editor.action;

import com.tf.awt.Color;
import com.tf.cvcalc.base.format.LineBorderValues;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;

/**
 * The border actions on the selection, one per action id: all, outer, none, left, right, bottom,
 * and top and bottom, with thin black lines.
 * Implementing LineBorderValues lets this class use that interface's members without qualifying
 * them.
 */
public class Border extends CalcEditorAction implements LineBorderValues {

	/**
	 * The styles are boxed Bytes, so a slot can also be given as null, as most branches do for the
	 * sides they leave out.
	 */
	private static final Byte THIN = Byte.valueOf((byte) 1);
	private static final Byte NONE = Byte.valueOf((byte) 0);

	@Override
	protected void doIt(TFAction.Extras extras) {
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		CVFormatSetter setter = new CVFormatSetter(sheet);
		// setBorders takes the colour as a byte from the book's palette, so black is first mapped
		// to its index there.
		byte black = sheet.getBook().getPalette().getIndex(new Color(0, 0, 0));
		int id = getActionID();
		if (id == R.id.calc_action_border_all) {
			setter.setBorders(THIN, THIN, THIN, THIN, THIN, THIN, black);
		} else if (id == R.id.calc_action_border_outer) {
			setter.setBorders(THIN, THIN, THIN, THIN, null, null, black);
		} else if (id == R.id.calc_action_border_none) {
			// All six slots get the zero style, and the black index is passed here as well.
			setter.setBorders(NONE, NONE, NONE, NONE, NONE, NONE, black);
		} else if (id == R.id.calc_action_border_left) {
			setter.setBorders(THIN, null, null, null, null, null, black);
		} else if (id == R.id.calc_action_border_right) {
			setter.setBorders(null, null, THIN, null, null, null, black);
		} else if (id == R.id.calc_action_border_bottom) {
			setter.setBorders(null, null, null, THIN, null, null, black);
		} else if (id == R.id.calc_action_border_top_bottom) {
			setter.setBorders(null, THIN, null, THIN, null, null, black);
		} else {
			// Unknown ids return before applyToSelection, so no border is written.
			return;
		}
		applyToSelection(sheet, setter);
	}

	public Border(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
