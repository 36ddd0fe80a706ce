/*
 * Shows a dialog body where the user picks a zero-based page range to print: all pages, the
 * current page, or a typed from/to range. Radio-button listeners and text watchers both feed the
 * private setFrom and setTo, which clamp values into 0..max, keep from no greater than to, and
 * write the value back to the matching text field as a one-based number. The caller reads the
 * result with getFrom and getTo.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.tf.thinkdroid.write.R;

class PrintRangeView extends FrameLayout {

	/**
	 * max is the highest page index that can be chosen, and current is the index used by the
	 * current-page option; both are zero-based.
	 */
	private final int max;
	private final int current;

	/**
	 * Starting at -1 makes the first setFrom(0) and setTo(max) calls count as changes, so the
	 * fields and text boxes are filled in.
	 */
	private int from = -1;
	private int to = -1;

	public PrintRangeView(Context context, int max, int current) {
		super(context);
		this.max = max;
		this.current = current;
		initialize(context);
		// For max 4: setFrom(0) stores 0, and because 0 > -1 it calls setTo(0), so both boxes show
		// "1". Then setTo(4) leaves the range 0..4, shown as "1" and "5".
		setFrom(0);
		setTo(max);
	}

	private void initialize(Context context) {
		// get user layout
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.print_range_show, this, true);

		// add handlers
		final RadioButton allBtn = (RadioButton)view.findViewById(R.id.ui_print_range_all);
		final RadioButton currentBtn = (RadioButton)view.findViewById(R.id.ui_print_range_current);
		final RadioButton fromToBtn = (RadioButton)view.findViewById(R.id.ui_print_range_from_to);
		final EditText fromText = (EditText)view.findViewById(R.id.ui_print_range_from_text);
		final EditText toText = (EditText)view.findViewById(R.id.ui_print_range_to_text);

		allBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setFrom(0);
					setTo(max);
					// Each option unchecks the other two by hand, so only one stays selected and
					// the text boxes are enabled only for the from/to option.
					currentBtn.setChecked(false);
					fromToBtn.setChecked(false);
					fromText.setEnabled(false);
					toText.setEnabled(false);
				}
			}
		});

		currentBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setFrom(current);
					setTo(current);
					allBtn.setChecked(false);
					fromToBtn.setChecked(false);
					fromText.setEnabled(false);
					toText.setEnabled(false);
				}
			}
		});

		// Choosing from/to keeps whatever range is already stored and only unlocks the boxes for
		// editing.
		fromToBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					allBtn.setChecked(false);
					currentBtn.setChecked(false);
					fromText.setEnabled(true);
					toText.setEnabled(true);
				}
			}
		});

		fromText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Integer num;
				try {
					// The typed page is one-based, so one is subtracted; empty or non-numeric text
					// is logged and leaves the stored range unchanged.
					num = Integer.valueOf(fromText.getText().toString());
					setFrom(num - 1);
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		toText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				Integer num;
				try {
					num = Integer.valueOf(toText.getText().toString());
					setTo(num - 1);
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

	}

	/**
	 * Clamps into 0..max, then pushes to upward if needed. The recursive setTo(from) stops at once
	 * because from equals to there; typing "9" with max 4 gives 8, which is clamped to 4 and shown
	 * as "5".
	 */
	private void setFrom(int from) {
		if (from < 0) {
			from = 0;
		} else if (from > max) {
			from = max;
		}
		if (this.from != from) {
			this.from = from;
			if (from > to) {
				setTo(from);
			}
		}
		EditText fromText = (EditText)findViewById(R.id.ui_print_range_from_text);
		// Text is rewritten only when it differs or cannot be parsed. setText fires the watcher,
		// which calls setFrom again, so without this check the two would recurse forever.
		boolean changed = true;
		try {
			changed = ! Integer.valueOf(fromText.getText().toString()).equals(Integer.valueOf(from + 1));
		} catch (final NumberFormatException ex) {
			// it's okey to miss formatting here
		}
		if (changed) {
			fromText.setText(String.valueOf(from + 1));
		}
	}

	private void setTo(int to) {
		if (to < 0) {
			to = 0;
		} else if (to > max) {
			to = max;
		}
		if (this.to != to) {
			this.to = to;
			if (from > to) {
				setFrom(to);
			}
		}
		EditText toText = (EditText)findViewById(R.id.ui_print_range_to_text);
		boolean changed = true;
		try {
			changed = ! Integer.valueOf(toText.getText().toString()).equals(Integer.valueOf(to + 1));
		} catch (final NumberFormatException ex) {
			// it's okey to miss formatting here
		}
		if (changed) {
			toText.setText(String.valueOf(to + 1));
		}
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}

}
