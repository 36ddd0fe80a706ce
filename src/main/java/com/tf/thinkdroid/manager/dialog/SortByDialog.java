/*
 * Offers a single-choice list of sort orders loaded from a string array, with OK and Cancel
 * buttons. The caller preselects an entry with setSeletedPosition and, after the dialog closes,
 * reads getResult (0 OK, 1 cancel) and getSortBy, the checked list position. enableSortBySize adds
 * or removes the third array entry, which can shift the shown list relative to the array. The
 * checked position is saved to the instance state and restored. If the dialog stops without a
 * button click, the result is forced to cancel.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tf.thinkdroid.sg.R;

public class SortByDialog extends AlertDialog implements DialogInterface.OnClickListener
{
	private ListView choice;

	private ArrayAdapter<String> adapter;

	/** 0 = OK, 1 = Cancel */
	private int RESULT = 1;

	private boolean normalExit = false;
	
	private String[] items;

	public SortByDialog(Context context)
	{
		super(context);

		this.setTitle(R.string.sort_title);
		this.setButton(BUTTON1, context.getText(R.string.ok), this);
		this.setButton(BUTTON2, context.getText(R.string.cancel), this);

		choice = new ListView(context);
		// A cache color hint of 0 (transparent) lets the background show through while the list
		// scrolls.
		choice.setCacheColorHint(0);
		choice.setDivider(context.getResources().getDrawable(R.drawable.divider_sortby_dialog));
		adapter = new ArrayAdapter<String>(context, R.layout.simple_list_item_single_choice, R.id.text1);
		choice.setAdapter(adapter);
		choice.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The listener does nothing; the list's single-choice mode tracks the checked item.
		choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		this.setView(choice);
		setInverseBackgroundForced(true);
		items = context.getResources().getStringArray(R.array.sortby);
		for(int i = 0; i < items.length; i++ ) {
			adapter.add(items[i]);
		}
	}

	public void enableSortBySize(boolean enable) {
		// Acts only on items[2]. It is appended when two entries are shown and removed when three
		// are; any other count leaves the list unchanged. For example, calling with true twice
		// adds the entry once.
		if (enable && adapter.getCount() == 2) {
			adapter.add(items[2]);
		} else if(!enable && adapter.getCount() == 3) {
			adapter.remove(items[2]);
		}
	}
	public int getResult()
	{
		return RESULT;
	}

	public int getSortBy()
	{
		// Returns ListView.INVALID_POSITION (-1) when nothing is checked.
		return choice.getCheckedItemPosition();
	}

	public void onClick(DialogInterface dialog, int which)
	{
		this.normalExit = true;
		switch (which)
		{
		case BUTTON1:
			RESULT = 0;
			break;
		case BUTTON2:
			RESULT = 1;
			break;
		}
	}

	// -- Life cycle event

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		int sortbyPosition = savedInstanceState.getInt("state_sortby_position");
		// Clears the old choice first so that only the restored position stays checked.
		choice.clearChoices();
		choice.setItemChecked(sortbyPosition, true);
	}

	@Override
	public Bundle onSaveInstanceState()
	{
		Bundle state = super.onSaveInstanceState();
		state.putInt("state_sortby_position", choice.getCheckedItemPosition());
		return state;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		normalExit = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (!normalExit)
		{
			// Any close other than a button click, such as the back key, counts as cancel.
			RESULT = 1;
		}
	}

	public void setSeletedPosition(int index)
	{
		choice.clearChoices();
		choice.setItemChecked(index, true);
	}
}
