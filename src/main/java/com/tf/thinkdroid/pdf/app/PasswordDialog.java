/*
 * Asks for a document password for a RenderView: OK reloads the current path with the typed text,
 * and Cancel closes the document. The Enter and Back keys on the text field click those same
 * buttons. show() moves focus to the field and opens the soft keyboard shortly after the dialog
 * appears.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * Password dialog
 */
public class PasswordDialog extends AlertDialog {
	
	private EditText et;
	
	protected PasswordDialog(Context context, final RenderView renderView) {
		super(context);
		
		//
		// Get resources
		//
		Resources res = context.getResources();

		//
		// Create view
		//
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout and view ids are looked up by name through ResourceHelper rather than taken
		// from generated constants.
		int id = ResourceHelper.getLayoutId("tfp_password");
		View layout = inflater.inflate(id, null/*root*/);
		et = (EditText) layout.findViewById(ResourceHelper.getViewId("tfp_password_edit"));

		setView(layout);
		
		//
		// Create buttons
		//
		setButton(AlertDialog.BUTTON_POSITIVE, res.getString(ResourceHelper.getStringId("tfp_misc_ok")),
			new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The path is read from the render state when the button is clicked, not when the
				// dialog is built.
				String pathName = renderView.getRenderState().pathName;
				renderView.loadDoc(pathName, et.getText().toString());
			}
		});
		
		setButton(AlertDialog.BUTTON_NEGATIVE, res.getString(ResourceHelper.getStringId("tfp_misc_cancel")),
			new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				renderView.closeDoc(true);
			}
		});
		
		//
		// Install on key listener
		//
		et.setOnKeyListener(new View.OnKeyListener() {
	        public boolean onKey(View view, int code, KeyEvent key) {
	        	// Enter is acted on at ACTION_UP, so one press gives one click, and the up event
	        	// is consumed.
	        	if ((key.getAction() == KeyEvent.ACTION_UP) &&
	        		(code == KeyEvent.KEYCODE_ENTER))
	        	{
	        		// "Done"
					Button button = PasswordDialog.this.getButton(AlertDialog.BUTTON_POSITIVE);
					
					// getButton can return null, for example before the dialog's buttons exist, so
					// the click is skipped then.
					if (button != null) {
						button.performClick();
					}
					return true;
	        	}
	        	
	        	// Back is acted on at ACTION_DOWN, and the event is consumed, so Back runs the
	        	// Cancel handler.
	        	if ((key.getAction() == KeyEvent.ACTION_DOWN) &&
	        		(code == KeyEvent.KEYCODE_BACK))
	        	{
	        		// "Cancel"
					Button button = PasswordDialog.this.getButton(AlertDialog.BUTTON_NEGATIVE);
					
					if (button != null) {
						button.performClick();
					}
					return true;
	        	}
	        	
	            return false;
	        }
	    });
	}
	
	public void show() {
		super.show();
		
		if (et != null) {
			// Focus and the keyboard request run 100 ms after super.show() rather than at once,
			// giving the shown dialog's field time to take focus.
			et.postDelayed(
			new Runnable() {
				public void run() {
					et.requestFocus();
				
					((InputMethodManager) PasswordDialog.this.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(et, 0);
				}
			}, 100);
		}
	}
}
