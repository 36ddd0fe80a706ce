/*
 * Lets a list or spinner show styled CharSequence items. The base ArrayAdapter builds or reuses
 * each row and drop-down row, and setStyledText then sets the item itself into the row's TextView.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * An array adapter of texts that keeps their styles (spans) in the rows.
 */
public class StyledTextAdapter extends ArrayAdapter<CharSequence> {

	/**
	 * Id of the TextView inside each row that receives the item; the same id is passed to the base
	 * adapter.
	 */
	private final int textViewResourceId;

	public StyledTextAdapter(Context context, int resource, int textViewResourceId, List<CharSequence> objects) {
		super(context, resource, textViewResourceId, objects);
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setStyledText(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return setStyledText(super.getDropDownView(position, convertView, parent), position);
	}

	private View setStyledText(View row, int position) {
		TextView text = (TextView) row.findViewById(textViewResourceId);
		if (text != null) {
			// Sets the item again on the view found by the constructor's id; a row without that
			// view is returned unchanged.
			text.setText(getItem(position));
		}
		return row;
	}
}
