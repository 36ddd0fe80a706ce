/*
 * Forwards its launching intent unchanged to RenderScreen and finishes at once, after the class
 * has set several viewer policy system properties when it loads.
 */
package com.tf.thinkdroid.pdf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tf.thinkdroid.pdf.app.RenderScreen;

public class TfpStartActivity extends Activity {
	
	
	/* start static block */
	static {
		// Static initializers run once, when the class is initialized, so these properties are set
		// before any instance starts RenderScreen.
		System.setProperty("com.seltatec.printpolicy", "0");
		System.setProperty("com.seltatec.aboutpolicy", "disabled");
	}
	static {
		System.setProperty("com.seltatec.editingpolicy", "disabled");
		System.setProperty("com.seltatec.savepolicy", "disabled");
		System.setProperty("com.seltatec.sendpolicy", "enabled");
		System.setProperty("com.seltatec.sandboxpolicy", "enabled");
	}
	/* end static block */
	

	private void startPdf() {
		Intent src = getIntent();
		// The copy keeps the source intent's data, extras and flags; only the target class
		// changes.
		Intent newIntent = new Intent(src);
		newIntent.setClass(this, RenderScreen.class);
		startActivity(newIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A non-OK result, or a request code other than 1 to 3, just finishes without starting the
		// viewer.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if(resultCode == RESULT_OK)
					startPdf();
				break;
			case 2:
			case 3:
				startPdf();
				break;
			}
		}
		
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startPdf();
		finish();
	}
}
