/*
 * Asks for the name to save under, with a fixed extension shown beside the field. Before showing,
 * the caller sets the extension, the existing file names and an initial name. onStart clears the
 * previous outcome, revalidates the current text and selects it. On OK, the entered text plus "."
 * and the extension becomes the result, and isExisting reports whether that exact name is in the
 * supplied list. On Cancel, the result stays null.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class SaveAsNameDialog extends AlertDialog implements DialogInterface.OnClickListener, TextWatcher
{
	private String mExtension;

	private String[] mFiles;

	private boolean mIsExisting;

	private String mResult;

	private EditText mEnterText;

	private TextView mExtensionView;

	public SaveAsNameDialog(final Context context)
	{
		super(context);
		this.setTitle(context.getString(R.string.saveas_title));
		this.setButton(BUTTON1, context.getString(R.string.ok), this);
		this.setButton(BUTTON2, context.getString(R.string.cancel), this);

		View view = LayoutInflater.from(context).inflate(R.layout.enter_text, null);
		mEnterText = (EditText) view.findViewById(R.id.enter_text);
		mEnterText.setHint(R.string.new_file_hint);
		// The watcher is attached once for the dialog's lifetime; nothing in this class removes
		// it.
		mEnterText.addTextChangedListener(this);
		mExtensionView = (TextView) view.findViewById(R.id.file_extension);
		setView(view);
	}

	public void afterTextChanged(Editable s)
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public String getResult()
	{
		return mResult;
	}

	public boolean isExisting()
	{
		return mIsExisting;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case BUTTON1:
			StringBuilder sb = new StringBuilder();
			// Example: the text "memo" and extension "docx" give "memo.docx". With a null or empty
			// extension, the name is the text alone.
			sb.append(mEnterText.getText().toString());
			if (mExtension != null && mExtension.length() > 0)
			{
				sb.append(".");
				sb.append(mExtension);
			}
			String fileName = sb.toString();
			// An exact, case-sensitive match against the array given to setExistingFiles, which
			// must be set before OK is clicked.
			for (int i = 0; i < mFiles.length; i++)
			{
				if (mFiles[i].equals(fileName))
				{
					mIsExisting = true;
					break;
				}
			}
			// The result is stored even when the name exists; the caller can check isExisting.
			mResult = fileName;
			break;
		case BUTTON2:
			break;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Clears the previous showing's outcome, so getResult is null unless OK is clicked this
		// time.
		mResult = null;
		mIsExisting = false;
		// Revalidates now that the buttons exist. Edits made before showing, such as
		// setInitialFileName, ran the watcher while getButton still returned null.
		onTextChanged(mEnterText.getText(), 0, 0, 0);
		mEnterText.selectAll();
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
			StringBuilder sb = new StringBuilder();
			sb.append(entered);
			if (mExtension != null && mExtension.length() > 0)
			{
				sb.append(".");
				sb.append(mExtension);
			}
			enable = ManagerUtils.isValidFileName(sb.toString());
		}
		Button okButton = this.getButton(BUTTON1);
		// getButton returns null until the dialog has been created, which happens when
		// setInitialFileName fires this watcher early.
		if (okButton != null) okButton.setEnabled(enable);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus)
		{
			mEnterText.postDelayed(new Runnable() {
				public void run()
				{
					mEnterText.requestFocus();
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mEnterText, 0);
				}
			}, 100);
		}
	}

	public void setExistingFiles(String[] files)
	{
		mFiles = files;
	}

	public void setExtension(String extension)
	{
		mExtension = extension;
		// Displayed with a leading dot. The stored extension has no dot, which matches how onClick
		// joins them.
		mExtensionView.setText(mExtension != null ? ("." + mExtension) : "");
	}

	public void setInitialFileName(String fileName)
	{
		String text = fileName;
		if (fileName != null)
		{
			int lastIndex = fileName.lastIndexOf('.');
			// Example: "report.docx" becomes "report". A name whose only dot is first, like
			// ".profile", keeps its whole text.
			if (lastIndex > 0) text = fileName.substring(0, lastIndex);
		}
		mEnterText.setText(text == null ? "" : text);
	}
}
