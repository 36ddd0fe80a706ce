/*
 * Builds an alert dialog whose view is a single-choice list of alignment names. The chosen row's
 * flag is stored in the dialog as the user taps, and the caller reads it with getAlign once its
 * own button is pressed. Names and flags are matched by index.
 */
package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tf.thinkdroid.common.R;

/**
 * Picks a text alignment from a list. Type 1 offers the horizontal alignments, given and returned
 * as flags: 1 left, 2 centre, 4 right, 8 justified. The caller adds title and buttons.
 */
public class AlignDialog extends AlertDialog {

	public static final int TYPE_HORIZONTAL = 1;

	/**
	 * Indexed like R.array.align_horizontal_names, so row i yields HORIZONTAL_FLAGS[i]; the two
	 * must have the same order and length.
	 */
	private static final int[] HORIZONTAL_FLAGS = {1, 2, 4, 8};

	private int align;

	protected AlignDialog(Context context) {
		super(context);
	}

	/**
	 * @param selection the flag of the alignment shown as chosen, or null for none
	 */
	public static AlignDialog create(Context context, int type, Integer selection) {
		final AlignDialog dialog = new AlignDialog(context);
		final int[] flags = HORIZONTAL_FLAGS;
		String[] names = context.getResources().getStringArray(R.array.align_horizontal_names);
		ListView list = new ListView(context);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
		for (int i = 0; i < flags.length; i++) {
			// A selection that matches no flag leaves every row unchecked and align at 0.
			if (selection != null && selection.intValue() == flags[i]) {
				list.setItemChecked(i, true);
				dialog.align = flags[i];
			}
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the tap immediately; nothing is confirmed here, so a dismissed dialog
				// still holds the last tapped flag.
				dialog.align = flags[position];
			}
		});
		dialog.setView(list);
		return dialog;
	}

	/**
	 * @return the flag of the chosen alignment, or 0 when none is chosen
	 */
	public int getAlign() {
		return align;
	}
}
