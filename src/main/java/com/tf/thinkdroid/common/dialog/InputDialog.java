package com.tf.thinkdroid.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

/**
 * This dialog class provides a pop-up window that prompts the user to enter
 * some text, and lets the user submit it to the activity.<br>
 * Clients interested in being notified of the approved text input
 * can register an {@link ApprovalListener}, and those who wish to know when
 * the dialog has closed can register an {@link OnDismissListener}. To know
 * whether the dialog was canceled, register an {@link OnCancelListener}.
 * <p>
 * A message label is displayed above the input field. To change the message,
 * use the {@link #setMessage(int)} or the {@link #setMessage(CharSequence)}
 * method.
 * </p>
 */
public class InputDialog extends AlertDialog {

	/**
	 * An interface used to allow the InputDialog to send the entered
	 * text back to the parent activity
	 */
	public static interface ApprovalListener {
		public void onTextApproved(String text);
	}

	/**
	 * Set by the cancel wrapper, reset on every start and read by the dismiss wrapper to decide
	 * between approval and cancellation.
	 */
	boolean canceled;
	/**
	 * Null after a canceled close; otherwise the field text at dismiss time, which may be an empty
	 * string.
	 */
	String lastInput;

	private TextView messageLabel;
	/**
	 * Package-private so the listener and runnable helper classes in this package can reach it.
	 */
	EditText inputField;
	private boolean passwordMode;
	/**
	 * Has no initializer, so a value stored by the overridden setter while the super constructor
	 * runs is not reset afterwards.
	 */
	OnCancelListener cancelListener;
	OnDismissListener dismissListener;
	ApprovalListener approvalListener;

	private String initialText;

	/**
	 * Constructs an <code>InputDialog</code> with the given context.
	 * 
	 * @param context
	 *            An activity which is used as the context when creating the
	 *            dialog.
	 */
	public InputDialog(Context context) {
		super(context);
		init();
	}

	/**
	 * Constructs an <code>InputDialog</code> with the given context and their
	 * theme.
	 * 
	 * @param context
	 *            An activity which is used as the context when creating the
	 *            dialog.
	 * @param theme
	 *            A available resource id for the theme.
	 */
	public InputDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	/**
	 * Constructs an <code>InputDialog</code> with the given context, behavior
	 * enabled, and an instance of {@link OnCancelListener}.
	 * 
	 * @param context
	 *            An activity which is used as the context when creating the
	 *            dialog.
	 * @param cancelable
	 *            If this dialog is cancelable, then the flag enabling this
	 *            indicates {@code true}, otherwise {@code false}.
	 * @param cancelListener
	 *            An implementation of a callback that registered when the
	 *            dialog is canceled. If the parameter is configured, this is
	 *            automatically called.
	 */
	public InputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	/**
	 * Inflates the layout and wires the internal cancel and dismiss wrappers. The client listeners
	 * are stored in fields and called from those wrappers, so the overridden setters never replace
	 * them.
	 */
	private void init() {
		final Context context = getContext();
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.dlg_input, null);
		setView(view);

		messageLabel = (TextView) view.findViewById(R.id.label_input_msg);
		inputField = (EditText) view.findViewById(R.id.field_input);

