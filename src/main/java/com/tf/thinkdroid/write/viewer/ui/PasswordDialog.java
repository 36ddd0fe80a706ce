/*
 * Asks the user for a document password on behalf of the file filter through IDocPassword.
 * getPassword posts the dialog's display to the UI handler and blocks the calling thread on a lock
 * until onDismiss notifies it. The OK click stores the typed text, while onStart clears the field
 * and result on each showing, so cancel or back yields null. The caller must not be on the
 * handler's thread, or the dialog could never appear.
 */
package com.tf.thinkdroid.write.viewer.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tf.base.Fragile;
import com.tf.thinkdroid.sg.R;
import com.tf.write.filter.IDocPassword;

public class PasswordDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
		IDocPassword, Fragile {
	private Handler handler;
	private String result = null;

	private EditText textPassword = null;
	/**
	 * Monitor shared by getPassword's wait and onDismiss's notify.
	 */
	private Object lock = new Object();

	public PasswordDialog(Context context, Handler handler) {
		super(context);

		this.handler = handler;

		setTitle(R.string.write_password_title);
		setButton(BUTTON1, context.getString(android.R.string.ok), this);
		setButton(BUTTON2, context.getString(R.string.write_cancel), this);
		setView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.write_password_dialog, null));
		setOnDismissListener(this);
	}

	// Shows the dialog on the handler's thread and blocks until it is dismissed
	public String getPassword(String fileName, final boolean retry) {
		handler.post(new Runnable() {
			public void run() {
				// A retry shows the second message, so the user can tell the previous password was
				// rejected.
				setMessage(getContext().getString(
						retry ? R.string.write_password_message2
								: R.string.write_password_message1));
				PasswordDialog.this.show();
			}
		});

		synchronized (lock) {
			try {
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only the OK button stores text; cancel leaves result as the null set in onStart.
		if (which == DialogInterface.BUTTON1) {
			result = textPassword.getText().toString();
		}
	}

	public void onDismiss(DialogInterface dialog) {
		synchronized (lock) {
			lock.notify();
		}
	}

	public void onStart() {
		super.onStart();

		// The field exists only after the dialog's view is created, so it is looked up lazily on
		// the first start and reused after that.
		if (textPassword == null) {
			textPassword = (EditText) findViewById(R.id.write_password_dialog_password);
		}
		textPassword.setText("");
		result = null;
	}

	public void show() {
		super.show();

		// Focus and the soft keyboard are requested 100 ms after showing, once the dialog window
		// is up.
		textPassword.postDelayed(new Runnable() {
			public void run() {
				textPassword.requestFocus();

				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(textPassword, 0);
			}
		}, 100);
	}
}
