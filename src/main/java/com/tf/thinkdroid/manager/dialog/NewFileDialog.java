/*
 * Asks for the name of a new document, spreadsheet, presentation or folder. The type index passed
 * to the constructor picks both the title and the extension shown beside the field. onTextChanged
 * checks each edit: the trimmed text plus the type's extension must be a valid file name and, if
 * setExistFileLowerNames was called, must be absent from that lowercased list. Only then is OK
 * enabled and fileName updated. After the dialog closes, the caller reads getResult (0 OK, 1
 * cancel) and getFileName. If the dialog stops without a button click, the result is forced to
 * cancel.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.sg.R;

import java.util.Vector;

public class NewFileDialog extends AlertDialog implements DialogInterface.OnClickListener, TextWatcher
{
	/** 0 = document, 1 = spreadsheet, 2 = presentation, 3 = folder */
	private int type = 0;

	/**
	 * Indexed by type. A folder (3) gets an empty extension, so its name is checked exactly as
	 * entered.
	 */
	private static final String[] defaultExtension = new String[] { ".docx", ".xls", ".ppt", "", }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private static final int[] title = new int[] { R.string.new_doc_title, R.string.new_xls_title,
		R.string.new_ppt_title, R.string.new_folder_title, };

	private boolean normalExit;

	/** 0 = OK, 1 = Cancel */
	private int RESULT = 1;

	private String fileName;

	private Button okButton;

	private EditText editText;

	private Vector<String> existNames;

	public NewFileDialog(final Context context, int type)
	{
		super(context);
		this.type = type;
		// type must be 0 to 3, the length of both arrays, or this lookup throws
		// ArrayIndexOutOfBoundsException.
		this.setTitle(title[type]);
		this.setButton(BUTTON1, context.getText(R.string.ok), this);
		this.setButton(BUTTON2, context.getText(R.string.cancel), this);

		View view = LayoutInflater.from(context).inflate(R.layout.enter_text, null);
		editText = (EditText) view.findViewById(R.id.enter_text);
		// Tells the input method that a file name is being typed.
		editText.setPrivateImeOptions("inputType=filename");
		TextView extension = (TextView) view.findViewById(R.id.file_extension);
		if (type == 3)
		{
			extension.setVisibility(View.GONE);
			editText.setHint(R.string.new_folder_hint);
		}
		else
		{
			extension.setVisibility(View.VISIBLE);
			extension.setText(defaultExtension[type]);
			editText.setHint(R.string.new_file_hint);
		}

		setView(view);
	}

	public String getFileName()
	{
		return fileName;
	}

	public int getResult()
	{
		return RESULT;
	}

	public int getType()
	{
		return type;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		normalExit = true;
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

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The buttons exist only after super.onCreate has built the dialog, so OK is fetched here
		// and not in the constructor.
		this.okButton = getButton(BUTTON1);
	}

	// -- Life cycle event

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		this.type = savedInstanceState.getInt("type");
	}

	@Override
	public Bundle onSaveInstanceState()
	{
		Bundle state = super.onSaveInstanceState();
		state.putInt("type", type);
		return state;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		normalExit = false;
		// The watcher is attached on each showing and removed in onStop.
		editText.addTextChangedListener(this);

		// OK stays disabled until onTextChanged accepts a name.
		okButton.setEnabled(false);
		okButton.setFocusable(false);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		editText.removeTextChangedListener(this);
		// Runs after the watcher is removed, so clearing the field does not trigger validation,
		// and the next showing starts empty.
		editText.setText("");
		if (!normalExit) {
			RESULT = 1;
		}
	}

	// -- TextWatcher

	public void afterTextChanged(Editable s)
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String entered = s.toString().trim();
		boolean enable = true;
		if (TextUtils.isEmpty(entered))
		{
			enable = false;
		}
		else
		{
			// Example: type 0 and the input " report " give "report.docx", which is then validated
			// and looked up in lowercase.
			entered += defaultExtension[type];
			enable = ManagerUtils.isValidFileName(entered);
			// The list holds lowercased names, so the candidate is lowercased before the lookup. A
			// null list skips this check.
			boolean exist = enable && (existNames != null && existNames.contains(entered.toLowerCase()));
			enable = enable && !exist;
			if (enable) {
				// fileName changes only when the input is accepted. When the input is rejected, OK
				// is disabled instead.
				fileName = entered;
			}
		}
		okButton.setEnabled(enable);
		okButton.setFocusable(enable);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus)
		{
			// Posted with a 100 ms delay. The runnable then focuses the field and asks the input
			// method to show the keyboard.
			editText.postDelayed(new Runnable() {
				public void run()
				{
					editText.requestFocus();
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editText, 0);
				}
			}, 100);
		}
	}
	public void setExistFileLowerNames(Vector<String> names) {
		this.existNames = names;
	}
}
