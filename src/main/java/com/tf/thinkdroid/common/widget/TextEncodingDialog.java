/*
 * Lets the user choose a charset for a binary text. CharsetDetector first runs over the whole
 * stream, and a supported match with confidence exactly 100 is handed to callback.open without
 * showing any UI. Otherwise a dialog lists every available charset, with the detected one (or the
 * platform default) first, and previews the first 200 bytes decoded with the selected charset. OK
 * opens with the selection and the back key cancels.
 */
package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tf.common.i18n.CharsetDetector;
import com.tf.common.i18n.CharsetMatch;
import com.tf.thinkdroid.common.R;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class TextEncodingDialog {
	
	/**
	 * open receives a charset name that Charset.isSupported accepts. cancel is called only from
	 * the back key.
	 */
	public interface Callback {
		
		void open(String encoding);
		void cancel();
		
	}

	private TextEncodingDialog() {
	}

	public static void show(Context context, final RoBinary binary, final Callback callback) {
		
		CharsetMatch charsetmatchesWrapper = null;
		InputStream is = null;
		
		try {
			is = binary.createInputStream();
			CharsetDetector detector = new CharsetDetector();
			detector.setText(is);
			charsetmatchesWrapper = detector.detect();
			is.close();
		} catch (IOException e) {
			// On an IOException the match stays null, so the dialog is shown with the platform
			// default first.
			e.printStackTrace();
		}
		
		if (charsetmatchesWrapper != null && charsetmatchesWrapper.getConfidence() == 100 && Charset.isSupported(charsetmatchesWrapper.getName())) {
			callback.open(charsetmatchesWrapper.getName());
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		Collection<Charset> charsetCollection = Charset.availableCharsets().values();

		Charset encoding = null;
		final ArrayList<String> charsets = new ArrayList<String>();
		// An unsupported detected name falls back to the platform default for the first slot.
		String defaultCharsetName = (charsetmatchesWrapper != null && Charset.isSupported(charsetmatchesWrapper.getName())) ? charsetmatchesWrapper
				.getName() : Charset.defaultCharset().name();
		// availableCharsets is sorted by name, so the list is alphabetical apart from the moved
		// entry. A detected name that is an alias rather than the canonical name matches nothing,
		// and nothing is moved to the front.
		for (Iterator<Charset> iterator = charsetCollection.iterator(); iterator.hasNext(); ) {
			encoding = iterator.next();
			if (!encoding.name().equalsIgnoreCase(defaultCharsetName)) {
				charsets.add(encoding.name());
			} else {
				// Putting this entry at index 0 makes it the spinner's initial selection.
				charsets.add(0, encoding.name());
			}
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		builder.setView(layout);

		Spinner spinner = new Spinner(context);
		spinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, charsets);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		layout.addView(spinner);
		
		TextView tv = new TextView(context);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		tv.setPadding(5, 5, 5, 5);
		layout.addView(tv);
		
		final TextView textView = tv;

		// preview reads at most the first 200 bytes
		long textSize = binary.getSize();
		// Files shorter than 200 bytes are copied whole. The cast cannot overflow because the
		// result is at most 200.
		int length = (int) Math.min(200, textSize);
		final byte[] text = binary.copyToBytes(0, length);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					String str = new String(text, charsets.get(position));
					// CRLF is replaced before lone CR, so each CRLF pair becomes one newline
					// rather than two.
					str = str.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
					textView.setText(str);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callback.open(charsets.get(spinner.getSelectedItemPosition()));
			}
		});
		
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Both the press and the release of the back key are consumed so the dialog's
				// default back handling never runs. Dismissing and cancel happen once, on release.
				boolean isConsumed = false;

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						dialog.dismiss();
						callback.cancel();
					}
					isConsumed = true;
				}
				
				return isConsumed;
			}

		});

		builder.setTitle(context.getString(R.string.text_encoding));

		builder.create().show();
	}

}
