package com.tf.thinkdroid.common.activity;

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
import android.provider.Settings;
import android.view.KeyEvent;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.ServerManagedPolicy;
import com.tf.thinkdroid.common.R;

public class LicenseCheckActivity extends Activity {
    /**
     * Dialog IDs for showDialog; onCreateDialog builds each dialog once, and the framework reuses
     * that instance on later calls.
     */
    private static final int DIALOG_SERVER_ERROR = 1;
    private static final int DIALOG_UNLICENSED = 2;
    private static final int DIALOG_NO_NETWORK = 3;
    private static final int DIALOG_PROGRESS = 4;

    /**
     * Text for the server error dialog, set by reportAppError before that dialog is shown and
     * applied again in onPrepareDialog.
     */
    private String errorMessage = "";
    private DialogInterface.OnKeyListener mBackKeyListener;

    /**
     * Backing out of any dialog reports RESULT_CANCELED, while the dialog buttons call finish
     * without setting a result.
     */
    private void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    
    private void doCheck() {
        // The progress dialog goes up before checkAccess so it covers the check while it runs; the
        // retry button of the no-network dialog comes back here.
        showDialog(DIALOG_PROGRESS);
        mChecker.checkAccess(mLicenseCheckerCallback);
    }
    
    /**
     * Created lazily and shared by every dialog, so the back key behaves the same in all of them.
     */
    private DialogInterface.OnKeyListener getBackKeyListener() {
        if (mBackKeyListener == null) {
            mBackKeyListener = new DialogInterface.OnKeyListener(){

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = false;
                    // Only the back key is consumed; other keys return false and keep their
                    // default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        cancelAndFinish();
                        result = true;
                    }
                    return result;
                }
                
            };
        }
        return mBackKeyListener;
    }

    void closeProgress() {
        // Expects the progress dialog shown by doCheck; dismissing it keeps the cached instance,
        // so a later doCheck can show it again.
        dismissDialog(DIALOG_PROGRESS);
    }
    
    protected void goMarket() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://market.android.com/details?id=com.tf.thinkdroid.amarket")));
    }
    
    private LicenseChecker mChecker;
    private TFLicenseCheckerCallback mLicenseCheckerCallback;

    /**
     * Returns false when there is no active network at all; otherwise returns whether that network
     * is connected.
     */
    boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        return netInfo.isConnected();
    }
    
    /**
     * An undetermined license is treated the same as a granted one, so the caller goes on.
     */
    void licenseUnknown() {
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    void licensed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String deviceId = Settings.Secure.getString(getContentResolver(), 
                Settings.Secure.ANDROID_ID);
        
        mLicenseCheckerCallback = new TFLicenseCheckerCallback(this);
        mChecker = new LicenseChecker(
            getApplicationContext(), new ServerManagedPolicy(this,
                new AESObfuscator(BaseInfo.SALT, getPackageName(), deviceId)),
            "YOUR_LICENSE_PUBLIC_KEY"
        );
        doCheck();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_NO_NETWORK:
                dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.title_no_network_connection)
                    .setMessage(R.string.msg_no_network_connection)
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener(){
    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doCheck();
                        }
                        
                    })
                    .setNegativeButton(R.string.close, new DialogInterface.OnClickListener(){
    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                        
                    })
                    .setOnKeyListener(getBackKeyListener())
                    .create();
                break;

            case DIALOG_PROGRESS:
                dialog = new ProgressDialog(this);
                // Shares the back listener, so backing out while the check runs cancels the whole
                // activity.
                dialog.setOnKeyListener(getBackKeyListener());
                dialog.setOwnerActivity(this);
                ((ProgressDialog)dialog).setMessage(
                        getString(R.string.msg_checking_license));
                break;

            case DIALOG_UNLICENSED:
            {
                // Fills the unlicensed message format with the market name string.
                String message = String.format(
                                        getString(R.string.msg_unlicensed),
                                        getString(R.string.market_android));
                dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.title_unlicensed)
                        .setMessage(message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the market listing first and then ends this activity without
                            // setting a result.
                            goMarket();
                            finish();
                        }
                        
                    })
                    .setOnKeyListener(getBackKeyListener())
                    .create();
            }
                break;

            case DIALOG_SERVER_ERROR:
                dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.title_application_error)
                    .setMessage(errorMessage)
                    .setNegativeButton(R.string.close, new DialogInterface.OnClickListener(){
    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                        
                    })
                    .setOnKeyListener(getBackKeyListener())
                    .create();
                break;
        }
        
        return dialog;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Lets the checker release what it holds once the activity is gone.
        mChecker.onDestroy();
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            // Dialogs are cached after they are first created, so the message is refreshed here;
            // without this a later error would show the text of the first one.
            case DIALOG_SERVER_ERROR:
                ((AlertDialog) dialog).setMessage(errorMessage);
                break;
        }
    }
    
    void reportAppError(String errorMessage) {
        this.errorMessage = errorMessage;
        showDialog(DIALOG_SERVER_ERROR);
    }
    
    void unlicensed() {
        showDialog(DIALOG_UNLICENSED);
    }
}
