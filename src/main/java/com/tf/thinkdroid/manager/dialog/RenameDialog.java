/*
 * Lets the user rename a file or folder. The caller supplies the current name through setFileName,
 * the type through setFileType (0 for a directory), an optional list of lowercased existing names,
 * and a header icon. While the dialog is shown, a receiver listens for storage mount and unmount
 * broadcasts and dismisses the dialog on either; it is unregistered on stop. Edits are validated
 * against the trimmed name with no extension added, and only a valid, unused name enables OK and
 * updates renameTo. A button click sets RESULT (0 OK, 1 cancel) and dismisses; any other stop
 * leaves cancel. needConfirm then reports whether the extension changed.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.sg.R;

import java.util.Vector;

public class RenameDialog extends AlertDialog implements TextWatcher
{
	/**
	 * Handles both button clicks and cancellation. Every path clears showingSoftInput, so the next
	 * showing asks for the keyboard again.
	 */
	private class DialogActionListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
		//-- DialogInterface.OnClickListener
		@Override
        public void onClick(DialogInterface dialog, int which) {
			// Lets onStop keep the RESULT set by this click.
			normalExit = true;
			switch (which)
			{
				case BUTTON1:
					RESULT = 0;
					// Dismisses through doDismiss so the soft-input flag is reset first.
					doDismiss();
					break;
				case BUTTON2:
					RESULT = 1;
					doDismiss();
					break;
			}
		}
		//-- DialogInterface.OnCancelListener
		@Override
        public void onCancel(DialogInterface dialog) {
			// A cancel bypasses onClick, so normalExit stays false and onStop sets RESULT to
			// cancel; only the keyboard flag needs resetting here.
			showingSoftInput = false;
		}
	}

	private void doDismiss() {
		showingSoftInput = false;
		dismiss();
	}

	private static final String FILENAME = "filename"; //$NON-NLS-1$
	private static final String FILETYPE = "filetype"; //$NON-NLS-1$

	private boolean normalExit = false;

	private Vector<String> existNames;
	/** -- result 0=OK, 1=Cancel */
	private int RESULT = 1;

	private String orgName;

	private String renameTo;

	private EditText editText;

	private Button okButton;
	private BroadcastReceiver mediaReceiver;

	/**
	 * file type; 0 is a directory
	 */
	private int fileType = 1;

    /**
     * Set once the delayed runnable has requested the keyboard. Later focus gains skip the request
     * until the dialog is dismissed or cancelled.
     */
    private boolean showingSoftInput = false;

	private ImageView headerImage;
	private View view;
	private DialogActionListener dialogActionListener;

	public RenameDialog(Context context)
	{
		super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View mCustomTitle = inflater.inflate(R.layout.headerview, null);
        headerImage = (ImageView) mCustomTitle.findViewById(R.id.header_image);
        TextView headerText = (TextView) mCustomTitle.findViewById(R.id.header_text);
        headerText.setText(R.string.rename_title);
        View divider = mCustomTitle.findViewById(R.id.dlg_divider);
        divider.setVisibility(View.VISIBLE);
        // A custom header view replaces the plain title so that setHeaderIcon can show an icon
        // next to the text.
        setCustomTitle(mCustomTitle);
        view = inflater.inflate(R.layout.enter_text, null);
        setView(view);

        editText = (EditText) view.findViewById(R.id.enter_text);
        editText.setPrivateImeOptions("inputType=filename");
        editText.setHint(R.string.rename_label);

        dialogActionListener = new DialogActionListener();
		this.setButton(BUTTON1, context.getText(R.string.ok), dialogActionListener);
		this.setButton(BUTTON2, context.getText(R.string.cancel), dialogActionListener);
	}

	/**
	 * Called from onStart and paired with unregistRecevier in onStop. The "file" data scheme is
	 * needed because media mount broadcasts carry a file URI, and a filter without a scheme would
	 * not match them.
	 */
	private void registRecevier() {
	    IntentFilter filter = new IntentFilter();
	    filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
	    filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
	    filter.addDataScheme("file");
	    mediaReceiver = new BroadcastReceiver()
	    {

	        @Override
	        public void onReceive(Context context, Intent intent)
	        {
	            String action = intent.getAction();
	            if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
	                // Either broadcast closes the dialog. No button was clicked, so onStop leaves
	                // RESULT at cancel.
	                dismiss();
	            }
	        }

	    };
	    getContext().registerReceiver(mediaReceiver, filter);
	}

	private void unregistRecevier() {
	    if(mediaReceiver != null) {
	        try {
	            getContext().unregisterReceiver(mediaReceiver);
	        } catch (IllegalArgumentException ignore) {}
	    }
	}


	public void afterTextChanged(Editable s)
	{
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	/**
	 * @return the new name as entered
	 */
	public String getRenameTo()
	{
		return renameTo;
	}

	public int getResult()
	{
		return RESULT;
	}

	/**
	 * True only for a non-directory whose extension changes, compared case-insensitively. For
	 * example, "a.docx" to "a.DOCX" needs no confirmation, but "a.docx" to "a.txt" does.
	 * Meaningful after OK, once renameTo holds an accepted name.
	 */
	public boolean needConfirm()
	{
		if (fileType == 0) {
			return false;
		}

		String oldName = orgName;
		String newName = getRenameTo();
		return (!FileUtils.getExtension(oldName).equalsIgnoreCase(FileUtils.getExtension(newName)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.okButton = this.getButton(BUTTON1);
		// Set here so that a back-key cancel also resets the soft-input flag.
		setOnCancelListener(dialogActionListener);
	}

	// -- Life cycle event

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Goes through setFileName, so orgName becomes the saved edited text.
		this.setFileName(savedInstanceState.getString(FILENAME));
		this.fileType = savedInstanceState.getInt(FILETYPE);
	}

	@Override
	public Bundle onSaveInstanceState()
	{
		Bundle state = super.onSaveInstanceState();
		// Saves the current edit, not orgName.
		state.putString(FILENAME, editText.getText().toString());
		state.putInt(FILETYPE, fileType);
		return state;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		registRecevier();
		normalExit = false;
		editText.addTextChangedListener(this);
		
		// Example: in "report.docx" the last dot is at 6, so "report" is selected. A name with no
		// dot, or with only a leading dot (index 0), is selected whole.
		int lastDot = editText.getText().toString().lastIndexOf(".");
		if (lastDot > 0) {
		    // select the name without its extension
		    editText.setSelection(0, lastDot);
		} else {
		    editText.selectAll();
		}

		// The name was set before the watcher was attached, so OK stays disabled until the user
		// edits it; an unchanged name cannot be confirmed.
		okButton.setEnabled(false);
		okButton.setFocusable(false);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		unregistRecevier();
		
		editText.removeTextChangedListener(this);
		// Reached when the dialog closes other than by a button, such as a cancel or a dismissal
		// by the media receiver.
		if (!normalExit) {
			RESULT = 1;
		}
	}

	// -- TextWatcher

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
			// Unlike NewFileDialog, no extension is appended; the name is validated as typed.
			enable = ManagerUtils.isValidFileName(entered);
			// Existing names are compared in lowercase, and a null list skips the check.
			boolean exist = enable && (existNames != null && existNames.contains(entered.toLowerCase()));
			enable = enable && !exist;
			if (enable) {
				renameTo = entered;
			}
		}
		okButton.setEnabled(enable);
		okButton.setFocusable(enable);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// showingSoftInput limits the keyboard request to once per showing.
		if (hasFocus && !showingSoftInput)
		{
			editText.postDelayed(new Runnable() {
				public void run()
				{
					editText.requestFocus();
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
					showingSoftInput = true; // show the soft input only once
				}
			}, 100);
		}
	}

	public void setExistFileLowerNames(Vector<String> names)
	{
		this.existNames = names;
	}

	public void setFileName(String fileName)
	{
		editText.setText(fileName);
		// orgName is what needConfirm compares the new extension against.
		this.orgName = fileName;
	}

	public void setFileType(int fileType)
	{
		this.fileType = fileType;
	}

	public void setHeaderIcon(Drawable icon) {
		headerImage.setImageDrawable(icon);
	}
}
