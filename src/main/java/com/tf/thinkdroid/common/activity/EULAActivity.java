/*
 * Shows the license text from a raw resource with accept and decline buttons and returns the
 * choice to the caller. onCreate wires the buttons and titles the screen from the app_name extra.
 * It loads the text from the resource on first start or from saved state on recreation.
 * onSaveInstanceState stores that text, so a recreated screen does not reread the resource.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EULAActivity extends Activity implements View.OnClickListener {
	private TextView content;
	
	private String readContent() {
		Resources res = getResources();
		int rawResid = R.raw.eula;
		
		InputStream is = res.openRawResource(rawResid);
		BufferedInputStream bis = new BufferedInputStream(is, 8192);
		
		InputStreamReader isr;
		try {
			// Decodes as UTF-8, falling back to the platform default charset if UTF-8 is reported
			// unsupported.
			isr = new InputStreamReader(bis, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			isr = new InputStreamReader(bis);
		}
		
		StringBuffer sb = new StringBuffer();
		char[] buffer = new char[4096];
		
		int len;
		try {
			// Reads 4096-character chunks until end of stream; an IOException stops reading, and
			// whatever was already appended is returned.
			while ((len = isr.read(buffer)) > 0) {
				sb.append(new String(buffer, 0, len));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	@Override
	public void onClick(View v) {
		boolean result = false;
		
		// Only the accept button sets true; decline or any other view leaves false.
		switch (v.getId()) {
		case R.id.accept:
			result = true;
			break;
		case R.id.decline:
			result = false;
			break;
		}
		
		Intent intent = getIntent();
		if (intent == null) {
			intent = new Intent();
		}
		
		intent.putExtra("eula_accepted", result);
		
		// RESULT_OK is sent for both answers, so callers must read the eula_accepted extra to tell
		// them apart.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.eula);
		
		Intent intent = getIntent();
		
		String appName = intent.getStringExtra("app_name");
		if (appName != null) {
			TextView title = (TextView) findViewById(R.id.title);
			title.setText(appName);
		}
		
		Button accept = (Button) findViewById(R.id.accept);
		accept.setOnClickListener(this);
		
		Button decline = (Button) findViewById(R.id.decline);
		decline.setOnClickListener(this);
		
		content = (TextView) findViewById(R.id.eula_content);
		
		String contentString;
		if (savedInstanceState == null) {
			contentString = readContent();
		} else {
			contentString = savedInstanceState.getString("content");
		}
		
		content.setText(contentString);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("content", content.getText().toString());
	}
}
