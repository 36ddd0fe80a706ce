package com.tf.thinkdroid.calc.editor.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.tf.awt.Color;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.cvcalc.doc.CVSelection;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CVFormatSetter;
import com.tf.thinkdroid.calc.editor.CalcEditorAction;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;

/**
 * The font actions on the selection, one per action id: bold, italic, superscript and subscript
 * switch against the active cell's font, size takes the size chosen (from a list when none is
 * given), colour the colour picked in the colour chooser.
 */
public class Font extends CalcEditorAction{

	@Override
	protected void doIt(TFAction.Extras extras) {
		CVSheet sheet = getActivity().getEditorBookView().getCurrentSheet();
		CVSelection selection = sheet.getSelection();
		CellFont font = sheet.getCellFont(sheet.getCellFormat(selection.getActiveRow(), selection.getActiveCol()));
		CVFormatSetter setter = new CVFormatSetter(sheet);
		int id = getActionID();
		if (id == R.id.calc_action_font_bold) {
			setter.setBold(!font.isBold());
		} else if (id == R.id.calc_action_font_italic) {
			setter.setItalic(!font.isItalic());
		} else if (id == R.id.calc_action_font_superscript) {
			setter.setScript(!font.isSuper(), false);
		} else if (id == R.id.calc_action_font_subscript) {
			setter.setScript(false, !font.isSub());
		} else if (id == R.id.calc_action_font_size) {
			Object size = getExtraSelected(extras);
			if (size == null) {
				chooseSize();
				return;
			}
			setter.setSize(Float.parseFloat(size.toString()));
		} else if (id == R.id.calc_action_font_color) {
			Integer rgb = getPickedColor(this, extras, R.string.calc_button_font_color);
			if (rgb == null) {
				return;
			}
			setter.setColor(sheet.getBook().getPalette().getIndex(new Color(rgb.intValue())));
		} else {
			return;
		}
		applyToSelection(sheet, setter);
	}

	/**
	 * Lists the font sizes; the one chosen runs this action again with it.
	 */
	private void chooseSize() {
		final String[] sizes = getActivity().getResources().getStringArray(R.array.calc_font_sizes);
		new AlertDialog.Builder(getActivity()).setTitle(R.string.calc_button_font_size)
				.setItems(sizes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TFAction.Extras choice = new TFAction.Extras();
						setExtraSelected(choice, sizes[which]);
						getActivity().doAction(getActionID(), choice);
					}
				}).show();
	}

	/**
	 * Returns the colour that the colour chooser handed back to the action; without one, the
	 * chooser is started (its result comes back to the action under its id) and null returned.
	 */
	static Integer getPickedColor(CalcEditorAction action, TFAction.Extras extras, int titleId) {
		Intent data = getExtraIntent(extras);
		if (data != null) {
			Integer resultCode = getExtraResultCode(extras);
			return (resultCode != null && resultCode.intValue() == Activity.RESULT_OK && data.hasExtra("color"))
					? Integer.valueOf(data.getIntExtra("color", 0))
					: null;
		}
		action.getActivity().startActivityForResult(IntentUtils.createForPickColor(
				action.getActivity().getString(titleId), false, false, false),
				action.getActionID());
		return null;
	}

	public Font(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}
}
