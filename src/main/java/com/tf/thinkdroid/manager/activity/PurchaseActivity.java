/*
 * Shows an HTML description read from a raw resource, together with buttons to close the screen or
 * open a store page. onCreate loads the text into a WebView and routes both buttons to one
 * listener, which acts according to the button's id.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.tf.base.Fragile;
import com.tf.thinkdroid.sg.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class PurchaseActivity extends Activity implements Fragile {

	/**
	 * Reads the whole raw resource as UTF-8 text in chunks of 4096 characters. If UTF-8 is
	 * unavailable it falls back to the platform charset. A read error returns whatever text was
	 * read before it.
	 */
	private String readContent() {

		InputStream is = getResources().openRawResource(R.raw.purchase_desc);
		BufferedInputStream bis = new BufferedInputStream(is);
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(bis, "utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			reader = new InputStreamReader(bis);
		}
		StringBuffer buffer = new StringBuffer();
		char ch[] = new char[0x1000];

		int len;

		try {
			while ((len = reader.read(ch)) > 0) {
				buffer.append(new String(ch, 0, len));
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return buffer.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.purchase);
		WebView webView = (WebView) findViewById(R.id.purchase_desc);
		webView.loadData(readContent(), "text/html", "utf-8");
		// A transparent background lets the layout's own background show behind the HTML.
		webView.setBackgroundColor(Color.TRANSPARENT);

		Button btnClose = (Button) findViewById(R.id.purchage_close);
		Button btnBuy = (Button) findViewById(R.id.purchage_buy);

		PurchaseListener listener = new PurchaseListener();
		btnClose.setOnClickListener(listener);
		btnBuy.setOnClickListener(listener);
	}

	private class PurchaseListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.purchage_buy: {
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setData(Uri.parse("http://market.android.com/details?id=com.tf.thinkdroid.amarket"));
					// Hands the store page URL to any activity able to view it.
					startActivity(it);
					break;
				}
				case R.id.purchage_close: {
					finish();
					break;
				}
			}
		}

	}

}