		// Marks the dialog as canceled before forwarding to the client listener.
		super.setOnCancelListener(new InputDialogOnCancelListener(this));
		// Hides the soft input method and handles the user input here.
		super.setOnDismissListener(new InputDialogOnDisMissListener(this));
		// A null click listener still closes the dialog after the click, and that dismiss counts
		// as approval because the dialog was not canceled.
		setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok),
				(OnClickListener) null);
		// Cancel goes through cancel() rather than a plain dismiss, so the canceled flag is set
		// before the dismiss handler runs and no approval is reported.
		setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel),
				new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
	}

	/**
	 * Clears input field.
	 */
	public void clearInput() {
		inputField.setText(null);
	}

	/**
	 * Returns last input string.
	 * 
	 * @return A string that the user has inputed.
	 */
	public String getLastInput() {
		return lastInput;
	}

	/**
	 * Indicates whether the dialog is canceled by the user.
	 * 
	 * @return If the dialog is canceled, the flag indicates {@code true},
	 *         otherwise {@code false}.
	 */
	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Resets the canceled state, fills in the initial text if any and
	 * selects the whole input.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The instance can be shown again, so a cancel from an earlier showing must not suppress
		// approval now.
		canceled = false;
		// Reapplied on each start and overwrites what was typed last time. With no initial text,
		// the previous contents stay.
		if (initialText != null) {
			inputField.setText(initialText);
		}
		// Selecting everything lets the first keystroke replace the prefilled text.
		inputField.selectAll();
	}

	/**
	 * Register an approval callback to be invoked every time the dialog is
	 * dismissed without being canceled.
	 * 
	 * @param callback
	 *            The callback receiving the entered text.
	 */
	public void setApprovalListener(ApprovalListener callback) {
		approvalListener = callback;
	}

	/**
	 * Sets the initial contents of the input buffer by using the given resource
	 * ID.
	 * 
	 * @param resid
	 *            A string resource identifier that will display when a new
	 *            instance of this dialog is popped up.
	 */
	public void setInitialText(int resid) {
		setInitialText(getContext().getString(resid));
	}

	/**
	 * Sets the initial contents of the input buffer by using the given text.
	 * 
	 * @param text
	 *            A text that will display when a new instance of this dialog is
	 *            popped up.
	 */
	public void setInitialText(CharSequence text) {
		// Null clears the initial text, so later starts keep whatever the field holds.
		initialText = (text == null) ? null : text.toString();
	}

	/**
	 * Sets the message to display that  describes the purpose of the dialog by
	 * using the given resource id.
	 * 
	 * @param resid
	 *            A string resource identifier.
	 */
	public void setMessage(int resid) {
		setMessage(getContext().getString(resid));
	}

	/**
	 * Sets the message to display that describes the purpose of the dialog.
	 * 
	 * @param message
	 *            A text.
	 */
	@Override
	public void setMessage(CharSequence message) {
		// Writes to this layout's own label rather than the standard AlertDialog message area.
		messageLabel.setText(message);
	}

	/**
	 * Register a callback to be invoked when this dialog is canceled. The
	 * callback is invoked after the dialog has marked itself as canceled.
	 * 
	 * @param listener
	 *            An implementation of a callback that invoked when this dialog
	 *            is canceled. Or {@code null} if the method would be called
	 *            nothing.
	 */
	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		cancelListener = listener;
	}

	/**
	 * Register a callback to be invoked when this dialog is dismissed. The
	 * callback is invoked after the input has been recorded and the
	 * {@link ApprovalListener} has been notified.
	 * 
	 * @param listener
	 *            An implementation of a callback that called when this dialog
	 *            is dismissed. Or {@code null} if the method would be called
	 *            nothing.
	 */
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	/**
	 * Sets up the dialog whether or not using the password mode. If the
	 * password mode is configured, description message and title will be
	 * changed because each is displayed differently, depending on the mode is
	 * changed, and then the soft keyboard type will be configured so as to
	 * display depending on {@code mode}.
	 * 
	 * @param mode
	 *            To use the password mode, the flag is {@code true}, otherwise
	 *            {@code false}.
	 */
	public void setPasswordMode(boolean mode) {
		// Acts only on a change. A new dialog starts out of password mode, so
		// setPasswordMode(false) leaves the layout's defaults untouched.
		if (passwordMode != mode) {
			this.passwordMode = mode;
			if (mode) {
				setTitle(R.string.encrypted_document);
				setMessage(R.string.msg_enter_password);
				// The password variation only takes effect together with the text class.
				inputField.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				inputField.setHint(R.string.password);
			} else {
				// Leaving password mode clears the title and message, including any set before
				// entering it.
				setTitle(null);
				setMessage(null);
				inputField.setInputType(InputType.TYPE_CLASS_TEXT);
				inputField.setHint(null);
			}
		}
	}

	public void setSingleLine(boolean singleLine) {
		// Ignored in password mode, and the request is not replayed on leaving it.
		if (!passwordMode) {
			inputField.setSingleLine(singleLine);
		}
	}

	@Override
	public void show() {
		super.show();
		// Deferred by 100 ms so focus and the soft keyboard are requested after show() returns and
		// the window is laid out.
		inputField.postDelayed(new InputDialogShowRunnable(this), 100L);
	}
}
