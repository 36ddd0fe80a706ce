/*
 * Launch entry point that forwards its launching intent, data and extras included, to
 * PdfRenderScreen and finishes at once; the activation step is skipped because
 * requireCheckingActivation returns false. Loading the class sets the zoom policy system property
 * to "pinch".
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tf.thinkdroid.pdf.PdfRenderScreen;

public class StartTfpActivity extends Activity {
	

    static public boolean isLicenseFileExist(Context context) {
    	return context.getFileStreamPath("license").exists();
    }
	
	private boolean requireCheckingActivation() {
		return false;
	}

	private void startActivationActivity() {
		Intent intent = new Intent("com.tf.intent.action.ACTIVATE");
		startActivityForResult(intent, 1);
	}

	private void startPdf() {
		Intent org = getIntent();
		Intent intent = new Intent(org);
		intent.setClass(this, PdfRenderScreen.class);
		startActivity(intent);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,	Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A successful result from request 1 or 2 opens the viewer; this activity finishes in
		// every case.
		if (resultCode == RESULT_OK) {
			switch(requestCode) {
			case 1:
				startPdf();
				break;
			case 2:
				startPdf();
				break;
			}
		}
		
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (requireCheckingActivation()) {
			startActivationActivity();
		} else {
			startPdf();
			finish();
		}
	}
	
	static {
		String zoompolicy;
		final int policy = 2;

		// policy is fixed at 2, so the property is always set to "pinch".
		switch (policy) {
		case 1:
			zoompolicy = "traditional";
			break;
		case 2:
			zoompolicy = "pinch";
			break;
		default:
			zoompolicy = "";
		}

		System.setProperty("com.seltatec.zoompolicy", zoompolicy);
	}
	
}
