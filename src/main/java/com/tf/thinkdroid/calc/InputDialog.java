package com.tf.thinkdroid.calc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.thinkdroid.sg.R;

/**
 * Alert dialog with a message and one text field. The result can be polled, or awaited from
 * another thread until dismissal.
 */
public class InputDialog extends AlertDialog {

	// The default value of input field.
	private String initialText;

	// Object for synchronization.
	private Object lock = new Object();

	// Invoked when this dialog is canceled.
	private OnCancelListener cancelListener;

	// Invoked after this dialog is dismissed.
	private OnDismissListener dismissListener;

	// This is applied to the input type of input field.
	private boolean passwordMode;

	// true if this dialog is canceled.
	private boolean canceled;

	// The last input text.
	private String lastInput;

	// The messaging label.
	private TextView messageLabel;

	// The input field.
	private EditText inputField;

	// true once the dismiss listener has captured the input; guarded by lock.
	private boolean dismissed;

	public InputDialog(Context context) {
		super(context);
		init();
	}

	private void init() {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.calc_dlg_input, null);
		setView(root);

		messageLabel = (TextView) root.findViewById(R.id.calc_label_input_msg);

		inputField = (EditText) root.findViewById(R.id.calc_field_input);

		// The super listeners are used internally. The public setters only store user listeners,
		// which run after the internal bookkeeping.
		super.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				canceled = true;
				OnCancelListener l = cancelListener;
				if (l != null) {
					l.onCancel(dialog);
				}
			}
		});

		super.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				Context context = getContext();
				InputMethodManager imm = (InputMethodManager) 
					context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
				// The input is captured at dismissal and is null when canceled. On cancel, the
				// cancel listener has already set canceled by this point.
				lastInput = isCanceled() ? null : inputField.getText().toString();
				// Wakes a thread blocked in getInputOnDismiss.
				synchronized (lock) {
					dismissed = true;
					lock.notifyAll();
				}
				OnDismissListener l = dismissListener;
				if (l != null) {
					l.onDismiss(dialog);
				}
			}
		});

		setButton(DialogInterface.BUTTON_POSITIVE,getContext().getString(android.R.string.ok), 
				  new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int which) {
						  dialog.dismiss();
					  }
				  });

		
		setButton(DialogInterface.BUTTON_NEGATIVE,
				  getContext().getString(R.string.calc_button_cancel), 
			  	  new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int which) {
						  dialog.cancel();
					  }
				  });
	}

	/**
	 * Returns the last input text. Null if this dialog is canceled.
	 */
	public String getInput() {
		return lastInput;
	}

	/**
	 * Returns the last input text after it is dismissed. Null if this dialog
	 * is canceled.
	 */
	public String getInputOnDismiss() throws InterruptedException {
		// Returns at once if the dialog is not showing. Otherwise it blocks until dismissal, which
		// is signaled from the UI thread's dismiss listener, so it must not be called on the UI
		// thread.
		String result;
		if (!isShowing()) {
			result = getInput();
		}
		else {
			synchronized (lock) {
				while (!dismissed) {
					lock.wait();
				}
				result = getInput();
			}
		}
		
		return result;
	}

	/**
	 * Returns true if this dialog is canceled.
	 */
	public boolean isCanceled() {
		return canceled;
	}

	protected void onStart() {
		super.onStart();
		// Reset on every show so a reused dialog does not report an earlier cancel.
		canceled = false;
		synchronized (lock) {
			dismissed = false;
		}
		if (initialText != null) {
			inputField.setText(initialText);
		}
		
		// Selecting everything lets typing replace the initial text.
		inputField.selectAll();
	}

	/**
	 * @see AlertDialog#setMessage(CharSequence)
	 */
	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}

	/**
	 * @see AlertDialog#setMessage(CharSequence)
	 */
	public void setMessage(CharSequence message) {
		messageLabel.setText(message);
	}

	/**
	 * @see AlertDialog#setOnCancelListener(OnCancelListener)
	 */
	public void setOnCancelListener(OnCancelListener listener) {
		this.cancelListener = listener;
	}

	/**
	 * @see AlertDialog#setOnDismissListener(OnDismissListener)
	 */
	public void setOnDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}

	/**
	 * Sets whether the input field is in password mode.
	 */
	public void setPasswordMode(boolean password) {
		// The input type changes only when the mode actually differs.
		if (this.passwordMode != password) {
			this.passwordMode = password;
			inputField.setInputType(
				password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
						 : InputType.TYPE_CLASS_TEXT);
		}
	}

	public void show() {
		super.show();
		// Focus and the soft keyboard are requested 100 ms after show, from the field's message
		// queue.
		inputField.postDelayed(new Runnable() {
			public void run() {
				inputField.requestFocus();
				Context context = getContext();
				InputMethodManager imm =
					(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputField, 0);
			}
		}, 100);
	}
}
