/*
 * Collects an ID and password, logs in through the "webtop" OnlineService, and on success finishes
 * with the caller's extras echoed back. The "tag" extra keys every stored preference;
 * initLoginView fills the fields and the remember checkbox from ManagerPreferences under that tag.
 * onClick validates both fields, registers this activity as the login listener and starts the
 * login. The service then calls loginStarted, loginFinished or loginFailed, which route dialog and
 * toast work through MessageHandler. On success saveSettings stores or clears the credentials
 * depending on the checkbox, and onDestroy unregisters the listener.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.LoginEvent;
import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.action.LoginController;
import com.tf.thinkdroid.sg.R;

/**
 * LoginActivity
 */
public class LoginActivity extends Activity implements View.OnClickListener, LoginController.LoginListener {

	// progress dialog id
	private static final int PROCESSING_ID = 1;
	
	// message id for showing a toast
	private static final int SHOW_TOAST = 2;

	/**
	 * Taken from the starting intent's "tag" extra; it selects which saved ID, password and
	 * remember flag are read and written.
	 */
	private String tag;
	/**
	 * Created during construction, so it binds to the looper of the thread that builds the
	 * activity; everything posted to it runs there.
	 */
	private MessageHandler handler = new MessageHandler();
	
	// id text view
	private TextView idTextView;
	
	// password text view
	private TextView pwTextView;
	
	// remember id/passwd
	private CheckBox rememberCheck;
	
	// started intent
	private Intent intent;
	
    /*
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   
		setContentView(R.layout.login);
		
		View layout = findViewById(R.id.bottomlayout);
		layout.setPadding(0, 0, 0, 20);
		
		intent = this.getIntent();
		tag = intent.getStringExtra("tag");
		
		initLoginView();
    }

	/**
     * Initialize login view
     */
    private void initLoginView() {
    	ManagerPreferences oPrefs = ManagerPreferences.getInstance(this);
		
		// id
		idTextView = (TextView) findViewById(R.id.id);
		idTextView.setText(oPrefs.getId(tag));
		
		// password
		pwTextView = (TextView) findViewById(R.id.password);
		pwTextView.setText(oPrefs.getPasswd(tag));
	    
	    rememberCheck = (CheckBox) findViewById(R.id.remember);
	    rememberCheck.setHintTextColor(0xFF888888);
	    rememberCheck.setChecked(oPrefs.isRemember(tag));
	    
	    // login button
	    Button loginButton = (Button) findViewById(R.id.login);
	    loginButton.setOnClickListener(this);
    }
    
    /* 
     * @see android.app.Activity#onCreateDialog(int)
     */
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	
    	switch (id) {
    	case PROCESSING_ID: {
    		// Cancelling the progress dialog, for example with the back key, cancels the pending
    		// login or logout on the service.
    		TFProgressDialog progressDialog = new TFProgressDialog(this);
    		dialog = progressDialog;
    		progressDialog.setMessage(getString(R.string.msg_processing));
    		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {	
				@Override
				public void onCancel(DialogInterface dialog) {
					OnlineService.getService("webtop").cancelLogInOut();
				}
			});
    		break;
    	}
    	
