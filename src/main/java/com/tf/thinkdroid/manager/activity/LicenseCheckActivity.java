package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.tf.thinkdroid.sg.R;

/**
 * Activity that handles License Check stuffs
 *
 */
public class LicenseCheckActivity extends Activity {
	
    // A handler object, used for deferring UI operations.
    private Handler mHandler;

    // A LicenseChecker is used to make license requests
    private LicenseChecker mChecker;

    // callback for licensing checks
    private TFLicenseCheckerCallback mLicenseCheckerCallback;
    
    /**
     * Created lazily by getBackKeyListener, then shared by every dialog this activity builds.
     */
    private DialogInterface.OnKeyListener mBackKeyListener;
    
    /**
     * Text of the application-error dialog. reportAppError writes it before showing the dialog.
     * onPrepareDialog copies it into the dialog, because onCreateDialog runs only once per id
     * while the text can differ on each showing.
     */
    private String errorMessage = "";
    
    // application error message
    private static final int APPLICATION_ERROR_SEQ = 1;
    
    // unlicensed message
    private static final int UNLICENSED_SEQ = 2;
    
    // no network connection message
    private static final int NO_NETWORK_CONNECTION_SEQ = 3;
    
    // processing message
    private static final int PROCESSING_SEQ = 4;
    
    /**
     * {@inheritDoc}
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mHandler = new Handler();
            
        // Try to use more data here. ANDROID_ID is a single point of attack.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Library calls this when it's done.
        mLicenseCheckerCallback = new TFLicenseCheckerCallback();
        
        // Construct the LicenseChecker with a Policy.
        mChecker = new LicenseChecker(
                getApplicationContext(), new ServerManagedPolicy(this,
                        new AESObfuscator(BaseInfo.SALT, getPackageName(), deviceId)),
                BaseInfo.BASE64_PUBLIC_KEY);

        // Results arrive later through mLicenseCheckerCallback, possibly after the back key has
        // already finished the activity, which is why each callback tests isFinishing.
        doCheck();
    }

    /** doCheck() shows the progress dialog and starts the license check. */
    private void doCheck() {
        /** Check license */
        showDialog(PROCESSING_SEQ);
        // The progress dialog is shown before the request so that closeProgress in any callback
        // has a dialog to dismiss. The retry button of the no-network dialog re-enters here and
        // issues a new checkAccess on the same checker.
        mChecker.checkAccess(mLicenseCheckerCallback);
    }
    
	/*
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// An id not handled below leaves this null, and null is what the framework receives.
		Dialog dialog = null;
		switch (id) {
		case APPLICATION_ERROR_SEQ:
			// The message set here applies only to the first creation; later showings get the
			// current errorMessage through onPrepareDialog.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.title_application_error)
					.setMessage(errorMessage)
					.setNegativeButton(R.string.close,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setOnKeyListener(getBackKeyListener()).create();
			break;
		case UNLICENSED_SEQ:
			// show dialog
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.title_unlicensed)
					.setMessage(R.string.msg_unlicensed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Opens the store page, then finishes without calling
									// setResult, so the caller gets whatever result was last set,
									// RESULT_CANCELED by default.
									goMarket();
									finish();
								}
							}).setOnKeyListener(getBackKeyListener()).create();
			break;
		case NO_NETWORK_CONNECTION_SEQ:
			// show dialog
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.title_no_network_connection)
					.setMessage(R.string.msg_no_network_connection)
					.setPositiveButton(R.string.retry,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// retry
									doCheck();
								}
							})
					.setNegativeButton(R.string.close,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).setOnKeyListener(getBackKeyListener()).create();
			break;
		case PROCESSING_SEQ:
			// The progress dialog has no buttons, so the shared back-key listener is the only way
			// the user can leave it, and that ends with RESULT_CANCELED.
			dialog = new ProgressDialog(this);
			dialog.setOnKeyListener(getBackKeyListener());
			dialog.setOwnerActivity(this);
			dialog.setTitle(R.string.app_name);
			((ProgressDialog) dialog).setMessage(getString(R.string.msg_checking_license));
			break;
		}
		
		return dialog;
	}

    /*
     * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Only the error dialog has content that changes per showing; the other dialogs are reused
        // exactly as created.
        switch (id) {
        case APPLICATION_ERROR_SEQ:
            ((AlertDialog) dialog).setMessage(errorMessage);
            break;
        }
    }
    
    /**
     * Stores the message first, because showDialog leads to onPrepareDialog, which reads
     * errorMessage.
     */
    private void reportAppError(String message) {
    	errorMessage = message;
    	showDialog(APPLICATION_ERROR_SEQ);
    }
    
