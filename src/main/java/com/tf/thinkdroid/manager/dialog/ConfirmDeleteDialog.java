/*
 * Shows a yes/no prompt before a deletion and records the answer, which the caller reads through
 * isDeletion after the dialog closes. A button click sets normalExit and the choice. onStart
 * clears normalExit, so if the dialog stops without a click, onStop resets the answer to false.
 * The shown message is written to the instance state and set again on restore.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tf.thinkdroid.sg.R;

public class ConfirmDeleteDialog extends AlertDialog implements DialogInterface.OnClickListener
{
	private boolean deletion = false;

	private String message;

	private boolean normalExit = false;

	public ConfirmDeleteDialog(Context context)
	{
		super(context);
		this.setTitle(R.string.confirm_deletion_title);
		this.setMessage(context.getText(R.string.confirm_deletion_des));
		this.setButton(BUTTON1, context.getText(R.string.yes), this);
		this.setButton(BUTTON2, context.getText(R.string.no), this);
	}

	public boolean isDeletion()
	{
		return deletion;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Marks that a button closed the dialog, so onStop keeps the choice made here.
		normalExit = true;
		switch (which)
		{
		case BUTTON1:
			deletion = true;
			break;
		case BUTTON2:
			deletion = false;
			break;
		}
	}

	// -- Life cycle event

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		this.setMessage(savedInstanceState.getString("message"));
	}

	@Override
	public Bundle onSaveInstanceState()
	{
		Bundle state = super.onSaveInstanceState();
		state.putString("message", message);
		return state;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		this.normalExit = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// The dialog stopped without a button click, for example through the back key, so the
		// answer counts as "no".
		if (!normalExit)
		{
			deletion = false;
		}
	}

	// -- Overridden method

	/**
	 * record the message for restoring
	 */
	@Override
	public void setMessage(CharSequence message)
	{
		super.setMessage(message);
		// Mirrors what the super class shows, so onSaveInstanceState can put it in the bundle
		// under "message".
		this.message = (String) message;
	}
}