    	default:
    		dialog = super.onCreateDialog(id);
    	}
    	
    	return dialog;
    }

    /* 
     * @see android.app.Activity#onDestroy()
     */
    protected void onDestroy() {
    	// Unregistering keeps the service from calling back into a destroyed activity.
    	OnlineService.getService("webtop").removeLoginListener(this);
    	super.onDestroy();
    }

	/**
     * Get login error message
     * @param event LoginEvent
     * @return message resource id
     */
    protected int getLoginErrorMessage(LoginEvent event) {
    	// Every path assigns a string id: a missing attribute, code 0 and any unlisted code all
    	// give msg_login_failed. Code 1 gives msg_connection_refused and code 3 gives
    	// msg_invalid_logininfo.
    	int msgId = -1;
    	
    	Object attr = event.getAttribute("errorCode");
    	if (attr == null) { 
    		msgId = R.string.msg_login_failed;
    	} else {
	    	// Assumes the attribute is an Integer; any other type throws ClassCastException.
	    	int errorCode = ((Integer) attr).intValue();
	        switch (errorCode) {
	        case 0:
	        	msgId = R.string.msg_login_failed;
	        	break;
	        	
	        case 1:
	        	msgId = R.string.msg_connection_refused;
	        	break;
	        
	        case 3:
	        	msgId = R.string.msg_invalid_logininfo;
	        	break;
	        	        	
	        default:
	        	msgId = R.string.msg_login_failed;
	        }
    	}
    	
    	return msgId;
    }
    
    class MessageHandler extends Handler {
		/**
		 * One toast is reused, so a new message replaces the visible text instead of stacking
		 * another toast.
		 */
		private Toast toast = null;
		
		/* 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TOAST:
				if (toast == null) {
					// arg1 carries a string resource id, as set by showToast.
					toast = Toast.makeText(LoginActivity.this, getString(msg.arg1), Toast.LENGTH_SHORT);
				} else {
					toast.setText(getString(msg.arg1));
				}
				toast.show();
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
		public void showToast(int resId) {
			// Any thread may call this; the toast is shown when the handler processes the message
			// on its own thread.
			Message msg = new Message();
			msg.what = SHOW_TOAST;
			msg.arg1 = resId;
			sendMessage(msg);
		}
		
	}
    
    /* 
     * @see com.tf.thinkdroid.manager.action.LoginController.LoginListener#loginFailed(com.tf.common.net.login.LoginEvent)
     */
	@Override
	public void loginFailed(LoginEvent event) {  
		// Both the toast and the dismiss go through the handler, so they run on its thread
		// whichever thread the service reports from. They queue in order: toast first, then
		// dismiss.
		int errMsgId = this.getLoginErrorMessage(event);
		if (errMsgId != -1) {
			handler.showToast(errMsgId);
		}
		
		handler.post(new Runnable() {
			public void run() {
				dismissDialog(PROCESSING_ID);
			}
		});
		
	}

	/* 
	 * @see com.tf.thinkdroid.manager.action.LoginController.LoginListener#loginFinished(com.tf.common.net.login.LoginEvent)
	 */
	@Override
	public void loginFinished(LoginEvent event) {
		handler.post(new Runnable() {
			public void run() {
				dismissDialog(PROCESSING_ID);
			}
		});
		
		// Runs at once on the calling thread, while the dismiss waits in the handler queue;
		// saveSettings reads the current field and checkbox values.
		prepareFinish(RESULT_OK);
	}

	/* 
	 * @see com.tf.thinkdroid.manager.action.LoginController.LoginListener#loginStarted(com.tf.common.net.login.AbstractLogin)
	 */
	@Override
	public void loginStarted(AbstractLogin login) {
		handler.post(new Runnable() {			
			public void run() {
				// Showing is posted, like the dismissals, so the dialog is only touched on the
				// handler's thread.
				showDialog(PROCESSING_ID);
			}
		});
	}

	/* 
	 * @see com.tf.thinkdroid.manager.action.LoginController.LoginListener#logoutFailed(com.tf.common.net.login.LoginEvent)
	 */
	@Override
	public void logoutFailed(LoginEvent event) {
	}

	/**
	 *  @see com.tf.thinkdroid.manager.action.LoginController.LoginListener#logoutFinished(com.tf.common.net.login.LoginEvent)
	 */
	@Override
	public void logoutFinished(LoginEvent event) {
		// nothing
	}

	/**
	 *  @see com.tf.thinkdroid.manager.action.LoginController.LoginListener#logoutStarted(com.tf.common.net.login.AbstractLogin)
	 */
	@Override
	public void logoutStarted(AbstractLogin login) {
		// nothing...
	}
	
	/**
	 *  @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// An empty ID or password stops here with a toast, and no login is started.
		String id = idTextView.getText().toString();
		if (id == null || id.equals("")) {
			handler.showToast(R.string.msg_enter_username);
			return;
		}

		String pw = pwTextView.getText().toString();
		if (pw == null || pw.equals("")) {
			handler.showToast(R.string.msg_enter_passwd);
			return;
		}
		
		OnlineService oService = OnlineService.getService("webtop");
		// The listener is registered before login is called, so loginStarted reaches this
		// activity.
		oService.setLoginListener(this);
		oService.login(id, pw);
	}
		
	/**
	 * 
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus) {
			// The 100 ms delay lets the window settle before focus moves. Focus goes to the
			// currently focused view, or to the ID field if none has focus, and the soft keyboard
			// is then requested for it.
			idTextView.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					View focusedView = getCurrentFocus();
					if (focusedView == null) {
						focusedView = idTextView;
					}
					focusedView.requestFocus();
					InputMethodManager inputMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				    inputMM.showSoftInput(focusedView, 0);
				}
			}, 100);
		}
	}
	
	void prepareFinish(int result) {
		saveSettings();
		
		Intent intent = new Intent();
	    // Copies every extra of the starting intent, including "tag", into the result, so the
	    // caller can tell which login finished.
	    intent.putExtras(this.intent);
	    setResult(result, intent);
	    finish();
	}
	
	/**
	 * Save Settings
	 */
	private void saveSettings() {
		ManagerPreferences oPrefs = ManagerPreferences.getInstance(this);
		boolean remember = rememberCheck.isChecked();
		oPrefs.setRemember(tag, remember);
		// An unchecked box stores empty strings for this tag, erasing any ID and password saved
		// earlier.
		if (remember) {
			String id = idTextView.getText().toString();
			String passwd = pwTextView.getText().toString();
			oPrefs.setId(tag, id);
			oPrefs.setPasswd(tag, passwd);
		} else {
			oPrefs.setId(tag, "");
			oPrefs.setPasswd(tag, "");
		}
	}
	
}