    /**
     * Unlicensed UI routine
     */
    private void unlicensed() {
    	showDialog(UNLICENSED_SEQ);
    }
    
    /**
     * licensed and licenseUnknown both finish with RESULT_OK, so the caller cannot tell a
     * confirmed license from a refusal received while no network was connected.
     */
    private void licensed() {
    	setResult(RESULT_OK);
    	finish();
    }
    
    private void licenseUnknown() {
    	setResult(RESULT_OK);
    	finish();
    }

    /**
     * Close licensing progress UI routine
     */
	private void closeProgress() {
        // close "Processing" dialog
        dismissDialog(PROCESSING_SEQ);
    }
    
    /**
     * Check network status
     * @return network is connected
     */
    private boolean isNetworkConnected() {
    	// getActiveNetworkInfo returns null when no network is active; that case counts as not
    	// connected.
    	ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo ni = cManager.getActiveNetworkInfo();
    	return ni == null ? false : ni.isConnected();
    }
    
    /**
     * @return back key listener
     */
    private DialogInterface.OnKeyListener getBackKeyListener() {
    	// Built on first use, so every dialog gets the same listener instance.
    	if (mBackKeyListener == null) {
	    	mBackKeyListener = new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean result = false;
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						// A back press dismisses the dialog and finishes with RESULT_CANCELED, and
						// returning true consumes the key. Every other key returns false and is
						// handled normally by the dialog.
						dialog.dismiss();
						cancelAndFinish();
						result = true;
						break;
					}
					return result;
				}
			};
		}
        return mBackKeyListener;
	}
    
    /**
     * Cancel and finish
     */
    private void cancelAndFinish() {
    	setResult(RESULT_CANCELED);
    	finish();
    }
    
    /**
     * TFLicenseCheckerCallback class
     *
     */
	private class TFLicenseCheckerCallback implements LicenseCheckerCallback {

		/*
		 * @see com.android.vending.licensing.LicenseCheckerCallback#allow()
		 */
		@Override
		public void allow() {
			// close "Processing" dialog
			closeProgress();

			// If the back key already finished the activity during the check, nothing more is done
			// here.
			if (!isFinishing()) {
				licensed();
			}
		}

		/*
		 * @see
		 * com.android.vending.licensing.LicenseCheckerCallback#dontAllow()
		 */
		@Override
		public void dontAllow() {
			// close "Processing" dialog
			closeProgress();

			if (!isFinishing()) {
				// A refusal counts as unlicensed only while a network is connected. With no
				// network it goes to licenseUnknown, which finishes with RESULT_OK.
				if (isNetworkConnected()) {
					unlicensed();
				} else {
					licenseUnknown();
				}
			}
		}

		/*
		 * @see
		 * com.android.vending.licensing.LicenseCheckerCallback#applicationError
		 * (ApplicationErrorCode)
		 */
		@Override
		public void applicationError(ApplicationErrorCode errorCode) {
			// close "Processing" dialog
			closeProgress();

			// The number from getDebugErrorCode is formatted into msg_application_error. For
			// example, INVALID_PUBLIC_KEY puts 1285 into the shown message.
			if (!isFinishing()) {
				// format message
				String msg = String.format(getString(R.string.msg_application_error), 
					getDebugErrorCode(errorCode));

				// show application error routine
				reportAppError(msg);
			}
		}

		/**
		 * Maps each listed ApplicationErrorCode to a fixed number; any other value keeps -1.
		 */
		private int getDebugErrorCode(ApplicationErrorCode errorCode) {
			int errcode = -1;
			switch (errorCode) {
			case INVALID_PACKAGE_NAME:
				errcode = 1280;
				break;
			case NON_MATCHING_UID:
				errcode = 1282;
				break;
			case NOT_MARKET_MANAGED:
				errcode = 1283;
				break;
			case CHECK_IN_PROGRESS:
				errcode = 1284;
				break;
			case INVALID_PUBLIC_KEY:
				errcode = 1285;
				break;
			case MISSING_PERMISSION:
				errcode = 1286;
				break;
			}
			return errcode;
		}
	}

    private static class BaseInfo {
        // You should compute the SALT. The best way to do so is to generate it
    	// randomly from your code.
    	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
    		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    	
    	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    }
    
    /**
     * Open the market page
     */
	protected void goMarket() {
		// Called only from the unlicensed dialog's button, just before finish; it opens the store
		// page with ACTION_VIEW.
		startActivity(new Intent(Intent.ACTION_VIEW, 
				Uri.parse("http://market.android.com/details?id=com.tf.thinkdroid.amarket")));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mChecker is always set in onCreate, so it is non-null here; this lets the checker
		// release what it holds once the activity is gone.
		mChecker.onDestroy();
	}
	
}
